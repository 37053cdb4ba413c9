/*
 * Builds the request that asks the server to list resources for a schedule and interprets the
 * reply. processRequest reads the name, description and type from ScheduleWizardFields rather than
 * from a Schedule, and writes an empty description element when none is set. processResponse
 * returns "OK", a LIST_RES_BY_SCH failure text with the server's message, or null for other
 * actions or statuses.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.ui.schedule.ScheduleWizardFields;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class ListResouceMessageProvider extends MessageProvider 
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " + "5655-I39" + ": Acme Workload Simulator for z/OS and OS/390 "
	+ "Copyright Acme Inc. 2012 All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or "
    + "disclosure restricted by GSA ADP Schedule Contract with "
    + "Acme Inc.";

	@Override
	public String processRequest(Object obj)
	{
		// The argument must be ScheduleWizardFields; passing a Schedule throws ClassCastException.
		ScheduleWizardFields schedWiz = (ScheduleWizardFields)obj;
		XMLMemento scheduleRoot = XMLMemento.createWriteRoot("schedule");

		//Add actionCode (130: list resource request)
		IMemento actionCode = scheduleRoot.createChild("actionCode");
		actionCode.putTextData(Integer.toString(Message.SCHEDULE_LIST_RESOURCE));
		//Add schedule name
		IMemento schName = scheduleRoot.createChild("name");
		schName.putTextData(schedWiz.getName());
		//Add Schedule description
		if(schedWiz.getDescription()  != null)
		{
			IMemento schedDesc = scheduleRoot.createChild("description");
			schedDesc.putTextData(schedWiz.getDescription());
		}
		else
		{
			// The description element is kept even when empty, so the shape of the request does
			// not depend on whether a description was entered.
			scheduleRoot.createChild("description");
		}
		//Add type
		IMemento type = scheduleRoot.createChild("type");
		// Unlike the create request, this one sends no project name, resources or response-time
		// values.
		type.putTextData(schedWiz.getType());
		
		
		Writer strWriter = new StringWriter();
		try
		{
			// Save errors are alerted, and the writer's contents so far are returned.
			scheduleRoot.save(strWriter);
		}
		catch (IOException e)
		{
			SystemUtility.alert(e.getMessage());
		}finally
		{
			try
			{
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
			XMLMemento tesCaseRoot= XMLMemento.createReadRoot(buffReader);		
			IMemento actionCode = tesCaseRoot.getChild("actionCode");
			IMemento statusCode = tesCaseRoot.getChild("statusCode");
			
			// A reply without actionCode, or for another action, returns null.
			if((actionCode != null) && (Integer.parseInt(actionCode.getTextData())== Message.SCHEDULE_LIST_RESOURCE))
			{
				// 547: resources listed, 548: listing failed
				if(Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_LIST_RESOURCE_OK)
				{
					msg = "OK";
				}
				else if(Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_LIST_RESOURCE_FAILED)
				{
					// The failure text joins the LIST_RES_BY_SCH and FAILED strings and the
					// reply's message element with single spaces.
					msg = WSIMUIMessages.LIST_RES_BY_SCH + " " + WSIMUIMessages.FAILED + " " 
						+ tesCaseRoot.getChild("message").getTextData();
				}
			}
		}
		catch (WorkbenchException e)
		{
			SystemUtility.alert(e.getMessage());
			msg = e.getMessage();
		}
		
		return msg;
	}
}
