/*
 * Holds a test cycle's type, its test flows and a test value, on top of the name and description
 * passed to BaseObject. The message providers read these fields to build requests, and
 * TestCycleManager fills them from parsed replies.
 */
package com.ibm.pdtools.wsim.controller.testcycle;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.controller.schedule.TestFlow;
import com.ibm.pdtools.wsim.model.io.IStream;
import com.ibm.pdtools.wsim.model.util.ReturnValue;

import java.util.ArrayList;
import java.util.List;

public class TestCycle extends BaseObject {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for "
			+ "z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String TYPE_CPIC = "CPIC";
	public static final String TYPE_VTAMAPPL = "VTAMAPPL";

	/**
	 * Starts as an empty list, but setTestFlowList stores the caller's reference without copying
	 * it, and that reference may be null.
	 */
	private List<TestFlow> testFlowList = new ArrayList <TestFlow> ();
	private String type = "";
	private String test = null;

	public TestCycle() {
	}

	public TestCycle(String name, String desc) {
		super(name, desc);
	}

	/**
	 * Neither load nor save reads or writes the stream; both return null.
	 */
	public ReturnValue load(final IStream stream) {
		return null;
	}

	public ReturnValue save(final IStream stream) {
		return null;
	}

	@Override
	public String getDetails() {
		return null;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setTestFlowList(final List<TestFlow> testFlowList) {
		this.testFlowList = testFlowList;
	}

	public List<TestFlow> getTestFlowList() {
		return testFlowList;
	}

	public void setTest(final String test) {
		this.test = test;
	}

	public String getTest() {
		return test;
	}
}
