package com.ibm.pdtools.common.component.lookup.view;

import org.eclipse.jface.viewers.ITreeContentProvider;

import com.ibm.pdtools.common.component.lookup.view.internal.tree.ITreeNodeChildProvider;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.ITreeNodeParentProvider;

/**
 * Content of the look-up tree: every node knows its children and its parent, so the provider
 * only asks the nodes. The tree is sorted by a comparator, so it is not a lazy provider.
 */
public class LookupContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ITreeNodeChildProvider) {
			return ((ITreeNodeChildProvider<?>) parentElement).getChildren().toArray();
		}
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return element instanceof ITreeNodeParentProvider ? ((ITreeNodeParentProvider<?>) element).getParent() : null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return element instanceof ITreeNodeChildProvider && ((ITreeNodeChildProvider<?>) element).hasChildren();
	}
}
