/*
 * Form editor for one test cycle: init takes the cycle from the editor input and the project from
 * ActiveProjectManager, addPages builds a single overview page around that cycle, and saving is
 * passed on to that page. A missing project or cycle is only logged, so the page may receive a
 * null cycle.
 */
package com.ibm.pdtools.wsim.ui.testcycle;

import com.ibm.pdtools.wsim.controller.base.EditorInput;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class TestCycleEditor extends FormEditor {
	public static final String COPY_RIGHT = " Licensed Materials - Property of ExampleCo"//
			+ " 5655-I39: ExampleCo Workload Simulator for z/OS and OS/390"//
			+ " Copyright ExampleCo Corp. 2012 All Rights Reserved." + " US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by" + " GSA ADP Schedule Contract with ExampleCo Corp.";

	public static final String ID = "com.ibm.pdtools.wsim.TestCycleEditor";

	private TestCycleEditorPage1 _page1 = null;

	private Project _project;
	private TestCycle _testCycle;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		_project = ActiveProjectManager.getSingleton().getActiveProject();
		if (_project == null) {
			LogManager.getSingleton().logMessage("ActiveProjectManager is null");
		}
		// The input must be an EditorInput that wraps a TestCycle; the generic cast is unchecked,
		// so at run time only the EditorInput part is verified.
		assert input instanceof EditorInput<?>;
		EditorInput<TestCycle> e = (EditorInput<TestCycle>) input;
		_testCycle = e.getManagedObject();
		if (_testCycle == null) {
			LogManager.getSingleton().logMessage(WSIMUIMessages.TESTCYCLE_NULL);
		}
		// The editor tab shows the input's name.
		setPartName(e.getName());
	}

	protected void addPages() {
		_page1 = new TestCycleEditorPage1(this, "com.ibm.pdtools.wsim.testcycleeditpage1", WSIMUIMessages.OVERVIEW,
				_testCycle);
		try {
			addPage(_page1);
			// The overview page is the only page, so index 0 sets its tab image.
			setPageImage(0,
					Activator
							.getDefault().getImageRegistry().get("ICON.TESTCYCLE"));
		} catch (PartInitException e) {

			e.printStackTrace();
			ErrorDialog.openError(getSite().getShell(), getPartName(), e.getMessage(), e.getStatus());
		}
	}

	public void doSave(IProgressMonitor monitor) {
		// Save and Save As share one path; because isSaveAsAllowed returns false, doSaveAs is in
		// practice reached through this method.
		doSaveAs();
	}

	public void doSaveAs() {
		// Only a dirty page is saved; editorDirtyStateChanged then lets the workbench read the
		// dirty state again after the save.
		if (_page1.isDirty()) {
			_page1.doSaveAs();
		}
		editorDirtyStateChanged();
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

}
