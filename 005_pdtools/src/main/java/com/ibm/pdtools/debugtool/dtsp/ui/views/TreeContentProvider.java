/*
 * Feeds a JFace tree viewer with ProfileTree nodes. The viewer input must be a DataProvider, which
 * inputChanged keeps; getElements asks it for freshly built roots on each call. Children and
 * parents are read straight from each ProfileTree node.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.views;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** 
 * <p> Class TreeContentProvider - This is the class for the tree content provider</p>
 * 
 */

public class TreeContentProvider extends ArrayContentProvider implements ITreeContentProvider{

	public static final String COPY_RIGHT  = 
		" Licensed Materials - Property of IBM " + 
	    "5655-W70: Debug Tool for z/OS " +
	    "Copyright IBM Corp. 2009, 2012 " +
	    "All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with IBM Corp."; 

	DataProvider _model;
	
	public void dispose() {
	// Nothing to do here
	}

	public void inputChanged( Viewer viewer, Object oldInput, Object newInput ) {
		// The cast throws ClassCastException for any other input type, and getElements depends on
		// this field being set first.
		_model = ( DataProvider ) newInput;
	}

	@Override
	public Object[] getElements( Object inputElement ) {
		// inputElement is ignored; the tree is rebuilt from the stored model each time.
		return _model.getInputData(); 
	}
	
	
	public Object[] getChildren( Object parent ) {	
		ProfileTree profile = (ProfileTree) parent;
		return profile.getChildren();
	}

	public Object getParent( Object element ) {
		ProfileTree profile = (ProfileTree) element;
		return profile.getParent();
		
	}

	public boolean hasChildren( Object element ) {
		ProfileTree profile = (ProfileTree) element;
		// A null child array and an empty one both mark a leaf, which covers the root DataProvider
		// builds when there is no host name or there are no profiles.
		if (profile.getChildren() != null) {
			if(profile.getChildren().length > 0 )
				return true;
			else 
				return false;
		}
		return false;
	}
}
