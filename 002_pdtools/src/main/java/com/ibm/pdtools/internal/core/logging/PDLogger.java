package com.ibm.pdtools.internal.core.logging;

import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.internal.ui.prefs.PDCommonPreferencePage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RendererSupport;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Instances of this class log messages using log4j.
 * 
 * @see Logger 
 */
public class PDLogger
{
    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

    /**
     * True only when the plugin's default instance exists. Every Eclipse path (state location,
     * bundle entry, Eclipse log) depends on this check.
     */
    public static boolean isRunningInEclipse()
    {
        if(PDToolsCommonServerClient.getDefault() != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public static final String CONFIG_FILE = "logging.properties"; //$NON-NLS-1$
    protected static final String ID = "com.ibm.pdtools.common.client.logger"; //$NON-NLS-1$

    /** Name of calling class (this must be updated if you move this class or its logging methods to a different package) */
    private static final String FQCN = PDLogger.class.getName();

    /** Logger instance for the FMImpl logging functionality */
    private static Logger _fmlogger_logger = null;

    /** Flag to indicate that we have attempted to load the log4j properties */
    private static boolean log4jConfigured = false;

    /** Flag to indicate if we're using a plugin-specific logging config file */
    private static boolean usingPluginConfigFile = false;

    /** Factory method to get a new logger with the specified name. */
    public static PDLogger get(Class clazz)
    {
        return new PDLogger(clazz.getName());
    }

    /** Factory method to get a new logger with the name of the specified object. */
    public static PDLogger get(Object o)
    {
        return new PDLogger(o.getClass().getName());
    }

    /** Factory method to get a new logger with the specified name. */
    protected static PDLogger get(String name)
    {
        return new PDLogger(name);
    }

    /**
     * Configures log4j
     * 
     * @throws Exception
     *             on error
     */
    private static Properties configureLog4j() throws Exception
    {
        // Lookup order: an override file in the plugin state directory, then the bundled entry, or
        // a relative file URL outside Eclipse. Only a failure to open the fallback is fatal. The
        // stream is closed in finally whether or not loading succeeds.
        InputStream propertiesInputStream = null;
        Properties props = new Properties();
        try
        {
            if (PDLogger.isRunningInEclipse())
            {
                // look for a logging.properties file in the plugin's working directory:
                String path = PDToolsCommonServerClient.getDefault().getStateLocation().append("logging.properties").toString(); //$NON-NLS-1$
                try
                {
                    // Any failure opening the override, such as the file not existing, is ignored
                    // so the bundled default is used.
                    propertiesInputStream = new FileInputStream(path);
                    usingPluginConfigFile = true;
                    internalLog(Level.INFO, "Using logging config file override at " + path, null); //$NON-NLS-1$
                }
                catch (Exception e)
                {
                    // No log4j properties loaded from state dir
                }
            }

            if (propertiesInputStream == null)
            {
                // load properties from plugin:
                URL url;
                if (PDLogger.isRunningInEclipse())
                {
                    url = PDToolsCommonServerClient.getDefault().getBundle().getEntry("/" + PDLogger.CONFIG_FILE); //$NON-NLS-1$
                }
                else
                {
                    //TODO -- To run outside of Eclipse, this might need to change depending on the location of the directory
                    url = new URL("file:../com.ibm.pdtools.common.client/" + PDLogger.CONFIG_FILE);
                }
                try
                {
                    propertiesInputStream = url.openStream();
                }
                catch (Exception e)
                {
                    // url is null when the bundle has no such entry. The ternary keeps the message
                    // from failing in that case.
                    throw new Exception("Failed to open properties file at " + (url != null ? url.toString() : "null"), e);
                }
            }

            props.load(propertiesInputStream);

        }
        finally
        {
            if (propertiesInputStream != null)
            {
                propertiesInputStream.close();
            }
        }

        // install the loaded log4j properties
        new PropertyConfigurator().doConfigure(props, Logger.getRootLogger().getLoggerRepository());

        // The flag is set only after the configurator has run. If anything above throws, the next
        // constructor call tries again.
        log4jConfigured = true;
        return props;
    }

    private static Object configurationLock = new Object();

    private Logger logger;

    /** Private constructor creates underlying log4j logger instance */
    private PDLogger(String name)
    {
        // Constructors check and set log4jConfigured under this lock, so concurrent first calls
        // configure once.
        synchronized (configurationLock)
        {
            // Configure log4j first time we are called
            if (!log4jConfigured)
            {
                try
                {
                    // Use the common log4j config
                    configureLog4j();

                    // Identify the stack elements of interest, which are highlighted in the logged stack traces.
                    Pattern interestingClasses = Pattern.compile("^com\\.ibm\\.(etools\\.fm\\..*|fmi\\..*|pdtools\\..*)"); //$NON-NLS-1$
                    ThrowableRenderer.setInterestingClasses(interestingClasses);

                    // PDLogger.get re-enters this constructor while the lock is held. Java
                    // monitors are reentrant, and log4jConfigured is already true, so
                    // configuration does not recurse.
                    if (PDLogger.isRunningInEclipse())
                    {
                        // Establish logging of statuses logged with Eclipse
                        PDLogger platformLogger = PDLogger.get("PLATFORM_LOGGER"); //$NON-NLS-1$
                        Platform.addLogListener(new PlatformLogListener(platformLogger));
                    }

                    if (usingPluginConfigFile)
                    {
                        getPersonalLogger().info("Using custom logging config file"); //$NON-NLS-1$
                    }
                }
                catch (Exception e)
                {
                    String msg = "Failed to configure logging settings"; //$NON-NLS-1$
                    internalLog(Level.ERROR, msg, e);
                    // The failure is reported through internalLog, since log4j may be unusable. It
                    // is then rethrown, so no logger instance is created.
                    throw new RuntimeException(msg, e);
                }
            }
        }

        logger = Logger.getLogger(name);
        
        enableLogging(!isRunningInEclipse() || PDCommonPreferencePage.getDebugMode());

        //Turning on logging through an environment variable
        String csl = System.getenv("client-side-logging");
        if (csl != null && "on".equals(csl))
            enableLogging(true);
    }

    /** Enables logging if true, disables it if false */
    public static void enableLogging(boolean enabled)
    {
        // This sets the root logger level. Every logger that inherits its level is affected, not
        // just the calling instance.
        if (enabled)
        {
            Logger.getRootLogger().setLevel(Level.ALL);
        }
        else
        {
            Logger.getRootLogger().setLevel(Level.ERROR);
        }
    }


    /** Logs the items, also to the Eclipse log when running in Eclipse. */
    private void log(Level level, Object... items)
    {
        log(level, true, items);
    }

    /** Package internal logger. Use sparingly. Logging to Eclipse can be disabled via logToEclipse parameter. */
    protected void log(Level level, boolean logToEclipse, Object... items)
    {

        StringWriter sw = new StringWriter();
        PrintWriter p = new PrintWriter(sw);
        Throwable t = null;

        StringBuffer msg = new StringBuffer();
        // Only a Throwable in the last position is rendered as a stack trace. All other items are
        // rendered to strings and joined with no separator, and null or empty ones are skipped.
        // For example, ("a", 5, ex) gives "a5", a line break, then the trace.
        for (int i = 0; i < items.length; i++)
        {
            if (i == items.length - 1 && items[i] instanceof Throwable)
            {
                t = (Throwable) items[i];
            }
            else
            {
                String strMsg = renderMessageToString(items[i]);
                if (strMsg != null && strMsg.length() != 0)
                {
                    msg.append(strMsg);
                }
            }
        }

        if (msg != null && msg.length() != 0)
        {
            p.print(msg.toString());
            if (t != null)
            {
                p.println();
            }
        }

        if (t != null)
        {
            ThrowableRenderer.doRender(p, t);
        }

        // FQCN lets log4j report the caller of PDLogger as the location. The throwable is passed
        // as null because it is already rendered into the text.
        logger.log(FQCN, level, sw.getBuffer().toString(), null);
        if (logToEclipse && PDLogger.isRunningInEclipse())
        {
            // The Eclipse log gets the raw message and Throwable rather than the rendered text.
            logToEclipse(level, msg.toString(), t);
        }
    }

    /**
     * Used where log4j may not be configured: it goes to the Eclipse log, or to stderr outside
     * Eclipse.
     */
    private static void internalLog(Level level, String msg, Throwable t)
    {
        if (PDLogger.isRunningInEclipse())
        {
            logToEclipse(level, msg, t);
        }
        else
        {
            // Eclipse is not available, so log directly to stderr rather than failing silently
            System.err.println("PDLogger internal " + level.toString() + ": " + msg); //$NON-NLS-1$ //$NON-NLS-2$
            if (t != null)
            {
                t.printStackTrace(System.err);
            }
        }
    }

    private static void logToEclipse(Level level, String msg, Throwable t)
    {
        if (PDLogger.isRunningInEclipse())
        {
            ILog log = PDToolsCommonServerClient.getDefault().getLog();
            // TRACE and DEBUG have no mapping here, so they never reach the Eclipse log.
            if (level == Level.FATAL)
            {
                log.log(new Status(IStatus.ERROR, ID, "FATAL: " + msg, t)); //$NON-NLS-1$
            }
            else if (level == Level.ERROR)
            {
                log.log(new Status(IStatus.ERROR, ID, msg, t));
            }
            else if (level == Level.WARN)
            {
                log.log(new Status(IStatus.WARNING, ID, msg, t));
            }
            else if (level == Level.INFO)
            {
                log.log(new Status(IStatus.INFO, ID, msg, t));
            }
        }
        else
        {
            // Callers check isRunningInEclipse before calling.
            throw new IllegalStateException("No Eclipse log available"); //$NON-NLS-1$
        }
    }

    /**
     * Utility method to render an object into a string for logging
     * 
     * @param msg
     * @return String representation of the msg
     */
    private String renderMessageToString(Object msg)
    {
        if (msg != null)
        {

            if (msg instanceof String)
            {
                return (String) msg;
            }

            // Non-String items use any object renderers registered in the log4j repository,
            // falling back to toString.
            LoggerRepository repository = logger.getLoggerRepository();
            if (repository instanceof RendererSupport)
            {
                return ((RendererSupport) repository).getRendererMap().findAndRender(msg);
            }
            else
            {
                return msg.toString();
            }
        }
        return null;
    }

    /** Returns a private logger for testing / development purposes */
    private static synchronized Logger getPersonalLogger()
    {
        // This lets it work when called before any PDLogger has been constructed, e.g. from
        // rolloverPluginLog.
        if (!log4jConfigured)
        {
            try
            {
                configureLog4j();
            }
            catch (Exception e)
            {
                String msg = "Failed to initialise log4j properties"; //$NON-NLS-1$
                internalLog(Level.ERROR, msg, e);
                throw new RuntimeException(msg, e);
            }
        }

        if (_fmlogger_logger == null)
        {
            _fmlogger_logger = Logger.getLogger(PDLogger.class);
        }

        return _fmlogger_logger;
    }

    /**
     * These checks let callers skip building costly items when the level is disabled.
     */
    public boolean trace()
    {
        return logger.isEnabledFor(Level.TRACE);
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
        return logger.isEnabledFor(Level.DEBUG);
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
        return logger.isEnabledFor(Level.INFO);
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
        return logger.isEnabledFor(Level.WARN);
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
        return logger.isEnabledFor(Level.ERROR);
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
        return logger.getName();
    }

    public void printCurrentStackTrace(Level level, String msg)
    {
        // The new Throwable captures the current call stack. As the last item, it is rendered as a
        // trace after msg.
        log(level, msg, new Throwable());
    }

    public void printCurrentStackTrace(String msg)
    {
        printCurrentStackTrace(Level.DEBUG, msg);
    }

    /** Rolls over each rolling file log of the root logger if it is not empty */
    @SuppressWarnings("unchecked")
    public static void rolloverPluginLog()
    {
        // Only appenders attached directly to the root logger are considered.
        Enumeration e = Logger.getRootLogger().getAllAppenders();
        while (e.hasMoreElements())
        {
            Appender appender = (Appender) e.nextElement();
            if (appender instanceof RollingFileAppender)
            {
                RollingFileAppender rfa = (RollingFileAppender) appender;
                File logFile = new File(rfa.getFile());
                // File.length() is 0 for a missing file too, so a log not yet created is also
                // skipped.
                if (logFile.length() > 0)
                {
                    getPersonalLogger().debug("Manually rolling over log: " + logFile.getAbsolutePath()); //$NON-NLS-1$
                    rfa.rollOver();
                    getPersonalLogger().debug("Manual rollover of log completed: " + logFile.getAbsolutePath()); //$NON-NLS-1$
                }
                else
                {
                    getPersonalLogger().debug("Log was empty, manual roll over aborted: " + logFile.getAbsolutePath()); //$NON-NLS-1$
                }
            }
        }
    }
}
