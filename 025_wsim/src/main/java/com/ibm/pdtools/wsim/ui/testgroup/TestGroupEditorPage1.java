/*
 * Overview page of the test group editor, showing the group's name, type and description in
 * read-only fields and a tree of the test cases the group holds, fetched through TestCaseManager
 * by group. It reads the group and project from its owning TestGroupEditor, so it only works
 * inside that editor. Saving calls Global's saveAll and clears a dirty flag that only setIsdirty
 * sets; the editor's isDirty reports that flag. A toolbar help action opens a web page.
 */
package com.ibm.pdtools.wsim.ui.testgroup;

import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.main.Global;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.model.util.OpenURL;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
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

public class TestGroupEditorPage1 extends FormPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 " + "Copyright IBM Corp. 2012 "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String ID = "New.TestGroupEditorPage1";

	/* UI objects */
	private TestGroupEditor _editor;
	/**
	 * Captured once in the constructor from the owning editor.
	 */
	private Project prj;
	private Text text_name;
	private Text text_Desc;
	private Action helpaction;
	/**
	 * Set through setIsdirty and cleared by doSaveAs; each change is reported to the editor so it
	 * re-reads isDirty.
	 */
	private boolean isdirty = false;
	private Text text_Type;
	private Tree fromTree;
	/**
	 * Lists the group's current test cases; filled by initSelectedTestCaseList.
	 */
	private Tree toTree;

	private TreeItem itemBeingDragged;
	private int COLUMNCOUNT = 2;

	/**
	 * Create the form page.
	 * 
	 * @param id
	 * @param title
	 */
	public TestGroupEditorPage1(FormEditor editor, String id, String title, TestGroup testGroup) {
		// The cast means only a TestGroupEditor can host this page; the testGroup argument isn't
		// stored, and the page reads the editor's testGroup field instead.
		super(editor, id, title);
		this._editor = (TestGroupEditor) editor;
		this.setPartName(WSIMUIMessages.OVERVIEW);
		this.prj = this._editor.get_project();
	}

	/**
	 * Create contents of the form.
	 * 
	 * @param managedForm
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		// Without a group the page stays blank and no test case list is loaded.
		if (_editor.testGroup == null)
			return;
		managedForm.getForm().setImage(Activator.getDefault().getImageRegistry().get("ICON.TESTGROUP"));
		managedForm.getForm().setShowFocusedControl(true);

		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText(WSIMUIMessages.TESTGROUP_OVERVIEW);
		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);

		managedForm.getForm().getBody().setLayout(new GridLayout(1, false));

		Composite composite = new Composite(managedForm.getForm().getBody(), 0);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));
		
		/* General Information block part */
		Section sctnGeneralInformation = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		sctnGeneralInformation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(sctnGeneralInformation);
		sctnGeneralInformation.setText(WSIMUIMessages.TESTGROUP_INFO);
		sctnGeneralInformation.setExpanded(true);

		Composite overviewComp = managedForm.getToolkit().createComposite(sctnGeneralInformation, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(overviewComp);
		sctnGeneralInformation.setClient(overviewComp);
		overviewComp.setLayout(new GridLayout(2, false));

		/* Name Label */
		Label lblName = new Label(overviewComp, SWT.NONE);
		managedForm.getToolkit().adapt(lblName, true, true);
		lblName.setText(WSIMUIMessages.NAME);

		/* Name Text */
		text_name = new Text(overviewComp, SWT.BORDER | SWT.READ_ONLY);
		GridData nameTxtGrid =new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		nameTxtGrid.widthHint = 500;
		text_name.setLayoutData(nameTxtGrid);
		// Not editable, but left enabled so the text can still be selected and copied.
		text_name.setEditable(false);
		text_name.setEnabled(true);
		managedForm.getToolkit().adapt(text_name, true, true);
		text_name.setText(_editor.testGroup.getName());

		/* Type Label */
		Label lblType = new Label(overviewComp, SWT.NONE);
		managedForm.getToolkit().adapt(lblType, true, true);
		lblType.setText(WSIMUIMessages.TYPE);

		/* Type Text */
		text_Type = new Text(overviewComp, SWT.BORDER | SWT.READ_ONLY);
		GridData typeTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		typeTxtGrid.widthHint = 500;
		text_Type.setLayoutData(typeTxtGrid);
		managedForm.getToolkit().adapt(text_Type, true, true);
		// Type and description are null-checked because SWT's Text.setText rejects a null string.
		if(_editor.testGroup.getType()!=null)text_Type.setText(_editor.testGroup.getType());

		/* Description Label */
		Label lblDescription = new Label(overviewComp, SWT.NONE);
		managedForm.getToolkit().adapt(lblDescription, true, true);
		lblDescription.setText(WSIMUIMessages.DESCRIPTION);

		/* Description Text */
		text_Desc = new Text(overviewComp, SWT.BORDER | SWT.READ_ONLY | SWT.WRAP);
		// Uses its own GridData with the same settings as the type field.
		GridData descTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		descTxtGrid.widthHint = 500;
		text_Desc.setLayoutData(descTxtGrid);
		managedForm.getToolkit().adapt(text_Desc, true, true);
		if(_editor.testGroup.getDescription()!=null)text_Desc.setText(_editor.testGroup.getDescription());

		/*
		 * build Configurations section, displaying the test cases configurations of the selected test group
		 */
		Section sctnConfiguration = managedForm.getToolkit().createSection(
				composite, Section.TITLE_BAR);
		GridData gd_sctnConfiguration = new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1);
		sctnConfiguration.setLayoutData(gd_sctnConfiguration);
		managedForm.getToolkit().paintBordersFor(sctnConfiguration);
		sctnConfiguration.setText(WSIMUIMessages.TESTGROUP_CONFIG);
		sctnConfiguration.setExpanded(true);

		Composite treeComp = managedForm.getToolkit().createComposite(sctnConfiguration, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(treeComp);
		sctnConfiguration.setClient(treeComp);
		treeComp.setLayout(new GridLayout(2, false));

		/* SelectedTestCaseList Tree */
		toTree = new Tree(treeComp, SWT.BORDER | SWT.FULL_SELECTION);
		GridData testFlowTreeGrid = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		// Keeps the list at least 400 pixels tall even when it has few rows.
		testFlowTreeGrid.minimumHeight = 400;
		testFlowTreeGrid.horizontalSpan = 2;
		toTree.setLayoutData(testFlowTreeGrid);
		toTree.setHeaderVisible(true);
		toTree.setLinesVisible(true);

		TreeColumn treeColName = new TreeColumn(toTree, SWT.NONE);
		treeColName.setWidth(200);
		treeColName.setText(WSIMUIMessages.NAME_NOCOLON);

		TreeColumn treeColDesc = new TreeColumn(toTree, SWT.NONE);
		treeColDesc.setWidth(200);
		treeColDesc.setText(WSIMUIMessages.DESCRIPTION_NOCOLON);
		
		/* Help Action */
		helpaction = new Action(WSIMUIMessages.HELP, Action.AS_PUSH_BUTTON) {
			public void run() {
				OpenURL.openURL("http://www-01.ibm.com/software/awdtools/workloadsimulator/");
			}
		};
		helpaction.setToolTipText(WSIMUIMessages.HELP);
		helpaction.setImageDescriptor(Global.getSingleton().getImageDescriptor("HELP"));
		
		/* Create form toolbar */
		getManagedForm().getForm().getToolBarManager().add(helpaction);
		getManagedForm().getForm().getToolBarManager().update(false);
		
		super.createFormContent(managedForm);
		// After all widgets exist, the form is laid out, reskinned and reflowed so the sections
		// get their final sizes.
		form.layout(true, true);
		form.update();
		form.reskin(SWT.ALL);
		form.redraw();
		managedForm.reflow(true);
		managedForm.refresh();

		// Filled last, after the tree and layout exist.
		initSelectedTestCaseList();
	}
	
	/**************************************************************************************************
	 * initSelectedTestCaseList method is used to initialize selected test case list.
	 * 
	**************************************************************************************************/
	private void initSelectedTestCaseList(){

		try {
			// If this fetch throws, removeAll is skipped and the tree keeps its earlier rows.
			List<TestCase> testCases = TestCaseManager.getSingleton().getTestCaseListByGroup(_editor.testGroup);
			
			// Cleared first so repeated calls don't duplicate rows.
			toTree.removeAll();

			if (testCases != null && testCases.size() > 0) {
				for (TestCase testcase : testCases) {
					TreeItem item = new TreeItem(toTree, SWT.NONE);
					item.setText(0, testcase.getName());
					item.setText(1, testcase.getDescription());
				}
			}
		}
		catch (WorkbenchException e) {
			// Both failure kinds alert the user and print the stack trace; the page stays open.
			SystemUtility.alert(e.getMessage());
			e.printStackTrace();
		}
		catch (CommunicationException e) {
			SystemUtility.alert(e.getMessage());
			e.printStackTrace();
		}
	}

	// overridden method, changing default save,save as,init actions
	@Override
	public void init(IEditorSite site, IEditorInput input) {
		// Sets site and input again after the superclass init.
		super.init(site, input);
		this.setSite(site);
		this.setInput(input);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Runs the page's save first, which clears the dirty flag and notifies the editor, then
		// the standard FormPage save.
		doSaveAs();
		super.doSave(monitor);
	}

	@Override
	public void doSaveAs() {
		// Persists through Global's saveAll; the page gathers no values itself, since all its
		// fields are read-only.
		Global.getSingleton().saveAll();
		isdirty = false;
		// Tells the editor to re-read isDirty so the dirty marker disappears.
		this.getEditor().editorDirtyStateChanged();
	}

	@Override
	public boolean isDirty() {
		return isdirty;
	}

	public void setIsdirty(boolean isdirty) {
		// Any caller can mark or clear the page dirty; the editor is notified each time.
		this.isdirty = isdirty;
		this._editor.editorDirtyStateChanged();
	}
}
