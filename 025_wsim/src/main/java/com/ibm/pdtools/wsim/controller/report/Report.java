/*
 * Represents one report tied by name to a project, schedule, scenario and, optionally, a cycle. It
 * also carries option fields and a list of (type, content) pairs. saveToXml writes the names and
 * options as attributes and writes each content string to its own file under the workspace path.
 * loadFromXml reads the attributes back and then reads every file in that same directory as a
 * pair. It builds the path from parentProjectName and getName, so those values must match between
 * save and load. getReport and setReport look pairs up by exact type string.
 */
package com.ibm.pdtools.wsim.controller.report;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.io.IStream;
import com.ibm.pdtools.wsim.model.net.Status;
import com.ibm.pdtools.wsim.model.util.DateHelper;
import com.ibm.pdtools.wsim.model.util.FilesUtility;
import com.ibm.pdtools.wsim.model.util.Pair;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Report extends BaseObject {
	
	

	public static final int REPORT_EVENT = 800;
	
	public static final String OPTION_DEBUG = "Debug";
	public static final String OPTION_RESPONES = "Response";
	public static final String OPTION_LIST = "List";
	public static final String OPTION_SUMMARY = "Summary";
	public static final String OPTION_RESOURCE = "Resource";
	public static final String OPTION_WORKLOAD = "Workload";
	
	
	
	/**
	 * These names default to "", so path building and XML attributes see text rather than null
	 * unless a setter stores null.
	 */
	private String parentProjectName = "";
	private String parentScheduleName = "";
	private String parentScheduleScenarioName = "";
	private String parnetScheduleScenarioCycleName = "";
	
	/*Reports are kept as pairs 
	 * Pair.a the report type
	 * Pair.b the report content
	 * 
	 * */
	private List<Pair> reportList = new ArrayList<Pair>();
	
	//Options
	private String applids = "";
	private Date startTime = null;
	private Date endTime = null;
	/**
	 * Starts at -100 and is always written as an attribute, even when never set.
	 */
	private int timeZone = -100;
	private boolean isMvs = false;
	private String mvsDs = "";

	/**
	 * Set to the construction time, then overwritten by the constructors that take a date and by
	 * loadFromXml.
	 */
	private Date generatedDate = new Date();


	public Report() {
		
	}
	
	public Report(String name, String desc) {
		super(name, desc);
		
	}

	/**
	 *Cycle level , Specific report for cycle/List (Cycle Report)
	 * @param name
	 * @param desc
	 */
	public Report(String name, String desc,
			String project, String schedule, String scenario,String cycle,
			Date d) {
		// Fills all four parent names, including the cycle.
		super(name, desc);
		this.parentProjectName = project;
		this.parentScheduleName = schedule;
		this.parentScheduleScenarioName = scenario;
		setGeneratedDate(d);
		this.parnetScheduleScenarioCycleName = cycle;
	}
	
	/**
	 *Scenario level, Specific report for scenario/List(Scenario Report)
	 * @param name
	 * @param desc
	 */
	public Report(String name, String desc,
			String project, String schedule, String scenario,
			Date d) {
		super(name, desc);
		this.parentProjectName = project;
		this.parentScheduleName = schedule;
		this.parentScheduleScenarioName = scenario;
		setGeneratedDate(d);
		// The cycle name is set to "" so that the saved attribute is empty rather than missing.
		this.parnetScheduleScenarioCycleName = "";
	}
	

	
	public ReturnValue load(IStream stream) {
		
		return null;
	}

	public ReturnValue save(IStream stream) {
		return null;
	}

	/**
	 * Writes startTime and endTime only when non-null, so loadFromXml leaves them null when they
	 * were never set. For example, with workspace "/ws", project "P1", report "R1" and type
	 * "Summary", the content goes to the file "R1_Summary" in "/ws/P1/Report/R1/", encoded with
	 * the platform default charset.
	 */
	public ReturnValue saveToXml(XmlNode self) {
		super.saveToXml(self);
		
		/*attribute */
		XmlHelper.addAttr(self, "parentProjectName", parentProjectName);
		XmlHelper.addAttr(self, "parentScheduleName", parentScheduleName);
		XmlHelper.addAttr(self, "parentScheduleScenarioName", parentScheduleScenarioName);
		XmlHelper.addAttr(self, "parnetScheduleScenarioCycleName", parnetScheduleScenarioCycleName);
		XmlHelper.addAttr(self, "generatedDate", DateHelper.dateToString(getGeneratedDate()));
		XmlHelper.addAttr(self, "applids", applids);
		XmlHelper.addAttr(self,"mvsDs", mvsDs);
		XmlHelper.addAttr(self, "isMvs", isMvs);
		if ( startTime !=null)
		XmlHelper.addAttr(self, "startTime", DateHelper.dateToString(startTime));
		if ( endTime !=null)
		XmlHelper.addAttr(self, "endTime", DateHelper.dateToString(endTime));
		XmlHelper.addAttr(self,"timeZone", timeZone);
		
		/*results, each written to its own file*/
		for (Pair p:reportList) {
			// Each save overwrites the file for each type in the list; files already in the
			// directory are not deleted here.
			FilesUtility.overWriteFile(new StringBuilder(String.valueOf(SystemUtility.getWSimWorkspacePath())).append("/")	
							.append(parentProjectName).append("/Report/").append(getName()).append("/").toString(), 
							new StringBuilder(String.valueOf(getName())).append("_").append((String) p.a).toString(), ((String) p.b).getBytes());
		}
		return ReturnValue.OK;
	}

	public ReturnValue loadFromXml(XmlNode self) {
		// Runs first so that getName holds the loaded name before the directory path is built
		// below.
		super.loadFromXml(self);
		
		setGeneratedDate(DateHelper.stringToDate(XmlHelper.getAttrString(self, "generatedDate"))); 
		parentProjectName = XmlHelper.getAttrString(self, "parentProjectName");
		parentScheduleName = XmlHelper.getAttrString(self, "parentScheduleName");
		parentScheduleScenarioName = XmlHelper.getAttrString(self, "parentScheduleScenarioName");
		parnetScheduleScenarioCycleName = XmlHelper.getAttrString(self, "parnetScheduleScenarioCycleName");
		applids = XmlHelper.getAttrString(self, "applids");
		mvsDs = XmlHelper.getAttrString(self,"mvsDs");
		isMvs = XmlHelper.getAttrBool(self, "isMvs");
		// Parses the times only when the attribute is present and non-empty; otherwise the current
		// values stay.
		if ( XmlHelper.getAttrString(self, "startTime")!=null&&XmlHelper.getAttrString(self, "startTime").length()>0)
		startTime = DateHelper.stringToDate(XmlHelper.getAttrString(self, "startTime"));
		if ( XmlHelper.getAttrString(self, "endTime")!=null&&XmlHelper.getAttrString(self, "endTime").length()>0)
		endTime = DateHelper.stringToDate(XmlHelper.getAttrString(self, "endTime"));
		timeZone = XmlHelper.getAttrInt(self,"timeZone");
		
		// Rebuilds the same directory path that saveToXml writes to, so each saved file is found
		// again.
		File reportLib = new File(new StringBuilder(String.valueOf(SystemUtility.getWSimWorkspacePath())).append("/").append(parentProjectName)
				.append("/Report/").append(getName()).append("/").toString());
		if ( reportLib.exists() && reportLib.isDirectory()) {
			File[] reports = reportLib.listFiles();
			for (File reportF : reports) {
				Pair p = new Pair();
				// The type is the text after the last underscore. For example, "R_1_Summary" gives
				// "Summary", so an underscore in the report name has no effect.
				p.a = reportF.getName().substring(reportF.getName().lastIndexOf("_") + 1, reportF.getName().length());
				p.b = new String(FilesUtility.readFile(reportF.getAbsolutePath()));
				// Adds to the current list without clearing it first.
				reportList.add(p);
			}
		}
		
		return ReturnValue.OK;
	}
	
	public ReturnValue importData(Status status) {
		return ReturnValue.OK; 
	}
	
	public Date getGeneratedDate() {
		return generatedDate;
	}

	public void setGeneratedDate(Date generatedDate) {
		this.generatedDate = generatedDate;
	}


	public String getParentProjectName() {
		return parentProjectName;
	}



	public void setParentProjectName(String parentProjectName) {
		this.parentProjectName = parentProjectName;
	}



	public String getParentScheduleName() {
		return parentScheduleName;
	}



	public void setParentScheduleName(String parentScheduleName) {
		this.parentScheduleName = parentScheduleName;
	}



	public String getParentScheduleScenarioName() {
		return parentScheduleScenarioName;
	}



	public void setParentScheduleScenarioName(String parentScheduleScenarioName) {
		this.parentScheduleScenarioName = parentScheduleScenarioName;
	}


	public String getParnetScheduleScenarioCycleName() {
		return parnetScheduleScenarioCycleName;
	}


	public void setParnetScheduleScenarioCycleName(String parnetScheduleScenarioCycleName) {
		this.parnetScheduleScenarioCycleName = parnetScheduleScenarioCycleName;
	}



	public String getDetails() {
		return "Report: " + getName() + ", description: " + getDescription();
	}

	public List<Pair> getReportList() {
		return reportList;
	}

	public void setReportList(List<Pair> reportList) {
		this.reportList = reportList;
	}



	public String getApplids() {
		return applids;
	}



	public void setApplids(String applids) {
		this.applids = applids;
	}



	public Date getStartTime() {
		return startTime;
	}



	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}



	public Date getEndTime() {
		return endTime;
	}



	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}



	public int getTimeZone() {
		return timeZone;
	}



	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}



	/**
	 * Returns the content of the first pair whose type matches exactly, or null if there is none.
	 */
	public String getReport(String type) {
		for (Pair p: reportList) {
			if (((String) p.a).equals(type))
				return (String) p.b;
		}
		return null;
	}
	
	/**
	 * Overwrites the content of the first pair with this type, or appends a new pair. Because of
	 * this, setReport alone never adds a second pair for the same type.
	 */
	public void setReport(String type, String report) {
		for (Pair p : reportList) {
			if ( ((String) p.a).equals(type)){
				p.b = report;
				return;
			}
		}
		// Not find a report before
		Pair p = new Pair(type,report);
		reportList.add(p);
	}



	public boolean isMvs() {
		return isMvs;
	}



	public void setMvs(boolean isMvs) {
		this.isMvs = isMvs;
	}



	public String getMvsDs() {
		return mvsDs;
	}



	public void setMvsDs(String mvsDs) {
		this.mvsDs = mvsDs;
	}
	
	
	
	
}
