/*
 * Gathers string constants whose values spell out their own field names, so code on either side of
 * an exchange can name the same keys from one place. Every field is a public static final String,
 * and the class keeps no state.
 */
package com.ibm.pdtools.wsim.controller.communication;

public class CommonComTags 
{  
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Vendor: Example Workload Product Copyright Example Vendor Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * Keys for an item's generic attributes. Changing a value changes every key built from it,
	 * while renaming a field leaves the keys untouched.
	 */
	public static final String 	name = "name";
	public static final String 	description = "description";
	public static final String 	testFlow = "testFlow";
	public static final String 	test = "test";
	public static final String 	type = "type";
	
	/**
	 * Keys that identify projects, resources, data sets, test cases, groups, cycles and schedules.
	 */
	public static final String 	projectName="projectName";	
	public static final String	resource = "resource";
	public static final String	vtamName = "vtamName";	
	public static final String	wsimName = "wsimName";
	public static final String  project = "project";
	public static final String 	userName = "userName";
	public static final String 	traceDataSet = "traceDataSet";
	public static final String 	logDataSet = "logDataSet";
	public static final String  testCase = "testCase";
	public static final String  appRec="appRec";
	public static final String  resourceName="resourceName";
	public static final String  testGroup = "testGroup";
	public static final String  groupName = "groupName";
	public static final String  testCycle="testCycle";
	public static final String  schedule = "schedule";
	
	/**
	 * Keys for response-time statistics; the perc fields name the fixed percentile levels 95, 90,
	 * 80 and 70.
	 */
	public static final String responseTime = "responseTime";
	public static final String mean = "mean";
	public static final String median = "median";
	public static final String mode = "mode";
	public static final String high = "high";
	public static final String outputType = "outputType";
	public static final String output = "output";
	public static final String percentile = "percentile";
	public static final String perc95 = "perc95";
	public static final String perc90 = "perc90";
	public static final String perc80 = "perc80";
	public static final String perc70 = "perc70";
}
