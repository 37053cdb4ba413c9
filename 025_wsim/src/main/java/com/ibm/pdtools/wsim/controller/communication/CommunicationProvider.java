/*
 * Keeps one shared provider and one shared SocketIO in static fields, and sends framed Message
 * requests over that socket, reading a single response for each. A socket must first be stored
 * with saveCurrentConn. getCommunicationProvider or startCommunicationService then create the
 * provider lazily. processStopService sends a terminate request, and on success or on no response,
 * resetConnection closes the socket and clears both fields. Every static method is synchronized on
 * the class, and processStopService locks the same class monitor, so a stop cannot interleave with
 * a start or a reset.
 */
package com.ibm.pdtools.wsim.controller.communication;

import com.ibm.pdtools.wsim.model.log.LogManager;

import java.io.UnsupportedEncodingException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;

public class CommunicationProvider {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Vendor: Example Workload Product Copyright Example Vendor Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	private static CommunicationProvider communicationProvider = null;
	private static SocketIO socketIO = null;
	
	boolean debug = Platform.inDebugMode();
	private IProgressMonitor monitor = new NullProgressMonitor();
	
	private CommunicationProvider() {
	
	}
	
	/**
	 * Encodes the request in the fixed CP037 code page, sends it as an AUTHENTICATE_MSG frame and
	 * prints the decoded reply to standard output; a null reply prints nothing.
	 */
	public static synchronized void startCommunicationService(String requestXML) throws UnsupportedEncodingException {
        byte[] b = null;
        IProgressMonitor monitor = new NullProgressMonitor();
        boolean debug = Platform.inDebugMode();
       
        if (communicationProvider == null) {
        	communicationProvider = new CommunicationProvider();
        	// getSocketIO returns this same field, so the assignment keeps whatever
        	// saveCurrentConn stored, and it stays null if nothing was saved.
        	socketIO = getSocketIO();
        }
        
        Message serviceRequest = null;
        Message serviceResp = null;
        	
		serviceRequest = new Message();
	        	
        	if (debug) {
        		LogManager.getSingleton().debugMessage("Starting communicaton service");
        	}
        		
        	b = requestXML.getBytes("CP037");
    		// With allocateBuffer false the message
    		// holds b itself, and its length becomes b.length + 12.
    		serviceRequest.setData(Message.AUTHENTICATE_MSG,b,0,b.length,Message.PROTOCOL_VERSION, false);
    		
    		if (debug) {
    			LogManager.getSingleton().debugMessage("Sending request to server.");
    		}
    			
    		socketIO.writeMessage(serviceRequest);
    		if (debug) {
    			LogManager.getSingleton().debugMessage("Receiving response message");
    		}
    		serviceResp = socketIO.readMessage();
    		if (serviceResp != null) {
    			System.out.println(new String(serviceResp.getData(),"CP037"));
    		}
    }
	
	public synchronized static CommunicationProvider getCommunicationProvider() {
		if (communicationProvider == null) {
			communicationProvider = new CommunicationProvider();
			socketIO = getSocketIO();
		}
		
		return communicationProvider;
	}
	
	public void processStopService() throws UnsupportedEncodingException {
	  synchronized (CommunicationProvider.class) {
		if (debug) {
			LogManager.getSingleton().debugMessage("Stopping communication service");
		}
		
		// generate the request
		Message stopRequest = new Message();
    	// The fixed payload is encoded with the configured host encoding, which is also used below
    	// to decode the reply.
    	String reqest = "WSIM";
    	byte[] b = reqest.getBytes(ConnectionDetails.getInstance().getEncoding());
		stopRequest.setData(Message.WSIM_TERMINATE,b,0,b.length,Message.PROTOCOL_VERSION, false);
		
		socketIO.writeMessage(stopRequest);
		// read response
        Message serviceResp = socketIO.readMessage();
        
        if (serviceResp != null ) {
        	String msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
        	if ( serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG ) {
        		if (debug) {
        			LogManager.getSingleton().debugMessage("StopService request worked fine. ------");
        		}
        		
        		// Only a RESPONSE_SUCCESS_MSG reply or a missing reply drops the connection; any
        		// other type keeps it open and is reported only in debug mode.
        		resetConnection();
        	} else {
        		if (debug) {
        			LogManager.getSingleton().debugMessage("WSIM_StopService Message type is: " + serviceResp.getType());
        			LogManager.getSingleton().debugMessage("WSIM_StopService Error: " + msg);
        		}
        		
        	}
        } else {
        	resetConnection();
        }
	  }
	
	}
	
	public synchronized static CommunicationProvider detectCommunication() {
		return communicationProvider;
	}
	
	public synchronized CommunicationProvider getInstance() {
         
        return detectCommunication();
   }
	
	public static synchronized SocketIO getSocketIO() {
		return socketIO;
	}

	public static synchronized SocketIO detectSocket() {
		return socketIO;
	}

	public static synchronized void saveCurrentConn(SocketIO socket_io) {
		CommunicationProvider.socketIO = socket_io;
	}

	/**
	 * Throwing here keeps the single shared instance from being copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Closes the socket but leaves the static socket field and the provider in place, unlike
	 * resetConnection.
	 */
	public void closeConnection() {
		socketIO.closeConnection();
	}
	
	/**
	 * The socket is closed and cleared only when both fields are set. The provider is cleared in
	 * every case, so the next getCommunicationProvider builds a new one.
	 */
	public synchronized static void resetConnection() {
		boolean debug = Platform.inDebugMode();
		if ((communicationProvider != null) && (socketIO != null)) {
			socketIO.closeConnection();
			socketIO = null;
			if (debug) {
				LogManager.getSingleton().debugMessage("Socket closed after checking that both CommProvider and SocketIO were not null.");
			}
		}
		communicationProvider = null;
	}
}
