/*
 * Top-level preference page that shows only an instruction label and serves as the parent entry
 * for the other pages. It removes the Default and Apply buttons, and OK defers to the superclass.
 */
package com.ibm.pdtools.wsim.ui.preference;

import com.ibm.pdtools.wsim.ui.util.GridUtil;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class WSimPreferenceFolder extends PreferencePage implements IWorkbenchPreferencePage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	@Override
	public void init(IWorkbench arg0) {
	
	}

	@Override
	protected Control createContents(Composite parent) {
		// This works here because PreferencePage creates those buttons only after createContents
		// returns.
		super.noDefaultAndApplyButton();
		final Composite composite = new Composite(parent, SWT.NONE);
		// A three-column grid that holds only the instruction label.
		GridLayout gridLayout = new GridLayout(3, false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(GridUtil.createFill());
		Label lblInstruction = new Label(composite, SWT.NONE);
		lblInstruction.setText(WSIMUIMessages.WSIM_PREF_INS);
		setControl(parent);
		return parent;
	}
	
	@Override
	public boolean performOk() {
		return super.performOk();
	}
	
}
