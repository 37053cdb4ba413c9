/*
 * A modal dialog with a title area that lists the test cases belonging to one schedule in a
 * two-column tree of names and descriptions. The schedule is passed in at construction.
 * createDialogArea builds the widgets and then fills the tree by asking the schedule manager
 * singleton for that schedule's test cases. A WorkbenchException is only printed, and a
 * CommunicationException is shown in a message box; either way the tree is left empty.
 */
package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.WorkbenchException;

public class SelectTestCaseDialog extends TitleAreaDialog {
	public final static String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 Copyright Examplesoft 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	private Tree testCaseTree;
	/**
	 * The schedule is set once by the constructor and is read both for the header text and for the
	 * lookup, so it must not be null.
	 */
	private Schedule _schedule;

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 */
	public SelectTestCaseDialog(Shell parentShell, Schedule schedule) {
		super(parentShell);
		_schedule = schedule;
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		setTitle(WSIMUIMessages.SCHEDULE_TESTCASES_TITLE);;
		// The schedule's name is appended after a space, so each dialog's message names the
		// schedule whose cases it lists.
		setMessage(WSIMUIMessages.TESTCASE_FOR_SCHEDULE + " " + _schedule.getName());

		Composite composite = (Composite) super.createDialogArea(parent);

		Group grpNewTestcase = new Group(composite, SWT.NONE);
		// The group has three columns but holds a single child, so that child fills the first cell
		// and spreads out through its grab flags.
		GridLayout gl_grpNewTestcase = new GridLayout(3, false);
		gl_grpNewTestcase.verticalSpacing = 10;
		gl_grpNewTestcase.horizontalSpacing = 10;
		grpNewTestcase.setLayout(gl_grpNewTestcase);
		grpNewTestcase.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpNewTestcase.setText(WSIMUIMessages.TESTCASES);

		// composite for testcase
		Composite grpComposite = new Composite(grpNewTestcase, SWT.NONE);
		grpComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpComposite.setLayout(new GridLayout(2, false));

		// SINGLE allows at most one selected row, and FULL_SELECTION highlights the whole row
		// instead of only the first cell.
		testCaseTree = new Tree(grpComposite, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		testCaseTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		testCaseTree.setHeaderVisible(true);

		// The order in which the columns are created fixes their indexes: name is 0 and
		// description is 1, which are the indexes initTestCaseList writes to.
		TreeColumn clmnName = new TreeColumn(testCaseTree, SWT.CENTER);
		TreeColumn clmnDesc = new TreeColumn(testCaseTree, SWT.WRAP | SWT.LEFT);

		clmnName.setText(WSIMUIMessages.NAME_NOCOLON);
		clmnDesc.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);
		
		clmnName.setWidth(100);
		clmnDesc.setWidth(400);

		// The tree and its columns must already exist here, because initTestCaseList adds items to
		// them.
		initTestCaseList();
		return composite;
	}
	
	@Override
	protected void setShellStyle(int newShellStyle) {
		// RESIZE and MAX are added to whatever style the caller asks for, so the dialog can always
		// be resized and maximised.
		super.setShellStyle(newShellStyle | SWT.RESIZE | SWT.MAX);
	}



	private void initTestCaseList() {
		try {
			List<TestCase> testCases = ScheduleManager.getSingleton().getTestCaseListBySchedule(_schedule);
			// Clearing first means a repeated call rebuilds the list instead of appending
			// duplicate rows.
			testCaseTree.removeAll();
			// A null or empty result leaves the tree with no rows.
			if (testCases != null && testCases.size() > 0) {
				for (TestCase testcase : testCases) {
					TreeItem item = new TreeItem(testCaseTree, SWT.NONE);
					item.setText(0, testcase.getName());
					item.setText(1, testcase.getDescription());
				}
			}
		} catch (WorkbenchException e) {
			// Only the stack trace is printed here, so the user sees an empty list with no
			// message.
			e.printStackTrace();
		} catch (CommunicationException e) {
			// The exception's own error text is shown to the user in a message box.
			SystemUtility.messagebox(e.getErrMsg());
		}
	}

}
