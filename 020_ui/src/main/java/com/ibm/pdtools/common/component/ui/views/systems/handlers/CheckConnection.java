/*
 * Checks the connection to the host behind the first selected Systems tree node: the node's data
 * object is resolved to a host, and a HostDetails built from it is passed to the preference page's
 * connection check.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.ui.prefs.PDCommonPreferencePage;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * Handler to check a connection to a host
 */
public class CheckConnection extends SkeletonHandler {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";

	@Override
	protected void handle(ExecutionEvent event) {

		Object dataObject = PDTreeHandlerUtil.getFirstSelectedDataObject(event);

		// A null data object means no SystemsTreeNode was first in a tree selection. In that case
		// the handler ends; otherwise getSystemFrom may open a system lookup dialog, and it yields
		// null if the user cancels.
		if (dataObject!=null) {
			IPDHost system = PDTreeHandlerUtil.getSystemFrom(dataObject);
			if (system != null) {
				PDCommonPreferencePage.checkConnectionForHost(new HostDetails(system), null);
			}
		}
	}

}
