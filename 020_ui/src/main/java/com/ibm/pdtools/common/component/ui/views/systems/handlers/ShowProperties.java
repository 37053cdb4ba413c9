package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.ui.util.PDDialogs;
import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Show properties of a resource (file)
 * 
 *
 */
public class ShowProperties extends SkeletonHandler {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Limited 2017, 2018. "
			+ "All rights reserved. "
			+ "© Copyright Sample Software Company 2013, 2017. All rights reserved.";

	private static final String VIEW_PROPERTY_SHEET = "org.eclipse.ui.views.PropertySheet";

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
//		refresh the node.
//		Hostmember could have changed and it's best to refresh so that the property sheet has the latest information.
		final Refresh refreshAction = new Refresh();
		// Calling handle directly skips SkeletonHandler.execute, so its tracing and exception
		// catching do not wrap this refresh. The refresh runs as a background job, so the sheet
		// may open before it ends.
		refreshAction.handle(event);

		// A null view is taken as failure and reported in an error dialog.
		if (PDPlatformUIUtils.view.showView(VIEW_PROPERTY_SHEET) == null) {
			PDDialogs.openErrorThreadSafe(Messages.ShowProperties_SHOW_PROPERTIES_VIEW_FAILED);
		}
	}
}
