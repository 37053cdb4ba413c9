/*
 * Turns a Schedule into the XML text of a create-schedule request and reads the server's XML reply
 * back into a status string. processRequest builds a memento rooted at schedule with the action
 * code, name, description, type, the active project's name, one resource element per resource tree
 * that has test flows, and the response-time and percentile values, then serialises it.
 * processResponse parses a reply and returns "OK", a failure text with the server's message, or
 * null when the reply is for another action or has an unexpected status.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class CreateScheduleMessageProvider extends MessageProvider
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " + "5655-I39" + ": Acme Workload Simulator for z/OS and OS/390 "
	+ "Copyright Acme Inc. 2012 All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or "
    + "disclosure restricted by GSA ADP Schedule Contract with "
    + "Acme Inc.";

	@Override
	public String processRequest(Object obj)
	{
		// The argument must be a Schedule; any other type throws ClassCastException.
		Schedule schedule = (Schedule)obj;
		XMLMemento scheduleRoot = XMLMemento.createWriteRoot("schedule");

		//Add actionCode (127: create schedule request)
		IMemento actionCode = scheduleRoot.createChild("actionCode");
		actionCode.putTextData(Integer.toString(Message.SCHEDULE_CREATE));
		//Add schedule name
		IMemento schName = scheduleRoot.createChild("name");
		schName.putTextData(schedule.getName());
		//Add Schedule description
		if(schedule.getDescription() != null)
		{
			IMemento schedDesc = scheduleRoot.createChild("description");
			schedDesc.putTextData(schedule.getDescription());
		}
		else
		{
			// An empty description element is still added, so the request always has one, even
			// when the schedule has no description.
			scheduleRoot.createChild("description");
		}
		//Add type
		IMemento type = scheduleRoot.createChild("type");
		type.putTextData(schedule.getType());
		//Add projectName
		String projectName = ActiveProjectManager.getSingleton().getActiveProject().getName();
		IMemento project = scheduleRoot.createChild("projectName");
		project.putTextData(projectName);
		List<ResourceTree> resourceList = schedule.getResourceTree();
		if(resourceList.size() > 0)
		{
			for(ResourceTree resource: resourceList)
			{
				List<TestFlow> testFlowList = resource.getTestFlowList();
				// Resource trees with no test flows are left out entirely, so a schedule whose
				// trees are all empty sends no resource element.
				if(testFlowList.size() > 0)
				{
					IMemento resourceRoot = scheduleRoot.createChild("resource");
					IMemento vtamApplRoot = resourceRoot.createChild("vtamName");
					vtamApplRoot.putTextData(resource.getVtamName());
					IMemento wsimName = resourceRoot.createChild("wsimName");
					wsimName.putTextData(resource.getWsimName());
					for(TestFlow test: testFlowList)
					{
						// Each flow becomes a testFlow child holding its type, name and
						// description, in list order.
						IMemento testRoot = resourceRoot.createChild("testFlow");
						IMemento testType = testRoot.createChild("test");
						testType.putTextData(test.getFlowType());
						IMemento testName = testRoot.createChild("name");
						testName.putTextData(test.getName());
						IMemento testDesc = testRoot.createChild("description");
						testDesc.putTextData(test.getDescription());
					}
				}
				
			}
		}
		
		// The responseTime and percentile containers are always written, but a value of zero
		// counts as unset and is left out. For example, meanSec 2.5 and medianSec 0 produce only a
		// mean child with the text 2.5.
		IMemento responseTime = scheduleRoot.createChild("responseTime");
		if(schedule.getMeanSec()  != 0)
		{
			IMemento meanSec = responseTime.createChild("mean");
			meanSec.putTextData(String.valueOf(schedule.getMeanSec()));
		}
		if(schedule.getMedianSec()  != 0)
		{
			IMemento medianSec = responseTime.createChild("median");
			medianSec.putTextData(String.valueOf(schedule.getMedianSec()));
		}
		if(schedule.getModeSec()  != 0)
		{
			IMemento modeSec = responseTime.createChild("mode");
			modeSec.putTextData(String.valueOf(schedule.getModeSec()));
		}
		if(schedule.getHighSec()  != 0)
		{
			IMemento highSec = responseTime.createChild("high");
			highSec.putTextData(String.valueOf(schedule.getHighSec()));
		}
		IMemento percentile = scheduleRoot.createChild("percentile");
		if(schedule.getPerc95()  != 0)
		{
			IMemento perc95 = percentile.createChild("perc95");
			perc95.putTextData(String.valueOf(schedule.getPerc95()));
		}
		if(schedule.getPerc90()  != 0)
		{
			IMemento perc90 = percentile.createChild("perc90");
			perc90.putTextData(String.valueOf(schedule.getPerc90()));
		}
		if(schedule.getPerc80()  != 0)
		{
			IMemento perc80 = percentile.createChild("perc80");
			perc80.putTextData(String.valueOf(schedule.getPerc80()));
		}
		if(schedule.getPerc70()  != 0)
		{
			IMemento perc70 = percentile.createChild("perc70");
			perc70.putTextData(String.valueOf(schedule.getPerc70()));
		}

		
		Writer strWriter = new StringWriter();
		try
		{
			// If saving fails, the alert is shown and the method still returns whatever text
			// reached the writer, which may be empty.
			scheduleRoot.save(strWriter);
		}
		catch (IOException e)
		{
			SystemUtility.alert(e.getMessage());
		}finally
		{
			try
			{
				// Closing a StringWriter has no effect, so toString below still returns the
				// written XML.
				strWriter.close();
			}
			catch (IOException e)
			{
				SystemUtility.alert(e.getMessage());
			}	
		}
		return strWriter.toString();
	}

	@Override
	public String processResponse(String returnMsg)
	{
		StringReader buffReader = new StringReader(returnMsg);
		String msg = null; 
		try
		{
			XMLMemento memento = XMLMemento.createReadRoot(buffReader);		
			IMemento actionCode = memento.getChild("actionCode");
			IMemento statusCode = memento.getChild("statusCode");
			
			// A reply with no actionCode, or for a different action, leaves msg null. Both codes
			// must be numeric text, because parseInt errors are not caught here.
			if(actionCode != null && Integer.parseInt(actionCode.getTextData()) == Message.SCHEDULE_CREATE)
			{
				// 541: schedule created, 542: creation failed
				if(Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_CREATE_OK)
				{
					msg = "OK";
				}
				else if(Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_CREATE_FAILED)
				{
					// The failure text joins the two UI message strings and the reply's message
					// text, separated by single spaces.
					msg = WSIMUIMessages.CREATE_SCHEDULE + " " + WSIMUIMessages.FAILED + " " 
						+ memento.getChild("message").getTextData();
				}
			}
		}
		catch (WorkbenchException e)
		{
			SystemUtility.alert(e.getMessage());
			// A reply that cannot be parsed gives the CREATE_SCHEDULE string followed by the
			// parser's message, after the alert.
			msg = WSIMUIMessages.CREATE_SCHEDULE + " " + e.getMessage();
		}
		
		return msg;
	}
}
