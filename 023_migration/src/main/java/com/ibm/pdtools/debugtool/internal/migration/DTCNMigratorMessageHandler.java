/*
 * Message handler for the profile list views. It recognizes two view ids, and when the user agrees
 * it disables the DTCN_PROFILE activity and opens the debug profile view, using the switch-view
 * label as the dialog title.
 */
package com.ibm.pdtools.debugtool.internal.migration;

import com.ibm.ftt.debug.ui.DebugMessages;
import com.ibm.ftt.debug.ui.Labels;

import org.eclipse.ui.IWorkbenchPartReference;

public class DTCNMigratorMessageHandler extends AbstractDTProfileMigratorMessageHandler {

	private static final String DTCN_PROFILE_MIGRATOR = "DTCNProfileMigrator"; //$NON-NLS-1$

	@Override
	public boolean isApplicableView(IWorkbenchPartReference workbenchPartReference) {
		// Exact, case-sensitive match against two view ids; any other part returns false.
		if (workbenchPartReference.getId()
				.equals("com.ibm.pdtools.debugtool.dtcn.views.DtcnListView") //$NON-NLS-1$
				|| (workbenchPartReference.getId()
						.equals("com.ibm.pdtools.debugtool.dtcn.ui.view.LocalProfileListView"))) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	@Override
	protected String getMessage() {
		return DebugMessages.CRRDG8033;
	}

	@Override
	protected String getActivityId() {
		return DTActivityUtils.DTCN_PROFILE;
	}

	@Override
	protected String getPreferenceKey() {
		return DTCN_PROFILE_MIGRATOR;
	}

	@Override
	protected String getViewToOpenID() {
		// View opened in the active page after the old list views are hidden.
		return "com.ibm.debug.pdt.ui.profile.view.DebugProfileView"; //$NON-NLS-1$
	}

	@Override
	protected String getMessageTitle() {
		return Labels.SWITCH_VIEW;
	}
}
