// Stand-in for the z/OS IDE's logging (com.ibm.ftt.common.logging.LogUtil): entries go to the Eclipse log
// of the named plug-in (to standard error outside a running platform); the level is an IStatus severity
// (1 info, 2 warning, 4 error).
package com.ibm.ftt.common.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class LogUtil {

	public static void log(int severity, String message, String pluginId) {
		log(severity, message, pluginId, null);
	}

	public static void log(int severity, String message, String pluginId, Throwable t) {
		Status status = new Status(severity, pluginId, message, t);
		if (Platform.isRunning()) {
			ILog.of(LogUtil.class).log(status);
		} else {
			System.err.println(status);
		}
	}
}
