// Stand-in for a data set record format (com.ibm.ftt.resources.zos.zosphysical.RecordFormat), e.g. FB.
package com.ibm.ftt.resources.zos.zosphysical;

public class RecordFormat {

	private final String name;

	public RecordFormat(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
