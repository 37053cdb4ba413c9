/*
 * Shared constants for the plug-in: element names for profile data, HTTP method names, preference
 * keys with their default values, request and response codes, and the bundle ids of the debug
 * daemon. Activator.start registers the preference defaults, and the preference pages read and
 * write the keys. The one mutable static, daemonPluginExists, is assigned in Activator.start and
 * stays false until then. Two helpers report the local IP address and the debug daemon port.
 */
package com.ibm.pdtools.debugtool.dtsp.profile;

import com.ibm.pdtools.common.util.SystemUtility;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DtTags {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 


	// node names of profile elements	
	public static final String profile = "profile";//$NON-NLS-N$
	public static final String profileid = "profileid";//$NON-NLS-N$
	public static final String profilecount = "profilecount";//$NON-NLS-N$
	public static final String profilerecord = "profilerecord";//$NON-NLS-N$
	public static final String startprofilerecord = "startprofilerecord";//$NON-NLS-N$
	public static final String profileDataset = "profiledataset";//$NON-NLS-N$
	/**
	 * HTTP request method names, in upper case.
	 */
	public static final String httpGet = "GET";
	public static final String httpPut = "PUT";
	public static final String httpPost = "POST";
	public static final String httpDelete = "DELETE";
	public static final String profileVersion = "profileversion";//$NON-NLS-N$
	public static final String serviceId = "serviceid";//$NON-NLS-N$
	public static final String clientVersion = "clientversion";	//$NON-NLS-N$
	public static final String serverVersion = "serverversion";	//$NON-NLS-N$
	public static final String debugToolVersion = "debugtoolversion";//$NON-NLS-N$
	public static final String cicsRegionName = "cicsregionname";//$NON-NLS-N$
	public static final String profileCollectionType = "profilecollectiontype";//$NON-NLS-N$

	public static final String message = "message";//$NON-NLS-N$
	public static final String activationFlag = "activation";//$NON-NLS-N$
	public static final String program = "program";//$NON-NLS-N$
	public static final String loadname = "loadname";//$NON-NLS-N$
	public static final String pgmname = "pgmname";//$NON-NLS-N$
	public static final String transactionId = "transactionid";//$NON-NLS-N$
	public static final String terminalId = "terminalid";//$NON-NLS-N$
	public static final String userId = "userid";//$NON-NLS-N$
	public static final String netname = "netname";//$NON-NLS-N$
	public static final String clientIp = "clientip";//$NON-NLS-N$
	public static final String commareaOffset = "commareaoffset";//$NON-NLS-N$
	public static final String commareaData = "commareadata";//$NON-NLS-N$
	public static final String containerName = "containername";//$NON-NLS-N$
	public static final String containerOffset = "containeroffset";//$NON-NLS-N$
	public static final String containerData = "containerdata";//$NON-NLS-N$
	public static final String urmDebug = "urmdeb";//$NON-NLS-N$
	public static final String imsid = "imsid";//$NON-NLS-N$
	public static final String imstranid = "imstranid";//$NON-NLS-N$
	public static final String trigger = "trigger";//$NON-NLS-N$
	public static final String level = "level";//$NON-NLS-N$
	public static final String sessType = "sesstype";//$NON-NLS-N$
	public static final String sessAddr = "sessaddr";//$NON-NLS-N$
	public static final String sessPort = "sessport";//$NON-NLS-N$
	public static final String commandFile = "commandfile";//$NON-NLS-N$
	public static final String preferenceFile = "preferencefile";//$NON-NLS-N$
	public static final String eqaOptsFile = "eqaoptsfile";//$NON-NLS-N$
	public static final String promptLevel = "promptlevel";//$NON-NLS-N$

	public static final String otherOpts = "otheropts";//$NON-NLS-N$
	public static final String jobName = "jobname";//$NON-NLS-N$
	public static final String stepName = "stepname";//$NON-NLS-N$
	public static final String db2ClientId = "db2clientid";//$NON-NLS-N$
	public static final String initdb2clientid = "initdb2clientid";//$NON-NLS-N$
	public static final String db2userid = "db2userid";//$NON-NLS-N$
	
	
	/**
	 * The name begins with a dot, so Unix-like systems hide the folder by default.
	 */
	public static final String IFILE_FOLDER_NAME = ".dtsp";//$NON-NLS-N$

	/**
	 * Severity levels from none to error; the values equal the JFace IMessageProvider constants
	 * NONE=0, INFORMATION=1, WARNING=2 and ERROR=3.
	 */
	public static final int NONE = 0;
	public static final int INFORMATION = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;

	// preferences details
	public static final String HOST_PREF = "com.ibm.pdtools.debugtool.dtsp.HOST";//$NON-NLS-N$
	public static final String HOST_PREF_DTSP = "com.ibm.pdtools.debugtool.dtsp.DTSPHOST";//$NON-NLS-N$
	public static final String COLLECTION_PREF = "com.ibm.pdtools.debugtool.dtsp.COLLECTION";//$NON-NLS-N$
	public static final String PORT_PREF = "com.ibm.pdtools.debugtool.dtsp.PORT";//$NON-NLS-N$
	public static final String PORT_PREF_DTSP = "com.ibm.pdtools.debugtool.dtsp.DTSPPORT";//$NON-NLS-N$
	public static final String USERID_PREF = "com.ibm.pdtools.debugtool.dtsp.USERID";//$NON-NLS-N$
	public static final String USERID_PREF_DTSP = "com.ibm.pdtools.debugtool.dtsp.DTSPUSERID";//$NON-NLS-N$
	public static final String PASSWORD_PREF = "com.ibm.pdtools.debugtool.dtsp.PASSWORD";//$NON-NLS-N$
	public static final String PASSWORD_PREF_DTSP = "com.ibm.pdtools.debugtool.dtsp.DTSPPASSWORD";//$NON-NLS-N$
	public static final String USEREXIT_PREF = "com.ibm.pdtools.debugtool.dtsp.USEREXIT";//$NON-NLS-N$
	public static final String SERVER_RESPONSE_PREF = "com.ibm.pdtools.debugtool.dtsp.SHOWRESPONSE";//$NON-NLS-N$
	/**
	 * Separate keys for the two update-session-address settings; DTSPPreferencePage reads and
	 * writes only the DTSP key, and both default to YES.
	 */
	public static final String UPDATE_IP_PORT_REF_DTCN = "com.ibm.pdtools.debugtool.dtsp.UPDATEDTCNIPPORT";//$NON-NLS-N$
	public static final String UPDATE_IP_PORT_REF_DTSP = "com.ibm.pdtools.debugtool.dtsp.UPDATEDTSPIPPORT";//$NON-NLS-N$
	public static final String CLIENTVERSION_PREF = "com.ibm.pdtools.debugtool.dtsp.CLIENTVERSION";//$NON-NLS-N$

	/**
	 * Both HOST_PREF and HOST_PREF_DTSP default to this value.
	 */
	public static final String HOST_PREF_Default = "host.yourcompany.com";//$NON-NLS-N$
	/**
	 * Port defaults are kept as strings, like every preference default here.
	 */
	public static final String PORT_PREF_Default = "0";//$NON-NLS-N$
	public static final String PORT_PREF_DTSP_Default = "0";//$NON-NLS-N$
	public static final String USERID_PREF_Default = "UserId";//$NON-NLS-N$
	/**
	 * Contains the &userid token and no &pgmname token, so this default passes
	 * DTSPPreferencePage.validateFields.
	 */
	public static final String USEREXIT_PREF_Default = "&userid.dbgtool.eqauopts"; //$NON-NLS-N$
	public static final String PASSWORD_PREF_Default = new String();
	public static final String SERVER_RESPONSE_PREF_Default = "YES"; //$NON-NLS-N$
	public static final String UPDATE_IP_PORT_Default = "YES"; //$NON-NLS-N$
	/**
	 * Kept as a String so the leading zero is preserved.
	 */
	public static final String CLIENTVERSION_PREF_Default = "0102"; //$NON-NLS-N$
	public static final String COLLECTION_PREF_Default = "dtcn";//$NON-NLS-N$

	public static final String debugToolConfigName = "DT"; //$NON-NLS-N$

	/**
	 * Request codes run from 101 to 107 and the response and terminate messages are 151 and 152,
	 * separate from the response codes that start at 200.
	 */
	public static final int DT_READ = 101;
	public static final int DT_UPDATE = 102;
	public static final int DT_CREATE = 103;
	public static final int DT_DELETE = 104;
	public static final int DT_LIST = 105;
	public static final int DT_QUERY = 106;
	public static final int DT_QUERYVERSION = 107;

	public static final int DT_RESPONSE = 151;
	public static final int DT_TERMINATE = 152;

	// Response codes
	public static final int DT_RESPONSE_OK = 200;
	public static final int DT_UNAUTHORIZED_WRITE_ACCESS = 400;
	public static final int DT_CREATE_NOT_ALLOWED = 401;
	public static final int DT_PROFILE_NOT_FOUND = 404;

	/**
	 * Bundle ids checked in Activator.start; either one being installed sets daemonPluginExists.
	 */
	public static final String debugDaemonCore = "com.ibm.debug.daemon.core";
	public static final String debugDaemonRDz = "com.ibm.debug.daemon";

	/**
	 * Assigned in Activator.start; any read before that sees false.
	 */
	public static boolean daemonPluginExists = false;
	
	public static String getCurrentIP()
	{
		try 
		{
			// Returns the address that the local host name resolves to, which on some machines is
			// a loopback address such as 127.0.0.1.
			return InetAddress.getLocalHost().getHostAddress();
		}catch(UnknownHostException uHE)
		{
			// On failure the stack trace goes to standard error and an empty string is returned,
			// so callers must handle an empty address, not null.
			uHE.printStackTrace();
			return new String(); 
		}
	}

	/**
	 * The port the debug daemon listens on (started if it is not listening yet), or 8001 when it
	 * reports none.
	 */
	public static String getCurrentPort()
	{
		return SystemUtility.getCurrentPort();
	}
}
