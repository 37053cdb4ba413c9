/*
 * Provides one application log named "wsim.log" through a LogWrapper, reached by static level
 * methods. Each static call goes through getSingleton, which runs init until init has succeeded,
 * then forwards to the instance method for that level. Routing all calls through this class
 * matters because LogWrapper tags each message with the first stack frame after the LogManager
 * frames.
 */
package com.ibm.pdtools.wsim.model.log;

import com.ibm.pdtools.wsim.model.util.SystemUtility;

public class LogManager {

	public static final String COPY_RIGHT = " Licensed Materials - "
			+ "Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 "
			+ "Copyright IBM Corp. 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with "
			+ "IBM Corp.";

	/**
	 * Created eagerly; the wrapper itself is only set up by the first getSingleton call.
	 */
	private static LogManager INSTANCE = new LogManager();

	/**
	 * Stays false when the workspace path lookup throws, so every later getSingleton call runs
	 * init again.
	 */
	private boolean _haveInited = false;

	private LogWrapper logWrapper = null;

	/**
	 * singleton pattern.
	 * 
	 * @return LogManager singleton
	 * 
	 */
	public static LogManager getSingleton() {
		if (!INSTANCE._haveInited) {
			INSTANCE.init();
		}
		return INSTANCE;
	}

	/**
	 * init.
	 */
	public void init() {
		try {
			logWrapper = LogWrapper.getLog("wsim.log",
					SystemUtility.getWorkspacePath());
			_haveInited = true;
		} catch (Exception e) {
			// The empty path makes LogWrapper fall back to its default path. LogWrapper caches
			// wrappers by name, so if "wsim.log" already exists, the cached wrapper is returned
			// instead.
			logWrapper = LogWrapper.getLog("wsim.log", "");
		}
	}

	/**
	 * Log message.
	 * 
	 * @param msg
	 *            the msg will be logged
	 */
	public static void log(Object msg) {
		getSingleton().logMessage(msg);
	}
	
	public void logMessage(Object msg) {
		// Goes back through the static info method, and so through getSingleton, before reaching
		// infoMessage.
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
