/*
 * Second wizard page for a new schedule: the user picks a resource, builds an ordered test flow
 * from cases, groups and cycles that match the schedule's type, and attaches that flow as child
 * rows under the resource. createControl builds two tabs. The resource tab holds resourceTree; the
 * flow tab holds three source trees, the add buttons, toTree and the update/remove buttons. Each
 * time the page is shown, setVisible reloads the resource rows and refills the source trees. The
 * update button moves every toTree row under the selected resource row, and validateFields decides
 * page completion from the selection, toTree and isItemUpdated. getResourceTree and
 * getTestFlowList later read resourceTree's child rows back into ResourceTree and TestFlow
 * objects.
 */
package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.schedule.ListResouceMessageProvider;
import com.ibm.pdtools.wsim.controller.schedule.ResourceTree;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.controller.schedule.TestFlow;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycleManager;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroupManager;
import com.ibm.pdtools.wsim.model.util.GraphicManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NewScheduleWizardPage2 extends WizardPage {

	public static final String COPY_RIGHT =
			" Licensed Materials - Property of IBM " + //$NON-NLS-1$
					"5655-I39: IBM Workload Simulator for z/OS and OS/390 " + //$NON-NLS-1$
					"Copyright IBM Corp. 2012 All Rights Reserved. " + //$NON-NLS-1$
					"US Government Users Restricted Rights - " + //$NON-NLS-1$
					"Use, duplication or disclosure restricted by GSA ADP " + //$NON-NLS-1$
					"Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Wizard data shared with the other pages: this page reads the schedule type and name from it
	 * and writes the selected resource's VTAM, WSIM and resource names into it.
	 */
	private ScheduleWizardFields fields;
	/**
	 * Root rows are resources, with the VTAM name in column 0 and the WSIM name in column 1; the
	 * update button adds child rows whose columns 2-4 hold flow type, name and description, which
	 * the two getters read back.
	 */
	private Tree resourceTree;
	/**
	 * Holds only the root row most recently created by setVisible's loop.
	 */
	private TreeItem resourceItem;
	/**
	 * vtamStr and wsimStr hold the two halves of each "vtam|wsim" entry, in the same order as the
	 * resource rows created from them.
	 */
	private String[] vtamStr;
	private String[] wsimStr;
	private Group grpTestlistOption;
	private Composite testCaseComposite;
	private Tree fromCaseTree;
	private Tree fromGroupTree;
	private Tree fromCycleTree;
	/**
	 * Staging list for the flow being built, with columns type, name and a zero-width description;
	 * the update button empties it.
	 */
	private Tree toTree;
	private Button testCaseAddBtn;
	private Button testGrpAddBtn;
	private Button testCycAddBtn;
	private Button removeBtn;
	private Button updateBtn;
	private String cycleType;
	/**
	 * Non-null only between SWT.DragDetect and SWT.MouseUp on toTree; MouseMove draws the insert
	 * mark only while it is set.
	 */
	private TreeItem itemBeingDragged;
	/**
	 * Number of toTree columns copied when a dragged row is recreated; it must match the three
	 * columns created on toTree or the description is lost on reorder.
	 */
	private int COLUMNCOUNT = 3;
	private TabFolder tabFolder;
	private TabItem resourceTab;
	private TabItem flowTab;
	private Group resourceGrp;
	/**
	 * Becomes true once update has moved at least one flow row under a resource; after that
	 * validateFields completes the page without checking the selection or toTree, and no shown
	 * code sets it back to false.
	 */
	boolean isItemUpdated = false;
	/**
	 * Owns the form styling applied to the trees and buttons; released in dispose().
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

	/**
	 * The page starts complete; createControl's final validateFields call recomputes completion as
	 * soon as the controls exist.
	 */
	protected NewScheduleWizardPage2(ScheduleWizardFields fields) {
		super("scheduleWizardPage2"); //$NON-NLS-1$
		setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/create_project_wizbanner.gif")); //$NON-NLS-1$
		setTitle(WSIMUIMessages.NEW_SCHEDULE_WIZARD_TITLE);
		setDescription(WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE2_INFO);
		setPageComplete(true);
		this.fields = fields;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		// The folder has two tabs, the resource list and the test flow, and the update handler
		// switches back to the first one when it finishes.
		tabFolder = new TabFolder(container, SWT.BORDER);
		tabFolder.setLayout(new GridLayout(1, false));
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Resource
		resourceTab = new TabItem(tabFolder, SWT.NONE);
		resourceTab.setText(WSIMUIMessages.RESOURCE_LIST);
		resourceTab.setImage(Activator.getDefault().getImageRegistry().get("ICON.OPENRESOURCE"));

		resourceGrp = new Group(tabFolder, SWT.NONE);
		resourceGrp.setLayout(new GridLayout(1, false));
		resourceGrp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		//create composite to hold resource tree
		Composite grpComposite = new Composite(resourceGrp, SWT.NONE);
		grpComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpComposite.setLayout(new GridLayout(2, false));

		// SWT.SINGLE keeps at most one resource selected, which is why the handlers below read
		// only getSelection()[0].
		resourceTree = new Tree(grpComposite, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL);
		resourceTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		resourceTree.setHeaderVisible(true);
		// SelectionListener for the resourceTree
		resourceTree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				String item = (event.item).toString();
				fields.setResourceName(item.substring(item.indexOf("{") + 1, item.indexOf("}")));
				fields.setVtamName(resourceTree.getSelection()[0].getText(0));
				fields.setWsimName(resourceTree.getSelection()[0].getText(1));
				fields.setResourceName(resourceTree.getSelection()[0].getText(0));
				// The group title is bound with column 1 (WSIM) as the first argument and column 0
				// (VTAM) as the second.
				grpTestlistOption.setText(NLS.bind(WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE2_ORDER_RES, resourceTree.getSelection()[0].getText(1), resourceTree.getSelection()[0].getText(0)));

				validateFields();
			}
		});

		// Five columns: the first two are filled for resource rows, and the last three for the
		// flow child rows that update creates.
		TreeColumn clmnVtam = new TreeColumn(resourceTree, SWT.CENTER);
		TreeColumn clmnWsim = new TreeColumn(resourceTree, SWT.CENTER);
		TreeColumn clmnTest = new TreeColumn(resourceTree, SWT.CENTER);
		TreeColumn clmnName = new TreeColumn(resourceTree, SWT.CENTER);
		TreeColumn clmnDesc = new TreeColumn(resourceTree, SWT.CENTER);

		clmnVtam.setText(WSIMUIMessages.VTAM_NAME);
		clmnWsim.setText(WSIMUIMessages.WSIM_NAME);
		clmnTest.setText(WSIMUIMessages.TEST);
		clmnName.setText(WSIMUIMessages.NAME_NOCOLON);
		clmnDesc.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);

		clmnVtam.setWidth(150);
		clmnWsim.setWidth(150);
		clmnTest.setWidth(80);
		clmnName.setWidth(100);
		clmnDesc.setWidth(200);

		resourceTab.setControl(resourceGrp);

		// Flow

		flowTab = new TabItem(tabFolder, SWT.NONE);
		flowTab.setText(WSIMUIMessages.TEST_FLOW);
		flowTab.setImage(Activator.getDefault().getImageRegistry().get("ICON.OUTLINE"));

		grpTestlistOption = new Group(tabFolder, SWT.NONE);
		GridLayout gl_grpTestlistOption = new GridLayout(1, false);
		gl_grpTestlistOption.verticalSpacing = 10;
		grpTestlistOption.setLayout(gl_grpTestlistOption);
		grpTestlistOption.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		testCaseComposite = new Composite(grpTestlistOption, SWT.NONE);
		testCaseComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.paintBordersFor(testCaseComposite);
		// Four columns, left to right: the source lists, the add buttons, the flow list, and the
		// update/remove buttons.
		GridLayout gl_TestCaseComposite = new GridLayout(4, false);
		gl_TestCaseComposite.verticalSpacing = 1;
		gl_TestCaseComposite.marginHeight = 1;
		testCaseComposite.setLayout(gl_TestCaseComposite);
		testCaseComposite.setBackground(new Color(Display.getCurrent(), 245, 245, 245));

		//creates LEFT SIDE Composite to hold the testcase, testcyclelist and testcoup list
		Composite compositeTestCase = new Composite(testCaseComposite, SWT.NONE);
		compositeTestCase.setFont(GraphicManager.getSingleton().getCompositeGeorgiaFont());
		compositeTestCase.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compositeTestCase.setBackground(GraphicManager.getWhiteSmokeColor());
		formToolkit.paintBordersFor(compositeTestCase);
		GridLayout gl_compositeTestCase = new GridLayout(1, false);
		gl_compositeTestCase.marginWidth = 1;
		gl_compositeTestCase.horizontalSpacing = 3;
		compositeTestCase.setLayout(gl_compositeTestCase);

		Label lblTestcaseList = new Label(compositeTestCase, SWT.NONE);
		lblTestcaseList.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		lblTestcaseList.setFont(GraphicManager.getSingleton().getLabelTahomFont());
		lblTestcaseList.setBackground(GraphicManager.getWhiteSmokeColor());
		lblTestcaseList.setText(WSIMUIMessages.TESTCASE);

		// Multi-selection lets several cases be added in one click; the group and cycle trees
		// below work the same way.
		fromCaseTree = new Tree(compositeTestCase, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		fromCaseTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.adapt(fromCaseTree);
		formToolkit.paintBordersFor(fromCaseTree);
		fromCaseTree.setHeaderVisible(true);
		fromCaseTree.setLinesVisible(true);

		//Set Column Names Header
		//Column 1 : Name
		TreeColumn clmnCaseName = new TreeColumn(fromCaseTree, SWT.CENTER);
		clmnCaseName.setWidth(100);
		clmnCaseName.setText(WSIMUIMessages.NAME_NOCOLON);
		//Column 2 : Description
		TreeColumn clmnCaseDescription = new TreeColumn(fromCaseTree, SWT.LEFT);
		clmnCaseDescription.setWidth(200);
		clmnCaseDescription.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);

		Label lblTestcaseGroupList = new Label(compositeTestCase, SWT.NONE);
		lblTestcaseGroupList.setForeground(GraphicManager.getBlueColor());
		lblTestcaseGroupList.setFont(GraphicManager.getSingleton().getLabelTahomFont());
		lblTestcaseGroupList.setBackground(GraphicManager.getWhiteSmokeColor());
		lblTestcaseGroupList.setText(WSIMUIMessages.TESTGROUP);

		fromGroupTree = new Tree(compositeTestCase, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		fromGroupTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		formToolkit.adapt(fromGroupTree);
		formToolkit.paintBordersFor(fromGroupTree);
		fromGroupTree.setHeaderVisible(true);
		fromGroupTree.setLinesVisible(true);

		//Column 1 : Name
		TreeColumn grpClmnName = new TreeColumn(fromGroupTree, SWT.CENTER);
		grpClmnName.setWidth(100);
		grpClmnName.setText(WSIMUIMessages.NAME_NOCOLON);
		//Column 2 : Description
		TreeColumn grpClmnDescription = new TreeColumn(fromGroupTree, SWT.LEFT);
		grpClmnDescription.setWidth(200);
		grpClmnDescription.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);

		Label lblTestCycleGroupList = new Label(compositeTestCase, SWT.NONE);
		lblTestCycleGroupList.setForeground(GraphicManager.getBlueColor());
		lblTestCycleGroupList.setFont(GraphicManager.getSingleton().getLabelTahomFont());
		lblTestCycleGroupList.setBackground(GraphicManager.getWhiteSmokeColor());
		lblTestCycleGroupList.setText(WSIMUIMessages.TESTCYCLE);

		fromCycleTree = new Tree(compositeTestCase, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		fromCycleTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		formToolkit.adapt(fromCycleTree);
		formToolkit.paintBordersFor(fromCycleTree);
		fromCycleTree.setHeaderVisible(true);
		fromCycleTree.setLinesVisible(true);

		//Column 1 : Name
		TreeColumn cycClmnName = new TreeColumn(fromCycleTree, SWT.CENTER);
		cycClmnName.setWidth(100);
		cycClmnName.setText(WSIMUIMessages.NAME_NOCOLON);
		//Column 2 : Description
		TreeColumn cycClmnDescription = new TreeColumn(fromCycleTree, SWT.LEFT);
		cycClmnDescription.setWidth(200);
		cycClmnDescription.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);

		//Composite to hold the middle buttons  
		//Middle
		Composite compositeTcBtn = new Composite(testCaseComposite, SWT.NONE);
		formToolkit.paintBordersFor(compositeTcBtn);
		GridLayout gl_compositeTcBtn = new GridLayout(1, false);
		gl_compositeTcBtn.horizontalSpacing = 3;
		gl_compositeTcBtn.marginWidth = 1;
		compositeTcBtn.setLayout(gl_compositeTcBtn);
		compositeTcBtn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		compositeTcBtn.setBackground(GraphicManager.getWhiteSmokeColor());

		//Composite goes under compositeTcBtn
		Composite compositeTclBtn = new Composite(compositeTcBtn, SWT.NONE);
		formToolkit.paintBordersFor(compositeTclBtn);
		compositeTclBtn.setLayout(new GridLayout(1, false));
		compositeTclBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		compositeTclBtn.setBackground(GraphicManager.getWhiteSmokeColor());

		testCaseAddBtn = new Button(compositeTclBtn, SWT.NONE);
		testCaseAddBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Add SelectionListener for testCaseAddBtn
		testCaseAddBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selectedCases = fromCaseTree.getSelection();
				if (selectedCases.length > 0) {
					for (int i = 0; i < selectedCases.length; i++) {
						TreeItem item = new TreeItem(toTree, SWT.NONE);
						item.setText(0, WSIMUIMessages.CASE);
						item.setText(1, selectedCases[i].getText(0));
						item.setText(2, selectedCases[i].getText(1));
					}
				}
			}
		});
		formToolkit.adapt(testCaseAddBtn, true, true);
		testCaseAddBtn.setText(WSIMUIMessages.ADD_CASE_BUTTON);

		//Composite goes under compositeTcBtn
		Composite compositeGrpBtn = new Composite(compositeTcBtn, SWT.NONE);
		formToolkit.paintBordersFor(compositeGrpBtn);
		compositeGrpBtn.setLayout(new GridLayout(1, false));
		compositeGrpBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		compositeGrpBtn.setBackground(GraphicManager.getWhiteSmokeColor());

		testGrpAddBtn = new Button(compositeGrpBtn, SWT.NONE);
		testGrpAddBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Add SelectionListener for testGrpAddBtn
		testGrpAddBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selectedGroups = fromGroupTree.getSelection();
				if (selectedGroups.length > 0) {
					for (int i = 0; i < selectedGroups.length; i++) {
						TreeItem item = new TreeItem(toTree, SWT.NONE);
						item.setText(0, WSIMUIMessages.GROUP);
						item.setText(1, selectedGroups[i].getText(0));
						item.setText(2, selectedGroups[i].getText(1));
					}
				}
			}
		});
		formToolkit.adapt(testGrpAddBtn, true, true);
		testGrpAddBtn.setText(WSIMUIMessages.ADD_GROUP_BUTTON);

		//Composite goes under compositeTcBtn
		Composite compositeCycBtn = new Composite(compositeTcBtn, SWT.NONE);
		formToolkit.paintBordersFor(compositeCycBtn);
		compositeCycBtn.setLayout(new GridLayout(1, false));
		compositeCycBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		compositeCycBtn.setBackground(GraphicManager.getWhiteSmokeColor());

		testCycAddBtn = new Button(compositeCycBtn, SWT.NONE);
		testCycAddBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Add SelectionListener for testCycAddBtn
		testCycAddBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selectedCycles = fromCycleTree.getSelection();
				if (selectedCycles.length > 0) {
					for (int i = 0; i < selectedCycles.length; i++) {
						TreeItem item = new TreeItem(toTree, SWT.NONE);
						item.setText(0, WSIMUIMessages.CYCLE);
						item.setText(1, selectedCycles[i].getText(0));
						item.setText(2, selectedCycles[i].getText(1));
					}
				}
			}
		});
		formToolkit.adapt(testCycAddBtn, true, true);
		testCycAddBtn.setText(WSIMUIMessages.ADD_CYCLE_BUTTON);

		//Test flow Composite
		Composite compositeTestFlow = new Composite(testCaseComposite, SWT.NONE);
		compositeTestFlow.setFont(GraphicManager.getSingleton().getTreeCalibriFont());
		compositeTestFlow.setLayout(new GridLayout(1, false));
		compositeTestFlow.setBackground(GraphicManager.getWhiteSmokeColor());
		formToolkit.paintBordersFor(compositeTestFlow);
		compositeTestFlow.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Label lblTestFlow = new Label(compositeTestFlow, SWT.NONE);
		lblTestFlow.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		lblTestFlow.setFont(GraphicManager.getSingleton().getLabelTahomFont());
		lblTestFlow.setBackground(GraphicManager.getWhiteSmokeColor());
		lblTestFlow.setText(WSIMUIMessages.TEST_FLOW);

		// Multi-selection lets the remove button dispose several flow rows at once.
		toTree = new Tree(compositeTestFlow, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		toTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.adapt(toTree);
		formToolkit.paintBordersFor(toTree);
		toTree.setHeaderVisible(true);
		toTree.setLinesVisible(true);

		TreeColumn clmnToTreeType = new TreeColumn(toTree, SWT.CENTER | SWT.SINGLE);
		clmnToTreeType.setWidth(80);
		clmnToTreeType.setText(WSIMUIMessages.TYPE__NOCOLON);
		TreeColumn clmnToTreeName = new TreeColumn(toTree, SWT.LEFT | SWT.BORDER);
		clmnToTreeName.setWidth(120);
		clmnToTreeName.setText(WSIMUIMessages.NAME_NOCOLON);
		//Hidden column holding the description
		TreeColumn clmnToTreeHidden = new TreeColumn(toTree, SWT.LEFT | SWT.BORDER);
		clmnToTreeHidden.setWidth(0);

		//Right Colum button Composite
		Composite compositeTfBtn = new Composite(testCaseComposite, SWT.NONE);
		formToolkit.paintBordersFor(compositeTfBtn);
		GridLayout gl_compositeTfBtn = new GridLayout(1, false);
		gl_compositeTfBtn.marginWidth = 1;
		gl_compositeTfBtn.horizontalSpacing = 3;
		compositeTfBtn.setLayout(gl_compositeTfBtn);
		compositeTfBtn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		compositeTfBtn.setBackground(GraphicManager.getWhiteSmokeColor());

		updateBtn = formToolkit.createButton(compositeTfBtn, WSIMUIMessages.REMOVE_BUTTON, SWT.PUSH);
		updateBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// For each selected resource, each toTree row becomes a child row (columns 2-4 = type,
		// name, description) and is then disposed. Example: resource R1 selected and toTree [Case
		// A, Group B] gives R1 two new children after any existing ones, leaves toTree empty and
		// sets isItemUpdated. flowItems is an array snapshot, so disposing rows inside the loop
		// does not disturb the iteration.
		updateBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (resourceTree.getSelectionCount() > 0) {
					if (toTree.getItemCount() > 0) {
						TreeItem[] selectedItems = resourceTree.getSelection();
						for (TreeItem item : selectedItems) {
							TreeItem[] flowItems = toTree.getItems();
							for (TreeItem flowItem : flowItems) {
								TreeItem selectedItem = new TreeItem(item, SWT.NONE);
								selectedItem.setText(2, flowItem.getText(0));
								selectedItem.setText(3, flowItem.getText(1));
								selectedItem.setText(4, flowItem.getText(2));
								flowItem.dispose();
								isItemUpdated = true;
							}
							item.setExpanded(true);
						}

						// Reading getSelection()[0] here is valid because the selection count was
						// checked above.
						MessageDialog.openInformation(getShell(), WSIMUIMessages.CONFIRM,
								NLS.bind(WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE2_RES_SCH, resourceTree.getSelection()[0].getText(1), resourceTree.getSelection()[0].getText(0)));

						tabFolder.setSelection(resourceTab);
					} else {
						// Shown when a resource is selected but toTree has no rows.
						MessageDialog.openError(getShell(), WSIMUIMessages.ERROR, WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE2_INS);
					}
				} else {
					MessageDialog.openError(getShell(), WSIMUIMessages.ERROR, WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE2_NO_SELECT_RES);
				}
				// Runs on every branch, so the page status reflects the outcome, including the
				// error paths.
				validateFields();
			}
		});
		updateBtn.setText(WSIMUIMessages.UPDATE);
		updateBtn.setBounds(0, 0, 68, 23);

		removeBtn = formToolkit.createButton(compositeTfBtn, WSIMUIMessages.REMOVE_BUTTON, SWT.NONE);
		removeBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// Disposes every selected flow row; with nothing selected it only revalidates, which can
		// drop page completion once toTree becomes empty.
		removeBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selectedItems = toTree.getSelection();
				if (selectedItems.length > 0) {
					for (TreeItem selectedItem : selectedItems) {
						selectedItem.dispose();
					}
				}
				validateFields();
			}
		});
		removeBtn.setText(WSIMUIMessages.REMOVE_BUTTON);
		removeBtn.setBounds(0, 0, 68, 23);

		// Drag-reorder within toTree starts here by recording the row under the pointer; a press
		// outside any row starts no drag.
		toTree.addListener(SWT.DragDetect, new Listener() {
			public void handleEvent(Event event) {

				TreeItem item = toTree.getItem(new Point(event.x, event.y));
				if (item == null)
					return;
				itemBeingDragged = item;
			}
		});

		toTree.addListener(SWT.MouseMove, new Listener() {
			public void handleEvent(Event event) {

				if (itemBeingDragged == null)
					return;
				TreeItem item = toTree.getItem(new Point(event.x, event.y));
				// The true argument places the mark before the hovered row; a null row, when the
				// pointer is off the rows, clears the mark.
				toTree.setInsertMark(item, true);
			}
		});

		// Moves the dragged row by inserting a copy at the target's index and then disposing the
		// original. Example: [A,B,C], dropping C on A gives index 0 → [C',A,B,C] → [C',A,B];
		// dropping A on C gives index 2 → [A,B,A',C] → [B,A',C]. The dragged row therefore always
		// lands just before the target.
		toTree.addListener(SWT.MouseUp, new Listener() {
			public void handleEvent(Event event) {

				if (itemBeingDragged == null)
					return;
				TreeItem item = toTree.getItem(new Point(event.x, event.y));
				if (item != null && item != itemBeingDragged) {
					TreeItem[] items = toTree.getItems();
					int index = -1;
					for (int i = 0; i < items.length; i++) {
						if (items[i] == item) {
							index = i;
							break;
						}
					}
					if (index != -1) {
						TreeItem newItem = new TreeItem(toTree, SWT.NONE, index);
						for (int i = 0; i < COLUMNCOUNT; i++) {
							newItem.setText(i, itemBeingDragged.getText(i));
						}
						itemBeingDragged.dispose();
						toTree.setSelection(new TreeItem[] { newItem });
					}

				}
				// Runs even when the drop is on the dragged row itself or outside any row, so the
				// mark and drag state never linger.
				toTree.setInsertMark(null, false);
				itemBeingDragged = null;
			}
		});

		flowTab.setControl(grpTestlistOption);

		// Sets the initial status: with no resource selected yet, the page starts incomplete with
		// the info warning.
		validateFields();
	}

	/**
	 * Runs every time the page is shown, so the resource rows and source lists are rebuilt from
	 * the current fields, schedule type and active project.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			cycleType = fields.getType();
			fields.setType(cycleType);

			//set the resourceGrp with Schedule name
			resourceGrp.setText(WSIMUIMessages.RESOURCE_LIST + " " + fields.getName());
			// Keeps the flow tab title in sync when the user comes back to this page with a
			// resource still selected.
			if (resourceTree.getSelectionCount() > 0) {
				grpTestlistOption.setText(NLS.bind(WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE2_ORDER_RES, resourceTree.getSelection()[0].getText(1), resourceTree.getSelection()[0].getText(0)));
			}

			try {
				ListResouceMessageProvider msgProvider = new ListResouceMessageProvider();
				// Fetches the resource list with Message.SCHEDULE_LIST_RESOURCE using the current
				// fields, and ScheduleManager splits the reply into "vtam|wsim" strings.
				String resourceList = msgProvider.getReturnMsg(Message.SCHEDULE_LIST_RESOURCE, fields);
				String[] resourceStr = ScheduleManager.getSingleton().processResourceList(resourceList);

				// The tree is cleared only when the new list is non-empty. A null or empty result
				// keeps the old rows and any flow children already attached; a non-empty result
				// discards those children along with the old rows.
				if (resourceStr != null && resourceStr.length > 0) {
					resourceTree.removeAll();
					vtamStr = new String[resourceStr.length];
					wsimStr = new String[resourceStr.length];
					int i = 0;
					for (String resourceApp : resourceStr) {
						// Each entry is split at its first '|'; for example "VT01|WS01" gives VTAM
						// "VT01" and WSIM "WS01". An entry without '|' makes indexOf return -1,
						// and substring then throws.
						vtamStr[i] = resourceApp.substring(0, resourceApp.indexOf("|"));
						wsimStr[i] = resourceApp.substring(resourceApp.indexOf("|") + 1);
						resourceItem = new TreeItem(resourceTree, SWT.NONE);
						resourceItem.setText(new String[] { vtamStr[i], wsimStr[i] });
						i++;
					}
				}

			} catch (WorkbenchException e) {
				SystemUtility.alert(e.getMessage());
				e.printStackTrace();
			} catch (CommunicationException ce) {
				SystemUtility.alert(ce.getMessage());
				ce.printStackTrace();
			}

			// Each of the three lists is reloaded for the active project and filtered to the
			// schedule type currently held in fields.
			initTestCaseList();
			initTestGroupList();
			initTestCycleList();
		}
	}

	/**
	 * Lists the active project's test groups whose type matches fields.getType() once hyphens are
	 * removed. The tree is cleared only after a successful fetch, so on an exception the previous
	 * rows stay.
	 */
	private void initTestGroupList() {
		List<TestGroup> testgroups;
		try {
			testgroups = TestGroupManager.getSingleton().getTestGroupListByProject(ActiveProjectManager.getSingleton().getActiveProject());
			fromGroupTree.removeAll();
			if (testgroups != null && testgroups.size() > 0) {
				for (TestGroup testgroup : testgroups) {
					String type = testgroup.getType();
					// Hyphens are stripped only when the first one is past index 0: "A-B" becomes
					// "AB", while "-AB" is compared unchanged.
					if (type.indexOf("-") > 0) {
						type = testgroup.getType().replace("-", "");
					}
					if (type.equals(fields.getType())) {
						TreeItem item = new TreeItem(fromGroupTree, SWT.NONE);
						item.setText(0, testgroup.getName());
						item.setText(1, testgroup.getDescription());
					}
				}
			}
		} catch (WorkbenchException e) {
			e.printStackTrace();
		} catch (CommunicationException e) {
			// A communication failure is shown to the user, whereas a WorkbenchException is only
			// printed.
			SystemUtility.messagebox(e.getErrMsg());
		}
	}

	/**
	 * Same filtering as initTestGroupList, applied to the active project's test cases and filling
	 * fromCaseTree.
	 */
	private void initTestCaseList() {
		List<TestCase> testCases;
		try {
			testCases = TestCaseManager.getSingleton().getTestCaseListByProject(ActiveProjectManager.getSingleton().getActiveProject());
			fromCaseTree.removeAll();
			if (testCases != null && testCases.size() > 0) {
				for (TestCase testcase : testCases) {
					String type = testcase.getType();
					if (type.indexOf("-") > 0) {
						type = testcase.getType().replace("-", "");
					}
					if (type.equals(fields.getType())) {
						TreeItem item = new TreeItem(fromCaseTree, SWT.NONE);
						item.setText(0, testcase.getName());
						item.setText(1, testcase.getDescription());
					}
				}
			}
		} catch (WorkbenchException e) {
			e.printStackTrace();
		} catch (CommunicationException e) {
			SystemUtility.messagebox(e.getErrMsg());
		}
	}

	/**
	 * Same filtering as initTestGroupList, applied to the active project's test cycles and filling
	 * fromCycleTree.
	 */
	private void initTestCycleList() {
		List<TestCycle> testCycles;
		try {
			testCycles = TestCycleManager.getSingleton().getTestCycleListByProject(ActiveProjectManager.getSingleton().getActiveProject());
			fromCycleTree.removeAll();
			if (testCycles != null && testCycles.size() > 0) {
				for (TestCycle testCycle : testCycles) {
					String type = testCycle.getType();
					if (type.indexOf("-") > 0) {
						type = testCycle.getType().replace("-", "");
					}
					if (type.equals(fields.getType())) {
						TreeItem item = new TreeItem(fromCycleTree, SWT.NONE);
						item.setText(0, testCycle.getName());
						item.setText(1, testCycle.getDescription());
					}
				}
			}
		} catch (WorkbenchException e) {
			e.printStackTrace();
		} catch (CommunicationException e) {
			SystemUtility.messagebox(e.getErrMsg());
		}

	}

	/**
	 * Until an update has succeeded, the page needs a selected resource and then at least one flow
	 * row, and the first unmet rule supplies the warning. Once isItemUpdated is true, the page is
	 * always complete.
	 */
	private void validateFields() {
		if (!(isItemUpdated)) {
			if (resourceTree.getSelectionCount() == 0) {
				updateStatus(WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE2_INFO);
				return;
			}
			if (toTree.getItemCount() == 0) {
				updateStatus(WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE2_INS);
				return;
			}
		}
		updateStatus(null);
	}

	/**
	 * A null message clears the warning and completes the page; any other message is shown as a
	 * warning and leaves the page incomplete.
	 */
	private void updateStatus(String message) {
		setMessage(message, WARNING);
		setPageComplete(message == null);
	}

	@Override
	public void dispose() {
		// The toolkit's resources are released before the page and its widgets are disposed.
		formToolkit.dispose();
		super.dispose();
	}

	/**
	 * Builds one ResourceTree per root row, in row order, including resources with no flow. Only
	 * resources with children get a TestFlow list, each its own new list. Example: R1 with [A,B]
	 * and R2 with none gives [R1{A,B}, R2] with R2's flow list never set. Columns 2-4 of each
	 * child map to flow type, name and description.
	 */
	public List<ResourceTree> getResourceTree() {
		List<ResourceTree> resourceTreeList = new ArrayList<ResourceTree>();
		List<TestFlow> testFlowList = new ArrayList<TestFlow>();
		ResourceTree resource = new ResourceTree();
		TreeItem[] rootItems = resourceTree.getItems();
		if (rootItems.length > 0) {
			for (int i = 0; i < rootItems.length; i++) {
				TreeItem rootItem = rootItems[i];
				TreeItem[] items = rootItem.getItems();
				resource = new ResourceTree();
				resource.setVtamName(rootItem.getText(0));
				resource.setWsimName(rootItem.getText(1));
				if (items != null && items.length > 0) {
					testFlowList = new ArrayList<TestFlow>();
					for (int j = 0; j < items.length; j++) {
						TestFlow testFlow = new TestFlow();
						testFlow.setFlowType(items[j].getText(2));
						testFlow.setName(items[j].getText(3));
						testFlow.setDescription(items[j].getText(4));
						testFlowList.add(testFlow);
					}
					resource.setTestFlowList(testFlowList);
				}
				resourceTreeList.add(resource);
			}
		} else {
			return resourceTreeList;
		}
		return resourceTreeList;
	}

	/**
	 * Flattens the flows into one list. Each resource that has children contributes a marker
	 * TestFlow carrying only its VTAM and WSIM names, followed by its child flows. Example:
	 * R1[A,B], R2[], R3[C] gives [R1, A, B, R3, C]; resources without children are left out
	 * entirely.
	 */
	public List<TestFlow> getTestFlowList() {
		List<TestFlow> testFlowList = new ArrayList<TestFlow>();
		TreeItem[] rootItems = resourceTree.getItems();
		if (rootItems.length > 0) {
			for (int i = 0; i < rootItems.length; i++) {
				TreeItem rootItem = rootItems[i];
				if (rootItem.getItems().length > 0) {
					TestFlow rootTestFlow = new TestFlow();
					rootTestFlow.setVtamName(rootItem.getText(0));
					rootTestFlow.setWsimName(rootItem.getText(1));
					testFlowList.add(rootTestFlow);
					TreeItem[] items = rootItem.getItems();
					for (int j = 0; j < items.length; j++) {
						TestFlow testFlow = new TestFlow();
						testFlow.setFlowType(items[j].getText(2));
						testFlow.setName(items[j].getText(3));
						testFlow.setDescription(items[j].getText(4));
						testFlowList.add(testFlow);
					}
				}

			}

		} else {
			return testFlowList;
		}
		return testFlowList;
	}

}
