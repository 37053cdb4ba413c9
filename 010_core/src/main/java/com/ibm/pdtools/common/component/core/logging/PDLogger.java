package com.ibm.pdtools.common.component.core.logging;

import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.util.CollectionUtils;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * PDLogger provides convenience methods that makes logging to the Eclipse log much easier.
 * <p>
 * Example usage:
 * 
 * <code>
 * import com.ibm.pdtools.common.component.core.logging.PDLogger;<br/> 
 * <br/> 
 * public class SomeClass {<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;private static final PDLogger log = PDLogger.get(SomeClass.class);<br/>
 * <br/> 
 * &nbsp;&nbsp;&nbsp;&nbsp;public void someMethod() {<br/>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;log.info("Whatever...");<br/> 
 * &nbsp;&nbsp;&nbsp;&nbsp;}<br/> 
 * <br/> 
 * }<br/> 
 * </code>
 */
public class PDLogger extends PDLoggerJhost {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2021. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";

	public static final String LOG_FILE_LINK = "pdtools.log.txt";

	/**
	 * Returns a new <code>PLogger</code> suitable for Logging from a client package, class, etc, defined by the name.
	 * 
	 * @param clazz
	 *            the class whose name names the logger
	 * @return a newly instantiated <code>PLogger</code> instance.
	 */
	public static PDLogger get(Class<?> clazz) {
		// Each call builds a new logger and nothing is cached. Keep the result in a static field,
		// as the class example shows.
		return new PDLogger(Objects.requireNonNull(clazz, "Must specify a non-null class.").getName());
	}

	/**
	 * Returns a new <code>PLogger</code> suitable for Logging from a client object, named after the object's class.
	 * 
	 * @param o
	 *            the object whose class name names the logger
	 * @return a newly instantiated <code>PLogger</code> instance.
	 */
	public static PDLogger get(Object o) {
		return new PDLogger(Objects.requireNonNull(o, "Must specify a non-null object.").getClass().getName());
	}

	protected static PDLogger get(String name) {
		return new PDLogger(name);
	}

	/**
	 * <code>PLogger</code> objects should be gotten using {@link #get(String)} method and not instantiated directly.
	 * 
	 * @param name class, package or any String.
	 */
	public PDLogger(String name) {
		super(name);
	}

	@Override
	@Deprecated
	protected String getLogDir() {
		// While the platform runs, logs go to the workspace's .metadata folder. Otherwise the
		// parent's directory is used.
		if (Platform.isRunning()) {
			return //
					ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile().getAbsolutePath() + //
							File.separator + ".metadata";
		}

		return super.getLogDir();
	}

