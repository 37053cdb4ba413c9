/*
 * Message handler for the code coverage views. It recognizes two view ids, and when the user
 * agrees it disables the CODE_COVERAGE activity and opens a statistics history view, using the
 * switch-view label as the dialog title.
 */
package com.ibm.pdtools.debugtool.internal.migration;

import com.ibm.ftt.debug.ui.DebugMessages;
import com.ibm.ftt.debug.ui.Labels;

import org.eclipse.ui.IWorkbenchPartReference;

public class DTCCMessageHandler extends AbstractDTProfileMigratorMessageHandler {
	private static final String DTCCMessageHandler_KEY = "DTCCMessageHandler"; //$NON-NLS-1$

	@Override
	public boolean isApplicableView(IWorkbenchPartReference workbenchPartReference) {
		// Exact, case-sensitive match against two view ids; any other part returns false.
		if (workbenchPartReference.getId()
				.equals("com.ibm.pdtools.dtcc.ui.views.CodeCoverageView") || //$NON-NLS-1$
				(workbenchPartReference.getId()
						.equals("com.ibm.pdtools.dtcc.ui.views.OutputTreeView"))) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	@Override
	protected String getMessage() {
		return DebugMessages.CRRDG8036;
	}

	@Override
	protected String getActivityId() {
		return DTActivityUtils.CODE_COVERAGE;
	}

	@Override
	protected String getPreferenceKey() {
		return DTCCMessageHandler_KEY;
	}

	@Override
	protected String getViewToOpenID() {
		// View opened in the active page after the old views are hidden.
		return "com.ibm.debug.pdt.codecoverage.ui.results.views.statistics.history"; //$NON-NLS-1$
	}

	@Override
	protected String getMessageTitle() {
		return Labels.SWITCH_VIEW;
	}

}
