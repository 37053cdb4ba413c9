/*
 * Holds the single ScheduleManager and turns XML replies from the host into schedule-level
 * objects. Each list method sends a request through a new MessageProvider, passing a request code
 * and the OK code it expects back. It then parses the returned string with Eclipse XMLMemento and
 * builds Schedule or TestCase objects from the child elements. getScheduleListByProject also
 * replaces the manager's stored name list, so that list follows the latest fetch. The two string
 * helpers parse replies already in hand, one into vtamName|wsimName pairs and the other into the
 * text of an output element.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.base.BaseObjectManager;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.xml.IXmlSaver;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class ScheduleManager extends BaseObjectManager<Schedule> implements IXmlSaver{

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
    "5655-I39: IBM Workload Simulator for z/OS and OS/390 " +
    "Copyright IBM Corp. 2012 All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or " +
    "disclosure restricted by GSA ADP Schedule Contract with " +
    "IBM Corp.";
	/**
	 * Built eagerly when the class loads; createInstance runs initialise only after the
	 * constructor has registered the manager.
	 */
	private static final ScheduleManager INSTANCE = createInstance();
	private ScheduleManager()
	{
		this.registerToManagers();
	}
	private static ScheduleManager createInstance() {
        ScheduleManager singleton = new ScheduleManager();
        singleton.initialise();		
        return singleton;
    }
	public static ScheduleManager getSingleton() {
        return INSTANCE;
    }

	@Override
	public String getManagerName() {
		return "ScheduleManager";
	}

	@Override
	public ReturnValue reload() {
		return null;
	}

	/**
	 * Passes the event id and payload unchanged to the base class's observer notification.
	 */
	public void notifyScenarioChanged(int eventid, Object data)
	{
		super.notifyAllObservers(eventid, data);
	}
	
	/**
	 * 根据项目获取Schedule列表
	 * @throws WorkbenchException
	 * @throws CommunicationException
	 */
	public List<Schedule> getScheduleListByProject(Project currentProject) throws WorkbenchException, CommunicationException {		
		
		List<Schedule> scheduleList = new ArrayList<Schedule>();
		List<String> nameList = new ArrayList<String>();
		
		MessageProvider msgProvider = new MessageProvider();
		// The project is the target of the request, and the reply is parsed as an XML document
		// whose root holds schedule elements.
		String scheduleXMLList = msgProvider.getListReturnMsg(currentProject, "schedule", Message.SCHEDULE_LIST, Message.SCHEDULE_LIST_OK);
		StringReader scheduleBuffReader = new StringReader(scheduleXMLList);
		XMLMemento root = XMLMemento.createReadRoot(scheduleBuffReader);
		
		IMemento[] scheduleTags = root.getChildren("schedule");
		if(scheduleTags != null && scheduleTags.length > 0) {
			for(IMemento scheduleTag : scheduleTags) {
				Schedule newSchedule =  new Schedule();
				String name=null;		
				// Each schedule element must carry name, description and type children, since
				// IMemento.getChild returns null for a missing child.
				name = scheduleTag.getChild("name").getTextData();
				newSchedule.setName(name);
				String desc = scheduleTag.getChild("description").getTextData();
				newSchedule.setDescription(desc);				
				String type = scheduleTag.getChild("type").getTextData();
				newSchedule.setType(type);
				scheduleList.add(newSchedule);
				
				nameList.add(name);
			}
		}
		
		// The collected names replace the manager's name list in reply order; with no schedule
		// elements the new list is empty.
		this.getSingleton().setObjectNameList(nameList);
		
		return scheduleList;
	}
	
	public String[] processResourceList(String xmlString) throws WorkbenchException
	{
		// Stays null when there is no resources element or it has no resource children, so callers
		// get null rather than an empty array.
		String[] resourceArray = null;
		StringReader resourceBuffReader = new StringReader(xmlString);
		XMLMemento resourceRoot = XMLMemento.createReadRoot(resourceBuffReader);
		IMemento[] resourcesTags = resourceRoot.getChildren("resources");
		if(resourcesTags != null && resourcesTags.length > 0) {
			// Only the first resources element is read; any later ones are ignored.
			IMemento[] resourceTags = resourcesTags[0].getChildren("resource");			
			if(resourceTags != null && resourceTags.length > 0) {
				resourceArray = new String[resourceTags.length];
				int i = 0;
				for(IMemento resourceTag : resourceTags) {
					// A resource with vtamName A01 and wsimName U1 becomes the string A01|U1.
					resourceArray[i] = (resourceTag.getChild("vtamName").getTextData() + "|" +resourceTag.getChild("wsimName").getTextData());
					i++;
				}
			}
		}
		return resourceArray;
	}
	
	/**
	 * 根据Schedule对象获取TestCase列表
	 * @throws WorkbenchException
	 * @throws CommunicationException
	 */
	public List<TestCase> getTestCaseListBySchedule(Schedule schedule) throws WorkbenchException, CommunicationException {		
		
		List<TestCase> testCaseList = new ArrayList<TestCase>();
		
		MessageProvider msgProvider = new MessageProvider();
		String testCaseXMLList = msgProvider.getListReturnMsg(schedule, "schedule", Message.SCHEDULE_LIST_TESTCASES, Message.SCHEDULE_LIST_TESTCASES_OK);
		StringReader testCaseBuffReader = new StringReader(testCaseXMLList);
		XMLMemento testCaseRoot = XMLMemento.createReadRoot(testCaseBuffReader);
		
		IMemento[] testCasesTags = testCaseRoot.getChildren("testFlow");
		if(testCasesTags != null && testCasesTags.length > 0) {
			for(IMemento testCasesTag : testCasesTags) {
				
				TestCase newTestcase =  new TestCase();	
				newTestcase.setName(testCasesTag.getChild("name").getTextData());
				
				String desc = testCasesTag.getChild("description").getTextData();
				String type = testCasesTag.getChild("type").getTextData();
				newTestcase.setType(type);
				// A description of NULL in any letter case, with or without surrounding spaces,
				// counts as absent and is left unset; other descriptions are stored trimmed, while
				// the name is stored exactly as received.
				if(!desc.trim().equalsIgnoreCase("NULL")) {
					newTestcase.setDescription(desc.trim());	
				}				
				testCaseList.add(newTestcase);
			}
		}
		return testCaseList;
	}
	
	public String getOutputText(String xmlString) throws WorkbenchException
	{
		StringReader buffReader = new StringReader(xmlString);
		XMLMemento root = XMLMemento.createReadRoot(buffReader);		
		// Returns the text of the first output child of the root.
		IMemento text =root.getChild("output");
		
		return text.getTextData();
	}
}
