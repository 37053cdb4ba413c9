package com.ibm.pdtools.common.component.ui.logging.action;

import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;
import com.ibm.pdtools.common.component.ui.views.systems.handlers.SkeletonHandler;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * Opens the Error Log view
 */
public class ViewLog extends SkeletonHandler {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor Inc. 2017, 2021. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	/**
	 * Opens the Error Log view
	 */
	@Override
	protected void handle(ExecutionEvent event) {
		// Both the command and direct callers go through view().
		view();
	}

	/**
	 * Opens the Error Log view
	 */
	public static void view() {
		// Error Log view ID, also used in ClearLog.
		PDPlatformUIUtils.view.showView("org.eclipse.pde.runtime.LogView"); //$NON-NLS-1$
	}

}
