/*
 * Collapses every direct child of every host node held by the shared tree content holder in the
 * active Systems view, while the host nodes themselves stay as they are. If the active part is not
 * a Systems view, nothing happens.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;
import com.ibm.pdtools.common.component.ui.views.systems.PDTreeContentHolder;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.HostNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class Collapse extends SkeletonHandler {

	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		if (!(activePart instanceof PDSystemsView)) {
			return;
		}

		final PDSystemsView activeSystemsView = (PDSystemsView) activePart;
		final TreeViewer tree = activeSystemsView.getTreeViewer();
		final PDTreeContentHolder tch = PDTreeContentHolder.getInstance();
		// The host nodes come from the singleton content holder rather than from the viewer's
		// current input.
		List<HostNode> hostNodes = tch.getNodesOfType(HostNode.class);

		// Redraw is paused while the loop runs so the tree repaints once instead of after each
		// collapse. It has to be turned back on at the end, or the control would not repaint.
		tree.getControl().setRedraw(false);
		// collapse the children of every host
		for (HostNode hostNode : hostNodes) {
			List<? extends SystemsTreeNode> hostChildren = hostNode.getChildren();
			for (SystemsTreeNode systemsTreeNode : hostChildren) {
				// Collapsing a child to level 1 hides that child's subtree, and its host's
				// children are still listed.
				tree.collapseToLevel(systemsTreeNode, 1);
			}
		}

		tree.getControl().setRedraw(true);
	}
}
