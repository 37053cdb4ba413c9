/*
 * Builds the request that asks the server for a schedule's output log and interprets the reply.
 * processRequest reads the name and the output type from ScheduleWizardFields, so both should be
 * set before the call. processResponse returns "OK", a failure text with the server's message, or
 * null for a reply to another action or with an unexpected status.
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

public class GetOutputLogMessageProvider extends MessageProvider 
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

		//Add actionCode (133: output log request)
		IMemento actionCode = scheduleRoot.createChild("actionCode");
		actionCode.putTextData(Integer.toString(Message.SCHEDULE_GET_OUTPUT));
		//Add schedule name
		IMemento schName = scheduleRoot.createChild("name");
		schName.putTextData(fields.getName());
		//output Type
		IMemento outputType = scheduleRoot.createChild("outputType");
		// The output type is passed through as given. Apart from the action code, it is the only
		// thing that separates this request from the execute-report request.
		outputType.putTextData(fields.getOutputType());
		
		Writer strWriter = new StringWriter();
		try
		{
			// Save errors are alerted, and the method then returns whatever the writer holds.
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
			
			// Non-numeric actionCode or statusCode text throws NumberFormatException out of this
			// method, because only WorkbenchException is caught.
			if(actionCode != null && Integer.parseInt(actionCode.getTextData())== Message.SCHEDULE_GET_OUTPUT)
			{
				// 553: output returned, 554: output failed
				if(Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_OUTPUT_GENERATED_OK)
				{
					msg = "OK";
				}
				else if(Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_OUTPUT_GENERATED_FAILED)
				{
					msg = WSIMUIMessages.GENERATING_SCHEDULE_OUTPUT + " " + WSIMUIMessages.FAILED + " " 
						+ tesCaseRoot.getChild("message").getTextData();
				}
			}
		}
		catch (WorkbenchException e)
		{
			SystemUtility.alert(e.getMessage());
			// A parse failure returns the parser's message alone.
			msg = e.getMessage();
		}
		
		return msg;
	}
}
