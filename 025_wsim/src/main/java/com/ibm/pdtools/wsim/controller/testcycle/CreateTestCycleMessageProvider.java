package com.ibm.pdtools.wsim.controller.testcycle;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.schedule.TestFlow;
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

/**
 * This class extends MessageProvider and implements construct xml message and parse xml message.
 */
public class CreateTestCycleMessageProvider extends MessageProvider {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for "
			+ "z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * this method takes input as test-cycle and prepare xml as return message.
	 */
	@Override
	public String processRequest(final Object obj) {

		// Every element is always written, so the message shape is fixed: actionCode 121, name,
		// description, projectName, then zero or more testFlow elements.
		TestCycle testCycle = (TestCycle) obj;
		//create rootMemento and setting Action Code (121) for create Test Cycle
		final XMLMemento root = XMLMemento.createWriteRoot("testCycle");
		root.createChild("actionCode").putTextData(Integer.toString(Message.TESTCYCLE_CREATE));
		root.createChild("name").putTextData(testCycle.getName());
		// When the description is null, an empty description element is still written so the
		// element is always present.
		if (testCycle.getDescription() != null) {
			root.createChild("description").putTextData(testCycle.getDescription());
		} else {
			root.createChild("description");
		}
		//Getting Active Project Name and setting in create Test Cycle xml message
		String projectName = ActiveProjectManager.getSingleton().getActiveProject().getName();
		root.createChild("projectName").putTextData(projectName);
		List<TestFlow> testFlowList = testCycle.getTestFlowList();

		//Setting Test Flow xml nodes in create Test Cycle message
		if (testFlowList != null && testFlowList.size() > 0) {
			// One testFlow element per flow, in list order. A null or empty list writes no
			// testFlow elements at all.
			for (TestFlow testFlow : testFlowList) {
				IMemento testFlowTag = root.createChild("testFlow");
				testFlowTag.createChild("name").putTextData(testFlow.getName());
				// The flow's own type goes under the "test" tag. The "type" tag below carries the
				// cycle's type, so every flow in the message gets the same type.
				testFlowTag.createChild("test").putTextData(testFlow.getFlowType());
				testFlowTag.createChild("type").putTextData(testCycle.getType());
				testFlowTag.createChild("description").putTextData(testFlow.getDescription());
			}
		}
		//Write Create Test Cycle Message to response Writer
		final Writer writer = new StringWriter();
		// If save fails, the error is alerted and whatever the writer holds is still returned. The
		// close is attempted either way.
		try {
			try {
				root.save(writer);
			} catch (IOException e) {
				SystemUtility.alert(e.getMessage());
			}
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
	 * this method processes the Response of Create Test Cycle and returns OK on success (status 521),
	 * otherwise returns the failure details (status 522) or the parse error in the
	 * return message
	 */
	@Override
	public String processResponse (final String returnMsg) {
		final StringReader buffReader = new StringReader(returnMsg);
		String msg = null;
		try {
			XMLMemento root = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = root.getChild("actionCode");
			IMemento statusCode = root.getChild("statusCode");
			// Returns null when the action code is missing or not 121, or when the status is
			// neither 521 nor 522.
			if (actionCode != null
					&& Integer.parseInt(actionCode.getTextData()) == Message.TESTCYCLE_CREATE) {
				if (Integer.parseInt(statusCode.getTextData()) == Message.TESTCYCLE_CREATE_OK) {
					msg = "OK";
				} else if (Integer.parseInt(statusCode.getTextData()) == Message.TESTCYCLE_CREATE_FAILED) {
					msg = WSIMUIMessages.CREATING_TESTCYCLE + " " + WSIMUIMessages.FAILED + " "
							+ root.getChild("message").getTextData();
				}
			}
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
			// A parse failure returns the exception text prefixed with the create-test-cycle
			// label, not "OK".
			msg = WSIMUIMessages.CREATING_TESTCYCLE + " " + e.getMessage();
		}
		return msg;
	}
}
