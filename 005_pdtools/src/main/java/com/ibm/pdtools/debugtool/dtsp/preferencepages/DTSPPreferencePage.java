/*
 * Preference page for the profile name pattern and the Update Session Address choice, laid out on
 * the abstract page's grid. createCustomWidgets loads both controls from the shared preference
 * store, and performDefaults resets them from the store defaults. performOk writes the trimmed
 * pattern and the combo text back under USEREXIT_PREF and UPDATE_IP_PORT_REF_DTSP. Every edit of
 * the pattern reruns validateFields, which sets the page's valid state. Connection names and host
 * ids both come from ConnectionUtilities.getSystemInformation, matched by host description.
 */
package com.ibm.pdtools.debugtool.dtsp.preferencepages;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.debugtool.dtsp.profile.DtTags;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.util.GridUtil;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DTSPPreferencePage extends AbstractDebugToolPrefPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 
	
	private  Text profileDatasetField;
	private  Combo updateIpPortChoices;

	
	@Override
	protected void createCustomWidgets(Composite parent) 
	{
		Label userExitLabel = new Label(parent, SWT.NONE);
		userExitLabel.setText("Profile Name Pattern:");//$NON-NLS-1$

		profileDatasetField = new Text(parent, SWT.BORDER | SWT.SINGLE);

		// Shows the saved value, or the default registered in Activator.start when none has been
		// saved.
		profileDatasetField.setText(store.getString(DtTags.USEREXIT_PREF));
		profileDatasetField.setToolTipText("Naming pattern must match the default naming pattern set by system administrator;" +//$NON-NLS-1$
				" must have &&&userid, but not the &&pgmname token. Value in \"User ID\" field is substituted for the &userid token.");//$NON-NLS-1$
		profileDatasetField.setLayoutData(GridUtil.createHorizontalFill(3));

		// Each edit revalidates, so an invalid pattern marks the page invalid before OK can be
		// pressed.
		profileDatasetField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateFields();
			}
		});

		Label updateIpPort = new Label(parent, SWT.NONE);
		updateIpPort.setText("Update Session Address:");//$NON-NLS-1$

		updateIpPortChoices = new Combo(parent, SWT.SINGLE | SWT.READ_ONLY);
		// Index 0 is NO and index 1 is YES; the select calls below and setUpdateIpPortChoices rely
		// on this order.
		updateIpPortChoices.setItems(new String[] {"NO", "YES" }); //$NON-NLS-1$ //$NON-NLS-2$

		// Only NO, in any case, selects index 0; any other stored value, for example YES or an
		// unknown string, selects YES.
		if (store.getString(DtTags.UPDATE_IP_PORT_REF_DTSP).equalsIgnoreCase("NO")) {//$NON-NLS-1$
			updateIpPortChoices.select(0);
		}
		else {
			updateIpPortChoices.select(1);
		}
		updateIpPortChoices.setLayoutData(GridUtil.createHorizontalFill(3));
	}

	@Override
	protected String getRelativeURL() 
	{
		String trailingURL = new String();
		
		// Profile Dataset Pattern:
		trailingURL = getProfileDatasetField();
		
		return trailingURL;
	}
	
	/**
	 * Checks that the profile name pattern contains the &USERID token and
	 * does not contain the &PGMNAME token, and updates the page state.
	 * @return always false
	 */
	@Override
	protected boolean validateFields()
	{
		// The base call clears the old message and marks the page valid, so each branch below
		// starts from no message and a valid page.
		if (super.validateFields()) {
			// The check ignores case: &userid.dbgtool.eqauopts upper-cases to contain &USERID and
			// passes, while dbgtool.eqauopts fails here.
			if (!getProfileDatasetField().toUpperCase().contains("&USERID")) {//$NON-NLS-1$
				setMessage("Profile name pattern must contain the &USERID token.", ERROR);//$NON-NLS-1$
				setValid(false);

			} else if (getProfileDatasetField().toUpperCase().contains("&PGMNAME")) {//$NON-NLS-1$				
				setMessage("Profile name pattern must not contain the &PGMNAME token.", ERROR);//$NON-NLS-1$
				setValid(false);

			} else {
				setMessage(null);
				setValid(true);
			}
		}
		return false;
	}

	/**
	 * Setup when the Defaults button is pressed on the Preferences dialog.
	 */
	@Override
	protected void performDefaults() {
		// Set the default values
		profileDatasetField.setText(store.getDefaultString(DtTags.USEREXIT_PREF));
		// The combo is set through setUpdateIpPortChoices, so the default YES selects index 1.
		setUpdateIpPortChoices(store.getDefaultString(DtTags.UPDATE_IP_PORT_REF_DTSP));

		super.performDefaults();
	}

	/**
	 * Remember the settings when the OK button is pressed on the Preferences dialog.
	 */
	@Override
	public boolean performOk() 
	{
		// save new values into the preference store
		store.setValue(DtTags.USEREXIT_PREF, getProfileDatasetField());
		// Stores the selected item text, NO or YES, which createCustomWidgets later compares
		// against NO.
		store.setValue(DtTags.UPDATE_IP_PORT_REF_DTSP, getUpdateIpPortChoices());

		return super.performOk();
	}	
	
	@Override
	protected void editConnectionDetails() 
	{
		// The combo's trimmed text is mapped to a host id; an unmatched name or an empty host list
		// passes the empty string to the dialog.
		ConnectionUtilities.openDialogForEditConnection(getHostId(getPDTCommonClientChoices()));
	}
	
	@Override
	protected String[] getPdtCommonClientConnNames() 
	{
		Collection<HostDetails> hosts = ConnectionUtilities.getSystemInformation();
		// With no hosts, a single "New connection" entry is returned and noHostsSpecified is set
		// to true.
		if (hosts == null || hosts.size() == 0) {
			noHostsSpecified = true;
			LogManager.info("No host names defined.");
			return new String[] { "New connection" };
		}
		noHostsSpecified = false;
		
		Iterator<HostDetails> iterator = hosts.iterator();
		int i = 0;
		// The array is sized from the collection, and each description goes to its iteration
		// position; three hosts give a three-element array in iteration order.
		String[] hostConnList = new String[hosts.size()];
		while (iterator.hasNext()) {
			hostConnList[i] = iterator.next().getDescription();
			i++;
		}
		return hostConnList;
    }
	
	@Override
	protected String getHostId(String connectionName) 
	{
		String EmptyString = new String();
	
		Collection<HostDetails> hosts = ConnectionUtilities.getSystemInformation();
		if (hosts == null || hosts.size() == 0) {
			noHostsSpecified = true;
			LogManager.info("getHostId: No host names defined.");
			return EmptyString;
		}
		noHostsSpecified = false;
		
		Iterator<HostDetails> iterator = hosts.iterator();
		while (iterator.hasNext()) {
			HostDetails host = iterator.next();
			// Descriptions compare without regard to case and the first match wins, so two hosts
			// whose descriptions differ only in case resolve to the earlier one.
			if (host.getDescription().equalsIgnoreCase(connectionName)) {
				return host.getHostID();
			}
		}
		// No description matched; callers get an empty string, not null.
		return EmptyString;
	}
	
	protected String getProfileDatasetField() {
		// Trimmed so leading or trailing blanks neither reach the store nor affect the token
		// checks in validateFields.
		return profileDatasetField.getText().trim();
	}

	protected void setProfileDatasetField(String profileDatasetPattern) {
		profileDatasetField.setText(profileDatasetPattern);
	}

	
	
	/**
	 * @return the DTSP update IP and Port choice
	 */
	protected String getUpdateIpPortChoices() {
		return updateIpPortChoices.getText().trim();
	}

	protected void setUpdateIpPortChoices(String updateIpPortChoice) {
		// Same rule as createCustomWidgets, where only NO in any case selects index 0; a null
		// argument throws NullPointerException.
		if (updateIpPortChoice.equalsIgnoreCase("NO")) {
			updateIpPortChoices.select(0);
		}
		else {
			updateIpPortChoices.select(1);
		}
	}

}
