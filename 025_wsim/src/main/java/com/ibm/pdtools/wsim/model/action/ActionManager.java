/*
 * Builds request XML strings and parses reply XML strings, using Eclipse XMLMemento in both
 * directions. One shared instance, created when the class loads, is reached through getSingleton.
 * requestXMLStr writes a request root with a method element and a name element holding the file
 * path, and getResponseStatus copies the method and status parts of a reply into a ResponseXML.
 * Errors in either direction are shown through SystemUtility.alert instead of being thrown.
 */
package com.ibm.pdtools.wsim.model.action;

import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class ActionManager {
	
	public static final String COPY_RIGHT = " Licensed Materials - "
			+ "Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 "
			+ "Copyright IBM Corp. 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with "
			+ "IBM Corp.";

	/**
	 * Read once, when the instance is built during class loading, so it reflects the debug mode at
	 * that moment.
	 */
	private boolean debug = Platform.inDebugMode();

	/**
	 * singleton pattern
	 */
	private static final ActionManager INSTANCE = createInstance();

	private static ActionManager createInstance() {
		ActionManager singleton = new ActionManager();
		return singleton;
	}

	/**
	 * singleton pattern
	 * 
	 * @return ActionManager
	 */
	public static ActionManager getSingleton() {
		return INSTANCE;
	}

	public String requestXMLStr(String methodName, String methodId,
			String filePath) {
		// For name "run", id "7" and path "A.B(C)", the saved text holds a request element
		// containing <method name="run" id="7"/> and <name>A.B(C)</name>.
		XMLMemento root = XMLMemento.createWriteRoot("request");
		IMemento methodTag = root.createChild("method");
		methodTag.putString("name", methodName);
		methodTag.putString("id", methodId);
		IMemento jclPath = root.createChild("name");
		jclPath.putTextData(filePath);

		Writer writer = new StringWriter();
		try {
			root.save(writer);
		} catch (IOException e) {
			SystemUtility.alert(e.getMessage());
		} finally {
			try {
				// Closing a StringWriter keeps its buffer, so toString below still returns the
				// saved text.
				writer.close();
			} catch (IOException e) {
				SystemUtility.alert(e.getMessage());
			}
		}
		if (debug) {
			LogManager.getSingleton().debugMessage(
					"Requset XML: " + writer.toString());
		}
		return writer.toString();
	}

	public ResponseXML getResponseStatus(String returnXMLStr) {
		ResponseXML responseXML = new ResponseXML();
		StringReader buffReader = new StringReader(returnXMLStr);
		try {
			// A parse failure lands in the catch below, and the ResponseXML is returned with only
			// the fields set before the failure.
			XMLMemento root = XMLMemento.createReadRoot(buffReader);
			// The method and status elements are read without a null check, so the reply must
			// contain both.
			IMemento methodTag = root.getChild("method");
			responseXML.setMethodName(methodTag.getString("name"));
			responseXML.setMethodID(methodTag.getString("id"));
			IMemento statusTag = root.getChild("status");
			responseXML.setState(statusTag.getString("state"));
			responseXML.setTimestamp(statusTag.getString("timestamp"));
			IMemento errorTag = statusTag.getChild("error");
			// The error and result children are optional; when error is present, its exception and
			// message children must exist too, because their text is read directly.
			if (errorTag != null)
			{
				responseXML.setErrorCode(errorTag.getInteger("code"));
				responseXML.setException(errorTag.getChild("exception").getTextData());
				responseXML.setMessage(errorTag.getChild("message").getTextData());
			}
			IMemento resultTag = statusTag.getChild("result");
			if (resultTag != null)
			{
				responseXML.setResult(resultTag.getTextData());
			}
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
			e.printStackTrace();
		}
		return responseXML;
	}
	
}
