package com.ibm.pdtools.wsim.controller.communication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.text.MessageFormat;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.jface.dialogs.MessageDialog;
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
		
		// Create autentication Message.
		Message authMsg = new Message();
		// Credentials go as "user:password" in the platform default charset. A null user name or
		// password is sent as the text "null".
		byte b[] = new StringBuilder(String.valueOf(userName)).append(":")
				.append(password).toString().getBytes();
		// The authentication frame uses type 0 and version 1. The reply must come back with type 1
		// to proceed.
		authMsg.setData(0, b, 0, b.length, 1, false);
		
		// Send Verification Message to Socket, wait for validation response.
		socketIO.writeMessage(authMsg);
		Message reply = socketIO.readMessage();
		
		if (reply.getType() != 1) {
			
			String errMsg = MessageFormat.format(Message.WSIMConnections_2,
					reply.getType());
			MessageDialog.openError(Display.getCurrent().getActiveShell(),
					Message.ERROR_TITLE, errMsg);
			return null;
		} else {
			
			// Connect to handler.
			Message serviceRequest = new Message();
			b = handlerName.getBytes();
			// The handler request uses type 3, and its reply must also have type 1.
			serviceRequest
					.setData(3, b, 0, b.length, 1, false);
			
			socketIO.writeMessage(serviceRequest);
			
			Message serviceResp = socketIO.readMessage(); 
			
			if(serviceResp.getType() == 1){
				return socketIO;
			}
			
			// Error replies carry their text in EBCDIC code page 037.
			String s = new String(serviceResp.getData(), "cp037");
			String errMsg = MessageFormat.format(Message.WSIMConnections_3, s);
			MessageDialog.openError(Display.getCurrent().getActiveShell(),
					Message.ERROR_TITLE, errMsg);
			
			return null;
		}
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
