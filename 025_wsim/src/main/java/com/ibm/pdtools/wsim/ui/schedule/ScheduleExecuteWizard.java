/*
 * A one-page wizard. SchedulePage fills a read-only combo with the active project's schedules when
 * its control is built, and the page becomes complete only when the user picks one. performFinish
 * then hands that schedule to DisplayLogContentDialog with the action "EXECUTE". The page's
 * createDetails and scheduleSelected hooks do nothing here; a subclass overrides them to add
 * controls and react to a selection.
 */
package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.controller.base.DisplayLogContentDialog;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.WorkbenchException;

/**
 * Executes a schedule of the active project on the host (request 134) and shows the execution
 * report.
 */
public class ScheduleExecuteWizard extends Wizard {

	/**
	 * Set in addPages; performFinish reads the selection through it, so addPages must run first.
	 */
	private SchedulePage page;

	public ScheduleExecuteWizard() {
		setWindowTitle(WSIMUIMessages.SCHEDULE_EXE_WIZARD);
	}

	@Override
	public void addPages() {
		page = new SchedulePage(WSIMUIMessages.SCHEDULE_EXECUTE_TITLE, WSIMUIMessages.SCHEDULE_EXE_WIZARD_PAGE1_INS);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		// the dialog sends the execute request and shows the report
		new DisplayLogContentDialog(getShell(), page.getSchedule(), "EXECUTE").open(); //$NON-NLS-1$
		// Returns true whatever happens in the dialog, so the wizard closes.
		return true;
	}

	/**
	 * Picks one schedule of the active project from the host's list (request 128).
	 */
	static class SchedulePage extends WizardPage {

		/**
		 * Starts empty, so if the fetch fails the combo has no entries and the page never
		 * completes.
		 */
		private List<Schedule> schedules = new ArrayList<Schedule>();
		private Combo combo;

		SchedulePage(String title, String description) {
			super("schedulePage"); //$NON-NLS-1$
			setTitle(title);
			setDescription(description);
			// Finish stays disabled until the combo's selection listener marks the page complete.
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			new Label(composite, SWT.NONE).setText(WSIMUIMessages.SCHEDULE);
			combo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			try {
				schedules = ScheduleManager.getSingleton()
						.getScheduleListByProject(ActiveProjectManager.getSingleton().getActiveProject());
			} catch (WorkbenchException e) {
				SystemUtility.alert(e.getMessage());
			} catch (CommunicationException e) {
				SystemUtility.alert(e.getErrMsg());
			}
			// Items are added in list order, so combo index i is schedules.get(i); getSchedule
			// depends on that match.
			for (Schedule schedule : schedules) {
				combo.add(schedule.getName());
			}
			combo.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The hook runs before the page is marked complete.
					scheduleSelected(getSchedule());
					setPageComplete(true);
				}
			});
			// Called after the combo is created, so a subclass's controls land below it in the
			// two-column grid.
			createDetails(composite);
			setControl(composite);
		}

		/** Room below the combo for what a wizard shows of the selected schedule. */
		protected void createDetails(Composite composite) {
		}

		protected void scheduleSelected(Schedule schedule) {
		}

		Schedule getSchedule() {
			// Selection index -1 means nothing is picked, and null is returned.
			return combo.getSelectionIndex() < 0 ? null : schedules.get(combo.getSelectionIndex());
		}
	}
}
