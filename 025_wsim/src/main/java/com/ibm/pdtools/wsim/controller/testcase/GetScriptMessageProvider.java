/*
 * Builds the XML request that asks the server to generate a script for a resource, and reads the
 * server's XML reply. processRequest writes a testCase root holding the action code, test case
 * name and resource name taken from the wizard fields, and returns it as a string. processResponse
 * parses a reply and turns its status code into "OK", a failure text, or null. Both override the
 * MessageProvider hooks.
 */
package com.ibm.pdtools.wsim.controller.testcase;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.ui.testcase.TestCaseWizardFields;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * This class generates messages for getting script for a specified resource
 */
public class GetScriptMessageProvider extends MessageProvider{
	
	// Copyright notice
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	@Override
	public String processRequest(Object obj) {
		// Any object other than TestCaseWizardFields throws ClassCastException here.
		TestCaseWizardFields testCaseFields = (TestCaseWizardFields)obj;
		
		// Creates a blank memento.
		XMLMemento root = XMLMemento.createWriteRoot("testCase");

		// Sets the action code (114: get script), name and resource name on the memento root.
		root.createChild("actionCode")
		.putTextData(Integer.toString(Message.WSIM_RESOURCE_SCRIPT));
		
		root.createChild("name")
		.putTextData(testCaseFields.getTestCaseName());
		
		root.createChild("resourceName")
		.putTextData(testCaseFields.getResourceName());

		// Creates a string writer for this stream.
		Writer writer = new StringWriter();
		
		// If saving fails, an alert is raised and whatever the writer already holds is still
		// returned.
		try {

			// Saves the memento to the writer.
			root.save(writer);
		} catch (IOException e) {

			SystemUtility
			.alert(e.getMessage());
		} finally {

			// Closes the string writer for this stream.			
			try {
				// Closing a StringWriter has no effect on its buffer, so toString below still
				// works.
				writer.close();
			} catch (IOException e) {

				SystemUtility
				.alert(e.getMessage());				
			}
		}

		return writer.toString();
	}

	@Override
	public String processResponse(String returnMsg) {
		XMLMemento root;
		StringReader buffReader = new StringReader(returnMsg);
		String msg = null;

		try {
			// Unparsable XML throws WorkbenchException, which is handled below.
			root = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = root.getChild("actionCode");
			IMemento statusCode = root.getChild("statusCode");

			// A missing or different action code, or an unrecognised status, leaves msg null.
			if (actionCode != null && 
					Integer.parseInt(actionCode.getTextData()) == Message.WSIM_RESOURCE_SCRIPT) {

				// 231: success, 232: failed
				if (Integer.parseInt(statusCode.getTextData()) == Message.SCRIPT_GENERATED_OK){

					msg = "OK";

				} else if (Integer.parseInt(statusCode.getTextData()) == Message.SCRIPT_GENERATED_FAILED) {

					// Failure text joins the prefix, the FAILED word and the server's message
					// child with single spaces.
					msg = WSIMUIMessages.GENERATING_SCRIPT_BY_RES + " " + WSIMUIMessages.FAILED + " " + root.getChild("message").getTextData();
				}
			}

		} catch (WorkbenchException e) {

			SystemUtility.alert(e.getMessage());
			msg = e.getMessage();
		}
		
		return msg;
	}

}
