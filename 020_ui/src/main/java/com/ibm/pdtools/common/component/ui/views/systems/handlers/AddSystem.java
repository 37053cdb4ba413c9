package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.ui.util.PDDialogs;
import com.ibm.pdtools.common.component.ui.views.systems.PDTreeContentHolder;

import java.util.Collection;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * A handler that is used for adding a host.
 *
 */
public class AddSystem extends SkeletonHandler {

	/**
	 * Each handler carries this public constant; it is a notice, and the command logic never reads
	 * it.
	 */
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException{
		addNewSystem();
	}

	/**
	 * Opens a new dialog to add a host and re-populates the host panel.
	 */
	public static void addNewSystem() {

		// this will add a connection
		ConnectionUtilities.openDialogForNewConnection();

		// Reads the full host list, not just a newly added host. The info message appears only
		// when no host is defined at all.
		Collection<HostDetails> hosts = ConnectionUtilities.getSystemInformation();

		// no systems added
		if (hosts.isEmpty()) {
			// The thread-safe variant is used because addNewSystem is public and static, so it may
			// be called from outside a command handler.
			PDDialogs.openInfoThreadSafe(Messages.ImportSystem_NoSystemFound);
		} else {
			PDTreeContentHolder.addNewConnectionsDefined(true);
		}

	}
}
