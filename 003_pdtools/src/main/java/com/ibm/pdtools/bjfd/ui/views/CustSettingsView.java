/*
 * Shows the customization settings as a tree built from CustSettingDataProvider, with its content
 * and label providers, and opens an editor, wizard or dialog for a chosen setting. The chosen
 * action depends on the first selected setting's name prefix. Double-click, the pull-down Edit
 * entry and the context menu's Edit all reach the same mapping. The actions must be created before
 * the menus, double-click and toolbar are hooked, because those steps read the action fields.
 */
package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.model.setting.CustSetting;
import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.ui.actions.UIManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * View listing the customization settings as a tree. Double-clicking a
 * setting opens the matching editor, wizard or dialog.
 */

public class CustSettingsView extends ViewPart {
	static public final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-W70: Debug Tool for z/OS "
			+ "Copyright IBM Corp. 2009, 2013 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.ibm.pdtools.bjfd.ui.views.CustSettingsView";

	/**
	 * The viewer is created in createPartControl, and every action and setFocus reach the
	 * selection and shell through it.
	 */
	private TreeViewer viewer;
	private Action editAction;
	private Action resetAction;
	private Action action2;
	private Action doubleClickAction;

	/**
	 * The constructor.
	 */
	public CustSettingsView() {
		setTitleToolTip(BJFDUIMessages.CUST_SETTING_VIEW_TOOLTIP);
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	@Override	public void createPartControl(Composite parent) {

		// SWT.MULTI allows several rows to be selected, but each action uses only the first
		// selected element.
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// The content provider is set before the input, because setInput hands the input to the
		// provider's inputChanged.
		viewer.setContentProvider(new CustSettingContentProvider());
		viewer.setLabelProvider(new CustSettingLabelProvider());
		viewer.setInput(new CustSettingDataProvider());
		// Expanding everything shows each setting's tip strings beneath it at once.
		viewer.expandAll();

		// Set the context sensitive help id
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(viewer.getControl(), "com.ibm.pdtools.bjfd.viewer");

		// makeActions must run first, because the three hook steps that follow add or run the
		// action fields.
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	/** The context menu is filled for the selected setting each time it is shown. */
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing and refilled by the listener. If the selection
		// is empty or a tip string, the menu stays empty.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(manager -> {
			Object obj = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			if (obj instanceof CustSetting) {
				fillContextMenu(manager, (CustSetting) obj);
			}
		});
		viewer.getControl().setMenu(menuMgr.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(editAction);
		manager.add(new Separator());
		manager.add(action2);
	}

	
	/**
	 * A new Edit action is built for each showing and bound to the selected setting, so it does
	 * not reread the selection when it runs.
	 */
	private void fillContextMenu(IMenuManager manager, final CustSetting setting) {
		Action action = new Action(BJFDUIMessages.EDIT) {
			@Override
			public void run() {
				// The prefixes are tested in order and the first match wins; a name that matches
				// none of them does nothing.
				if (setting.getName().startsWith("User")) {
					UIManager.getSingleton().openUserSettingEditor(setting);
				} else if (setting.getName().startsWith("System")) {
					UIManager.getSingleton().openSystemSettingEditor(setting);
				} else if (setting.getName().startsWith("Debug")) {
					UIManager.getSingleton().openFileSettingEditor(setting);
				} else if (setting.getName().startsWith("Prepare")) {
					UIManager.getSingleton().openDebugSessionWizard();
				} else if (setting.getName().startsWith("FTP")) {
					UIManager.getSingleton().openFTPConnDialog();
				}
			}

		};

		action.setImageDescriptor(ImageManager.getEditImageDescriptor());
		manager.add(action);
		manager.add(action2);
		// Other plug-ins can contribute there actions here
		manager.add(new Separator("additions"));

	}

	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(resetAction);
	}

	private void makeActions() {

		editAction = new Action() {
			@Override
			public void run() {
				// the same as the context menu's Edit, for the selected setting
				doubleClickAction.run();
			};
		};

		editAction.setText(BJFDUIMessages.EDIT);
		editAction.setToolTipText(BJFDUIMessages.EDIT);

		editAction.setImageDescriptor(ImageManager.getEditImageDescriptor());

		action2 = new Action() {
			@Override
			public void run() {
				showMessage("Action 2 executed");
			}
		};
		action2.setText("Action 2");
		action2.setToolTipText("Action 2 tooltip");
		action2.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));
		resetAction = new Action() {
			@Override
			public void run() {
				showMessage("reset executed");
			}
		};
		resetAction.setText(BJFDUIMessages.RESET);
		resetAction.setToolTipText(BJFDUIMessages.RESET_SETTING_TOOLTIP);
		resetAction.setImageDescriptor(ImageManager.getResetImageDescriptor());

		// Reads the selection when it runs, so editAction and double-click act on whatever is
		// currently selected.
		doubleClickAction = new Action() {
			@Override
			public void run() {
				ISelection selection = viewer.getSelection();
				Object obj = ((IStructuredSelection) selection)
						.getFirstElement();
				// Double-clicking a tip string matches no CustSetting and is ignored.
				if (obj instanceof CustSetting) {
					CustSetting setting = (CustSetting) obj;
					if (setting.getName().startsWith("User")) {
						UIManager.getSingleton().openUserSettingEditor(setting);
					} else if (setting.getName().startsWith("System")) {
						UIManager.getSingleton().openSystemSettingEditor(setting);
					} else if (setting.getName().startsWith("Debug")) {
						UIManager.getSingleton().openFileSettingEditor(setting);
					} else if (setting.getName().startsWith("Prepare")) {
						UIManager.getSingleton().openDebugSessionWizard();
					} else if (setting.getName().startsWith("FTP")) {
						UIManager.getSingleton().openFTPConnDialog();
					}
				}
			}
		};
	}

	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				doubleClickAction.run();
			}
		});
	}

	private void showMessage(String message) {
		// Message boxes open on the viewer's shell under the title "Getting Started".
		MessageDialog.openInformation(viewer.getControl().getShell(),
				"Getting Started", message);
	}

	@Override
	public void setFocus() {
		// Focus goes to the tree control so that keyboard navigation works once the view is
		// activated.
		viewer.getControl().setFocus();
	}
}
