/*
 * Keeps one process-wide link to the host service and sends it single request-reply exchanges:
 * stop the service, ask whether the repository exists, and delete it. The socket and all status
 * flags are static; a socket must be installed with saveCurrentConn before any request, and
 * resetConnection closes it and drops the singleton so the next getCommunicationProvider builds a
 * new one. Each request encodes its payload in the host encoding from ConnectionDetails, writes
 * one Message, reads one reply, and counts only the success type as success, logging type and text
 * otherwise. Static synchronized methods lock the class, instance ones lock the object.
 */
package com.ibm.pdtools.debugtool.dtsp.util;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.profile.DtTags;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

public class CommunicationProvider {
	public static final String	COPY_RIGHT	=
			" Licensed Materials - Property of Example Corp " + "5655-W70: Debug Tool for z/OS "
					+ "Copyright Example Corp. 2009, 2012 "
					+ "All Rights Reserved. "
					+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Read when the class loads, so the plug-in's Activator must already exist by then.
	 */
	static IPreferenceStore		store					= Activator.getDefault().getPreferenceStore();
	private static String		qualifiedDatasetName	= new String();
	/**
	 * Matches only strings made entirely of letters, in either case, including the empty string.
	 */
	private static final Pattern	userId_Pattern =    Pattern.compile("[a-z]*", Pattern.CASE_INSENSITIVE);
	/**
	 * Created lazily by getCommunicationProvider and cleared by resetConnection.
	 */
	private static CommunicationProvider			communicationProvider	= null;
	private static NonBlockingSocketIOJhost	socketIO				= null;
	private Message				ackMsg;
	private Message				serviceMsg;
	private static boolean			repositoryExisting		= false;
	/**
	 * Starts true and nothing in this class changes it, so isAuthenticated returns true.
	 */
	private static boolean			correctUserIdCredentials	= true;
	private static String			userId					= null;
	private static String			profilePattern			= null;
	private static String			dtEngineVersion			= new String();
	/**
	 * Built when the instance is created; Display.getCurrent is null off the UI thread, so
	 * construction must happen on that thread.
	 */
	private ProgressMonitorDialog	dialog					= new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
	private IProgressMonitor		monitor					= new NullProgressMonitor();

	private CommunicationProvider() {}

	public static synchronized CommunicationProvider getCommunicationProvider() {

		if (communicationProvider == null) {
			communicationProvider = new CommunicationProvider();
			socketIO = getSocketIO();
		}
		return communicationProvider;
	}

	/**
	 * Returns the current instance without creating one: null before the first
	 * getCommunicationProvider call or after resetConnection.
	 */
	public static synchronized CommunicationProvider detectCommunication() {
		return communicationProvider;
	}

	public synchronized CommunicationProvider getInstance() {
		return detectCommunication();
	}

	public static synchronized NonBlockingSocketIOJhost detectSocket() {
		return socketIO;
	}

	/**
	 * Installs the socket that every request in this class writes to and reads from.
	 */
	public static synchronized void saveCurrentConn(NonBlockingSocketIOJhost socket_io) {
		socketIO = socket_io;
	}

