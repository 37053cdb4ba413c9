/*
 * Builds and parses the XML messages that activate a project on the server. processRequest turns a
 * Project into a "project" document holding the activate action code and the project name.
 * processResponse reads the server's reply and maps its status code to "OK", a failure text, or
 * null. The two methods share no state, so one instance can build a request and read its answer in
 * either order.
 */
package com.ibm.pdtools.wsim.controller.project;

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

public class ActivateProjectMessageProvider extends MessageProvider {
	/**
	 * COPY_RIGHT
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Vendor 5655-I39: Example Vendor Workload Simulator for z/OS and OS/390 Copyright Example Vendor Inc. 2010 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";	
	
	public String processRequest(Object obj) {
		Project project = (Project) obj;
		// The root tag and child tags must match what the server sends back and what
		// processResponse reads. Only the action code and the project name are sent.
		XMLMemento root = XMLMemento.createWriteRoot("project");
		root.createChild("actionCode").putTextData(
				Integer.toString(Message.WSIM_ACTIVATE));

		root.createChild("name").putTextData(project.getName());
		// A StringWriter keeps its buffer after close, so toString below still returns the saved
		// XML. If save fails, the user sees an alert and whatever was written so far, possibly
		// nothing, is returned.
		Writer writer = new StringWriter();
		try {
			root.save(writer);
		} catch (IOException e) {
			SystemUtility.alert(e.getMessage());
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				SystemUtility.alert(e.getMessage());
			}
		}

		return writer.toString();
	}

	/**
	 * process return message.
	 * @param returnMsg
	 */
	public String processResponse(String returnMsg) {
		StringReader buffReader = new StringReader(returnMsg);
		String msg = null;
		try {
			XMLMemento projectRoot = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = projectRoot.getChild("actionCode");
			IMemento statusCode = projectRoot.getChild("statusCode");
			// A reply whose actionCode is missing or belongs to another action leaves msg null. So
			// does a status code that matches neither constant. A failure reply puts the server's
			// "message" text after the localized prefix.
			if (actionCode != null
					&& Integer.parseInt(actionCode.getTextData()) == Message.WSIM_ACTIVATE) {
				if (Integer.parseInt(statusCode.getTextData()) == Message.PROJECT_ACTIVATE_OK) {
					msg = "OK";
				} else if (Integer.parseInt(statusCode.getTextData()) == Message.PROJECT_ACTIVATE_FAILED) {
					msg = WSIMUIMessages.ACTIVATE_PROJECT + " "
							+ WSIMUIMessages.FAILED + " "
							+ projectRoot.getChild("message").getTextData();
				}
			}
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
			// If the reply is not readable XML, the user is alerted and the exception text becomes
			// the result.
			msg = e.getMessage();
		}
		return msg;
	}

}
