package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import com.ibm.pdtools.common.component.lookup.view.sax.LookupAttributeTagNames;

import java.util.ArrayList;
import java.util.Objects;

/**
 * This class represents the single root node in the tree.
 */
public class RootTreeNote extends TreeNode<Void, Void, TypeTreeNode>{

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved." + //$NON-NLS-1$
			" © Copyright IBM Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public RootTreeNote() {
		// The root gets a mutable list so type nodes can be added.
		super(new ArrayList<TypeTreeNode>());
	}

	/**
	 * Add a top-level node to the tree if it does not exist. 
	 * 
	 * Note: The return value can be used to add a type message node.
	 * 
	 * @param type
	 * @return
	 */
	public TypeTreeNode addOrGetChildNode(LookupAttributeTagNames type) {
		Objects.requireNonNull(type, "Must provide a non-null type."); //$NON-NLS-1$
		// The new node equals any existing one of the same type, so the existing one is returned
		// and this one is discarded.
		return addOrGet(new TypeTreeNode(this,type));
	}

	/**
	 * Return the label
	 */
	@Override
	public String getLabel() {
		// A fixed label, because the root's data is null and the inherited getLabel would fail on
		// it.
		return "ROOT_NODE"; //$NON-NLS-1$
	}
	
	
}
