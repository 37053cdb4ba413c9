package com.ibm.pdtools.debugtool.dtcn.ui.view;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This class is the base implementation for the ITreeContentProvider interface
 * 
 * 
 * @see ITreeContentProvider
 */
public class TreeContentProvider extends ArrayContentProvider implements ITreeContentProvider {

	public static final String COPY_RIGHT= " Licensed Materials - Property of Acme Example " + //$NON-NLS-1$
			"5655-W70: Debug Tool for z/OS " +  //$NON-NLS-1$
			"Copyright Acme Example 2009, 2012 All Rights Reserved. " +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
			"Contract with Acme Example."; //$NON-NLS-1$

	/**
	 * Reference to data model
	 */
	private DataProvider _model;

	/**
	 * Creates a TreeContentProvider object
	 */
	public TreeContentProvider() {
	}

	/**
	 * Disposes any resources which were created specially for this content
	 */
	public void dispose() {
	}

	/**
	 * The viewer has been connected to a new input and the content provider is
	 * given an opportunity to handle the change.
	 * 
	 * @param viewer
	 *            The viewer whose input has changed
	 * @param oldInput
	 *            The old input element
	 * @param newInput
	 *            The new input element; may be null
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Throws ClassCastException for input that is not a DataProvider. A null input leaves
		// _model null.
		_model = (DataProvider) newInput;
	}

	/**
	 * This method is called by the viewer when setInput(Object) is called.
	 * 
	 * @param inputElement
	 *            The element given to setInput()
	 */
	public Object[] getElements(Object inputElement) {
		// inputElement is not consulted. The elements come from the DataProvider stored by
		// inputChanged.
		return _model.getInputData();
	}

	/**
	 * It returns the child elements of a tree element parent.
	 * 
	 * @param parent
	 *            The tree element
	 * @return The children of parent; may be null if the element has no
	 *         children
	 */
	public Object[] getChildren(Object parent) {
		// Every tree element must be a ProfileTree. The result may be null for a leaf.
		ProfileTree profile = (ProfileTree) parent;
		return profile.getChildren();
	}

	/**
	 * Returns the parent of an element or null
	 * 
	 * @param element
	 *            The element
	 * @return The parent of element or null if its parent is unknown
	 */
	public Object getParent(Object element) {
		ProfileTree profile = (ProfileTree) element;
		return profile.getParent();
	}

	/**
	 * Return true if child elements are present.
	 * 
	 * @param element
	 *            The element
	 * @return boolean
	 */
	public boolean hasChildren(Object element) {
		ProfileTree profile = (ProfileTree) element;
		// A null child array and an empty one both count as no children, so leaves show no expand
		// arrow.
		if (profile.getChildren() != null){
			if (profile.getChildren().length > 0) {
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}	
	}	
}
