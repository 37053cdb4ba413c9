package com.ibm.pdtools.comms;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.comms.internal.AuthenticationFrameworkUtilities;
import com.ibm.pdtools.comms.internal.NewConnectionProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * Front end to AuthenticationFrameworkUtilities that always uses CONNECTION_CATEGORY_ID. It also
 * makes sure only one login prompt per host is shown at a time.
 */
public class ConnectionUtilities {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	public static final String CONNECTION_CATEGORY_ID="com.ibm.pdtools.comms.cics.category"; //$NON-NLS-1$

	public static Collection<HostDetails> getSystemInformation() {
		return AuthenticationFrameworkUtilities
				.getSystemInformation(CONNECTION_CATEGORY_ID);
	}

	public static HostDetails getConnection(String rdzDesc, String hostName,
			int portNumber, String userName, String password) {
		return AuthenticationFrameworkUtilities.getSystemInformation(
				CONNECTION_CATEGORY_ID,
				"com.ibm.pdtools.comms.cics.connection", //$NON-NLS-1$
				rdzDesc, hostName, portNumber, userName, password);
	}

	/**
	 * Open New Connection dialog.
	 */
	public static void openDialogForNewConnection() {
		AuthenticationFrameworkUtilities
				.openDialogForNewConnection("com.ibm.pdtools.comms.cics.connection"); //$NON-NLS-1$
	}

	/**
	 * Open Edit Connection dialog.
	 */
	public static void openDialogForEditConnection(String hostID) {
		AuthenticationFrameworkUtilities.openDialogForModifyConnection(
				hostID, CONNECTION_CATEGORY_ID, "com.ibm.pdtools.comms.cics.connection"); //$NON-NLS-1$
	}

	/**
	 * Delete Connection.
	 */
	public static void deleteConnection(String hostID) {
		// Deletion is silently skipped when the framework reports the connection cannot be
		// deleted.
		if (!canDelete(hostID)) {
			return;
		}

		AuthenticationFrameworkUtilities.deleteConnection(hostID,
				CONNECTION_CATEGORY_ID);
	}

	/**
	 * Whether connection can be deleted.
	 *
	 * @param hostID
	 */
	public static boolean canDelete(String hostID) {
		return AuthenticationFrameworkUtilities.canDelete(hostID,
				CONNECTION_CATEGORY_ID);
	}

	/**
	 * Creates and returns a new {@link NonBlockingSocketIO} connected to the
	 * specified host. The {@link NonBlockingSocketIO} may use the specified
	 * options to open the connection.
	 *
	 * @param hostDetails
	 *            Host Details
	 * @param configName
	 *            configuration name to use
	 * @param options
	 *            specific options
	 * @param monitor
	 *            progress monitor
	 * @return <code>NonBlockingSocketIO<code> socket.
	 * @throws CommunicationException
	 * @throws IllegalStateException
	 *             if ConnectionsPlugin is in unexpected state.
	 * @throws InterruptedException
	 */
	public synchronized static NonBlockingSocketIO newConnection(HostDetails hostDetails, String configName,
			Map<Object, String> options, IProgressMonitor monitor) throws CommunicationException, InterruptedException {
		// Static synchronized, so newConnection and checkConnection run one at a time across all
		// hosts. The check fails fast if the connections plugin is not active.
		if (ConnectionsPlugin.getDefault() == null) {
			throw new IllegalStateException("Can not get Instance of ConnectionsPlugin"); //$NON-NLS-1$
		}

		return NewConnectionProvider.newConnection(hostDetails, configName, options, monitor);
	}

	public synchronized static void checkConnection(HostDetails hostDetails, IProgressMonitor monitor)
			throws InterruptedException {
		NewConnectionProvider.checkConnection(hostDetails, monitor);
	}

	/**
	 * Include a map to store login and password dialogs active on any host.
	 * The presence of a latch for a host indicates that a dialog for this host
	 * is already active (although maybe not completed).
	 */
	private static final Map<String, CountDownLatch> activeLoginDialogs = Collections
			.synchronizedMap(new HashMap<String, CountDownLatch>());

