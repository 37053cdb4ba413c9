package com.ibm.pdtools.bjfd.ui.actions;

import com.ibm.pdtools.bjfd.controller.ftp.FTPConnDetails;
import com.ibm.pdtools.bjfd.controller.ftp.Notifier;
import com.ibm.pdtools.bjfd.controller.ftp.ZosFtpClient;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.eclipse.osgi.util.NLS;

/**
 * Single shared instance. The log text, event id and zosFtpClient connection are common to all
 * callers.
 */
public class BatchJobManager extends Notifier{

	/********************************** Constants **********************************************/
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-W70: Debug Tool for z/OS Copyright Acme Inc. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	
	/********************************** Static variables **********************************************/
	
	private static final BatchJobManager INSTANCE = createInstance();  // singleton

	/********************************** Fields **********************************************/
	private ZosFtpClient zosFtpClient = new ZosFtpClient();
	private int eventid;
	public String logMessage = "";
	public String jobSysaff = "";

	/********************************** Functions **********************************************/
	/**
	 * Instantiate the singleton
	 * @return
	 */
	private static BatchJobManager createInstance() {

		BatchJobManager singleton = new BatchJobManager();
		return singleton;
	}

	/**
	 * Get the singleton
	 * @return
	 */
	public static BatchJobManager getSingleton() {
		return INSTANCE;
	}
	
	/**
	 * Get the singleton & clear the log
	 * @param eventid
	 * @return
	 */
	public static BatchJobManager getSingleton(int eventid) {
		// Because there is only one instance, this resets the log and event id for every holder,
		// not just the caller.
		INSTANCE.setEventid(eventid);
		INSTANCE.logMessage = "";
		return INSTANCE;
	}

	private BatchJobManager() {}

	/**
	 * testing connection
	 * @param host
	 * @param userID
	 * @param password
	 * @return
	 * @throws IOException 
	 */
	public boolean testConn(String host, String userID, String password) throws IOException{
		// Uses its own FTPClient, separate from zosFtpClient, so a connection test does not
		// disturb the client used for listing datasets.
		FTPClient ftp = new FTPClient();

		if (ftp != null && ftp.isConnected()) {
			ftp.disconnect();
		}

		ftp.connect(host);
		// Connecting only opens the socket; the server's greeting must be a 2xx reply, otherwise
		// the host is reported as not responding.
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
			throw new IOException(NLS.bind(BJFDUIMessages.HOST_NOT_RESPONSE, host));
		}

		// Rejected credentials raise an exception instead of returning false, so callers only ever
		// see true or an IOException.
		if (!ftp.login(userID, password)) {
			throw new IOException(BJFDUIMessages.INVALID_USERID_PWD);
		}

		return true;
	}
	
	/**
	 * get user datasets
	 * @return array of string
	 * @throws IOException 
	 */
	public String[] getUserDatasets() throws IOException{
		String[] dataSetArray;
		FTPConnDetails details = FTPConnDetails.loadFTPInfo();
		
		zosFtpClient.connect(details.getsHost(), details.getsUserid(), details.getsPassword());
		String user = details.getsUserid();
		// The single quotes make z/OS FTP treat the user ID as a fully qualified high-level
		// qualifier, so the listing shows datasets under that user ID.
		zosFtpClient.changeWorkingDirectory("'" + user + "'");
		dataSetArray = zosFtpClient.listNames();
		
		return dataSetArray;
	}

	
	/**
	 * @return the eventid
	 */
	public int getEventid() {
		return eventid;
	}

	/**
	 * @param eventid the eventid to set
	 */
	public void setEventid(int eventid) {
		this.eventid = eventid;
	}

	
	/**
	 * Append a time-stamped message to the log and notify the observers
	 * @param message
	 */
	public void putMessage(String message) {
		Date d = new Date();                                                                                               
		DateFormat df = DateFormat.getDateTimeInstance();                                                                  
		// Entries are concatenated with no separator, so each message must carry its own line
		// break. Observers receive the whole log, not just the new entry.
		logMessage = logMessage + "[" + df.format(d) +"]    " + message;

		notifyAllObservers(eventid, logMessage);
	}
	
	/**
	 * extract the job id from the JES reply
	 * @param s
	 * @return
	 */
	public String getJobid(String s) {
		// Only the length is checked, not the prefix text. For "250-It is known to JES as JOB12345
		// ..." the prefix is 26 characters, so characters 26 to 33 give "JOB12345". At least one
		// character must follow the id, or null is returned.
		String head = "250-It is known to JES as ";
		if(s != null && s.length()>head.length()+8)
			return s.substring(head.length(),head.length()+8);
		else
			return null;
	}
}
