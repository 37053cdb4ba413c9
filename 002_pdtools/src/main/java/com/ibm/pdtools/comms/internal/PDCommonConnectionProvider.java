/*
 * Represents one configured connection whose connect first runs a connection check in a progress
 * dialog on the UI thread. If the check passes, both registered request-listener lists are
 * notified and the connection is marked connected; the second list also receives the configuration
 * list the check filled. A static one-shot flag lets the next connect skip the check and the
 * listeners entirely. disconnect notifies both lists and clears the connected state.
 */
package com.ibm.pdtools.comms.internal;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.comms.AuthDetails;
import com.ibm.pdtools.comms.ConnectionUtilities;
import com.ibm.pdtools.comms.HostDetails;
import com.ibm.pdtools.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.internal.ui.util.DialogUtils;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

/**
 * {@link IConnection} implementation.
 *
 */
public class PDCommonConnectionProvider extends AbstractConnection implements
		IPDCommonConnection {

	// *********************************************************
	// * Constants
	// *********************************************************

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";//$NON-NLS-1$

	public static final String ID = "com.ibm.pdtools.comms.cics.connection";//$NON-NLS-1$

	/** {@link ConnectionConfiguration} category "folder" we want to appear under */
	public static final String CATEGORY = "com.ibm.pdtools.comms.cics.category";//$NON-NLS-1$

	/**
	 * Extended attribute keys (managed by customizer)
	 */
    public static final String KEY_ENCODING = "keyDefaultEncoding";  //$NON-NLS-1$
    /**
     * These keys hold values written by the customizer: the host type as HostType.toString and the
     * encoding as a parsed code page.
     */
    public static final String KEY_HOST_TYPE = "hostType";  //$NON-NLS-1$

	// *********************************************************
	// * Variables
	// *********************************************************

	private boolean connected = false;

	/**
	 * Set when a connect was explicitly issued. The next connect() then skips
	 * the connection check and clears this flag.
	 */
	private static boolean explicitConnectIssued = false;

	/**
	 * The flag is static and synchronized on the class, so one flag is shared by every connection
	 * instance.
	 */
	public static synchronized void setExplicitConnectIssued() {
		explicitConnectIssued = true;
	}

	private static synchronized void unsetExplicitConnectIssued() {
		explicitConnectIssued = false;
	}

	private static synchronized boolean getExplicitConnectIssued() {
		return explicitConnectIssued;
	}

	// *********************************************************
	// * Methods: lifecycle
	// *********************************************************

	@Override
	public void connect() throws ConnectionException {
		if (getExplicitConnectIssued() == false) {
			final ConnectionConfiguration aConfig = getConfiguration();

			// Host details are looked up by configuration ID, and credentials come from the
			// configuration itself.
			final HostDetails details = ConnectionUtilities.getHostDetails(aConfig.getID());
			final AuthDetails authDetails = new AuthDetails(aConfig.getCredentialsID(), aConfig.getUserID(),
					aConfig.getPassword());

			// info gathers the text shown in the error dialog, and configs is filled by the check
			// and later handed to the second listener list.
			final StringBuilder info = new StringBuilder();
			final ArrayList<String> configs = new ArrayList<>();

			// An AtomicBoolean is used because the inner runnables cannot assign a local variable
			// and the check runs on a worker thread.
			final AtomicBoolean result = new AtomicBoolean(true);
	        // syncExec runs the dialog on the UI thread and blocks this thread until it finishes,
	        // so result and info are complete afterwards.
	        Display.getDefault().syncExec(new Runnable() {
	           public void run() {
	                ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
	                try {
	                    // fork=true runs the check off the UI thread, and cancelable=true gives
	                    // the dialog a Cancel button.
	                    dialog.run(true, true, new IRunnableWithProgress() {

                            @Override
                            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                                // Two work units, one before and one after the check, so the bar
                                // stays at half while the check runs.
                                monitor.beginTask(Messages.PDCommonConnectionProvider_3, 2);
                                monitor.worked(1);
                                result.set(NewConnectionProvider.checkConnection(details, authDetails, info, configs, monitor));
                                monitor.worked(1);
                                monitor.done();
                            }
	                    });
	                } catch (InvocationTargetException e) {
	                    // A failure inside the runnable becomes a message naming the connection,
	                    // and the check counts as failed.
	                    info.append(MessageFormat.format(Messages.PDCommonConnectionProvider_4, details.getConnectionName()));
	                    info.append("\n");                                                           //$NON-NLS-1$
	                    result.set(false);
	                } catch (InterruptedException e) {
	                    // An interruption, such as a cancel, is recorded the same way as a
	                    // failure.
	                    info.append(MessageFormat.format(Messages.PDCommonConnectionProvider_5, details.getConnectionName()));
	                    info.append("\n");                                                           //$NON-NLS-1$
	                    result.set(false);
	                }
	            }
	        });
			// On failure no listener is notified and connected keeps its earlier value; the user
			// sees the gathered info, then the exception ends connect.
			if (!result.get()) {
				DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE,
						Messages.NewConnectionProvider_1, info.toString());
				throw new ConnectionException(
						Messages.PDCommonConnectionProvider_6);
			}

			// Do listener connect
			ArrayList<IPDToolsConnectionRequestListener> listeners =
					PDToolsCommonServerClient.getDefault().getListeners();
			// A null listener list is skipped instead of failing.
			if (listeners != null) {
				for (IPDToolsConnectionRequestListener aListener : listeners) {
					aListener.connect(getConfiguration().getID());
				}
			}

			ArrayList<IPDToolsConnectionRequestListener2> listeners2 =
					PDToolsCommonServerClient.getDefault().getListeners2();
			if (listeners2 != null) {
				for (IPDToolsConnectionRequestListener2 aListener : listeners2) {
					aListener.connect(getConfiguration().getID(), configs);
				}
			}

			// Set only after both listener lists have been notified, so an exception thrown by a
			// listener leaves it unchanged.
			connected = true;
		} else {
			// The explicit path skips both the check and the listeners, and clearing the flag
			// means only one connect is skipped per setExplicitConnectIssued call.
			connected = true;
			unsetExplicitConnectIssued();
		}
	}

	@Override
	public void disconnect() throws ConnectionException {
		// Do listener disconnect
		ArrayList<IPDToolsConnectionRequestListener> listeners =
				PDToolsCommonServerClient.getDefault().getListeners();
		if (listeners != null) {
			for (IPDToolsConnectionRequestListener aListener : listeners) {
				aListener.disconnect(getConfiguration().getID());
			}
		}

		ArrayList<IPDToolsConnectionRequestListener2> listeners2 =
				PDToolsCommonServerClient.getDefault().getListeners2();
		if (listeners2 != null) {
			for (IPDToolsConnectionRequestListener2 aListener : listeners2) {
				// The second list gets only the ID on disconnect; the configs are passed on
				// connect alone.
				aListener.disconnect(getConfiguration().getID());
			}
		}

		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

}
