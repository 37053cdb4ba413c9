/*
 * Keeps the current host connection's host, port, encoding, name and login in static fields shared
 * by everything that uses the one instance, and opens the socket when the host connection
 * framework reports a new connection. getInstance creates the instance and registers it as a
 * connection request listener, so no notifications arrive before the first getInstance call.
 * connect(host, extensions) picks out an extension containing "DT" and copies host details and
 * login into the fields and the preference store. It then opens the socket under a progress dialog
 * on the UI thread and hands it to CommunicationProvider. disconnect asks the active
 * CommunicationProvider to send its stop request.
 */
package com.ibm.pdtools.common.conn;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.dtcommon.Activator;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class ConnectionDetails implements IPDToolsConnectionRequestListener2 {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS" + " Copyright IBM Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure"
			+ " restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Host code page used until a connection supplies the host's default encoding; getEncoding
	 * returns it to code that turns strings into host bytes.
	 */
	public static final String CP037 = "cp037";

	public static String EMPTYSTRING = new String();
	/**
	 * These fields are static, so the instance setters and connect(String) all write the same
	 * values that every caller reads.
	 */
	public static String userid = EMPTYSTRING;
	public static String password = EMPTYSTRING;
	public static String hostname = EMPTYSTRING;
	public static String portnumber = EMPTYSTRING;
	public static String hostEncoding = CP037;
	public static String connectionname = EMPTYSTRING;
	/**
	 * Taken from the plug-in activator when the instance is built; connect saves the upper-cased
	 * user id and the password here.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	private static ConnectionDetails credentials = null;
	/**
	 * Assigned on the progress dialog's worker thread in connect(HostDetails) and read on the UI
	 * thread after the dialog returns.
	 */
	static NonBlockingSocketIOJhost socketIO = null;

	/**
	 * Singleton
	 */
	private ConnectionDetails() {

	}

	/**
	 * static get instance method
	 */
	public static ConnectionDetails getInstance() {
		// The first call creates the instance and registers it as a listener; later calls return
		// the same object without registering again.
		if (credentials == null) {
			credentials = new ConnectionDetails();
			credentials.startListening();
		}
		return credentials;
	}

	/**
	 * Registers this instance to be notified of host connection requests.
	 */
	private void startListening() {
		ConnectionUtilities.addPDConnectionRequestListener2(this);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Refusing clone keeps copies of the singleton from being made this way.
		throw new CloneNotSupportedException();
	}

	public void setHostname(String host) {
		hostname = host;
	}

	// Setter method for port number
	public void setPortnumber(String port) {
		portnumber = port;

	}

	/**
	 * Setter method for user id
	 * 
	 * @param id
	 */
	public void setUserId(String id) {
		userid = id;
	}

	/**
	 * Setter method for password
	 * 
	 * @param pasword
	 */
	public void setPassword(String pasword) {
		password = pasword;
	}

	/**
	 * Setter method for encoding
	 * 
	 * @param hostDefEncoding
	 */
	public void setDefaultEncoding(String hostDefEncoding) {
		hostEncoding = hostDefEncoding;
	}

	/**
	 * @return user credentials
	 */
	public String getUserId() {
		return userid;
	}

	/**
	 * @return password
	 */
	public String getPassword() {
		return password;
	}

	public String getHostname() {
		return hostname;
	}

	// Getter method for port number
	public String getPortnumber() {
		return portnumber;
	}

	/**
	 * 
	 * @return encoding
	 */
	public String getEncoding() {
		return hostEncoding;
	}

	/**
	 * Called on a host connection; connects once if one of the extensions is a DT extension.
	 */
	public void connect(String host, List<String> extensions) {
		// A null or empty list connects nothing. Only the first matching extension connects, so a
		// list such as ["DT1", "DTX"] opens one socket, not two.
		if (extensions != null && extensions.size() > 0) {
			for (String extension : extensions) {
				LogManager.debug("common server extension:" + extension);
				if (extension.contains("DT")) {
					connect(host);
					break;
				}
			}
		}
	}

	/**
	 * Connect the socket connection for accepted extensions
	 */
	private void connect(String host) {

		HostDetails hostDetails = null;
		// When the host is unknown, the fields keep their previous values and no socket is opened,
		// but the login is still read and logged.
		if (ConnectionUtilities.getHostDetails(host) != null) {
			hostname = ConnectionUtilities.getHostDetails(host).getHostname();
			// The numeric port is stored as text, for example 8001 becomes "8001".
			portnumber = Integer.toString(ConnectionUtilities.getHostDetails(host).getPortNumber());
			hostEncoding = ConnectionUtilities.getHostDetails(host).getHostDefaultEncoding();
			connectionname = ConnectionUtilities.getHostDetails(host).getDescription();
			hostDetails = ConnectionUtilities.getHostDetails(host);
		}
		try {
			if (ConnectionUtilities.getLogin(host) != null) {
				// The user name is upper-cased before storing, for example "user1" becomes
				// "USER1".
				userid = ConnectionUtilities.getLogin(host).getUsername().toUpperCase();
				store.setValue("USERID", userid);
				password = ConnectionUtilities.getLogin(host).getPassword();
				// Setting the default and then resetting the key to its default leaves the store
				// holding the password as its default value.
				store.setDefault("PASSWORD", password);
				store.setToDefault("PASSWORD");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			LogManager.debug("Common client:" + e.getMessage());
		}
		LogManager.info("Host Connections--> " + "host: " + hostname + " port: " + portnumber + " encoding: " + hostEncoding + " conn_name: " + connectionname + " userid: " + userid);
		// A socket is opened only when host details were found above.
		if (hostDetails != null) {
			connect(hostDetails);
		}
	}

	/**
	 * Opens the socket connection to the given host under a progress dialog
	 * and saves it as the current connection.
	 * 
	 * @param hostDetails
	 */
	private void connect(HostDetails hostDetails) {

		// syncExec blocks the caller until the runnable has finished, so connect returns only
		// after the attempt and any error dialog are done.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
				try {
					// The first true runs the task on a worker thread and the second lets the user
					// cancel; the dialog's monitor is converted for newConnection.
					dialog.run(true, true, new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException, InterruptedException {
							try {
								// Requests a connection for "DT" with an empty option map.
								socketIO = ConnectionUtilities.newConnection(hostDetails, "DT", new HashMap<Object, String>(1), PDUtils.convertIprogressToIHowIsGoing(monitor));

							} catch (CommunicationException e) {
								e.printStackTrace();
								// The dialog text is the exception message when it has one,
								// otherwise a message bound with the stored hostname and port, for
								// example "myhost" and "8001".
								if ((e.getMessage() != null) && (!e.getMessage().isEmpty())) {

									showError(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": "
											+ e.getMessage());
									LogManager.error(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": " + e.getMessage());
								} else {
									showError(
											NLS.bind(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance()
													.getPortnumber()));
									LogManager.error(NLS.bind(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails
											.getInstance().getPortnumber()));
								}
							} catch (InterruptedException e) {
								// An interruption during connection is reported in the same two
								// ways as a communication failure.
								e.printStackTrace();
								if ((e.getMessage() != null) && (!e.getMessage().isEmpty())) {
									showError(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": "
											+ e.getMessage());
									LogManager.error(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": " + e.getMessage());
								} else {
									showError(
											NLS.bind(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance()
													.getPortnumber()));
									LogManager.error(NLS.bind(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails
											.getInstance().getPortnumber()));
								}

							}
						}
					});
					// Runs whenever dialog.run returns normally, whether or not the connection was
					// opened. An opened one gets the provider that serves it.
					CommunicationProvider.saveCurrentConn(socketIO);
					if (socketIO != null)
						CommunicationProvider.getCommunicationProvider();

				} catch (Exception e) {
					// Catches failures from dialog.run itself; this code already runs on the UI
					// thread, so it opens the error dialog directly instead of through showError.
					if ((e.getMessage() != null) && (!e.getMessage().isEmpty())) {
						MessageDialog.openError(Display.getCurrent().getActiveShell(), DTCommonMessages.COMMON_SERVER_COMM_ERROR, DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": "
								+ e.getMessage());
						LogManager.error(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP + ": " + e.getMessage());
					} else {

						MessageDialog.openError(Display.getCurrent().getActiveShell(), DTCommonMessages.COMMON_SERVER_COMM_ERROR, NLS.bind(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST,
								ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance().getPortnumber()));
						LogManager.error(NLS.bind(DTCommonMessages.IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST, ConnectionDetails.getInstance().getHostname(), ConnectionDetails.getInstance()
								.getPortnumber()));
					}
				}
			}
		});
	}

	/**
	 * Opens an error dialog on the UI thread.
	 */
	private static void showError(final String message) {
		// Called from the worker thread, so the dialog must be opened on the UI thread; syncExec
		// holds the worker until the user closes it.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(Display.getCurrent().getActiveShell(), DTCommonMessages.COMMON_SERVER_COMM_ERROR, message);
			}
		});
	}

	/**
	 * Notifies open connections that the user has disconnected that is ending the service
	 */
	public void disconnect(String host) {
		try {
			// Does nothing when no provider is active; otherwise the stop request goes over the
			// provider's current connection.
			if (CommunicationProvider.detectCommunication() != null)
				CommunicationProvider.detectCommunication().processStopService();
		} catch (UnsupportedEncodingException e) {
			// Raised when the host encoding name is not a supported charset while the stop request
			// is encoded; it is only logged.
			e.printStackTrace();
			LogManager.debug("Common client:" + e.getMessage());
		}
	}
}
