/*
 * Supplies a JFace tree viewer with data set trees, two levels deep. getElements asks the
 * DataSetDataProvider input for the trees that match the current filter. getChildren and
 * hasChildren then expose each tree's members. The filter only takes effect at the next
 * getElements, so a caller sets it before refreshing the viewer.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The data sets matching the filter, from a {@link DataSetDataProvider} input, with their members
 * as children.
 */
public class DataSetContentProvider implements ITreeContentProvider {

	private String filter = ""; //$NON-NLS-1$

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		List<DataSetTree> trees = ((DataSetDataProvider) inputElement).getInputData(filter);
		// When the provider returns null, the viewer gets an empty array and shows an empty tree
		// instead of failing.
		return trees == null ? new Object[0] : trees.toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		return parentElement instanceof DataSetTree ? ((DataSetTree) parentElement).getMembers().toArray() : new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return element instanceof DataSetTree && !((DataSetTree) element).getMembers().isEmpty();
	}
}