	/**
	 * Wait until a latch has counted down. If called from the display thread,
	 * events keep being dispatched while waiting so the UI is not blocked.
	 *
	 * @param latch
	 * @param display
	 * @throws InterruptedException
	 */
	private static void awaitLatchWithoutBlockingUi(CountDownLatch latch, Display display)
			throws InterruptedException {
		// A plain await on the display thread would freeze the UI, and the dialog owner's syncExec
		// could then never run. So the latch is polled with a zero timeout while events are
		// pumped, sleeping when none are queued. Other threads simply block.
		if (display.getThread() == Thread.currentThread()) {
			while (!latch.await(0, TimeUnit.SECONDS)) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		} else {
			latch.await();
		}
	}

	/**
	 * Get a username and password pair (possibly with prompting of user, if
	 * necessary). Prompting will only be requested if there has not already
	 * been a login request for the same host.
	 *
	 * This method may be used by multiple clients concurrently, in which case
	 * only a single dialog will be shown to the user, although all clients
	 * receive the same result.
	 *
	 * @param hostID
	 *            Host connection ID
	 * @return AuthDetails for the desired host, with a non-null password.
	 * @throws InterruptedException
	 *             if no login details or no password were provided
	 */
	public static AuthDetails getLogin(String hostID) throws InterruptedException {
		if (ConnectionsPlugin.getDefault() == null) {
			throw new IllegalStateException("Can not get Instance of ConnectionsPlugin."); //$NON-NLS-1$
		}

		// Determine whether dialog already exists for desired host
		CountDownLatch loginWaiter;
		// Check and put happen under the map's own lock, so exactly one caller per host creates
		// the latch and shows the dialog. Every other caller gets that latch and waits on it.
		synchronized (activeLoginDialogs) {
			loginWaiter = activeLoginDialogs.get(hostID);
			if (loginWaiter == null) {
				activeLoginDialogs.put(hostID, new CountDownLatch(1));
			}
		}

		final Display display = Display.getDefault();
		final AtomicReference<AuthDetails> refToLogin = new AtomicReference<AuthDetails>(null);

		if (loginWaiter == null) {
			// We can obtain the login details ourselves.
			// Assume that the call to getUserNameAndPasswordDialogIfRequired
			// will be a dialog which blocks on Display, hence we must run it on
			// the display thread.

			try {
				display.syncExec(new Runnable() {
					@Override
					public void run() {
						refToLogin.set(AuthenticationFrameworkUtilities.getUserNameAndPasswordDialogIfRequired(hostID,
								CONNECTION_CATEGORY_ID));
					}
				});
			} finally {
				// The latch is removed before it counts down, so a caller arriving afterwards starts a
				// new prompt instead of waiting on a finished one. Waking the display lets a UI-thread
				// waiter see the count-down.
				activeLoginDialogs.remove(hostID).countDown(); // Remove dialog from
																// active dialog
																// list, and let any
																// awaiting threads
																// know that we are
																// done.
				if (!display.isDisposed()) {
					display.wake();
				}
			}
		} else {
			// A dialog must already be active, so we must wait for it to
			// complete. Again pass control back to the display thread, but
			// obtain the login details once the dialog is complete.

			awaitLatchWithoutBlockingUi(loginWaiter, display);

			// Waiters do not receive the owner's result; they read the details the framework holds
			// once the dialog has finished.
			display.syncExec(new Runnable() {
				@Override
				public void run() {
					refToLogin.set(
							AuthenticationFrameworkUtilities.getUserNameAndPassword(hostID, CONNECTION_CATEGORY_ID, true));
				}
			});
		}

		// A cancelled dialog and a missing password are both reported as InterruptedException, so
		// callers can treat them like a cancel.
		if (refToLogin.get() == null || refToLogin.get().getPassword() == null) {
			throw new InterruptedException(Messages.CommHost_NO_LOGIN_DETAILS_PROVIDED);
		}

		return refToLogin.get();
	}

