/*
 * Hands out one log4j-backed logger per log name. Each logger writes to a size-rolled file and to
 * standard output. The static getLog methods create and cache instances by name. Each logging
 * method first finds the calling code on the stack, stores it in posFlag, and then appends it to
 * the message. posFlag is per-instance state that is written and read within one call, so every
 * logging method is synchronized on the instance.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.util;

import com.ibm.pdtools.common.util.SystemUtility;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class LogWrapper
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Sample Vendor 5655-W70: Debug Tool for z/OS Copyright Sample Vendor Inc. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

    private Logger logger = null;

	private String posFlag = "";

	/**
	 * Keyed by log name after blank names are replaced by the default, and guarded by the class
	 * lock of getLog.
	 */
	private static HashMap<String, LogWrapper> instances = new HashMap<String, LogWrapper>();

    public static final String LOG_FILE_NAME = ".com.ibm.pdtools.debugtool.dtsp.trace.log";

	private LogWrapper()
	{
	    logger = Logger.getLogger(getClass());
	}

    private LogWrapper(String logName, String logPath)
	{
		logger = Logger.getLogger(logName);
		RollingFileAppender appender = new RollingFileAppender();
		if(logPath == null || logPath.trim().equals(""))
		{
			logPath = LogWrapper.getDefaultLogPath();
		}
		File file = new File(logPath);
		if(!file.exists())
		{
			// mkdir creates only the last directory level.
			file.mkdir();
		}
		// An empty path, which happens when the workspace lookup fails, puts the file at the bare
		// log name, relative to the working directory.
		if(logPath.equals(""))
		{
			appender.setFile(logName);
		}
		else
		{
			appender.setFile(logPath + "/" + logName);
		}

		// Set log attributes
		appender.setAppend(false);
		// Define the max and backup files

		appender.setMaxFileSize("10240KB");//10M

		// With a 10240KB limit and five backups, one log name can use up to six files.
		appender.setMaxBackupIndex(5);// LogMax Files logMax*logSize

		// Prints the date, the milliseconds since startup padded to five, the level padded to
		// five, and then the message.
		appender.setLayout(new PatternLayout("[%d] %-5r %-5p  -- %m%n"));

		// log4j opens the file only here, so this call must follow every setter.
		appender.activateOptions();
		ConsoleAppender console = new ConsoleAppender(
				new PatternLayout("[%d] %-5r %-5p  -- %m%n"), "System.out");
		logger.addAppender(appender);
		logger.addAppender(console);
	}

	public static LogWrapper getLog()
	{
		return getLog(null);
	}

	public static LogWrapper getLog(String logName)
	{
		return getLog(logName, null);
	}

	public static synchronized LogWrapper getLog(String logName, String logPath)
	{
		if(logName == null || logName.trim().equals(""))
		{
			logName = LOG_FILE_NAME;
		}

		// The first call for a name fixes its path, so getLog("a","/x") followed by
		// getLog("a","/y") both write under /x.
		if(!instances.containsKey(logName))
		{
			LogWrapper logging = new LogWrapper(logName, logPath);
			instances.put(logName, logging);
		}
		return instances.get(logName);

	}

	public synchronized void info(Object msg)
	{
		getCaller();
		// Concatenation turns msg into a String, e.g. "Started --[ pkg.Foo.run(Foo.java:12) ]".
		msg += (" --" + posFlag);
		logger.info(msg);
	}

	public synchronized void info(Object msg, Throwable t)
	{
		getCaller();
		msg += (" --" + posFlag);
		logger.info(msg, t);
	}

	public synchronized void debug(Object msg)
	{
		getCaller();
		msg += (" --" + posFlag);
		logger.debug(msg);
	}

	public synchronized void debug(Object msg, Throwable t)
	{
		getCaller();
		msg += (" --" + posFlag);
		logger.debug(msg, t);
	}

	public synchronized void warn(Object msg)
	{
		getCaller();
		msg += (" --" + posFlag);
		logger.warn(msg);
	}

	public synchronized void warn(Object msg, Throwable t)
	{
		getCaller();
		msg += (" --" + posFlag);
		logger.warn(msg, t);
	}

	public synchronized void error(Object msg)
	{
		getCaller();
		msg += (" --" + posFlag);
		logger.error(msg);
	}

	public synchronized void error(Object msg, Throwable t)
	{
		getCaller();
		msg += (" --" + posFlag);
		logger.error(msg, t);
	}

	public synchronized void fatal(Object msg)
	{
		getCaller();
		msg += (" --" + posFlag);
		logger.fatal(msg);
	}

	public synchronized void fatal(Object msg, Throwable t)
	{
		getCaller();
		msg += (" --" + posFlag);
		logger.fatal(msg, t);
	}

	private void getCaller()
	{
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		// The loop stops one frame short so that stack[i + 1] is always in range.
		for(int i = 0; i < stack.length - 1; i++)
		{
			// Picks the first frame after a run of LogManager frames. If no such frame is found,
			// posFlag keeps the value from the previous call.
			if(stack[i].getClassName().equals(LogManager.class.getName()) &&
					!stack[i + 1].getClassName().equals(LogManager.class.getName()))
			{
				posFlag = "[ " + stack[i + 1].getClassName() + "." +
				stack[i + 1].getMethodName() + "(" +
				stack[i + 1].getFileName() + ":" +
				stack[i + 1].getLineNumber() + ") ]";
				break;
			}
		}
	}

	/**
	 * @return the workspace metadata path, or an empty string if it cannot be determined
	 */
	private static String getDefaultLogPath()
	{
		String logPath = "";
		try
		{
			// the log file will be saved in this directory
			logPath = SystemUtility.getWorkspaceMedataPath();
		}
		catch(Exception e)
		{
			logPath = "";
		}
		return logPath;
	}
}
