// Stand-in for a z/OS data set (com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSet); this class is the
// sequential kind.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.zos.zosphysical.IDataSetCharacteristics;
import com.ibm.ftt.resources.zos.zosphysical.RecordFormat;

public class ZOSDataSet extends ZOSResource {

	private final IDataSetCharacteristics characteristics;

	public ZOSDataSet(String name, String recordFormat, int recordLength) {
		super(name);
		RecordFormat format = new RecordFormat(recordFormat);
		characteristics = new IDataSetCharacteristics() {
			@Override
			public RecordFormat getRecordFormat() {
				return format;
			}

			@Override
			public int getRecordLength() {
				return recordLength;
			}
		};
	}

	public IDataSetCharacteristics getCharacteristics() {
		return characteristics;
	}
}
