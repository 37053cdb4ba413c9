/*
 * Supplies a JFace tree viewer with its nodes: the viewer input is kept as a DataProvider, whose
 * getInputData gives the top-level elements, and every node is cast to ProfileTree to find its
 * children and parent. inputChanged must run before getElements, because the model field is empty
 * until then.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.test;

import com.ibm.pdtools.debugtool.dtsp.ui.views.DataProvider;
import com.ibm.pdtools.debugtool.dtsp.ui.views.ProfileTree;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ContentProvider extends ArrayContentProvider  implements ITreeContentProvider  {
	/**
	 * Set only in inputChanged, so getElements throws NullPointerException if the viewer asks for
	 * elements before an input is set.
	 */
	DataProvider _model;

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Any input that is not a DataProvider throws ClassCastException here, and a null input
		// leaves the model null.
		_model = (DataProvider)newInput;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return _model.getInputData(); //returns list of elements
	}

	@Override
	public Object[] getChildren(Object parent) {
		ProfileTree profile = (ProfileTree) parent;
		return profile.getChildren(); //return all children of this node
	}

	@Override
	public Object getParent(Object element) {
		ProfileTree profile = (ProfileTree) element;
		return profile.getParent();
	}

	@Override
	public boolean hasChildren(Object element) {
		ProfileTree profile = (ProfileTree) element;
		// A null child array and an empty one both mean a leaf, so a node shows an expand arrow
		// only with at least one child.
		if (profile.getChildren() != null) {
			if (profile.getChildren().length > 0) {
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
}
