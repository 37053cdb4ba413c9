package com.ibm.pdtools.common.component.ui.views.systems.nodes;

/**
 * Simple interface for Node Providers.
 */
public interface ISystemTreeNodeProvider {
	
	/**
	 * SystemsTreeNode's default implementation returns the node itself.
	 */
	SystemsTreeNode getFirstNonGrouperNode();

}
