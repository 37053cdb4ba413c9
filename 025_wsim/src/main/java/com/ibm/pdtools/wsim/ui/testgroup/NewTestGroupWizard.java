/*
 * Collects a new test group's name, type, description and test cases over two wizard pages that
 * share one TestGroupWizardFields object, then sends a create request when the user finishes.
 * performFinish copies the fields and page 2's test cases into testgroup, then runs doFinish as a
 * forked, non-cancelable progress operation. doFinish sends the request through
 * CreateTestGroupMessageProvider and, when a reply comes back, queues a project-view refresh on
 * the UI thread. Failures travel as a CoreException wrapped in an InvocationTargetException; they
 * end in an error dialog, and finish returns false.
 */
package com.ibm.pdtools.wsim.ui.testgroup;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

public class NewTestGroupWizard extends Wizard {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Filled in performFinish just before doFinish reads it on the worker thread.
	 */
	private TestGroup testgroup = new TestGroup();

	/**
	 * Shared by both pages; page 1 writes the name, type and description into it as the user
	 * edits.
	 */
	private TestGroupWizardFields fields = new TestGroupWizardFields();
	private NewTestGroupWizardPage1 page1;
	private NewTestGroupWizardPage2 page2;

	String group_name = "";
	String group_desc = "";
	String group_type = "";
	List<String> group_testcaseNames = new ArrayList<String>();

	/**
	 * Constructor.
	 */
	public NewTestGroupWizard() {
		page1 = new NewTestGroupWizardPage1(fields);
		page2 = new NewTestGroupWizardPage2(fields);
		
		setWindowTitle(WSIMUIMessages.NEW_TESTGROUP_WIZARD);
		// Needed because performFinish runs its work through the container with a progress
		// monitor.
		setNeedsProgressMonitor(true);
	}

	/*
	 * @see Wizard#addPages
	 */
	public void addPages() {
		addPage(page1);
		addPage(page2);
	}

	/*
	 * @see Wizard#performFinish
	 */
	public boolean performFinish() {
		testgroup.setName(fields.getName());
		testgroup.setDescription(fields.getDescription());
		testgroup.setType(fields.getType());
		testgroup.setTestCaseList(page2.getTestCaseList());

		 final CreateTestGroupMessageProvider msgProvider = new CreateTestGroupMessageProvider();
		

		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException {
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
			// The first true forks the runnable onto a separate thread; false makes the operation
			// non-cancelable.
			getContainer().run(true, false, runnableWithProgress);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			// The CoreException raised in doFinish arrives here unwrapped, so its status message
			// is what the dialog shows.
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), WSIMUIMessages.ERROR,
					realException.getMessage());
			return false;
		}

		// Reached only when the operation finished without an exception.
		SystemUtility.messagebox(testgroup.getName() + " " + WSIMUIMessages.CREATE_SUCCESS );

		return true;
	}

	private void doFinish(
			IProgressMonitor monitor, CreateTestGroupMessageProvider msgProvider) throws CoreException {
		// Two work units: one after a successful reply, and one at the end.
		monitor.beginTask(WSIMUIMessages.CREATING_TESTGROUP+ " "+ testgroup.getName(), 2);
		try {
			// A false result is turned into a CoreException that names the group.
			boolean returnedMsg = msgProvider.isMsgReturned(Message.TESTGROUP_CREATE,
					testgroup);
			if (returnedMsg) {
				monitor.setTaskName(WSIMUIMessages.REFRESH_PROJECT_VIEW);
				monitor.worked(1);

				// The refresh touches the UI, so it is posted asynchronously to the display thread
				// rather than run on this worker thread.
				getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						ProjectViewUtil.getSingleton().refreshProjectViewNoMonitor(
								true);
					}
				});
			} else {
				throwCoreException(WSIMUIMessages.CREATING_TESTGROUP + " " + testgroup.getName() + " " + WSIMUIMessages.FAILED);
			}
		} catch (CommunicationException e) {
			throwCoreException(e.getErrMsg());
		}
		// The second work unit; it is skipped when a CoreException was thrown above.
		monitor.worked(1);
	
	}

	private void throwCoreException(String message) throws CoreException {
		// The ERROR severity carries the message, and performFinish shows only that message to the
		// user.
		IStatus status = new Status(IStatus.ERROR,
				WSIMUIMessages.NEW_PROJECT_WIZARD, IStatus.OK, message, null);
		throw new CoreException(status);
	}

}
