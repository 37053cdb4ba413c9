/*
 * Holds what a create-schedule request sends: the type, the resource trees and eight response-time
 * and percentile values, with the name and description kept by the base class.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedule class is an object of type schedule.
 * Schedule class contains List of ResourceTree values to which it can
 * be run against
 */
public class Schedule extends BaseObject {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " + "5655-I39" + ": Acme Workload Simulator for z/OS and OS/390 "
	+ "Copyright Acme Inc. 2012 All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or "
    + "disclosure restricted by GSA ADP Schedule Contract with "
    + "Acme Inc.";
	
	/**
	 * Named type values; setType does not check against them, so any string may be stored.
	 */
	public static final String TYPE_CPIC = "CPIC";
	public static final String TYPE_VTAMAPPL = "VTAMAPPL";
	
	/**
	 * Stays null until setType is called.
	 */
	private String type = null;
	/**
	 * Starts empty. getResourceTree returns this live list and setResourceTree replaces it, so
	 * callers may add trees in place.
	 */
	private List<ResourceTree> resourceTree = new ArrayList<ResourceTree>();
	/**
	 * All eight values default to 0.0, which CreateScheduleMessageProvider treats as unset and
	 * leaves out of the request. For example, perc95 0.0 and perc90 1.5 send only perc90.
	 */
	private double meanSec;
	private double medianSec;
	private double modeSec;
	private double highSec;
	private double perc95;
	private double perc90;
	private double perc80;
	private double perc70;
	
	public Schedule() {
		
	}
	
	// Alternative constructor with just the name and description
	public Schedule( String name, String desc )
	{
		// Passes the name and description to the base object; type stays null and every value
		// stays 0.
		super( name, desc );		
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMeanSec(double meanSec) {
		this.meanSec = meanSec;
	}

	public double getMeanSec() {
		return meanSec;
	}

	public void setMedianSec(double medianSec) {
		this.medianSec = medianSec;
	}

	public double getMedianSec() {
		return medianSec;
	}

	public void setModeSec(double modeSec) {
		this.modeSec = modeSec;
	}

	public double getModeSec() {
		return modeSec;
	}

	public void setHighSec(double highSec) {
		this.highSec = highSec;
	}

	public double getHighSec() {
		return highSec;
	}

	public void setPerc95(double perc95) {
		this.perc95 = perc95;
	}

	public double getPerc95() {
		return perc95;
	}

	public void setPerc90(double perc90) {
		this.perc90 = perc90;
	}

	public double getPerc90() {
		return perc90;
	}

	public void setPerc80(double perc80) {
		this.perc80 = perc80;
	}

	public double getPerc80() {
		return perc80;
	}

	public void setPerc70(double perc70) {
		this.perc70 = perc70;
	}

	public double getPerc70() {
		return perc70;
	}

	public void setResourceTree(List<ResourceTree> resourceTree) {
		this.resourceTree = resourceTree;
	}

	public List<ResourceTree> getResourceTree() {
		return resourceTree;
	}
}
