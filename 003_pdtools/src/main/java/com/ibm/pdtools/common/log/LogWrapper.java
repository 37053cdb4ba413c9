package com.ibm.pdtools.common.log;

import com.ibm.pdtools.common.util.SystemUtility;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * This class wraps logger to log messages for debugging and error purposes.<br>
 * By default the logs are saved in the workspace metadata location in a
 * file named after the log name.
 */
public class LogWrapper {

	/**
	 * Copy right String
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " + //$NON-NLS-1$
	"Copyright IBM Corp. 2009, 2012 All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Instance for logger
	 */
	private Logger logger = null;
	
	/**
	 * String for Caller's position
	 */
	private String posFlag = "";

	/**
	 * Cache for all instances,<br>
	 * using log name as key and LogWrapper instance as value
	 */
	private static HashMap<String, LogWrapper> instances = new HashMap<String, LogWrapper>();

	/**
	 * Default private constructor.<br>
	 * Get instance of logger of current class
	 * 
	 */
	private LogWrapper() {
		logger = Logger.getLogger(getClass());
	}

	/**
	 * Private constructor.<br>
	 * Get instance of logger with specified log file path
	 * 
	 * @param logName
	 * @param logPath
	 */
	private LogWrapper(String logName, String logPath) {
		logger = Logger.getLogger(logName);
		RollingFileAppender appender = new RollingFileAppender();

		/*
		 * Set log file path in workspace
		 */
		if (logPath == null || logPath.trim().equals("")) {
			logPath = getDefaultLogPath();
		}
		
		File file = new File(logPath);
		if ( !file.exists()) {
			// mkdir creates only the last directory and its result is ignored. If the parent is
			// missing, the appender fails to open its file.
			file.mkdir();
		}
		// An empty path here means the workspace lookup also failed, so the log file is named just
		// logName, relative to the process working directory.
		if (logPath.equals("")) {
			appender.setFile(logName);
		} else {
			appender.setFile(logPath + "/" + logName);
		}
		// Each new wrapper overwrites the previous log file instead of appending to it. Older
		// output survives only in rolled-over backups.
		appender.setAppend(false);
		// set up to 10MB
		appender.setMaxFileSize("10240KB");
		// set max number of backup files
		appender.setMaxBackupIndex(5);
		// set log format pattern
		appender.setLayout(new PatternLayout("[%d] %-5r %-5p  -- %m%n"));
		appender.activateOptions();

		ConsoleAppender console = new ConsoleAppender(new PatternLayout("[%d] %-5r %-5p  -- %m%n"), "System.out");

		// add configuration
		logger.addAppender(appender);
		// Every message is written both to the file and to System.out in the same format.
		logger.addAppender(console);

	}

	/**
	 * Get instance with the default name
	 * 
	 * @return
	 */
	public static LogWrapper getLog() {
		return getLog(null);
	}

	/**
	 * Get instance with specified name
	 * 
	 * @param logName
	 * @return
	 */
	public static LogWrapper getLog(String logName) {
		return getLog(logName, null);
	}

	/**
	 * Get instance with specified name and specified log file path
	 * 
	 * @param logName
	 * @param logPath
	 * @return
	 */
	public synchronized static LogWrapper getLog(String logName, String logPath) {
		// A blank or null name becomes the plug-in ID, so getLog() and getLog(pluginID) return the
		// same instance.
		if (logName == null || logName.trim().equals("")) {
			logName = SystemUtility.getPluginID();
		}
		// The constructor runs once per name. Building it again would add another pair of
		// appenders to the same log4j logger and duplicate every line. Any logPath passed on a
		// later call for an existing name is ignored.
		if ( !instances.containsKey(logName)) {
			LogWrapper logging = new LogWrapper(logName, logPath);
			instances.put(logName, logging);
		}

		return instances.get(logName);
	}

	/**
	 * Log info message
	 * 
	 * @param msg
	 */
	public synchronized void info(Object msg) {
		getCaller();
		// The caller position is appended to the message. For example, "Saved" becomes "Saved --[
		// pkg.Foo.bar(Foo.java:42) ]". A null msg prints as "null".
		msg = msg + " --" + posFlag;
		logger.info(msg);
	}

	/**
	 * Log info message
	 * 
	 * @param msg
	 * @param t
	 */
	public synchronized void info(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.info(msg, t);
	}

	/**
	 * Log debug message
	 * 
	 * @param msg
	 */
	public synchronized void debug(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.debug(msg);
	}

	/**
	 * Log debug message
	 * 
	 * @param msg
	 * @param t
	 */
	public synchronized void debug(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.debug(msg, t);
	}

	/**
	 * Log warn message
	 * 
	 * @param msg
	 */
	public synchronized void warn(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.warn(msg);
	}

	/**
	 * Log warn message
	 * 
	 * @param msg
	 * @param t
	 */
	public synchronized void warn(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.warn(msg, t);
	}

	/**
	 * Log error message
	 * 
	 * @param msg
	 */
	public synchronized void error(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.error(msg);
	}

	/**
	 * Log error message
	 * 
	 * @param msg
	 * @param t
	 */
	public synchronized void error(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.error(msg, t);
	}

	/**
	 * Log fatal message
	 * 
	 * @param msg
	 */
	public synchronized void fatal(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.fatal(msg);
	}

	/**
	 * Log fatal message
	 * 
	 * @param msg
	 * @param t
	 */
	public synchronized void fatal(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.fatal(msg, t);
	}

	/**
	 * Get caller's position
	 */
	private void getCaller() {
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		// This looks for the last frame of the first run of LogManager frames; the frame after it
		// is the code that called LogManager. When this wrapper is called without going through
		// LogManager, nothing matches and posFlag keeps the position from an earlier call, or
		// stays empty.
		for (int i = 0; i < stack.length - 1; i++) {
			if (stack[i].getClassName().equals(LogManager.class.getName()) && !stack[i + 1].getClassName().equals(LogManager.class.getName())) {
				posFlag = "[ " + stack[i + 1].getClassName() + "." + stack[i + 1].getMethodName() + "(" + stack[i + 1].getFileName() + ":" + stack[i + 1].getLineNumber() + ") ]";
				break;
			}
		}

	}

	/**
	 * get default logpath
	 * 
	 * @return file path
	 */
	private String getDefaultLogPath() {
		// An empty result makes the constructor name the file with just logName.
		String logPath = "";
		try {
			logPath = SystemUtility.getWorkspaceMedataPath();
		} catch (Exception e) {
			logPath = "";
		}
		return logPath;
	}


}
