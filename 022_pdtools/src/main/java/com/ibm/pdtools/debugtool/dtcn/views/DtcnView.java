package com.ibm.pdtools.debugtool.dtcn.views;

import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The DTCN profiles view: the profiles on the connected CICS region, shown by a DtcnTableViewer.
 */
public class DtcnView extends ViewPart {

	public static final String ID = "com.ibm.pdtools.debugtool.dtcn.views.DtcnListView"; //$NON-NLS-1$

	private DtcnTableViewer dtcnTableViewer;

	@Override
	public void createPartControl(Composite parent) {
		// The viewer loads the profiles of the current connection and registers itself with
		// ConnectionDetails, so a later connect refreshes it.
		dtcnTableViewer = new DtcnTableViewer(parent, getViewSite());
	}

	@Override
	public void setFocus() {
		dtcnTableViewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		// A closed view must no longer be refreshed by connect, disconnect or the wizard.
		if (ConnectionDetails.getInstance().getDtcnProfHandle() == dtcnTableViewer) {
			ConnectionDetails.getInstance().setDtcnViewer(null);
		}
		dtcnTableViewer.dispose();
		super.dispose();
	}
}
