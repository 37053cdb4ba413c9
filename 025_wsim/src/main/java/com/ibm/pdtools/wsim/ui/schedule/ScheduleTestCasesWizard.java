/*
 * Reuses ScheduleExecuteWizard.SchedulePage through an anonymous subclass. createDetails adds a
 * list spanning both grid columns, and each combo selection refills it with that schedule's test
 * cases from ScheduleManager. Finish only closes the wizard.
 */
package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.WorkbenchException;

/**
 * Shows the test cases of a schedule of the active project, as the host lists them (request
 * 132).
 */
public class ScheduleTestCasesWizard extends Wizard {

	public ScheduleTestCasesWizard() {
		setWindowTitle(WSIMUIMessages.SCHEDULE_TESTCASE_WIZARD);
	}

	@Override
	public void addPages() {
		addPage(new ScheduleExecuteWizard.SchedulePage(WSIMUIMessages.SCHEDULE_TESTCASES_TITLE,
				WSIMUIMessages.SCHEDULE_TESTCASE_WIZARD_PAGE1_INS) {

			// An SWT List, as imported, not java.util.List.
			private List testCaseList;

			@Override
			protected void createDetails(Composite composite) {
				testCaseList = new List(composite, SWT.BORDER | SWT.V_SCROLL);
				testCaseList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
			}

			@Override
			protected void scheduleSelected(Schedule schedule) {
				// Cleared first, so a new selection never shows the previous schedule's cases,
				// even when the fetch fails.
				testCaseList.removeAll();
				try {
					for (TestCase testCase : ScheduleManager.getSingleton().getTestCaseListBySchedule(schedule)) {
						// Each row is the name, two spaces and the description, with a null
						// description adding nothing; TC1 with no description shows "TC1  ".
						testCaseList.add(testCase.getName() + "  " //$NON-NLS-1$
								+ (testCase.getDescription() == null ? "" : testCase.getDescription())); //$NON-NLS-1$
					}
				} catch (WorkbenchException e) {
					SystemUtility.alert(e.getMessage());
				} catch (CommunicationException e) {
					SystemUtility.alert(e.getErrMsg());
				}
			}
		});
	}

	@Override
	public boolean performFinish() {
		return true;
	}
}
