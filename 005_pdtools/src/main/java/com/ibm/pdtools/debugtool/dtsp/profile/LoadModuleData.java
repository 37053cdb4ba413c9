package com.ibm.pdtools.debugtool.dtsp.profile;

/**
 * One load module and program (compile unit) pair of a DTSP profile.
 */
public class LoadModuleData {

	private String loadModuleName;
	private String programName;

	/** A load module alone; its program is "*" (any program). */
	public LoadModuleData(String loadModuleName) {
		this(loadModuleName, "*"); //$NON-NLS-1$
	}

	public LoadModuleData(String loadModuleName, String programName) {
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
