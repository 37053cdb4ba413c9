/*
 * Wizard page where the user builds an ordered list of test cases for a new test group. The left
 * tree lists the active project's test cases whose type matches the type held in the shared fields
 * object. The right tree holds the chosen rows: Add copies rows across, Remove deletes them, and
 * dragging a row within the right tree moves it. The page counts as complete only while the right
 * tree has at least one row. getTestCaseList turns the right tree's rows into new TestCase objects
 * and stores them back into the shared fields object.
 */
package com.ibm.pdtools.wsim.ui.testgroup;

import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class NewTestGroupWizardPage2 extends WizardPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 " + "Copyright IBM Corp. 2012 "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/* UI Objects */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	/**
	 * Source list, refilled by initTestCaseList each time the page is shown; allows multi-select
	 * so several rows can be added at once.
	 */
	private Tree fromTree;
	/**
	 * Chosen list; its row order is the order getTestCaseList returns, and only its row count
	 * decides whether the page is complete.
	 */
	private Tree toTree;
	private Button removeButton;
	private Button addButton;

	/**
	 * Non-null only between a DragDetect on a row and the next MouseUp; MouseMove draws the insert
	 * mark only while it is set.
	 */
	private TreeItem itemBeingDragged;
	/**
	 * Number of text columns copied when a dragged row is re-created; matches the two columns
	 * built for each tree.
	 */
	private int COLUMNCOUNT = 2;
	/**
	 * Shared with the rest of the wizard: it supplies the type used to filter the left tree and
	 * receives the chosen list in getTestCaseList.
	 */
	private TestGroupWizardFields fields;

	public NewTestGroupWizardPage2(TestGroupWizardFields fields) {
		super("testGroupWizardPage2");
		setTitle(WSIMUIMessages.CREATE_TEST_GROUP);
		setDescription(WSIMUIMessages.NEW_TESTGROUP_WIZARD_PAGE2_INS);
		// Starts incomplete; validateFields sets it complete once the right tree gets its first
		// row.
		setPageComplete(false);

		this.fields = fields;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.CENTER);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Section sctnTestEnvironment = formToolkit.createSection(container, Section.TITLE_BAR);
		GridData gd_sctnTestEnvironment = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_sctnTestEnvironment.widthHint = 227;
		sctnTestEnvironment.setLayoutData(gd_sctnTestEnvironment);
		formToolkit.paintBordersFor(sctnTestEnvironment);
		sctnTestEnvironment.setText(WSIMUIMessages.TEST_CASE_LIST);

		Composite composite = formToolkit.createComposite(sctnTestEnvironment, SWT.NONE);
		formToolkit.paintBordersFor(composite);
		sctnTestEnvironment.setClient(composite);
		composite.setLayout(new GridLayout(1, false));

		Composite treesComposite = formToolkit.createComposite(composite, SWT.NONE);
		treesComposite.setLayout(new GridLayout(3, false));
		treesComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.paintBordersFor(treesComposite);

		fromTree = new Tree(treesComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		fromTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.adapt(fromTree);
		formToolkit.paintBordersFor(fromTree);
		fromTree.setHeaderVisible(true);
		fromTree.setLinesVisible(true);

		TreeColumn clmnName = new TreeColumn(fromTree, SWT.NONE);
		clmnName.setWidth(100);
		clmnName.setText(WSIMUIMessages.NAME_NOCOLON);

		TreeColumn clmnDescription = new TreeColumn(fromTree, SWT.NONE);
		clmnDescription.setWidth(100);
		clmnDescription.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);

		Composite buttonComposite = new Composite(treesComposite, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		formToolkit.adapt(buttonComposite);
		formToolkit.paintBordersFor(buttonComposite);
		buttonComposite.setLayout(new GridLayout(1, false));

		addButton = new Button(buttonComposite, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		// Add to testCase list button
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selectedItems = fromTree.getSelection();

				// Only the two visible texts are copied, appended at the end, with no duplicate
				// check, so adding the same row twice gives two identical rows.
				if (selectedItems.length > 0) {
					for (int i = 0; i < selectedItems.length; i++) {
						TreeItem item = new TreeItem(toTree, SWT.NONE);
						item.setText(0, selectedItems[i].getText(0));
						item.setText(1, selectedItems[i].getText(1));
					}
				}
				
				// Re-checks completeness so the wizard buttons follow the new row count.
				validateFields();
			}
		});
		formToolkit.adapt(addButton, true, true);
		addButton.setText(WSIMUIMessages.ADD_BUTTON);

		removeButton = new Button(buttonComposite, SWT.NONE);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		// Remove from testCase list button
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] selectedItems = toTree.getSelection();

				if (selectedItems.length > 0) {
					for (TreeItem selectedItem : selectedItems) {
						// Disposing a TreeItem removes it from the tree, so the row count seen by
						// validateFields drops right away.
						selectedItem.dispose();
					}
				}
				
				validateFields();
			}
		});
		formToolkit.adapt(removeButton, true, true);
		removeButton.setText(WSIMUIMessages.REMOVE_BUTTON);

		// Built without SWT.MULTI, so at most one row is selected; Remove and drag therefore act
		// on a single row.
		toTree = new Tree(treesComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		toTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.adapt(toTree);
		formToolkit.paintBordersFor(toTree);
		toTree.setHeaderVisible(true);
		toTree.setLinesVisible(true);

		TreeColumn treeColName = new TreeColumn(toTree, SWT.NONE);
		treeColName.setWidth(100);
		treeColName.setText(WSIMUIMessages.NAME_NOCOLON);

		TreeColumn treeColDesc = new TreeColumn(toTree, SWT.NONE);
		treeColDesc.setWidth(100);
		treeColDesc.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);

		// Drag and Drop
		toTree.addListener(SWT.DragDetect, new Listener() {
			public void handleEvent(Event event) {
				// getItem returns null when the press is over empty space, so no drag starts
				// there.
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
				// When the pointer is over empty space item is null, and passing null clears the
				// insert mark.
				toTree.setInsertMark(item, true);
			}
		});

		toTree.addListener(SWT.MouseUp, new Listener() {
			public void handleEvent(Event event) {
				if (itemBeingDragged == null)
					return;

				TreeItem item = toTree.getItem(new Point(event.x, event.y));
				// Dropping on empty space or on the dragged row itself moves nothing, but the drag
				// state below is still reset.
				if (item != null && item != itemBeingDragged) {
					TreeItem[] items = toTree.getItems();

					// Linear search for the drop target's position among the top-level rows.
					int index = -1;
					for (int i = 0; i < items.length; i++) {
						if (items[i] == item) {
							index = i;
							break;
						}
					}
					if (index != -1) {
						// The copy is inserted before the target while the dragged row still
						// exists, then the original is disposed. Example: rows A,B,C, drag A onto
						// C: index 2 gives A,B,A',C, then disposing A gives B,A',C, so a moved row
						// lands just before the row it was dropped on.
						TreeItem newItem = new TreeItem(toTree, SWT.NONE, index);
						for (int i = 0; i < COLUMNCOUNT; i++)
							newItem.setText(i, itemBeingDragged.getText(i));

						itemBeingDragged.dispose();
						// Selection moves to the copy because the original row is gone.
						toTree.setSelection(new TreeItem[] { newItem });
					}
				}
				// Always cleared, whether or not a row moved, so a later mouse move draws no stale
				// mark.
				toTree.setInsertMark(null, false);
				itemBeingDragged = null;
			}
		});

		// First fill; setVisible fills the list again each time the page is shown.
		initTestCaseList();
		
		// With the right tree still empty this shows the empty-list warning and keeps the page
		// incomplete.
		validateFields();
	}

	/**************************************************************************************************
	 * getTestCaseList method is used to return the test case list succeeding the page turning.
	 * 
	 * @return The test case selected list
	 * 
	 *************************************************************************************************/
	public List<TestCase> getTestCaseList() {
		// Each TestCase gets only the name and description from the row's two columns, in the
		// right tree's order.
		List<TestCase> testCaseList = new ArrayList<TestCase>();
		TreeItem[] items = toTree.getItems();
		if (items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				TestCase testCase = new TestCase();
				testCase.setName(items[i].getText(0));
				testCase.setDescription(items[i].getText(1));
				testCaseList.add(testCase);
			}
			// The shared fields object is updated only when there are rows; with none, an empty
			// list is returned and the fields keep their previous list.
			fields.setTestCaseList(testCaseList);
			return testCaseList;
		}
		return testCaseList;
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Rebuilds the left tree on every show so it follows the current fields.getType(); the
		// right tree keeps its rows.
		if (visible){
			initTestCaseList();
		}
		super.setVisible(visible);

	}

	@Override
	public void dispose() {
		// The toolkit was created by this page, so the page disposes it before the standard
		// disposal.
		formToolkit.dispose();
		super.dispose();
	}
	
	/**************************************************************************************************
	 * initTestCaseList method is used to initialize all the test case for this test group.
	 * 
	**************************************************************************************************/
	private void initTestCaseList(){

		try {
			// If this fetch throws, removeAll below is skipped and the left tree keeps whatever it
			// showed before.
			List<TestCase> testCases = TestCaseManager.getSingleton().getTestCaseListByProject(
					ActiveProjectManager.getSingleton().getActiveProject());

			// Cleared before refilling so that repeated shows don't duplicate rows.
			fromTree.removeAll();

			if (testCases != null && testCases.size() > 0) {
				for (TestCase testcase : testCases) {
					String type = testcase.getType();
					// All hyphens are stripped before comparing, e.g. "A-B" becomes "AB"; a type
					// whose only hyphen is its first character keeps it, since indexOf then
					// returns 0.
					if (type.indexOf("-") > 0) {
						type = testcase.getType().replace("-", "");
					}

					// Exact, case-sensitive match against the type held in the shared fields.
					if (type.equals(fields.getType())) {
						TreeItem item = new TreeItem(fromTree, SWT.NONE);
						item.setText(0, testcase.getName());
						item.setText(1, testcase.getDescription());
					}
				}
			}
		}
		catch (WorkbenchException e) {
			// A workbench failure is only logged, while a communication failure below is shown to
			// the user in a message box.
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
		catch (CommunicationException e) {
			SystemUtility.messagebox(e.getErrMsg());
		}
	}
	
	/**
	 * Validate all fields in this page.
	 */
	private void validateFields() {
		// An empty right tree is the only condition that blocks completion.
		if (toTree.getItemCount() == 0) {
			updateStatus(WSIMUIMessages.TEST_CASE_LIST_EMPTY);
			return;
		}
		updateStatus(null);
	}

	/**
	 * Update the text of the warning message and flip the page complete flag.
	 * 
	 */
	private void updateStatus(String message) {
		// A null message clears the warning; the page is complete exactly when there is no
		// message.
		setMessage(message, WizardPage.WARNING);
		setPageComplete(message == null);
	}
}
