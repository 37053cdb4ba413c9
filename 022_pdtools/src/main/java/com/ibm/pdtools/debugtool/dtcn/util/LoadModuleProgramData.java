/*
 * Holds a mutable pair of names, either of which may be null. The cell editing supports call the
 * setters on the same object the table shows, so edits change that row's data directly.
 */
package com.ibm.pdtools.debugtool.dtcn.util;

/**
 * One load module and compile unit (program) pair of a DTCN profile.
 */
public class LoadModuleProgramData {

	private String loadModuleName;
	private String programName;

	public LoadModuleProgramData(String loadModuleName, String programName) {
		this.loadModuleName = loadModuleName;
		this.programName = programName;
	}

	public String getLoadModuleName() {
		return loadModuleName;
	}

	public void setLoadModuleName(String loadModuleName) {
		this.loadModuleName = loadModuleName;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}
}
