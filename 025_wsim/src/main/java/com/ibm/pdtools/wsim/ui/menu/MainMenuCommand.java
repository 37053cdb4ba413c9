/*
 * Routes workbench menu commands to the creation wizards and the project editor by comparing the
 * executing command's id with six fixed ids. The test case, schedule, report and property commands
 * first require an active project from ActiveProjectManager. Without one, a message box is shown
 * and the handler returns early. Wizards open in a WizardDialog with no parent shell and a fixed
 * page size, and every path returns null.
 */
package com.ibm.pdtools.wsim.ui.menu;

import com.ibm.pdtools.wsim.controller.base.UIManager;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.ui.project.NewWSimProjectWizard;
import com.ibm.pdtools.wsim.ui.report.NewReportWizard;
import com.ibm.pdtools.wsim.ui.schedule.NewScheduleWizard;
import com.ibm.pdtools.wsim.ui.testcase.NewTestCaseWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Main Menu command handler
 */
public class MainMenuCommand extends AbstractHandler implements IHandler {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. 5655-I39: Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Execute definition of the command
	 * 
	 * @param event
	 *            The command ExecutionEvent object
	 */
	/*
	 * id="com.ibm.pdtools.wsim.menuNewProjectcomm" id=
	 * "com.ibm.pdtools.wsim.menuNewTCcomm" id=
	 * "com.ibm.pdtools.wsim.menuNewTGcomm" id=
	 * "com.ibm.pdtools.wsim.menuNewSchedulecomm" id=
	 * "com.ibm.pdtools.wsim.menuNewReportcomm" id=
	 * "com.ibm.pdtools.wsim.menuPropertycomm"
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The id is compared with each string in turn. The ids all differ, so at most one branch
		// does any work, and an unknown id falls through to return null.
		Command command = event.getCommand();
		// New Project
		if (command.getId().equals("com.ibm.pdtools.wsim.menuNewProjectcomm")) {
			NewWSimProjectWizard wiz = new NewWSimProjectWizard();
			// No parent shell is passed. A JFace Dialog blocks on open by default, so open()
			// returns only once the wizard is closed.
			WizardDialog dlgDialog = new WizardDialog(null, wiz);
			dlgDialog.setPageSize(630, 450); // Set width x length
			dlgDialog.open();
		}

		// New TC
		if (command.getId().equals("com.ibm.pdtools.wsim.menuNewTCcomm")) {
			// The test case, schedule, report and property branches share this guard. Without an
			// active project the user is told to select one and nothing else runs.
			if (!ActiveProjectManager.getSingleton().hasActiveProject()) {
				SystemUtility.messagebox("Select project you want this created for.");
				return null;
			}

			NewTestCaseWizard wiz = new NewTestCaseWizard();
			WizardDialog dlgDialog = new WizardDialog(null, wiz);
			dlgDialog.setPageSize(600, 400); // Set width x length
			dlgDialog.open();
		}
		// New TG
		if (command.getId().equals("com.ibm.pdtools.wsim.menuNewTGcomm")) {
			// Unlike the branches around it, this one makes no active-project check here and
			// leaves opening the test group wizard to UIManager.
			UIManager.getSingleton().openNewTestGroupWizerd();
		}
		// New Schedule
		if (command.getId().equals("com.ibm.pdtools.wsim.menuNewSchedulecomm")) {
			if (!ActiveProjectManager.getSingleton().hasActiveProject()) {
				SystemUtility.messagebox("Select project you want this created for.");
				return null;
			}

			NewScheduleWizard wiz = new NewScheduleWizard();
			WizardDialog dlgDialog = new WizardDialog(null, wiz);
			dlgDialog.setPageSize(600, 450); // Set width x length
			dlgDialog.open();

		}
		// New Report
		if (command.getId().equals("com.ibm.pdtools.wsim.menuNewReportcomm")) {
			if (!ActiveProjectManager.getSingleton().hasActiveProject()) {
				SystemUtility.messagebox("Select project you want this created for.");
				return null;
			}

			NewReportWizard wiz = new NewReportWizard();
			WizardDialog dlgDialog = new WizardDialog(null, wiz);
			dlgDialog.setPageSize(600, 400); // Set width x length
			dlgDialog.open();
		}

		// Project Property
		if (command.getId().equals("com.ibm.pdtools.wsim.menuPropertycomm")) {
			if (!ActiveProjectManager.getSingleton().hasActiveProject()) {
				SystemUtility.messagebox("Select project you want this created for.");
				return null;
			}
			// Reached only after hasActiveProject reported a project, so the editor is never
			// requested when none is active.
			Project p = ActiveProjectManager.getSingleton().getActiveProject();
			UIManager.getSingleton().openProjectEditor(p);
		}
		return null;
	}
}
