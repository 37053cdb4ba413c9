package com.ibm.pdtools.bjfd.ui.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * PerspectiveFactory is responsible for laying out various views
 * 
 */
public class PerspectiveFactory implements IPerspectiveFactory {
	static public final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-W70: Debug Tool for z/OS "
			+ "Copyright IBM Corp. 2009, 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String GETTINGSTARTED_VIEW_ID = "com.ibm.pdtools.bjfd.ui.views.GettingStartView";
	private static final String CUST_SETTING_VIEW_ID = "com.ibm.pdtools.bjfd.ui.views.CustSettingsView";
	private static final String DEBUG_SESSION_VIEW_ID = "com.ibm.pdtools.bjfd.ui.views.DebugSessionView";

	/**
	 * This is the folder ID. It must be unique within this perspective's layout.
	 */
	private static final String BOTTOM = "bottom";

	/**
	 * Override the createInitialLayout method and insert the view before open
	 */
	@Override
	public void createInitialLayout(IPageLayout layout) {

		// Outline view on the left of the editor area
		layout.addView(IPageLayout.ID_OUTLINE, IPageLayout.LEFT, 0.30f,
				layout.getEditorArea());
		// Folder below the editor area holding the tool's views
		IFolderLayout bot = layout.createFolder(BOTTOM, IPageLayout.BOTTOM,
				0.76f, layout.getEditorArea());
		// The views share one tabbed folder in the order added, so the getting-started view is the
		// first tab. Each ID must match a view declared by an extension, because the folder finds
		// views by ID.
		bot.addView(GETTINGSTARTED_VIEW_ID);
		bot.addView(CUST_SETTING_VIEW_ID);
		bot.addView(DEBUG_SESSION_VIEW_ID);

	}
}
