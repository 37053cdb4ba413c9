/*
 * Forwards Eclipse platform log entries to a PDLogger. Each status whose plugin id is not the one
 * PDLogger itself uses for platform log entries is mapped to a log level. It is then rendered by
 * loadStatusText as indented text that includes nested child statuses and exception traces. The
 * entry is logged only when that whole text matches ThrowableRenderer's interesting-classes
 * pattern. Skipping PDLogger's own plugin id keeps its platform log entries from being fed back to
 * it.
 */
package com.ibm.pdtools.common.component.core.logging;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.logging.ThrowableRenderer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;

/**
 * An ILogListener that will log out any issues to the PDTOOLS log.
 */
public class PlatformLogListener implements ILogListener {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2021. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";

	private final PDLogger platformLogger;

	public PlatformLogListener(PDLogger platformLogger) {
		this.platformLogger = Objects.requireNonNull(platformLogger, "Must provide a non-null platformLogger");
	}

	@Override
	public void logging(IStatus status, String plugin) {
		if (status == null || "com.ibm.pdtools.common.component.core.logger".equals(status.getPlugin())) {
			// Ignore our own status
		} else {
			// OK and any unrecognised severity keep this DEBUG default.
			PDLoggerJhost.Level level = PDLoggerJhost.Level.DEBUG;

			switch (status.getSeverity()) {
			case IStatus.WARNING:
				level = PDLoggerJhost.Level.WARN;
				break;
			case IStatus.ERROR:
				level = PDLoggerJhost.Level.ERROR;
				break;
			case IStatus.INFO:
				level = PDLoggerJhost.Level.INFO;
				break;
			// CANCEL is logged at the same level as ERROR.
			case IStatus.CANCEL:
				// PROBABLY DON'T NEED TO LOG A CANCEL? WARN
				level = PDLoggerJhost.Level.ERROR;
				break;
			case IStatus.OK:
			default:
				break;
			}

			StringBuilder msg = new StringBuilder();
			msg.append(platformLogger.getName());
			msg.append(": ");

			loadStatusText(msg, status, plugin, 0);

			// Note that we only log if matching interesting classes.
			if (ThrowableRenderer.getInterestingClasses() != null
					&& ThrowableRenderer.getInterestingClasses().matcher(msg.toString()).matches()) {
				// false is the flag that PDLogger.logMap calls toEclipseLog, so the entry is not
				// written back to the platform log.
				platformLogger.log(level, false, new Object[] { msg });
			}
		}
	}

	private void loadStatusText(StringBuilder msg, IStatus status, String plugin, int recursionLevel) {
		// Indent is one tab per nesting depth, so the top-level status gets no indent.
		StringBuilder tabsSb = new StringBuilder();
		for (int i = 0; i < recursionLevel; i++) {
			tabsSb.append("\t");
		}

		msg.append(tabsSb.toString());

		// Only nested statuses get a severity word; the top-level line starts directly with the
		// status kind.
		if (recursionLevel > 0) {
			switch (status.getSeverity()) {
			case IStatus.ERROR:
				msg.append("ERROR ");
				break;
			case IStatus.WARNING:
				msg.append("WARNING ");
				break;
			case IStatus.INFO:
				msg.append("INFO ");
				break;
			case IStatus.CANCEL:
				msg.append("CANCEL ");
				break;
			case IStatus.OK:
				msg.append("OK ");
				break;
			default:
				msg.append("UNKNOWN ");
				break;
			}
		}

		if (status.isMultiStatus()) {
			msg.append("multi-status ");
		} else {
			msg.append("status ");
		}

		// When the status came from the reporting plugin, its message is appended even if empty;
		// otherwise only a non-empty message is added.
		if (status.getPlugin().equals(plugin)) {
			msg.append("raised & logged in ");
			// note: in some edge cases, it is possible for plugin names to not expose the business function or
			// area to which they apply.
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
			// Each newline in the rendered trace gets the current tabs appended, so trace lines
			// align with this depth.
			msg.append(sw.getBuffer().toString().replaceAll("\\n", "\n" + tabsSb.toString()));
		}

		if (status.isMultiStatus()) {
			// For example, a multi-status with two children yields three lines, each child
			// indented one tab and labelled with its severity.
			for (IStatus childStatus : status.getChildren()) {
				msg.append("\n");
				loadStatusText(msg, childStatus, plugin, recursionLevel + 1);
			}
		}
	}
}
