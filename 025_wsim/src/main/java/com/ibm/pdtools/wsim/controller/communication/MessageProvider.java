/*
 * Sends one request to the server over a shared SocketIO and turns the reply into a success flag
 * or the raw reply text. Delete and list requests are built as small XML documents (root tag,
 * action code, name) and their replies are checked by reading the actionCode and statusCode
 * elements. The generic send methods instead go through processRequest and processResponse, which
 * return an empty string here. Every send resolves the socket lazily, writes one framed message,
 * blocks for one reply, and decodes the reply bytes with the cp037 charset before inspecting them.
 */
package com.ibm.pdtools.wsim.controller.communication;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Class for providing request and response message processors for a particular server transaction
 */
public class MessageProvider {
	
	public static final String COPY_RIGHT = WSIMUIMessages.COPY_RIGHT;
	
	/**
	 * Taken from the ConnectionDetails singleton on the first send and kept for all later calls on
	 * this instance.
	 */
	private SocketIO socketIO;

	/**
	 * Returns an empty string, so the callers below send an empty payload.
	 */
	public String processRequest(Object obj) {
		return new String();
	}
	
	/**
	 * Returns an empty string; the callers below treat anything other than OK as failure.
	 */
	public String processResponse(String returnMsg) {
		return new String();
	}
	
	/**
	 * Builds a root element named rootTag with actionCode and name children; for example
	 * actionCode 12 and name P1 give children holding the text 12 and P1.
	 */
	private String processDeleteRequest(BaseObject obj, String rootTag, int actionCode) {
		XMLMemento root = XMLMemento.createWriteRoot(rootTag);
		root.createChild("actionCode").putTextData(Integer.toString(actionCode));
		root.createChild("name").putTextData(obj.getName());
		
	    Writer writer = new StringWriter();
	    try {
	    	root.save(writer);
		} catch (IOException e) {
			SystemUtility.alert(e.getMessage());
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				SystemUtility.alert(e.getMessage());
			}
		}
		
