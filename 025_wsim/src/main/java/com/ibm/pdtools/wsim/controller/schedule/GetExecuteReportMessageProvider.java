/*
 * Builds the request that asks the server for a schedule's execution report and interprets the
 * reply. processRequest takes ScheduleWizardFields, not a Schedule, and sends only the action code
 * and the schedule name. processResponse returns "OK", a failure text with the server's message,
 * or null when the reply is for another action or has an unexpected status.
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

public class GetExecuteReportMessageProvider extends MessageProvider 
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " + "5655-I39" + ": Acme Workload Simulator for z/OS and OS/390 "
	+ "Copyright Acme Inc. 2012 All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or "
    + "disclosure restricted by GSA ADP Schedule Contract with "
    + "Acme Inc.";

	@Override
	public String processRequest(Object obj)
	{
		ScheduleWizardFields fields = (ScheduleWizardFields)obj;
		XMLMemento scheduleRoot = XMLMemento.createWriteRoot("schedule");

		//Add actionCode (134: execute report request)
		IMemento actionCode = scheduleRoot.createChild("actionCode");
		actionCode.putTextData(Integer.toString(Message.SCHEDULE_EXECUTE));
		//Add schedule name
		IMemento schName = scheduleRoot.createChild("name");
		schName.putTextData(fields.getName());
		
		
		Writer strWriter = new StringWriter();
		try
		{
			// On an IOException the alert is shown, and the partial or empty text in the writer is
			// returned.
			scheduleRoot.save(strWriter);
		}
		catch (IOException e)
		{
			SystemUtility.alert(e.getMessage());
		}
		finally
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
			
			// Only a reply that echoes this action code is interpreted, and a matching reply must
			// also carry numeric statusCode text.
			if(actionCode != null && Integer.parseInt(actionCode.getTextData())== Message.SCHEDULE_EXECUTE)
			{
				// 555: report data returned, 556: report data failed
				if(Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_EXECUTE_OK)
				{
					msg = "OK";
				}
				else if(Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_EXECUTE_FAILED)
				{
					// The failure text uses the GENERATING_SCHEDULE_OUTPUT string, as the
					// output-log provider does, followed by the server's message.
					msg = WSIMUIMessages.GENERATING_SCHEDULE_OUTPUT + " " + WSIMUIMessages.FAILED + " " 
						+ tesCaseRoot.getChild("message").getTextData();
				}
			}
		}
		catch (WorkbenchException e)
		{
			SystemUtility.alert(e.getMessage());
			// Unlike the create provider, a parse failure returns the parser's message alone, with
			// no prefix.
			msg = e.getMessage();
		}
		
		return msg;
	}
}
