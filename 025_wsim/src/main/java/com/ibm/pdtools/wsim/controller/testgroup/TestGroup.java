/*
 * Holds one test group: a name and description from the base object, an ordered list of test case
 * names, a type string, and a list of TestCase objects that callers set and read. saveToXml and
 * loadFromXml let the base class handle its attributes first, then write or read the names list
 * and the type as attributes of the same node. The TestCase list is not part of the XML round
 * trip.
 */
package com.ibm.pdtools.wsim.controller.testgroup;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.model.io.IStream;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class TestGroup extends BaseObject {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String TYPE_CPIC = "CPIC";
	public static final String TYPE_VTAMAPPL = "VTAMAPPL";

	private List<String> testCaseNames = new ArrayList<String>();
	private List<TestCase> testCaseList = new ArrayList<TestCase>();

	/**
	 * Starts empty. Only loadFromXml replaces a missing or empty value with TYPE_CPIC; setType
	 * stores whatever it is given, null included.
	 */
	private String type = "";

	public TestGroup() {

	}

	public TestGroup(String name, String desc) {
		super(name, desc);
	}

	public ReturnValue load(IStream stream) {
		return null;
	}

	public ReturnValue save(IStream stream) {
		return null;
	}

	@Override
	public ReturnValue saveToXml(XmlNode self) {
		super.saveToXml(self);
		self.addAttrStrings("TestCaseNames", testCaseNames);
		self.addAttr("type", type);
		return ReturnValue.OK;
	}

	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		super.loadFromXml(self);
		testCaseNames = XmlHelper.getAttrStrings(self, "TestCaseNames");
		type = XmlHelper.getAttrString(self, "type");
		// For example, an element with no "type" attribute, or with type="", loads as "CPIC".
		if (type==null || type.length()<1) {
			type = TYPE_CPIC;
		}
		return ReturnValue.OK;
	}

	@Override
	public String getDetails() {
		return null;
	}

	/**
	 * Returns the live field, not a copy, so a caller's edits change what saveToXml writes next.
	 */
	public List<String> getTestCaseNames() {
		return testCaseNames;
	}

	public void setTestCaseNames(List<String> testCaseNames) {
		this.testCaseNames = testCaseNames;
	}

	/**
	 * The scan ignores case, so adding "tc1" when "TC1" is present returns false and leaves the
	 * list unchanged. Otherwise the name is appended and add's result is returned. A null argument
	 * matches nothing and is appended.
	 */
	public boolean addTestCaseName(String testCaseName) {
		for (String name : testCaseNames) {
			if (name.equalsIgnoreCase(testCaseName))
				return false;
		}
		return testCaseNames.add(testCaseName);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTestCaseList(List<TestCase> testCaseList) {
		this.testCaseList = testCaseList;
	}

	public List<TestCase> getTestCaseList() {
		return testCaseList;
	}
}
