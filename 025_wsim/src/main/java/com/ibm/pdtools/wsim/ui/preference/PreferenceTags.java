/*
 * Holds the XML element names for the server configuration update message: server names the root,
 * and the other six name the child elements that WSimConfigMessageProvider fills from indexes 0 to
 * 5 of its field array, in the order listed here.
 */
package com.ibm.pdtools.wsim.ui.preference;

public class PreferenceTags {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static final String server = "server";
	public static final String wSIMConfig = "wSIMConfig";
	
	public static final String displayMonitorVTAMAppName = "displayMonitorVTAMAppName";
	public static final String wSIMLoadLib = "wSIMLoadLib";
	public static final String workDatasetsHLI = "workDatasetsHLI";
	public static final String vTamNameModel = "vTamNameModel";
	public static final String wSimNameModel = "wSimNameModel";
	public static final String numSubStartValue = "numSubStartValue";

}
