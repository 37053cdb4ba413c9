/*
 * Creates a schedule through a three-page wizard whose pages all share one ScheduleWizardFields
 * object. On Finish the collected name, description, type and timing values, plus the resource
 * tree from the second page, are copied into the schedule. doFinish then runs on a worker thread
 * under the dialog's progress monitor. doFinish asks the server to create the schedule, and only
 * if that succeeds is the schedule added to the schedule manager, saved and the project view
 * refreshed. Otherwise the failure message is shown in an error dialog and the wizard stays open.
 */
package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.main.Global;
import com.ibm.pdtools.wsim.controller.schedule.CreateScheduleMessageProvider;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

public class NewScheduleWizard extends Wizard {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft " //$NON-NLS-1$
			+ "5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
			+ "Copyright Examplesoft Corp. 2012 All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$	
	/**
	 * There is one instance per wizard; a Finish that fails leaves it in place, and the next
	 * Finish overwrites its values.
	 */
	private Schedule schedule = new Schedule();		
	/**
	 * Passed to every page, so they all write into the same object that performFinish reads.
	 */
	private ScheduleWizardFields fields = new ScheduleWizardFields();
	
	NewScheduleWizardPage1 _page1 = new NewScheduleWizardPage1(fields);
	NewScheduleWizardPage2 _page2 = new NewScheduleWizardPage2(fields);
	NewScheduleWizardPage3 _page3 = new NewScheduleWizardPage3(fields);
	/**
	 * Create the wizard.
	 */
	public NewScheduleWizard() {		
		this.setWindowTitle(WSIMUIMessages.NEW_SCHEDULE_WIZARD);
		setNeedsProgressMonitor(true);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 * We will create an operation and run it using wizard as execution context.
	 */
	public boolean performFinish() {	
		
		schedule.setName(fields.getName());
		schedule.setDescription(fields.getDescription());
		schedule.setType(fields.getType());

		schedule.setMeanSec(fields.getMeanSec());
		schedule.setMedianSec(fields.getMedianSec());
		schedule.setModeSec(fields.getModeSec());
		schedule.setHighSec(fields.getHighSec());

		schedule.setPerc90(fields.getPerc90());
		schedule.setPerc95(fields.getPerc95());
		schedule.setPerc80(fields.getPerc80());
		schedule.setPerc70(fields.getPerc70());		
		
		// The resource tree is read directly from page two rather than from the shared fields.
		schedule.setResourceTree(_page2.getResourceTree());		
		
		// Declared final because the anonymous runnable below captures it.
		final CreateScheduleMessageProvider msgProvider = new CreateScheduleMessageProvider();
		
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
			// Forked (first argument true), so doFinish runs off the UI thread, and not cancelable
			// (second argument false). A CoreException from doFinish arrives here wrapped in an
			// InvocationTargetException.
			getContainer().run(true, false, runnableWithProgress);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			// Unwraps to the CoreException built by throwCoreException, whose message is what the
			// user sees; returning false keeps the wizard open for another try.
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), WSIMUIMessages.ERROR, realException.getMessage());
			return false;
		}		
		return true;
	}

	/**
	 * Add pages to wizard.
	 */
	public void addPages() {	
		addPage(_page1);
		addPage(_page2);
		addPage(_page3);
	}
	
	private void doFinish(IProgressMonitor monitor, CreateScheduleMessageProvider msgProvider) throws CoreException	{					
		// Two units of work: one after the schedule is stored and one at the end. The failure
		// branch reaches neither, because the exception leaves first.
		monitor.beginTask(WSIMUIMessages.CREATE_SCHEDULE + " " + schedule.getName(), 2); //$NON-NLS-1$		
		/*
		 * ask the server to create the schedule
		 */		
		if (msgProvider.isServerActionDone(Message.SCHEDULE_CREATE, schedule)) {						
			// Only a schedule the server has accepted is added locally and saved.
			ScheduleManager.getSingleton().addManagedObject(schedule);
			Global.getSingleton().saveAll();
			monitor.setTaskName(WSIMUIMessages.REFRESH_PROJECT_VIEW); 
			monitor.worked(1);
			// doFinish runs on a worker thread, so the view refresh is posted to the display
			// thread with asyncExec and may run after the dialog has closed.
			getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					ProjectViewUtil.getSingleton().refreshProjectViewNoMonitor(true); 
				}
			});
		} else {
			throwCoreException(WSIMUIMessages.CREATE_SCHEDULE + " " + WSIMUIMessages.FAILED); //$NON-NLS-1$
		}		
		monitor.worked(1);
	}

	private void throwCoreException(String message) throws CoreException {		
		// Uses the wizard title message as the plugin id and 0 as the code; only the message
		// reaches the error dialog.
		IStatus status = new Status(IStatus.ERROR, WSIMUIMessages.NEW_SCHEDULE_WIZARD, 0, message, null);
		throw new CoreException(status);
	}		
}
