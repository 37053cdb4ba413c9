package com.ibm.pdtools.wsim.ui.project;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.CreateProjectMessageProvider;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * This wizard is for creating a new WSIM project.
 * 
 */
public class NewWSimProjectWizard extends Wizard {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft " + //$NON-NLS-1$
			"5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 " + //$NON-NLS-1$
			"Copyright Examplesoft Ltd. 2012 All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$

	/**
	 * One Project per wizard instance; performFinish overwrites its name from the shared fields
	 * each time Finish is pressed.
	 */
	Project project = new Project();

	/**
	 * This single instance is handed to both pages, so what a page writes into it is what
	 * performFinish reads. It must stay declared above the pages, because field initializers run
	 * in textual order.
	 */
	private ProjectWizardFields _fields = new ProjectWizardFields();

	private NewWSimProjectWizardPage1 _page1 = new NewWSimProjectWizardPage1(_fields);
	private NewWSimProjectWizardPage2 _page2 = new NewWSimProjectWizardPage2(_fields);
	
	private boolean debug = Platform.inDebugMode();
	
	/**
	 * Constructor for NewWSimProjectWizard.
	 */
	public NewWSimProjectWizard() {
		super();
		
		setWindowTitle(WSIMUIMessages.NEW_PROJECT_WIZARD);
		// Without this, getContainer().run has no progress part to report into.
		setNeedsProgressMonitor(true);
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		addPage(_page1);
		addPage(_page2);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. We
	 * will create an operation and run it using wizard as execution context.
	 */
	public boolean performFinish() {
		project.setName(_fields.getName());
		// A null description leaves the project's own description as it was.
		if(_fields.getDescription() != null)
			project.setDescription(_fields.getDescription());
		
		final CreateProjectMessageProvider msgProvider = new CreateProjectMessageProvider();

		// run may only throw InvocationTargetException or InterruptedException, so the
		// CoreException is wrapped here and unwrapped at the catch below.
		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(monitor, msgProvider);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				} finally {
					// In finally, so the progress bar is closed on failure too.
					monitor.done();
				}
			}
		};
		try {
			// fork = true runs doFinish on a worker thread; cancelable = false gives the user no
			// cancel button.
			getContainer().run(true, false, runnableWithProgress);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			// For failures from doFinish this is the message of the status built in
			// throwCoreException. Returning false keeps the wizard open.
			MessageDialog.openError(getShell(), WSIMUIMessages.ERROR, realException.getMessage());
			return false;
		}
		SystemUtility.messagebox((project.getName() + " " + WSIMUIMessages.CREATE_SUCCESS)); //$NON-NLS-1$
		return true;
	}

	/**
	 * The worker method. It requests the creation of the project, updates the
	 * active project file and refreshes the project view.
	 */
	private void doFinish(IProgressMonitor monitor, CreateProjectMessageProvider msgProvider) throws CoreException {
		// Two units of work: one after the active project file is updated, one at the end.
		monitor.beginTask(WSIMUIMessages.CREATING_PROJECT + " " + project.getName(), 2); //$NON-NLS-1$
		
		if(debug) LogManager.getSingleton().debugMessage("Create project doFinish: " + project.getName()); //$NON-NLS-1$
		
		try {
			//request the creation of the project
			if(msgProvider.isMsgReturned(Message.WSIM_CREATE, project)){
				
				//update the active project file after the request succeeds
				monitor.setTaskName(WSIMUIMessages.UPDATE_ACTIVE_PROJECT_FILE);
				if(debug) LogManager.getSingleton().debugMessage("Create project doFinish: project saved to config file."); //$NON-NLS-1$
				if(ActiveProjectManager.getSingleton().updateCurrentProjectFile(project)){
					//The UI updates must run in the UI thread
					monitor.setTaskName(WSIMUIMessages.REFRESH_PROJECT_VIEW);
					monitor.worked(1);
					if(debug) LogManager.getSingleton().debugMessage("Create project doFinish: refreshing project view."); //$NON-NLS-1$
					// asyncExec does not wait, so the view refresh may run after performFinish has
					// already shown its success box.
					getShell().getDisplay().asyncExec(new Runnable() {
						public void run() {
							ProjectViewUtil.getSingleton().refreshProjectViewNoMonitor(true);
							if(debug) LogManager.getSingleton().debugMessage("Create project doFinish: project view refreshed."); //$NON-NLS-1$
						}
					});
				}
				else {
					throwCoreException(WSIMUIMessages.UPDATE_ACTIVE_PROJECT_FILE 
							+ " " + WSIMUIMessages.FAILED); //$NON-NLS-1$
				}
			} 
				
			else {
				throwCoreException(WSIMUIMessages.CREATING_PROJECT + " " + project.getName() //$NON-NLS-1$
						+ " " + WSIMUIMessages.FAILED); //$NON-NLS-1$
			}
		} catch (CommunicationException e) {
			// Converted so the runnable only has to wrap CoreException.
			throwCoreException(e.getErrMsg());
		} 
		monitor.worked(1);
	}

	private void throwCoreException(String message) throws CoreException {
		// The wizard title is passed as the plug-in id, and the status code is IStatus.OK.
		IStatus status = new Status(IStatus.ERROR, WSIMUIMessages.NEW_PROJECT_WIZARD, IStatus.OK, message, null);
		throw new CoreException(status);
	}	
}
