/*
 * Stand-in for the debugger's daemon (com.ibm.debug.daemon.CoreDaemon): the workstation listener a
 * remote debug session connects back to. No debugger runs here, so the daemon never listens and
 * reports no port (-1); callers then use their own default port.
 */
package com.ibm.debug.daemon;

public class CoreDaemon {

	private static int port = -1;

	public static boolean isListening() {
		return port != -1;
	}

	/** There is no debugger to accept sessions, so nothing starts listening. */
	public static void startListening() {
	}

	/** @return the listening port, or -1 when the daemon is not listening */
	public static int getCurrentPort() {
		return port;
	}
}
