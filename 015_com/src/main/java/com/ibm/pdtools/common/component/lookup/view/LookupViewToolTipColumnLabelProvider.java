package com.ibm.pdtools.common.component.lookup.view;

import org.eclipse.jface.viewers.ColumnLabelProvider;

import com.ibm.pdtools.common.component.lookup.view.internal.tree.AbstractCodeExplanationTreeNode;

/**
 * Label provider for the look-up tree and table whose tool tip shows the explanation of a code.
 */
public class LookupViewToolTipColumnLabelProvider extends ColumnLabelProvider {

	@Override
	public String getToolTipText(Object element) {
		if (element instanceof AbstractCodeExplanationTreeNode) {
			return ((AbstractCodeExplanationTreeNode) element).getData().getExplanation();
		}
		return null;
	}
}
