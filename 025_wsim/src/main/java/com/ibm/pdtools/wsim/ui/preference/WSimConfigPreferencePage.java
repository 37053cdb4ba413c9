/*
 * Preference page for six server configuration values: it reads the stored values under
 * com.ibm.pdtools.wsim.* keys and, on OK or Apply, saves them and sends them to the server. Both
 * paths build the field array in the same order and call doOK. On failure OK shows an error box,
 * while Apply only prints the stack trace; both then still call the superclass.
 */
package com.ibm.pdtools.wsim.ui.preference;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbench;

public class WSimConfigPreferencePage extends AbstractWsimConfigPrefPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Initializes this preference page for the given workbench.
	 *
	 * @param workbench
	 *            the workbench
	 */
	@Override
	public void init(IWorkbench workbench) {

	}

	@Override
    protected void performDefaults() {
		super.performDefaults();
    }

	/**
	 * Saves the field values into the preference store and sends them to the
	 * server.
	 */
	@Override
	public boolean performOk() {
		// Index order 0 to 5 must match both the store keys in doOK and the element order in
		// WSimConfigMessageProvider.
		String[] fieldValueArray=	new String[] { getDisplayMonitorField(),  getLoadlibField(), getHLIField(),
				 getVNameField(), getWNameField(),  getSubNumField()};
		WSimConfigMessageProvider msgProvider = new WSimConfigMessageProvider();
		try {
			doOK(msgProvider,fieldValueArray);
		} catch (CoreException e) {
			SystemUtility.errorbox(WSIMUIMessages.ERROR,e.getMessage());
			 e.printStackTrace();
		}
	
		return super.performOk();
	}

	@Override
	protected void performApply() {

		String[] fieldValueArray=	new String[] { getDisplayMonitorField(),  getLoadlibField(), getHLIField(),
				 getVNameField(), getWNameField(),  getSubNumField()};
		WSimConfigMessageProvider msgProvider = new WSimConfigMessageProvider();
		try {
			doOK(msgProvider,fieldValueArray);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		super.performApply();

	}

	/**
	 * Each of these getters reads the value that doOK last saved under the matching key.
	 */
	@Override
	protected String getDisplayMonitorName() {
		return store.getString("com.ibm.pdtools.wsim.DISPLAYMONITOR");
	}

	@Override
	protected String getLoadLibName() {
		return store.getString("com.ibm.pdtools.wsim.LOADLIB");
	}

	@Override
	protected String getHLIName() {
		return store.getString("com.ibm.pdtools.wsim.HLI");
	}

	@Override
	protected String getVNameName() {
		return store.getString("com.ibm.pdtools.wsim.VNAME");
	}

	@Override
	protected String getWNameName() {
		return store.getString("com.ibm.pdtools.wsim.WNAME");
	}

	@Override
	protected String getSubNumName() {
		return store.getString("com.ibm.pdtools.wsim.SUBNUM");
	}


	/**
	 * The values are written to the store and the plugin preferences are saved before the server
	 * is contacted, so local changes persist even when the server update fails. A false result
	 * from isServerActionDone becomes a CoreException for the caller.
	 */
	private void doOK(WSimConfigMessageProvider msgProvider,String[] fieldValueArray) throws CoreException {
		
		//  Store the value all the preference fields into the preference store	
				store.setValue("com.ibm.pdtools.wsim.DISPLAYMONITOR", fieldValueArray[0]);
				store.setValue("com.ibm.pdtools.wsim.LOADLIB", fieldValueArray[1]);
				store.setValue("com.ibm.pdtools.wsim.HLI", fieldValueArray[2]);
				store.setValue("com.ibm.pdtools.wsim.VNAME", fieldValueArray[3]);
				store.setValue("com.ibm.pdtools.wsim.WNAME", fieldValueArray[4]);
				store.setValue("com.ibm.pdtools.wsim.SUBNUM", fieldValueArray[5]);
				Activator.getDefault().savePluginPreferences();
				if (!msgProvider.isServerActionDone(Message.WSIM_UPDATE,
						fieldValueArray)) {
					throwCoreException(WSIMUIMessages.UPDATING_SERVER_CONFIG+" "+ WSIMUIMessages.FAILED);
				}
			
	
	}
	

	/**
	 * Throws a core exception with the given message.
	 *
	 * @param message
	 *            the given message
	 * @throws CoreException
	 */
	private void throwCoreException(String message) throws CoreException {
		// The status carries WSIM_CONFIG as its plugin id, code 0 and no cause.
		IStatus status = new Status(IStatus.ERROR, WSIMUIMessages.WSIM_CONFIG, 0, message, null);
		throw new CoreException(status);
	}
	
}
