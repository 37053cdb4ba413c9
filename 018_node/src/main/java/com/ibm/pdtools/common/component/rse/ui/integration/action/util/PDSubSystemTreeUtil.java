package com.ibm.pdtools.common.component.rse.ui.integration.action.util;

import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

/**
 * Helpers for the PD nodes shown in the Remote Systems view.
 */
public class PDSubSystemTreeUtil {

	/**
	 * The node itself, or for a grouping node the first real node under it.
	 */
	public static SystemsTreeNode getFirstNonGrouperNode(SystemsTreeNode node) {
		return node.getFirstNonGrouperNode();
	}
}
