/*
 * Opens a connection to the PD Tools Common Server inside a progress dialog and publishes it
 * through the shared static ManageHostConnection.socketIO. ConnectionUtilities.newConnection is
 * called with the host details and the "DT" service, and its result is stored straight into that
 * field. A CommunicationException or InterruptedException is caught, printed, shown in an error
 * dialog on the display thread, logged, and then reported through
 * ManageHostConnection.ConnectionError(). Neither exception is rethrown, so the caller sees the
 * run complete normally.
 */
package com.ibm.pdtools.debugtool.dtsp.actions;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

class ConnectionProgressTask implements IRunnableWithProgress {
	/**
	 * The ConnectionRunnable that built this task, stored as given.
	 */
	final ConnectionRunnable outer;

	/*
	 * Host connection details (username,hostname,ports...)
	 */
	private final HostDetails hostDetails;
	
	/**
	 * Progresstask runnable dialog that attempts to connect to the Host with the hostDetails.
	 * @param o ConnectionRunnable
	 * @param details	HostDetails
	 */
	ConnectionProgressTask(ConnectionRunnable o, HostDetails details) {
		this.outer = o;
		this.hostDetails = details;
	}

	/**
	 * Attempts to establish a connection with the host based on the given host details.
	 * 
	 */
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {


		// using the static 'DT' service begin handshake to PDTOOLS common server. 
		try {
			// The monitor is adapted by PDUtils into the type newConnection takes; the result
			// replaces ManageHostConnection.socketIO, which ConnectionRunnable reads once the
			// dialog returns.
			ManageHostConnection.socketIO = ConnectionUtilities.newConnection(hostDetails, 
					"DT", new HashMap<Object,String>(),PDUtils.convertIprogressToIHowIsGoing(monitor));
		} catch (final CommunicationException e) {
			e.printStackTrace();
			// The message text uses the exception message when it is non-null and non-empty;
			// otherwise it falls back to the host name and port held by ConnectionDetails.
			if(e.getMessage() != null && !e.getMessage().isEmpty()){
				// This task runs on the dialog's forked thread, so the error box must be opened on
				// the display thread through syncExec, which waits until the user closes it.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
				MessageDialog.openError(Display.getCurrent().getActiveShell(),
						"DTSP Connection Error",
						"An exception was thrown while connecting to the Problem Determination "+ 
								"Tools Common Server: " + 
								e.getMessage() );
					}
				});
				LogManager.error("IBM PD Tools Common Server Communication Exception " + e.getMessage());
			}else{
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
				MessageDialog.openError(Display.getCurrent().getActiveShell(),
						"DTSP Connection Error",
						"An exception was thrown while connecting to the Problem Determination "+ 
								"Tools Common Server ( " + ConnectionDetails.getInstance().getHostname() + " and port number " + 
								ConnectionDetails.getInstance().getPortnumber() + " ).");
					}
				});
				LogManager.error("IBM PD Tools Common Server Communication Exception: " + ConnectionDetails.getInstance().getHostname() 
						+ " and port number " + ConnectionDetails.getInstance().getPortnumber());

			}
			// Reached after the dialog and the log in both branches; since nothing is rethrown,
			// ConnectionRunnable still goes on to save whatever socketIO holds.
			ManageHostConnection.ConnectionError();
		} catch (final InterruptedException e) {
			e.printStackTrace();

			// An interrupted connect is reported exactly like a communication failure, with the
			// same dialog text and log line.
			if(e.getMessage() != null && !e.getMessage().isEmpty()){
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
				MessageDialog.openError(Display.getCurrent().getActiveShell(),
						"DTSP Connection Error",
						"An exception was thrown while connecting to the Problem Determination "+ 
								"Tools Common Server: " + 
								e.getMessage() );
					}
				});
				LogManager.error("IBM PD Tools Common Server Communication Exception " + e.getMessage());
			}else{
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
				MessageDialog.openError(Display.getCurrent().getActiveShell(),
						"DTSP Connection Error",
						"An exception was thrown while connecting to the Problem Determination "+ 
								"Tools Common Server ( " + ConnectionDetails.getInstance().getHostname() + " and port number " + 
								ConnectionDetails.getInstance().getPortnumber() + " ).");
					}
				});
				LogManager.error("IBM PD Tools Common Server Communication Exception: " + ConnectionDetails.getInstance().getHostname() 
						+ " and port number " + ConnectionDetails.getInstance().getPortnumber());

			}
			ManageHostConnection.ConnectionError();

		}

		} 
}
