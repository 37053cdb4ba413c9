/*
 * Builds the XML request that asks for the test flows of one test cycle, and turns the reply into
 * a result string. processRequest writes a "testCycle" root holding the action code and the cycle
 * name. processResponse returns "OK", a failure text carrying the reply's message element, or the
 * parse error text. The two methods share no state.
 */
package com.ibm.pdtools.wsim.controller.testcycle;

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

public class ListTestFlowByCycleMessageProvider extends MessageProvider {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for "
			+ "z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	@Override
	public String processRequest(final Object obj) {
		TestCycle testCycle = (TestCycle) obj;
		// create rootMemento and setting Action Code (124) and Test Cycle Name for List tests
		// by cycle

		final XMLMemento root = XMLMemento.createWriteRoot("testCycle");
		root.createChild("actionCode").putTextData(
				Integer.toString(Message.TESTCYCLE_LIST_TESTFLOW));
		root.createChild("name").putTextData(testCycle.getName());

		// Write list test by cycle Message to response Writer
		final Writer writer = new StringWriter();
		// If saving fails, the alert is shown and whatever was written so far is still returned;
		// no exception reaches the caller.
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

	@Override
	public String processResponse (final String returnMsg) {
		final StringReader buffReader = new StringReader(returnMsg);
		String msg = null;
		try {
			// parse the response and check the action code for list test by cycle
			// (status 527 = success, 528 = failure)
			XMLMemento projectRoot = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = projectRoot.getChild("actionCode");
			IMemento statusCode = projectRoot.getChild("statusCode");
			// Returns null when the action code is missing or different, or when the status
			// matches neither known code. The reply is expected to carry statusCode once the
			// action code matches, and text that is not a number raises NumberFormatException,
			// which is not caught here.
			if (actionCode != null
					&& Integer.parseInt(actionCode.getTextData()) == Message.TESTCYCLE_LIST_TESTFLOW) {
				if (Integer.parseInt(statusCode.getTextData()) == Message.TESTCYCLE_LIST_TESTFLOW_OK) {
					msg = "OK";
				} else if (Integer.parseInt(statusCode.getTextData()) == Message.TESTCYCLE_LIST_TESTFLOW_FAILED) {
					msg = WSIMUIMessages.LIST_TESTFLOW_BY_CYCLE + " " + WSIMUIMessages.FAILED + " "
							+ projectRoot.getChild("message").getTextData();
				}
			}
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
			// A parse error returns only the exception text, without the list-by-cycle prefix that
			// the failure case adds.
			msg = e.getMessage();
		}
		return msg;
	}

}
