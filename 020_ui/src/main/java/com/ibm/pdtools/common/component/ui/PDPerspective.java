/*
 * Builds a perspective's first layout by docking the Systems view in a folder left of the editor
 * area, stacking the Properties view in a folder beneath it, and adding both views to the Show
 * View shortcuts.
 */
package com.ibm.pdtools.common.component.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspective with the Systems view above the Properties view, left of the editor area.
 * 
 */
public class PDPerspective implements IPerspectiveFactory {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved.";
	protected static final String FOLDER_BOTTOM_RIGHT = "bottomRight";
	protected static final String FOLDER_BOTTOM_LEFT = "bottomLeft";
	protected static final String FOLDER_TOP_LEFT = "topLeft";

	public PDPerspective() {
	}
	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		
		// The ratio splits the editor area's width, so this folder takes the left quarter and the
		// editor keeps the rest.
		IFolderLayout topLeft = layout.createFolder(FOLDER_TOP_LEFT, IPageLayout.LEFT, .25f, editorArea);
		topLeft.addView("com.ibm.etools.fm.views.Systems");
		// The folder is placed relative to the top-left folder by its ID, so that folder must be
		// created first; the top keeps 60% of the height and Properties gets 40%.
		IFolderLayout bottomLeft = layout.createFolder(FOLDER_BOTTOM_LEFT, IPageLayout.BOTTOM, 0.6f, FOLDER_TOP_LEFT);
		bottomLeft.addView(IPageLayout.ID_PROP_SHEET);
		
		layout.addShowViewShortcut("com.ibm.etools.fm.views.Systems");
        layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
	}

}
