// Stand-in for a partitioned data set (com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet).
package com.ibm.ftt.resources.zos.zosphysical.impl;

import java.util.ArrayList;
import java.util.List;

public class ZOSPartitionedDataSet extends ZOSDataSet {

	private final List<ZOSDataSetMember> members = new ArrayList<>();

	public ZOSPartitionedDataSet(String name, String recordFormat, int recordLength, List<String> memberNames) {
		super(name, recordFormat, recordLength);
		for (String member : memberNames) {
			members.add(new ZOSDataSetMember(member, this));
		}
	}

	public List<ZOSDataSetMember> getMembers() {
		return members;
	}
}
