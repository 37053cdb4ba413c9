package com.ibm.pdtools.debugtool.dtcn.hostconn;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.pdtools.common.component.core.util.DialogUtils;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.DTCNUtilities;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.eclipse.swt.widgets.Display;

/**
 * Connection that checks a DTCN endpoint with a single HTTP GET. connected follows the status
 * code. failure and serverMsg together decide whether disconnect throws.
 */
public class DTCNCommonConnectionProvider extends AbstractConnection
		implements IDTCNCommonConnection {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	// DTCN - Connection Type
	public static final String ID = "com.ibm.pdtools.debugtool.dtcn.connection"; //$NON-NLS-1$
	public static final String CATEGORY = "com.ibm.pdtools.debugtool.dtcn.category"; //$NON-NLS-1$

	final static public String CONNECTION_TYPE = "connectionType"; //$NON-NLS-1$
	public static final String PROFILE_STATUS = "profileStatus"; //$NON-NLS-1$

	private final static String EMPTYSTRING = new String();
	/**
	 * Static, so every instance shares one message. connect resets it at the start of each
	 * attempt.
	 */
	private static String serverMsg = DTCNCommonConnectionProvider.EMPTYSTRING;
	private boolean connected = false;
	private boolean failure = false;
	private URL url;
	private HttpURLConnection connection;

	/*
	 * The connect method, call to the CICS HTTP endpoint, by mainly using the
	 * Java URL Connection methods
	 */
	@Override
	public void connect() throws ConnectionException {

		// Set the ConnectionDetails class with values specified in CICS HTTP
		// Connection Properties Window for reference later
		ConnectionDetails.getInstance().setHostname(this.getConfiguration().getHost());
		ConnectionDetails.getInstance().setName(this.getConfiguration().getName());
		ConnectionDetails.getInstance().setPortnumber(Integer.toString(this.getConfiguration().getPort()));
		ConnectionDetails.getInstance().setUserId(this.getConfiguration().getUserID());
		ConnectionDetails.getInstance().setPassword(this.getConfiguration().getPassword());
		// A connection whose customizer never stored these attributes takes the customizer's defaults.
		String connType = this.getConfiguration().getExtendedAttribute(CONNECTION_TYPE);
		String profileStatus = this.getConfiguration().getExtendedAttribute(PROFILE_STATUS);
		ConnectionDetails.getInstance().setConnType(connType != null ? connType : DTCNUIMessages.NONE_SSL);
		ConnectionDetails.getInstance().setProfileStatus(profileStatus != null ? profileStatus : DTCNUIMessages.YES);

		// Joined as "user:password". String.valueOf turns a null user ID into the text "null"
		// instead of throwing.
		String auth = new StringBuilder(String.valueOf(ConnectionDetails.getInstance().getUserId())).append(':')
				.append(ConnectionDetails.getInstance().getPassword())
				.toString();

		String connUri = null;
		// Reset for each attempt, so a message from an earlier attempt cannot make disconnect
		// throw.
		serverMsg = EMPTYSTRING;
		failure = false;
		
		try {
		    connUri = DTCNUtilities.getConnURI(ConnectionDetails.getInstance().getUserId());
		} catch (UnsupportedEncodingException encode) {
		    encode.printStackTrace();
		    failure = true;
		    serverMsg = encode.getMessage();
		}

		LogManager.info("Host Connection Connect button clicked -----"); //$NON-NLS-1$
		LogManager.info(new StringBuilder("Request URI: ").append(connUri).toString()); //$NON-NLS-1$

		// Start by registering the URI connection and getting the connection
		// object ready for sending data
		try {
			this.url = new URL(connUri);
		} catch (MalformedURLException urlE) {
			urlE.printStackTrace();
			serverMsg = String.valueOf(urlE.getMessage());
			this.failure = true;
			disconnect();
			return;
		}

		try {
			this.connection = (HttpURLConnection) this.url.openConnection();

			// if connecting using a SSL connection, configure SSL properties
			DTCNUtilities.configureSSL(this.connection);
			// Set the connection request property for authentication
			DTCNUtilities.setConnRequestProperty(auth, this.connection);

			this.connection.setRequestMethod("GET"); //$NON-NLS-1$

			int serverHttpRc = this.connection.getResponseCode();
			String serverResponse = this.connection.getResponseMessage();
			LogManager.info(new StringBuilder("Server response code = ").append(serverHttpRc).toString()); //$NON-NLS-1$
			LogManager.info(new StringBuilder("Server response msg  = ").append(serverResponse).toString()); //$NON-NLS-1$

			// Build server response message
			serverMsg = new StringBuilder("HTTP response status code ") //$NON-NLS-1$
					.append(serverHttpRc)
					.append(" and reason phrase, ") //$NON-NLS-1$
					.append(serverResponse)
					.toString();

			// 200 and 404 both count as connected. Any other code shows an error dialog, sets
			// failure and calls disconnect.
			switch (serverHttpRc) {
			case 200:
				this.connected = true;
				this.failure = false;
				break;
			case 404:
				this.connected = true;
				this.failure = false;
				break;
			case 400: // HTTP return code Bad Request
				DialogUtils.openErrorThreadSafe("DTCN Connect Failure", serverResponse, serverMsg); //$NON-NLS-1$
				this.failure = true;
				// serverMsg was just built and failure is set, so disconnect throws
				// ConnectionException here. The exception leaves connect through the finally
				// block.
				disconnect();
				break;
			case 401: // HTTP return code UnAuthorized
				DialogUtils.openErrorThreadSafe("DTCN Connect Failure", serverResponse, serverMsg); //$NON-NLS-1$
				this.failure = true;
				disconnect();
				break;
			case 500: // HTTP return code Internal Server Error
				DialogUtils.openErrorThreadSafe("DTCN Connect Failure", serverResponse, serverMsg); //$NON-NLS-1$
				this.failure = true;
				disconnect();
				break;
			default:
				DialogUtils.openErrorThreadSafe("DTCN Connect Failure", serverResponse, serverMsg); //$NON-NLS-1$
				this.failure = true;
				disconnect();
				break;
			}
		} catch (UnknownHostException uhe) { // Hostname cannot be found or
												// reached.
			uhe.printStackTrace();
			// The exception text becomes serverMsg, which disconnect then throws back as a
			// ConnectionException.
			serverMsg = uhe.getMessage();
			DialogUtils.openErrorThreadSafe("DTCN Connect Failure", //$NON-NLS-1$
					"Hostname cannot be found or reached.", //$NON-NLS-1$
					new StringBuilder("Verify if you can PING ").append(serverMsg).append(" successfully.").toString());
			this.failure = true;
			disconnect();
			return;
		} catch (ConnectException con) {
			con.printStackTrace();
			serverMsg = con.getMessage();
			DialogUtils.openErrorThreadSafe("DTCN Connect Failure", //$NON-NLS-1$
					"DTCN failure during connecting.", //$NON-NLS-1$
					new StringBuilder("The CICS HTTP server response was ") //$NON-NLS-1$
							.append(serverMsg).toString());
			this.failure = true;
			disconnect();
			return;
		} catch (IOException ioE) {
			ioE.printStackTrace();
			serverMsg = ioE.getMessage();
			DialogUtils.openErrorThreadSafe("DTCN Connect Failure", //$NON-NLS-1$
					"DTCN I/O failure.", //$NON-NLS-1$
					new StringBuilder("The CICS HTTP server response was ") //$NON-NLS-1$
							.append(serverMsg).toString());
			this.failure = true;
			disconnect();
			return;
		} finally {
			// Runs on success and on failure, and also after disconnect has thrown. The view
			// refresh goes through asyncExec because connect may run off the UI thread.
			if (this.connection != null) {
				// Refresh the profile views
				Display.getDefault().asyncExec(new Runnable() {
					// Refresh the tree elements
					@Override
					public void run() {
						UIManager.getSingleton().refreshLocalProfileView();
						if(ConnectionDetails.getInstance().getDtcnProfHandle() != null)
							ConnectionDetails.getInstance().getDtcnProfHandle().refreshTableView();
					}
				});
				// Close the connection whether it succeeded or not
				this.connection.disconnect();
			}
			LogManager.info("*************************************************"); //$NON-NLS-1$
		}
	}

	/*
	 * Disconnect from server
	 */
	@Override
	public void disconnect() throws ConnectionException {
		// Always clears connected and the stored host name, and queues the UI cleanup, before
		// deciding whether to throw.
		this.connected = false;
		ConnectionDetails.getInstance().setHostname(EMPTYSTRING);
		
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				UIManager.getSingleton().removeLocalProfileTree();
				UIManager.getSingleton().closeActivePageEditors();
				if(ConnectionDetails.getInstance().getDtcnProfHandle() != null)
					ConnectionDetails.getInstance().getDtcnProfHandle().refreshTableView();
			}
		});
		
		// Throws only when a message exists and failure is set. After a successful connect,
		// serverMsg is not empty but failure is false, so a plain disconnect returns normally.
		if (serverMsg.isEmpty() == false) {
			if (this.failure == true) { 
				// Report why the connection failed
				throw new ConnectionException(serverMsg);
			}
		}
	}

	/*
	 * Returns the state of connected
	 */
	@Override
	public boolean isConnected() {
		return this.connected;
	}

}
