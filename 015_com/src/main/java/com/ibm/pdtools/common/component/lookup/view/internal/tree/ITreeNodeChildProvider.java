package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import java.util.Collection;

/**
 * 
 * An interface for reading child data.
 *
 * @param <CHILDREN> The type of the children.
 */
public interface ITreeNodeChildProvider<CHILDREN> {
	/**
	 * Returns the child data beneath this node.
	 */
	public Collection<CHILDREN> getChildren();
	public boolean hasChildren();
}
