package com.ibm.pdtools.common.component.core.comms;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.base.PDTCCcoreBase;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IConnectionUtilities2;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionChangeListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Utility class for connections to CICS systems, by specifying appropriate {@link HostDetails} for logging into the CICS system.
 * <p>
 * Use the {@link #newConnection} method to establish a connection to a CICS system. The connection management
 * is handled by the authentication framework.
 * </p>
 */
public class ConnectionUtilities implements IConnectionUtilities2 {
	
	/**
	 * Copyright notice.
	 */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2022. All rights reserved. " //$NON-NLS-1$
			+ "© Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Connection category.
	 */
	public static final String CONNECTION_CATEGORY_ID = "com.ibm.pdtools.comms.cics.category"; //$NON-NLS-1$

	
	/**
	 * Returns the {@link HostDetails} objects of the CICS connection category.
	 * 
	 * @return a collection of {@link HostDetails} objects with connection parameters
	 */
	public static Collection<HostDetails> getSystemInformation() {
		return AuthenticationFrameworkUtilities.getSystemInformation(CONNECTION_CATEGORY_ID);
	}
	/**
	 * Returns a single {@link HostDetails} object for the given host parameters.
	 * 
	 * @param rdzDesc a String containing the connection description
	 * @param hostName on which CICS program will run.
	 * @param portNumber number for open connection.
	 * @param userName is the login id to use for this connection.
	 * @param password is the password to use for this connection.
	 * @return a single {@link HostDetails} object
	 *
	 */
	public static HostDetails getConnection(String rdzDesc, String hostName, int portNumber, String userName, String password) {
		Objects.requireNonNull(userName, "Must provide a non-null userName."); //$NON-NLS-1$
    	Objects.requireNonNull(password, "Must provide a non-null password."); //$NON-NLS-1$
		return AuthenticationFrameworkUtilities.getSystemInformation(CONNECTION_CATEGORY_ID, "com.ibm.pdtools.comms.cics.connection", rdzDesc, hostName, portNumber, userName, password); //$NON-NLS-1$
	}
	
	/**
	 * Opens a dialog for a new connection.
	 * 
	 */
	public static void openDialogForNewConnection() {
		AuthenticationFrameworkUtilities.openDialogForNewConnection("com.ibm.pdtools.comms.cics.connection"); //$NON-NLS-1$
	}

	/**
	 * Opens a dialog for editing the connection specified by the hostID parameter.
	 *
	 * @param hostID the host ID to edit
	 */
	public static void openDialogForEditConnection(String hostID) {
		AuthenticationFrameworkUtilities.openDialogForModifyConnection(hostID, CONNECTION_CATEGORY_ID,
				"com.ibm.pdtools.comms.cics.connection"); //$NON-NLS-1$

	}
	
	/**
	 * Deletes the connection.
	 *
	 * @param hostID a String containing the host ID
	 */
	public static void deleteConnection(String hostID) {
		if (!canDelete(hostID)) {
			return;
		}

		// Deletion uses the connection ID on Eclipse V3 and the category ID otherwise. canDelete
		// above always checks by category.
		AuthenticationFrameworkUtilities.deleteConnection(hostID,
				PDTCCcoreBase.isEclipseV3() ? "com.ibm.pdtools.comms.cics.connection" : CONNECTION_CATEGORY_ID); //$NON-NLS-1$
	}
	
	/**
	 * Returns whether the connection can be deleted.
	 *
	 * @param hostID a String containing the host ID
	 * @return whether the connection can be deleted
	 */
	public static boolean canDelete(String hostID) {
		return AuthenticationFrameworkUtilities.canDelete(hostID, CONNECTION_CATEGORY_ID);
	}
	
	/**
     * newConnection establishes and returns a connection
     * to the given {@link HostDetails}.
     * 
     * @param hostDetails {@link HostDetails}
     * @param configName the configuration name
     * @param options a map of connection options
     * @param monitor {@link IHowIsGoing}
     * @return {@link NonBlockingSocketIOJhost}
     * 
     * @throws CommunicationException if the connection cannot be made
     * 
     * @throws InterruptedException if the monitor cancels.
     * 
	 */
	public static synchronized NonBlockingSocketIOJhost newConnection(HostDetails hostDetails,String configName, Map<Object, String> options, IHowIsGoing monitor) throws CommunicationException, InterruptedException {
			// Static synchronized methods share the ConnectionUtilities.class lock. newConnection,
			// checkConnection and checkConnection2 therefore never run concurrently with each
			// other.
			return NewConnectionProvider.newConnection(hostDetails, configName,options,monitor);
		
	}
	

	/**
	 * Checks the connection to the host and port.
	 * 
	 * @param hostDetails {@link HostDetails}
	 * @param monitor {@link IHowIsGoing}
	 * @throws InterruptedException if the check is interrupted
	 */
	@Deprecated
	public static synchronized void checkConnection(HostDetails hostDetails, IHowIsGoing monitor)
            throws InterruptedException {
		NewConnectionProvider.checkConnection(hostDetails, monitor);
	}
	
		
	/**
	 * Checks the connection to the host and port and ensures it can connect.
	 * 
	 * @param hostDetails {@link HostDetails}
	 * @param monitor {@link IHowIsGoing}
	 */
	public static synchronized Result<StringBuilder> checkConnection2(HostDetails hostDetails,
			IHowIsGoing monitor) throws InterruptedException {
		 return NewConnectionProvider.checkConnection2(hostDetails, monitor);		
	}

	// login dialogs currently open, keyed by connection name
	private static final Map<String /* connection name */, CountDownLatch> activeLoginDialogs = 
            Collections.synchronizedMap(new HashMap<>());
	
	private static void awaitLatchWithoutBlockingUi(CountDownLatch latch, Display display, IHowIsGoing monitor)
            throws InterruptedException {
        // Off the UI thread the wait blocks plainly, with no check of the monitor for
        // cancellation.
        if (display.getThread() != Thread.currentThread()) {
            // if we are not in UI thread, then block without checking for UI events
            latch.await();
            return;
        }

        // in UI thread, check for UI events and monitor cancellation periodically
        while (!latch.await(1, TimeUnit.MILLISECONDS)) {
            if (monitor != null && monitor.isCanceled()) {
                throw new InterruptedException(Messages.ConnectionUtilities_CancelledWhileWaitingForLoginDetails);
            }

            // Sleep when no event is pending so the loop does not spin the CPU.
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
	
	/**
	 * Method that Gets the username and password for the connection from the Auth
	 * Framework. If the password is not set the Auth Frame work dialog will opened.
	 *
	 * @param host   of mainframe
	 * @return AuthDetails containing password etc for login to CICS system
	 * @throws InterruptedException if cancelled or no login details are provided
	 * @deprecated
	 */
	@Deprecated
	public static AuthDetails getLogin(String host) throws InterruptedException {
	    // The host string is used for both TheHost constructor arguments.
	    return getLogin(new TheHost(host,host), null);
	}
	
	/**
	 * Method that Gets the username and password for the connection from the Auth
	 * Framework. If the password is not set the Auth Frame work dialog will opened.
	 * 
	 * @param theHost {@link TheHost}
	 * @return AuthDetails containing password etc for login to CICS system
	 * @throws InterruptedException if cancelled or no login details are provided
	 * @deprecated
	 */
	@Deprecated
    public static AuthDetails getLogin(TheHost theHost) throws InterruptedException {
        return getLogin(theHost, null);
    }
	    

	/**
	 * Gets the username and password for the connection from the Auth Framework.
	 * If a login dialog is already open for the same connection, the details of the
	 * connected connection are used instead of opening another dialog.
	 * 
	 * @param theHost {@link TheHost}
	 * @param monitor {@link IHowIsGoing}
	 * @return AuthDetails containing password etc for login to CICS system
	 * @throws InterruptedException if no login details are provided
	 */
	public static AuthDetails getLogin(TheHost theHost, IHowIsGoing monitor) throws InterruptedException {
	  Objects.requireNonNull(theHost,"Please provide a non-null TheHost."); //$NON-NLS-1$

        // The AtomicReference carries the result out of the UI-thread runnable, which can only
        // capture effectively final locals.
        final AtomicReference<AuthDetails> refToLogin = new AtomicReference<>(null);

        CountDownLatch loginWaiter;

        // The get and put run under the map's own lock, which is the monitor
        // Collections.synchronizedMap uses. Exactly one caller per connection name becomes the
        // owner that opens the dialog.
        synchronized (activeLoginDialogs) {
            loginWaiter = activeLoginDialogs.get(theHost.getConnectionName());

            if (loginWaiter == null) {
                activeLoginDialogs.put(theHost.getConnectionName(), new CountDownLatch(
                        1));
            } else {
                // A second caller does not wait for the owner's dialog. It uses whatever
                // connected-only details exist at this moment, and null leads to the exception
                // below.
                refToLogin.set(AuthenticationFrameworkUtilities.getUserNameAndPassword(theHost, CONNECTION_CATEGORY_ID, true));
            }
        }

        Display display = Display.getDefault();

        if (loginWaiter == null) {
            // syncExec runs the dialog on the UI thread and blocks this thread until it returns.
            // Called from the UI thread, it runs directly.
            try {
                display.syncExec(new Runnable() {
                    @Override
                    public void run() {
                        refToLogin.set(AuthenticationFrameworkUtilities.getUserNameAndPasswordDialogIfRequired(theHost, CONNECTION_CATEGORY_ID));
                    }
                });
            } finally {
                // The entry is removed only after the dialog returns or fails. Counting down then
                // releases any hasLogin callers waiting on this latch, and waking the display lets a
                // UI-thread waiter see it.
                activeLoginDialogs.remove(theHost.getConnectionName()).countDown();
                if (!display.isDisposed()) {
                    display.wake();
                }
            }
        }

        AuthDetails authDetails = refToLogin.get();
        // A missing password counts as no login. Cancelling the dialog therefore surfaces as an
        // InterruptedException.
        if (authDetails == null || authDetails.getPassword() == null){
            throw new InterruptedException(Messages.CommHost_NO_LOGIN_DETAILS_PROVIDED);
        }
        return authDetails;
    }
	
	/**
	 * Method that checks if logon has been done previously, safe to call multiple
	 * times.
	 *  
	 * It is replaced by {@link #hasLogin(TheHost, IHowIsGoing)}  
	 * 
	 * @param theHost {@link TheHost} 
	 * @throws InterruptedException if anything goes wrong
	 * @return AuthDetails
	 * @deprecated 
	 */
	@Deprecated
	public static AuthDetails hasLogin(TheHost theHost) throws InterruptedException {
	    return hasLogin(theHost,null);
	}
	
	/**
	 * Returns the login details of the connection without opening a dialog. Waits
	 * first for a login dialog already open for the same connection.
	 * 
	 * @param theHost {@link TheHost}
	 * @param monitor {@link IHowIsGoing}, may be null
	 * @return AuthDetails
	 * @throws InterruptedException if cancelled while waiting
	 */
	public static AuthDetails hasLogin(TheHost theHost,IHowIsGoing monitor) throws InterruptedException {
        final AtomicReference<AuthDetails> refToLogin = new AtomicReference<>(null);

        // This read takes no map lock. A dialog opened after this point is not waited for.
        CountDownLatch loginWaiter = activeLoginDialogs.get(theHost.getConnectionName());
        Display display = Display.getDefault();

        if (loginWaiter != null) {
            // Waiting first means the lookup below sees details the open dialog has just stored.
            awaitLatchWithoutBlockingUi(loginWaiter, display, monitor);
        }

        display.syncExec(new Runnable() {
            @Override
            public void run() {
                // connectedOnly is true, so this never prompts and returns only details of a
                // connected connection.
                refToLogin.set(AuthenticationFrameworkUtilities.getUserNameAndPassword(theHost, CONNECTION_CATEGORY_ID, true));
            }
        });

        return refToLogin.get();
    }	
	
	/**
	 * Method that checks if logon has been done previously, safe to call multiple
	 * times.
	 *  
	 * It is replaced by {@link #hasLogin(TheHost, IHowIsGoing)}  
	 * 
	 * @param hostID a host ID
	 * @throws InterruptedException if anything goes wrong
	 * @return AuthDetails, or null if no connection has the host ID
	 * @deprecated 
	 */
	@Deprecated
	public static AuthDetails hasLogin(String hostID) throws InterruptedException {		
		// The first connection whose host ID equals the argument wins. If none matches, the result
		// is null.
		for (HostDetails hd : getSystemInformation()) {
			if (hd.getHostID().equals(hostID)) {
				return hasLogin(new TheHost(hd),null);
			}
		}
		return null;
	}
	
	/**
	 * Removes the stored password for the connection.
	 * 
	 * @param hostID A host ID
	 * @return boolean
	 */
	public static boolean clearPassword(String hostID) {
		AtomicBoolean result = new AtomicBoolean(false);
		// The framework call runs on the UI thread, and the AtomicBoolean carries its result back
		// to this thread.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
			    // On Eclipse V3 the password is cleared through the three-argument form that names
			    // the connection ID.
			    result.set(PDTCCcoreBase.isEclipseV3()
						? AuthenticationFrameworkUtilities.clearPassword(CONNECTION_CATEGORY_ID,
								"com.ibm.pdtools.comms.cics.connection", hostID) //$NON-NLS-1$
						: AuthenticationFrameworkUtilities.clearPassword(CONNECTION_CATEGORY_ID, hostID));
			}
		});
		return result.get();
	}
	
	/**
	 * Sets the password for the connection.
	 * 
	 * @param hostID A host ID
	 * @param newPassword    a String containing the new password
	 * @return boolean
	 */
	public static boolean setPassword(String hostID, final String newPassword) {
		AtomicBoolean result = new AtomicBoolean(false);
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				result.set(AuthenticationFrameworkUtilities.setPassword(newPassword, CONNECTION_CATEGORY_ID, "com.ibm.pdtools.comms.cics.connection", hostID)); //$NON-NLS-1$
			}
		});

		return result.get();
	}

	/**
	 * Opens the framework change password dialog.
	 * 
	 * @param hostID the host ID
	 * @return boolean value indicating whether the password was changed
	 */
	public static boolean invokeChangePasswordDialog(String hostID) {
		AtomicBoolean executed = new AtomicBoolean(false);
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				executed.set(AuthenticationFrameworkUtilities.invokeChangePasswordDialog(CONNECTION_CATEGORY_ID, "com.ibm.pdtools.comms.cics.connection", hostID)); //$NON-NLS-1$
			}
		});
		return executed.get();
	}

	/**
	 * Add a connection change listener.
	 * 
	 * @param listener {@link IPDToolsConnectionChangeListener}
	 */
	public static void addPDConnectionChangeListener(final IPDToolsConnectionChangeListener listener) {
		AuthenticationFrameworkUtilities.addPDConnectionChangeListener(listener, CONNECTION_CATEGORY_ID);
	}

	/**
	 * Registers a connection request listener.
	 * 
	 * @param aListener IPDToolsConnectionRequestListener
	 * @deprecated
	 */
	@Deprecated
	public static void addPDConnectionRequestListener(IPDToolsConnectionRequestListener aListener) {
	    AuthenticationFrameworkUtilities.addPDConnectionRequestListener(aListener);
	}
	
	/**
	 * Registers a connection request listener.
	 * 
	 * @param aListener IPDToolsConnectionRequestListener2
	 */
	public static void addPDConnectionRequestListener2(IPDToolsConnectionRequestListener2 aListener) {
	    AuthenticationFrameworkUtilities.addPDConnectionRequestListener2(aListener);
	}

	/**
	 * Returns if the connection exists.
	 * 
	 * @param hostID a String containing the host ID
	 * @return boolean
	 */
	public static boolean connectionExists(String hostID) {
		return AuthenticationFrameworkUtilities.connectionExists(hostID, CONNECTION_CATEGORY_ID);
	}
	
	/**
	 * Returns the HostDetails for a given hostID instance.
	 * 
	 * @param hostID a String containing the host ID
	 * @return {@link HostDetails}
	 */
	public static HostDetails getHostDetails(String hostID) {
		return AuthenticationFrameworkUtilities.getHostDetails(hostID, CONNECTION_CATEGORY_ID);
	}

	
	/**
	 * Method that Gets the username and password for the connection from the Auth
	 * Framework. If the password is not set the Auth Frame work dialog will opened.
	 * 
	 * @param theHost {@link TheHost}
	 * @return AuthDetails containing password etc for login to CICS system
	 * @throws InterruptedException if cancelled or no login details are provided
	 * @deprecated
	 */
	@Deprecated
	public AuthDetails getLoginCall(TheHost theHost) throws InterruptedException {
	    Objects.requireNonNull(theHost,"Please provide a non-null TheHost."); //$NON-NLS-1$
	    
		return getLogin(theHost, null);
	}
	

	/**
	 * Method that Gets the username and password for the connection from the Auth
	 * Framework. If the password is not set the Auth Frame work dialog will opened.
	 * 
	 * @param theHost {@link TheHost}
	 * @param monitor {@link IHowIsGoing} Can be null
	 * @return AuthDetails containing password etc for login to CICS system
	 * @throws InterruptedException if cancelled or no login details are provided
	 */
	public AuthDetails getLoginCall(TheHost theHost,IHowIsGoing monitor) throws InterruptedException {
	    Objects.requireNonNull(theHost,"Please provide a non-null TheHost."); //$NON-NLS-1$
	   
	    return getLogin(theHost, monitor);
	}
	
	
	/**
	 *  Removes the stored password for the connection.
	 * @param hostID the host ID
	 * @return boolean
	 */
	public boolean clearPasswordCall(String hostID) {
		return ConnectionUtilities.clearPassword(hostID);
	}

/**
 * Invokes Expired password dialog for change password
 * @param hostID the host ID
 * @param oldPassword the expired password
 * @param userName the user name
 * @return newPassword, or null if the dialog was cancelled
 */
    public static String changeAndReturnNewPwd(String hostID, String oldPassword, String userName) {
        final AtomicReference<String> newPass = new AtomicReference<>(null);
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                ChangeLoginPasswordDialog loginPwdDialog = new ChangeLoginPasswordDialog(
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), userName,
                        oldPassword);
                // This must be set before open(), because createDialogArea reads it once to show
                // the expiry message.
                loginPwdDialog.setPasswordExpiryTitle(true);

                // on cancel, keep the old password stored
                if (loginPwdDialog.open() == Window.CANCEL) {
                    // On cancel, the expired password is written back as the stored password for
                    // the host.
                    setPassword(hostID, oldPassword);
                }

                // The new password is only set in okPressed, so after a cancel this is null.
                newPass.set(loginPwdDialog.getNewPassword());
            }

        });

        String newPassword = newPass.get();

        return newPassword;
    }
}
