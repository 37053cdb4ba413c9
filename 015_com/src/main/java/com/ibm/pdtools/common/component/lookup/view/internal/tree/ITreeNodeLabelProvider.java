/*
 * Declares a one-method contract by which a tree node supplies its display text.
 */
package com.ibm.pdtools.common.component.lookup.view.internal.tree;

public interface ITreeNodeLabelProvider {
	String getLabel();
}
