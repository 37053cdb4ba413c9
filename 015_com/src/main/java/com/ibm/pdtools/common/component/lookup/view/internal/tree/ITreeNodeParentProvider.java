package com.ibm.pdtools.common.component.lookup.view.internal.tree;

/**
 * 
 * An interface for reading parent data.
 *
 * @param <PARENT> The object relationship associated with parent.
 */
public interface ITreeNodeParentProvider<PARENT> {
	/**
	 * Returns the object this node sits under.
	 */
	public PARENT getParent();
}
