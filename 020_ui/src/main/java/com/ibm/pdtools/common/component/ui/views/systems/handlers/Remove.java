/*
 * Removes the selected systems tree nodes. Only data nodes are removed, each through its own
 * removeNode call; any other kind of node is logged at trace level and left in place.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsDataNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class Remove extends SkeletonHandler {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Limited 2017, 2018. All rights reserved. "
			+ "© Copyright Sample Software Company 2013, 2017. All rights reserved.";

	private static final PDLogger logger = PDLogger.get(Remove.class);

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
		final List<SystemsTreeNode> selectedItems = PDTreeHandlerUtil.getSelectedTreeNodes(event);
		if (selectedItems.size() > 0) {
			for (final SystemsTreeNode node : selectedItems) {
				// A node of another kind does not stop the loop. Each node is checked on its own,
				// so a mixed selection removes just its data nodes.
				if (node instanceof SystemsDataNode) {
					((SystemsDataNode) node).removeNode();
				} else {
					logger.trace("Ignoring attempt to delete " + node.toString());
				}
			}
		}
	}

}
