/*
 * Opens a test case from an EditorInput in a form editor that has a single overview page. init
 * reads the test case and the active project and takes the tab name from the input, then addPages
 * hands the test case to TestCaseEditPage1. Saving is routed through doSaveAs to that page.
 */
package com.ibm.pdtools.wsim.ui.testcase;

import com.ibm.pdtools.wsim.controller.base.EditorInput;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Editor to show test case information.
 * 
 */
public class TestCaseEditor extends FormEditor {

  public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " //$NON-NLS-1$
      + "5655-W45: Debug Tool for z/OS " //$NON-NLS-1$
      + "Copyright IBM Corp. 2010 All Rights Reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
      + "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /** Unique id for the TestCaseEditor */
  public static final String ID = "com.ibm.pdtools.wsim.testcaseeditor"; //$NON-NLS-1$

  /** The first page of the test case editor. */
  private TestCaseEditPage1 page1 = null;
  /**
   * This is null if the input carried no test case, and in that case the page renders blank.
   */
  private TestCase _testcase = null;
  private Project _project;

  @Override
  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
    super.init(site, input);

    // If no project is active, the event is only logged and opening goes on.
    _project = ActiveProjectManager.getSingleton().getActiveProject();
    if (_project == null) {
      LogManager.getSingleton().logMessage("ActiveProjectManager is null"); //$NON-NLS-1$
    }

    // The assert runs only when assertions are enabled; otherwise an input of any other type fails
    // at the cast below with a ClassCastException.
    assert input instanceof EditorInput;
    @SuppressWarnings("unchecked")
    EditorInput<TestCase> e = (EditorInput<TestCase>) input;

    _testcase = e.getManagedObject();
    // A missing test case is logged and not treated as an error, so the editor still opens.
    if (_testcase == null) {
      LogManager.getSingleton().logMessage(WSIMUIMessages.TESTCASE_NULL);
    }
    setPartName(e.getName());
  }

  @Override
  protected void addPages() {
    //Add TestCaseEdit page.
    page1 = new TestCaseEditPage1(this, "com.ibm.pdtools.wsim.testcaseeditpage1", //$NON-NLS-1$
        WSIMUIMessages.OVERVIEW, _testcase);
    try {
      addPage(page1);
      // The page just added is the first one, so the icon goes on index 0.
      setPageImage(0, Activator.getDefault().getImageRegistry().get("ICON.TESTCASE")); //$NON-NLS-1$
    } catch (Exception e) {
      e.printStackTrace();
      MessageDialog.openError(getSite().getShell(), getPartName(), e.getMessage());
    }
  }

  @Override
  public void doSave(IProgressMonitor monitor) {
    // Redirect save to SaveAs
    doSaveAs();
  }

  @Override
  public boolean isSaveAsAllowed() {
    // Disallow SaveAs
    return false;
  }

  @Override
  public void doSaveAs() {
    // The page saves only when it reports itself dirty, and page1 must already exist, which means
    // addPages has run.
    if (page1.isDirty()) {
      page1.doSaveAs();
    }

    // The editor's dirty marker is refreshed after the page may have saved.
    editorDirtyStateChanged();

  }

}
