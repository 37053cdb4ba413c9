/*
 * Fills the hooks of AbstractPDToolsPrefPage from the common-client host list: the names for the
 * connection chooser, a host-id lookup by description, and opening the edit dialog for the chosen
 * connection. It adds no custom widgets and returns a blank relative URL. Both lookups set the
 * inherited noHostsSpecified flag and log a message when no hosts are defined.
 */
package com.ibm.pdtools.wsim.ui.preference;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.wsim.model.log.LogManager;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;

public class WSimPreferencePage extends AbstractPDToolsPrefPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	@Override
	protected void createCustomWidgets(Composite parent) {
		
	}

	@Override
	protected String getRelativeURL() {
		String trailingURL=new String();
		return trailingURL;
	}

	@Override
	protected void performDefaults() {
		
		super.performDefaults();
	}
	
	@Override
	public boolean performOk() {
		return super.performOk();
	}

	/**
	 * Returns the host id of the first host whose description equals connectionName ignoring case,
	 * e.g. "prod" matches "PROD". It returns a blank string when nothing matches or no hosts
	 * exist.
	 */
	@Override
	protected String getHostId(String connectionName) {
		String EmptyString = new String();
		@SuppressWarnings("unchecked")
		Collection<HostDetails> hosts = ConnectionUtilities.getSystemInformation();

		if ((hosts == null) || (hosts.size() == 0)) {
			noHostsSpecified = true;
			LogManager.getSingleton().infoMessage("getHostId: No host names defined.");
			return EmptyString;
		}

		noHostsSpecified = false;
		Iterator<HostDetails> iterator = hosts.iterator();
		while (iterator.hasNext()) {
			HostDetails aLine = iterator
					.next();
			if ((aLine.getDescription()).equalsIgnoreCase(connectionName)) {
				return aLine.getHostID();
			}
		}
		return EmptyString;
	
	}

	/**
	 * Same list as the connection page builds: descriptions in iteration order, or a one-entry
	 * "New connection" placeholder when there are no hosts.
	 */
	@Override
	protected String[] getPdtCommonClientConnNames() {
		@SuppressWarnings("unchecked")
		Collection<HostDetails> hosts = ConnectionUtilities.getSystemInformation();

		if ((hosts == null) || (hosts.size() == 0)) {
			noHostsSpecified = true;
			String[] hostConnList = new String[1];
			hostConnList[0] = "New connection";
			LogManager.getSingleton().infoMessage("No host names defined.");
			return hostConnList;
		}
		
		noHostsSpecified = false;
		Iterator<HostDetails> iterator = hosts.iterator();
		String[] hostConnList = new String[hosts.size()];
		int i = 0;
		while (iterator.hasNext()) {
			hostConnList[i] = iterator.next()
					.getDescription();
			i++;
		}
		return hostConnList;

	
	}

	/**
	 * Maps the chosen connection name to its host id; when no host matches, the edit dialog
	 * receives a blank id.
	 */
	@Override
	protected void editConnectionDetails() {
		ConnectionUtilities
		.openDialogForEditConnection(getHostId(getPDTCommonClientChoices()));
	}
	
	
}
