/*
 * Runs project activation as a cancelable background task behind a progress dialog. activateAction
 * asks ActiveProjectManager to activate the project on the server and record it. It then queues a
 * UI-thread job that writes the project name to the client configuration file and refreshes the
 * project view. The class is reached through one eagerly created instance, whose shell field is
 * passed as the parent of the dialog and the error boxes.
 */
package com.ibm.pdtools.wsim.controller.project;

import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ProjectActionManager {
	/**
	 * COPY_RIGHT
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Vendor 5655-I39: Example Vendor Workload Simulator for z/OS and OS/390 Copyright Example Vendor Inc. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	/**
	 * UNIQUE
	 */
	private static final ProjectActionManager INSTANCE = createInstance();
	/**
	 * shell
	 */
	private Shell shell;

	/**
	 * Instance creation
	 * @return ProjectActionManager
	 */
	private static ProjectActionManager createInstance() {
		ProjectActionManager singleton = new ProjectActionManager();

		return singleton;
	}

	/**
	 * Singleton
	 */
	public static ProjectActionManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * activate Project
	 *
	 * @param project
	 *            Selected Project
	 */
	public void activateAction(final Project project) {
		// Because dialog.run is called with fork true, this runnable runs on a worker thread. So
		// widget work is handed to the display thread instead of being done here.
		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				// The task total is 10 units, but only one unit is reported through worked before
				// done closes the progress bar.
				monitor.beginTask(WSIMUIMessages.ACTIVATING_PROJECT + " "
						+ project.getName(), 10);
				// setCurrentProject sends the activate message. On success it stores the project
				// and updates the configuration file. A false result skips the view refresh.
				if (ActiveProjectManager.
							getSingleton().setCurrentProject(project)) {
					// Update Client configuration file and refresh only
					// PROJECT node.
					monitor.setTaskName(WSIMUIMessages.REFRESH_PROJECT_VIEW);
					// asyncExec queues the refresh on the UI thread and returns at once. The
					// worker therefore does not wait for the file update or the view refresh to
					// finish.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (ActiveProjectManager.
									getSingleton(). 
									updateCurrentProjectFile(project)) {
								// Refresh the project view
								ProjectViewUtil tUtil = ProjectViewUtil.
																getSingleton();
								tUtil.refreshProjectViewNoMonitor(false);
							}
						}
					});
					monitor.worked(1);
					Thread.sleep(500L);

				}
				monitor.subTask(project.getName() 
								+ WSIMUIMessages.ACTIVATE_PROJ_PROGRESS_SUC);
				monitor.done();
			}
		};

		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		try {
			// fork true runs the task off the UI thread, and cancelable true gives the dialog a
			// Cancel button. Exceptions thrown inside the runnable arrive wrapped in
			// InvocationTargetException. An InterruptedException from run is shown under the
			// cancel title.
			dialog.run(true, true, runnableWithProgress);
		} catch (InvocationTargetException ei) {
			MessageDialog.openError(shell, WSIMUIMessages.ERROR, ei
					.getMessage());
		} catch (InterruptedException eu) {
			MessageDialog.openError(shell, WSIMUIMessages.CANCEL, eu
					.getMessage());
		}

	}
}
