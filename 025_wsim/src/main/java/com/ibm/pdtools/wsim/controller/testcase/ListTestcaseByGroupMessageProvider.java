package com.ibm.pdtools.wsim.controller.testcase;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * This class generates messages for listing testcases by specific group
 */
public class ListTestcaseByGroupMessageProvider extends MessageProvider {

	// Copyright notice
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	@Override
	public String processRequest(Object obj) {

		// obj must be a TestGroup. Only its name is sent, under a "testGroup" root rather than
		// "testCase".
		TestGroup testGroup = (TestGroup)obj;
		
		// Creates a blank memento.
		XMLMemento root = XMLMemento.createWriteRoot("testGroup");

		// Sets the action code (119: list test cases by group) on the memento root.
		root.createChild("actionCode")
		.putTextData(Integer.toString(Message.TESTGROUP_TESTCASE_LIST));
		
		// Sets the attribute groupName on the memento root.
		root.createChild("groupName")
		.putTextData(testGroup.getName());

		// Creates a string writer for this stream.
		Writer writer = new StringWriter();
		
		try {

			// Saves the memento to the writer.
			root.save(writer);
		} catch (IOException e) {

			SystemUtility
			.alert(e.getMessage());
		} finally {

			// Closes the string writer for this stream.			
			try {
				writer.close();
			} catch (IOException e) {

				SystemUtility
				.alert(e.getMessage());				
			}
		}

		// If saving fails, the error is only alerted and whatever text the writer holds, possibly
		// empty, is returned.
		return writer.toString();	
		
	}

	@Override
	public String processResponse(String returnMsg) {
		XMLMemento projectRoot;
		StringReader buffReader = new StringReader(returnMsg);
		String msg = null;

		try {

			projectRoot = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = projectRoot
			.getChild("actionCode");

			IMemento statusCode = projectRoot
			.getChild("statusCode");

			// Action code 119 must match the request. Status 247 gives "OK", 248 gives the failure
			// text, and anything else gives null.
			if (actionCode != null && 
					Integer.parseInt(actionCode.getTextData()) == Message.TESTGROUP_TESTCASE_LIST) {
				// 247: success, 248: failed
				if (Integer.parseInt(statusCode.getTextData()) == Message.TESTGROUP_TESTCASE_LIST_OK){

					msg = "OK";

				} else if (Integer.parseInt(statusCode.getTextData()) == Message.TESTGROUP_TESTCASE_LIST_FAILED) {

					msg = WSIMUIMessages.LIST_TESTCASE_BY_GROUP + " " + WSIMUIMessages.FAILED + " " + projectRoot.getChild("message").getTextData();
				}
			}

		} catch (WorkbenchException e) {

			// A reply that cannot be parsed is both alerted and returned as the message text.
			SystemUtility
			.alert(e.getMessage());

			msg = e.getMessage();
		}
		
		return msg;
	}

}
