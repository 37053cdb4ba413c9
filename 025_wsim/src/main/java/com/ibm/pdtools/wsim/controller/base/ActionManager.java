/*
 * Deletes a project object on the server after the user confirms. deleteAction runs
 * MessageProvider.isDeleteActionDone inside a cancellable ProgressMonitorDialog on a worker
 * thread. On success, it queues UI work that refreshes the project view, closes the object's
 * editor and sets isDeleted. After the dialog returns, a success message is shown if isDeleted is
 * true. A single shared instance is reached through getSingleton.
 */
package com.ibm.pdtools.wsim.controller.base;

import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ActionManager {
	public final static String COPY_RIGHT = " Licensed Materials - Property of IBM " + //$NON-NLS-1$
	"5655-I39: IBM Workload Simulator for z/OS and OS/390 " + //$NON-NLS-1$
	"Copyright IBM Corp. 2012 All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	"Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Created eagerly at class initialization, so getSingleton never returns null.
	 */
	private static final ActionManager INSTANCE = createInstance();

	private Shell shell;
	/**
	 * Reset at the start of each confirmed delete and set true only by the UI runnable queued
	 * after the server reports success; deleteAction reads it to decide on the success message.
	 */
	private boolean isDeleted = false;
	/**
	 * Read once when the singleton is built and used to gate all debug logging.
	 */
	private boolean debug = Platform.inDebugMode();

	private static ActionManager createInstance() {
		ActionManager singleton = new ActionManager();

		return singleton;
	}

	public static ActionManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * The confirmation text is confirmMsg followed by the object name and " ?"; for example,
	 * "Delete " with name P1 gives "Delete P1 ?". rootTag, actionCode and okCode go unchanged to
	 * isDeleteActionDone.
	 */
	public void deleteAction(String confirmMsg, final BaseObject obj, final String rootTag, final int actionCode,
			final int okCode) {

		boolean ok = MessageDialog.openConfirm(null, WSIMUIMessages.CONFIRM,
				confirmMsg + obj.getName() + " ?"); //$NON-NLS-1$

		if (debug) {
			LogManager.getSingleton().debugMessage("Deleting " + obj.getName());
		}

		if (ok) {
			// reset the result of a previous delete
			isDeleted = false;
			final MessageProvider msgProvider = new MessageProvider();
			IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {

				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException,
						InterruptedException {

					try {

						monitor.beginTask(WSIMUIMessages.DELETING + " " + obj.getName(), 2); //$NON-NLS-1$
						// Cancellation is checked only once, before the server call; the
						// InterruptedException reaches dialog.run and ends in the CANCEL dialog
						// below.
						if (monitor.isCanceled()) {
							throw new InterruptedException();
						}
						// A false result does nothing: no refresh, no editor close, and isDeleted
						// stays false.
						if (msgProvider.isDeleteActionDone(obj, rootTag, actionCode, okCode)) {

							if (debug) {
								LogManager
										.getSingleton()
										.debugMessage(
												obj.getName()
														+ " was deleted successfully. Refreshing project view"); //$NON-NLS-1$
							}
							monitor.setTaskName(WSIMUIMessages.REFRESH_PROJECT_VIEW);
							// This code runs on the worker thread, so the view refresh and the
							// editor close are handed to the display thread.
							Display.getDefault().asyncExec(new Runnable() {

								@Override
								public void run() {
									ProjectViewUtil
											.getSingleton()
											.refreshProjectViewNoMonitor(
													true);
									if (debug) {
										LogManager.getSingleton().debugMessage("project view refreshed");
									}

									// close the corresponding editor if open
									UIManager.getSingleton().closeEditor(obj);
									isDeleted = true;
								}
							});
							monitor.done();
						}
					} catch (CommunicationException e) {
						// reached if the delete did not work
						if (debug) {
							LogManager.getSingleton().debugMessage(
									"Communication exception:" + e.getMessage());
						}
						// The failure is reported inside the runnable, so it never reaches
						// dialog.run; isDeleted stays false and no success message follows.
						SystemUtility.alert(e.getMessage());
						e.printStackTrace();
					}

				}

			};

			// Delete object in background
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);

			try {
				// fork true runs the runnable on a separate thread and cancelable true shows the
				// Cancel button; the call returns when the runnable finishes.
				dialog.run(true, true, runnableWithProgress);
			} catch (InvocationTargetException ei) {
				if (debug) {
					LogManager.getSingleton().debugMessage("Error:" + ei.getMessage());
				}
				MessageDialog.openError(shell, WSIMUIMessages.ERROR, ei.getMessage());
				ei.printStackTrace();
			} catch (InterruptedException eu) {
				if (debug) {
					LogManager.getSingleton().debugMessage("Error:" + eu.getMessage());
				}
				MessageDialog.openError(shell, WSIMUIMessages.CANCEL, eu.getMessage());
				eu.printStackTrace();
			}

			// Success messagebox
			if (isDeleted) {
				// The message is the object name followed by DELETING_SUCCESS.
				SystemUtility.messagebox(obj.getName()
						+ WSIMUIMessages.DELETING_SUCCESS);
			}

		}

	}

}
