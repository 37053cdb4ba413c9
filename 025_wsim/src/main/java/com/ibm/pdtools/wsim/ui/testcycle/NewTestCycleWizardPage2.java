/*
 * Second wizard page for creating a test cycle: it lists the active project's test cases and test
 * groups whose type matches the type chosen in the shared TestCycleWizardFields, and lets the user
 * build an ordered flow of them in a third tree. The add buttons append copies of selected source
 * rows to the flow tree, the remove button deletes selected flow rows, and a mouse drag reorders
 * flow rows. The source lists are reloaded each time the page becomes visible, after createControl
 * has built the trees. Every change to the flow runs validateFields, which keeps the page
 * incomplete while the flow is empty, and getTestFlowList turns the flow rows, in their shown
 * order, into TestFlow objects.
 */
package com.ibm.pdtools.wsim.ui.testcycle;

import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.schedule.TestFlow;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroupManager;
import com.ibm.pdtools.wsim.model.util.GraphicManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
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
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NewTestCycleWizardPage2 extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of ExampleCo"//
			+ " 5655-I39: ExampleCo Workload Simulator for z/OS and OS/390"//
			+ " Copyright ExampleCo Corp. 2012 All Rights Reserved." + " US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by" + " GSA ADP Schedule Contract with ExampleCo Corp.";

	/**
	 * Supplies the form styling used by the controls below; it is released with the page in
	 * dispose.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	/**
	 * Shared with the other wizard pages; only its type is read here, in setVisible.
	 */
	private TestCycleWizardFields fields;
	private Composite testCaseComposite;
	private Tree fromCaseTree;
	private Tree fromGroupTree;
	private Tree toTree;
	private Button addCaseBtn;
	private Button addGroupBtn;
	private Button removeBtn;
	/**
	 * Row picked up by the current drag in toTree: set on DragDetect, read on MouseMove and
	 * MouseUp, and cleared on MouseUp, so plain mouse moves without a drag show no insert mark.
	 */
	private TreeItem itemBeingDragged;
	/**
	 * Number of columns copied when a flow row is moved; it matches the three columns (type, name,
	 * description) created on toTree.
	 */
	private int COLUMNCOUNT = 3;
	/**
	 * Type filter copied from fields each time the page is shown; only cases and groups whose
	 * normalised type equals it are listed.
	 */
	private String scheduleType;

	/**
	 * Create the wizard page.
	 */
	public NewTestCycleWizardPage2(TestCycleWizardFields fields) {
		super("testCycleWizardPage2");
		setTitle(WSIMUIMessages.CREATE_NEW_TESTCYCLE);
		setDescription(WSIMUIMessages.TESTCYCLE_WIZARD_PAGE2_INS);
		this.fields = fields;
		// The flow starts empty, so the page cannot finish until at least one row is added.
		setPageComplete(false);
	}

	/**
	 * Create contents of the wizard page.
	 */
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.CENTER);

		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Group grpTestlistOption = new Group(container, SWT.NONE);
		grpTestlistOption.setText(WSIMUIMessages.TESTCYCLE_LOWCASE);
		GridLayout gl_grpTestlistOption = new GridLayout(1, false);
		gl_grpTestlistOption.verticalSpacing = 10;
		grpTestlistOption.setLayout(gl_grpTestlistOption);
		grpTestlistOption.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		testCaseComposite = new Composite(grpTestlistOption, SWT.NONE);
		testCaseComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.paintBordersFor(testCaseComposite);
		// Four columns, filled in creation order: the source lists, the add buttons, the flow tree
		// and the remove button.
		GridLayout gl_TestCaseComposite = new GridLayout(4, false);
		gl_TestCaseComposite.verticalSpacing = 1;
		gl_TestCaseComposite.marginHeight = 1;
		testCaseComposite.setLayout(gl_TestCaseComposite);
		// A Color allocated here has to be released by hand, so the dispose listener below frees
		// it when the composite goes away.
		final Color testCaseBackground = new Color(Display.getCurrent(), 245, 245, 245);
		testCaseComposite.setBackground(testCaseBackground);
		testCaseComposite.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				testCaseBackground.dispose();
			}
		});

		Composite compositeTestCase = new Composite(testCaseComposite, SWT.NONE);
		compositeTestCase.setFont(GraphicManager.getSingleton().getCompositeGeorgiaFont());
		compositeTestCase.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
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
		lblTestcaseList.setText(WSIMUIMessages.TESTCASE_LOWCASE);

		// start of test case table
		fromCaseTree = new Tree(compositeTestCase,
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
		fromCaseTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.adapt(fromCaseTree);
		formToolkit.paintBordersFor(fromCaseTree);
		fromCaseTree.setHeaderVisible(true);
		fromCaseTree.setLinesVisible(true);

		// Column 0 holds the name and column 1 the description; the add case handler reads them in
		// that order.
		TreeColumn clmnCaseName = new TreeColumn(fromCaseTree, SWT.CENTER);
		clmnCaseName.setWidth(100);
		clmnCaseName.setText(WSIMUIMessages.NAME_NOCOLON);

		TreeColumn clmnCaseDescription = new TreeColumn(fromCaseTree, SWT.LEAD);
		clmnCaseDescription.setWidth(250);
		clmnCaseDescription.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);

		// end of test case table

		Label lblTestcaseGroupList = new Label(compositeTestCase, SWT.NONE);
		lblTestcaseGroupList.setForeground(GraphicManager.getBlueColor());
		lblTestcaseGroupList.setFont(GraphicManager.getSingleton().getLabelTahomFont());
		lblTestcaseGroupList.setBackground(GraphicManager.getWhiteSmokeColor());
		lblTestcaseGroupList.setText(WSIMUIMessages.TESTGROUP_LOWCASE);

		// start of test case group table
		fromGroupTree = new Tree(compositeTestCase,
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
		fromGroupTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.adapt(fromGroupTree);
		formToolkit.paintBordersFor(fromGroupTree);
		fromGroupTree.setHeaderVisible(true);
		fromGroupTree.setLinesVisible(true);

		TreeColumn clmnName = new TreeColumn(fromGroupTree, SWT.CENTER);
		clmnName.setWidth(100);
		clmnName.setText(WSIMUIMessages.NAME_NOCOLON);

		TreeColumn clmnDescription = new TreeColumn(fromGroupTree, SWT.LEAD);
		clmnDescription.setWidth(250);
		clmnDescription.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);
		// end of test case group table
		// start of button group

		Composite compositeTcBtn = new Composite(testCaseComposite, SWT.NONE);
		formToolkit.paintBordersFor(compositeTcBtn);
		GridLayout gl_compositeTcBtn = new GridLayout(1, false);
		gl_compositeTcBtn.horizontalSpacing = 3;
		gl_compositeTcBtn.marginWidth = 1;
		compositeTcBtn.setLayout(gl_compositeTcBtn);
		compositeTcBtn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		compositeTcBtn.setBackground(GraphicManager.getWhiteSmokeColor());

		Composite compositeGrpBtn = new Composite(compositeTcBtn, SWT.NONE);
		formToolkit.paintBordersFor(compositeGrpBtn);
		compositeGrpBtn.setLayout(new GridLayout(1, false));
		compositeGrpBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		compositeGrpBtn.setBackground(GraphicManager.getWhiteSmokeColor());

		addCaseBtn = new Button(compositeGrpBtn, SWT.NONE);
		addCaseBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		addCaseBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selectedCases = fromCaseTree.getSelection();
				// Each selected case is appended to the end of the flow as a new row: column 0
				// gets the case label, and columns 1 and 2 get the source name and description.
				// Nothing looks for a row already in the flow, so adding the same case twice gives
				// two rows.
				if (selectedCases.length > 0) {
					for (int i=0; i<selectedCases.length; i++) {
						TreeItem item = new TreeItem(toTree, SWT.NONE);
						item.setText(0, WSIMUIMessages.CASE);
						item.setText(1, selectedCases[i].getText(0));
						item.setText(2, selectedCases[i].getText(1));
					}
				}
				// Runs even when nothing was selected, so the page status always matches the
				// current flow.
				validateFields();
			}
		});
		formToolkit.adapt(addCaseBtn, true, true);
		addCaseBtn.setText(WSIMUIMessages.ADD_CASE_BUTTON);

		Composite compositeTclBtn = new Composite(compositeTcBtn, SWT.NONE);
		formToolkit.paintBordersFor(compositeTclBtn);
		compositeTclBtn.setLayout(new GridLayout(1, false));
		compositeTclBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
		compositeTclBtn.setBackground(GraphicManager.getWhiteSmokeColor());

		addGroupBtn = new Button(compositeTclBtn, SWT.NONE);
		addGroupBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		addGroupBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selectedGroups = fromGroupTree.getSelection();
				// Same as the case button, but the row is labelled as a group; getTestFlowList
				// later returns this label as the flow type.
				if (selectedGroups.length > 0) {
					for (int i=0; i<selectedGroups.length; i++) {
						TreeItem item = new TreeItem(toTree, SWT.NONE);
						item.setText(0, WSIMUIMessages.GROUP);
						item.setText(1, selectedGroups[i].getText(0));
						item.setText(2, selectedGroups[i].getText(1));
					}
				}
				validateFields();
			}
		});
		formToolkit.adapt(addGroupBtn, true, true);
		addGroupBtn.setText(WSIMUIMessages.ADD_GROUP_BUTTON);

		Composite compositeTestFlow = new Composite(testCaseComposite, SWT.NONE);
		compositeTestFlow.setFont(GraphicManager.getSingleton().getTreeCalibriFont());
		compositeTestFlow.setLayout(new GridLayout(1, false));
		compositeTestFlow.setBackground(GraphicManager.getWhiteSmokeColor());
		formToolkit.paintBordersFor(compositeTestFlow);
		compositeTestFlow.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Label lblTestFlow = new Label(compositeTestFlow, SWT.NONE);
		lblTestFlow.setForeground(GraphicManager.getBlueColor());
		lblTestFlow.setFont(GraphicManager.getSingleton().getLabelTahomFont());
		lblTestFlow.setBackground(GraphicManager.getWhiteSmokeColor());
		lblTestFlow.setText(WSIMUIMessages.TESTCYCLE_LOWCASE);

		// start of test cycle table
		toTree = new Tree(compositeTestFlow,
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
		toTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.adapt(toTree);
		formToolkit.paintBordersFor(toTree);
		toTree.setHeaderVisible(true);
		toTree.setLinesVisible(true);

		// Column order here (type, name, description) is what getTestFlowList and the drag handler
		// rely on.
		TreeColumn clmnToTreeType = new TreeColumn(toTree, SWT.CENTER);
		clmnToTreeType.setWidth(80);
		clmnToTreeType.setText(WSIMUIMessages.TYPE__NOCOLON);

		TreeColumn clmnToTreeName = new TreeColumn(toTree, SWT.LEAD);
		clmnToTreeName.setWidth(100);
		clmnToTreeName.setText(WSIMUIMessages.NAME_NOCOLON);

		TreeColumn clmnToTreeDescription = new TreeColumn(toTree, SWT.LEAD);
		clmnToTreeDescription.setWidth(250);
		clmnToTreeDescription.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);


		// start of remove button
		Composite compositeTfBtn = new Composite(testCaseComposite, SWT.NONE);
		formToolkit.paintBordersFor(compositeTfBtn);
		GridLayout gl_compositeTfBtn = new GridLayout(1, false);
		gl_compositeTfBtn.marginWidth = 1;
		gl_compositeTfBtn.horizontalSpacing = 3;
		compositeTfBtn.setLayout(gl_compositeTfBtn);
		compositeTfBtn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		compositeTfBtn.setBackground(GraphicManager.getWhiteSmokeColor());

		removeBtn = formToolkit.createButton(compositeTfBtn, WSIMUIMessages.REMOVE_BUTTON, SWT.NONE);
		removeBtn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		removeBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selectedItems = toTree.getSelection();
				if(selectedItems.length > 0) {
					// Disposing a row removes it from toTree at once; validateFields afterwards
					// marks the page incomplete if the last row is gone.
					for(TreeItem selectedItem : selectedItems) {
						selectedItem.dispose();
					}
				}

				validateFields();
			}
		});
		removeBtn.setText(WSIMUIMessages.REMOVE_BUTTON);
		removeBtn.setBounds(0, 0, 68, 23);
		
		toTree.addListener(SWT.DragDetect, new Listener() {
            @Override
			public void handleEvent(Event event) {
	               // Records the row under the pointer when a drag starts; a drag started over
	               // empty space records nothing.
	               TreeItem item = toTree.getItem(new Point(event.x, event.y));
	                if (item == null)
	                    return;
	                itemBeingDragged = item;
	            }
		});
		
        toTree.addListener(SWT.MouseMove, new Listener() {
            @Override
			public void handleEvent(Event event) {

               if (itemBeingDragged == null) {
                    return;
                }

                // set the drop location according to the mouse position
                TreeItem item = toTree.getItem(new Point(event.x, event.y));
                // Shows the drop point at the row under the pointer; over empty space getItem
                // returns null and the mark is cleared.
                toTree.setInsertMark(item, true);

            }

        });
        
        toTree.addListener(SWT.MouseUp, new Listener() {
            @Override
			public void handleEvent(Event event) {

                if (itemBeingDragged == null) return;

                // get the drop target item
                TreeItem item = toTree.getItem(new Point(event.x, event.y));

                // Dropping on empty space or back on the dragged row itself changes nothing.
                if (item != null && item != itemBeingDragged) {
                    
                    // get index of the item over which this is dropped
                    TreeItem[] items = toTree.getItems();  
                    int index = -1;
                    for (int i = 0; i < items.length; i++) {
                       if (items[i] == item) {
                      	 index = i;
                      	 break;
                       }
                   }
                   
                    // The copy is inserted at the target's index before the original is disposed,
                    // so the moved row lands just before the target. With rows A, B, C, dropping C
                    // on A inserts at 0, giving C, A, B, C, and disposing the old C leaves C, A,
                    // B. Dropping A on C inserts at 2, giving A, B, A, C, and disposing the first
                    // A leaves B, A, C.
                    if (index != -1) {
                    	// position new item
                        TreeItem newItem = new TreeItem(toTree, SWT.NONE, index);
                        
                        for(int i=0; i<COLUMNCOUNT; i++) {
                      	    newItem.setText(i, itemBeingDragged.getText(i));
                        }
                        // remove old item
                        itemBeingDragged.dispose();
                        // Selecting the copy keeps the moved row highlighted, since the selection
                        // on the original row went away with it.
                        toTree.setSelection(new TreeItem[] { newItem });
                    }
                }

                // Runs on every mouse-up after a drag, dropped or not, so neither the mark nor the
                // drag state outlives the gesture.
                toTree.setInsertMark(null, false);
                itemBeingDragged = null;

            }

        });
		
		// end of remove button
		
		// end of test cycle table

		validateFields();
	}

	/**
	 * init the test group list
	 */
	private void initTestGroupList() {
		// Fills the group list from the active project; a null or empty result leaves it empty. If
		// the fetch throws, removeAll is never reached, so the earlier rows stay; a communication
		// error is shown in a message box.
		try {
			List<TestGroup> testgroups = TestGroupManager.getSingleton()
					.getTestGroupListByProject(ActiveProjectManager.getSingleton().getActiveProject());
			fromGroupTree.removeAll();
			if (testgroups != null && testgroups.size() > 0) {
				for (TestGroup testgroup : testgroups) {
					String type = testgroup.getType();
					// Hyphens are removed only when one appears after the first character, so a
					// type X-Y compares as XY, while a type that starts with a hyphen is compared
					// unchanged.
					if (type.indexOf("-")>0)
						type = testgroup.getType().replace("-", "");
					if (type.equals(scheduleType)) {
						TreeItem item = new TreeItem(fromGroupTree, SWT.NONE);
						item.setText(0, testgroup.getName());
						item.setText(1, testgroup.getDescription());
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
	 * init test case list
	 */
	private void initTestCaseList() {
		// Same loading and filtering as initTestGroupList, but for test cases into the case list.
		try {
			List<TestCase> testCases = TestCaseManager.getSingleton()
					.getTestCaseListByProject(ActiveProjectManager.getSingleton().getActiveProject());
			fromCaseTree.removeAll();
			if (testCases != null && testCases.size() > 0) {
				for (TestCase testcase : testCases) {
					String type = testcase.getType();
					if (type.indexOf("-")>0)
						type = testcase.getType().replace("-", "");
					if (type.equals(scheduleType)) {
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

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Reading the type and reloading both lists every time the page is shown lets a type
			// changed on an earlier page take effect when the user comes back here.
			scheduleType = fields.getType();
			initTestCaseList(); 
			initTestGroupList();
		}
	}

	/**
	 * get the test flow list
	 * @return the tree list
	 */
	public List<TestFlow> getTestFlowList() {
		// Rows map to TestFlow in tree order, which is the order set by adding and dragging:
		// column 0 becomes the flow type, column 1 the name and column 2 the description. An empty
		// flow yields an empty list, never null.
		List<TestFlow> testFlowList = new ArrayList<TestFlow>();
		TreeItem[] items = toTree.getItems();
		if (items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				TestFlow testFlow = new TestFlow();
				testFlow.setName(items[i].getText(1));
				testFlow.setDescription(items[i].getText(2));
				testFlow.setFlowType(items[i].getText(0));
				testFlowList.add(testFlow);
			}
			return testFlowList;
		}
		return testFlowList;
	}

	@Override
	public void dispose() {
		// Releases the toolkit's resources along with the page.
		formToolkit.dispose();
		super.dispose();
	}

	/**
	 * validate all fields
	 */
	private void validateFields() {
		// test case list tree validation
		if (toTree.getItemCount() == 0) {
			updateStatus(WSIMUIMessages.TESTCYCLE_CYCLETREE_EMPTY);
			return;
		}
		updateStatus(null);
	}

	/**
	 * Shows the message as a warning; the page is complete when there is none.
	 */
	private void updateStatus(String message) {
		// Passing null clears the warning, and that is also what marks the page complete.
		setMessage(message, WizardPage.WARNING);
		setPageComplete(message == null);
	}
}
