/*
 * Opens the connection edit dialog for the host behind the first selected tree node, identified by
 * that host's ID. Only a HostNode selection has an effect.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.HostNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * A handler that is used for modifying the host chosen by the user.
 *
 */
public class ModifySystem extends SkeletonHandler {

	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";



	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
		SystemsTreeNode node = PDTreeHandlerUtil.getFirstSelectedTreeNode(event);
		IPDHost host = null;
		// The instanceof test also rejects a null node, which getFirstSelectedTreeNode returns for
		// an unsuitable selection.
		if (node instanceof HostNode) {

			// A HostNode's data object is already typed as IPDHost, so its host ID can be read
			// directly.
			host = ((HostNode) node).getDataObject();
			ConnectionUtilities.openDialogForEditConnection(host.getHostID());

		}
	}
}
