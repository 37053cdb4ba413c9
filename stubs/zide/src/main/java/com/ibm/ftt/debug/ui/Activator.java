// Stand-in for the z/OS IDE debug UI plug-in (com.ibm.ftt.debug.ui.Activator): only its log.
package com.ibm.ftt.debug.ui;

import org.eclipse.core.runtime.ILog;

public class Activator {

	public static void log(Throwable t) {
		ILog.of(Activator.class).error(t.getMessage(), t);
	}
}
