package com.ibm.pdtools.bjfd.ui.dialogs;

/**
 * A node of the data set tree that holds others.
 */
public abstract class DataSet {

	public abstract String getName();
}
