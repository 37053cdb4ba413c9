package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.model.IHostSubSys;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

/**
 * A variation on the {@link IHostSubSys} interface, a {@link IHostLeave}
 * is a leaf node of the subsystem tree as it cannot contain children.
 *
 */
public interface IHostLeave extends IHostSubSys {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Decides, for one host and the tree node this leaf would sit under, whether the leaf applies
	 * there.
	 */
	public boolean isSupported(IPDHost host, SystemsTreeNode parent);
}
