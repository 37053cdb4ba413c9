/*
 * Implements the lazy tree content callbacks for one TreeViewer. Of these callbacks, only
 * inputChanged acts: it stores the viewer's new input as the DataSetDataProvider model.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class DataSetLazyContentProvider implements ILazyTreeContentProvider  {

	/**
	 * The viewer is fixed at construction and kept for the provider's lifetime.
	 */
	private final TreeViewer _viewer;

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example "
			+ "5655-W70: Debug Tool for z/OS " + "Copyright Example Corp. 2009, 2012 " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Stays null until the viewer calls inputChanged.
	 */
	private DataSetDataProvider _model;

	public DataSetLazyContentProvider(TreeViewer viewer) {
		_viewer = viewer;
	}
	
	@Override
	public void dispose() {
		// Nothing to do
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The new input must be a DataSetDataProvider or null; any other type throws
		// ClassCastException.
		_model = (DataSetDataProvider) newInput;
		
	}

	@Override
	public void updateElement(Object parent, int index) {
		
	}

	@Override
	public void updateChildCount(Object element, int currentChildCount) {
		
	}

	/**
	 * Returns null for every element, so the viewer sees no parent for any node.
	 */
	@Override
	public Object getParent(Object element) {
		Object result = null;
		boolean isLeaf = element instanceof LeafDataSet;

		return result;
		
	}
	
}
