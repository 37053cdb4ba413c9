/*
 * Drives a host connection from the UI thread. It runs ConnectionProgressTask in a forked,
 * cancelable progress dialog and then hands ManageHostConnection.socketIO to
 * CommunicationProvider. When a DTSP profile handle is set and a repository is found, it refreshes
 * that table, and it always refreshes the local profile view. Any exception from these steps is
 * shown, logged and passed to ManageHostConnection.ConnectionError().
 */
package com.ibm.pdtools.debugtool.dtsp.actions;

import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtsp.util.CommunicationProvider;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;

import java.io.UnsupportedEncodingException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;

class ConnectionRunnable implements Runnable{

	/*
	 * Host connection details (username,hostname,ports...)
	 */
	private final HostDetails hostDetails;

	/**
	 * 
	 * @param details	HostDetails
	 */
	ConnectionRunnable(HostDetails details)
	{
		hostDetails = details;
	}


	/**
	 * Build a progress monitor and pass in a runnable task in order to connect to the host 
	 */
	public void run(){

		// Display.getCurrent() is null off the UI thread, so run must be called on the display
		// thread.
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
		try {
			// The dialog runs the task on a separate thread with a Cancel button and blocks here
			// until the task ends.
			dialog.run(true, // fork
					true, // cancelable
					new ConnectionProgressTask(this,hostDetails));
			
			// This runs even after a failed connect, because the task handles its own errors.
			CommunicationProvider.saveCurrentConn(ManageHostConnection.socketIO); //saving comm stream in active use

			// checkRepositoryExistence runs before isRepositoryExisting is read; an encoding
			// failure there is only printed, and the read still happens.
			if (ConnectionDetails.getInstance().getDtspProfHandle() != null)
			{
				CommunicationProvider commProvider = CommunicationProvider.getCommunicationProvider();
				if (commProvider != null) {
					try {
						CommunicationProvider.checkRepositoryExistence();
					} catch (UnsupportedEncodingException unsuppEncExcp) {
						unsuppEncExcp.printStackTrace();
					}
					if (CommunicationProvider.isRepositoryExisting())						
					ConnectionDetails.getInstance().getDtspProfHandle().refreshTableView();
				}
			}

			UIManager.getSingleton().refreshLocalProfileView();

		} catch (Exception e) {
			// Unlike the task, this code is already on the UI thread, so the dialog opens directly
			// with the same message rule.
			if(e.getMessage() != null && !e.getMessage().isEmpty()){
				MessageDialog.openError(Display.getCurrent().getActiveShell(),
						"DTSP Connection Error",
						"An exception was thrown while connecting to the Problem Determination "+ 
								"Tools Common Server: " + 
								e.getMessage() );
				LogManager.error("IBM PD Tools Common Server Communication Exception " + e.getMessage());
			}else{
				MessageDialog.openError(Display.getCurrent().getActiveShell(),
						"DTSP Connection Error",
						"An exception was thrown while connecting to the Problem Determination "+ 
								"Tools Common Server ( " + ConnectionDetails.getInstance().getHostname() + " and port number " + 
								ConnectionDetails.getInstance().getPortnumber() + " ).");
				LogManager.error("IBM PD Tools Common Server Communication Exception: " + ConnectionDetails.getInstance().getHostname() 
						+ " and port number " + ConnectionDetails.getInstance().getPortnumber());

			}
			ManageHostConnection.ConnectionError();

		} 
 
	}	
}
