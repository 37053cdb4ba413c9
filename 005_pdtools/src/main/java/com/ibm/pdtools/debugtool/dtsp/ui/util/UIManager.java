/*
 * Enum singleton that tracks the open local profile list view, refreshes that view's tree while
 * keeping its expansion state, and opens or closes profile editors on the active workbench page.
 * The view registers itself when it is constructed and clears the registration on dispose, so the
 * view field may be null, and the tree methods check for that. A refresh runs inside a progress
 * dialog on a forked thread, posts the actual tree refresh to the UI thread, and keeps the dialog
 * up for half a second.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.util;

import com.ibm.pdtools.common.util.UIManagerUtils;
import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.ui.views.LocalProfileListView;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public enum UIManager
{
  INSTANCE;
  
  /**
   * Set by the view's constructor and set back to null by its dispose, so it is null whenever no
   * local profile view is open.
   */
  private LocalProfileListView _localProfileView;
  
  private Shell shell;
  
  public static UIManager getSingleton() {
	    return INSTANCE;
  }
  
  public void registerLocalProfileView(LocalProfileListView view) 
  {
    this._localProfileView = view;
  }
  
  public LocalProfileListView getLocalProfileView() 
  {
    return this._localProfileView;
  }
  
  public void removeLocalProfileTree() {
    if(_localProfileView != null) {
      // Clears the SWT tree items directly without changing the viewer's input, so a later viewer
      // refresh can rebuild them.
      _localProfileView.getTreeViewer().getTree().removeAll();
    }
  }
  
  public void refreshLocalProfileView()
  {
    IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress()
    {
      public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
      {
        monitor.beginTask(DTSPUIMessages.REFRESH_LOCAL_PROFILE_VIEW, 10);
        
        // The dialog forks the runnable off the UI thread, so the viewer must be reached through
        // the display; asyncExec returns at once, so the monitor may finish before the refresh
        // itself does.
        Display.getDefault().asyncExec(new Runnable()
        {
          @Override
          public void run()
          {
              /* Important!
               * we need to store the expanding status */
              if(UIManager.this._localProfileView != null) 
              {
                TreeViewer viewer = _localProfileView.getTreeViewer();
                // Expansion state is read before the refresh and reapplied after it, both as
                // elements and as tree paths, so nodes the user had open stay open.
                Object[] elements = viewer.getExpandedElements();
                TreePath[] treePaths = viewer.getExpandedTreePaths();
                viewer.refresh();
                viewer.setExpandedElements(elements);
                viewer.setExpandedTreePaths(treePaths);
              }
          }
        });
        
        monitor.worked(1);
        // Keeps the dialog visible briefly; an interrupt here ends the run with
        // InterruptedException, which is handled below.
        Thread.sleep(500);
        monitor.done();
      }
    };
    
    ProgressMonitorDialog dialog = new ProgressMonitorDialog(this.shell);
    try
    {
      dialog.run(true, true, runnableWithProgress);
    }
    catch(InvocationTargetException ei)
    {
      MessageDialog.openError(this.shell, DTSPUIMessages.ERROR, ei.getMessage());
    }
    catch(InterruptedException eu)
    {
      MessageDialog.openError(this.shell, DTSPUIMessages.CANCEL, eu.getMessage());
    }
  }
  
  public void openProfileEditor(Profile profile) 
  {
    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    try
    {
      // The profile must be non-null; its name plus the .dtsp extension becomes the editor input,
      // and the true flag activates the editor. A failure is logged rather than rethrown.
      page.openEditor(UIManagerUtils.getEditorInput(profile.getName(), ".dtsp"),
                      "com.ibm.pdtools.debugtool.dtsp.ui.editor.ProfileEditor",
                      true);
    }
    catch(PartInitException e)
    {
      LogManager.error(e.getMessage());
      e.printStackTrace();
    }
  }
  
  public void closeActivePageEditors() 
  {
    UIManagerUtils.closeActivePageEditors("com.ibm.pdtools.debugtool.dtsp.ui.editor.ProfileEditor");
  }
}
