/*
 * Shows a read-only form page for one test cycle. It has an information section with the cycle's
 * name, type and description, and a tree listing the test flows that the test cycle manager
 * returns for that cycle. createFormContent builds the widgets top to bottom and then calls
 * initTestFlowList, which fills testFlowTree. The tree field is assigned only in
 * createFormContent, so the list can be loaded only after the form content exists. When no test
 * cycle was supplied, the page is left blank. A failure while fetching the flows is shown in an
 * alert, and the tree keeps whatever rows it already had.
 */
package com.ibm.pdtools.wsim.ui.testcycle;

import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycleManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class TestCycleEditorPage1 extends FormPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The cycle whose values fill the page. It may be null, in which case createFormContent
	 * returns before drawing anything.
	 */
	private TestCycle _testCycle;

	/**
	 * Assigned in createFormContent and refilled by initTestFlowList; it is null until the form
	 * content has been built.
	 */
	private Tree testFlowTree;

	/**
	 * Creates the page without an owning editor; unlike the other constructor, it does not mark
	 * the page active.
	 */
	public TestCycleEditorPage1(String id, String title, TestCycle testCycle) {
		super(id, title);
		_testCycle = testCycle;
	}

	/**
	 * Constructor.
	 * 
	 * @param editor
	 *            Editor
	 * @param testCycle
	 *            TestCycle
	 */
	public TestCycleEditorPage1(FormEditor editor, String id, String title,
			TestCycle testCycle) {
		super(editor, id, title);
		// Flags the page active as soon as it is constructed with its editor.
		setActive(true);

		_testCycle = testCycle;
	}

	/**
	 * Create form content.
	 * 
	 * @param managedForm
	 *            - Managed form
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		// With no cycle, every getter call below would fail, so nothing is drawn, not even the
		// heading or icon.
		if (_testCycle == null) {
			return;
		}

		// The icon is looked up by key in the plugin's image registry; an unknown key yields null,
		// and the heading then has no image.
		managedForm.getForm().setImage(
				Activator.getDefault().getImageRegistry()
						.get("ICON.TESTCYCLE"));

		// Scrolled Form
		managedForm.getForm().setShowFocusedControl(true);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText(WSIMUIMessages.TESTCYCLE_OVERVIEW);
		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);

		// Overview Section
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

		// Holds both sections stacked in one column; it grows vertically but not horizontally.
		final Composite composite = new Composite(
				managedForm.getForm().getBody(), SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true,
				1, 1));
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));

		final Section sctnGeneralInformation = managedForm.getToolkit()
				.createSection(composite, Section.TITLE_BAR);
		sctnGeneralInformation.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(sctnGeneralInformation);
		sctnGeneralInformation.setText(WSIMUIMessages.TESTCYCLE_INFO);
		sctnGeneralInformation.setExpanded(true);

		Composite overviewComp = managedForm.getToolkit().createComposite(
				sctnGeneralInformation, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(overviewComp);
		// setClient makes overviewComp the section's content; without it the section would show
		// only its title bar.
		sctnGeneralInformation.setClient(overviewComp);
		// Two columns place each label beside its text field, one row per property.
		overviewComp.setLayout(new GridLayout(2, false));

		Label lblName = new Label(overviewComp, SWT.NONE);
		managedForm.getToolkit().adapt(lblName, true, true);
		lblName.setText(WSIMUIMessages.NAME);

		// Read-only and not editable, but left enabled so the value can still be selected and
		// copied.
		Text nameTxt = new Text(overviewComp, SWT.BORDER | SWT.READ_ONLY);
		GridData nameTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		// Fixed 500-pixel width hint, shared by all three text fields so they line up.
		nameTxtGrid.widthHint = 500;
		nameTxt.setLayoutData(nameTxtGrid);
		nameTxt.setEditable(false);
		nameTxt.setEnabled(true);
		managedForm.getToolkit().adapt(nameTxt, true, true);
		// The name is written without a check; type and description below are set only when
		// non-null, so a missing value leaves its field blank.
		nameTxt.setText(_testCycle.getName());

		Label lblType = new Label(overviewComp, SWT.NONE);
		managedForm.getToolkit().adapt(lblType, true, true);
		lblType.setText(WSIMUIMessages.TYPE);

		Text typeTxt = new Text(overviewComp, SWT.BORDER | SWT.READ_ONLY);
		GridData typeTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		typeTxtGrid.widthHint = 500;
		typeTxt.setLayoutData(typeTxtGrid);
		managedForm.getToolkit().adapt(typeTxt, true, true);
		// Text.setText rejects null, hence the guard.
		if(_testCycle.getType()!=null){
			typeTxt.setText(_testCycle.getType());
		}

		Label lblDescription = new Label(overviewComp, SWT.NONE);
		managedForm.getToolkit().adapt(lblDescription, true, true);
		lblDescription.setText(WSIMUIMessages.DESCRIPTION);

		// WRAP lets a long description break within the fixed width instead of scrolling sideways.
		Text descTxt = new Text(overviewComp, SWT.BORDER | SWT.READ_ONLY
				| SWT.WRAP);
		GridData descTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		descTxtGrid.widthHint = 500;
		descTxt.setLayoutData(descTxtGrid);
		managedForm.getToolkit().adapt(descTxt, true, true);
		if(_testCycle.getDescription()!=null){
			descTxt.setText(_testCycle.getDescription());
		}

		// Test Flow Section

		final Section sctnConfiguration = managedForm.getToolkit()
				.createSection(composite, Section.TITLE_BAR);
		GridData gd_sctnConfiguration = new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1);
		sctnConfiguration.setLayoutData(gd_sctnConfiguration);
		managedForm.getToolkit().paintBordersFor(sctnConfiguration);
		sctnConfiguration.setText(WSIMUIMessages.TESTFLOW_LIST);
		sctnConfiguration.setExpanded(true);

		Composite resourceComp = managedForm.getToolkit().createComposite(
				sctnConfiguration, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(resourceComp);
		sctnConfiguration.setClient(resourceComp);
		resourceComp.setLayout(new GridLayout(2, false));

		// FULL_SELECTION highlights the whole row across all three columns when a flow is clicked.
		testFlowTree = new Tree(resourceComp, SWT.FULL_SELECTION | SWT.BORDER);
		GridData testFlowTreeGrid = new GridData(SWT.FILL, SWT.FILL, false,
				true, 1, 1);
		// At least 400 pixels tall, and spanning both columns of resourceComp so the tree takes
		// the full section width.
		testFlowTreeGrid.minimumHeight = 400;
		testFlowTreeGrid.horizontalSpan = 2;

		testFlowTree.setLayoutData(testFlowTreeGrid);
		managedForm.getToolkit().adapt(testFlowTree);
		managedForm.getToolkit().paintBordersFor(testFlowTree);
		testFlowTree.setHeaderVisible(true);
		testFlowTree.setLinesVisible(true);

		// Column order matters: initTestFlowList writes index 0 as the test, 1 as the name and 2
		// as the description.
		TreeColumn testClmn = new TreeColumn(testFlowTree, SWT.NONE);
		testClmn.setWidth(100);
		testClmn.setText(WSIMUIMessages.TEST);

		TreeColumn clmnName = new TreeColumn(testFlowTree, SWT.NONE);
		clmnName.setWidth(100);
		clmnName.setText(WSIMUIMessages.NAME_NOCOLON);

		TreeColumn clmnDescription = new TreeColumn(testFlowTree, SWT.NONE);
		clmnDescription.setWidth(100);
		clmnDescription.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);

		// Must run after the tree and its columns exist, since it writes cells into testFlowTree
		// by column index.
		initTestFlowList();

	}

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		setSite(site);
		setInput(input);
	}

	/**
	 * Fetches the flows of _testCycle from the test cycle manager and rebuilds the tree with one
	 * top-level row per returned entry. Existing rows are removed only after the fetch returns, so
	 * a failed fetch keeps the previous rows. A null or empty list leaves the tree empty.
	 */
	private void initTestFlowList() {
		try {
			List<TestCycle> testCycles = TestCycleManager.getSingleton()
					.getTestFlowListByCycle(_testCycle);
			testFlowTree.removeAll();
			if (testCycles != null && testCycles.size() > 0) {

				for (TestCycle testCycle : testCycles) {
					TreeItem item = new TreeItem(testFlowTree, SWT.NULL);
					item.setText(0, testCycle.getTest());
					item.setText(1, testCycle.getName());
					// TreeItem.setText rejects null, so a missing description leaves column 2
					// blank; the test and name columns are written without this check.
					if (testCycle.getDescription() != null) {
						item.setText(2, testCycle.getDescription());
					}
				}

			}
		} catch (WorkbenchException e) {
			// Both exception types are handled the same way: an alert with the message, plus a
			// stack trace on standard error.
			SystemUtility.alert(e.getMessage());
			e.printStackTrace();
		} catch (CommunicationException e) {
			SystemUtility.alert(e.getMessage());
			e.printStackTrace();
		}
	}

}
