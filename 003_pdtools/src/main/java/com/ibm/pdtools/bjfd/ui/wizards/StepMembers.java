/*
 * Plain holder for two step records, each made of a step name, a program name and a step number,
 * with a getter and setter per value. The JCL preview page reads the first record's step name to
 * title its group and its program name when writing the final JCL.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

public class StepMembers {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70:"
			+ " Debug Tool for z/OS Copyright IBM Corp. 2009, 2013 All Rights"
			+ " Reserved. US Government Users Restricted Rights - Use," 
			+ " duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Names default to null and step numbers to 0 until set, so callers must handle unset names.
	 */
	private String stepName1 = null;
	private String programName1 = null;
	private int stepNum1 = 0;
	/**
	 * Second record, shaped like the first; the preview page reads only the first record's fields.
	 */
	private String stepName2 = null;
	private String programName2 = null;
	private int stepNum2 = 0;

	public String getStepName1() {
		return stepName1;
	}
	public void setStepName1(String stepName1) {
		this.stepName1 = stepName1;
	}
	public String getProgramName1() {
		return programName1;
	}
	public void setProgramName1(String programName1) {
		this.programName1 = programName1;
	}
	public int getStepNum1() {
		return stepNum1;
	}
	public void setStepNum1(int stepNum1) {
		this.stepNum1 = stepNum1;
	}
	public String getStepName2() {
		return stepName2;
	}
	public void setStepName2(String stepName2) {
		this.stepName2 = stepName2;
	}
	public String getProgramName2() {
		return programName2;
	}
	public void setProgramName2(String programName2) {
		this.programName2 = programName2;
	}
	public int getStepNum2() {
		return stepNum2;
	}
	public void setStepNum2(int stepNum2) {
		this.stepNum2 = stepNum2;
	}
	
}
