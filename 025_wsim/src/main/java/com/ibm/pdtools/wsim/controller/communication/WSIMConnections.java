package com.ibm.pdtools.wsim.controller.communication;

import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.text.MessageFormat;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * This class creates the socket connection for the client and server
 */
public class WSIMConnections {

	/**
	 * This method is used to establish the Connection with the server and verifies the User credentials
	 * 
	 * @param host - host
	 * @param port - port
	 * @param userName - user name
	 * @param password - password
	 * @param handlerName - name of the handler to connect to
	 * @return socketIO - connection, or null if authentication or handler connection failed
	 * @throws Exception
	 */
	public static SocketIO establishConnection(String host, int port, String userName, String password,
			String handlerName) throws Exception {
		
		// Copy the truststore from the class path to a temporary file
		// and point the SSL properties to it
		setupSSLProperties();

		// Create a secure socket, create a socket that implements the
		// javax.net.ssl.SSLSocket interface
		SSLSocketFactory sf = (SSLSocketFactory) SSLSocketFactory.getDefault();

		// createSocket connects at once. The TLS handshake takes place on the first read or write.
		Socket fasslSocket = (SSLSocket) sf.createSocket(host, port);

		SocketIO socketIO = new SocketIO(fasslSocket);
		
		try {
		// Create autentication Message.
		Message authMsg = new Message();
		// Credentials go as "user:password" in the platform default charset. A null user name or
		// password is sent as the text "null".
		byte b[] = new StringBuilder(String.valueOf(userName)).append(":")
				.append(password).toString().getBytes();
		// The authentication frame uses type 0 and version 1. The reply must come back with type 1
		// to proceed.
		authMsg.setData(Message.AUTHENTICATE_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false);
		
		// Send Verification Message to Socket, wait for validation response.
		socketIO.writeMessage(authMsg);
		Message reply = socketIO.readMessage();
		
		if (reply == null || reply.getType() != Message.RESPONSE_SUCCESS_MSG) {
			
			String errMsg = MessageFormat.format(Message.WSIMConnections_2,
					reply == null ? null : reply.getType());
			showError(errMsg);
			socketIO.closeConnection();
			return null;
		} else {
			
			// Connect to handler.
			Message serviceRequest = new Message();
			b = handlerName.getBytes();
			// The handler request uses type 3, and its reply must also have type 1.
			serviceRequest
					.setData(Message.START_SERVICE_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false);
			
			socketIO.writeMessage(serviceRequest);
			
			Message serviceResp = socketIO.readMessage(); 
			
			if(serviceResp != null && serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG){
				return socketIO;
			}
			
			// Error replies carry their text in EBCDIC code page 037.
			String s = serviceResp == null ? "" : new String(serviceResp.getData(), "cp037");
			String errMsg = MessageFormat.format(Message.WSIMConnections_3, s);
			showError(errMsg);
			
			socketIO.closeConnection();
			return null;
		}
		} catch (Exception e) {
			socketIO.closeConnection();
			throw e;
		}
	}
	
	/**
	 * Connection runs on a job thread, so the error dialog is shown on the display thread.
	 */
	private static void showError(final String errMsg) {
		Display.getDefault().syncExec(() -> MessageDialog.openError(Display.getDefault().getActiveShell(),
				Message.ERROR_TITLE, errMsg));
	}

	/**
	 * Opens a session with the WSIM service: logs in, starts the handler, then expects two messages
	 * in order: an acknowledgement of type 1, then a service reply of type 100. Only after both are
	 * the socket and credentials stored in ConnectionDetails. Used by the WSIM connection type and
	 * by the connection preference page.
	 * 
	 * @return the socket of the session, or null if the server refused it
	 */
	public static SocketIO openSession(String hostName, int port, String userName, String password)
			throws Exception {
		// get a socket connection
		SocketIO socketIO = establishConnection(hostName, port, userName, password,
				"com.ibm.pdtools.wsim.WSIMProvider"); //$NON-NLS-1$
		if (socketIO == null) {
			return null;
		}
		Message ackMsg = socketIO.readMessage();
		if (ackMsg == null || ackMsg.getType() != Message.RESPONSE_SUCCESS_MSG) {
			// Server text arrives in EBCDIC, so it is decoded with code page cp037 before
			// logging.
			String msg = ackMsg == null ? "" : new String(ackMsg.getData(), "cp037"); //$NON-NLS-1$
			LogManager.getSingleton().logMessage(
					NLS.bind(WSIMUIMessages.COMM_PROVIDER_SERVICE_ERROR, msg));
			socketIO.closeConnection();
			return null;
		}
		// connect to the socket for WSIM services
		Message serviceMsg = socketIO.readMessage();
		String msg = serviceMsg == null ? "" : new String(serviceMsg.getData(), "cp037"); //$NON-NLS-1$
		if (serviceMsg == null || serviceMsg.getType() != Message.GENERIC_SERVICE_MSG) {
			// server puts an error message in here if
			// not successful
			LogManager.getSingleton().logMessage(
					NLS.bind(WSIMUIMessages.COMM_PROVIDER_SERVICEPROVIDER_ERROR, msg));
			socketIO.closeConnection();
			return null;
		}
		LogManager.getSingleton().logMessage(
				NLS.bind(WSIMUIMessages.COMM_PROVIDER_CONN_SUCCESS, msg));

		// save connection information
		ConnectionDetails.getInstance().setHostname(hostName);
		// The same socket and credentials go into the ConnectionDetails singleton.
		// setConnected(true) comes last, after the socket is set.
		ConnectionDetails.getInstance().setPassword(password);
		ConnectionDetails.getInstance().setPortnumber(((Integer) port).toString());
		ConnectionDetails.getInstance().setUserId(userName);
		ConnectionDetails.getInstance().setSocketIO(socketIO);
		ConnectionDetails.getInstance().setConnected(true);
		// the stop request goes over the same socket
		CommunicationProvider.saveCurrentConn(socketIO);
		return socketIO;
	}

	/**
	 * The trust store property needs a file path, so the class-path resource is copied to a temp
	 * file removed at JVM exit. Both properties are JVM-wide, and each call creates a new temp
	 * file.
	 */
	private static void setupSSLProperties() throws Exception {
		File tmpFile = null;
		BufferedInputStream input = null;
		BufferedOutputStream output = null;

		try {

			tmpFile = File.createTempFile("fa-kestore", "store");
			tmpFile.deleteOnExit();

			byte buffer[] = new byte[10000];
			int len;

			input = new BufferedInputStream(WSIMConnections.class.getResourceAsStream("truststore"));
			output = new BufferedOutputStream(new FileOutputStream(tmpFile));

			len = input.read(buffer);

			while (len != -1) {
				output.write(buffer, 0, len);
				len = input.read(buffer);
			}

			output.flush();
			// Closed before the properties are set so the file is complete when the SSL layer
			// reads it. The second close in finally has no further effect.
			output.close();

			System.setProperty("javax.net.ssl.trustStore",
					tmpFile.getAbsolutePath());

			System.setProperty("javax.net.ssl.trustStorePassword",
					"FaultAnalyzer");

		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception ignore) {
			}
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception ignore) {
			}
		}
	}
}
