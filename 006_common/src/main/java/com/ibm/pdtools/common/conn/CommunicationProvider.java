package com.ibm.pdtools.common.conn;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.DtTags;

import java.io.UnsupportedEncodingException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * This class is responsible for detecting the type of communication
 * that is needed with the host.
 * It provides the active class instance for communication to use
 * during messages transfer between the eclipse client and the host
 * communication engines.
 *
 */
public class CommunicationProvider {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS"+ 
	" Copyright IBM Corp. 2009, 2014 All Rights Reserved."+ 
	" US Government Users Restricted Rights - Use, duplication or disclosure"+ 
	" restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	
	/** A shared instance of communication provider */
	private static CommunicationProvider communicationProvider = null;
	
	/** A shared instance of socketIO which can be used during the communication */
	private static NonBlockingSocketIOJhost socketIO = null;
	
	/** An empty instance of progress monitor which would to passed to the communication APIs */
	private IProgressMonitor monitor = new NullProgressMonitor();
	
	/**
	 * Singleton 
	 */
	private CommunicationProvider(){
		
	}
	
	
	
	/**
	 * This method is used to get a valid communication provider for 
	 * the currently valid connection. the socket connection is also saved
	 * as the current connection to be used to send messages.
	 * 
	 * @return CommunicationProvider provides information as to what connection to be used to send the messges
	 */
	synchronized public static CommunicationProvider getCommunicationProvider(){
		// The first call creates the shared provider. Later calls return that same instance until
		// resetConnection clears it. The socket it uses is the one last stored by saveCurrentConn.
		if(communicationProvider == null){
			communicationProvider = new CommunicationProvider();
			socketIO = getSocketIO();
		}
		return communicationProvider;
	}
	 
	/**
	 * Returns the active communication provider without creating one.
	 * 
	 * @return CommunicationProvider of the active instance, or null if there is none
	 */
	synchronized public static CommunicationProvider detectCommunication(){
		// Unlike getCommunicationProvider, this never creates an instance, so it returns null
		// after resetConnection.
		return communicationProvider;
	}
	
	
	/**
	 * returns the active instance of CommProvider
	 */
	synchronized public CommunicationProvider getInstance(){
		return detectCommunication();
	}
	
	/**
	 * Returns the valid Socket conn to be used for messages
	 * 
	 * @return the current socket connection, or null if there is none
	 */
	synchronized public static NonBlockingSocketIOJhost getSocketIO(){
		return socketIO;
	}
	
	/**
	 * Cloning always fails, so the shared instance cannot be duplicated.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	
	/**
	 * Handles the StopService on the server end 
	 * @throws UnsupportedEncodingException 
	 */
	synchronized public void processStopService() throws UnsupportedEncodingException {
		LogManager.info("Stopping Debug Tool Common Server Handler Service.");
		Message stopRequest = new Message();
		String reqName = "DT";
		// The request name is encoded in the host encoding, which is cp037 unless a connection
		// supplied another one.
		byte[] b = reqName.getBytes(ConnectionDetails.getInstance().getEncoding());
		
		stopRequest.setData(DtTags.DT_TERMINATE, b, 0, b.length, Message.PROTOCOL_VERSION, false);

		// Write the Message to Output Stream
		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, stopRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));

		// Server Response
		Message serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor));
		// A reply of type 1 counts as success and closes the connection. Any other type is only
		// logged and leaves the socket open. No reply at all also resets the connection.
		if (serviceResp != null) {
			String msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
			if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) {
				LogManager.info("Common server StopService request worked fine. ------");
				resetConnection();
			} else {
				LogManager.error("Common Client Service Message type is: " + serviceResp.getType());
				LogManager.error("Common client server Error: " + msg);
			}
		} else {
			resetConnection();
		}
	}
	
	
	/**
	 * The socket is closed only while both the provider and the socket exist. The provider is
	 * always dropped, so the next getCommunicationProvider call builds a new one.
	 */
	public static synchronized void resetConnection(){
		if(communicationProvider != null && socketIO != null){
			socketIO.closeConnection();
			socketIO = null;
			LogManager.info("common client:Socket closed after checking that both CommProvider and SocketIO were not null.");
				
		}	
			communicationProvider = null;
	}
	/**
	 * Called after every connect attempt, so socket_io may be null when no connection was ever
	 * opened.
	 */
	public static synchronized void saveCurrentConn(NonBlockingSocketIOJhost socket_io) {
		socketIO = socket_io;
	}
}