	public static synchronized NonBlockingSocketIOJhost getSocketIO() {
		return socketIO;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Derives qualifiedDatasetName from the USEREXIT preference, upper-cased with &USERID replaced
	 * by the user id. A letters-only preference holds no &USERID, so the first branch just
	 * upper-cases it: abc gives ABC. A value like &userid.dtsp with user id USER1 goes to the
	 * second branch and gives USER1.DTSP. quoteReplacement keeps any $ or backslash in the user id
	 * literal.
	 */
	public synchronized void establishConnection() {
		userId = ConnectionDetails.getInstance().getUserId();
		profilePattern = store.getString(DtTags.USEREXIT_PREF);
		if (userId_Pattern.matcher(profilePattern).matches())
			qualifiedDatasetName = profilePattern.toUpperCase().replaceAll("&USERID*", Matcher.quoteReplacement(userId));
		else
			qualifiedDatasetName = profilePattern.toUpperCase().replaceAll("&USERID", Matcher.quoteReplacement(userId));

	}

	// Asks the host service to stop; the connection is reset when it succeeds or no reply comes.
	public synchronized void processStopService() throws UnsupportedEncodingException {

		LogManager.info("Stopping Debug Tool Handler Service.");

		Message stopRequest = new Message();
		// getBytes throws UnsupportedEncodingException if the host encoding is not a charset Java
		// knows.
		byte b[] = "DT".getBytes(ConnectionDetails.getInstance().getEncoding());
		stopRequest.setData(DtTags.DT_TERMINATE, b, 0, b.length, Message.PROTOCOL_VERSION, false);

		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, stopRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));
		Message serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor));

		if (serviceResp != null) {
			String msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
			if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) {
				LogManager.info("DTSP StopService request worked fine. ------");
				resetConnection();
			}
			else {
				// Any other reply type leaves the connection open; only its type and text are
				// logged.
				LogManager.info("DTSP_StopService Message type is: " + serviceResp.getType());
				LogManager.info("DTSP_StopService Error: " + msg);
			}
		}
		else {
			resetConnection();
		}

	}

	/**
	 * Closes the socket only when both the singleton and the socket exist, but always drops the
	 * singleton; if the singleton is already null, an installed socket stays open and in place.
	 */
	public static synchronized void resetConnection() {
		if (communicationProvider != null && socketIO != null) {
			socketIO.closeConnection();
			socketIO = null;
			LogManager.info("Socket closed after checking that both CommProvider and SocketIO were not null.");
		}
		communicationProvider = null;
	}

	public static synchronized void checkRepositoryExistence() throws UnsupportedEncodingException {

		IProgressMonitor progressMonitor = new NullProgressMonitor();
		// Ask the server whether the repository data set exists.
		qualifiedDatasetName = ConnectionDetails.getInstance().getRepository();
		Message serviceRequest = new Message();
		// The payload is the repository name from ConnectionDetails, which has just replaced any
		// value establishConnection stored in qualifiedDatasetName.
		byte b[] = qualifiedDatasetName.getBytes(ConnectionDetails.getInstance().getEncoding());
		serviceRequest.setData(DtTags.DT_QUERY, b, 0, b.length, Message.PROTOCOL_VERSION, false);

		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(progressMonitor));
		Message serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(progressMonitor));

		// No reply counts as the repository not existing.
		if (serviceResp == null) {
			repositoryExisting = false;
			LogManager.info("DTSP query got no reply.");
			return;
		}
		String msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
		if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) {
			LogManager.info("DTSP query response: " + msg);
			repositoryExisting = true;
		}
		else {
			repositoryExisting = false;
			LogManager.info("DTSP query error message type: " + serviceResp.getType());
			LogManager.info("DTSP query error: " + msg);
		}
	}

	public static synchronized void deleteRepository(byte[] b) throws UnsupportedEncodingException {

		IProgressMonitor progressMonitor = new NullProgressMonitor();

		Message serviceRequest = new Message();
		// The caller supplies the payload already encoded; a null array fails at its length.
		serviceRequest.setData(DtTags.DT_DELETE, b, 0, b.length, Message.PROTOCOL_VERSION, false);

		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(progressMonitor));

		Message serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(progressMonitor));

		if (serviceResp == null) {
			LogManager.info("DTSP delete got no reply.");
			return;
		}
		String msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
		if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) {
			LogManager.info("DTSP delete was successful.");
			// Only a success reply clears the flag; no reply or an error reply leaves it as it
			// was.
			setRepositoryExisting(false);
		}
		else {
			LogManager.info("DTSP Delete Message Type: " + serviceResp.getType());
			LogManager.info("DTSP Delete Error: " + msg);
		}
	}

	public static synchronized boolean isRepositoryExisting() {
		return repositoryExisting;
	}

	public static synchronized String getEngineLevel() {
		return dtEngineVersion;
	}

	public static synchronized boolean isAuthenticated() {
		return correctUserIdCredentials;
	}

	public static synchronized void setRepositoryExisting(boolean repositoryExisting) {
		CommunicationProvider.repositoryExisting = repositoryExisting;
	}

	public void closeConnection() {
		// Needs an installed socket; unlike resetConnection it leaves socketIO and the singleton
		// in place.
		socketIO.closeConnection();
		LogManager.info("SocketIO connection closed. ----");
	}
}
