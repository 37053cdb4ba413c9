/*
 * Holds the shared constants of the Debug Tool client: lower-case tag names for profile fields,
 * HTTP method names, preference keys with their default values, numeric request and response
 * codes, and the symbolic names of the debug daemon bundles. Activator.start registers the
 * defaults and sets the one mutable field, daemonPluginExists, while DTCNPreferencePage reads the
 * preference keys and clientVersion. The two static helpers report the local IP address and the
 * debug daemon's listening port as strings.
 */
package com.ibm.pdtools.debugtool.dtcn.profile;

import com.ibm.debug.daemon.CoreDaemon;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Contains various debugtool constants.
 *
 */
public class DtTags {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft Inc. 5655-W70: Debug Tool for z/OS " +
	"Copyright Examplesoft Inc. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
	public static final String profile = "profile"; //$NON-NLS-1$
	public static final String profileid = "profileid";  //$NON-NLS-1$
	public static final String profilecount = "profilecount";
	public static final String profilerecord = "profilerecord";//$NON-NLS-1$
	public static final String startprofilerecord = "startprofilerecord";//$NON-NLS-1$
	public static final String profileDataset = "profiledataset"; //$NON-NLS-1$
	
	/**
	 * HTTP method names are case-sensitive, so these stay upper case.
	 */
	public static final String httpGet = "GET"; //$NON-NLS-1$
	public static final String httpPut = "PUT"; //$NON-NLS-1$
	public static final String httpPost = "POST"; //$NON-NLS-1$
	public static final String httpDelete = "DELETE"; //$NON-NLS-1$
	public static final String profileVersion = "profileversion";  //$NON-NLS-1$
	public static final String serviceId = "serviceid"; //$NON-NLS-1$
	/**
	 * Used by DTCNPreferencePage.getRelativeURL as the query parameter name, as in
	 * dtcn?clientversion=0102.
	 */
	public static final String clientVersion = "clientversion"; //$NON-NLS-1$
	public static final String serverVersion = "serverversion"; //$NON-NLS-1$
	public static final String debugToolVersion = "debugtoolversion";  //$NON-NLS-1$
	public static final String cicsRegionName = "cicsregionname"; //$NON-NLS-1$
	
	public static final String profileCollectionType = "profilecollectiontype"; //$NON-NLS-1$
	public static final String message = "message"; //$NON-NLS-1$
	public static final String activationFlag = "activation"; //$NON-NLS-1$	
	public static final String program = "program"; //$NON-NLS-1$
	public static final String loadname = "loadname";//$NON-NLS-1$
	public static final String pgmname = "pgmname"; //$NON-NLS-1$
	public static final String transactionId = "transactionid"; //$NON-NLS-1$
	public static final String terminalId = "terminalid"; //$NON-NLS-1$
	public static final String userId = "userid"; //$NON-NLS-1$
	public static final String netname = "netname"; //$NON-NLS-1$
	public static final String clientIp = "clientip"; //$NON-NLS-1$
	
	public static final String sysID = "pmsysid"; //$NON-NLS-1$
	public static final String commareaOffset = "commareaoffset"; //$NON-NLS-1$
	public static final String commareaData = "commareadata";//$NON-NLS-1$
	public static final String containerName = "containername"; //$NON-NLS-1$
	public static final String containerOffset = "containeroffset";//$NON-NLS-1$
	public static final String containerData = "containerdata";//$NON-NLS-1$
	public static final String platformName = "pmplatform";//$NON-NLS-1$
	public static final String applicationName = "pmapplication"; //$NON-NLS-1$
	public static final String operationName = "pmoperation";//$NON-NLS-1$
	public static final String applicationVersionMaj = "pmappvermaj"; //$NON-NLS-1$
	public static final String applicationVersionMin = "pmappvermin";//$NON-NLS-1$
	public static final String applicationVersionMic = "pmappvermic"; //$NON-NLS-1$
	
	public static final String urmDebug = "urmdeb"; //$NON-NLS-1$
  	public static final String imsid = "imsid"; //$NON-NLS-1$
  	public static final String imstranid = "imstranid"; //$NON-NLS-1$
  	public static final String trigger = "trigger"; //$NON-NLS-1$
    public static final String level = "level"; //$NON-NLS-1$
    
  	public static final String sessType = "sesstype";//$NON-NLS-1$
  	public static final String sessAddr = "sessaddr"; //$NON-NLS-1$
  	public static final String sessPort = "sessport";//$NON-NLS-1$
  	
  	public static final String commandFile = "commandfile";//$NON-NLS-1$
  	public static final String preferenceFile = "preferencefile";//$NON-NLS-1$
  	public static final String eqaOptsFile = "eqaoptsfile";//$NON-NLS-1$
  	public static final String promptLevel = "promptlevel";//$NON-NLS-1$
  	public static final String otherOpts = "otheropts";//$NON-NLS-1$
  	
