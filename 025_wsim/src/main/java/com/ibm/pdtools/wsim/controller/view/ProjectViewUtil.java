/*
 * Refreshes the project view tree through UIManager and Global. It does this either directly on
 * the calling thread or from a progress dialog that posts the work to the SWT UI thread. Both
 * refresh paths clear the tree, refresh all projects with the activation flag, and then rebuild
 * the view, in that order. cleanProjectView only queues the tree removal. Debug logging follows
 * Platform.inDebugMode, read once when the singleton is constructed.
 */
package com.ibm.pdtools.wsim.controller.view;

import com.ibm.pdtools.wsim.controller.base.UIManager;
import com.ibm.pdtools.wsim.controller.main.Global;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ProjectViewUtil {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final ProjectViewUtil INSTANCE = createInstance();
	private Shell shell;
	/**
	 * Captured once in the constructor, so switching debug mode later does not change the logging.
	 */
	private boolean debug;
	
	private ProjectViewUtil() {
		debug = Platform.inDebugMode();
	}

	private static ProjectViewUtil createInstance() {
		ProjectViewUtil singleton = new ProjectViewUtil();
		singleton.initialise();
		return singleton;
	}

	public static ProjectViewUtil getSingleton() {
		return INSTANCE;
	}

	/**
	 * Initialise.
	 */
	public void initialise() {

	}
	
	/**
	 * Cleans Project view.
	 */
	public void cleanProjectView() {
		// asyncExec queues the removal on the UI thread and returns at once, so the tree may still
		// be shown when this method returns.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				UIManager.getSingleton().removeAllTree();
			}
		});
	}
	
	/**
	 * This method refreshes the project View. Progress Monitor dialog will not
	 * be used in this call.
	 * 
	 * @param isActivated
	 *            : true if there is a project active, else false
	 */
	public void refreshProjectViewNoMonitor(final boolean isActivated) {
		// Nothing is posted to the display here: clear, refresh projects and rebuild all run in
		// order on the caller's thread before the method returns.
		UIManager.getSingleton().removeAllTree();
		
		Global.getSingleton().refreshAllProjects(isActivated);
		if(debug) LogManager.getSingleton().debugMessage(new StringBuilder("Project is activated: ").append(isActivated).toString());
		UIManager.getSingleton().refreshProjectView();
		if(debug) LogManager.getSingleton().debugMessage("refreshProjectViewNoMonitor: project view refreshed");
	}

	/**
	 * This method refreshes the project View. Progress Monitor dialog will be
	 * shown with its begin task parameter.
	 * 
	 * @param isActivated
	 *            : true if there is a project active, else false
	 * @param beginTaskMsg
	 */
	public void refreshProjectView(final boolean isActivated,
			final String beginTaskMsg) {

		// Widgets may only be touched on the SWT UI thread. This runnable runs in a forked thread,
		// so the tree work is posted back with asyncExec.
		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException,
					InterruptedException {
				// The monitor is sized at 10 units. One unit is reported after the UI work is
				// queued, and done then completes the task.
				monitor.beginTask(beginTaskMsg, 10);

				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						UIManager.getSingleton().removeAllTree();
						if(debug) LogManager.getSingleton().debugMessage("refreshProjectView: project view tree removed");
						
						Global.getSingleton().refreshAllProjects(isActivated);
						UIManager.getSingleton().refreshProjectView();
						if(debug) LogManager.getSingleton().debugMessage("refreshProjectView: project view refreshed");
					}
				});

				monitor.worked(1);
				// The pause keeps the dialog on screen briefly. The queued refresh is not waited
				// for, so it can still run after the dialog closes.
				Thread.sleep(500);

				monitor.done();
			}
		};

		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);

		try {
			// fork=true runs the runnable off the UI thread, and cancelable=true enables the
			// Cancel button. Exceptions thrown inside run arrive wrapped in
			// InvocationTargetException, and each kind is shown in an error dialog.
			dialog.run(true, true, runnableWithProgress);
		} catch (InvocationTargetException ei) {
			MessageDialog.openError(shell, WSIMUIMessages.ERROR, ei.getMessage());
		} catch (InterruptedException eu) {
			MessageDialog.openError(shell, WSIMUIMessages.CANCEL, eu.getMessage());
		}
	}

}
