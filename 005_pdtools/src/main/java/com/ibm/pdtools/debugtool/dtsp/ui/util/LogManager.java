package com.ibm.pdtools.debugtool.dtsp.ui.util;

import com.ibm.pdtools.common.log.LogWrapper;
import com.ibm.pdtools.common.util.SystemUtility;

/**
 * a class for log debug information
 */
public class LogManager
{
	/**
	 * The instance is created when the class loads, and init runs lazily on the first
	 * getSingleton().
	 */
	private static LogManager INSTANCE = new LogManager();
	private boolean _haveInited = false;
	
	private LogWrapper logWrapper = null;
	
	public final static String LOG_FILE_NAME = ".com.ibm.pdtools.debugtool.dtsp.trace.log";

	public static LogManager getSingleton()
	{
		// A failed init leaves _haveInited false. Every later call then retries the workspace log
		// before falling back again.
		if(!INSTANCE._haveInited)
		{
			INSTANCE.init();
		}
		return INSTANCE;
	}

	/**
	 * Init the log manager
	 */
	public void init()
	{
		try
		{
			logWrapper = LogWrapper.getLog(LOG_FILE_NAME, SystemUtility.getWorkspaceMedataPath());
			_haveInited = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// This fallback log has no workspace metadata path. _haveInited stays false, so the
			// fallback is not treated as final.
			logWrapper = LogWrapper.getLog(LOG_FILE_NAME);
		}
	}

	/**
	 * Log a Message
	 * 
	 * @param msg
	 */
	public static void log(Object msg)
	{
		getSingleton().logMessage(msg);
	}

	/**
	 * Log an object
	 * 
	 * @param msg
	 */
	public void logMessage(Object msg)
	{
		// Plain log calls are written at info level.
		info(msg);
		
	}
	
	
	/**
	 * Write Message to log file, using debug level.
	 * 
	 * @param msg
	 *            the message
	 */
	public void debugMessage(Object msg) {
		logWrapper.debug(msg);
	}

	/**
	 * Write Message to log file, using info level.
	 * 
	 * @param msg
	 *            the message
	 */
	public void infoMessage(Object msg) {
		logWrapper.info(msg);
	}

	/**
	 * Write Message to log file, using warn level.
	 * 
	 * @param msg
	 *            the message
	 */
	public void warnMessage(Object msg) {
		logWrapper.warn(msg);
	}

	/**
	 * Write Message to log file, using error level.
	 * 
	 * @param msg
	 *            the message
	 */
	public void errorMessage(Object msg) {
		logWrapper.error(msg);
	}

	/**
	 * Write Message to log file, using fatal level.
	 * 
	 * @param msg
	 *            the message
	 */
	public void fatalMessage(Object msg) {
		logWrapper.fatal(msg);
	}

	/**
	 * Write Message to log file, using debug level.
	 * 
	 * @param msg
	 *            the message
	 */
	public static void debug(Object msg) {
		getSingleton().debugMessage(msg);
	}

	/**
	 * Write Message to log file, using info level.
	 * 
	 * @param msg
	 *            the message
	 */
	public static void info(Object msg) {
		getSingleton().infoMessage(msg);
	}

	/**
	 * Write Message to log file, using warn level.
	 * 
	 * @param msg
	 *            the message
	 */
	public static void warn(Object msg) {
		getSingleton().warnMessage(msg);
	}

	/**
	 * Write Message to log file, using error level.
	 * 
	 * @param msg
	 *            the message
	 */
	public static void error(Object msg) {
		getSingleton().errorMessage(msg);
	}

	/**
	 * Write Message to log file, using fatal level.
	 * 
	 * @param msg
	 *            the message
	 */
	public static void fatal(Object msg) {
		getSingleton().fatalMessage(msg);
	}
}
