/*
 * Mirrors statuses written to the Eclipse platform log into log4j through the PDLogger that
 * PDLogger itself registers here. logging maps the status severity to a log4j level, prefixes the
 * logger name, and has loadStatusText describe the status. For a multi-status, loadStatusText also
 * describes each child recursively, indented by one tab per depth level. The text goes to
 * PDLogger.log with Eclipse logging turned off, so it is not fed back into the Eclipse log this
 * listener observes.
 */
package com.ibm.pdtools.internal.core.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Level;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;

public class PlatformLogListener implements ILogListener {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	private final PDLogger platformLogger;

	public PlatformLogListener(PDLogger platformLogger) {
		if (platformLogger == null)
			throw new NullPointerException();
		this.platformLogger = platformLogger;
	}

	@SuppressWarnings("nls")
	public void logging(IStatus status, String plugin) {
		// OK and unknown severities keep DEBUG, while CANCEL is logged as ERROR.
		Level level = Level.DEBUG;
		switch (status.getSeverity()) {
		case IStatus.INFO:
			level = Level.INFO;
			break;
		case IStatus.WARNING:
			level = Level.WARN;
			break;
		case IStatus.ERROR:
			level = Level.ERROR;
			break;
		case IStatus.CANCEL:
			level = Level.ERROR;
			break;
		case IStatus.OK:
			break;
		default:
			break;
		}

		StringBuilder msg = new StringBuilder();
		msg.append(platformLogger.getName());
		msg.append(": ");
		loadStatusText(msg, status, plugin, 0);

		platformLogger.log(level, false, msg);
	}

	@SuppressWarnings("nls")
	private void loadStatusText(StringBuilder msg, IStatus status, String plugin, int recursionLevel) {
		StringBuilder tabsSb = new StringBuilder();
		for (int i = 0; i < recursionLevel; i++) {
			tabsSb.append("\t");
		}

		msg.append(tabsSb.toString());

		// to save extra lines in the common case, we'll omit "OK" from the
		// top-level message though for inner statuses, it can be useful
		if (recursionLevel > 0) {

			switch (status.getSeverity()) {
			case IStatus.OK:
				msg.append("OK ");
				break;
			case IStatus.INFO:
				msg.append("INFO ");
				break;
			case IStatus.WARNING:
				msg.append("WARNING ");
				break;
			case IStatus.ERROR:
				msg.append("ERROR ");
				break;
			case IStatus.CANCEL:
				msg.append("CANCEL ");
				break;
			default:
				msg.append("UNKNOWN ");
			}
		}

		if (status.isMultiStatus()) {
			msg.append("multi-status ");
		} else {
			msg.append("status ");
		}

		// When the status comes from the plugin that logged it, its message is appended without
		// the empty check used in the other branch.
		if (status.getPlugin().equals(plugin)) {
			msg.append("raised & logged in ");
			msg.append(plugin);
			msg.append(": ");
			msg.append(status.getMessage());
		} else {
			msg.append("raised in ");
			msg.append(status.getPlugin());
			if (status.getMessage() != null && status.getMessage().length() > 0) {
				msg.append(": ");
				msg.append(status.getMessage());
			}
		}

		if (status.getException() != null) {
			StringWriter sw = new StringWriter();
			PrintWriter p = new PrintWriter(sw);
			p.println();

			ThrowableRenderer.doRender(p, status.getException());
			p.flush();
			// Each newline in the rendered throwable gets this level's tabs after it, so stack
			// lines stay indented with their status.
			msg.append(sw.getBuffer().toString().replaceAll("\\n", "\n" + tabsSb.toString()));
		}

		if (status.isMultiStatus()) {
			// Children start on new lines one tab deeper and, unlike the top level, show their
			// severity word, such as a tab followed by "ERROR status raised in" and the plugin.
			for (IStatus childStatus : status.getChildren()) {
				msg.append("\n");
				loadStatusText(msg, childStatus, plugin, recursionLevel + 1);
			}
		}
	}
}
