package com.ibm.pdtools.bjfd.controller.ftp;

import com.ibm.pdtools.bjfd.ui.dialogs.DataSetTree;
import com.ibm.pdtools.bjfd.ui.dialogs.Member;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.util.SystemUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.eclipse.osgi.util.NLS;

/**
 * Single shared instance. The log text, event id and zosFtpClient connection are common to all
 * callers. It lists, downloads, uploads and submits z/OS data sets over FTP; every request logs
 * in again with the saved FTP connection details.
 */
public class FTPJobManager extends Notifier{

	/********************************** Constants **********************************************/
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-W70: Debug Tool for z/OS Copyright Acme Inc. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	
	/********************************** Static variables **********************************************/
	
	private static final FTPJobManager INSTANCE = createInstance();  // singleton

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
	private static FTPJobManager createInstance() {

		FTPJobManager singleton = new FTPJobManager();
		return singleton;
	}

	/**
	 * Get the singleton
	 * @return
	 */
	public static FTPJobManager getSingleton() {
		return INSTANCE;
	}
	
	/**
	 * Get the singleton & clear the log
	 * @param eventid
	 * @return
	 */
	public static FTPJobManager getSingleton(int eventid) {
		// Because there is only one instance, this resets the log and event id for every holder,
		// not just the caller.
		INSTANCE.setEventid(eventid);
		INSTANCE.logMessage = "";
		return INSTANCE;
	}

	private FTPJobManager() {}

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

