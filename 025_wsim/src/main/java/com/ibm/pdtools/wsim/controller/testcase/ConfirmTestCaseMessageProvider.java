package com.ibm.pdtools.wsim.controller.testcase;

import com.ibm.pdtools.wsim.controller.communication.ConnectionDetails;
import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.SocketIO;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * This class generates messages for confirming test cases.
 */
public class ConfirmTestCaseMessageProvider {

	// Copyright notice
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private SocketIO socketIO;
 
	/**
	 * private implementation for processing the request for test case confirmation
	 * 
	 * @param obj -- The test case.
	 * @return A string in XML form for sending to a server. 
	 */
	private String processRequest(Object obj) {
		
		// obj must be a TestCase; any other type throws ClassCastException here.
		TestCase testCase = (TestCase)obj;
		
		// Creates a blank memento.
		XMLMemento root = XMLMemento.createWriteRoot("testCase");

		// Sets the action code (116: confirm test case) and the name on the memento root.
		root.createChild("actionCode")
		.putTextData(Integer.toString(Message.TESTCASE_CONFIRM));

		root.createChild("name")
		.putTextData(testCase.getName());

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

	/**
	 * private implementation for processing the response from server for
	 * confirm test case
	 * 
	 * @param returnMsg
	 * @return "YES" on success, otherwise an error message or null
	 */
	private String processResponse(String returnMsg) {

		XMLMemento root;
		StringReader buffReader = new StringReader(returnMsg);
		String msg = null;

		try {
			root = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = root.getChild("actionCode");
			IMemento statusCode = root.getChild("statusCode");

			// Replies carrying another action code leave msg null. The statusCode child is read
			// only after action code 116 matches.
			if (actionCode != null && 
					Integer.parseInt(actionCode.getTextData()) == Message.TESTCASE_CONFIRM) {

				// 233: confirmed, 234: failed
				if (Integer.parseInt(statusCode.getTextData()) == Message.TESTCASE_CONFIRM_YES){

					msg = "YES";

				} else if (Integer.parseInt(statusCode.getTextData()) == Message.TESTCASE_CONFIRM_FAILED) {

					// On status 234 the server's "message" text is appended to the failure prefix;
					// any other status leaves msg null.
					msg = WSIMUIMessages.DELETING_TESTCASE + " " + WSIMUIMessages.FAILED + " " + root.getChild("message").getTextData();
				}
			}

		} catch (WorkbenchException e) {

			// A reply that cannot be parsed is both alerted and returned as the message, so the
			// caller sees a string other than "YES".
			SystemUtility.alert(e.getMessage());
			msg = e.getMessage();
		}
		return msg;
	}

	/**
	 * Determines whether a specific test case belong to multiple group or not.
	 * 
	 * @param obj
	 * @return true when the server confirms the request
	 */
	public boolean isTestCaseBelongMulGroup(Object obj) {
		Message serviceRequest = new Message();
		Message serviceResp = null;
		byte [] bytesData = null;
		String msg = null;
		
		// Get the socketIO singleton.
		if (socketIO == null) {
			// Looked up once and cached in the field, so later calls reuse the same SocketIO.
			socketIO = ConnectionDetails.getInstance().getSocketIO();
		}

		// Confirm that socketIO is not null.
		if (socketIO == null) {
			LogManager.error(
					WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);	
			return false;
		}
		
		// Generates the XML message.
		bytesData = processRequest(obj).getBytes();
		// The action code 116 must match the one written by processRequest and checked by
		// processResponse.
		serviceRequest.setData(Message.TESTCASE_CONFIRM,
				bytesData, 0, bytesData.length, Message.PROTOCOL_VERSION, false);

		// Write the XML message to the socket stream.
		socketIO.writeMessage(serviceRequest);

		// Read the response from the server.
		serviceResp = socketIO.readMessage();

		String returnMsg;

		try {
			// The reply is decoded as code page 037 (EBCDIC), while the request bytes come from
			// getBytes() in the platform default charset.
			returnMsg = new String(serviceResp.getData(), "cp037");
			msg = processResponse(returnMsg);
			
			// Only the exact string "YES" counts as confirmation; any other text is logged and
			// gives false.
			if ("YES".equals(msg)) {
				return true;
			} else {
				LogManager.error(msg);
				return false;
			}
			
		} catch (UnsupportedEncodingException e) {
			
			LogManager.error(e.getMessage());
			return false;
		}

	}

}