    public static final String IFILE_FOLDER_NAME = ".dtcn"; //$NON-NLS-1$
    /**
     * Four int levels numbered 0 through 3 in the order listed.
     */
    public static final int NONE = 0;
    public static final int INFORMATION = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    /**
     * Every preference key starts with com.ibm.pdtools.debugtool.dtcn, the same text as
     * Activator.PLUGIN_ID, and each DTSP key pairs with a key of the same name without DTSP.
     */
    public static final String HOST_PREF = "com.ibm.pdtools.debugtool.dtcn.HOST"; //$NON-NLS-1$
    public static final String HOST_PREF_DTSP = "com.ibm.pdtools.debugtool.dtcn.DTSPHOST"; //$NON-NLS-1$
    public static final String COLLECTION_PREF = "com.ibm.pdtools.debugtool.dtcn.COLLECTION"; //$NON-NLS-1$
    public static final String PORT_PREF = "com.ibm.pdtools.debugtool.dtcn.PORT"; //$NON-NLS-1$
    public static final String PORT_PREF_DTSP = "com.ibm.pdtools.debugtool.dtcn.DTSPPORT"; //$NON-NLS-1$
    public static final String USERID_PREF = "com.ibm.pdtools.debugtool.dtcn.USERID"; //$NON-NLS-1$
    public static final String USERID_PREF_DTSP = "com.ibm.pdtools.debugtool.dtcn.DTSPUSERID"; //$NON-NLS-1$
    public static final String PASSWORD_PREF = "com.ibm.pdtools.debugtool.dtcn.PASSWORD"; //$NON-NLS-1$
    public static final String PASSWORD_PREF_DTSP = "com.ibm.pdtools.debugtool.dtcn.DTSPPASSWORD"; //$NON-NLS-1$
    public static final String USEREXIT_PREF = "com.ibm.pdtools.debugtool.dtcn.USEREXIT"; //$NON-NLS-1$
    /**
     * Read by the preference page combos, where only NO, ignoring case, selects NO and any other
     * stored text shows as YES.
     */
    public static final String SERVER_RESPONSE_PREF = "com.ibm.pdtools.debugtool.dtcn.SHOWRESPONSE";
    
    public static final String UPDATE_IP_PORT_REF_DTCN = "com.ibm.pdtools.debugtool.dtcn.UPDATEDTCNIPPORT";
    public static final String UPDATE_IP_PORT_REF_DTSP = "com.ibm.pdtools.debugtool.dtcn.UPDATEDTSPIPPORT";
    public static final String CLIENTVERSION_PREF = "com.ibm.pdtools.debugtool.dtcn.CLIENTVERSION";    
   
    /**
     * Defaults registered by Activator.start; the host and user id defaults serve both the DTCN
     * and DTSP keys.
     */
    public static final String HOST_PREF_Default = "host.yourcompany.com"; //$NON-NLS-1$
    public static final String PORT_PREF_Default = "0"; //$NON-NLS-1$
    public static final String PORT_PREF_DTSP_Default = "0"; //$NON-NLS-1$
    public static final String USERID_PREF_Default = "UserId"; //$NON-NLS-1$
    public static final String USEREXIT_PREF_Default = "&userid.dbgtool.eqauopts"; //$NON-NLS-1$
    public static final String PASSWORD_PREF_Default = new String();
    /**
     * YES selects index 1 in both preference page combos.
     */
    public static final String SERVER_RESPONSE_PREF_Default = "YES"; //$NON-NLS-1$
    public static final String UPDATE_IP_PORT_Default = "YES"; //$NON-NLS-1$
    /**
     * Four digits, so it fits the 4-character field limit and passes the numeric check in
     * DTCNPreferencePage.validateFields.
     */
    public static final String CLIENTVERSION_PREF_Default = "0102"; //$NON-NLS-1$
    /**
     * Non-empty and within the 8-character limit, so it passes the profile type check in
     * validateFields.
     */
    public static final String COLLECTION_PREF_Default = "DTCN"; //$NON-NLS-1$
    
    public final static String debugToolConfigName="DT";//$NON-NLS-1$
    //Debug Tool request and response codes
	public static final int DT_READ = 101;
	public static final int DT_UPDATE = 102;
	public static final int DT_CREATE = 103;
	public static final int DT_DELETE = 104;
	public static final int DT_LIST = 105;
	public static final int DT_QUERY = 106;
	public static final int DT_QUERYVERSION = 107;
	public static final int DT_RESPONSE = 151;
	public static final int DT_TERMINATE = 152;	
	
	public static final int DT_RESPONSE_OK = 200;
	public static final int DT_UNAUTHORIZED_WRITE_ACCESS = 400;
	public static final int DT_CREATE_NOT_ALLOWED = 401;
	public static final int DT_PROFILE_NOT_FOUND = 404;
	
	/**
	 * Bundle symbolic names looked up by Activator.start; finding either one sets
	 * daemonPluginExists.
	 */
	public static final String debugDaemonCore = "com.ibm.debug.daemon.core";
	public static final String debugDaemonRDz = "com.ibm.debug.daemon";
	
	/**
	 * Mutable static flag, recomputed on each Activator.start from the two bundle lookups and
	 * false before that.
	 */
	public static boolean daemonPluginExists = false;
	
	/**
	 * Resolves the local host through InetAddress and returns its textual address.
	 */
	public static String getCurrentIP() {		
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} 
		catch (UnknownHostException uHE) {			
			// When the local host name cannot be resolved, the stack trace is printed and an empty
			// string is returned instead of throwing.
			uHE.printStackTrace();
			return new String();
		}
	}
	
	public static String getCurrentPort() {	
		// Starts the daemon listener first when it is not already listening, so the port read next
		// belongs to an active listener.
		if (!CoreDaemon.isListening()) {
			CoreDaemon.startListening();
		}
		int portNum = CoreDaemon.getCurrentPort();			
		// fall back to port 8001 when the daemon reports no port
		if (portNum == -1) {
			portNum = 8001;
		}
		// The result is the decimal port text, for example 8001 when the daemon reports -1.
		return new Integer(portNum).toString();		
	}

}
