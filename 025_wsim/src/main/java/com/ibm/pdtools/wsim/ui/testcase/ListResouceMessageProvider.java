/*
 * Turns the test-case wizard's fields into an XML resource-list request, and reads the XML reply
 * back into a short result string. processRequest writes an actionCode, the test case's name,
 * description and source, two data set names, and a nested testGroup element, then serialises the
 * tree to a string. processResponse gives "OK" on success, a composed failure text on failure, and
 * null for any reply it does not recognise.
 */
package com.ibm.pdtools.wsim.ui.testcase;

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

public class ListResouceMessageProvider extends MessageProvider {

	public final static String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 Copyright Examplesoft 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	@Override
	public String processRequest(Object obj) {
		// The argument is cast without a check, so anything other than a TestCaseWizardFields
		// fails with a ClassCastException.
		TestCaseWizardFields testCaseFields = (TestCaseWizardFields) obj;

		XMLMemento root = XMLMemento.createWriteRoot("testCase");
		// The request's action code is the same constant that processResponse expects to find
		// echoed in the reply.
		root.createChild("actionCode").putTextData(Integer.toString(Message.WSIM_RESOURCE_LIST));
		root.createChild("name").putTextData(testCaseFields.getTestCaseName());

		// When an optional value is null an empty element is still created, so the request always
		// holds the same set of elements.
		if (testCaseFields.getTestCaseDesc() != null) {
			root.createChild("description").putTextData(testCaseFields.getTestCaseDesc());
		} else {
			root.createChild("description");
		}
		root.createChild("source").putTextData(testCaseFields.getSourceType());

		if (testCaseFields.getSnaTraceDataSet() != null) {
			// The data set names are trimmed before they are written, so leading or trailing
			// spaces from the wizard are not sent.
			root.createChild("snaTraceDataSetName").putTextData(testCaseFields.getSnaTraceDataSet().trim());
		} else {
			root.createChild("snaTraceDataSetName");
		}

		if (testCaseFields.getLogDataSet() != null) {
			root.createChild("logDataSetName").putTextData(testCaseFields.getLogDataSet().trim());
		} else {
			root.createChild("logDataSetName");
		}

		IMemento testGroup = root.createChild("testGroup");
		// The group type goes out as an attribute of testGroup, while its name and description go
		// out as child elements.
		testGroup.putString("type", testCaseFields.getTestGroupType());

		if (testCaseFields.getTestGroupName() != null) {
			testGroup.createChild("name").putTextData(testCaseFields.getTestGroupName());
		} else {
			testGroup.createChild("name");
		}
		if (testCaseFields.getTestGroupDesc() != null) {
			testGroup.createChild("description").putTextData(testCaseFields.getTestGroupDesc());
		} else {
			testGroup.createChild("description");
		}

		Writer writer = new StringWriter();
		try {
			// If saving fails the user is alerted, and whatever text was written up to that point
			// is still returned.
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

		// StringWriter keeps its contents after close, so the serialised XML can be read here.
		return writer.toString();
	}

	@Override
	public String processResponse(String returnMsg) {
		StringReader buffReader = new StringReader(returnMsg);
		XMLMemento tesCaseRoot;
		String msg = null;

		try {
			tesCaseRoot = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = tesCaseRoot.getChild("actionCode");
			IMemento statusCode = tesCaseRoot.getChild("statusCode");
			// If actionCode is missing or different, or statusCode matches neither known value,
			// msg stays null.
			if (actionCode != null) {
				if (Integer.parseInt(actionCode.getTextData()) == Message.WSIM_RESOURCE_LIST) {
					if (Integer.parseInt(statusCode.getTextData()) == Message.RESOURCE_LIST_OK) {
						msg = "OK"; // successfully returned from listing resource
						
					} else if (Integer.parseInt(statusCode.getTextData()) == Message.RESOURCE_LIST_FAILED) {
						// For example, a failed status with a message element of "x" yields the
						// list-resource label, a space, the failed label, a space, then "x".
						msg = WSIMUIMessages.LIST_TESECASE_RESOURCE+ " " + WSIMUIMessages.FAILED + " " + tesCaseRoot.getChild("message").getTextData();
					}
				}
			}
		} catch (WorkbenchException e) {
			// A parse error is alerted and its message is returned, so callers get a string that
			// is neither "OK" nor null.
			SystemUtility.alert(e.getMessage());
			msg = e.getMessage();
		}
		return msg;
	}
}
