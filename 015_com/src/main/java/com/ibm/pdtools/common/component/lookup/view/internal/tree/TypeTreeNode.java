package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import com.ibm.pdtools.common.component.lookup.view.sax.LookupAttributeTagNames;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds messages that are in the root of the tree
 */
public class TypeTreeNode extends TreeNode<RootTreeNote, LookupAttributeTagNames, CategoryTreeNode>{


	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved." +  //$NON-NLS-1$
			" © Copyright IBM Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Constructor
	 * @param parent
	 * @param type
	 */
	public TypeTreeNode(final RootTreeNote parent, final LookupAttributeTagNames type) {
		// An ArrayList so categories can be added.
		super(Objects.requireNonNull(parent, "Must provide a non-null parent root node."), //$NON-NLS-1$
				Objects.requireNonNull(type, "Must provide a non-null type."), //$NON-NLS-1$
				new ArrayList<CategoryTreeNode>());
	}

	/**
	 * Add a category or return the category.
	 * @param type The "category" or "component" that the code explanations relate to.
	 * @return The node representing the particular family/component that the various codes relate to, 
	 * or the node with the code explanations.
	 */
	public CategoryTreeNode addOrGetChildNode(String type) {
		Objects.requireNonNull(type, "Must provide a non-null type."); //$NON-NLS-1$
		// Categories are told apart by name only.
		return addOrGet(new CategoryTreeNode(this,type));
	}

	/**
	 * @return all of the messages for the type.
	 */
	public List<AbstractCodeExplanationTreeNode> getAllMessages() {
		// Returns a new flat list each call, in category order; changing it does not change the
		// tree.
		List<AbstractCodeExplanationTreeNode> all = new ArrayList<>();
		for(CategoryTreeNode ctn : getChildren()){
			for(AbstractCodeExplanationTreeNode uc : ctn.getChildren()){
				all.add(uc);
			}
		}
		return all;
	}
	
}
