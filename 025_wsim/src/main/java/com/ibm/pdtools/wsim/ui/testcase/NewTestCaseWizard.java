/*
 * A three-page wizard that creates a test case. All three pages share a single fields object, and
 * performFinish copies the collected values into a TestCase. It then runs doFinish on a worker
 * thread in the wizard container: doFinish records the two data set names in the client
 * configuration, then queues a project view refresh on the UI thread. Errors from that work open
 * an error dialog and keep the wizard open; on success a confirmation box is shown.
 */
package com.ibm.pdtools.wsim.ui.testcase;

import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

public class NewTestCaseWizard extends Wizard {
	public final static String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 Copyright Examplesoft 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	/**
	 * This one instance is passed to every page, so every page writes into the object that
	 * performFinish later reads.
	 */
	private TestCaseWizardFields fields = new TestCaseWizardFields();

	private TestCase newTestcase = new TestCase();

	public NewTestCaseWizardPage1 _page1 = new NewTestCaseWizardPage1(fields);
	public NewTestCaseWizardPage2 _page2 = new NewTestCaseWizardPage2(fields);
	public NewTestCaseWizardPage3 _page3 = new NewTestCaseWizardPage3(fields);
	/**
	 * The debug mode is read once when the wizard is built and is reused by both the worker code
	 * and the UI-thread code.
	 */
	private boolean debug = Platform.inDebugMode();;

	public NewTestCaseWizard() {
		super();
		setWindowTitle(WSIMUIMessages.NEW_TESTCASE_WIZARD);
		// This is needed so the container has a progress monitor to hand to the runnable in
		// performFinish.
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		addPage(_page1);
		addPage(_page2);
		addPage(_page3);
	}

	@Override
	public boolean performFinish() {
		newTestcase.setName(fields.getTestCaseName());
		newTestcase.setDescription(fields.getTestCaseDesc());
		// The script is only copied when one was set, so otherwise the test case keeps its own
		// default.
		if (fields.getScript() != null)
			newTestcase.setScript(fields.getScript());
		newTestcase.setType(fields.getSourceType());

		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {

			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
			// The first argument forks the work onto a separate thread, and the second makes it
			// impossible to cancel.
			getContainer().run(true, false, runnableWithProgress);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			// The wrapped cause is unwrapped so the dialog shows its message instead of the
			// wrapper's.
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), WSIMUIMessages.ERROR, realException.getMessage());
			return false;
		}

		// This can appear before the queued view refresh has run, because that refresh only
		// happens later on the UI thread.
		SystemUtility.messagebox(newTestcase.getName() + " " + WSIMUIMessages.CREATE_SUCCESS);
		return true;
	}

	private void doFinish(IProgressMonitor monitor) throws CoreException {
		// The task is declared as two units of work, one for each worked(1) call below.
		monitor.beginTask(WSIMUIMessages.CREATING_TESTCASE + " " + newTestcase.getName(), 2);

		if (debug) {
			LogManager.getSingleton().debugMessage("Create testcase doFinish: " + newTestcase.getName());
		}
		//Add log file path to client configuration
		TestCaseManager.getSingleton().addDataSetsToConfig(fields.getSnaTraceDataSet(), fields.getLogDataSet());
		
		if (debug) {
			LogManager.getSingleton().debugMessage("Create testcase doFinish: two log files saved to client config");
		}
		monitor.setTaskName(WSIMUIMessages.UPDATE_ACTIVE_PROJECT_FILE);

		if (debug) {
			LogManager.getSingleton().debugMessage("Create testcase doFinish: project file updated");
		}
		
		monitor.setTaskName(WSIMUIMessages.REFRESH_PROJECT_VIEW);
		monitor.worked(1);
		// doFinish runs on the forked worker thread, so the view refresh is handed to the
		// display's UI thread with asyncExec and is not waited for.
		getShell().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				ProjectViewUtil.getSingleton().refreshProjectViewNoMonitor(true);

				if (debug) {
					LogManager.getSingleton().debugMessage("Create testcase doFinish: project view refreshed");
				}
			}
		});
		monitor.worked(1);

	}
}
