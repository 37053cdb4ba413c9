/*
 * Reloads the lookup view's code explanations when that view is the active workbench part; any
 * other active part leaves the command without effect.
 */
package com.ibm.pdtools.common.component.lookup.view.internal.tree.handler;

import com.ibm.pdtools.common.component.lookup.view.LookupView;
import com.ibm.pdtools.common.component.ui.views.systems.handlers.SkeletonHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class RefreshUserCodeExplanationsHandler extends SkeletonHandler {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Group 2017, 2018. "
			+ "All rights reserved. © Copyright Sample Systems Company 2013, 2017. All rights reserved.";

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
		// Throws ExecutionException when the event has no active part.
		IWorkbenchPart activePart = HandlerUtil.getActivePartChecked(event);
		
		if(activePart instanceof LookupView) {
			LookupView lookupView = (LookupView) activePart;
			// The whole reload is delegated to the view; this handler keeps no state.
			lookupView.reloadCodeExplanations();
		}
	}
}
