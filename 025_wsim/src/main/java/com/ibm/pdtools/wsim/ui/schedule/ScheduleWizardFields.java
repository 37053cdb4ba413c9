/*
 * A plain holder for the values a schedule wizard collects: names and descriptive text, a set of
 * timing and percentile figures, the ordered list of test flows, and output and log settings. Each
 * field is read and written only through its own getter and setter, so pages that share one
 * instance see each other's input. No setter validates, so every field holds whatever was last
 * stored.
 */
package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.controller.schedule.TestFlow;

import java.util.ArrayList;
import java.util.List;

public class ScheduleWizardFields {

	public final static String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 Copyright Examplesoft 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	/**
	 * The text fields start as null, so a reader must handle null for any field the wizard never
	 * set.
	 */
	private String name = null;
	private String description = null;
	private String type = null;
	private String resourceName = null;
	private String vtamName = null;
	private String wsimName = null;
	/**
	 * Each numeric field is a primitive with no initialiser, so it reads 0.0 until it is set; a
	 * stored zero and an unset value cannot be told apart.
	 */
	private double meanSec;
	private double medianSec;
	private double modeSec;
	private double highSec;
	/**
	 * The four percentile fields are separate values, and nothing here keeps them in order
	 * relative to each other or to the high value.
	 */
	private double perc95;
	private double perc90;
	private double perc80;
	private double perc70;
	/**
	 * The list starts empty rather than null, so getTestFlowList returns a usable list until
	 * setTestFlowList is given null.
	 */
	private List<TestFlow> testFlowList = new ArrayList<TestFlow>();
	private String outputType = null;
	private String itpEnterLog = null;
	private String baseLineLog = null;
	/**
	 * The report flag defaults to true, so a complete report is chosen unless a caller turns it
	 * off.
	 */
	private boolean completeReport = true;

	public double getPerc95() {
		return perc95;
	}

	public void setPerc95(double perc95) {
		this.perc95 = perc95;
	}

	public double getPerc90() {
		return perc90;
	}

	public void setPerc90(double perc90) {
		this.perc90 = perc90;
	}

	public double getPerc80() {
		return perc80;
	}

	public void setPerc80(double perc80) {
		this.perc80 = perc80;
	}

	public double getPerc70() {
		return perc70;
	}

	public void setPerc70(double perc70) {
		this.perc70 = perc70;
	}

	public double getMeanSec() {
		return meanSec;
	}

	public void setMeanSec(double meanSec) {
		this.meanSec = meanSec;
	}

	public double getMedianSec() {
		return medianSec;
	}

	public void setMedianSec(double medianSec) {
		this.medianSec = medianSec;
	}

	public double getModeSec() {
		return modeSec;
	}

	public void setModeSec(double modeSec) {
		this.modeSec = modeSec;
	}

	public double getHighSec() {
		return highSec;
	}

	public void setHighSec(double highSec) {
		this.highSec = highSec;
	}

	public String getVtamName() {
		return vtamName;
	}

	public void setVtamName(String vtamName) {
		this.vtamName = vtamName;
	}

	public String getWsimName() {
		return wsimName;
	}

	public void setWsimName(String wsimName) {
		this.wsimName = wsimName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceName() {
		return this.resourceName;
	}

	/**
	 * The field takes the caller's list reference itself, so later changes to that list show
	 * through here.
	 */
	public void setTestFlowList(List<TestFlow> testFlowList) {
		this.testFlowList = testFlowList;
	}

	/**
	 * The stored list is returned itself, so adding to the result changes this object's state.
	 */
	public List<TestFlow> getTestFlowList() {
		return testFlowList;
	}

	public void setOutputType(String outputType) {
		this.outputType = outputType;
	}

	public String getOutputType() {
		return outputType;
	}

	public void setItpEnterLog(String itpEnterLog) {
		this.itpEnterLog = itpEnterLog;
	}

	public String getItpEnterLog() {
		return itpEnterLog;
	}

	public void setBaseLineLog(String baseLineLog) {
		this.baseLineLog = baseLineLog;
	}

	public String getBaseLineLog() {
		return baseLineLog;
	}

	public void setCompleteReport(boolean completeReport) {
		this.completeReport = completeReport;
	}

	public boolean isCompleteReport() {
		return completeReport;
	}
}
