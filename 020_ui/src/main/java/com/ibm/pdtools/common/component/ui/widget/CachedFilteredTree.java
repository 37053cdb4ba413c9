package com.ibm.pdtools.common.component.ui.widget;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * A FilteredTree over a {@link ICachedTreeContentProvider}: while a filter text is applied, only
 * nodes whose children are already realised are expanded, so typing in the filter box does not
 * start loads from the hosts.
 */
public class CachedFilteredTree extends FilteredTree {

	public CachedFilteredTree(Composite parent, int treeStyle, PatternFilter filter, boolean useNewLook) {
		super(parent, treeStyle, filter, useNewLook, true);
	}

	@Override
	protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
		return new TreeViewer(parent, style) {
			@Override
			public void setExpandedState(Object elementOrTreePath, boolean expanded) {
				if (expanded && isFiltering() && !hasRealisedChildren(elementOrTreePath)) {
					return;
				}
				super.setExpandedState(elementOrTreePath, expanded);
			}
		};
	}

	private boolean isFiltering() {
		String filterString = getFilterString();
		return filterString != null && !filterString.isEmpty() && !filterString.equals(getInitialText());
	}

	private boolean hasRealisedChildren(Object element) {
		IContentProvider contentProvider = getViewer().getContentProvider();
		if (!(contentProvider instanceof ICachedTreeContentProvider)) {
			return true;
		}
		Object[] children = ((ICachedTreeContentProvider) contentProvider).getRealisedChildren(element);
		return children != null && children.length > 0;
	}
}
