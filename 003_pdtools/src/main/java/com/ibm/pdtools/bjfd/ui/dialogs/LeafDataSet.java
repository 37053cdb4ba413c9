/*
 * Abstract named node with a DataSet parent, whose subclasses report how many children they have.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

public abstract class LeafDataSet {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example "
			+ "5655-W70: Debug Tool for z/OS " + "Copyright Example Corp. 2009, 2012 " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	private final DataSet _parent;

	private final String _name;

	/**
	 * Package-private, so subclasses must live in this package; the name must not be null, while
	 * the parent is not checked.
	 */
	LeafDataSet(DataSet parent, String name) {
		
		if (name == null)
			throw new NullPointerException("name is null");
		
		this._parent = parent;
		this._name = name;
	}

	public String getName() {
		return _name;
	}

	abstract public int getChildCount();
}
