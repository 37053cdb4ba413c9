// Stand-in for a data set's attributes (com.ibm.ftt.resources.zos.zosphysical.IDataSetCharacteristics).
package com.ibm.ftt.resources.zos.zosphysical;

public interface IDataSetCharacteristics {

	RecordFormat getRecordFormat();

	int getRecordLength();
}
