package com.ibm.pdtools.bjfd.ui.dialogs;

/**
 * A member of a partitioned data set.
 */
public class Member extends LeafDataSet {

	public Member(DataSet parent, String name) {
		super(parent, name);
	}

	@Override
	public int getChildCount() {
		return 0;
	}
}
