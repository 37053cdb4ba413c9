package com.ibm.pdtools.common.component.jhost.comms;

import java.text.MessageFormat;

import com.ibm.pdtools.common.component.jhost.Messages;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

/**
 * Reports each step of a connection handshake: as the monitor's sub-task, to the debug log and,
 * when an info buffer is given (connection check), as a line of the check's report.
 */
public class ConnectionProgressReporter {

	private static final PDLoggerJhost logger = PDLoggerJhost.get(ConnectionProgressReporter.class);

	private final HostDetails hostDetails;
	private final AuthDetails authDetails;
	private final IHowIsGoing monitor;
	private final StringBuilder info;
	private String lastLabel;

	public ConnectionProgressReporter(HostDetails hostDetails, AuthDetails authDetails, IHowIsGoing monitor,
			StringBuilder info) {
		this.hostDetails = hostDetails;
		this.authDetails = authDetails;
		this.monitor = monitor;
		this.info = info;
	}

	public void logConnectionStateChange(ConnectState state) {
		String label = state.getLabel();
		if (state == ConnectState.S4_FIRST_SSL_HANDSHAKE && hostDetails.isUsingATTLS()) {
			label = Messages.ConnectState_SSLAndUsingATTLS;
		}
		// A step that completes the one before shares its label and is not reported again.
		if (label.equals(lastLabel)) {
			return;
		}
		lastLabel = label;
		final String line = MessageFormat.format(Messages.ConnectionProgressReporter_0, hostDetails.getConnectionName(),
				label);
		if (monitor != null) {
			monitor.subTask(line);
		}
		logger.debug(line + (authDetails != null ? " (" + authDetails.getUsername() + ")" : ""));
		if (info != null) {
			info.append(line).append('\n');
		}
	}
}
