/*
 * Base class for tree nodes that wrap a data object given at construction. Two nodes are equal
 * only when they have the same concrete class and equal data. The hash comes from the data alone,
 * so a node rebuilt around equal data matches the earlier one. By default, remove and export only
 * log a trace line and report that the node is neither removable nor exportable.
 */
package com.ibm.pdtools.common.component.ui.views.systems.nodes;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

/**
 * This type of node carries an actual data object inside, which determines
 * its equality and hash code.
 * 
 */

public abstract class SystemsDataNode<E> extends SystemsTreeNode {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	private final E data;

	public SystemsDataNode(E data, SystemsTreeNode parent) {
		super(parent);
		this.data = data;
	}

	@Override
	public E getDataObject() {
		return data;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SystemsTreeNode) {
			if (getClass().equals(obj.getClass())
					&& data.equals(((SystemsDataNode<?>) obj).data)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Consistent with equals, since equal nodes carry equal data; the data must be non-null.
		return data.hashCode();
	}

	public void removeNode() {
		PDLogger.get(getClass()).trace("Ignoring attempt to delete " + toString()); //$NON-NLS-1$
	}

	public boolean isRemoveable() {
		return false;
	}

	public void exportNode(IPDHost toHost) {
		// toHost must be non-null, because its connection name goes into the message.
		PDLogger.get(getClass()).trace("Ignoring attempt to export " + toString() //$NON-NLS-1$
				+ " to " + toHost.getConnectionName()); //$NON-NLS-1$
	}

	public boolean isExportable() {
		return false;
	}

	public Object getPropertySource() {
		return null;
	}
}
