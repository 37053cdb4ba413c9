package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.model.PDPlatformObject;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsDataNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import org.eclipse.swt.widgets.Event;

/**
 * Event structure for creating a {@link PDEventNode}.
 *
 */
public class PDEventNode extends Event {

	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";

	/**
	 * Stored as given. getSystem dereferences it without a null check.
	 */
	private SystemsTreeNode node;
	private boolean fromPDSystemsView;

	/**
	 * Constructor for a {@link PDEventNode}.
	 *
	 * @param node the node to store as trigger
	 * @param fromPDSystemsView whether or not it is from the Systems View
	 */
	public PDEventNode(SystemsTreeNode node, boolean fromPDSystemsView) {
		this.node = node;
		this.fromPDSystemsView = fromPDSystemsView;
	}


	/**
	 * @return the node
	 */
	public SystemsTreeNode getNode() {
		return node;
	}


	/**
	 * Returns whether or not it was a trigger from the Systems view.
	 * Provides additional restrictions on feature sets.
	 *
	 * @return true if from PD Systems View, false otherwise
	 */
	public boolean isFromPDSystemsView() {
		return fromPDSystemsView;
	}

	/**
	 * Gets the system associated with this node.
	 *
	 * @return the system
	 */
	public IPDHost getSystem() {
		// Resolution order: the node's data object as a platform object, then as a host provider,
		// then the parent's data object, but only as a platform object. Returns null when none
		// match.
		Object dataObject = node.getDataObject();
		if (dataObject instanceof PDPlatformObject) {
			return ( (PDPlatformObject) dataObject).getSystem();
		} else if (dataObject instanceof IHostProvider) {
			return ((IHostProvider) dataObject).getSystem();
		}
		// otherwise try the data object of the parent node
		Object parent = node.getParent();
		if (parent != null && parent instanceof SystemsDataNode) {
			dataObject = ( (SystemsDataNode) parent).getDataObject();
			if (dataObject instanceof PDPlatformObject) {
				return ( (PDPlatformObject) dataObject).getSystem();
			}
		}
		return null;

	}
}
