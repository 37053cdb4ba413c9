/*
 * Expands every host node and descendant in the active Systems view that already has realised
 * children, using only what the content provider reports as realised. It first walks down from all
 * host nodes with an explicit stack and collects each node that has realised children. Then, with
 * redraw paused, it expands each collected node one level. If the active part is not a Systems
 * view, nothing happens.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;
import com.ibm.pdtools.common.component.ui.views.systems.PDTreeContentHolder;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsContentProvider;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.HostNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Expands every node of the Systems view whose children are already realised.
 */
public class Expand extends SkeletonHandler{

	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";
	private final static PDLogger logger = PDLogger.get(Expand.class);

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		if (!(activePart instanceof PDSystemsView)) {
			return;
		}

		final PDSystemsView activeSystemsView = (PDSystemsView) activePart;
		List<SystemsTreeNode> nodesToExpand = new ArrayList<SystemsTreeNode>();
		final PDTreeContentHolder tch = PDTreeContentHolder.getInstance();
		List<HostNode> hostNodes = tch.getNodesOfType(HostNode.class);
		// A node is added to the expand list before its children are pushed, so in the list a
		// parent always comes before its descendants.
		Stack<SystemsTreeNode> nodesToCheck = new Stack<SystemsTreeNode>();

		for (HostNode hostNode : hostNodes) {
			nodesToCheck.add(hostNode);
		}

		SystemsContentProvider cp = activeSystemsView.getContentProvider();

		while (!nodesToCheck.isEmpty()) {
			// check if it has children
			SystemsTreeNode currentNode = nodesToCheck.pop();
			Object[] realisedChildren = cp.getRealisedChildren(currentNode);
			// if it has children, then we should expand it
			if (realisedChildren.length > 0) {
				nodesToExpand.add( currentNode);
				// and check its children
				for (Object object : realisedChildren) {
					// Realised children that are not SystemsTreeNode objects are skipped and never
					// checked further.
					if( object instanceof SystemsTreeNode) {
						nodesToCheck.add((SystemsTreeNode)object);
					}
				}
			}
		}

		TreeViewer tree = activeSystemsView.getTreeViewer();
		// Redraw is paused so the tree repaints once after all the expansions. It must be turned
		// back on afterwards.
		tree.getControl().setRedraw(false);
		logger.trace("Nodes to expand: "+nodesToExpand);
		// expand to level 1.
		for (SystemsTreeNode node : nodesToExpand) {
			// Level 1 opens only this node; deeper nodes are opened by their own entries in the
			// list. For example, host H with realised child C, which has none of its own, gives
			// the list [H] and C stays closed.
			tree.expandToLevel(node, 1);
		}

		tree.getControl().setRedraw(true);
	}
}
