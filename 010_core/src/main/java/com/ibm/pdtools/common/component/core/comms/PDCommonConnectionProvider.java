/*
 * Provides a connection that verifies host access under a progress dialog before it counts as
 * connected. When the password has expired, it asks for a new one and retries through a
 * change-password check. Two static fields are shared by every instance: explicitConnectIssued
 * lets the next connect skip the check, and changePwd carries a pending new password into the next
 * check. Successful connects and completed disconnects notify both listener lists held by
 * PDToolsCommonServerClientJhost. On disconnect, formatted editors open for this host are closed;
 * if one refuses to close, doADFzConnect triggers the connections view's doConnect instead of the
 * listeners being notified.
 */
package com.ibm.pdtools.common.component.core.comms;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * The connection provider creates a connection ready to connect to CICS
 */
public class PDCommonConnectionProvider extends AbstractConnection implements IPDCommonConnection {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2022. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	public static final String ID = "com.ibm.pdtools.comms.cics.connection"; //$NON-NLS-1$
	public static final String CATEGORY = "com.ibm.pdtools.comms.cics.category"; //$NON-NLS-1$
	/**
	 * KEY_ENCODING and KEY_BIDI_FORMAT are the extended-attribute keys that the customizer reads
	 * and writes.
	 */
	public static final String KEY_ENCODING = "keyDefaultEncoding"; //$NON-NLS-1$
	/**
	 * The view that doADFzConnect finds, or opens if it is not shown.
	 */
	private static final String HOST_CONNECTION_VIEW_ID = "com.ibm.cics.explorer.connections_view"; //$NON-NLS-1$
	@Deprecated
	public static final String KEY_HOST_TYPE = "hostType"; //$NON-NLS-1$
	public static final String KEY_BIDI_FORMAT = "keyBidiFormat"; //$NON-NLS-1$
	
	private boolean connected = false;
	/**
	 * Reset to true at the start of each disconnect; it becomes false only when a matching editor
	 * declines to close.
	 */
	private boolean disconnectCC = true ; 
	/**
	 * Static, so a single flag covers all connections; while it is set, the next connect on any
	 * instance skips the host check.
	 */
	private static boolean explicitConnectIssued = false;
	/**
	 * An empty value selects the ordinary check; a non-empty value selects the change-password
	 * check. Each connect that runs a check resets it to empty on success or final failure.
	 */
	private static String changePwd = "";
	
	public static synchronized void setExplicitConnectIssued() {
		 explicitConnectIssued = true;
	}
	
	// Unset as soon as the value got read, and after each login lookup
	static synchronized void unsetExplicitConnectIssued() {
		explicitConnectIssued = false;
	}
	
	private static synchronized boolean getExplicitConnectIssued() {
		return explicitConnectIssued;
	}
	
	public static void setChangePassword(String changePwd) {
		PDCommonConnectionProvider.changePwd = changePwd;
	}

