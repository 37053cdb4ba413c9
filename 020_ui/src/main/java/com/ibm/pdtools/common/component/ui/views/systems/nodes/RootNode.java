/*
 * Top of the hosts tree, with no parent. Its children are rebuilt from the host registry on every
 * call to getKnownChildren. Equality depends on class alone, so any two root nodes count as the
 * same tree element.
 */
package com.ibm.pdtools.common.component.ui.views.systems.nodes;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.registery.RegistryLocator;
import com.ibm.pdtools.common.component.ui.views.systems.IHasLabelAndImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The root node of the Hosts view tree; its children are the registered hosts.
 * 
 */

public final class RootNode extends SystemsTreeNode implements IHasLabelAndImage {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2019. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	public RootNode() {
		super(null);
	}
	
	@Override
	public List<? extends SystemsTreeNode> getKnownChildren() {
		List<SystemsTreeNode> nodes = new ArrayList<>();

		// Each call wraps every registered host in a new HostNode; a rebuilt node still equals the
		// earlier one, because SystemsDataNode compares the wrapped hosts.
		for (IPDHost host : RegistryLocator.instance().getHostRegistry().all()) {
			nodes.add(new HostNode(host, this));
		}

		return nodes;
	}

	@Override
	public String getPDImageName() {
		return null;
	}

	@Override
	public String getPDLabel() {
		return "ROOT"; //$NON-NLS-1$
	}

	/*
	 * NOTE: this method won't distinguish between multiple instances of the systems view!
	 */
	@Override
	public boolean equals(Object obj) {
		// Any RootNode equals any other, so hashCode returns a constant to stay consistent with
		// that.
		if (obj != null && getClass().equals(obj.getClass())) {
			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		return 37;
	}

	@Override
	public String getPDPluginId() {
		return "com.ibm.pdtools.common.component.ui"; //$NON-NLS-1$
	}
}
