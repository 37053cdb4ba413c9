/*
 * Holds one resource's two names and the test flows to run against it; the create-schedule request
 * writes a resource element for each tree that has flows.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import java.util.ArrayList;
import java.util.List;

public class ResourceTree 
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " + "5655-I39" + ": Acme Workload Simulator for z/OS and OS/390 "
	+ "Copyright Acme Inc. 2012 All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or "
    + "disclosure restricted by GSA ADP Schedule Contract with "
    + "Acme Inc.";
	
	private String vtamName;
	private String wsimName;
	/**
	 * Package-visible and starts empty. getTestFlowList returns this same list, so changes made
	 * through it alter the tree.
	 */
	List<TestFlow> testFlowList = new ArrayList<TestFlow>();
	
	public void setVtamName(String vtamName) {
		this.vtamName = vtamName;
	}
	public String getVtamName() {
		return vtamName;
	}
	public List<TestFlow> getTestFlowList() {
		return testFlowList;
	}
	public void setTestFlowList(List<TestFlow> testFlowList) {
		this.testFlowList = testFlowList;
	}
	public void setWsimName(String wsimName) 
	{
		this.wsimName = wsimName;
	}
	public String getWsimName() 
	{
		return wsimName;
	}
}
