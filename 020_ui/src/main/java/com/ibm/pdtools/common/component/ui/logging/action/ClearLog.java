package com.ibm.pdtools.common.component.ui.logging.action;

import com.ibm.pdtools.common.component.ui.util.PDDialogs;
import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;
import com.ibm.pdtools.common.component.ui.views.systems.handlers.SkeletonHandler;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * Opens the Error Log view and tells the user how to clear the log there
 */
public class ClearLog extends SkeletonHandler {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor Inc. 2017, 2021. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	@Override
	protected void handle(ExecutionEvent event) {
		// Both the command and direct callers go through clear().
		clear();
	}

	/**
	 * Opens the Error Log view and tells the user how to clear the log there
	 */
	public static void clear() {
		// Error Log view ID, also used in ViewLog.
		PDPlatformUIUtils.view.showView("org.eclipse.pde.runtime.LogView"); //$NON-NLS-1$
		// Only shows instructions; this handler deletes nothing from the log.
		PDDialogs.openInfoThreadSafe("The log can be deleted by clicking 'Delete Log' button in 'Error Log' view."); //$NON-NLS-1$
	}

}
