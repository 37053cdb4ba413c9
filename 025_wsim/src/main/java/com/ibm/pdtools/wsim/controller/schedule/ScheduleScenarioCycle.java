/*
 * Records one cycle of a scenario: its status code, dates, cycle number and the names of the
 * project, schedule and scenario it belongs to. The status codes are spaced so that
 * ScheduleScenario can take the lowest code among its cycles as the scenario status.
 * getCurrentStatusString maps a code to ScheduleScenario's string constants. The parent names
 * locate the cycle's files: the raw report is stored as Name_Original in the workspace folder
 * Project/Schedule/ScheduleName/Scenario/ScenarioName. XML save and load handle the parent names,
 * status and dates in addition to the BaseObject fields.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.util.DateHelper;
import com.ibm.pdtools.wsim.model.util.FilesUtility;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.IXmlSaver;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

public class ScheduleScenarioCycle  extends BaseObject implements IXmlSaver{
	public static final int STOPPED = 30;//请求停止 STOPPED
	public static final int FINISHED = 20;//项目完成 FINISHED
	public static final int RUNNING = 10;//项目运行中 RUNNING
	public static final int INITAL =0;//初始状态 INITAL
	
	/**
	 * New cycles start at INITAL, the lowest code, which keeps the scenario at INITAL until every
	 * one of its cycles has moved on.
	 */
	private int currentStatus=INITAL;
	private String parentProjectName="";
	private String parentScheduleName="";
	private String parentScenarioName="";
	private int cycleNo;
	private Date createDate=null;
	private Date endDate=null;
	
	


	/**
	 * The parent names and cycle number are set here and have no setters, so after construction
	 * only loadFromXml changes the parent names.
	 */
	public ScheduleScenarioCycle( String name,String desc,String parentProjectName, String parentScheduleName,String parentScenarioName,int cycleNo) {
		super();	
		this.setName(name);
		this.setDescription(desc);
		this.parentProjectName=parentProjectName;
		this.parentScheduleName=parentScheduleName;
		this.parentScenarioName=parentScenarioName;
		this.cycleNo=cycleNo;
		
	}



	public ScheduleScenarioCycle() {
	}



	public ReturnValue saveToXml(XmlNode self) {
		
		XmlHelper.addAttr(self, "parentProjectName",parentProjectName);
		XmlHelper.addAttr(self, "parentScheduleName",parentScheduleName);
		XmlHelper.addAttr(self, "parentScenarioName",parentScenarioName);
		XmlHelper.addAttr(self, "currentStatus",currentStatus);
		XmlHelper.addAttr(self, "createDate", DateHelper.dateToString(getCreateDate()));
		XmlHelper.addAttr(self, "endDate", DateHelper.dateToString(getEndDate()));
		return super.saveToXml(self);
	}
	
	public ReturnValue loadFromXml(XmlNode self){
		
		super.loadFromXml(self);
		parentProjectName= XmlHelper.getAttrString(self, "parentProjectName");
		parentScheduleName=XmlHelper.getAttrString(self, "parentScheduleName");
		parentScenarioName=XmlHelper.getAttrString(self, "parentScenarioName");	
		// The status is read back as the raw integer, so a code outside the four constants
		// survives loading.
		currentStatus=XmlHelper.getAttrInt(self, "currentStatus");
		if(!XmlHelper.getAttrString(self, "createDate").equals(""))
			setCreateDate(DateHelper.stringToDate(XmlHelper.getAttrString(self, "createDate")));
	       if(!XmlHelper.getAttrString(self, "endDate").equals(""))
			setEndDate(DateHelper.stringToDate(XmlHelper.getAttrString(self, "endDate")));
		return ReturnValue.OK;
	}



	public Date getCreateDate() {
		return createDate;
	}



	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}



	public Date getEndDate() {
		return endDate;
	}



	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}



	public String getParentProjectName() {
		return parentProjectName;
	}



	public String getParentScheduleName() {
		return parentScheduleName;
	}



	public String getParentScenarioName() {
		return parentScenarioName;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	public String getCurrentStatusString()
	{
		switch (currentStatus) {
		case ScheduleScenarioCycle.RUNNING:
			return ScheduleScenario.RUNNING;
		case ScheduleScenarioCycle.FINISHED:
			return ScheduleScenario.FINISHED;
		case ScheduleScenarioCycle.STOPPED:
			return ScheduleScenario.STOPPED;
		case ScheduleScenarioCycle.INITAL:
			return ScheduleScenario.INITAL;
		default:
			// An unknown code reads INITAL here, whereas ScheduleScenario.getCurrentStatus reports
			// an unknown lowest code as STOPPED.
			return ScheduleScenario.INITAL;
		}
	}
	
	public void setCurrentStatus(int currentStatus) {
		 this.currentStatus=currentStatus;
	}

	public int getCycleNo() {
		return cycleNo;
	}

	
	public void writeOrintialReport(ByteArrayOutputStream saveReport) {
		
		// A null stream writes nothing; otherwise the stream's whole byte content becomes the
		// Name_Original file.
		if(saveReport!=null)
		{
			FilesUtility.overWriteFile(SystemUtility.getWSimWorkspacePath()+"/"+this.parentProjectName+"/Schedule/"+this.getParentScheduleName()+"/Scenario/"+this.getParentScenarioName(),
					this.getName()+"_Original", saveReport.toByteArray());
		}

		
	}
	public File getOrintialFile()
	{
		File oReportFile=new File(SystemUtility.getWSimWorkspacePath()+"/"+this.parentProjectName+"/Schedule/"+this.getParentScheduleName()+"/Scenario/"+this.getParentScenarioName(),
				this.getName()+"_Original");
		// Returns null when no report file exists, so callers must check before reading.
		if(oReportFile.exists())
		  return oReportFile;
		return null;
	}
}
