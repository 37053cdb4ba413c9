/*
 * Represents one run scenario of a schedule as an ordered list of cycles, plus dates, progress and
 * the names of reports already produced. Its status is derived from the cycles: getCurrentStatus
 * takes the lowest numeric cycle status and maps it to one of the string constants declared here.
 * saveToXml writes the dates, name, description and progress as attributes, the cycles under a
 * cycles child and each report name as a ReportItem child, and loadFromXml reads the same layout
 * back. The schedule and project references and cycleNum are not written.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.model.util.DateHelper;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.xml.IXmlSaver;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlHelperT;
import com.ibm.pdtools.wsim.model.xml.XmlNode;
import com.ibm.pdtools.wsim.model.xml.XmlNodeFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ScheduleScenario  implements IXmlSaver{
	public static final String FINISHED = "FINISHED";//项目完成 FINISHED
	public static final String STOPPED = "STOPPED";//请求停止 STOPPED
	public static final String RUNNING = "RUNNING";//项目运行中 RUNNING
	public static final String INITAL = "INITAL";//初始状态 INITAL
	
	public static final int  RUNNING_EVENT=400;
	
	private Date createDate=null;
	private Date endDate=null;
	private String name="";
	private String description="";
	private Schedule schedule=null;
	private   List<ScheduleScenarioCycle> cycleList=new ArrayList<ScheduleScenarioCycle>();

	private  List<String>  generatedReportNameList=new  ArrayList<String>();//已经生成的报告名称列表
	
    private int  progress=0;
    
	private Project prj;
	public Integer cycleNum=0;
   public	 ScheduleScenario()
	{
		
	}

	public ReturnValue saveToXml(XmlNode self) {

		// DateHelper turns the dates into strings here; when loadFromXml finds an empty date
		// string it skips parsing and the date stays null.
		XmlHelper.addAttr(self, "createDate", DateHelper.dateToString(getCreateDate()));
		XmlHelper.addAttr(self, "name",getName());
		XmlHelper.addAttr(self, "description",getDescription());
		XmlHelper.addAttr(self, "endDate", DateHelper.dateToString(getEndDate()));
		XmlHelper.addAttr(self, "progress",this.getProgress());
		XmlHelper.addChildrenIXmlSaverList(self, "cycles", cycleList);
		for(String s:this.getGeneratedReportNameList())
		{
			XmlNode  n= XmlNodeFactory.create("ReportItem");
			XmlHelper.addAttr(n, "name", s);
			self.addChild(n);
		}
		return ReturnValue.OK;
	}
	
	public ReturnValue loadFromXml(XmlNode self){
		setProgress(XmlHelper.getAttrInt(self, "progress"));


		setName(XmlHelper.getAttrString(self, "name"));
		setDescription(XmlHelper.getAttrString(self, "description"));
       if(!XmlHelper.getAttrString(self, "createDate").equals(""))
		setCreateDate(DateHelper.stringToDate(XmlHelper.getAttrString(self, "createDate")));
       if(!XmlHelper.getAttrString(self, "endDate").equals(""))
		setEndDate(DateHelper.stringToDate(XmlHelper.getAttrString(self, "endDate")));
		// Report names are appended to the current list rather than replacing it, so names already
		// in the object are kept.
		List<?> l=self.getChildren("ReportItem");
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			  XmlNode node = (XmlNode) iterator.next();
			  getGeneratedReportNameList().add(XmlHelper.getAttrString(node, "name"));
		}

		// The loaded cycles, by contrast, replace the existing list.
		cycleList = XmlHelperT.create(ScheduleScenarioCycle.class).getChildrenIXmlSaverList(self, "cycles");
		
		return ReturnValue.OK;
		}
	
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public  List<String> getGeneratedReportNameList() {
		return generatedReportNameList;
	}

	public void setGeneratedReportNameList(List<String> generatedReportNameList) {
		this.generatedReportNameList = generatedReportNameList;
	}
	
	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public String getCurrentStatus() {
		
		// the scenario status follows the least advanced of its cycles
		if(cycleList.size()>0)
		{
			// Starts above each defined status code, so the first cycle lowers it; with no cycles
			// this block is skipped and the method reports STOPPED.
			int status=1000000;
			for (Iterator iterator = cycleList.iterator(); iterator.hasNext();) {
				ScheduleScenarioCycle cycle = (ScheduleScenarioCycle) iterator.next();
				if(cycle.getCurrentStatus()<status)
				{
					status = cycle.getCurrentStatus();
				}
				
			}
			
			
			// The codes rise INITAL 0, RUNNING 10, FINISHED 20, STOPPED 30, so cycles at RUNNING
			// and FINISHED give a minimum of 10 and the scenario reads RUNNING; an unrecognised
			// code reads STOPPED.
			switch (status) {
			case ScheduleScenarioCycle.RUNNING:
				return RUNNING;
			case ScheduleScenarioCycle.FINISHED:
				return FINISHED;
			case ScheduleScenarioCycle.STOPPED:
				return STOPPED;
			case ScheduleScenarioCycle.INITAL:
				return INITAL;
			default:
				return STOPPED;
			}
		}
		else 
			return STOPPED;
	}

	public void setCurrentStatus(String currentStatus) {
	}

	public Schedule getSchedule() {
		return schedule;
	}
	
	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public List<ScheduleScenarioCycle> getCycleList()
	{
		return cycleList;
	}
	
	public void setCycleList(List<ScheduleScenarioCycle> cycleList)
	{
		this.cycleList= cycleList;
	}
	
	public boolean addCycle(ScheduleScenarioCycle cycle)
	{
		// A null list is recreated and the cycle is added without the duplicate check.
		if(cycleList==null)
		{
			cycleList = new ArrayList<ScheduleScenarioCycle>();
			return cycleList.add(cycle);
		}
		for(ScheduleScenarioCycle c:cycleList)
		{
			// Names are compared case-sensitively, and a match rejects the add with false; a null
			// cycle skips the check and is appended.
			if(cycle!=null && c.getName().equals(cycle.getName()))
				return false;
		}
		return cycleList.add(cycle);
	}
	
	
	
	public ScheduleScenarioCycle getLastCycle()
	{
		// The last cycle is the one at the end of the list, where addCycle appends; an empty list
		// gives null.
		if(cycleList.size()==0)
			return null;
		else 
			return cycleList.get(cycleList.size()-1);
	}

	public boolean  deleteCycleByName(String name)
	{
		if(cycleList==null||cycleList.size()<0)
			return false;
		for (int i=0;i<cycleList.size();i++) {
			  ScheduleScenarioCycle cycle = cycleList.get(i);
			  // Matching here ignores case, unlike addCycle, and only the first match is removed;
			  // with cycles A and a in that order, deleting a removes A.
			  if(cycle.getName().equalsIgnoreCase(name))
			  {
				  cycleList.remove(i);
				  return true;
			  }
			  
		
		}
		return false;
	}

}
