/*
 * Serves as the one entry point for workbench UI actions: it keeps the registered project view and
 * refreshes its tree, opens and closes editors for projects, test groups, test cycles, schedules
 * and test cases, and launches the creation wizards. registerProjectView must run before
 * refreshProjectView, removeAllTree or refreshProjectView(Project), because those use the stored
 * view without a null check. Editors open on the active page of the active workbench window. A
 * project editor gets a file input found from the project name, while other objects are wrapped in
 * EditorInput. Most wizards first ask ActiveProjectManager for an active project, and show a
 * message and return if there is none.
 */
package com.ibm.pdtools.wsim.controller.base;

import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.ui.project.NewWSimProjectWizard;
import com.ibm.pdtools.wsim.ui.report.NewReportWizard;
import com.ibm.pdtools.wsim.ui.schedule.NewScheduleWizard;
import com.ibm.pdtools.wsim.ui.schedule.ScheduleExecuteWizard;
import com.ibm.pdtools.wsim.ui.schedule.ScheduleTestCasesWizard;
import com.ibm.pdtools.wsim.ui.testcase.NewTestCaseWizard;
import com.ibm.pdtools.wsim.ui.testcycle.NewTestCycleWizard;
import com.ibm.pdtools.wsim.ui.testgroup.NewTestGroupWizard;
import com.ibm.pdtools.wsim.ui.view.ProjectView;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.FileEditorInput;

public enum UIManager
{

	/**
	 * The only constant, so every caller of getSingleton or INSTANCE shares the same project view
	 * reference.
	 */
	INSTANCE;

	public final static String COPY_RIGHT = " Licensed Materials - Property of Acme " + //$NON-NLS-1$
			"5655-I39: Acme Workload Simulator for z/OS and OS/390 "				+ //$NON-NLS-1$
			"Copyright Acme Ltd. 2012 " 										+ //$NON-NLS-1$
			"All Rights Reserved. US Government Users "							+ //$NON-NLS-1$
			"Restricted Rights - Use, duplication or disclosure "				+ //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	// Get singleton.
	public static UIManager getSingleton()
	{
		return INSTANCE;
	}

	/**
	 * Holds null until registerProjectView is called; registering again replaces the earlier view.
	 */
	private ProjectView _projectView = null;

	public ProjectView getProjectView()
	{
		return _projectView;
	}

	public ReturnValue activeProject(Project project)
	{

		return ReturnValue.OK;
	}

	/**
	 * 
	 * @param projectView
	 */
	public void registerProjectView(ProjectView projectView)
	{

		_projectView = projectView;
	}
	
	/**
	 * Makes the viewer re-read its content provider for the whole tree, keeping the current input.
	 */
	public void refreshProjectView()
	{
		_projectView.getTreeViewer().refresh();
	}
	/**
	 * Clears the tree widget's items directly, without changing the viewer's input.
	 */
	public void removeAllTree()
	{
		_projectView.getTreeViewer().getTree().removeAll();
	}

	public void refreshProjectView(final Project project)
	{
		// Forked by the dialog below, so this run method executes off the UI thread and must not
		// touch widgets itself.
		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress()
		{

			@Override
			public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException
			{

				// Declares 10 units of work but reports only 1; the later done() call completes
				// the bar anyway.
				monitor.beginTask(WSIMUIMessages.REFRESHING_PROJECT + " "	 //$NON-NLS-1$
					+ project.getName(), 10);

				// Tree work is posted to the UI thread because SWT widgets may only be used there.
				// asyncExec returns at once, so the progress steps below may finish before this
				// runs.
				Display.getDefault().asyncExec(new Runnable()
				{

					@Override
					public void run()
					{
						// Refreshes the tree only when the project file update returns true; on
						// false the view stays as it was.
						if(ActiveProjectManager.getSingleton()
							.updateCurrentProjectFile(project))
						{
							_projectView.getTreeViewer().refresh();
						}

					}

				});

				monitor.worked(1);
				// Holds the background thread for 500 ms, so the dialog stays open at least that
				// long. An interrupt here ends up in the InterruptedException handler below.
				Thread.sleep(500);

				monitor.subTask(
					project.getName() + " " + WSIMUIMessages.ACTIVATE_PROJ_PROGRESS_SUC); //$NON-NLS-1$

				monitor.done();

			}
		};

		ProgressMonitorDialog dialog = new ProgressMonitorDialog(
			this._projectView.getShell());

		try
		{
			// The first true forks a worker thread and the second makes the dialog cancelable.
			// Exceptions from run arrive wrapped in InvocationTargetException, and cancellation
			// arrives as InterruptedException.
			dialog.run(true, true, runnableWithProgress);
		}
		catch(InvocationTargetException ei)
		{
			MessageDialog.openError(this._projectView.getShell(),
				WSIMUIMessages.ERROR, ei.getMessage());
		}
		catch(InterruptedException eu)
		{
			MessageDialog.openError(this._projectView.getShell(),
				WSIMUIMessages.CANCEL, eu.getMessage());
		}
	}

