/*
 * Multi-page form editor for one project. init finds the project whose name matches the editor
 * input, addPages builds the overview page around that project, and saving is handed to the pages
 * that report dirty.
 */
package com.ibm.pdtools.wsim.ui.project;

import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.project.ProjectManager;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class ProjectEditor extends FormEditor
{
  public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " //$NON-NLS-1$
      + "5655-I39: Acme Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
      + "Copyright Acme Corp. 2012 " //$NON-NLS-1$
      + "All Rights Reserved. US Government Users Restricted Rights" //$NON-NLS-1$
      + " - Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
      + " Contract with Acme Corp."; //$NON-NLS-1$

  public static final String ID = "com.ibm.pdtools.wsim.projecteditor";

  /**
   * Set in init. It is null when no project matches the input name, and is then passed to the page
   * as null.
   */
  private Project _project = null;

  private ProjectEditPage1 page1 = null;
  private ProjectEditPage3 page3 = null;

  public ProjectEditor()
  {
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.forms.editor.FormEditor#init(org.eclipse.ui.IEditorSite,
   * org.eclipse.ui.IEditorInput)
   */
  @Override
  public void init(IEditorSite site, IEditorInput input) throws PartInitException
  {
    // The tab title is the input name, which is also the key used to look up the project.
    setPartName(input.getName());
    super.init(site, input);
    String project_name = input.getName();
    _project = ProjectManager.getSingleton().getProject(project_name);
    // A missing project is only logged. The editor still opens, and the overview page stays empty.
    if (_project == null)
    {
      LogManager.getSingleton().logMessage(WSIMUIMessages.PROJECT_NULL);
    }
  }

  @Override
  protected void addPages()
  {
    // Overview page.
    page1 = new ProjectEditPage1(this, "com.ibm.pdtools.wsim.projecteditpage1", WSIMUIMessages.OVERVIEW,
        _project); //$NON-NLS-1$
    // The page is added at index 0, the index passed to setPageImage. A failure is printed and
    // shown in an error dialog instead of stopping the editor.
    try
    {
      addPage(page1);
      setPageImage(0, Activator.getDefault().getImageRegistry().get("ICON.TESTPROJECT")); //$NON-NLS-1$
    }
    catch (Exception e)
    {
      e.printStackTrace();
      MessageDialog.openError(getSite().getShell(), getPartName(), e.getMessage());
    }

  }

  @Override
  public void doSave(IProgressMonitor monitor)
  {
    // Saving runs through doSaveAs, which saves whichever pages report dirty.
    doSaveAs();
  }

  @Override
  public void doSaveAs()
  {
    if (page1.isDirty())
    {
      page1.doSaveAs();
    }
    // the XML page is not added, so page3 may be unset
    if ((page3 != null) && page3.isDirty())
    {
      page3.doSaveAs();
    }
    // Tells the workbench to re-read isDirty after the pages have cleared their flags.
    editorDirtyStateChanged();

  }

  @Override
  public boolean isSaveAsAllowed()
  {
    // Save As is not offered to the user, so doSaveAs is reached only through doSave.
    return false;
  }
}
