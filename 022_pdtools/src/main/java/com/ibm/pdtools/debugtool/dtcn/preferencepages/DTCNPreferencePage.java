/*
 * Builds the Debug Tool preference page from four widgets bound to the plug-in preference store:
 * two NO/YES combos and two read-only text fields. createCustomWidgets, called from the inherited
 * createContents, fills them from stored values; performDefaults refills them from the store
 * defaults, and performOk writes their trimmed text back. The two connection helpers both re-read
 * the host list from DTCNUtilities.getSystemInformation and set the inherited noHostsSpecified
 * flag as a side effect. editConnectionDetails goes through getHostId to turn the chosen
 * connection name into a host id.
 */
package com.ibm.pdtools.debugtool.dtcn.preferencepages;

import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.debugtool.dtcn.profile.DtTags;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtcn.util.DTCNUtilities;
import com.ibm.pdtools.debugtool.dtcn.util.GridUtil;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Debug Tool Preference Page.
 * 
 */
public class DTCNPreferencePage extends AbstractDebugToolPrefPage
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft Inc. 5655-W70: Debug Tool for z/OS " +
	"Copyright Examplesoft Inc. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Made read-only below, so its text changes only from the store, from performDefaults or
	 * through setProfileCollectionTypeField.
	 */
	private Text profileCollectionTypeField;
	private Text clientVersionField;
	
	/**
	 * Index 0 is NO and index 1 is YES; setServerResponseChoices, setUpdateIpPortChoices and
	 * performOk rely on that order.
	 */
	private Combo serverResponseChoices;
	private Combo updateIpPortChoices;

	protected void createCustomWidgets(Composite parent) {
		Label displayServerResponse = new Label(parent, SWT.NONE);		
		displayServerResponse.setText("Show Error Messages Only:");
	
		serverResponseChoices = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The same array feeds both combos, so both share the NO-then-YES index order.
		String choices[] = {"NO", "YES"};
		serverResponseChoices.setItems(choices);	
		// Only a stored value equal to NO, ignoring case, selects index 0; anything else,
		// including an empty string, selects YES.
		if (store.getString(DtTags.SERVER_RESPONSE_PREF).equalsIgnoreCase("NO")) {		
			serverResponseChoices.select(0);		
		}
		else {		
			serverResponseChoices.select(1);
		}
		serverResponseChoices.setLayoutData(GridUtil.createHorizontalFill(3));
		
		Label updateIpPortLabel = new Label(parent, SWT.NONE);		
		updateIpPortLabel.setText("Update Session Address and Port:");
		
		updateIpPortChoices = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);		
		updateIpPortChoices.setItems(choices);	
		if (store.getString(DtTags.UPDATE_IP_PORT_REF_DTCN).equalsIgnoreCase("NO")) {		
			updateIpPortChoices.select(0);		
		}
		else {		
			updateIpPortChoices.select(1);
		}
		updateIpPortChoices.setLayoutData(GridUtil.createHorizontalFill(3));

		
		Label profileCollectionTypeLabel = new Label(parent, SWT.NONE);
		profileCollectionTypeLabel.setText("Profile Type:");
		
		profileCollectionTypeField = new Text(parent, SWT.SINGLE | SWT.BORDER);
		profileCollectionTypeField.setText(store.getString(DtTags.COLLECTION_PREF));
		profileCollectionTypeField.setEditable(false);
		profileCollectionTypeField.setToolTipText("Name of the profile collection, must be dtcn.");
		profileCollectionTypeField.setTextLimit(maxEightCharacters);
		profileCollectionTypeField.setLayoutData(GridUtil.createHorizontalFill(3));
		
		Label clientVersionLabel = new Label(parent, SWT.NONE);
		clientVersionLabel.setText("Client Version:");
		
		clientVersionField = new Text(parent, SWT.SINGLE | SWT.BORDER);
		clientVersionField.setText(store.getString(DtTags.CLIENTVERSION_PREF));
		clientVersionField.setEditable(false);
		clientVersionField.setToolTipText("Debug Tool API version, like 0101 or 0102.");
		clientVersionField.setTextLimit(maxFourCharacters);
		clientVersionField.setLayoutData(GridUtil.createHorizontalFill(3));
	}
	
	protected boolean validateFields()
	{
		// The base implementation clears the message and marks the page valid, so each call starts
		// from a clean state before these checks.
		if (super.validateFields())
		{
			if(getProfileCollectionTypeField().isEmpty()) {
				setMessage("Profile type is required.", ERROR);
				setValid(false);
			
			} else if (onlyNumbers.matcher(getClientVersionField()).matches()) { 
				setMessage(null);
				setValid(true);
				return true;
			
			}
			else {
				setMessage("Client version must be numeric.", ERROR);
				setValid(false);
			}		
		
		}		
		
		// Reached after either error branch, leaving the page invalid with its error message
		// shown.
		return false;
	}

	protected void performDefaults()
	{
		// Only the widgets are reset here; the store keeps its current values until performOk
		// writes the widget text back.
		profileCollectionTypeField.setText(store.getDefaultString(DtTags.COLLECTION_PREF));
		clientVersionField.setText(store.getDefaultString(DtTags.CLIENTVERSION_PREF));
		setServerResponseChoices(store.getDefaultString(DtTags.SERVER_RESPONSE_PREF));
		setUpdateIpPortChoices(store.getDefaultString(DtTags.UPDATE_IP_PORT_REF_DTCN));
		super.performDefaults();
	}

	public boolean performOk()
	{	
		// Each value is saved trimmed, so leading or trailing spaces never reach the store.
		store.setValue(DtTags.COLLECTION_PREF, getProfileCollectionTypeField());
		store.setValue(DtTags.CLIENTVERSION_PREF, getClientVersionField());	
		store.setValue(DtTags.SERVER_RESPONSE_PREF, getServerResponseChoices());
		store.setValue(DtTags.UPDATE_IP_PORT_REF_DTCN, getUpdateIpPortChoices());
		return super.performOk(); 
	}

	@Override
	protected void editConnectionDetails() {

		// The trimmed combo text is looked up by description; when nothing matches, getHostId
		// yields an empty string, which is passed on as the host id.
		DTCNUtilities.openDialogForEditConnection(getHostId(getPDTCommonClientChoices()));
		
	}



	@Override
	protected String[] getPdtCommonClientConnNames() {
		String[] hostConnList = null;

		// Fetched again on each call rather than cached, so the names reflect the current host
		// configuration.
		Collection<HostDetails> hosts = DTCNUtilities.getSystemInformation();
		if (hosts != null && hosts.size() != 0) { // Connection names configured

			noHostsSpecified = false;

			// Extract only names of the hosts
			Iterator<HostDetails> iterator = hosts.iterator();

			// Sized to the collection and filled in iteration order, so entry i is the description
			// of the i-th host returned.
			hostConnList = new String[hosts.size()];

			int i = 0;
			while (iterator.hasNext()) {
				hostConnList[i] = (iterator.next()).getDescription();
				i++;
			}
		} else { //Connection names not configured 
			noHostsSpecified = true;
			LogManager.warn("No host names defined.");
			// With no hosts the list holds a single placeholder entry, and noHostsSpecified lets
			// callers tell it apart from a real connection.
			hostConnList = new String[] { "New connection" };

		}
		return hostConnList;
	}

	@Override
	protected String getHostId(String connectionName) {
		String EmptyString = new String();
		Collection <HostDetails> hosts = DTCNUtilities.getSystemInformation();

		if (hosts != null && hosts.size() != 0) { //Connection names configured

			noHostsSpecified = false;
			// Find the host whose name matches the connection name
			Iterator<HostDetails> iterator = hosts.iterator();
			HostDetails host;

			while (iterator.hasNext()) {
				// Matching ignores case, and the first host whose description matches wins when
				// several share a name.
				if ((host=iterator.next()).getDescription().equalsIgnoreCase(connectionName)) {
					return host.getHostID();
				}
			}
			return EmptyString;
		} else { //Connection names not configured
			noHostsSpecified = true;
			LogManager.warn("getHostId: No host names defined.");
			return EmptyString;
		}
	}

	@Override
	protected String getRelativeURL() {// Returns relative URL for the resource
		// With client version 0102 this yields dtcn?clientversion=0102; the value is appended as
		// it stands, without URL encoding.
		String trailingURL = new StringBuilder()
		.append("dtcn?")
		.append(DtTags.clientVersion)
		.append("=")
		.append(getClientVersionField()).toString();		
		return trailingURL;
	}

	protected String getProfileCollectionTypeField() {
		return profileCollectionTypeField.getText().trim();
	}

	protected String getClientVersionField() {
		return clientVersionField.getText().trim();
	}
	
	protected String getServerResponseChoices() {
		return serverResponseChoices.getText().trim();
	}
	
	protected String getUpdateIpPortChoices() {
		return updateIpPortChoices.getText().trim();
	}

	protected void setProfileCollectionTypeField(String profileCollectionType) {
		profileCollectionTypeField.setText(profileCollectionType);
	}

	protected void setClientVersionField(String clientVersion) {
		clientVersionField.setText(clientVersion);
	}
	
	protected void setServerResponseChoices(String serverRspChoice) {		
		// Same rule as when the widgets are built: only NO, ignoring case, selects index 0, so the
		// YES default from the store selects index 1.
		if (serverRspChoice.equalsIgnoreCase("NO")) {			
			serverResponseChoices.select(0);
		}
		else {
			serverResponseChoices.select(1);
		}
	}
	
	protected void setUpdateIpPortChoices(String updateIpPortChoice) {		
		if (updateIpPortChoice.equalsIgnoreCase("NO")) {			
			updateIpPortChoices.select(0);
		}
		else {
			updateIpPortChoices.select(1);
		}
	}
}
