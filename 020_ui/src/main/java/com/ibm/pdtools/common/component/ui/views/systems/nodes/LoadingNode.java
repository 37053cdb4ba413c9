package com.ibm.pdtools.common.component.ui.views.systems.nodes;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.ui.views.systems.IHasLabelAndImage;

/**
 * This node is shown while the content of its parent is loading.
 *
 */

public final class LoadingNode extends SystemsTreeNode implements IHasLabelAndImage {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	public LoadingNode(SystemsTreeNode parent) {
		super(parent);
	}

	@Override
	public String getPDImageName() {
		return "loading"; //$NON-NLS-1$
	}

	@Override
	public String getPDLabel() {
		return Messages.LoadingNode_Loading_;
	}

	/**
	 * Returns that this node equals the other only if the parent nodes equal.
	 * The LoadingNode object has no internal state to describe its identity,
	 * so its parent is used instead.
	 */
	@Override
	public boolean equals(Object obj) {
		// A new LoadingNode is created on each query, so equality by parent lets a node match the
		// one made earlier for the same parent.
		if (obj instanceof LoadingNode 
				&& getParent().equals(((LoadingNode) obj).getParent())) {
			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Hash matches equals by combining the class with the parent, so the parent must not be
		// null.
		return getClass().hashCode() * getParent().hashCode();
	}
	
	@Override
	public String getPDPluginId() {
		return "com.ibm.pdtools.common.component.ui"; //$NON-NLS-1$
	}
}
