/*
 * Shows the local debug profiles in a tree view with a right-click menu and double-click editing.
 * The constructor registers the view with UIManager. createPartControl then connects a TreeViewer
 * to TreeContentProvider, TreeLabelProvider and a DataProvider input. DataProvider returns one
 * root node named LOCAL_PROFILE, with one child per profile, but only when the connection host
 * name is non-empty. The context menu is rebuilt from the selection each time it opens: the root
 * gets only Create, and a profile gets Send, Create, Edit and Delete, with Send disabled when its
 * name matches the server profile name.
 */
package com.ibm.pdtools.debugtool.dtcn.ui.view;

import com.ibm.pdtools.debugtool.dtcn.actions.DtcnManager;
import com.ibm.pdtools.debugtool.dtcn.model.main.GlobalManager;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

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

/**
 * This class lists the local profiles in a tree. This class extends
 * {@link ViewPart}. Displays profile tree with additional actions like
 * creation, editing, deletion and sending to the server.
 * 
 * 
 */
public class LocalProfileListView extends ViewPart {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme Example "  //$NON-NLS-1$
			+ "5655-W70: Debug Tool for z/OS " + "Copyright Acme Example 2009, 2012 All Rights Reserved. " //$NON-NLS-1$ //$NON-NLS-2$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with Acme Example."; //$NON-NLS-1$
	
	public static final String ID = "com.ibm.pdtools.debugtool.dtcn.ui.view.LocalProfileListView"; //$NON-NLS-1$
	
	/**
	 * Stays null until createPartControl runs, so setFocus and getTreeViewer depend on the part
	 * control having been created.
	 */
	private TreeViewer _treeViewer;

	/**
	 * Each menu build assigns a new action here, and the Create run bodies read this field when
	 * they run. dtcnManager.run therefore receives whichever Create action was built most
	 * recently.
	 */
	private Action createAction;

	/**
	 * A LocalProfileListView object would be created and registered by calling
	 * UIManager :: registerLocalProfileView method.
	 * 
	 * @see UIManager
	 * @see UIManager#registerLocalProfileView
	 */
	public LocalProfileListView() {
		// Registration happens at construction, before createPartControl, so at that moment the
		// registered view has no tree viewer yet.
		UIManager.getSingleton().registerLocalProfileView(this);
	}

