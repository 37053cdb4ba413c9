package com.ibm.pdtools.common.component.ui.views.systems.nodes;

import com.ibm.pdtools.common.component.ui.views.systems.IHasLabelAndImage;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsLabelProvider;
import com.ibm.pdtools.common.component.ui.views.systems.model.DelayedNodeHelper;

import java.text.MessageFormat;
import java.util.List;

/**
 * This node is a container of actual children nodes. It is used to split a large
 * number of children into groups.
 *
 */

public class ChildGrouperNode extends SystemsDataNode<List<? extends SystemsTreeNode>> implements IHasLabelAndImage {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	public ChildGrouperNode(List<? extends SystemsTreeNode> data, SystemsTreeNode parent) {
		super(data, parent);
		// An empty list is rejected because getPDLabel reads the first element.
		if (data.isEmpty()) {
			throw new IllegalArgumentException("Must pass a list with one or more nodes."); //$NON-NLS-1$
		}
	}

	@Override
	public void refreshSelf() {
		// A grouper has no content of its own, so a refresh is passed to the real parent.
		getParent().refreshSelf();
	}

	/**
	 * Use the helper of the parent node.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public DelayedNodeHelper getHelper() {
		// Groupers have no helper of their own and use the parent's.
		return getParent().getHelper();
	}

	/**
	 * Just return the assigned children, which is actually **already grouped nodes**!
	 */
	@Override
	public List<? extends SystemsTreeNode> getKnownChildren() {
		// Returns the group's sublist as given; it is not grouped again.
		return getDataObject();
	}

	/**
	 * Just return the label of the first node and append {@code ...}.
	 */
	@Override
	public String getPDLabel() {
		List<? extends SystemsTreeNode> data = getDataObject();
		String first = SystemsLabelProvider.getTextStatic(data.get(0));
		// A group whose first child is labelled "A.B" shows as "A.B ...".
		return MessageFormat.format("{0} ...", first, data.size()); //$NON-NLS-1$
	}

	@Override
	public String getPDImageName() {
		return "childFolder"; //$NON-NLS-1$
	}

	@Override
	public String getPDPluginId() {
		return "com.ibm.pdtools.common.component.ui"; //$NON-NLS-1$
	}
	
	//Nothing to persist
}
