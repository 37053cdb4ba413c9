/*
 * Builds a preference page where the user picks a host connection from the common-client host list
 * and then connects, disconnects or creates a new connection. createContents lays out a label, a
 * read-only combo filled by getCommonClientConnNames, and two buttons. The first button's label
 * (Create, Connect or Disconnect) doubles as its mode, and its listener branches on that label.
 * Connect stops any running service, finds the selected host by description, asks for a login,
 * opens a socket session, then writes host, port, user, password, encoding and name into the
 * shared ConnectionDetails singleton and hands the socket to CommunicationProvider. Disconnect
 * stops the service and blanks those same singleton fields.
 */
package com.ibm.pdtools.wsim.ui.preference;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.wsim.controller.communication.CommunicationProvider;
import com.ibm.pdtools.wsim.controller.communication.ConnectionDetails;
import com.ibm.pdtools.wsim.controller.communication.SocketIO;
import com.ibm.pdtools.wsim.controller.communication.WSIMConnections;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.ui.util.GridUtil;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ConnPreferencePage extends PreferencePage  implements IWorkbenchPreferencePage {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String EMPTYSTRING = new String();

	/**
	 * True when the host list was null or empty at the last lookup. It decides whether the first
	 * button starts as Create and whether Edit is enabled, and getCommonClientConnNames sets it as
	 * a side effect, so read it only after the combo is filled.
	 */
	protected boolean noHostsSpecified;

	/**
	 * The text of this button is its state: the selection listener chooses Create, Disconnect or
	 * Connect by comparing this label, so any relabelling changes what the next click does.
	 */
	private Button testConn;
	private Button editConn;

	private Combo commonClientChoices;
	/**
	 * Listeners compare whole labels, ampersand mnemonic included, ignoring case.
	 */
	private static final String connectButtonLabel = "&Connect";
	private static final String disConnectButtonLabel = "&Disconnect";
	
	private static final String createButtonLabel = "&Create";

	private static final String editButtonLabel = "&Edit";
	protected HostDetails host;

	/**
	 * Host whose description matched the combo selection on the last Connect click; reset to null
	 * before each search, while host only holds the loop's current entry.
	 */
	protected HostDetails selectedHost;
	/**
	 * Session opened by the last successful Connect, or null after a failed open.
	 */
	protected SocketIO socketIO;

	protected IProgressMonitor monitor = new NullProgressMonitor();
	
	//preference store
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	@Override
	public void init(IWorkbench arg0) {
	}
	
	@Override
	protected Control createContents(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);

		// Four columns put the label, combo, Connect button and Edit button on one row.
		GridLayout gridLayout = new GridLayout(4, false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(GridUtil.createFill());

		setControl(parent);
		Label lblConn = new Label(composite, SWT.NONE);

		lblConn.setText("Connection:");
		commonClientChoices = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		commonClientChoices
				.setItems(getCommonClientConnNames());
		// Shows the first host, or the lone "New connection" placeholder when no hosts exist.
		commonClientChoices.select(0);
		commonClientChoices.setLayoutData(GridUtil.createHorizontalFill());
		commonClientChoices.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				System.out.println("Combo index # "
						+ commonClientChoices.getSelectionIndex()
						+ " with selection text "
						+ commonClientChoices.getItem(commonClientChoices
								.getSelectionIndex()));

				// An entry with empty text switches the button to Disconnect; any other entry
				// switches it to Connect.
				if (commonClientChoices.getItem(commonClientChoices
						.getSelectionIndex()).equalsIgnoreCase(EMPTYSTRING))
						testConn.setText(disConnectButtonLabel);
				else
					testConn.setText(connectButtonLabel);
				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
		});

		// True when the combo is showing the placeholder entry that is added for an empty host
		// list.
		if (getCommonClientChoices().equalsIgnoreCase("New connection"))
			noHostsSpecified = true;
		else
			noHostsSpecified = false;

		testConn = new Button(composite, SWT.NONE);
		if (noHostsSpecified)
			testConn.setText(createButtonLabel);
		else {
			//Check whether a connection is already active
			if(ConnectionDetails.getInstance().getUserId().isEmpty() || ConnectionDetails.getInstance().getPassword().isEmpty() || CommunicationProvider.getSocketIO() == null)
				testConn.setText(connectButtonLabel);
			else
				testConn.setText(disConnectButtonLabel);
		}
		
		testConn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Create path: after the new-connection dialog the combo is reloaded; if the
				// placeholder is gone, a host now exists, so the page switches to Connect and
				// enables Edit.
				if (testConn.getText().equalsIgnoreCase(createButtonLabel)) {
					ConnectionUtilities.openDialogForNewConnection();
					commonClientChoices
					.setItems(getCommonClientConnNames());
					commonClientChoices.select(0);
					if(!getCommonClientChoices().equalsIgnoreCase("New Connection")) {
						testConn.setText(connectButtonLabel);
						editConn.setText(editButtonLabel);
						editConn.setEnabled(true);
					}
					
					return;
				}

				// Disconnect path: the success message and the clearing of details happen even
				// when stopping the service threw, because the exception is only printed.
				if (testConn.getText().equalsIgnoreCase(disConnectButtonLabel)) {
					try {	
						if (CommunicationProvider.detectCommunication() != null) {
							CommunicationProvider.detectCommunication().processStopService();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					setMessage("Disconnected from IBM WSIM Common Server successfully.");
					setValid(true);
					// Blanking the user id makes the check above offer Connect the next time the
					// page is built.
					SaveConnectionDetails(EMPTYSTRING, EMPTYSTRING, EMPTYSTRING,
							EMPTYSTRING, EMPTYSTRING, EMPTYSTRING);
					
					return;
				}
				
				System.out.println("IBM WSIM for z/OS DTSP Preference Connect button clicked -----");
				
				// Any earlier session is stopped before a new one is opened, but only when both a
				// provider and a socket exist.
				try {
					CommunicationProvider comm = CommunicationProvider.getCommunicationProvider();
					if(comm != null && CommunicationProvider.getSocketIO() != null) {
						comm.processStopService();
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				@SuppressWarnings("unchecked")
				Collection<HostDetails> hosts = ConnectionUtilities
						.getSystemInformation();

				// With no hosts the click only sets the flag and returns, leaving the button label
				// and page message unchanged.
				if ((hosts == null) || (hosts.size() == 0)) {
					System.out.println("No host names defined. Opening the " +
							"new connection preference page instead of trying to connect.");
					noHostsSpecified = true;
					return;
				}
				
				noHostsSpecified = false;
				Iterator<HostDetails> iterator = hosts.iterator();
				selectedHost = null;
				AuthDetails authDetails = null;
				// The loop does not break, so if two hosts share a description (ignoring case),
				// e.g. "DEV" and "dev", the later one in iteration order is used.
				while (iterator.hasNext()) {
					host = iterator.next();
					if (host.getDescription().equalsIgnoreCase(
							commonClientChoices.getItem((commonClientChoices
									.getSelectionIndex())))){
						selectedHost = host;
						
					}
					
				}

				if (selectedHost != null) {
					try {
						// An interrupted login leaves authDetails null, which ends the click at
						// the check below without saving anything.
						authDetails = ConnectionUtilities.getLogin(new TheHost(selectedHost), null);
					}
					catch (final InterruptedException ex) {
						ex.printStackTrace();
					} 
					if (authDetails != null) {
						// The user id is stored before the session is opened, so it stays in the
						// store even if opening fails.
						store.setValue("com.ibm.pdtools.wsim.USERID", authDetails.getUsername());
					}
				}

				// Nothing to save without a selected host and its login
				if (selectedHost == null || authDetails == null) {
					return;
				}

				// Open the session the same way the WSIM connection type does.
				try {
					// Any exception is folded into a null socket, so a thrown error and a null
					// return both show the same connection-failure message.
					socketIO = WSIMConnections.openSession(selectedHost.getHostname(),
							selectedHost.getPortNumber(), authDetails.getUsername(),
							authDetails.getPassword());
				} catch (Exception ex) {
					socketIO = null;
				}
				if (socketIO == null) {
					setErrorMessage(WSIMUIMessages.COMM_PROVIDER_CONN_FAIL);
					return;
				}
				// Clears an error left by an earlier failed attempt before showing the success
				// message.
				setErrorMessage(null);

				setMessage("Connected to IBM WSIM Common Server successfully.",
						IMessageProvider.INFORMATION);
		
				// The port is kept as a decimal string, e.g. 4000 becomes "4000", next to the
				// login and the host's encoding and description.
				SaveConnectionDetails(selectedHost.getHostname(),
						Integer.toString(selectedHost.getPortNumber()),
						authDetails.getUsername(),
						authDetails.getPassword(),
						selectedHost.getHostDefaultEncoding(),
						selectedHost.getDescription());
						
				setValid(true);
				CommunicationProvider.saveCurrentConn(socketIO);
			}
		});

		editConn = new Button(composite, SWT.NONE);
		// Edit starts enabled only when at least one host was found while filling the combo.
		if (noHostsSpecified)
			editConn.setEnabled(false);
		else
			editConn.setEnabled(true);

		editConn.setText(editButtonLabel);
		editConn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
			}
		});
		
		return parent;
	}
	
	/**
	 * Returns each host's description in the collection's iteration order, e.g. hosts "DEV" and
	 * "PROD" give {"DEV","PROD"} and clear the flag. A null or empty collection gives the
	 * one-entry placeholder array and sets the flag instead.
	 */
	protected String[] getCommonClientConnNames() {

		@SuppressWarnings("unchecked")
		Collection<HostDetails> hosts = ConnectionUtilities.getSystemInformation();

		if ((hosts == null) || (hosts.size() == 0)) {
			noHostsSpecified = true;
			String[] hostConnList = new String[1];
			hostConnList[0] = "New connection";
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
	 * The combo is read-only, so its text is the selected entry, trimmed.
	 */
	protected String getCommonClientChoices() {
		return commonClientChoices.getText().trim();
	}
	
	/**
	 * Writes all six values into the singleton in one pass; callers pass either one host's values
	 * or blanks for every field, so the fields stay consistent with each other.
	 */
	protected void SaveConnectionDetails(String hostname, String port, String userid,
			String password, String hostDefaultEncoding, String hostConnName) {
		ConnectionDetails.getInstance().setHostname(hostname);
		ConnectionDetails.getInstance().setPortnumber(port);
		ConnectionDetails.getInstance().setUserId(userid);
		ConnectionDetails.getInstance().setPassword(password);
		ConnectionDetails.getInstance().setDefaultEncoding(hostDefaultEncoding);
		ConnectionDetails.getInstance().setCurrConnName(hostConnName);
	}
}
