/*
 * Connects the Explorer connection framework to a WSIM server. connect reads host, port and
 * credentials from the framework's configuration and opens a session through WSIMConnections. Once
 * a socket is returned, it sets the connected flag and queues a project view refresh and an
 * optional startup alert on the UI thread. disconnect sends a stop request over the same socket,
 * closes it, clears the shared ConnectionDetails state and empties the project view and editors.
 * The socketIO field and the connected flag carry the state from connect to disconnect.
 */
package com.ibm.pdtools.wsim.conn;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnectingInfo;
import com.ibm.cics.core.comm.IConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.pdtools.wsim.controller.base.UIManager;
import com.ibm.pdtools.wsim.controller.communication.CommunicationProvider;
import com.ibm.pdtools.wsim.controller.communication.ConnectionDetails;
import com.ibm.pdtools.wsim.controller.communication.SocketIO;
import com.ibm.pdtools.wsim.controller.communication.WSIMConnections;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.ui.startup.StartUpAlertDialog;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.UnsupportedEncodingException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class provides connection to Explorer connection manager.
 * 
 */
public class WSIMCommonConnectionProvider extends AbstractConnection implements IWSIMCommonConnection {

	public final static String COPY_RIGHT = " Licensed Materials - Property of IBM " + //$NON-NLS-1$
			"5655-I39: IBM Workload Simulator for z/OS and OS/390 " + //$NON-NLS-1$
			"Copyright IBM Corp. 2012 All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
			"Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * ID
	 */
	public static final String ID = "com.ibm.pdtools.wsim.connection"; //$NON-NLS-1$

	/**
	 * CATEGORY
	 */
	public static final String CATEGORY = "com.ibm.pdtools.wsim.category"; //$NON-NLS-1$

	/**
	 * Set true only after openSession returns a socket, and reset by a failed connect and by every
	 * disconnect; isConnected reports this flag without asking the socket.
	 */
	private boolean connected = false;
	/**
	 * Null before connect and after disconnect; disconnect uses the null check to decide whether
	 * the shared ConnectionDetails must be cleared.
	 */
	private SocketIO socketIO = null;
	private Shell shell;

	/**
	 * Reads host, port and credentials from the Explorer configuration and opens the session through
	 * WSIMConnections.openSession. Only when the server accepted it is the connection marked
	 * connected.
	 */
	@Override
	public void connect() throws ConnectionException {

		IConnectionService aService = ConnectionsPlugin.getDefault()
				.getConnectionService();
		IConnectionManager aManager = aService.getConnectionManager();
		IConnectionDescriptor desc = aManager
				.getConnectionDescriptor(getConfiguration());
		IConnectingInfo connInfo = aManager.getConnectingInfo(
				getConfiguration(), desc, false);

		// The user ID and password come from the connecting info for this configuration and its
		// descriptor, while host and port come from the configuration itself.
		CredentialsConfiguration aCredConfig = connInfo
				.getCredentialsConfiguration();

		String hostName = getConfiguration().getHost();
		int port = getConfiguration().getPort();
		String userName = aCredConfig.getUserID();
		String password = aCredConfig.getPassword();

		try {
			// get a socket connection; login, acknowledgement and service reply are checked
			// there, and the session is stored in ConnectionDetails
			socketIO = WSIMConnections.openSession(hostName, port, userName, password);
			if (socketIO == null) {
				// This ConnectionException is caught by the catch below, so the caller receives
				// COMM_PROVIDER_CONN_EXCEPTION wrapping it, and connected is reset to false.
				throw new ConnectionException(WSIMUIMessages.COMM_PROVIDER_CONN_FAIL);
			}
			connected = true;
			// Queued on the display thread, so connect returns without waiting for the refresh or
			// the dialog.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					ProjectViewUtil.getSingleton()
							.refreshProjectView(false, WSIMUIMessages.REFRESH_ALL_PROJECTS);
					// An unset key reads as false in JFace dialog settings, so the alert is shown
					// unless the setting was stored as true.
					if (!(Activator.getDefault().getDialogSettings().getBoolean(NO_SHOW_ALERT_FIELD_KEY))) {
						new StartUpAlertDialog(getShell()).open();
					}

				}
			});

		} catch (Exception e) {
			connected = false;
			throw new ConnectionException(WSIMUIMessages.COMM_PROVIDER_CONN_EXCEPTION, e);
		}
	}

	private static final String NO_SHOW_ALERT_FIELD_KEY = StartUpAlertDialog.class.getName()
			+ ".dialogsettingkey"; //$NON-NLS-1$

	private Shell getShell() {
		return shell;
	}

	@Override
	public void disconnect() throws ConnectionException {
		// A socket that is no longer connected skips the stop request and goes straight to
		// cleanup.
		if (socketIO != null && socketIO.isConnected()) {
			// end the server session with the stop request before the socket is closed
			try {
				CommunicationProvider.saveCurrentConn(socketIO);
				CommunicationProvider.getCommunicationProvider().processStopService();
			} catch (UnsupportedEncodingException e) {
				// An encoding failure here leaves disconnect early: the socket stays open, the
				// shared state is not cleared and the views are kept.
				throw new ConnectionException(e.getMessage(), e);
			}
			socketIO.closeConnection();
		}
		// The shared ConnectionDetails is reset only when this instance held a socket, so a
		// disconnect without a prior connect leaves it as it was.
		if (socketIO != null) {
			socketIO = null;
			ConnectionDetails.getInstance().setSocketIO(null);
			ConnectionDetails.getInstance().setConnected(false);
		}
		// The flag and the UI cleanup below run on every call, even when no socket was ever
		// opened.
		connected = false;
		ProjectViewUtil.getSingleton().cleanProjectView();
		UIManager.getSingleton().closeAllEditors();
	}

	public boolean isConnected() {
		return connected;
	}

}