		// Returns whatever was written before any save failure, so a failed save yields partial or
		// empty text rather than null.
		return writer.toString();
	}
	
	/**
	 * Gives OK, the server's message text, or null when the reply carries no actionCode or one
	 * that differs from deleteCode; callers treat null as failure.
	 */
	private String processDeleteListResponse(String returnMsg, int deleteCode, int okCode) {
		StringReader buffReader = new StringReader(returnMsg);
		String msg = null;
		try {
			XMLMemento root = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = root.getChild("actionCode");
			IMemento statusCode = root.getChild("statusCode");
			// An actionCode that does not match the request leaves msg null.
			if ((actionCode != null) && (Integer.parseInt((actionCode.getTextData())) == deleteCode)) {
				
				// check if the status code equals okCode. If not, use the text of the message tag
				if (Integer.parseInt(statusCode.getTextData()) == okCode) {			
					msg = "OK";
				} else {
					msg = root.getChild("message").getTextData();
				}
			}
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
			msg = e.getMessage();	
		} 
		
		return msg;
	}
	
	/**
	 * Schedule test case listings send the object's name under a name element; every other list
	 * action sends it under projectName.
	 */
	private String processListRequest(BaseObject obj, String rootTag, int actionCode) {
		XMLMemento root = XMLMemento.createWriteRoot(rootTag);
		root.createChild("actionCode").putTextData(Integer.toString(actionCode));
		
		if (actionCode == Message.SCHEDULE_LIST_TESTCASES) {
			root.createChild("name").putTextData(obj.getName());
		} else {
			root.createChild("projectName").putTextData(obj.getName());
		}
		
	    Writer writer = new StringWriter();
	    try {
	    	root.save(writer);
		} catch (IOException e) {
			SystemUtility.alert(e.getMessage());
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				SystemUtility.alert(e.getMessage());
			}
		}
		
		return writer.toString();
	}
	
	/**
	 * Returns true only when the reply parses as OK; a non-OK reply raises CommunicationException
	 * carrying the server's message.
	 */
	public boolean isDeleteActionDone(BaseObject obj, String rootTag, int actionCode, int okCode) throws CommunicationException {
		
		Message serviceRequest = new Message();
		Message serviceResp = null;
		byte[] bytesData = null;		
		
		String msg = null;
		
		// Keeps an already resolved socket so every call on this instance shares one connection.
		socketIO = (socketIO == null) ? ConnectionDetails.getInstance().getSocketIO() : socketIO;
		
		if(socketIO == null) {
			LogManager.getSingleton().errorMessage(WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);
			throw new CommunicationException(WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);
		}
		
		// Sending the Delete request to the socket
		bytesData = processDeleteRequest(obj, rootTag, actionCode).getBytes();
		// The request type is the action code itself, so the server reads the operation from the
		// message header.
		serviceRequest.setData(actionCode,
				bytesData,
				0, bytesData.length, Message.PROTOCOL_VERSION,
				false);
		// The write result is not checked; a failed write shows up as a failed or missing reply.
		socketIO.writeMessage(serviceRequest);
		
		// Reading the response from above request
		serviceResp = socketIO.readMessage();
		
		try {
			// Replies come back in the cp037 code page, while requests are encoded with the
			// platform default charset.
			String returnMsg = new String(serviceResp.getData(), "cp037");
			msg = processDeleteListResponse(returnMsg, actionCode, okCode);
			
			if (!"OK".equals(msg)) {
				throw new CommunicationException(msg);
			}			
			
			return true;
			
		} catch (UnsupportedEncodingException e) {
			LogManager.getSingleton().errorMessage(e.getMessage());
			return false;
		}		
	}
	
	/**
	 * Same exchange as isDeleteActionDone, but the payload and the reply check come from
	 * processRequest and processResponse.
	 */
	public boolean isMsgReturned(int actionCode, Object obj) throws CommunicationException {
		
		Message serviceRequest = new Message();
		Message serviceResp = null;
		byte[] bytesData = null;		
		
		String msg = null;
		
		socketIO = (socketIO == null) ? ConnectionDetails.getInstance().getSocketIO() : socketIO;
		
		if(socketIO == null) {
			LogManager.getSingleton().errorMessage(WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);
			throw new CommunicationException(WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);
		}
		
		// Sending the request to the socket
		bytesData = processRequest(obj).getBytes();
		serviceRequest.setData(actionCode,
				bytesData,
				0, bytesData.length, Message.PROTOCOL_VERSION,
				false);
		socketIO.writeMessage(serviceRequest);
		
		// Reading the response from above request
		serviceResp = socketIO.readMessage();
		
		try {
			String returnMsg = new String(serviceResp.getData(), "cp037");
			msg = processResponse(returnMsg);
			
			if (!"OK".equals(msg)) {
				throw new CommunicationException(msg);
			}			
			
			return true;
			
		} catch (UnsupportedEncodingException e) {
			LogManager.getSingleton().errorMessage(e.getMessage());
			return false;
		}		
	}

	/**
	 * Never throws for a missing socket or a failed reply; each failure is logged and false
	 * returned.
	 */
	public boolean isServerActionDone(int actionCode, Object obj) {
		
		Message serviceRequest = new Message();
		Message serviceResp = null;
		byte[] bytesData = null;		
		
		String msg = null;
		
		socketIO = (socketIO == null) ? ConnectionDetails.getInstance().getSocketIO() : socketIO;
		
		if(socketIO == null) {
			LogManager.getSingleton().errorMessage(WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);
			return false;
		}
		
		// Sending the request to the socket
		bytesData = processRequest(obj).getBytes();
		serviceRequest.setData(actionCode,
				bytesData,
				0, bytesData.length, Message.PROTOCOL_VERSION,
				false);
		socketIO.writeMessage(serviceRequest);
		
		// Reading the response from above request
		serviceResp = socketIO.readMessage();

		try {
			String returnMsg = new String(serviceResp.getData(), "cp037");
			msg = processResponse(returnMsg);
			 
			// A null result is logged as well, so the log shows a null entry.
			if (msg != null) {
				if (msg.equals("OK")) {
					return true;
				} else {
					LogManager.getSingleton().errorMessage(msg);
				}
			} else {
				LogManager.getSingleton().errorMessage(msg);
			}
			
		} catch (UnsupportedEncodingException e) {
			LogManager.getSingleton().errorMessage(e.getMessage());
		}
			
		return false;
		
	}

	/**
	 * Returns the whole decoded reply rather than the parsed status, for callers that need its
	 * contents.
	 */
	public String getReturnMsg(int actionCode, Object obj) throws CommunicationException {
		
		Message serviceRequest = new Message();
		Message serviceResp = null;
		byte[] bytesData = null;		
		
		String msg = null;
		
		socketIO = (socketIO == null) ? ConnectionDetails.getInstance().getSocketIO() : socketIO;
		
		if(socketIO == null) {
			LogManager.getSingleton().errorMessage(WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);
			throw new CommunicationException(WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);
		}
		
		// Sending the request to the socket
		bytesData = processRequest(obj).getBytes();
		serviceRequest.setData(actionCode,
				bytesData,
				0, bytesData.length, Message.PROTOCOL_VERSION,
				false);
		socketIO.writeMessage(serviceRequest);
		
		// Reading the response from above request
		serviceResp = socketIO.readMessage();
		
		try {
			String returnMsg = new String(serviceResp.getData(), "cp037");
			msg = processResponse(returnMsg);
			
			if (!"OK".equals(msg)) {
				throw new CommunicationException(msg);
			}			
			
			// Reached only when processResponse accepted the reply.
			return returnMsg;
			
		} catch (UnsupportedEncodingException e) {
			LogManager.getSingleton().errorMessage(e.getMessage());
			// Only reached if the cp037 charset is unavailable.
			return null;
		}		
	}
	
	/**
	 * Sends a list request and returns the full reply text once its actionCode matches and its
	 * statusCode equals okCode.
	 */
	public String getListReturnMsg(BaseObject obj, String rootTag, int actionCode, int okCode) throws CommunicationException {
		Message serviceRequest = new Message();
		Message serviceResp = null;
		byte[] bytesData = null;		
		
		String msg = null;
		
		socketIO = (socketIO == null) ? ConnectionDetails.getInstance().getSocketIO() : socketIO;
		
		if(socketIO == null) {
			LogManager.getSingleton().errorMessage(WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);
			throw new CommunicationException(WSIMUIMessages.COMM_PROVIDER_NO_SOCKETIO);
		}
		
		// Sending the list request to the socket
		bytesData = processListRequest(obj, rootTag, actionCode).getBytes();
		serviceRequest.setData(actionCode,
				bytesData,
				0, bytesData.length, Message.PROTOCOL_VERSION,
				false);
		socketIO.writeMessage(serviceRequest);
		
		// Reading the response from above request
		serviceResp = socketIO.readMessage();
		
		try {
			String returnMsg = new String(serviceResp.getData(), "cp037");
			// The delete reply parser is reused because list replies carry the same actionCode and
			// statusCode elements.
			msg = processDeleteListResponse(returnMsg, actionCode, okCode);
			
			if (!"OK".equals(msg)) {
				throw new CommunicationException(msg);
			}			
			
			return returnMsg;
			
		} catch (UnsupportedEncodingException e) {
			LogManager.getSingleton().errorMessage(e.getMessage());
			return null;
		}		
	}

}
