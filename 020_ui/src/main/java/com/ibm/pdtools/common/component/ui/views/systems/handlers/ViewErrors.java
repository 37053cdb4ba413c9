/*
 * Opens an error dialog for a systems tree node that has a recorded error, or tells the user that
 * no error is available. The command handler takes the node from the event's selection, and doOpen
 * opens it for a given node; both go through showIt, which opens the dialog asynchronously through
 * PDSafeUIRunner.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.ui.util.PDDialogs;
import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;
import com.ibm.pdtools.common.component.ui.util.PDSafeUIRunner;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsErrorFinder;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import org.eclipse.core.commands.ExecutionEvent;

public class ViewErrors extends SkeletonHandler {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Limited 2017, 2018. "
			+ "All rights reserved. © Copyright Sample Software Company 2013, 2017. All rights reserved.";

	public static final String COMMAND_ID = "com.ibm.pdtools.common.component.ui.model.commands.viewErrors";

	@Override
	protected void handle(ExecutionEvent event) {
		// For a PDEventNode trigger, the node comes from getFirstSelectedRseNode, and the trigger
		// decides whether the tree refreshes; a null node opens nothing. Otherwise the tree always
		// refreshes.
		if (event.getTrigger() instanceof PDEventNode) {
			final SystemsTreeNode node = PDTreeHandlerUtil.getFirstSelectedRseNode(event);
			if (node != null) {
				showIt(node, ((PDEventNode) event.getTrigger()).isFromPDSystemsView());
			}
		} else {
			showIt(PDTreeHandlerUtil.getFirstSelectedTreeNode(event), true);
		}
	}

	private static void showIt(final SystemsTreeNode node, final boolean refreshTree) {
		if (!SystemsErrorFinder.INSTANCE.hasError(node)) {
			PDDialogs.openErrorThreadSafe(Messages.ViewErrors_NO_ERROR_AVAILABLE);
			return;
		}

		PDSafeUIRunner.asyncExec(new Runnable() {

			@Override
			public void run() {
				final PDErrorDialog pdErrorDialog = new PDErrorDialog(PDPlatformUIUtils.getActiveShell(),
						node, refreshTree);
				// The blocking open runs inside the asynchronous runnable, so the handler itself
				// does not wait for the dialog to close.
				pdErrorDialog.setBlockOnOpen(true);
				pdErrorDialog.open();
			}
		});
	}

	public static void doOpen(SystemsTreeNode selected, IPDHost system) {
		if (system != null && selected != null) {
			showIt(selected, false);
		}
	}

}
