/*
 * Builds and parses the XML messages that ask the server for the list of projects. processRequest
 * ignores its argument and sends a "projects" document with the list action code and the connected
 * user's id. processResponse reads the reply's action and status codes and returns "OK", a failure
 * text, or null. The class itself only formats and checks these strings.
 */
package com.ibm.pdtools.wsim.controller.project;

import com.ibm.pdtools.wsim.controller.communication.ConnectionDetails;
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

public class ListProjectMessageProvider extends MessageProvider {
	/**
	 * COPY_RIGHT
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Vendor 5655-I39: Example Vendor Workload Simulator for z/OS and OS/390 Copyright Example Vendor Inc. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	public String processRequest(Object obj) {
		// The root is "projects" rather than "project", and no Project data is included. The
		// request depends only on the current user id.
		XMLMemento root = XMLMemento.createWriteRoot("projects");
		root.createChild("actionCode").putTextData(
				Integer.toString(Message.WSIM_LIST));
		root.createChild("userName").putTextData(
				ConnectionDetails.getInstance().getUserId());
		// A StringWriter's contents stay available after close, so the saved XML is returned
		// below. On a save error the user is alerted and a partial or empty string results.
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
			// Only replies tagged with the list action code are read. Any other reply, or a status
			// matching neither list constant, returns null. A failure appends the server's
			// "message" text.
			if (actionCode != null
					&& Integer.parseInt(actionCode.getTextData()) == Message.WSIM_LIST) {
				if (Integer.parseInt(statusCode.getTextData()) == Message.PROJECTS_LIST_OK) {
					msg = "OK";
				} else if (Integer.parseInt(statusCode.getTextData()) == Message.PROJECTS_LIST_FAILED) {
					msg = WSIMUIMessages.LIST_PROJECT + " "
							+ WSIMUIMessages.FAILED + " "
							+ projectRoot.getChild("message").getTextData();
				}
			}
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
			// If the XML cannot be parsed, the exception text is returned after alerting the user.
			msg = e.getMessage();
		}
		return msg;
	}
}
