/*
 * Turns the six configuration field values into an XML update request and reads the server's XML
 * reply back into a status string. processRequest writes a server root element holding the
 * WSIM_UPDATE action code, the user id saved by the connection page and the six fields.
 * processResponse returns "OK", a failure text with the server's message, or null.
 */
package com.ibm.pdtools.wsim.ui.preference;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class WSimConfigMessageProvider extends MessageProvider {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2010 "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Static, so it is fetched once when the class loads and Activator must already be running by
	 * then.
	 */
	static IPreferenceStore store=Activator.getDefault().getPreferenceStore();

	@Override
	public  String processRequest(Object obj) {
		// obj must be a String array of at least six entries in PreferenceTags order, otherwise
		// the cast or the indexing throws.
		String[] fieldValueArray =(String[]) obj;
		XMLMemento root = XMLMemento.createWriteRoot(PreferenceTags.server);
		root.createChild("actionCode").putTextData(
				Integer.toString(Message.WSIM_UPDATE));
		// Holds the store's default value when no one has connected through the connection page
		// yet.
		root.createChild("userName").putTextData(store.getString("com.ibm.pdtools.wsim.USERID"));

		root.createChild(PreferenceTags.displayMonitorVTAMAppName)
				.putTextData(fieldValueArray[0]);
		root.createChild(PreferenceTags.wSIMLoadLib).putTextData(fieldValueArray[1]);
		root.createChild(PreferenceTags.workDatasetsHLI).putTextData(fieldValueArray[2]);
		root.createChild(PreferenceTags.vTamNameModel).putTextData(fieldValueArray[3]);
		root.createChild(PreferenceTags.wSimNameModel).putTextData(fieldValueArray[4]);
		root.createChild(PreferenceTags.numSubStartValue).putTextData(
				fieldValueArray[5]);
		Writer writer = new StringWriter();
		try {

			root.save(writer);

		} catch (IOException e) {

			// After a save error the alert is shown and whatever was written so far is still
			// returned.
			SystemUtility.alert(e.getMessage());
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				SystemUtility.alert(e.getMessage());
			}
		}
		// Reading a StringWriter after close is allowed, since closing it has no effect.
		return writer.toString();
	}

	@Override
	public  String processResponse(String returnMsg) {
		StringReader buffReader = new StringReader(returnMsg);
		XMLMemento root;
		String msg = null;
		try {
			root = XMLMemento.createReadRoot(buffReader);

			IMemento actionCode = root.getChild("actionCode");

			IMemento statusCode = root.getChild("statusCode");

			// msg stays null when the action code is missing or is not WSIM_UPDATE, or when the
			// status matches neither known code. A matching reply must carry a numeric statusCode,
			// or a NullPointerException or NumberFormatException escapes.
			if ((actionCode != null)
					&& (Integer.parseInt(actionCode.getTextData()) == Message.WSIM_UPDATE)) {
				if (Integer.parseInt(statusCode.getTextData()) == Message.SERVER_CONFIG_OK) {
					msg = "OK";
				} else if (Integer.parseInt(statusCode.getTextData()) == Message.SERVER_CONFIG_FAILED) {
					msg =(WSIMUIMessages.EDIT_WISM_CONFIG+" "+ WSIMUIMessages.FAILED+" "+ root
							.getChild("message").getTextData());
				}
			}

		} catch (WorkbenchException e) {
			// On a parse failure the exception text is both alerted and returned as the result.
			SystemUtility.alert(e.getMessage());
			msg = e.getMessage();
		}
		return msg;
	}

}