	/**
	 * open new project wizard.
	 */
	public void openNewProjectWizard()
	{
		NewWSimProjectWizard wiz = new NewWSimProjectWizard();

		// A null parent shell leaves the dialog without an owning window. The page size must be
		// set before open to take effect.
		WizardDialog dlgDialog = new WizardDialog(null, wiz);

		dlgDialog.setPageSize(630, 450);

		dlgDialog.open();

	}

	public void openProjectEditor(Project p)
	{

		IWorkbenchPage page = PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow()
			.getActivePage();
		try
		{
			// The file is resolved from the project name alone, and true activates the editor once
			// it opens.
			page.openEditor(
				new FileEditorInput(SystemUtility.getIFile(p.getName())),
				"com.ibm.pdtools.wsim.projecteditor", true); //$NON-NLS-1$

		}
		catch(PartInitException e1)
		{
			// The failure is logged and printed but not rethrown, so the caller cannot tell
			// whether the editor opened.
			LogManager.error(e1.getMessage());
			e1.printStackTrace();
		}
	}
	
	public void openTestGroupEditor(TestGroup testGroup)
	{

		final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
		try
		{
			// Wraps the group in the generic EditorInput, and the editor id picks which editor the
			// workbench creates for it.
			page.openEditor(new EditorInput<TestGroup>(testGroup),
					"com.ibm.pdtools.wsim.TestGroupEditor", true); //$NON-NLS-1$
		}
		catch(PartInitException e1)
		{
			e1.printStackTrace();
		}
	}

	public void openScheduleEditor(Schedule schedule)
	{

		final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
		try
		{
			page.openEditor(new EditorInput<Schedule>(schedule),
					"com.ibm.pdtools.wsim.ScheduleEditor", true); //$NON-NLS-1$
		}
		catch(PartInitException e1)
		{
			e1.printStackTrace();
		}
	}

	public void openTestCycleEditor(TestCycle testCycle)
	{

		final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
		try
		{
			page.openEditor(new EditorInput<TestCycle>(testCycle),
					"com.ibm.pdtools.wsim.TestCycleEditor", true); //$NON-NLS-1$
		}
		catch(PartInitException e1)
		{
			e1.printStackTrace();
		}
	}
	public void closeAllEditors()
	{
		// Visits every page of every workbench window, not only the active one.
		for(IWorkbenchWindow iWorkbenchWindow : PlatformUI.getWorkbench()
				.getWorkbenchWindows())
		{
			for(IWorkbenchPage iWorkbenchPage : iWorkbenchWindow.getPages())
			{
				// Passing false closes editors without asking to save, so unsaved changes are
				// lost.
				iWorkbenchPage.closeAllEditors(false);
			}
		}
	}
	
	  /**
	   * Matches editors by title against the object name, ignoring case. For example, an object
	   * named "Login" closes editors titled "login" and "LOGIN" alike.
	   */
	  public void closeEditor(BaseObject obj)
	  {
	    IWorkbenchPage activePage = PlatformUI.getWorkbench()
	      .getActiveWorkbenchWindow().getActivePage();
	    if (activePage != null)
	    {
	      IEditorReference[] ref = activePage.getEditorReferences();
	      if (ref.length > 0)
	      {
	        for (IEditorReference iEditorReference : ref)
	        {
	          // Passing true restores an editor that has not been created yet, so the title check
	          // can run on it.
	          IEditorPart editorPart = iEditorReference.getEditor(true);
	          if (editorPart.getTitle().equalsIgnoreCase(obj.getName()))
	          {
	            // Passing true lets the workbench prompt to save before this match closes.
	            activePage.closeEditor(editorPart, true);
	          }
	        }
	      }
	    }
	  }
	  
