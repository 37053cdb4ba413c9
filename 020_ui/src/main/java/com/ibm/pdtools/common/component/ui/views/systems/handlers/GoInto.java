/*
 * Drills the active Systems view down into the first selected tree node through the view's
 * DrillDownAdapter, so that node becomes the root the tree shows. If the active part is not a
 * Systems view, nothing happens.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.DrillDownAdapter;

/**
 * A handler that drills down into the selected node of the Systems view.
 *
 */
public class GoInto extends SkeletonHandler {

	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		if (!(activePart instanceof PDSystemsView)) {
			return;
		}

		final PDSystemsView activeSystemsView = (PDSystemsView) activePart;

		// This is null when the selection is not a tree selection or its first element is not a
		// SystemsTreeNode. That value goes to goInto unchanged.
		SystemsTreeNode targetNode = PDTreeHandlerUtil.getFirstSelectedTreeNode(event);

		DrillDownAdapter drillDownAdapter = activeSystemsView.getDrillDownAdapter();
		drillDownAdapter.goInto(targetNode);
	}


}
