/*
 * Holds a data set name and its member list. getMembers returns the list field itself, so callers
 * fill the tree by adding to it.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * A data set and its members.
 */
public class DataSetTree extends DataSet {

	private final String name;
	private final List<Member> members = new ArrayList<Member>();

	public DataSetTree(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public List<Member> getMembers() {
		return members;
	}
}
