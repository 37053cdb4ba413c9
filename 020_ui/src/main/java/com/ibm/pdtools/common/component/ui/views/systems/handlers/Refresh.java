/*
 * Refreshes the selected systems tree nodes in a background job so the command handler returns at
 * once. The job refreshes each node and then asks the systems view to redraw.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Action to refresh a get the latest version of the selected resources
 * 
 *
 */
public class Refresh extends SkeletonHandler {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Limited 2017, 2018. All rights reserved. "
			+ "© Copyright Sample Software Company 2013, 2017. All rights reserved.";

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
		// The selection is read now, while the handler runs, and the job keeps this list, so later
		// selection changes do not affect what gets refreshed.
		final List<SystemsTreeNode> selectedItems = PDTreeHandlerUtil.getSelectedTreeNodes(event);
		/*
		 * Move the time intensive task of refreshing to a background job
		 */
		new Job(Messages.RefreshTreeItems_REFRESHING) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				for (final SystemsTreeNode node : selectedItems) {
					node.refreshSelf();
				}
				// The view refresh runs once, after every node has refreshed itself, so it shows
				// their new state.
				PDSystemsView.tryRefresh();
				return Status.OK_STATUS;
			}
		}.schedule();
	}

}
