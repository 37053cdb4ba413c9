/*
 * An Eclipse view that lists profiles in a multi-select tree, with tooltips, a context menu and
 * double-click editing. createPartControl builds the viewer, attaches ContentProvider and
 * LabelProvider, sets a new DataProvider as input, and then registers the menu and double-click
 * listeners. The context menu is rebuilt from the first selected node each time it opens. The
 * local profile node gets only Create, while any other node gets Send to server, Create, Edit and
 * Delete. Double-clicking a node other than the local profile opens the profile editor.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.test;

import com.ibm.pdtools.debugtool.dtsp.actions.UserExitManager;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.profile.GlobalManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtsp.ui.views.DataProvider;
import com.ibm.pdtools.debugtool.dtsp.ui.views.ProfileTree;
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
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class ToolTipView extends ViewPart {
	
	private TreeViewer _treeViewer;
	/**
	 * Kept as a field so the anonymous run() can hand the action itself to UserExitManager. Each
	 * menu build replaces it, so run() uses whatever action the field holds when it is clicked.
	 */
	private Action createAction;

	public void createPartControl(Composite parent) {
		
		_treeViewer = new TreeViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		
		//Tool tip support
	    ColumnViewerToolTipSupport.enableFor(_treeViewer);

		// The providers must be set before setInput, since setInput passes the DataProvider to the
		// content provider's inputChanged.
		_treeViewer.setContentProvider(new ContentProvider());
		_treeViewer.setLabelProvider(new LabelProvider());
		//Pass DataProvider to Content Provider
		_treeViewer.setInput(new DataProvider());
		
		//Context menu listeners
		doContextMenuAction();
		//Register double click listener
		doDoubleClickAction();
	}
	
	/**
	 * Creates the context menu
	 */
	private void doContextMenuAction() {
		
		MenuManager mgr = new MenuManager();
		// The menu is emptied before each showing, so menuAboutToShow refills it for the current
		// selection. Without this, items from earlier openings would pile up.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				IStructuredSelection selection =(IStructuredSelection) _treeViewer.getSelection();
				// With nothing selected the menu opens empty.
				if(!selection.isEmpty()){
					// The tree allows multiple selection, but only the first selected element
					// decides which items appear.
					Object obj = selection.getFirstElement();
					if (obj instanceof ProfileTree) {
						ProfileTree profileTree = (ProfileTree)obj;
						
						// A case-insensitive match on the local profile name marks the folder
						// node; every other name is treated as a profile.
						if (!profileTree.getName().equalsIgnoreCase(DTSPUIMessages.LOCAL_PROFILE)) {
							createProfileMenuAction(mgr,profileTree.getName());
						}else{
							//Profile folders
							createProfileFolderAction(mgr);
						}
					}
				}
			}
		});
		//Set the menumanager on element
		_treeViewer.getControl().setMenu(mgr.createContextMenu(_treeViewer.getControl()));
	}
	
	/**
	 * Middle level folder action
	 * @param mgr
	 */
	private void createProfileFolderAction(MenuManager mgr) {
		
		//Create profile menu action
		createAction = new Action(DTSPUIMessages.CREATE) {
			public void run() {
				// The user id comes from the shared ConnectionDetails instance at click time, not
				// when the menu was built.
				UserExitManager dtspManager = new UserExitManager(ConnectionDetails.getInstance().getUserId(),"create", "local");
				dtspManager.run(createAction);
			}
		};
		createAction.setImageDescriptor(Activator.getImageDescriptor("icons/create.gif"));
		mgr.add(createAction);
		
	}
	/**
	 * Lowest level profile action
	 * @param mgr
	 * @param name
	 */
	private void createProfileMenuAction(MenuManager mgr, final String name) {
		//Send local to server
		Action serverAction = new Action(DTSPUIMessages.SEND_SERVER, 
				 ImageDescriptor.createFromImage(PlatformUI.getWorkbench().getSharedImages()
						.getImage(ISharedImages.IMG_TOOL_REDO))) {
			public void run() {
				
				// The confirmation dialog has a null parent shell, and the profile name is bound
				// into the message through NLS.
				boolean ok = MessageDialog.openConfirm(null,	DTSPUIMessages.CONFIRM,
						NLS.bind(DTSPUIMessages.SEND_LOCAL_PROFILE_SERVER,name ));
				if(ok){
					// The profile is fetched by name only after the user confirms, so it reflects
					// ProfileManager's state at that moment.
					ActionManager.getSingleton().sendLocalToServer(ProfileManager.getSingleton().getProfileByName(name), false);
				}
			}
		};
		mgr.add(serverAction);
		
		mgr.add(new Separator());
		
		//Create profile menu action
		createAction = new Action(DTSPUIMessages.CREATE) {
			public void run() {
				// Same create behaviour as the folder node's menu, so Create is offered whether a
				// profile or the folder is selected.
				UserExitManager dtspManager = new UserExitManager(ConnectionDetails.getInstance().getUserId(),"create", "local");
				dtspManager.run(createAction);
			}
		};
		createAction.setImageDescriptor(Activator.getImageDescriptor("icons/create.gif"));
		mgr.add(createAction);
		
		//Edit profile menu action
		Action editAction = new Action(DTSPUIMessages.EDIT) {
			public void run() {
				UIManager.getSingleton().openProfileEditor(
						ProfileManager.getSingleton().getProfileByName(name));
			}
		};
		editAction.setImageDescriptor(Activator.getImageDescriptor("icons/edit.gif"));
		mgr.add(editAction);
		
		mgr.add(new Separator());
		
		//Delete profile menu action
		Action deleteAction = new Action(DTSPUIMessages.DELETE) {
			public void run() {
				boolean ok = MessageDialog.openConfirm(null,
						DTSPUIMessages.CONFIRM,
						DTSPUIMessages.DELETE_PROFILE_CONFIRM_MSG + " " +name +" ?");
				if (ok) {
					// The deletion goes through GlobalManager by name, not through the
					// ProfileManager used elsewhere in this view.
					GlobalManager.getSingleton().deleteProfile(name);
				}
			}
		};
		deleteAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		mgr.add(deleteAction);
	}
	
	
	/**
	 * Registers listener for profile double click
	 */
	private void doDoubleClickAction() {
		_treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				ISelection selection = event.getSelection();
				// The cast holds because a TreeViewer reports structured selections; an empty one
				// yields null, which fails the instanceof test.
				Object obj = ((IStructuredSelection) selection).getFirstElement();
				if (obj instanceof ProfileTree) {
					
					ProfileTree profileTree = (ProfileTree)obj;
					// Double-clicking the local profile folder node does nothing.
					if (!profileTree.getName().equalsIgnoreCase(DTSPUIMessages.LOCAL_PROFILE)) {
						UIManager.getSingleton().openProfileEditor(
								ProfileManager.getSingleton().getProfileByName(profileTree.getName()));
					}
				}
			}
		});
	}
	
	public void setFocus() {
		// Focus goes to the tree control, which exists only after createPartControl has run.
		_treeViewer.getControl().setFocus();
	}
	
	/**
	 * Returns the tree viewer of this view
	 * @return the tree viewer
	 */
	public TreeViewer getTreeViewer() {
		return _treeViewer;
	}
}
