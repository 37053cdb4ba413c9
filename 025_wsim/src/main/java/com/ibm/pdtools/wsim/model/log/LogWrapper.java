package com.ibm.pdtools.wsim.model.log;

import com.ibm.pdtools.wsim.model.util.SystemUtility;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Named log4j logger writing to a rolling file and to stdout, with one instance per log name. Each
 * message gets the calling position appended.
 */
public class LogWrapper {

	public static final String COPY_RIGHT = " Licensed Materials - "
			+ "Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 "
			+ "Copyright IBM Corp. 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with "
			+ "IBM Corp.";

	private Logger logger = null;
	/**
	 * Set by getCaller before each message. It keeps its last value (initially empty) when no
	 * LogManager frame is on the stack.
	 */
	private String posFlag = "";

	/**
	 * Keyed by log name; accessed only inside the synchronized getLog.
	 */
	private static HashMap<String, LogWrapper> instances = new HashMap<String, LogWrapper>();

	/**
	 * the constructor.
	 * 
	 * @param logName
	 *            log of name
	 * @param logPath
	 *            log of path
	 */
	private LogWrapper(String logName, String logPath) {
		// log4j returns one Logger per name, so appenders must be added only once; getLog
		// guarantees this by building each name once.
		logger = Logger.getLogger(logName);
		RollingFileAppender appender = new RollingFileAppender();
		if (logPath == null || logPath.trim().equals("")) {
			logPath = getDefaultLogPath();
		}

		File file = new File(logPath);
		if (!file.exists()) {
			// mkdir creates only the last directory level; its result is not checked.
			file.mkdir();
		}

		// An empty path means no workspace was found, so the file is opened relative to the
		// working directory.
		if (logPath.equals("")) {
			appender.setFile(logName);
		} else {
			appender.setFile(logPath + "/" + logName);
		}

		// Truncates the file at each start and rolls over at 10240 KB, keeping 5 backups: at most
		// 6 files, about 60 MB.
		appender.setAppend(false);
		appender.setMaxFileSize("10240KB");
		appender.setMaxBackupIndex(5);
		// Date, milliseconds since start, level padded to 5, message, newline.
		appender.setLayout(new PatternLayout("[%d] %-5r %-5p  -- %m%n"));
		// Must come after all setters, because the file is opened here with the settings made so
		// far.
		appender.activateOptions();

		ConsoleAppender console = new ConsoleAppender(new PatternLayout(
				"[%d] %-5r %-5p  -- %m%n"), ConsoleAppender.SYSTEM_OUT);

		logger.addAppender(appender);
		logger.addAppender(console);
	}

	/**
	 * get the default log.
	 * 
	 * @return LogWrapper log
	 */
	public static LogWrapper getLog() {
		// Falls through to the default name "wsim.log".
		return getLog(null);
	}

	/**
	 * get a log by name.
	 * 
	 * @param logName
	 *            log of name
	 * @return LogWrapper log
	 */
	public static LogWrapper getLog(String logName) {
		return getLog(logName, null);
	}

	/**
	 * get a log by name, creating it on first use.
	 * 
	 * @param logName
	 *            log of name
	 * @param logPath
	 *            log of path
	 * @return LogWrapper log
	 */
	public static synchronized LogWrapper getLog(String logName, String logPath) {

		// Blank names map to "wsim.log" and share that instance.
		if (logName == null || logName.trim().equals("")) {
			logName = "wsim.log";
		}

		// logPath is used only when a name is first created; later calls with another path get the
		// existing wrapper.
		if (!instances.containsKey(logName)) {
			LogWrapper logging = new LogWrapper(logName, logPath);
			instances.put(logName, logging);
		}

		return instances.get(logName);
	}

	/**
	 * print info message.
	 * 
	 * @param msg
	 *            info message.
	 */
	public synchronized void info(Object msg) {
		// Every level method follows this pattern, e.g. "started --[ a.B.run(B.java:10) ]"; a null
		// message prints as "null".
		getCaller();
		msg = msg + " --" + posFlag;
		logger.info(msg);
	}

	/**
	 * print info message.
	 * 
	 * @param msg
	 *            info message.
	 * @param t
	 *            Throwable
	 */
	public synchronized void info(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.info(msg, t);
	}

	/**
	 * print debug message.
	 * 
	 * @param msg
	 *            debug message.
	 */
	public synchronized void debug(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.debug(msg);
	}

	/**
	 * print debug message.
	 * 
	 * @param msg
	 *            debug message.
	 * @param t
	 *            Throwable
	 */
	public synchronized void debug(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.debug(msg, t);
	}

	/**
	 * print warning message.
	 * 
	 * @param msg
	 *            warning message.
	 */
	public synchronized void warn(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.warn(msg);
	}

	/**
	 * print warning message.
	 * 
	 * @param msg
	 *            warning message.
	 * @param t
	 *            Throwable
	 */
	public synchronized void warn(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.warn(msg, t);
	}

	/**
	 * print error message.
	 * 
	 * @param msg
	 *            error message.
	 */
	public synchronized void error(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.error(msg);
	}

	/**
	 * print error message.
	 * 
	 * @param msg
	 *            error message.
	 * @param t
	 *            Throwable
	 */
	public synchronized void error(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.error(msg, t);
	}

	/**
	 * print fatal message.
	 * 
	 * @param msg
	 *            fatal message.
	 */
	public synchronized void fatal(Object msg) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.fatal(msg);
	}

	/**
	 * print fatal message.
	 * 
	 * @param msg
	 *            fatal message.
	 * @param t
	 *            Throwable
	 */
	public synchronized void fatal(Object msg, Throwable t) {
		getCaller();
		msg = msg + " --" + posFlag;
		logger.fatal(msg, t);
	}

	/**
	 * get caller's position info: ( className.method(filename:line) ).
	 */
	private void getCaller() {
		// Finds the first frame outside LogManager that directly follows a LogManager frame, i.e.
		// the code that called LogManager. Calls made straight to LogWrapper find none.
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		for (int i = 0; i < stack.length - 1; i++) {
			if (stack[i].getClassName().equals(LogManager.class.getName())
					&& !stack[i + 1].getClassName().equals(
							LogManager.class.getName())) {
				posFlag = "[ "
						+ stack[i + 1].getClassName()
						+ "."
						+ stack[i + 1].getMethodName()
						+ "("
						+ stack[i + 1].getFileName()
						+ (":" + stack[i + 1].getLineNumber()) + ") ]";
				break;
			}
		}
	}

	/**
	 * get default log path.
	 * 
	 * @return default log path
	 */
	private String getDefaultLogPath() {
		// Returns "" when the workspace lookup throws, so the constructor falls back to a relative
		// file.
		String logPath = "";
		try {
			logPath = SystemUtility.getWorkspacePath();
		} catch (Exception e) {
			logPath = "";
		}
		return logPath;
	}

}
