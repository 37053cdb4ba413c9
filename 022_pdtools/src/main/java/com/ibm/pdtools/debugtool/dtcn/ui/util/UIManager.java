/*
 * Central point for UI actions on DTCN profiles: a view registers itself, and later calls clear,
 * refresh or open editors against that registration. Refresh saves the tree's expansion state,
 * refreshes the tree and restores the state on the display thread while a modal progress dialog
 * runs. Server checks read the shared ConnectionDetails: one looks at the registered table
 * viewer's task list, and the other sends an authenticated GET to the URL built by
 * DTCNUtilities.getConnURI and accepts only a 200 OK reply. Editor helpers open or close the
 * profile editor by its fixed editor id or by profile name.
 */
package com.ibm.pdtools.debugtool.dtcn.ui.util;

import com.ibm.pdtools.common.util.UIManagerUtils;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.ui.view.LocalProfileListView;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.DTCNUtilities;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * A singleton class for controlling UI related logic.
 * 
 * This class is implemented as a Java "enum" based singleton.
 */
public enum UIManager {
	
	/**
	 * The single enum constant; the JVM creates it once, so getSingleton always returns the same
	 * object.
	 */
	INSTANCE;

	private LocalProfileListView _localProfileView;

	private Shell shell;

	public static UIManager getSingleton() {
		return INSTANCE;
	}

	/*
	 * there are no checks preventing multiple registrations; the last
	 * registered view wins.
	 */
	public void registerLocalProfileView(LocalProfileListView _lPV) {
		_localProfileView = _lPV;
	}

	public LocalProfileListView getLocalProfileView() {
		return _localProfileView;
	}

	/**
	 * Clears the items of the registered tree widget without touching the model, and does nothing
	 * if no view has been registered.
	 */
	public void removeLocalProfileTree() {
		if (_localProfileView != null) {
			_localProfileView.getTreeViewer().getTree().removeAll();
		}
	}

	/**
	 * Refreshes the local profile view, keeping its expanded elements and
	 * tree paths.
	 */
	public void refreshLocalProfileView() {
		/*
		 * the refresh runs inside a modal progress dialog so the user cannot
		 * do other things in the UI while the tree viewer is refreshed.
		 */
		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				monitor.beginTask(DTCNUIMessages.REFRESH_LOCAL_PROFILE_VIEW, 10);
				// The dialog runs this runnable on a worker thread because fork is true, so viewer
				// work is posted to the display thread; asyncExec returns without waiting for the
				// refresh.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (_localProfileView != null) {
							TreeViewer viewer = _localProfileView.getTreeViewer();
							// Expanded elements and paths are read before the refresh and set back
							// after it, so branches the user had open stay open once the tree is
							// rebuilt.
							Object[] elements = viewer.getExpandedElements();
							TreePath[] tp = viewer.getExpandedTreePaths();
							viewer.refresh();
							viewer.setExpandedElements(elements);
							viewer.setExpandedTreePaths(tp);
						}
					}
				});
				monitor.worked(1);
				Thread.sleep(500);
				monitor.done();
			}
		};
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(shell);
		try {
			// Fork and cancelable are both true; an error thrown from the runnable arrives wrapped
			// in InvocationTargetException, and a cancel or interrupt arrives as
			// InterruptedException, and each is shown in an error dialog with its message.
			progressMonitorDialog.run(true, true, runnableWithProgress);
		} catch (InvocationTargetException e1) {
			MessageDialog.openError(shell, DTCNUIMessages.ERROR, e1.getMessage());
		} catch (InterruptedException e1) {
			MessageDialog.openError(shell, DTCNUIMessages.CANCEL, e1.getMessage());
		}
	}

	public boolean isServerProfileExist() {
		// True only when a table viewer handle has been set on ConnectionDetails and its task list
		// holds at least one task; a missing handle gives false rather than a null dereference.
		if((ConnectionDetails.getInstance().getDtcnProfHandle() != null) && 
				(ConnectionDetails.getInstance().getDtcnProfHandle().getTaskList().getTasks().size() > 0)){
			return true;
		}
		else {
			return false;
		}	
	}
	
	public boolean isServerUserProfileExist(String profileID) {		
		URL url = null;
		HttpURLConnection conn = null;
		// Credentials are joined as "user:password" and later Base64-encoded into a Basic
		// Authorization header.
		String strUserInfo = ConnectionDetails.getInstance().getUserId()+ ":" + ConnectionDetails.getInstance().getPassword();		
		try {
			// Builds the profile URL for this id; a malformed URL or an encoding failure is
			// printed and leaves url null, which makes the method return false.
			String serverUrl = DTCNUtilities.getConnURI(profileID);
			url = new URL(serverUrl);				
		} catch (MalformedURLException e) {			
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		if (url != null){
			try {
				conn = (HttpURLConnection) url.openConnection();
				DTCNUtilities.configureSSL(conn);
				DTCNUtilities.setConnGetMethodRequestProperty(strUserInfo, conn);				
				
				// Only status 200 with the message "OK", in any letter case, counts as existing;
				// any other reply or an IOException gives false, and the finally block disconnects
				// in every case.
				if(conn.getResponseCode() == 200 && conn.getResponseMessage().equalsIgnoreCase("OK"))
					return true;
				else
					return false;
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}                     
			}
		}		
		return false;
	}

	public void openProfileEditor(Profile profile) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		try {
			// The editor input is keyed by the profile name plus the ".dtcn" suffix and the editor
			// is opened and activated; a PartInitException is logged and the method returns
			// without an editor.
			IEditorInput profileEditorInput = UIManagerUtils.getEditorInput(profile.getName(), ".dtcn");
			page.openEditor(profileEditorInput, "com.ibm.pdtools.debugtool.dtcn.ui.editor.ProfileEditor", true);
		} catch (PartInitException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
	}

	public void closeActivePageEditors() {
		UIManagerUtils.closeActivePageEditors("com.ibm.pdtools.debugtool.dtcn.ui.editor.ProfileEditor");
	}

	/**
	 * Closes by profile name, the same key that closeProfileEditorByName uses.
	 */
	public void closeProfileEditor(Profile p) {
		UIManagerUtils.closeProfileEditorByName(p.getName());
	}

	public void closeProfileEditorByName(String profileFullName) {
		UIManagerUtils.closeProfileEditorByName(profileFullName);
	}

}
