/*
 * Stand-in for the debugger's code coverage results history view
 * (com.ibm.debug.pdt.codecoverage.ui.results.views.statistics.history), the view that replaces the
 * legacy code coverage views. No coverage results are collected here, so the list stays empty.
 */
package com.ibm.debug.pdt.codecoverage.ui.results.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.part.ViewPart;

public class CoverageHistoryView extends ViewPart {

	private List list;

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout());
		new Label(parent, SWT.NONE).setText("Code coverage results (none collected)"); //$NON-NLS-1$
		list = new List(parent, SWT.BORDER | SWT.V_SCROLL);
		list.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	@Override
	public void setFocus() {
		list.setFocus();
	}
}
