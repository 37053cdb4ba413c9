/*
 * Holds the plug-in's shared constants: its identifiers, message severity levels, the
 * preference-store keys for host, port, user and run settings, and the default value for each key.
 * Every member is a static final field; the defaults are meant to pair with the key of the same
 * stem, such as HOST_PREF with HOST_PREF_Default.
 */
package com.ibm.pdtools.wsim.controller.main;

/**
 * 
 * This class contains global const value about plugin information,
 * preference keys and their default values.
 * 
 *
 */
public class WSimID { 
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Plug-in identifier, used as the prefix of every preference key below.
	 */
	public static final String pluginID="com.ibm.pdtools.wsim";
	public static final String wSimHandler="com.ibm.pdtools.wsim.WSIMProvider";
	
	public static final String HELP_URL="http://www-01.ibm.com/software/awdtools/workloadsimulator/";
	/**
	 * HTTP request method name.
	 */
	public static final String httpGet = "GET";
	
	public static final String SECURE_KEY_Default = "SECURE_KEY_PLACEHOLDER";
	public static final String SECURE_KEY_WSIM_Default = "SECURE_KEY_WSIM_PLACEHOLDER";
	
		
	/**
	 * Severity levels in rising order, NONE 0 up to ERROR 3, so a larger value means a more
	 * serious message.
	 */
	public static final int NONE = 0;
	public static final int INFORMATION = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;
	
	/**
	 * Preference keys; each is the plug-in id followed by a setting name.
	 */
	public static final String HOST_PREF="com.ibm.pdtools.wsim.HOST";
	public static final String USERID_PREF="com.ibm.pdtools.wsim.USERID"; 
	
	// WSIM
	public static final String HOST_PREF_WSIM="com.ibm.pdtools.wsim.WSIMHOST";
	/**
	 * The WSIM port has its own key, separate from PORT_PREF.
	 */
	public static final String PORT_PREF_WSIM="com.ibm.pdtools.wsim.WSIMPORT";
	
	public static final String PORT_PREF="com.ibm.pdtools.wsim.PORT";
	public static final String USERID_PREF_WSIM="com.ibm.pdtools.wsim.WSIMUSERID"; 
	
	public static final String PASSWORD_PREF="com.ibm.pdtools.wsim.PASSWORD";
	
	public static final String USEREXIT_PREF = "com.ibm.pdtools.wsim.USEREXIT"; 
	public static final String SERVER_RESPONSE_PREF = "com.ibm.pdtools.wsim.SHOWRESPONSE";
	public static final String CLIENTVERSION_PREF = "com.ibm.pdtools.wsim.CLIENTVERSION"; 
	/**
	 * Preference key for the updated IP address and port setting.
	 */
	public static final String UPDATE_IP_PORT_REF = "com.ibm.pdtools.wsim.UPDATEDTSPIPPORT";
	
	public static final String PASSWORD_PREF_Default= new String();
	public static final String HOST_PREF_Default="host.yourcompany.com";
	/**
	 * Held as a string, like every default here, to match string preference values.
	 */
	public static final String PORT_PREF_Default="0";
	public static final String USERID_PREF_Default="UserId";
	/**
	 * Default for SERVER_RESPONSE_PREF.
	 */
	public static final String SERVER_RESPONSE_PREF_Default = "YES";


	/**
	 * Java charset name of an EBCDIC code page, used as the default host code page.
	 */
	public static final String DEFAULT_HOST_CODE_PAGE = "cp037";
	
	/**
	 * Keys for configuration settings, read from the same preference store.
	 */
	public static final String PREF_CONFIG_DISPLAYMONITOR  = "com.ibm.pdtools.wsim.DISPLAYMONITOR"; 	
	public static final String PREF_CONFIG_LOADLIB 	  = "com.ibm.pdtools.wsim.LOADLIB"; 	
	public static final String PREF_CONFIG_HLI	      = "com.ibm.pdtools.wsim.HLI"; 
	
	public static final String PREF_CONFIG_VNAME 	  = "com.ibm.pdtools.wsim.VNAME";     
	public static final String PREF_CONFIG_WNAME      = "com.ibm.pdtools.wsim.WNAME";  
	public static final String PREF_CONFIG_SUBNUM     = "com.ibm.pdtools.wsim.SUBNUM";  
	
	
	public static final String PREF_CONFIG_DISPLAYMONITOR_DEFAULT = new String();
	public static final String PREF_CONFIG_LOADLIB_DEFAULT = new String();
	/**
	 * Read from the preference store when WSimID is first loaded, so the plug-in must already be
	 * active, and later changes to the user id do not change this value.
	 */
	public static final String PREF_CONFIG_HLI_DEFAULT = Activator.getDefault().getPreferenceStore().getString(USERID_PREF);
	
	/**
	 * Default names for the VNAME and WNAME settings.
	 */
	public static final String PREF_CONFIG_VNAME_DEFAULT = "VAPPL##"; 	
	public static final String PREF_CONFIG_WNAME_DEFAULT = "LU##";
	public static final String PREF_CONFIG_SUBNUM_DEFAULT = "00"; 	
	
	/**
	 * Name of the log file.
	 */
	public static final String LOG_FILE_NAME="wsim.log";

	
	
}
