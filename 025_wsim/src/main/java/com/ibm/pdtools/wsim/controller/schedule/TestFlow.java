/*
 * Holds a schedule user's flow settings and its ordered list of time lines, which are serialized
 * as "timeLines" children of the flow's XML node. Time lines are found and removed by name through
 * linear scans, which assume unique names that are only asserted on add. The owning user is a
 * back-reference set by the constructor and is never saved, so a loaded flow keeps whatever owner
 * it already had.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.xml.XmlHelperT;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulates a test-flow of a schedule user. Contains a list of
 * uniquely named time lines.
 */
public class TestFlow extends BaseObject {

	private String flowName = null;
	private String flowType = null;
	private String vtamName = null;
	private String wsimName = null;
	private List<TimeLine> timeLines = new ArrayList<TimeLine>();
	private ScheduleUser user = null;
	/**
	 * Used when a saved node has no sectionNumber attribute, because loadFromXml passes the
	 * current value as the fallback.
	 */
	private int sectionNumber = 10;

	public TestFlow(){

	}

	public TestFlow(ScheduleUser user){
		setUser(user);
	}

	/////////////////////////

	@Override
	public ReturnValue saveToXml(XmlNode self) {
		// A null name or type writes no attribute, and loads back as null.
		if (flowName != null)
			self.addAttr("flowName", flowName);
		if (flowType != null)
			self.addAttr("flowType", flowType);
		if (vtamName != null)
			self.addAttr("vtamName", vtamName);
		if (wsimName != null)
			self.addAttr("wsimName", wsimName);
		// Written unconditionally, unlike the four names above.
		self.addAttr("sectionNumber", sectionNumber);
		self.addChildrenIXmlSaverList("timeLines", timeLines);
		return super.saveToXml(self);
	}

	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		flowName = self.getAttrString("flowName", null);
		flowType = self.getAttrString("flowType", null);
		vtamName = self.getAttrString("vtamName", null);
		wsimName = self.getAttrString("wsimName", null);
		sectionNumber = self.getAttrInt("sectionNumber", sectionNumber);
		// Replaces the list with a newly built one, so references obtained earlier from
		// getTimeLines do not see the loaded items.
		timeLines = XmlHelperT.create(TimeLine.class).getChildrenIXmlSaverList(self, "timeLines");
		return super.loadFromXml(self);
	}

	public List<TimeLine> getTimeLines() {
		return timeLines;
	}
	public void setTimeLines(List<TimeLine> timeLines) {
		this.timeLines = timeLines;
	}
	/**
	 * Compares each time line's name with equals, so a time line with a null name makes this
	 * throw; a null argument never matches.
	 */
	public boolean checkTimeLineExist(String name){
		Iterator<TimeLine> iterator = getTimeLines().iterator();
		while(iterator.hasNext()){
			TimeLine t = iterator.next();
			if(t.getName().equals(name)){
				return true;
			}
		}
		return false;
	}

	public ReturnValue addTimeLine(TimeLine t){
		// With assertions disabled, a duplicate name is appended anyway, and getTimeLine then
		// returns only the first of the two.
		assert checkTimeLineExist(t.getName()) == false;
		timeLines.add(t);
		return ReturnValue.OK;
	}

	public TimeLine getTimeLine(String name){
		for(TimeLine t: getTimeLines()){
			if(t.getName().equals(name)){
				return t;
			}
		}
		return null;
	}

	public ReturnValue removeTimeLine(TimeLine t){
		// List.remove uses equals and drops only the first occurrence; an absent item leaves the
		// list unchanged.
		getTimeLines().remove(t);
		return ReturnValue.OK;
	}

	/**
	 * Returns OK whether or not a time line of that name was found.
	 */
	public ReturnValue removeTimeLine(String name){
		TimeLine r = getTimeLine(name);
		if(r != null){
			removeTimeLine(r);
		}
		return ReturnValue.OK;
	}




	public ScheduleUser getUser() {
		return user;
	}
	public void setUser(ScheduleUser user) {
		this.user = user;
	}
	public int getSectionNumber() {
		return sectionNumber;
	}
	public void setSectionNumber(int sectionNumber) {
		this.sectionNumber = sectionNumber;
	}
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
	public String getFlowName() {
		return flowName;
	}
	public void setFlowType(String flowType) {
		this.flowType = flowType;
	}
	public String getFlowType() {
		return flowType;
	}
	public void setVtamName(String vtamName) {
		this.vtamName = vtamName;
	}
	public String getVtamName() {
		return vtamName;
	}
	public void setWsimName(String wsimName) {
		this.wsimName = wsimName;
	}
	public String getWsimName() {
		return wsimName;
	}

}
