/*
 * Builds the request for the list of updated resources of an existing Schedule and interprets the
 * reply. Only the action code, schedule name and type are sent. processResponse returns "OK", a
 * failure text with the server's message, or null when the reply is for another action or has an
 * unexpected status.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class ListUpdatedResouceForSchMessageProvider extends MessageProvider {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme "
			+ "5655-I39"
			+ ": Acme Workload Simulator for z/OS and OS/390 "
			+ "Copyright Acme Inc. 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with "
			+ "Acme Inc.";

	@Override
	public String processRequest(Object obj) {
		// Takes a Schedule, whereas the list-resource request takes ScheduleWizardFields.
		Schedule schedule = (Schedule) obj;
		XMLMemento scheduleRoot = XMLMemento.createWriteRoot("schedule");

		// Add actionCode (131: list updated resource request)
		IMemento actionCode = scheduleRoot.createChild("actionCode");
		actionCode.putTextData(Integer.toString(Message.SCHEDULE_LIST_UPDATED_RESOURCE));
		// Add schedule name
		IMemento schName = scheduleRoot.createChild("name");
		schName.putTextData(schedule.getName());
		
		// Add type
		IMemento type = scheduleRoot.createChild("type");
		type.putTextData(schedule.getType());

		Writer strWriter = new StringWriter();
		try {
			// Save errors are alerted, and the writer's current text is returned anyway.
			scheduleRoot.save(strWriter);
		} catch (IOException e) {
			SystemUtility.alert(e.getMessage());
		} finally {
			try {
				strWriter.close();
			} catch (IOException e) {
				SystemUtility.alert(e.getMessage());
			}
		}
		return strWriter.toString();
	}

	@Override
	public String processResponse(String returnMsg) {
		StringReader buffReader = new StringReader(returnMsg);
		String msg = null;
		try {
			XMLMemento root = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = root.getChild("actionCode");
			IMemento statusCode = root.getChild("statusCode");

			// Both codes are read as integers, and statusCode is consulted only once the action
			// code matches.
			if (actionCode != null
					&& Integer.parseInt(actionCode.getTextData()) == Message.SCHEDULE_LIST_UPDATED_RESOURCE) {
				// 549: resources updated and listed, 550: update failed
				if (Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_LIST_UPDATED_RESOURCE_OK) {
					msg = "OK";
				} else if (Integer.parseInt(statusCode.getTextData()) == Message.SCHEDULE_LIST_UPDATED_RESOURCE_FAILED) {
					// The failure text reuses LIST_RES_BY_SCH, the same prefix as the
					// list-resource provider, so the two failures read alike.
					msg = WSIMUIMessages.LIST_RES_BY_SCH + " " + WSIMUIMessages.FAILED + " " + root.getChild("message").getTextData();
				}
			}
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
			// A parse failure returns the parser's message with no prefix.
			msg = e.getMessage();
		}

		return msg;
	}
}