	/**
	 * Creates the profile list tree.
	 * 
	 * @param parent
	 * @see TreeContentProvider
	 * @see TreeLabelProvider
	 * @see DataProvider
	 * @see #doContextMenuAction
	 * @see #doDoubleClickAction
	 */
	@Override
	public void createPartControl(Composite parent) {
		// SWT.MULTI allows several items to be selected, but both the context menu and the
		// double-click handler act only on the first selected element.
		_treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// Turns on tool-tip display for the viewer, so any tool tips the label provider supplies
		// are shown when hovering over items.
		ColumnViewerToolTipSupport.enableFor(_treeViewer);
		// Both providers are set before the input. setInput calls inputChanged, which stores the
		// DataProvider, and getElements then asks that DataProvider for getInputData.
		_treeViewer.setContentProvider(new TreeContentProvider());
		_treeViewer.setLabelProvider(new TreeLabelProvider());
		_treeViewer.setInput(new DataProvider());
		doContextMenuAction();
		doDoubleClickAction();	
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	@Override
	public void setFocus() {
		_treeViewer.getControl().setFocus();
	}

	/**
	 * Creates a context menu for the Tree widget and attach it to the viewer
	 * control.
	 * 
	 * @see MenuManager
	 * @see IMenuManager#setRemoveAllWhenShown(boolean)
	 * @see IMenuManager#addMenuListener(IMenuListener)
	 * @see MenuManager#createContextMenu(Control)
	 * @see TreeViewer#getControl()
	 */
	private void doContextMenuAction() {
		final MenuManager mgr = new MenuManager();
		// Empties the menu before every showing so menuAboutToShow rebuilds it from the current
		// selection. Without this, items from earlier showings would pile up.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			/**
			 * Adds sub-menus to their parents.
			 * 
			 * @param manager
			 */
			public void menuAboutToShow(IMenuManager manager) {
				// A TreeViewer always reports a structured selection, so this cast holds. An empty
				// selection leaves the menu with no items.
				final IStructuredSelection selection = (IStructuredSelection) _treeViewer.getSelection();
				if (!selection.isEmpty()) {
					final Object obj = selection.getFirstElement();
					
					if (obj instanceof ProfileTree) {
						final ProfileTree profileTree = (ProfileTree) obj;
						// The root node carries the LOCAL_PROFILE name set by DataProvider, and
						// the check ignores case. A profile whose name matches it in any case
						// would get the root's Create-only menu.
						if (!profileTree.getName().equalsIgnoreCase(DTCNUIMessages.LOCAL_PROFILE)) {
							String serverProfileName = ProfileManager.getSingleton().getServerProfileName();
							if(serverProfileName != null) {
								// For example, if the server profile name is "P1" and "P1" is
								// selected, the menu with a disabled Send item is built. Selecting
								// "P2" gives the full menu.
								if(serverProfileName.equals(profileTree.getName())) {
									createServerProfileMenuAction(mgr,profileTree.getName());
								} else {
									createProfileMenuAction(mgr,profileTree.getName());
								}
							} else {
								createProfileMenuAction(mgr,profileTree.getName());
							}
						} else {
							createProfileFolderAction(mgr);
						}
					}
				}
			}
		});
		// The menu widget is created and attached once; only its items change, filled in by the
		// listener above on each showing.
		_treeViewer.getControl().setMenu(mgr.createContextMenu(_treeViewer.getControl()));
	}

	/**
	 * Add a double-click listener.
	 * 
	 * @see TreeViewer#addDoubleClickListener(IDoubleClickListener)
	 * @see IDoubleClickListener#doubleClick(DoubleClickEvent)
	 * @see UIManager#openProfileEditor(Profile)
	 * @see UIManager#getSingleton()
	 * @see ProfileManager#getProfileByName(String)
	 * @see ProfileManager#getSingleton()
	 */
	private void doDoubleClickAction() {
		_treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			/**
			 * Notifies that a double-click has occurred.
			 * 
			 * @param event
			 *            the event which triggered the double-click
			 */
			public void doubleClick(DoubleClickEvent event) {
				final ISelection selection = event.getSelection();
				// Double-clicking the root does nothing. Double-clicking a profile looks it up by
				// its displayed name and opens it in the profile editor.
				final Object obj = ((IStructuredSelection) selection).getFirstElement();	
				if (obj instanceof ProfileTree) {
					final ProfileTree profileTree = (ProfileTree) obj;
					if (!profileTree.getName().equalsIgnoreCase(DTCNUIMessages.LOCAL_PROFILE)) {
						UIManager.getSingleton().openProfileEditor(
								ProfileManager.getSingleton().getProfileByName(profileTree.getName()));
					}
				}
			}
		});
	}

	private void createProfileFolderAction(MenuManager mgr) {
		createAction = new Action(DTCNUIMessages.CREATE) {
			public void run() {
				// A new DtcnManager is built on each run, using the user id currently held by
				// ConnectionDetails.
				DtcnManager dtcnManager = new DtcnManager(ConnectionDetails.getInstance().getUserId(), "create", "local");
				dtcnManager.run(createAction);
			}
		};
		createAction.setImageDescriptor(Activator.getImageDescriptor("icons/create.gif"));
		mgr.add(createAction);
	}
	
	private void createProfileMenuAction(MenuManager mgr, final String name) {

		final Action serverAction = new Action(DTCNUIMessages.SEND_SERVER, ImageDescriptor
				.createFromImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_REDO))) {
			public void run() {
				// A null parent shell is passed to the dialog. NLS.bind puts the profile name into
				// the message's placeholder, and the profile is sent only if the user confirms.
				boolean ok = MessageDialog.openConfirm(null, DTCNUIMessages.CONFIRM,
						NLS.bind(DTCNUIMessages.SEND_LOCAL_PROFILE_SERVER, name));
				if (ok) {
					ActionManager.getSingleton();
					// The profile object is looked up by name at the time the action runs, not
					// when the menu was built.
					ActionManager.sendLocalToServer(ProfileManager.getSingleton().getProfileByName(name), false);
				}
			}
		};
		mgr.add(serverAction);

		mgr.add(new Separator());

		createAction = new Action(DTCNUIMessages.CREATE) {
			public void run() {
				DtcnManager dtcnManager = new DtcnManager(ConnectionDetails.getInstance().getUserId(), "create", "local");
				dtcnManager.run(createAction);
			}
		};
		createAction.setImageDescriptor(Activator.getImageDescriptor("icons/create.gif"));
		mgr.add(createAction);

		final Action editAction = new Action(DTCNUIMessages.EDIT) {
			public void run() {
				UIManager.getSingleton().openProfileEditor(ProfileManager.getSingleton().getProfileByName(name));
			}
		};
		editAction.setImageDescriptor(Activator.getImageDescriptor("icons/edit.gif"));
		mgr.add(editAction);

		mgr.add(new Separator());

		final Action deleteAction = new Action(DTCNUIMessages.DELETE) {
			public void run() {
				// The message is built by joining strings: for a profile named "P1" it reads as
				// the confirm message followed by " P1 ?".
				boolean ok = MessageDialog.openConfirm(null, DTCNUIMessages.CONFIRM, DTCNUIMessages.DELETE_PROFILE_CONFIRM_MSG + " "
						+ name + " ?");
				if (ok) {
					// Deletion is passed to GlobalManager by name and runs only after the user
					// confirms.
					GlobalManager.getSingleton().deleteProfile(name);
				}
			}
		};
		deleteAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));

		mgr.add(deleteAction);
	}
	
	private void createServerProfileMenuAction(MenuManager mgr, final String profileName) {

		final Action serverAction = new Action(DTCNUIMessages.SEND_SERVER, ImageDescriptor
				.createFromImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_REDO))) {
			// The body is empty and the action is disabled below, so the Send item shows greyed
			// out and cannot be chosen for the server-matching profile.
			public void run() {
				
			}
		};
		serverAction.setEnabled(false);
		mgr.add(serverAction);

		mgr.add(new Separator());

		// Same Create, Edit and Delete behavior as in createProfileMenuAction, including the
		// reassignment of the shared createAction field.
		createAction = new Action(DTCNUIMessages.CREATE) {
			public void run() {
				DtcnManager dtcnManager = new DtcnManager(ConnectionDetails.getInstance().getUserId(), "create", "local");
				dtcnManager.run(createAction);
			}
		};
		createAction.setImageDescriptor(Activator.getImageDescriptor("icons/create.gif"));
		mgr.add(createAction);

		final Action editAction = new Action(DTCNUIMessages.EDIT) {
			public void run() {
				UIManager.getSingleton().openProfileEditor(ProfileManager.getSingleton().getProfileByName(profileName));
			}
		};
		editAction.setImageDescriptor(Activator.getImageDescriptor("icons/edit.gif"));
		mgr.add(editAction);

		mgr.add(new Separator());

		final Action deleteAction = new Action(DTCNUIMessages.DELETE) {
			public void run() {
				boolean ok = MessageDialog.openConfirm(null, DTCNUIMessages.CONFIRM, DTCNUIMessages.DELETE_PROFILE_CONFIRM_MSG + " "
						+ profileName + " ?");
				if (ok) {
					GlobalManager.getSingleton().deleteProfile(profileName);
				}
			}
		};
		deleteAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));

		mgr.add(deleteAction);
	}

	/**
	 * @return TreeViewer
	 */
	public TreeViewer getTreeViewer() {
		// Returns null if called before createPartControl has built the viewer.
		return this._treeViewer;
	}
	
	/**
	 * Return a custom property for the tree paths of this view
	 * 
	 * @param key
	 *            Name of the property
	 * @return Internal identifier of category associated with this view or the
	 *         same as super class method
	 */
	@Override
	public String getPartProperty(String key) {
		/*
		 * For the connection category key, provide our internal category
		 * identifier.
		 */
		if ("com.ibm.cics.core.comm.IConnectionCategory".equals(key)) { //$NON-NLS-1$
			// Supplies this view's own category identifier for the connection-category key; every
			// other key falls back to the superclass value.
			return "com.ibm.pdtools.debugtool.dtcn.category";
		}
		return super.getPartProperty(key);
	}
}
