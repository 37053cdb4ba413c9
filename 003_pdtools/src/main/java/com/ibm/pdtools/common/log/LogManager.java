package com.ibm.pdtools.common.log;

import com.ibm.pdtools.common.util.SystemUtility;

/**
 * This class serves as an interface for logging useful information for debugging and error purposes
 */
public class LogManager {


	/**
	 * Copy right String
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " + //$NON-NLS-1$
	"Copyright IBM Corp. 2009, 2012 All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	
	/**
	 * The instance is created eagerly, but the log wrapper is only attached on the first
	 * getSingleton call.
	 */
	private static LogManager INSTANCE = new LogManager();
	
	private boolean _haveInited = false;
	
	private LogWrapper logWrapper = null;
	
	/**
	 * This method is used to get singleton
	 * @return INSTANCE
	 */
	public static LogManager getSingleton(){
		// This check is not synchronized. _haveInited stays false when the workspace path lookup
		// throws, so every later call runs init again.
		if(!INSTANCE._haveInited) INSTANCE.init();
		return INSTANCE;
	}
	
	/**
	 * The method is used to init the LogManager instance.
	 */
	public void init(){				
		try {
			// get plug-in ID as log file ID
			logWrapper = LogWrapper.getLog(SystemUtility.getPluginID(), SystemUtility.getWorkspaceMedataPath());
			// This is set only on success. A retry still gets the wrapper cached under the plug-in
			// ID by the first attempt, because LogWrapper keys its cache by name and ignores the
			// path on later calls.
			_haveInited = true;
		} catch(Exception e) {
			// workspace path not available, fall back to the default log path
			logWrapper = LogWrapper.getLog(SystemUtility.getPluginID(), "");
		} 
	}
	
	/**
	 * Log info message
	 * @param messgae
	 */
	public static void log(Object messgae) {
		getSingleton().logMessage(messgae);
	}
	
	/**
	 * Log info message
	 * @param messgae
	 */
	public void logMessage(Object messgae) {
		// This goes back through the static info, so all LogManager frames stay next to each other
		// on the stack, which the caller lookup in LogWrapper relies on.
		info(messgae);
	}
	
	/**
	 * Log debug message
	 * @param messgae
	 */
	public void debugMessage(Object messgae) {
		logWrapper.debug(messgae);
	}
	
	
	/**
	 * Log info message
	 * @param messgae
	 */
	public void infoMessage(Object messgae) {
		logWrapper.info(messgae);
	}

	/**
	 * Log warn message
	 * @param messgae
	 */
	public void warnMessage(Object messgae) {
		logWrapper.warn(messgae);
	}
	
	/**
	 * Log error message
	 * @param message
	 */
	public void errorMessage(Object message) {
		logWrapper.error(message);
	}
	
	/**
	 * Log fatal message
	 * @param message
	 */
	public void fatalMessage(Object message) {
		logWrapper.fatal(message);
	}
	
	/**
	 * Log debug message
	 * @param messgae
	 */
	public static void debug(Object messgae) {
		getSingleton().debugMessage(messgae);
	}
	
	/**
	 * Log info message
	 * @param messgae
	 */
	public static void info(Object messgae) {
		getSingleton().infoMessage(messgae);
	}
	
	/**
	 * Log warn message
	 * @param messgae
	 */
	public static void warn(Object messgae) {
		getSingleton().warnMessage(messgae);
	}
	
	/**
	 * Log error message
	 * @param message
	 */
	public static void error(Object message) {
		getSingleton().errorMessage(message);
	}
	
	/**
	 * Log fatal message
	 * @param message
	 */
	public static void fatal(Object message) {
		getSingleton().fatalMessage(message);
	}
	
}
