/*
 * Adds a view whose only content is a toolbar button that opens the debug session wizard through
 * UIManager. createPartControl creates the action first and then adds it to the view's toolbar; no
 * widgets are placed in the parent composite.
 */
package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.ui.actions.UIManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

public class DebugSessionView extends ViewPart {
	static public final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-W70: Debug Tool for z/OS "
			+ "Copyright IBM Corp. 2009, 2013 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.ibm.pdtools.bjfd.ui.views.DebugSessionView";

	/**
	 * The field is set by makeActions and read by fillLocalToolBar, so it must be set before the
	 * toolbar is filled.
	 */
	private Action debugAction;

	/**
	 * The constructor.
	 */
	public DebugSessionView() {
		setTitleToolTip(BJFDUIMessages.DEBUG_SESSION_VIEW_TOOLTIP);
	}

	/**
	 * Creates the view's actions and adds them to the toolbar.
	 */
	@Override
	public void createPartControl(Composite parent) {

		makeActions();
		contributeToActionBars();
	}

	@Override
	public void setFocus() {
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void makeActions() {
		debugAction = new Action() {
			@Override
			public void run() {
				// This is the same wizard that the settings view opens for an entry whose name
				// starts with "Prepare".
				UIManager.getSingleton().openDebugSessionWizard();
			}
		};
		debugAction.setText(BJFDUIMessages.PREPARE_START_DEBUG);
		debugAction.setToolTipText(BJFDUIMessages.PREPARE_START_DEBUG);
		// The image comes from ImageManager, the same source the settings view uses for its edit
		// and reset icons.
		debugAction.setImageDescriptor(ImageManager
				.getDebugExcImageDescriptor());
	}

	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(debugAction);
	}
}
