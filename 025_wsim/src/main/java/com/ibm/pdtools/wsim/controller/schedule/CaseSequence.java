/*
 * Records one test case's place in a time line's sequence: the case's name and id, its sequence
 * number, and the id of the time line that owns it. saveToXml and loadFromXml write and read the
 * same four attributes on the node, then hand the node to the base class. getTestCase turns the
 * stored id into a TestCase through the TestCaseManager singleton.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.UniqueID;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

/**
 * CaseSequence is one case placed at a position
 * in the sequence of a time line.
 */
public class CaseSequence extends BaseObject {

	private String    casename;  
	private UniqueID caseid;     
	private int      position;  //this is the sequence number
	/**
	 * Starts as a fresh UniqueID, so it is non-null before loadFromXml or the setter replaces it.
	 */
	private UniqueID parentTimeLineID = new UniqueID();   
	
	
	public CaseSequence() {
		// Every new instance starts with this fixed inherited name.
		setName("CaseSequenceItem");		
	}
	
	public String getCasename() {
		return casename;
	}
	public void setCasename(String casename) {
		this.casename = casename;
	}
	public UniqueID getCaseid() {
		return caseid;
	}
	public void setCaseid(UniqueID caseid) {
		this.caseid = caseid;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	@Override
	public ReturnValue saveToXml(XmlNode self) {
		self.addAttr("casename",  casename);
		// caseid must be set before saving, because its toString is called directly.
		self.addAttr("caseid",    caseid.toString());
		self.addAttr("position",  position);
		self.addAttr("parentTimeLineID", getParentTimeLineID());
		return super.saveToXml(self);
	}
	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		setCasename (self.getAttrString("casename"));
		setCaseid   (UniqueID.createFromString(self.getAttrString("caseid")));
		setPosition (self.getAttrInt("position"));
		setParentTimeLineID(self.getAttrUniqueID("parentTimeLineID"));
		return super.loadFromXml(self);
	}

	/**
	 * @return the parentTimeLineID
	 */
	public UniqueID getParentTimeLineID() {
		return parentTimeLineID;
	}

	/**
	 * @param parentTimeLineID the parentTimeLineID to set
	 */
	public void setParentTimeLineID(UniqueID parentTimeLineID) {
		this.parentTimeLineID = parentTimeLineID;
	}
	public TestCase getTestCase() {
		// The lookup uses only the id, not casename, and what comes back for an unknown id depends
		// on TestCaseManager.
		return TestCaseManager.getSingleton().getManagedObject(getCaseid());
	}
	
}