	/**
	 * Does nothing when there is no active workbench window.
	 */
	public void closeProjectEditor(Project p)
	{
		if(PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null)
		{
			IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow()
				.getActivePage();
			IEditorReference[] ref = page.getEditorReferences();
			for(IEditorReference iEditorReference : ref)
			{
				IEditorInput in = iEditorReference.getEditor(true)
					.getEditorInput();
				if(in instanceof FileEditorInput)
				{
					FileEditorInput filein = (FileEditorInput) in;
					String shortpath = filein.getFile().getName();
					// Unlike closeEditor, this comparison is case sensitive and checks only the
					// file name of file-based inputs.
					if(shortpath.equals(p.getName()))
					{
						if(iEditorReference.getEditor(true) instanceof FormEditor)
						{
							FormEditor form = (FormEditor) iEditorReference.getEditor(true);
							// Only form editors are closed, and they close without saving; other
							// editor types on the same file stay open.
							form.close(false);
						}
					}

				}

			}
		}
	}

	public void openScriptEditor(TestCase c)
	{

		final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
		try
		{
			page.openEditor(new EditorInput<TestCase>(c),
					"com.ibm.pdtools.wsim.testcaseeditor", true); //$NON-NLS-1$
		}
		catch(PartInitException e1)
		{
			e1.printStackTrace();
		}

	}

	/**
	 * Returns after a message box when no project is active, because the new test case needs a
	 * project to belong to.
	 */
	public void openNewTestcaseWizard()
	{
		if(!ActiveProjectManager.getSingleton().hasActiveProject())
		{
			SystemUtility
				.messagebox("Select project you want this created for."); //$NON-NLS-1$
			return;
		}
		NewTestCaseWizard wiz = new NewTestCaseWizard();

		WizardDialog dlgDialog = new WizardDialog(null, wiz);

		// The page size is set before open, as in the other wizard launchers; only the width and
		// height differ between them.
		dlgDialog.setPageSize(600, 400);

		dlgDialog.open();
	}

	public void openNewTestGroupWizerd()
	{
		if(!ActiveProjectManager.getSingleton().hasActiveProject())
		{
			SystemUtility
				.messagebox("Select project you want this created for."); //$NON-NLS-1$
			return;
		}
		NewTestGroupWizard wiz = new NewTestGroupWizard();

		WizardDialog dlgDialog = new WizardDialog(null, wiz);

		dlgDialog.setPageSize(600, 300);

		dlgDialog.open();
	}

	public void openNewTestCycleWizerd()
	{
		if(!ActiveProjectManager.getSingleton().hasActiveProject())
		{
			SystemUtility
				.messagebox("Select project you want this created for."); //$NON-NLS-1$
			return;
		}
		NewTestCycleWizard wiz = new NewTestCycleWizard();

		WizardDialog dlgDialog = new WizardDialog(null, wiz);

		dlgDialog.setPageSize(800, 450);

		dlgDialog.open();
	}

	public void openNewScheduleWizard()
	{
		if(!ActiveProjectManager.getSingleton().hasActiveProject())
		{
			SystemUtility
				.messagebox("Select project you want this created for."); //$NON-NLS-1$
			return;
		}
		NewScheduleWizard wiz = new NewScheduleWizard();

		WizardDialog dlgDialog = new WizardDialog(null, wiz);

		dlgDialog.setPageSize(800, 450);

		dlgDialog.open();
	}

	public void openScheduleTestCaseWizard()
	{

		if(!ActiveProjectManager.getSingleton().hasActiveProject())
		{
			SystemUtility
				.messagebox("Select project you want this created for."); //$NON-NLS-1$
			return;
		}
		ScheduleTestCasesWizard wiz = new ScheduleTestCasesWizard();

		WizardDialog dlgDialog = new WizardDialog(null, wiz);

		dlgDialog.setPageSize(600, 450);

		dlgDialog.open();
	}

	/**
	 * Unlike the other wizard launchers, this one opens without checking for an active project.
	 */
	public void openScheduleExecuteWizard()
	{
		ScheduleExecuteWizard wiz = new ScheduleExecuteWizard();

		WizardDialog dlgDialog = new WizardDialog(null, wiz);

		dlgDialog.setPageSize(600, 400);

		dlgDialog.open();
	}

	public void openNewReportWizard()
	{
		if(!ActiveProjectManager.getSingleton().hasActiveProject())
		{
			SystemUtility
				.messagebox("Select project you want this created for."); //$NON-NLS-1$
			return;
		}
		NewReportWizard wiz = new NewReportWizard();

		WizardDialog dlgDialog = new WizardDialog(null, wiz);

		dlgDialog.setPageSize(600, 400);

		dlgDialog.open();
	}
}
