package com.ibm.pdtools.common.component.ui.widget;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * A PatternFilter that looks only at the children a {@link ICachedTreeContentProvider} has already
 * realised, so that filtering never asks a host for the children of an unexpanded node.
 */
public class CachedPatternFilter extends PatternFilter {

	/**
	 * An element is a parent match when one of its realised children is shown. Elements whose
	 * children are not realised yet match only by their own label.
	 */
	@Override
	protected boolean isParentMatch(Viewer viewer, Object element) {
		IContentProvider contentProvider = ((AbstractTreeViewer) viewer).getContentProvider();
		if (!(contentProvider instanceof ICachedTreeContentProvider)) {
			return super.isParentMatch(viewer, element);
		}
		Object[] children = ((ICachedTreeContentProvider) contentProvider).getRealisedChildren(element);
		return children != null && children.length > 0 && filter(viewer, element, children).length > 0;
	}
}