	/**
	 * Create the client connection and connect to it
	 * 
	 * @throws ConnectionException
	 */
	@Override
	public void connect() throws ConnectionException {
		// When an explicit connect was issued, the check is skipped and the else branch only marks
		// this connection connected and clears the flag.
		if (!getExplicitConnectIssued()) {
			ConnectionConfiguration aConfig = getConfiguration();
			final HostDetails details = ConnectionUtilities.getHostDetails(aConfig.getID());
			final AuthDetails authDetails = new AuthDetails(aConfig.getCredentialsID(), aConfig.getUserID(), aConfig.getPassword());
			
			// These are final holders because the anonymous runnables cannot assign locals: info
			// gathers message text, configs goes to the check and then to the second listener
			// list, and result carries the outcome out.
			final StringBuilder info = new StringBuilder();
			final ArrayList<String> configs = new ArrayList<>();
			final AtomicBoolean result = new AtomicBoolean();
			final IWorkbench workbench = PlatformUI.getWorkbench();

			// syncExec blocks the caller until the UI thread has run the progress dialog;
			// run(true, true, ...) forks the work and allows cancelling.
			Display.getDefault().syncExec(new Runnable() {
				public void run(){
					try {
						workbench.getProgressService().run(true, true, new IRunnableWithProgress() {
							@Override
							public void run(IProgressMonitor monitor) throws InterruptedException {
								// Both units are reported before the check starts, and the check
								// receives the monitor converted for its own progress reporting.
								monitor.beginTask(Messages.PDCommonConnectionProvider_3, 2);
								monitor.worked(1);
								try {
									monitor.worked(1);
									if (!changePwd.isEmpty()) {
										result.set(NewConnectionProviderJhost.checkConnectionToChangePass(details, authDetails, info, configs, new ConnectionUtilities(), changePwd, PDUtils.convertIprogressToIHowIsGoing(monitor)));
									} else {
										result.set(NewConnectionProviderJhost.checkConnection(details, authDetails, info, configs, new ConnectionUtilities(), PDUtils.convertIprogressToIHowIsGoing(monitor)));
									}
								} finally {
									monitor.done();
								}
							}
						});
					} catch (InterruptedException e) {
						// On cancel, a line naming the connection is appended so the exception
						// text explains the failure.
						PDLogger.get(getClass()).trace("Cancelled.", e); //$NON-NLS-1$
						info.append(MessageFormat.format(Messages.PDCommonConnectionProvider_5, details.getConnectionName()));
						info.append("\n"); //$NON-NLS-1$
						result.set(false);
					} catch (InvocationTargetException e) {
						result.set(false);
					}
				}
			});
			
			if (!result.get()) {
				// An expired password: ask for a new one and connect again through the changePwd branch.
				if (changePwd.isEmpty() && info.indexOf(com.ibm.pdtools.common.component.jhost.Messages.NewConnectionProvider_23) >= 0) {
					// A null result falls through to the failure path below.
					String newPwd = ConnectionUtilities.changeAndReturnNewPwd(details.getHostID(), authDetails.getPassword(), authDetails.getUsername());
					if (newPwd != null) {
						setChangePassword(newPwd);
						// The flag is still unset here, so the recursive call runs the
						// change-password check with the new value.
						connect();
						return;
					}
				}
				// Cleared so the next connect runs the ordinary check; the error is shown, the
				// stored password for the host is cleared, and the exception is thrown.
				changePwd = "";
				ConnectionException connectionException = new ConnectionException(info.toString());
				StatusManager.getManager().handle(new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core", Messages.PDCommonConnectionProvider_6, connectionException), StatusManager.SHOW); //$NON-NLS-1$
				ConnectionUtilities.clearPassword(details.getHostID());
				throw connectionException;
			}
			
			// A successful check with a password change stores the new password, clears the request and tells the user.
			if (!changePwd.isEmpty()) {
				// The new password is stored for the host before the pending value is cleared.
				ConnectionUtilities.setPassword(details.getHostID(), changePwd);
				changePwd = "";
				Display.getDefault().syncExec(new Runnable() {
					public void run(){
						MessageDialog.openInformation(workbench.getActiveWorkbenchWindow().getShell(), "SUCCESS", Messages.ChangeLoginPasswordDialog_PasswordChanged);
					}
				});
				
			}
			
			
			// Listeners are notified only after a successful check, and either list may be null.
			ArrayList<IPDToolsConnectionRequestListener> listeners = PDToolsCommonServerClientJhost.getDefault().getListeners();
			if (listeners != null) {
				for (IPDToolsConnectionRequestListener aListener : listeners) {
					aListener.connect(getConfiguration().getID());
				}
			}
			ArrayList<IPDToolsConnectionRequestListener2> listeners2 = PDToolsCommonServerClientJhost.getDefault().getListeners2();
			if (listeners2 != null) {
				for (IPDToolsConnectionRequestListener2 aListener : listeners2) {
					aListener.connect(getConfiguration().getID(), configs);
				}
			}
			connected = true;
		} else {
			connected = true;
			unsetExplicitConnectIssued();
		}
	}

	/**
	 * Disconnect the connection
	 * 
	 * @throws ConnectionException
	 */
	@Override
	public void disconnect() throws ConnectionException {
		// Each disconnect starts from "close everything"; only an editor kept open this time
		// makes it reconnect. An explicit connect still pending (issued while connected) ends too.
		disconnectCC = true;
		unsetExplicitConnectIssued();
		Display.getDefault().syncExec(new Runnable() {
				public void run(){
				try {
		            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		            IEditorReference[] partRef = page.getEditorReferences();
		            // The host key is "name-port", for example host1 and 2800 give "host1-2800".
		            // It is compared with the editor title text between the first "@" and the next
		            // ":", so "DS@host1-2800:x" yields "host1-2800".
		            String hostname = getHost();
		            int port = getPort();
		            String host = hostname+"-"+port ;
		            
		            for (IEditorReference part : partRef ) { 
		                IEditorPart editorPart = part.getEditor(false);
		                String title = editorPart.getTitle();
		                // Without "@", startIndex is -1, the ":" search starts at 0, and the
		                // substring starts at the title's beginning.
		                int startIndex = title.indexOf("@");
		                int endIndex = title.indexOf(":", startIndex);
		                if (endIndex < 0)
		                	continue;
		                String ccHost = title.substring(startIndex + 1, endIndex);
		                Class<? extends IEditorPart> cls = editorPart.getClass(); 
		                String cName = cls.getName();
		                // Only editors whose class name contains this package text are candidates
		                // for closing.
		                if ( cName.contains("com.ibm.etools.fm.editor.formatted")) {
		                	 if (host.equals(ccHost)){
		                		 // closeEditor with save set to true may prompt the user; a false
		                		 // result stops the loop and leaves any later editors open.
		                		 disconnectCC = page.closeEditor(editorPart, true);
		                		 if (disconnectCC == false)
		                			 break;
		                	 }
		                } 
		            }
		            
				} catch (Exception e) {
					// Any exception from the loop is treated as an ordinary disconnect, so the
					// listeners are still notified.
					disconnectCC = true ;
				}
			}
		});
		
		if (disconnectCC == false ) { 
			// An editor for this host was kept open, so connect again
			doADFzConnect();
		}
		else {
			// Notify listeners of the disconnect
			ArrayList<IPDToolsConnectionRequestListener> listeners = PDToolsCommonServerClientJhost.getDefault().getListeners();

			if (listeners != null) {
				for (IPDToolsConnectionRequestListener aListener : listeners) {
					aListener.disconnect(getConfiguration().getID());
				}
			}
            
			ArrayList<IPDToolsConnectionRequestListener2> listeners2 = PDToolsCommonServerClientJhost.getDefault().getListeners2();
			if (listeners2 != null) {
				for (IPDToolsConnectionRequestListener2 aListener : listeners2) {
					aListener.disconnect(getConfiguration().getID());
				}
			}
			// Only this branch clears connected; the reconnect branch leaves it unchanged.
			connected = false;	
		}

	}
	
	/**
	 * Calls the non-public doConnect of the connections view through reflection; getDeclaredMethod
	 * finds only methods declared on the view's runtime class itself. The listed exceptions are
	 * printed and swallowed, so the caller cannot see that a reconnect failed.
	 */
	public static void   doADFzConnect() {
		Display.getDefault().syncExec(new Runnable() {
			public void run(){
				 try {
					 IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					 //get Connection View
					 IViewPart viewPart = page.findView(HOST_CONNECTION_VIEW_ID);
					 if (viewPart == null) {
						 viewPart = page.showView(HOST_CONNECTION_VIEW_ID);
				 	 } 	
					 if ( null != viewPart ) {
						 Class<? extends IViewPart> cls = viewPart.getClass();
						 // A null parameter list means a method with no parameters, and the null
						 // argument list at invoke supplies no arguments.
						 Method doConnectMethod = cls.getDeclaredMethod("doConnect", null);
						 doConnectMethod.setAccessible(true);
						 doConnectMethod.invoke(viewPart,  null);
					 }
				 } catch (SecurityException e) {
					 e.printStackTrace();
				 }  catch (IllegalArgumentException e) {
					 e.printStackTrace();
				 } catch (PartInitException e) {
					 e.printStackTrace();
				 } catch (NoSuchMethodException e) {
					 e.printStackTrace();
				 } catch (IllegalAccessException e) {
					 e.printStackTrace();
				 } catch (InvocationTargetException e) {
					 e.printStackTrace();
				 }
				 
			}
			});
		}

	@Override
	public boolean isConnected() {
		// Reports the flag set by connect and disconnect, not a live probe of the host.
		return connected;
	}
	

}