		try {
			ZosFtpClient.connect(ftp, host);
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
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.logout();
				} catch (IOException e) {
					// ignored: the connection is closed below
				}
				try {
					ftp.disconnect();
				} catch (IOException e) {
					// ignored: nothing more to release
				}
			}
		}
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
	 * @return the user's data sets
	 */
	public String[] getDataSetList() throws FTPControlException, IOException {
		connect(); // refuses missing connection details
		return getUserDatasets();
	}

	/**
	 * @return the names of the data sets that start with the filter
	 */
	public String[] getDataSet(String filter) throws FTPControlException, IOException {
		connect();
		String[] names = zosFtpClient.listNames("'" + filter + "*'");
		return names == null ? new String[0] : names;
	}

	/**
	 * @return the data sets that start with the filter, each with its members
	 */
	public List<DataSetTree> getDataSetTree(String filter) throws FTPControlException, IOException {
		List<DataSetTree> trees = new ArrayList<DataSetTree>();
		for (String name : getDataSet(filter)) {
			DataSetTree tree = new DataSetTree(name);
			for (String member : getMemberList("'" + name + "'")) {
				tree.getMembers().add(new Member(tree, member));
			}
			trees.add(tree);
		}
		return trees;
	}

	/**
	 * @param ds a data set name, relative to the user's prefix unless quoted
	 * @return the names of its members; none for a sequential data set
	 */
	public String[] getMemberList(String ds) throws FTPControlException, IOException {
		connect();
		if (!zosFtpClient.changeWorkingDirectory(ds) || zosFtpClient.getReplyString().indexOf("partitioned data set") == -1) {
			return new String[0];
		}
		String[] names = zosFtpClient.listNames();
		return names == null ? new String[0] : names;
	}

	/**
	 * @return the members of the data set with their size, dates and user;
	 *         none for a sequential data set
	 */
	public FTPFile[] getMembersByDataset(String ds) throws FTPControlException, IOException {
		connect();
		if (!zosFtpClient.changeWorkingDirectory("'" + ds + "'") || zosFtpClient.getReplyString().indexOf("partitioned data set") == -1) {
			return new FTPFile[0];
		}
		FTPFile[] members = zosFtpClient.listFiles();
		// the MVS parser keeps only name and date: size and user come from the listing line
		// (Name VV.MM Created Changed Time Size Init Mod Id)
		for (FTPFile member : members) {
			String[] fields = member.getRawListing().trim().split("\\s+");
			if (fields.length >= 9) {
				member.setSize(Long.parseLong(fields[5]));
				member.setUser(fields[8]);
			}
		}
		return members;
	}

	/**
	 * Downloads the member to the file.jcl of the parser folder.
	 */
	public void dowoloadFile(String ds, String member) throws FTPControlException, IOException {
		downloadSeqFile("'" + ds + "(" + member + ")'");
	}

	/**
	 * Downloads the data set (a quoted name) to the file.jcl of the parser folder.
	 */
	public void downloadSeqFile(String ds) throws FTPControlException, IOException {
		connect();
		zosFtpClient.setFileType(FTP.ASCII_FILE_TYPE);
		OutputStream out = new FileOutputStream(new File(getParserDir(), "file.jcl"));
		try {
			if (!zosFtpClient.retrieveFile(ds, out)) {
				throw new FTPControlException(zosFtpClient.getReplyString().trim());
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Saves the final.jcl of the parser folder as member name of
	 * USERID.DBGTOOL.SAVEDJCL, submits it to JES and logs the job id and status.
	 * 
	 * @return the log
	 */
	public String submitJCLJob(String name) throws FTPControlException, IOException {
		FTPConnDetails details = connect();
		File jcl = new File(getParserDir(), "final.jcl");
		String saved = "'" + details.getsUserid() + ".DBGTOOL.SAVEDJCL(" + name + ")'";
		zosFtpClient.setFileType(FTP.ASCII_FILE_TYPE);
		store(saved, jcl);
		putMessage(NLS.bind(BJFDUIMessages.UPLOADED_SAVED, saved) + "\n");

		if (!zosFtpClient.doCommand("SITE", "FILETYPE=JES")) {
			throw new FTPControlException(zosFtpClient.getReplyString().trim());
		}
		store(name, jcl);
		String jobid = getJobid(zosFtpClient.getReplyString());
		putMessage(BJFDUIMessages.JOB_SUB + "\n");
		putMessage(BJFDUIMessages.JOB_ID_IS + " " + jobid + "\n");

		// JOBNAME JOBID OWNER STATUS CLASS [RC=nnnn] ... (the MVS parser lists jobs in OUTPUT only)
		String status = null;
		for (FTPFile job : zosFtpClient.listFiles(jobid)) {
			String[] fields = job.getRawListing().trim().split("\\s+");
			if (fields.length > 3 && fields[1].equals(jobid)) {
				status = fields[3];
				putMessage(BJFDUIMessages.STATUS_IS + " " + status + "\n");
				for (String field : fields) {
					if (field.startsWith("RC=")) {
						putMessage(BJFDUIMessages.RETURN_CODE_IS + " " + field.substring(3) + "\n");
					}
				}
			}
		}
		if (status == null) {
			putMessage(BJFDUIMessages.ERROR_GET_JOB_STATUS + "\n");
		}
		zosFtpClient.doCommand("SITE", "FILETYPE=SEQ");
		zosFtpClient.disconnect();
		return logMessage;
	}

	private void store(String remote, File local) throws FTPControlException, IOException {
		InputStream in = new FileInputStream(local);
		try {
			if (!zosFtpClient.storeFile(remote, in)) {
				throw new FTPControlException(zosFtpClient.getReplyString().trim());
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Logs in with the saved FTP connection details.
	 */
	private FTPConnDetails connect() throws FTPControlException, IOException {
		FTPConnDetails details = FTPConnDetails.loadFTPInfo();
		if (details.getsHost() == null || details.getsHost().length() == 0) {
			throw new FTPControlException(BJFDUIMessages.ENTER_HOST_NAME);
		}
		zosFtpClient.connect(details.getsHost(), details.getsUserid(), details.getsPassword());
		return details;
	}

	/**
	 * @return the folder the JCL files are prepared in
	 */
	public static File getParserDir() {
		return new File(SystemUtility.getWorkspacePath(), "parser"); //$NON-NLS-1$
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
