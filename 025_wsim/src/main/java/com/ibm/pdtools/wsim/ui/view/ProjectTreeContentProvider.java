/*
 * Feeds a tree viewer the project hierarchy. The viewer's input is cast to a ProjectModel and
 * stored, and its categories form the top level. Each TreeCategory opens to its sub-categories
 * followed by its test cases, test groups, test cycles, schedules and reports. inputChanged must
 * run before getElements, which reads the stored model, and no parent links are kept.
 */
package com.ibm.pdtools.wsim.ui.view;

import com.ibm.pdtools.wsim.model.view.ProjectModel;
import com.ibm.pdtools.wsim.model.view.TreeCategory;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ProjectTreeContentProvider implements ITreeContentProvider{

	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-I39: Acme Workload Simulator for z/OS and OS/390 " +
											"Copyright Acme Corp. 2012 All Rights Reserved. " +//$NON-NLS-1$                  
											"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
											"restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	private ProjectModel model;
	
	public void dispose() {
		// nothing to dispose
	}
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// An input that is not a ProjectModel throws ClassCastException here; a null input leaves
		// model null, and getElements would then throw.
		model = (ProjectModel)newInput;
	}
	
	public Object[] getElements(Object inputElement) {
		return model.getCategories().toArray();
	}
	
	/**
	 * Children come in a fixed order by kind; anything other than a TreeCategory gets null.
	 */
	public Object[] getChildren(Object parentElement){
		if(parentElement instanceof TreeCategory)
			return concat((((TreeCategory) parentElement).getCategories()).toArray(), 
					((TreeCategory) parentElement).getTestCases().toArray(), 
					((TreeCategory) parentElement).getTestGroups().toArray(),
					((TreeCategory) parentElement).getTestCycles().toArray(),
					((TreeCategory) parentElement).getSchedules().toArray(),
					((TreeCategory) parentElement).getReports().toArray());
		return null;
	}
	
	
	/**
	 * Each array is copied in at the summed length of the ones before it, e.g. lengths 2, 0 and 3
	 * put a3's items at indexes 2 to 4.
	 */
	protected Object[] concat(Object[] a1, Object[] a2, Object[] a3, Object[] a4, Object[] a5, Object[] a6) {  
	    Object[] xy = new Object[a1.length + a2.length + a3.length + a4.length + a5.length + a6.length];  
	    System.arraycopy(a1, 0, xy, 0, a1.length);  
	    System.arraycopy(a2, 0, xy, a1.length, a2.length);  
	    System.arraycopy(a3, 0, xy, a1.length + a2.length, a3.length);
	    System.arraycopy(a4, 0, xy, a1.length + a2.length + a3.length, a4.length);
	    System.arraycopy(a5, 0, xy, a1.length + a2.length + a3.length + a4.length, a5.length);
	    System.arraycopy(a6, 0, xy, a1.length + a2.length + a3.length + a4.length + a5.length, a6.length);
	    return xy;  
	}
	
	/**
	 * With null here the viewer cannot walk up from an element to its ancestors.
	 */
	public Object getParent(Object element){
		return null;
	}
	
	/**
	 * Every TreeCategory reports children, even an empty one, so it may show an expand marker that
	 * opens to nothing.
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof TreeCategory)
			return true;
		else
			return false;
	}

}
