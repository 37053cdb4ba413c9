// Stand-in for a member of a partitioned data set (com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSetMember).
package com.ibm.ftt.resources.zos.zosphysical.impl;

public class ZOSDataSetMember extends ZOSResource {

	private final ZOSPartitionedDataSet parent;

	public ZOSDataSetMember(String name, ZOSPartitionedDataSet parent) {
		super(name);
		this.parent = parent;
	}

	public ZOSPartitionedDataSet getParent() {
		return parent;
	}
}
