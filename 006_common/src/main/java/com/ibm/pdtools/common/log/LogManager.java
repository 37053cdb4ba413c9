/*
 * Sends log calls at five levels (debug, info, warn, error, fatal) to one LogWrapper held by a
 * lazily set-up singleton. The static methods each go through getSingleton, which calls init until
 * init succeeds. init asks LogWrapper for a log with a fixed name under the workspace metadata
 * path. If that throws, it falls back to the default location without marking itself set up. The
 * instance methods use the wrapper directly, so they need init to have run first.
 */
package com.ibm.pdtools.common.log;

import com.ibm.pdtools.common.util.SystemUtility;

public class LogManager {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Sample Software Ltd." + //$NON-NLS-1$
			" 5655-W70: Debug Tool for z/OS" + //$NON-NLS-1$
			" Copyright Sample Software Ltd. 2009, 2012 All Rights Reserved." + //$NON-NLS-1$
			" US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
			" restricted by GSA ADP Schedule Contract with Sample Software Ltd."; //$NON-NLS-1$


	/**
	 * Passed to LogWrapper as both the log4j logger name and the log file name.
	 */
	public static final String logFileName = ".com.ibm.pdtools.debugtool.common.trace.log";//$NON-NLS-1$
	private static LogManager INSTANCE = new LogManager();
	/**
	 * Set only when the workspace-path lookup in init succeeds, so after a fallback every
	 * getSingleton call runs init again.
	 */
	private boolean _haveInited = false;
	private LogWrapper logWrapper = null;

	public static LogManager getSingleton() {
		
		if (!INSTANCE._haveInited) {
			INSTANCE.init();
		}
		return INSTANCE;
	}

	public void init() {
		try {
			logWrapper = LogWrapper.getLog(logFileName,
					SystemUtility.getWorkspaceMedataPath());
			_haveInited = true;
		} catch (Exception e) {
			// Fall back to the default log location; init is retried on the next call
			logWrapper = LogWrapper.getLog(logFileName);
		}
	}

	public static void log(Object msg) {
		LogManager.getSingleton().logMessage(msg);
	}

	/**
	 * Goes through the static info method, which goes back through getSingleton, so the message is
	 * logged at info level.
	 */
	public void logMessage(Object msg) {
		this.info(msg);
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
		LogManager.getSingleton().debugMessage(msg);
	}

	public static void info(Object msg) {
		LogManager.getSingleton().infoMessage(msg);
	}

	public static void warn(Object msg) {
		LogManager.getSingleton().warnMessage(msg);
	}

	public static void error(Object msg) {
		LogManager.getSingleton().errorMessage(msg);
	}

	public static void fatal(Object msg) {
		LogManager.getSingleton().fatalMessage(msg);
	}
}
