/*
 * Eclipse view that shows local profiles in a tree and offers actions on them through a context
 * menu and double-click. It registers itself with UIManager when constructed and unregisters on
 * dispose, so other code can refresh or clear its tree. The context menu is rebuilt on every show
 * from the first selected element: the root folder node, named LOCAL_PROFILE, gets only Create,
 * and any other ProfileTree node gets Send to server, Create, Edit and Delete. Profiles are found
 * by name through ProfileManager, and double-clicking any non-root node opens the profile editor.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.views;

import com.ibm.pdtools.debugtool.dtsp.actions.UserExitManager;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.profile.GlobalManager;
import com.ibm.pdtools.debugtool.dtsp.ui.test.ContentProvider;
import com.ibm.pdtools.debugtool.dtsp.ui.test.LabelProvider;
import com.ibm.pdtools.debugtool.dtsp.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class LocalProfileListView extends ViewPart {
  
  public static final String COPY_RIGHT = 
		  " Licensed Materials - Property of Example Corp "
		  + "5655-W70: Debug Tool for z/OS "
		  + "Copyright Example Corp. 2009, 2012 "
		  + "All Rights Reserved. "
		  + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * Created in createPartControl, so getTreeViewer returns null until then.
   */
  private TreeViewer _treeViewer;
  /**
   * Rewritten each time a menu is built; each Create action passes this field, which then holds
   * the action from the menu built most recently.
   */
  private Action createAction;

  public LocalProfileListView() {
    // Runs before createPartControl, so for a moment UIManager holds a view whose tree viewer is
    // still null.
    UIManager.getSingleton().registerLocalProfileView(this);
  }

  public void createPartControl(Composite parent) {
    // SWT.MULTI allows several selected rows, yet both the menu and double-click act only on the
    // first one.
    _treeViewer = new TreeViewer(parent, SWT.MULTI
        | SWT.V_SCROLL | SWT.H_SCROLL);

    DataProvider model = new DataProvider();
    ColumnViewerToolTipSupport.enableFor(_treeViewer);
    // The content provider builds nodes from the DataProvider input set below; tooltips come from
    // the label provider through the support enabled above.
    _treeViewer.setContentProvider(new ContentProvider());
    _treeViewer.setLabelProvider(new LabelProvider());
    _treeViewer.setInput(model);

    doContextMenuAction();
    doDoubleClickAction();
  }

  private void doContextMenuAction() {
    final MenuManager mgr = new MenuManager();
    // Empties the menu before each show so the listener rebuilds it for the current selection;
    // without this, items would pile up on every right-click.
    mgr.setRemoveAllWhenShown(true);
    mgr.addMenuListener(new IMenuListener() {

      public void menuAboutToShow(IMenuManager manager) {
        IStructuredSelection selection = (IStructuredSelection) _treeViewer
            .getSelection();
        
        // An empty selection, or a first element that is not a ProfileTree, adds no items.
        if (!selection.isEmpty()) {
            Object obj = selection.getFirstElement();
            if(obj instanceof ProfileTree) {
                ProfileTree profileTree = (ProfileTree) obj;
                // The name is compared ignoring case, so any node whose name equals LOCAL_PROFILE
                // in any case is treated as the root folder.
                if(!profileTree.getName().equalsIgnoreCase(DTSPUIMessages.LOCAL_PROFILE)) {
                  createProfileMenuAction(mgr, profileTree.getName());
                } else {
                  createProfileFolderAction(mgr);
                }
            }
        }
      }
    });
    _treeViewer.getControl().setMenu(
        mgr.createContextMenu(_treeViewer.getControl()));
  }
  
  private void createProfileFolderAction(MenuManager mgr) {
	    this.createAction = new Action(DTSPUIMessages.CREATE)
	    {
	      @Override
	      public void run()
	      {
	        // The manager gets the current user id from ConnectionDetails plus the fixed arguments
	        // create and local.
	        UserExitManager dtspManager = new UserExitManager(ConnectionDetails.getInstance().getUserId(), "create", "local");
	        dtspManager.run(createAction);
	      }
	    };
	    this.createAction.setImageDescriptor(Activator.getImageDescriptor("icons/create.gif"));
	    mgr.add(this.createAction);
	  }
  
  private void createProfileMenuAction(MenuManager mgr, final String name) {
    Action serverAction = new Action(DTSPUIMessages.SEND_SERVER, ImageDescriptor.createFromImage(PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_REDO")))
    {
      @Override
      public void run() 
      {
        // NLS.bind places the profile name into the message's placeholder; nothing is sent unless
        // the user confirms.
        boolean ok = MessageDialog.openConfirm(null, DTSPUIMessages.CONFIRM, NLS.bind(DTSPUIMessages.SEND_LOCAL_PROFILE_SERVER, name));
        if(ok)
        {
          ActionManager.getSingleton();
          ActionManager.sendLocalToServer(ProfileManager.getSingleton().getProfileByName(name), false);
        }
      }
    };
    mgr.add(serverAction);
    
    mgr.add(new Separator());
    
    // Same Create action that the folder menu offers.
    this.createAction = new Action(DTSPUIMessages.CREATE)
    {
      @Override
      public void run()
      {
        UserExitManager dtspManager = new UserExitManager(ConnectionDetails.getInstance().getUserId(), "create", "local");
        dtspManager.run(createAction);
      }
    };
    this.createAction.setImageDescriptor(Activator.getImageDescriptor("icons/create.gif"));
    mgr.add(this.createAction);
    
    Action editAction = new Action(DTSPUIMessages.EDIT)
    {
      @Override
      public void run()
      {
        // Looks the profile up by the captured name when clicked, not when the menu was built.
        UIManager.getSingleton().openProfileEditor(ProfileManager.getSingleton().getProfileByName(name));
      }
    };
    editAction.setImageDescriptor(Activator.getImageDescriptor("icons/edit.gif"));
    mgr.add(editAction);
    
    mgr.add(new Separator());

    Action deleteAction = new Action(DTSPUIMessages.DELETE)
    {
      @Override
      public void run()
      {
        boolean ok = MessageDialog.openConfirm(null, DTSPUIMessages.CONFIRM, DTSPUIMessages.DELETE_PROFILE_CONFIRM_MSG + " " + name + " ?");//$NON-NLS-1$ //$NON-NLS-2$
        if(ok)
        {
          // Deletion goes by name through GlobalManager, only after the confirmation above.
          GlobalManager.getSingleton().deleteProfile(name);
        }
      }
    };
    deleteAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_TOOL_DELETE"));
    mgr.add(deleteAction);
  }

  private void doDoubleClickAction() {
    _treeViewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {
        ISelection selection = event.getSelection();
        // The selection is cast without a check; an empty selection gives null, which fails the
        // instanceof test below.
        Object obj = ((IStructuredSelection) selection).getFirstElement();
        if(obj instanceof ProfileTree) {
          ProfileTree profileTree = (ProfileTree) obj;
          if(!profileTree.getName().equalsIgnoreCase(DTSPUIMessages.LOCAL_PROFILE)) {
            UIManager.getSingleton().openProfileEditor(ProfileManager.getSingleton().getProfileByName(profileTree.getName()));
          }
        }
      }
    });
  }

  public void setFocus() {
    _treeViewer.getControl().setFocus();
  }

  public TreeViewer getTreeViewer() {
    return _treeViewer;
  }
  
  @Override
  public void dispose()
  {
    // Clears the UIManager registration before the part is disposed, so UIManager no longer hands
    // out this disposed view.
    UIManager.getSingleton().registerLocalProfileView(null);
    super.dispose();
  }
}
