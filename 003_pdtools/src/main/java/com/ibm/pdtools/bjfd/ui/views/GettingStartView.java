package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 * A plain view with the first steps of the batch job debug preparation.
 */
public class GettingStartView extends ViewPart {

	public static final String ID = "com.ibm.pdtools.bjfd.ui.views.GettingStartView"; //$NON-NLS-1$

	private Text text;

	@Override
	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		text.setText(BJFDUIMessages.GETTING_START_VIEW_TOOLTIP);
	}

	@Override
	public void setFocus() {
		text.setFocus();
	}
}