	/**
	 * With no throwable and trace enabled, a new Throwable records the caller's stack, minus
	 * frames of this class and PDLoggerJhost. This lets each entry show where it was logged from.
	 */
	protected void logToEclipse(Level level, String msg, Throwable t) {
		if (t == null) {
			if (isTraceEnabled()) {
				t = new Throwable();

				t.setStackTrace(filter(filteredTraceArray(t.getStackTrace()),
						// filter ours out, don't want to see this class in the traces
						new String[] {
								//
								PDLogger.class.getSimpleName(),
								//
								PDLoggerJhost.class.getSimpleName() }));
			}
		}

		if (Platform.isRunning()) {
			PDTCCcore instance = PDTCCcore.getDefault();

			// Without the plug-in instance nothing is logged, and the one-time listener
			// registration below is skipped for this call.
			if (instance == null) {
				System.err.println("Could not get " + PDTCCcore.class.getSimpleName() + " instance! logging will not be possible.");
				new Throwable().printStackTrace();
				return;
			}

			ILog log = instance.getLog();
			// IStatus has no fatal severity, so FATAL becomes ERROR with a "FATAL: " prefix.
			if (level == Level.FATAL) {
				// This plug-in id is the one PlatformLogListener ignores, so entries written here
				// are not echoed back into the PDTOOLS log.
				log.log(new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core.logger", "FATAL: " + msg, t));
			} else if (level == Level.ERROR) {
				log.log(new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core.logger", msg, t));
			} else if (level == Level.WARN) {
				log.log(new Status(IStatus.WARNING, "com.ibm.pdtools.common.component.core.logger", msg, t));
			} else if (level == Level.INFO) {
				log.log(new Status(IStatus.INFO, "com.ibm.pdtools.common.component.core.logger", msg, t));
			} else if (level == Level.DEBUG) {
				// Condition for debug
				if (PDTCCcore.getDefault().getPreferenceStore().getBoolean("ipv.debug")) {
					log.log(new Status(IStatus.OK, "com.ibm.pdtools.common.component.core.logger", msg, t));
				}
			} else if (level == Level.TRACE) {
				// Condition for trace
				if (PDTCCcore.getDefault().getPreferenceStore().getBoolean("ipv.debug")) {
					// DEBUG and TRACE both reach the Eclipse log only when the ipv.debug
					// preference is true, and both use OK severity.
					log.log(new Status(IStatus.OK, "com.ibm.pdtools.common.component.core.logger", msg, t));
				}
			}
		} else {
			// Outside the platform, every call prints this notice and the entry to stderr.
			System.err.println("Eclipse platform is not running, so log entries will not appear in the platform log.");
			System.err.println(MessageFormat.format("level={0} msg={1} throwable={2}", //
					(level == null ? "level=null" : level), //
					(msg == null ? "msg=null" : msg), //
					(t == null ? "throwable=null" : t)));
		}

		// register the platform log listener once
		synchronized (configurationLock) {
			// The listener is added at most once, guarded by a static flag under a static lock
			// shared by all loggers. It is added only after the first entry is written while the
			// platform runs.
			if (Platform.isRunning() && getName() != "PLATFORM_LOGGER" && logListenerAdded == false) {
				PDLogger platformLogger = PDLogger.get("PLATFORM_LOGGER");
				Platform.addLogListener(new PlatformLogListener(platformLogger));
				logListenerAdded = true;
				// This records the log file and the stack of whichever call triggered the
				// registration.
				this.log(Level.TRACE, false, new Object[] { //
						"Application Delivery Foundation for z/OS log file " + getLogFile(), //
						" . (created by ", filteredTrace(Thread.currentThread().getStackTrace())//
				});
			}
		}

	}

	/**
	 * A null status is reported as a warning with a stack trace instead of throwing. Plug-in and
	 * message are included only when non-null, while the code is always included.
	 */
	public void log(IStatus status) {
		if (status == null) {
			// We got a null! This shouldn't happen, so log a warning. Just to be clear,
			// this error should be fixed eventually in our ''client/caller'' code base.
			PDLogger.get(getClass()).printCurrentStackTrace(Level.WARN,
					"Given a 'null' status to log; Hint: review the caller of this method to determine why a 'null' status was passed.");
		} else {
			List<Object> itemsOfInterest = new ArrayList<Object>();

			if (status.getPlugin() != null) {
				itemsOfInterest.add(status.getPlugin());
			}
			if (status.getMessage() != null) {
				itemsOfInterest.add(status.getMessage());
			}
			// don't forgot the overloaded status code too!
			itemsOfInterest.add("code=" + status.getCode());
			if (status.getException() != null) {
				itemsOfInterest.add(status.getException());
			}

			log(mapSeverityToLogLevel(status.getSeverity()), true, new Object[] { itemsOfInterest });

			if (status.isMultiStatus()) {
				for (IStatus child : status.getChildren()) {
					// Children are logged recursively. This stops once the thread is interrupted,
					// and a child equal to its parent is skipped.
					if (Thread.currentThread().isInterrupted() == false && status.equals(child) == false) {
						log(child);
					}
				}
			}
		}
	}

	/**
	 * OK and CANCEL map to TRACE. Unknown severities are warned about and logged as INFO.
	 */
	private Level mapSeverityToLogLevel(int severity) {
		switch (severity) {
		case IStatus.WARNING:
			return Level.WARN;
		case IStatus.ERROR:
			return Level.ERROR;
		case IStatus.INFO:
			return Level.INFO;
		case IStatus.OK:
		case IStatus.CANCEL:
			return Level.TRACE;
		default:
			PDLogger logger = PDLogger.get(getClass());

			logger.warn(MessageFormat.format("Unhandled IStatus severity detected! severity={0} : Please check "
					+ "org.eclipse.core.runtime.IStatus for ''new'' severities.", //
					severity));
			return Level.INFO;
		}
	}

	public void logBundleInfo(Bundle b) {
		StringBuilder sb = new StringBuilder("--------- Bundle Info: ----------\n");
		sb.append("name=").append(b.getSymbolicName()).append("\n state=").append(b.getState()).append("\n version=")
				.append(b.getVersion()).append("\n location=").append(b.getLocation()).append("\n lastModified=")
				.append(b.getLastModified()).append("\n headers=").append(CollectionUtils.valueOf(b.getHeaders()).entrySet())
				.append("--------- Bundle Info: ----------\n");
		trace(sb);
	}

	/**
	 * Logs the current environment variables at trace level.
	 */
	public void logEnvironmentVariables() {
		logMap(Level.TRACE, true, //
				"-------- Java Environment variables: -------\n", //
				System.getenv().entrySet());
	}

	/**
	 * Logs the current system properties at trace level.
	 */
	public void logProperties() {
		logMap(Level.TRACE, true, //
				"-------- Java Properties: -------\n", //
				System.getProperties().entrySet());
	}

	private <T> void logMap(Level level, boolean toEclipseLog, String headerFooter, Set<Map.Entry<T, T>> properties) {
		StringBuilder sb = CollectionUtils.mapToString(headerFooter, properties);
		log(level, toEclipseLog, new Object[] { sb });
	}

	public static PDLogger getBundleInfoLog(String name) {
		return new PDLogger("bundleinfo." + name);
	}

	public static PDLogger getJavaEnvVarsLog(String name) {
		return new PDLogger("envvars." + name);
	}

	/**
	 * This state is static, so one registration covers every PDLogger instance.
	 */
	private static Object configurationLock = new Object();
	private static boolean logListenerAdded = false;
}
