/*
 * Builds a new test cycle from two wizard pages and creates it. Both pages write into one shared
 * TestCycleWizardFields object, and the second page supplies the test flow list. On finish, the
 * values are copied into a TestCycle, and doFinish runs on a worker thread under a progress
 * monitor. It asks the message provider whether a create message is returned for the cycle. On
 * success it registers the cycle with the active project, saves everything and posts a project
 * view refresh to the UI thread. On failure it raises a CoreException, and that error is shown in
 * a dialog.
 */
package com.ibm.pdtools.wsim.ui.testcycle;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.main.Global;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.testcycle.CreateTestCycleMessageProvider;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycleManager;
import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard for creating a new test cycle.
 */
public class NewTestCycleWizard extends Wizard {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private TestCycle testCycle = new TestCycle();
	/**
	 * The pages write into this object as the user edits, and performFinish reads it, so the pages
	 * and the wizard must get this same instance.
	 */
	private TestCycleWizardFields fields = new TestCycleWizardFields();
	private NewTestCycleWizardPage1 page1 = new NewTestCycleWizardPage1(fields);
	private NewTestCycleWizardPage2 page2 = new NewTestCycleWizardPage2(fields);

	public NewTestCycleWizard() {
		setWindowTitle(WSIMUIMessages.NEW_TESTCYCLE_WIZARD);
		// This is needed so that getContainer().run in performFinish can show the progress bar
		// driven by doFinish.
		setNeedsProgressMonitor(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages() {
		addPage(page1);
		addPage(page2);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		
		testCycle.setName(fields.getName());
		testCycle.setDescription(fields.getDescription());
		testCycle.setType(fields.getType());
		// The test flow list comes straight from page two rather than from the shared fields.
		testCycle.setTestFlowList(page2.getTestFlowList());

		final CreateTestCycleMessageProvider msgProvider = new CreateTestCycleMessageProvider();
		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(monitor, msgProvider);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};

		try {
			// The first argument forks the runnable onto a worker thread, and the second makes it
			// non-cancelable, so the dialog blocks until doFinish returns or throws.
			getContainer().run(true, false, runnableWithProgress);
		} catch (InterruptedException e) {
			// Returning false keeps the wizard open, so the user can retry.
			return false;
		} catch (InvocationTargetException e) {
			// The wrapped exception is normally the CoreException from doFinish, so its message is
			// the status text given to throwCoreException.
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), WSIMUIMessages.ERROR, realException.getMessage());
			return false;
		}
		// This is reached only if doFinish finished without throwing.
		SystemUtility.messagebox(testCycle.getName() + " " + WSIMUIMessages.CREATE_SUCCESS);
		return true;
	}

	private void doFinish(IProgressMonitor monitor, CreateTestCycleMessageProvider msgProvider) throws CoreException {
		// Two units of work: one after the cycle is stored and one at the end.
		monitor.beginTask(WSIMUIMessages.CREATING_TESTCYCLE + testCycle.getName(), 2);

		try {
			// Only a returned create message leads to registering and saving the cycle; any other
			// answer becomes a failure.
			if (msgProvider.isMsgReturned(Message.TESTCYCLE_CREATE, testCycle)) {
				TestCycleManager.getSingleton().addManagedObject(testCycle,
						ActiveProjectManager.getSingleton().getActiveProject());
				Global.getSingleton().saveAll();

				monitor.setTaskName(WSIMUIMessages.REFRESH_PROJECT_VIEW);

				monitor.worked(1);

				// doFinish runs off the UI thread, so the refresh is queued on the display thread
				// and is not awaited.
				getShell().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						ProjectViewUtil.getSingleton().refreshProjectViewNoMonitor(true);
					}
				});
			} else {
				throwCoreException(WSIMUIMessages.CREATING_TESTCYCLE + testCycle.getName() + " " + WSIMUIMessages.FAILED);
			}
		} catch (CommunicationException e) {
			// A communication failure is turned into a CoreException, so the run wrapper reports
			// it like any other failure.
			throwCoreException(e.getErrMsg());
		}

		// Failure paths throw before reaching here, so the monitor only reaches both units on
		// success; the finally block in run still calls done.
		monitor.worked(1);
	}

	private void throwCoreException(String message) throws CoreException {
		// The status has ERROR severity and no cause, and its second argument is used as the
		// plug-in id.
		IStatus status = new Status(IStatus.ERROR, WSIMUIMessages.NEW_PROJECT_WIZARD, IStatus.OK, message, null);
		throw new CoreException(status);
	}

}
