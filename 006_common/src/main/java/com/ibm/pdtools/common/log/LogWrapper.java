package com.ibm.pdtools.common.log;

import com.ibm.pdtools.common.util.SystemUtility;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * <p>
 * A log wrapper around a log4j logger that writes to a rolling file and to
 * the console, appending the calling location to each message.
 * </p>
 *
 */
public class LogWrapper {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Sample Software Ltd." + //$NON-NLS-1$
			" 5655-W70: Debug Tool for z/OS" + //$NON-NLS-1$
			" Copyright Sample Software Ltd. 2009, 2012 All Rights Reserved." + //$NON-NLS-1$
			" US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
			" restricted by GSA ADP Schedule Contract with Sample Software Ltd."; //$NON-NLS-1$

	
	private Logger logger = null;
	private String posFlag = "";  //$NON-NLS-1$
	/**
	 * One wrapper per log name. A later getLog with the same name but a different path returns the
	 * cached wrapper and ignores the new path.
	 */
	private static HashMap<String, LogWrapper> instances = new HashMap<String, LogWrapper>();
	public static final String logFileName = ".com.ibm.pdtools.debugtool.dtcn.trace.log"; //$NON-NLS-1$

	private LogWrapper() {
		logger = Logger.getLogger(this.getClass());

	}

	/**
	 * A null or blank path becomes the workspace metadata path. If that lookup throws, the path is
	 * "" and the file goes to the working directory.
	 */
	private LogWrapper(String logName, String logPath) {
		logger = Logger.getLogger(logName);

		RollingFileAppender appender = new RollingFileAppender();
		if (logPath == null || logPath.trim().equals("")) { //$NON-NLS-1$
			logPath = getDefaultLogPath();
		}
		File file = new File(logPath);
		if (!file.exists()) {
			// mkdir creates only the last directory level, so a missing parent leaves it
			// uncreated.
			file.mkdir();
		}
		if (logPath.equals("")) { //$NON-NLS-1$
			appender.setFile(logName);

		} else {
			appender.setFile(logPath + "/" + logName); //$NON-NLS-1$
		}
		// Starts a fresh file each time a wrapper is built, so earlier content is overwritten.
		appender.setAppend(false);
		// Rolls at 10240 KB and keeps 5 backups, so at most 6 files of about 10 MB each.
		appender.setMaxFileSize("10240KB");//$NON-NLS-1$
		appender.setMaxBackupIndex(5);
		appender.setLayout(new PatternLayout("[%d] %-5r %-5p  -- %m%n")); //$NON-NLS-1$
		// log4j opens the file only here, so this must follow the setters.
		appender.activateOptions();

		ConsoleAppender console = new ConsoleAppender(new PatternLayout(
				"[%d] %-5r %-5p  -- %m%n"), "System.out");//$NON-NLS-1$ //$NON-NLS-2$

		// Adding appenders again to the same named logger would duplicate every line. getLog
		// caching ensures this runs once per name.
		logger.addAppender(appender);
		logger.addAppender(console);
	}

	public static LogWrapper getLog() {
		return getLog(null);
	}

	public static LogWrapper getLog(String logName) {
		return getLog(logName, null);
	}

	/**
	 * Synchronized so two threads cannot both create and register a wrapper for one name. A null
	 * or blank name maps to the default log file name.
	 */
	public static synchronized LogWrapper getLog(String logName, String logPath) {
		if (logName == null || logName.trim().equals("")) { //$NON-NLS-1$
			logName = logFileName;
		}
		if (!instances.containsKey(logName)) {
			LogWrapper logging = new LogWrapper(logName, logPath);
			instances.put(logName, logging);
		}
		return instances.get(logName);
	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "info" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void info(Object msg) {
		// Must run before the message is built, because it sets the posFlag appended below.
		getCaller();
		// For example "Saved --[ com.x.Foo.run(Foo.java:42) ]". When no LogManager frame is found,
		// posFlag keeps its previous value, and it starts as "".
		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.info(msg);
	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "info" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void info(Object msg, Throwable t) {
		getCaller();

		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.info(msg, t);
	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "debug" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void debug(Object msg) {
		getCaller();

		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.debug(msg);
	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "debug" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void debug(Object msg, Throwable t) {
		getCaller();

		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.debug(msg, t);
	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "warn" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void warn(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.warn(msg);

	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "warn" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void warn(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.warn(msg, t);

	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "error" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void error(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.error(msg);
	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "error" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void error(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.error(msg, t);
	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "fatal" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void fatal(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.fatal(msg);
	}

	/**
	 * <p>
	 * <b>Purpose:</b> <br>
	 * log in "fatal" level
	 * </p>
	 *
	 * @param msg
	 */
	public synchronized void fatal(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag; //$NON-NLS-1$
		logger.fatal(msg, t);
	}

	// Records the first stack frame outside LogManager as the caller location
	private void getCaller() {
		// Frame 0 is this method, then the level method, then LogManager frames, then the real
		// caller. It picks the first LogManager frame whose next frame is not LogManager. Stopping
		// at length - 1 keeps i + 1 in range.
		StackTraceElement elements[] = new Throwable().getStackTrace();
		for (int i = 0; i < elements.length - 1; i++) {
			if (elements[i].getClassName().equals(LogManager.class.getName())) {
				if( elements[i+1].getClassName().equals(LogManager.class.getName())){
					continue;					
				}
				StringBuilder builder = new StringBuilder();
				builder.append("[ ");//$NON-NLS-1$
				builder.append(elements[i + 1].getClassName());
				builder.append(".");//$NON-NLS-1$
				builder.append(elements[i + 1].getMethodName());
				builder.append("(");//$NON-NLS-1$
				builder.append(elements[i + 1].getFileName());
				builder.append(":");//$NON-NLS-1$
				builder.append(elements[i + 1].getLineNumber());
				builder.append(") ]");//$NON-NLS-1$
				posFlag = builder.toString();
				break;
			}

		}
	}

	/**
	 * Returns "" when the lookup throws, which makes the constructor write to the working
	 * directory.
	 */
	private static String getDefaultLogPath() {
		String logPath = "";
		try {
			logPath = SystemUtility.getWorkspaceMedataPath();
		} catch(Exception e) {
			logPath = "";
		}
		return logPath;
	}

}
