package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

/**
 * Represents i TreeNode in the tree.  
 * Definitions: In theory the root node will be the top.  Parents are traversed upto the top.  Children
 * are traversed down to the leaf/terminal nodes.
 * 
 * @param <PARENT> - The type of the parent
 * @param <DATA> - The type of the data which holds this node qualified in the parent's collection.  For example a code explanation.
 * @param <CHILDREN> - The type of the children
 */
public abstract class TreeNode<PARENT, DATA, CHILDREN> implements ITreeNodeParentProvider<PARENT>, ITreeNodeChildProvider<CHILDREN>, ITreeNodeLabelProvider {
	
	/**
	 * The parent of this node, if unmodified the Root Node has no parent (null).
	 */
	private PARENT parent;
	
	/**
	 * What is this node?
	 */
	private DATA data;
	
	/**
	 * The children of this node.
	 */
	private Collection<CHILDREN> children;
	
	/**
	 * Constructor that designates its children collection as unmodifiable
	 * 
	 * @param parent - The parent node of the current node
	 * @param data -QUalification data for the current node.  This is used in order to allow things like 'equals'
	 */
	TreeNode(final PARENT parent, final DATA data) {
		// Nodes built this way get an immutable empty set, so addChild on them throws; nodes that
		// need children use the three-argument constructor.
		this(Objects.requireNonNull(parent, "Must provide a non-null parent  node."),  //$NON-NLS-1$
				Objects.requireNonNull(data, "Must provide a non-null data item."),  //$NON-NLS-1$
				(Collection<CHILDREN>)Collections.EMPTY_SET); //Yes, that's right -- we're not providing children yet.
	}
	
	/**
	 * Constructor that uses the given children collection
	 * 
	 * @param parent - The parent node of the current node
	 * @param data - QUalification data for the current node.  This is used in order to allow things like 'equals'
	 * @param children - the children collection of this node
	 */
	TreeNode(final PARENT parent, final DATA data, final Collection<CHILDREN> children) {
		//Ignore the nulls -- the caller should be smarter...
		this.parent = parent;
		this.data = data;
		// The given collection is stored as is and becomes the node's live child list.
		this.children = children; //Add the children
	}

	/**
	 * Constructor for the root type node - no data and no parents.
	 * @param children
	 */
	@SuppressWarnings("unchecked")
	TreeNode(final Collection<CHILDREN> children) {
		/*
		 * We cannot use this(null, null) because the two-argument constructor rejects nulls.
		 * Therefore, we must call the TreeNode(PARENT, DATA, Collection<CHILDREN>) constructor directly
		 */
		this(/*parent*/null,// is null...this is the root node...
				/*data*/null, 	// None for the root node...
				Objects.requireNonNull(children, "Must provide a non-null Collection<Children>"));  //$NON-NLS-1$
	}
	
	/**
	 * Add a child node and return it. 
	 * 
	 * @param c
	 */
	CHILDREN addChild(final CHILDREN c){
		Objects.requireNonNull(c, "Must provide a non-null child."); //$NON-NLS-1$
		// No duplicate check here; addOrGet provides that.
		children.add(c);
		return c;
	}
	
	/**
	 * @return the parent, or null for the root node
	 */
	@Override
	public PARENT getParent() {
		return this.parent;
	}
	
	/**
	 * @return the children
	 */
	@Override
	public Collection<CHILDREN> getChildren() {
		//TODO: This could be wrapped to allow the children to be modified, but still prevent
		//those modifications from bubbling down the tree.
		return children;
	}
	
	/**
	 * @return true if there are children
	 */
	@Override
	public boolean hasChildren() {
		return !this.children.isEmpty();
	}

	/**
	 * @return the data
	 */
	public DATA getData() {
		return data;
	}

	/**
	 * Return a child if it exists or insert it and return it.
	 * 
	 * @param ttn
	 * @return
	 */
	CHILDREN addOrGet(final CHILDREN ttn) {
		Objects.requireNonNull(ttn, "Must provide a non-null child."); //$NON-NLS-1$
		
		// contains() compares data only, so a probe node with the same data counts as present.
		if(getChildren().contains(ttn)){
			//Scan for it, once we locate it return it.
			for(CHILDREN c : getChildren()){
				// The stored instance is returned so callers attach children to the node in the
				// tree, not to the probe.
				if(c.equals(ttn)){
					return c; //It has already been found
				}
			}
		}
		//else: 
		return addChild(ttn);
	}
	
	@Override
	public String getLabel(){
		// Throws for a node with null data; RootTreeNote overrides this method.
		return data.toString();
	}
	

	/**
	 * Note: The hashCode of a node is entirely based on its data.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only data is hashed, consistent with equals; parent and children play no part.
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		return result;
	}

	/**
	 * Here, we qualify an node on its data
	 */
	@Override
	@SuppressWarnings("null")
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required, so nodes of different node classes with equal data are
		// never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		TreeNode<?,?,?> other = (TreeNode<?,?,?>) obj;
		if (data == null) {
			if (other.data != null) {
				return false;
			}
		} else if (!data.equals(other.data)) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString(){
		// Unlike getLabel, this is not overridden by RootTreeNote, so the root yields "null".
		return String.valueOf(data);
	}
	
	/**
	 * Remove all children of the current node (this is used when information must be recalculated and
	 * discarded).
	 */
	void removeAllChildren(){
		if(hasChildren()){
			this.children.clear();
		}
	}


	/**
	 * @param c
	 */
	void removeChild(final CHILDREN c) {
		Objects.requireNonNull(c, "Must provide a non-null child to remove.");
		// Removes the first child equal to c by data.
		if(this.children != null){
			this.children.remove(c);
		}
	}
}
