/*
 * Static helpers that open, close and reset a host connection and keep the shared
 * ConnectionDetails singleton in step with it. connect makes the connection inside a cancellable
 * progress dialog, stores the socket in socketIO and hands it to CommunicationProvider, then
 * refreshes the user-exit and local profile views if they are open. Failures show an error dialog,
 * are logged, and lead to ConnectionError, which resets the provider and blanks the stored
 * details. disconnect stops the service, blanks the details through SaveConnectionDetails, and
 * clears the views later on the UI thread.
 */
package com.ibm.pdtools.debugtool.dtsp.actions;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtsp.ui.views.LocalProfileListView;
import com.ibm.pdtools.debugtool.dtsp.util.CommunicationProvider;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtsp.views.UserExitTableViewer;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The Class ManageHostConnection.
 */
public class ManageHostConnection {
	
	/** The socket.*/
	static NonBlockingSocketIOJhost socketIO = null;
	
	/** The Empty String Constant.*/
	static final String EMPTYSTRING = new String();
	
	/**
	 * Read once when the class loads; SaveConnectionDetails takes the USEREXIT pattern from this
	 * store.
	 */
	static IPreferenceStore store = Activator.getDefault()
			.getPreferenceStore();
	
	/**
	 * Method connect - connects to the given host and refreshes the open views
	 * @param host 
	 */
	public static void connect(HostDetails host) {
		// syncExec blocks the caller until the dialog and the view refreshes finish, since the
		// progress dialog must be created on the UI thread.
		Display.getDefault().syncExec(new Runnable() {

			public void run() {
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(
						Display.getCurrent().getActiveShell());
				try {
					// With fork set to true, the runnable runs on a worker thread, so its error
					// dialogs have to go back through Display.syncExec. Cancel is allowed.
					dialog.run(true, true, new IRunnableWithProgress() {

						public void run(final IProgressMonitor monitor)
						throws InvocationTargetException,
						InterruptedException {
							try {
								// socketIO is static and shared. When newConnection throws, it
								// keeps whatever value it had before this call.
								socketIO = ConnectionUtilities.newConnection(
										host, "DT", new HashMap<Object, String>(), PDUtils.convertIprogressToIHowIsGoing(monitor));
							} catch (final CommunicationException e) {
								e.printStackTrace();
								// A non-empty exception message is shown as is. Otherwise the host
								// and port are read from ConnectionDetails, for example "( myhost
								// and port number 2800 ).".
								if (e.getMessage() != null
										&& !e.getMessage().isEmpty()) {
									// The worker thread has no current Display, so the dialog is
									// opened on the UI thread, which supplies the active shell.
									Display.getDefault().syncExec(new Runnable() {
										public void run() {
									MessageDialog
									.openError(
											Display.getCurrent()
											.getActiveShell(),
											"DTSP Connection Error",
											"An exception was thrown while connecting to the ADFz Common Components Server: "
											+ e.getMessage());
										}
									});
									LogManager
									.error("ADFz Common Components Server Communication Exception "
											+ e.getMessage());
								} else {
									Display.getDefault().syncExec(new Runnable() {
										public void run() {
									MessageDialog
									.openError(
											Display.getCurrent()
											.getActiveShell(),
											"DTSP Connection Error",
											"An exception was thrown while connecting to the ADFz Common Components Server ( "
											+ ConnectionDetails
											.getInstance()
											.getHostname()
											+ " and port number "
											+ ConnectionDetails
											.getInstance()
											.getPortnumber()
											+ " )."); 
										}
									});
									LogManager
									.error("ADFz Common Components Server Communication Exception: "
											+ ConnectionDetails
											.getInstance()
											.getHostname()
											+ " and port number "
											+ ConnectionDetails
											.getInstance()
											.getPortnumber());
								}
								// Runs after the user has been told, and resets any detected
								// provider and the stored details.
								ConnectionError();
							} catch (InterruptedException e) {
								e.printStackTrace();
								if (e.getMessage() != null
										&& !e.getMessage().isEmpty()) {
									Display.getDefault().syncExec(new Runnable() {
										public void run() {
									MessageDialog
									.openError(
											Display.getCurrent()
											.getActiveShell(),
											"DTSP Connection Error",
											"An exception was thrown while connecting to the ADFz Common Components Server: "
											+ e.getMessage());
										}
									});
									LogManager
									.error("ADFz Common Components Server Communication Exception "
											+ e.getMessage());
								} else {
									Display.getDefault().syncExec(new Runnable() {
										public void run() {
									MessageDialog
									.openError(
											Display.getCurrent()
											.getActiveShell(),
											"DTSP Connection Error",
											"An exception was thrown while connecting to the ADFz Common Components Server ( "
											+ ConnectionDetails
											.getInstance()
											.getHostname()
											+ " and port number "
											+ ConnectionDetails
											.getInstance()
											.getPortnumber()
											+ " )."); 
										}
									});
									LogManager
									.error("ADFz Common Components Server Communication Exception: "
											+ ConnectionDetails
											.getInstance()
											.getHostname()
											+ " and port number "
											+ ConnectionDetails
											.getInstance()
											.getPortnumber());
								}
								ConnectionError();
							}
						}

					});
					// The window can be null, and every view refresh below is guarded on it.
					IWorkbenchWindow window = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow();
					ArrayList<String> viewIdsToBeMigrated = new ArrayList<String>();
					ArrayList<IWorkbenchPart> partsToBeMigrated = new ArrayList<IWorkbenchPart>();
					// Runs after the dialog returns, even when the attempt failed inside the
					// runnable, because those failures are caught there and do not reach this
					// method.
					CommunicationProvider.saveCurrentConn(socketIO);// save
					// communicationProvider
					// in
					// ConnectionDetails
					if (ConnectionDetails.getInstance().getDtspProfHandle() != null) {
						CommunicationProvider commProvider = CommunicationProvider
								.getCommunicationProvider();
						if (commProvider != null) {
							try {
								// The existence check has to run before isRepositoryExisting is
								// read, because that flag reflects its result.
								commProvider.checkRepositoryExistence();
							} catch (UnsupportedEncodingException unsuppEncExcp) {
								unsuppEncExcp.printStackTrace();
							}
							if (commProvider.isRepositoryExisting() && window != null) {
								IWorkbenchPage activePage = window
										.getActivePage();
								if (activePage != null
										&& activePage
										.findView("com.ibm.pdtools.debugtool.dtsp.views.UserExitView") != null) {
									UserExitTableViewer dtspServerProfileViewer = ConnectionDetails
											.getInstance().getDtspProfHandle();
									dtspServerProfileViewer
									.refreshTableView();
									viewIdsToBeMigrated
									.add("com.ibm.pdtools.debugtool.dtsp.views.UserExitView");
									partsToBeMigrated
									.add(dtspServerProfileViewer
											.getPart());
								}
							}
						}// end commProvider instance null check
					} // reload client profile list view
					// The local profile list is reloaded only when its view is open on the active
					// page.
					if (window != null) {
						IWorkbenchPage activePage = window.getActivePage();
						if (activePage != null
								&& activePage
								.findView("com.ibm.pdtools.debugtool.dtsp.ui.views.LocalProfileListView") != null) {
							UIManager.getSingleton()
							.refreshLocalProfileView();
							LocalProfileListView localProfileView = UIManager
									.getSingleton().getLocalProfileView();
							if (localProfileView != null) {
								viewIdsToBeMigrated
								.add("com.ibm.pdtools.debugtool.dtsp.ui.views.LocalProfileListView");
								partsToBeMigrated.add(localProfileView);
							}
						}
					}
				} catch (final Exception e) {
					if (e.getMessage() != null && !e.getMessage().isEmpty()) {
						MessageDialog
						.openError(
								Display.getCurrent().getActiveShell(),
								"DTSP Connection Error",
								"An exception was thrown while connecting to the ADFz Common Components Server: "
								+ e.getMessage());
						LogManager
						.error("ADFz Common Components Server Communication Exception "
								+ e.getMessage());
					} else {
						MessageDialog
						.openError(
								Display.getCurrent().getActiveShell(),
								"DTSP Connection Error",
								"An exception was thrown while connecting to the ADFz Common Components Server ( "
								+ ConnectionDetails
								.getInstance()
								.getHostname()
								+ " and port number "
								+ ConnectionDetails
								.getInstance()
								.getPortnumber() + " )."); 
						LogManager
						.error("ADFz Common Components Server Communication Exception: "
								+ ConnectionDetails
								.getInstance()
								.getHostname()
								+ " and port number "
								+ ConnectionDetails
								.getInstance()
								.getPortnumber());
					}
					ConnectionError();
				}
			}

		});
	}

	
	/**
	 * Method disconnect - disconnects current connection
	 */
	public static void disconnect() {
		try {
			// The service is stopped only when a provider is detected, but the details are blanked
			// either way.
			if (CommunicationProvider.detectCommunication() != null) {
				CommunicationProvider.detectCommunication()
				.processStopService();
			}
			// Empty strings clear every field; the repository name is still built, from the
			// USEREXIT pattern with an empty user id.
			SaveConnectionDetails(EMPTYSTRING, EMPTYSTRING, EMPTYSTRING,
					EMPTYSTRING, EMPTYSTRING, EMPTYSTRING);
			// asyncExec lets disconnect return without waiting for the view cleanup, and queues
			// that work on the UI thread whatever thread disconnect is called from.
			Display.getDefault().asyncExec(new Runnable() {

				public void run() {
					// reload client profile list view
					UIManager.getSingleton().removeLocalProfileTree();
					UIManager.getSingleton().closeActivePageEditors();
					if (ConnectionDetails.getInstance().getDtspProfHandle() != null) {
						ConnectionDetails.getInstance().getDtspProfHandle()
						.refreshTableView();
					}
				}

			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Method saveConnectionDetails
	 * 
	 * @param hostname
	 * @param port
	 * @param userid
	 * @param password
	 * @param hostDefaultEncoding
	 * @param hostConnName
	 */
	public static void SaveConnectionDetails(String hostname, String port,
			String userid, String password, String hostDefaultEncoding,
			String hostConnName) {
		// Fields are set one by one on the singleton, and the user id must be set before the
		// repository because the repository reads it back. Example: pattern "&userid.uexit" with
		// user "joe" is upper-cased to "&USERID.UEXIT" and then becomes "joe.UEXIT", because the
		// user id is inserted after upper-casing.
		ConnectionDetails.getInstance().setHostname(hostname);
		ConnectionDetails.getInstance().setPortnumber(port);
		ConnectionDetails.getInstance().setUserId(userid);
		ConnectionDetails.getInstance().setPassword(password);
		ConnectionDetails.getInstance().setRepository(
				store.getString("com.ibm.pdtools.debugtool.dtsp.USEREXIT").toUpperCase()
				.replace("&USERID",
						ConnectionDetails.getInstance().getUserId()));
		ConnectionDetails.getInstance().setDefaultEncoding(hostDefaultEncoding);
		ConnectionDetails.getInstance().setCurrConnName(hostConnName);
	}

	/**
	 * Method ConnectionError
	 */
	public static void ConnectionError() {
		// If no provider is detected, nothing is reset, and the stored details stay as they were.
		if (CommunicationProvider.detectCommunication() != null) {
			@SuppressWarnings("unused")
			CommunicationProvider commProvider = CommunicationProvider
			.detectCommunication();
			// The provider is reset before the details are blanked and before the user-exit table
			// is refreshed, so the refresh sees the cleared state.
			CommunicationProvider.resetConnection();
			SaveConnectionDetails(EMPTYSTRING, EMPTYSTRING, EMPTYSTRING,
					EMPTYSTRING, EMPTYSTRING, EMPTYSTRING);// clear the stored
			// connection details
			if (ConnectionDetails.getInstance().getDtspProfHandle() != null) {
				ConnectionDetails.getInstance().getDtspProfHandle()
				.refreshTableView();
			}
		}
	}


}
