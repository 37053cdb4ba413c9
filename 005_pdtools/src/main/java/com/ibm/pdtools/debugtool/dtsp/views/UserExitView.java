package com.ibm.pdtools.debugtool.dtsp.views;

import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The DTSP server profile view: the user's debug profile in the user-exit repository on the
 * connected host, shown by a UserExitTableViewer.
 */
public class UserExitView extends ViewPart {

	public static final String ID = "com.ibm.pdtools.debugtool.dtsp.views.UserExitView"; //$NON-NLS-1$

	private UserExitTableViewer userExitTableViewer;

	@Override
	public void createPartControl(Composite parent) {
		// The viewer loads the profile of the current connection and registers itself with
		// ConnectionDetails, so a later connect or disconnect refreshes it.
		userExitTableViewer = new UserExitTableViewer(parent, getViewSite());
	}

	@Override
	public void setFocus() {
		userExitTableViewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		// A closed view must no longer be refreshed by connect, disconnect or the wizard.
		if (ConnectionDetails.getInstance().getDtspProfHandle() == userExitTableViewer) {
			ConnectionDetails.getInstance().setDtspViewer(null);
		}
		userExitTableViewer.dispose();
		super.dispose();
	}
}
