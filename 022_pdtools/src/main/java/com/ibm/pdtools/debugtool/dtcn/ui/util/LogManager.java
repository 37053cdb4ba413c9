package com.ibm.pdtools.debugtool.dtcn.ui.util;

import com.ibm.pdtools.common.log.LogWrapper;
import com.ibm.pdtools.common.util.SystemUtility;

/**
 * A wrapper to handle logging messages to stdout or a log file
 */
public class LogManager {
	
	private static LogManager INSTANCE = new LogManager();
	// logging mechanism to initialized flag.
	private boolean _haveInited = false;
	private LogWrapper logWrapper = null;
	public static final String LOG_FILE_NAME = ".com.ibm.pdtools.debugtool.dtcn.trace.log";

	public static LogManager getSingleton() {
		if (!INSTANCE._haveInited) {
			INSTANCE.init();
		}
		return INSTANCE;
	}

	public void init() {
		// Lazy initialize the logging mechanism.
		try {
			logWrapper = LogWrapper.getLog(LOG_FILE_NAME, SystemUtility.getWorkspaceMedataPath());
			_haveInited = true;
		} catch (Exception ex) {
			// workspace metadata dir not available, fall back to the default log location
			logWrapper = LogWrapper.getLog(LOG_FILE_NAME);
		}
	}

	/**
	 * Default logging message with level INFO
	 * 
	 * @param msg
	 *            Message to be logged
	 */
	public static void log(Object msg) {
		getSingleton().logMessage(msg);
	}

	public void logMessage(Object msg) {
		info(msg);
	}

	public void debugMessage(Object msg) {
		logWrapper.debug(msg);
	}

	public void infoMessage(Object msg) {
		logWrapper.info(msg);
	}

	public void warnMessage(Object msg) {
		logWrapper.warn(msg);
	}

	public void errorMessage(Object msg) {
		logWrapper.error(msg);
	}

	public void fatalMessage(Object msg) {
		logWrapper.fatal(msg);
	}

	public static void debug(Object msg) {
		getSingleton().debugMessage(msg);
	}

	public static void info(Object msg) {
		getSingleton().infoMessage(msg);
	}

	public static void warn(Object msg) {
		getSingleton().warnMessage(msg);
	}

	public static void error(Object msg) {
		getSingleton().errorMessage(msg);
	}

	public static void fatal(Object msg) {
		getSingleton().fatalMessage(msg);

	}

}
