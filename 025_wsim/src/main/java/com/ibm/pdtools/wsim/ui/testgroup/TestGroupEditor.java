/*
 * Form editor for one existing test group. init takes the TestGroup out of the editor input and
 * records the active project. addPages builds a single overview page, and the editor hands dirty
 * state and both save actions to that page. page1 is assigned only in addPages, so isDirty, doSave
 * and doSaveAs depend on that page having been created.
 */
package com.ibm.pdtools.wsim.ui.testgroup;

import com.ibm.pdtools.wsim.controller.base.EditorInput;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class TestGroupEditor extends FormEditor {

	public static final String ID = "com.ibm.pdtools.wsim.TestGroupEditor";
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 " + "Copyright IBM Corp. 2012 "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Read by the overview page's constructor through get_project; a missing active project is
	 * only logged, so this may be null.
	 */
	private Project _project;
	/**
	 * Package-visible so TestGroupEditorPage1 reads the group directly.
	 */
	TestGroup testGroup;

	private TestGroupEditorPage1 page1 = null;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);

		_project = ActiveProjectManager.getSingleton().getActiveProject();
		if (_project == null)
			LogManager.getSingleton().logMessage("ActiveProjectManager is null");

		// Checked only when assertions are enabled; the cast below runs either way.
		assert (input instanceof EditorInput);

		@SuppressWarnings("unchecked")
		EditorInput<TestGroup> e = (EditorInput<TestGroup>) input;
		testGroup = e.getManagedObject();
		setPartName(e.getName());
	}

	@Override
	public boolean isDirty() {
		// The page's flag is the only dirty state the editor reports.
		return page1.isDirty();
	}

	@Override
	protected void addPages() {
		try {
			page1 = new TestGroupEditorPage1(this, TestGroupEditorPage1.ID, WSIMUIMessages.OVERVIEW, testGroup);
			addPage(page1);
			this.setPageText(0, WSIMUIMessages.OVERVIEW);
			// Index 0 is the page just added, the editor's only page.
			this.setPageImage(0, Activator.getDefault().getImageRegistry().get("ICON.OPENRESOURCE"));
		} catch (PartInitException e1) {
			e1.printStackTrace();
			ErrorDialog.openError(getSite().getShell(), getPartName(), e1.getMessage(), e1.getStatus());
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		page1.doSave(monitor);
	}

	@Override
	public void doSaveAs() {
		page1.doSaveAs();
	}

	@Override	
	public boolean isSaveAsAllowed() {
		// Save As is not offered, although doSaveAs still forwards to the page.
		return false;
	}

	public Project get_project() {
		return _project;
	}

}
