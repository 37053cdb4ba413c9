/*
 * Provides named loggers that join their arguments into one message, render a trailing Throwable
 * through ThrowableRenderer, and pass the result to logToEclipse. Loggers come from get, which
 * builds an anonymous subclass whose logToEclipse has an empty body. Every logger shares one
 * static currentLogLevel. enableLogging sets it to ALL or ERROR, and each constructor call resets
 * it from the debug-mode preference and the client-side-logging environment variable. The boolean
 * level checks read that shared level, but log itself never consults it.
 */
package com.ibm.pdtools.common.component.jhost.logging;

import com.ibm.pdtools.common.component.jhost.prefs.PDCommonPreferencePageJhost;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public abstract class PDLoggerJhost
{

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2021. All rights reserved. "
			+ "© Copyright IBM Corp. 2013, 2017. All rights reserved.";

	@Deprecated
	public static final String CONFIG_FILE = "";

	public static final int INT_EQUIV_LOG4J_TRACE = 5000;
	public static final int INT_EQUIV_LOG4J_DEBUG = 10000;
	public static final int INT_EQUIV_LOG4J_FATAL = 50000;
	public static final int INT_EQUIV_LOG4J_INFO = 20000;
	public static final int INT_EQUIV_LOG4J_WARN = 30000;
	public static final int INT_EQUIV_LOG4J_OFF = Integer.MAX_VALUE;
	public static final int INT_EQUIV_LOG4J_ALL = Integer.MIN_VALUE;
	public static final int INT_EQUIV_LOG4J_ERROR = 40000;

	public static final String ID = "com.ibm.pdtools.common.component.core.logger";

	public enum Level
	{
		OFF(Integer.MAX_VALUE),

		FATAL(INT_EQUIV_LOG4J_FATAL),

		ERROR(INT_EQUIV_LOG4J_ERROR),

		WARN(INT_EQUIV_LOG4J_WARN),

		INFO(INT_EQUIV_LOG4J_INFO),

		DEBUG(INT_EQUIV_LOG4J_DEBUG),

		TRACE(INT_EQUIV_LOG4J_TRACE),

		ALL(Integer.MIN_VALUE);

		private final int level;

		private Level(int level)
		{
			this.level = level;
		}

		/**
		 * Rejects any level below the shared currentLogLevel, then requires the argument to be at
		 * least this level. For example, with the default ERROR, TRACE fails the first test
		 * because 40000 > 5000, while with ALL it passes both tests.
		 */
		public boolean isEnabledFor(Level level)
		{
			if (isDisabled(level.level))
			{
				return false;
			}

			return level.isGreaterOrEqual(this);
		}

		public static boolean isDisabled(int level)
		{

			if (currentLogLevel.level > level)
			{
				return true;
			}

			return false;
		}

		public boolean isGreaterOrEqual(Level r)
		{

			if (level >= r.level)
			{
				return true;
			}

			return false;
		}

		/**
		 * Only exact weights map back to a level; any other int, such as 15000, becomes ERROR
		 * rather than the nearest level.
		 */
		public static Level fromLog4jLevel(int level)
		{

			switch (level)
			{

			case INT_EQUIV_LOG4J_ERROR:
				return ERROR;

			case INT_EQUIV_LOG4J_DEBUG:
				return DEBUG;

			case INT_EQUIV_LOG4J_TRACE:
				return TRACE;

			case INT_EQUIV_LOG4J_WARN:
				return WARN;

			case INT_EQUIV_LOG4J_INFO:
				return INFO;

			case INT_EQUIV_LOG4J_FATAL:
				return FATAL;

			case INT_EQUIV_LOG4J_ALL:
				return ALL;

			case INT_EQUIV_LOG4J_OFF:
				return OFF;

			default:
				return ERROR;
			}
		}
	}

	@Deprecated
	public static boolean log4jConfigured = false;

	/**
	 * A new object is built on every call and nothing is cached.
	 */
	private static PDLoggerJhost getInstance(String name)
	{

		return new PDLoggerJhost(name)
		{

			@Override
			protected void logToEclipse(Level level, String msg, Throwable t)
			{
				// Do nothing
			}
		};
	}

	public static PDLoggerJhost get(Class<?> clazz)
	{

		return getInstance(Objects.requireNonNull(clazz).getName());
	}

	public static PDLoggerJhost get(Object o)
	{

		return getInstance(Objects.requireNonNull(o).getClass().getName());
	}

	static PDLoggerJhost get(String name)
	{

		return getInstance(Objects.requireNonNull(name));
	}

	@Deprecated
	protected void setLogDir(String dir)
	{
		//NOOP
	}

	protected String getLogDir()
	{

		return null;
	}

	/**
	 * enableLogging writes a static field, so building any logger changes the threshold for all of
	 * them. The environment variable can only switch logging on, and only for the exact value
	 * "on".
	 */
	protected PDLoggerJhost(String name)
	{

		if (name == null)
		{
			name = "--LoggerNameNotSet--";
		}

		this.loggerName = name;

		enableLogging(PDCommonPreferencePageJhost.getDebugMode());

		String csl = System.getenv("client-side-logging");
		if (csl != null)
			if ("on".equals(csl))
				enableLogging(true);
	}

	@Deprecated
	public File getLogFile()
	{
		
		return null;
	}

	public static String filteredTrace(StackTraceElement[] trace)
	{
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement e : filteredTraceArray(trace))
		{
			sb.append(" <-- ").append(e).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Keeps the frames whose text contains "ibm" in any case, in their original order. A null
	 * trace throws NullPointerException in the loop.
	 */
	public static StackTraceElement[] filteredTraceArray(StackTraceElement[] trace)
	{
		List<StackTraceElement> filtered = new ArrayList<StackTraceElement>();
		for (StackTraceElement e : trace)
		{
			if (e.toString().toLowerCase().contains("ibm"))
			{
				filtered.add(e);
			}
		}

		return filtered.toArray(new StackTraceElement[0]);
	}

	/**
	 * The outer loop walks the original array while removals go to the copy, so each matching
	 * frame, duplicates included, is removed once. The match works both ways: "Foo" drops a frame
	 * of com.x.Foo and also one of class Fo.
	 */
	public static StackTraceElement[] filter(StackTraceElement[] trace, String... classes)
	{
		List<StackTraceElement> filtered = new ArrayList<StackTraceElement>(Arrays.asList(trace));
		for (StackTraceElement s : trace)
		{
			for (String c : classes)
			{
				if (c.contains(s.getClassName()) || s.getClassName().contains(c))
				{
					filtered.remove(s);
					break;
				}
			}
		}
		return filtered.toArray(new StackTraceElement[filtered.size()]);
	}

	public static void enableLogging(boolean enabled)
	{

		if (enabled)
		{
			currentLogLevel = Level.ALL;
		}
		else
		{
			currentLogLevel = Level.ERROR;
		}

	}

	private void log(Level level, Object... items)
	{

		log(level, true, items);
	}

	/**
	 * msg joins each item's toString with no separator, skipping nulls and empty strings. sw holds
	 * msg and, when the last item is a Throwable, a newline and the rendered cause chain. For
	 * example, ("Load ", 3, ex) gives msg "Load 3" and sw "Load 3\n" followed by the trace. A
	 * Throwable in any earlier position only adds its toString to msg.
	 */
	public void log(Level level, boolean logToEclipse, Object... items)
	{

		StringWriter sw = new StringWriter();
		PrintWriter printer = new PrintWriter(sw);
		Throwable t = null;

		StringBuffer msg = new StringBuffer();

		if (items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				if ((i == items.length - 1) && (items[i] instanceof Throwable))
				{
					t = (Throwable) items[i];
				}
				else
				{

					String strMsg = renderMessageToString(items[i]);

					if (strMsg != null && !strMsg.isEmpty())
					{
						msg.append(strMsg);
					}

				}
			}
		}

		if (msg.length() > 0)
		{
			printer.print(msg.toString());
			if (t != null)
			{
				printer.println();
			}
		}

		if (t != null)
		{
			ThrowableRenderer.doRender(printer, t);
		}

		if (level == null)
		{
			level = Level.ERROR;
		}

		if (logToEclipse)
		{

			String theMessage = msg.toString();

			String theSwMessage = sw.toString();

			// msg is always sent, and sw follows only when it differs, which happens when a
			// Throwable was rendered. A lone Throwable argument therefore produces an
			// empty-message call and then the trace.
			logToEclipse(level, theMessage, t);

			//if the message and sw.toString() are the same, don't render both.
			if (!theMessage.equals(theSwMessage))
			{
				logToEclipse(level, theSwMessage, t);
			}

		}
	}

	protected abstract void logToEclipse(Level level, String msg, Throwable t);

	private static String renderMessageToString(Object msg)
	{

		return msg == null ? null : msg.toString();
	}

	public boolean trace()
	{
		return currentLogLevel.isEnabledFor(Level.TRACE);
	}

	public void trace(Object... items)
	{
		log(Level.TRACE, items);
	}

	public void trace(Object msg)
	{
		log(Level.TRACE, msg);
	}

	public void trace(Throwable t)
	{
		log(Level.TRACE, t);
	}

	public void trace(Object msg, Throwable t)
	{
		log(Level.TRACE, msg, t);
	}

	public boolean debug()
	{
		return currentLogLevel.isEnabledFor(Level.DEBUG);
	}

	public void debug(Object... items)
	{
		log(Level.DEBUG, items);
	}

	public void debug(Object msg)
	{
		log(Level.DEBUG, msg);
	}

	public void debug(Throwable t)
	{
		log(Level.DEBUG, t);
	}

	public void debug(Object msg, Throwable t)
	{
		log(Level.DEBUG, msg, t);
	}

	public boolean info()
	{
		return currentLogLevel.isEnabledFor(Level.INFO);
	}

	public void info(Object... items)
	{
		log(Level.INFO, items);
	}

	public void info(Object msg)
	{
		log(Level.INFO, msg);
	}

	public void info(Throwable t)
	{
		log(Level.INFO, t);
	}

	public void info(Object msg, Throwable t)
	{
		log(Level.INFO, msg, t);
	}

	public boolean warn()
	{
		return currentLogLevel.isEnabledFor(Level.WARN);
	}

	public void warn(Object... items)
	{
		log(Level.WARN, items);
	}

	public void warn(Object msg)
	{
		log(Level.WARN, msg);
	}

	public void warn(Throwable t)
	{
		log(Level.WARN, t);
	}

	public void warn(Object msg, Throwable t)
	{
		log(Level.WARN, msg, t);
	}

	public boolean error()
	{
		return currentLogLevel.isEnabledFor(Level.ERROR);
	}

	public void error(Object... items)
	{
		log(Level.ERROR, items);
	}

	public void error(Object msg)
	{
		log(Level.ERROR, msg);
	}

	public void error(Throwable t)
	{
		log(Level.ERROR, t);
	}

	public void error(Object msg, Throwable t)
	{
		log(Level.ERROR, msg, t);
	}

	public String getName()
	{
		return loggerName;
	}

	private static Level currentLogLevel = Level.ERROR;
	private String loggerName = "";

	static
	{
		// Frames whose class name fully matches this pattern get the "-->" marker in every
		// rendering, because the pattern is held in a static field of ThrowableRenderer.
		ThrowableRenderer.setInterestingClasses(Pattern.compile("^com\\.ibm\\.(etools\\.f.\\..*|fmi\\..*|pdtools\\..*)"));
	}

	/**
	 * The new Throwable records the stack at this call and, as the last item, is rendered after
	 * msg under the heading "Throwable".
	 */
	public void printCurrentStackTrace(Level level, String msg)
	{

		log(level, msg, new Throwable());
	}

	public void printCurrentStackTrace(int level, String msg)
	{

		log(Level.fromLog4jLevel(level), msg, new Throwable());
	}

	public void printCurrentStackTrace(String msg)
	{

		printCurrentStackTrace(Level.DEBUG, msg);
	}

	@Deprecated
	public void rolloverPluginLog()
	{
		//NOOP
    }

    /**
     * Same test as trace(), for callers without a logger instance.
     */
    public static boolean isTraceEnabled()
    {
        return PDLoggerJhost.currentLogLevel.isEnabledFor(PDLoggerJhost.Level.TRACE);
    }
}
