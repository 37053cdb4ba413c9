package com.ibm.pdtools.wsim.ui.view;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class WsimPerspective implements IPerspectiveFactory {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-I39: Acme Workload Simulator for z/OS and OS/390 " +
											"Copyright Acme Corp. 2012 All Rights Reserved. " +//$NON-NLS-1$                  
											"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
											"restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	/**
	 * Creates the initial layout for the perspective.
	 * 
	 * @param layout
	 *            the page layout.
	 */
	@Override
	public void createInitialLayout(IPageLayout layout) {
		// These three helpers are empty, so they add nothing. The folder below takes 25% of the
		// page to the left of the editor area and stacks the project tree view first, then the
		// project explorer.
		addFastViews(layout);
		addViewShortcuts(layout);
		addPerspectiveShortcuts(layout);

		/*left of the editor area*/
		IFolderLayout folderLayout = layout.createFolder(
				"folder", IPageLayout.LEFT, 0.25f, IPageLayout.ID_EDITOR_AREA);//$NON-NLS-1$
		
		// project tree view
		folderLayout.addView("New.ProjectView"); //$NON-NLS-1$

		// Eclipse project explorer
		folderLayout.addView(IPageLayout.ID_PROJECT_EXPLORER); 

	}
	/**
	 * Use this to add fast views to the page
	 * 
	 * @param layout
	 *            The layout of the page
	 */
	private void addFastViews(IPageLayout layout) {
	}
	/**
	 * Use this to add view [identifiers] to the "Show View" menu and the toolbar
	 * 
	 * @param layout
	 *            The layout of the page
	 */
	private void addViewShortcuts(IPageLayout layout) {
 	}
	/**
	 * Use this to add perspective [identifiers] to the "Open Perspective" menu and the toolbar.
	 * 
	 * @param layout is the layout container of this perspective
	 */
	private void addPerspectiveShortcuts(IPageLayout layout) {
	}
}