	/**
	 * Determine whether a host already has a password, and return it if so.
	 * This method may block if another thread is currently prompting for the
	 * password.
	 *
	 * @return AuthDetails for the desired host.
	 */
	public static AuthDetails hasLogin(String hostID) throws InterruptedException {
		final AtomicReference<AuthDetails> refToLogin = new AtomicReference<AuthDetails>(null);
		// The latch is read without locking the map, and the result is returned without the null
		// checks getLogin applies.
		CountDownLatch loginWaiter = activeLoginDialogs.get(hostID);
		Display display = Display.getDefault();
		if (loginWaiter != null) {
			awaitLatchWithoutBlockingUi(loginWaiter, display);
		}

		display.syncExec(new Runnable() {
			@Override
			public void run() {
				refToLogin.set(
						AuthenticationFrameworkUtilities.getUserNameAndPassword(hostID, CONNECTION_CATEGORY_ID, true));
			}
		});

		return refToLogin.get();
	}

	/**
	 * Clear the current password for a given host. The work is run on the SWT
	 * UI thread.
	 *
	 * @param hostID
	 *            The host ID
	 * @return true if successfully cleared otherwise false.
	 */
	public static boolean clearPassword(String hostID) {
		// syncExec blocks until the UI thread has run the Runnable, so the result is set before it
		// is read. The AtomicBoolean serves as a final holder the anonymous class can write to.
		final AtomicBoolean result = new AtomicBoolean(false);
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				result.set(AuthenticationFrameworkUtilities.clearPassword(CONNECTION_CATEGORY_ID, hostID));
			}
		});
		return result.get();
	}

	/**
	 * Set the current password for a given host. The work is run on the SWT
	 * UI thread.
	 *
	 * @param hostID
	 *            The host ID for which the password is to be set
	 * @param newPassword
	 *            The new password
	 * @return true if successfully set otherwise false.
	 */
	public static boolean setPassword(String hostID, final String newPassword) {
		final AtomicBoolean result = new AtomicBoolean(false);
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				result.set(AuthenticationFrameworkUtilities.setPassword(newPassword, CONNECTION_CATEGORY_ID,
						"com.ibm.pdtools.comms.cics.connection", hostID)); //$NON-NLS-1$
			}
		});
		return result.get();
	}

	/**
	 * Allow plugins to invoke the change password dialog for a specific
	 * profile.
	 *
	 * @param hostID
	 *            ID of the host to change password for
	 * @return true if password changed successfully, false otherwise.
	 */
	public static boolean invokeChangePasswordDialog(String hostID) {
		final AtomicBoolean executed = new AtomicBoolean(false);
		// The call which brings up the change password dialog must be made from
		// the UI thread. Synchronously return to this thread once the password
		// has been changed (or unsuccessfully)
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				executed.set(AuthenticationFrameworkUtilities.invokeChangePasswordDialog(CONNECTION_CATEGORY_ID,
						"com.ibm.pdtools.comms.cics.connection", hostID)); //$NON-NLS-1$
			}
		});
		return executed.get();
	}

	/**
	 * Adds listener that is called when host information in the repository
	 * changes.
	 *
	 * @param listener
	 *            listener to be added
	 */
	public static void addPDConnectionChangeListener(
			IPDToolsConnectionChangeListener listener) {
		AuthenticationFrameworkUtilities
				.addPDConnectionChangeListener(listener,
						CONNECTION_CATEGORY_ID);
	}

	public static void addPDConnectionRequestListener(
			IPDToolsConnectionRequestListener aListener) {
		AuthenticationFrameworkUtilities
				.addPDConnectionRequestListener(aListener);
	}

	public static void addPDConnectionRequestListener2(
			IPDToolsConnectionRequestListener2 aListener) {
		AuthenticationFrameworkUtilities
				.addPDConnectionRequestListener2(aListener);
	}

	/**
	 * Check if a host is defined in the repository
	 *
	 * @param hostID
	 *            The host ID
	 */
	public static boolean connectionExists(String hostID) {
		return AuthenticationFrameworkUtilities.connectionExists(hostID,
				CONNECTION_CATEGORY_ID);
	}

	public static HostDetails getHostDetails(String hostID) {
		return AuthenticationFrameworkUtilities.getHostDetails(hostID,
				CONNECTION_CATEGORY_ID);
	}

}
