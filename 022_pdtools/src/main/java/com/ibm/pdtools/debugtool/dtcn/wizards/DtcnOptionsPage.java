/*
 * Builds a scrollable wizard page of label and control pairs that collects debug session options:
 * test type and level, prompt, session type, terminal or client address, workstation IP, port,
 * command, preference and options files, and extra environment options. Choosing a session type
 * reconfigures the address, port and IP controls, and keeps the TCP port in _portNumber so it can
 * be restored later. Edits to the address or port fields run checkSessionAddressPortNumber, which
 * sets the page's error message and completion state. Callers fill and read the page through the
 * setters and getters, which work only after createControl has built the widgets.
 */
package com.ibm.pdtools.debugtool.dtcn.wizards;

import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.debugtool.dtcn.profile.DtTags;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Debug Tool options wizard page.
 * 
 */
public class DtcnOptionsPage extends WizardPage {

    public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-W70: Debug Tool for z/OS Copyright Example Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    protected Text promptLevelText;
    protected Text sessionAddressField;
    protected Text portNumberField;
    protected Text commandsFileField;
    protected Text preferenceFileField;
    protected Text eqaOptsFileField;
    protected Text otherLEOptionsField;
    protected Combo sessionTypeChoices;
    protected Combo testLevelChoices;
    protected Combo testTypeChoices;
    /**
     * Set from DtTags.getCurrentIP() in createControl and written into the address field only by
     * setDefaultSessionAddress.
     */
    protected String workstationIP;
    /**
     * Remembers the port while a non-TCP session type has the port field cleared, so switching
     * back to TCP can restore it instead of losing the user's value.
     */
    protected String _portNumber;
    private Combo ipAddCombo;
    private static final String EMPTYSTRING = new String();
    /**
     * Used with matches(), so the whole trimmed port text must be digits: "8001" passes, "80a1"
     * fails. The empty string also matches, but the validator handles empty input before it
     * reaches this pattern.
     */
    private static final Pattern onlyNumbers = Pattern.compile("[0-9]*"); //$NON-NLS-1$


    protected DtcnOptionsPage(String pageName, String title,
	    ImageDescriptor image) {
	super(pageName, title, image);
    }

    /**
     * Creates every widget in a fixed order inside a two-column grid, so each label sits left of
     * its control. The order matters because the address field's modify listener reads the port
     * field, which is created further down.
     */
    public void createControl(Composite parent) {
	Composite container = new Composite(parent, SWT.SINGLE);

	setControl(container);
	container.setLayout(new GridLayout(1, false));

	// The scrolled wrapper lets the form scroll when the wizard is smaller than the form's natural
	// size, which is computed at the end of this method.
	ScrolledComposite scrolledComposite = new ScrolledComposite(container,
		SWT.H_SCROLL | SWT.V_SCROLL);
	scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
		true, 1, 1));
	scrolledComposite.setLayout(new GridLayout(1, false));

	Composite composite = new Composite(scrolledComposite, SWT.NULL);
	composite.setLayout(new GridLayout(2, false));
	composite.setBackground(Display.getDefault().getSystemColor(
		SWT.COLOR_WIDGET_BACKGROUND));

	Label testTypeLabel = new Label(composite, SWT.NULL);
	testTypeLabel.setText(DTCNUIMessages.TEST_TYPE + ":"); //$NON-NLS-1$
	testTypeChoices = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
	testTypeChoices
		.setItems(new String[] { DTCNUIMessages.TEST, DTCNUIMessages.NOTEST });
	testTypeChoices.select(0);
	testTypeChoices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label testLevelLabel = new Label(composite, SWT.NULL);
	testLevelLabel.setText(DTCNUIMessages.TEST_LEVEL + ":"); //$NON-NLS-1$
	testLevelChoices = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
	testLevelChoices.setItems(new String[] { DTCNUIMessages.ALL,
		DTCNUIMessages.ERROR, DTCNUIMessages.NONE });
	testLevelChoices.select(0);
	testLevelChoices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label promptLevelLabel = new Label(composite, SWT.NULL);
	promptLevelLabel.setText(DTCNUIMessages.PROMPT + ":"); //$NON-NLS-1$
	promptLevelText = new Text(composite, SWT.BORDER | SWT.SINGLE);
	promptLevelText.setText("PROMPT"); //$NON-NLS-1$
	promptLevelText.setTextLimit(80);
	promptLevelText.setToolTipText(DTCNUIMessages.PROMPT_TOOLTIP);
	promptLevelText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label sessionTypeLabel = new Label(composite, SWT.NULL);
	sessionTypeLabel.setText(DTCNUIMessages.SESSION_TYPE + ":"); //$NON-NLS-1$
	sessionTypeChoices = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
	sessionTypeChoices.setItems(new String[] { DTCNUIMessages.TCP,
		DTCNUIMessages.MFI });
	sessionTypeChoices.select(0);
	sessionTypeChoices.setToolTipText(DTCNUIMessages.SESSION_TYPE_TOOLTIP);
	sessionTypeChoices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	// Reconfigures the dependent controls whenever the user picks a session type, matching the
	// combo text case-insensitively.
	sessionTypeChoices.addSelectionListener(new SelectionAdapter()
	{
	    public void widgetSelected(SelectionEvent e) {
		Combo c = (Combo) e.getSource();
		// MFI mode takes a typed address and no port, so the address is made editable and cleared,
		// and the port and IP controls are emptied and disabled.
		if (c.getText().trim().equalsIgnoreCase("MFI")) { //$NON-NLS-1$
		    sessionAddressField.setEditable(true);
		    sessionAddressField.setEnabled(true);
		    sessionAddressField.setText(EMPTYSTRING);
		    // The current port is saved before the field is cleared, otherwise the later switch
		    // back to TCP would find nothing to restore. An empty field does not overwrite an
		    // earlier saved value.
		    if (!DtcnOptionsPage.this.getPortNumberText().isEmpty()) {
			DtcnOptionsPage.this._portNumber = DtcnOptionsPage.this.getPortNumberText();
		    }
		    // Clearing the port fires its modify listener, so validation runs again for the new
		    // session type.
		    portNumberField.setText(EMPTYSTRING);
		    portNumberField.setEditable(false);
		    ipAddCombo.setEnabled(false);
		    deSelectAllIPAddCombo();
		}
		else if (c.getText().trim()
			.equalsIgnoreCase("VTAM")) { //$NON-NLS-1$
		    sessionAddressField.setEditable(true);
		    sessionAddressField.setEnabled(true);
		    sessionAddressField.setText(EMPTYSTRING);
		    if (!DtcnOptionsPage.this.getPortNumberText().isEmpty()) {
			DtcnOptionsPage.this._portNumber = DtcnOptionsPage.this.getPortNumberText();
		    }
		    portNumberField.setText(EMPTYSTRING);
		    portNumberField.setEditable(false);
		    ipAddCombo.setEnabled(false);
		    deSelectAllIPAddCombo();
		}

		else {
		    // Any other selection is treated as TCP. The IP combo is re-enabled and the saved port
		    // is restored, falling back to DtTags.getCurrentPort() when nothing was saved.
		    ipAddCombo.setEnabled(true);

		    // Restore the saved port number when switching back to TCP

		    _portNumber = (_portNumber == null || _portNumber.isEmpty()) ? DtTags
			    .getCurrentPort() : _portNumber;

		    // setPortNumber(String) also makes the port field editable again, undoing the
		    // read-only state set by the other branches.
		    DtcnOptionsPage.this.setPortNumber(_portNumber);
		    setSessionAddressFieldEmpty();
		    sessionAddressField.setEditable(false);
		    // Reselects the first workstation IP, because the other branches clear the selection.
		    ipAddCombo.select(0);
		}
	    }
	});

	Label sessionAddressLabel = new Label(composite, SWT.NULL);
	sessionAddressLabel.setText(DTCNUIMessages.TERMINAL_ID + ":"); //$NON-NLS-1$
	sessionAddressField = new Text(composite, SWT.BORDER | SWT.SINGLE);
	sessionAddressField.setTextLimit(60);
	sessionAddressField
		.setToolTipText(DTCNUIMessages.SESSION_ADD_TERM_ID_TOOLTIP);
	// The address starts empty and read-only because TCP is the initial selection. workstationIP
	// is only cached here for setDefaultSessionAddress.
	workstationIP = DtTags.getCurrentIP();
	setSessionAddressFieldEmpty();
	sessionAddressField.setEditable(false);
	sessionAddressField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	// The listener is added after the initial setText calls, so validation does not run before the
	// port field exists.
	sessionAddressField.addModifyListener(new ModifyListener() {

	    @Override
	    public void modifyText(ModifyEvent e) {
		checkSessionAddressPortNumber();
	    }
	});

	Label workStationIPLabel = new Label(composite, SWT.NULL);
	workStationIPLabel.setText(DTCNUIMessages.WORKSTATION_IP);
	ipAddCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
	List<String> ipList = SystemUtility.getWorkStationIPs();
	// When no workstation IPs are returned, the combo stays empty and the select(0) below selects
	// nothing.
	if (ipList != null && ipList.size() > 0) {
	    ipAddCombo.setItems(ipList.toArray(new String[ipList.size()]));
	}
	ipAddCombo.select(0);
	ipAddCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label portNumberLabel = new Label(composite, SWT.NULL);
	portNumberLabel.setText(DTCNUIMessages.PORT + ":"); //$NON-NLS-1$
	portNumberField = new Text(composite, SWT.BORDER | SWT.SINGLE);
	portNumberField.setTextLimit(8);
	// The default port is set before the modify listener is attached, so it does not trigger
	// validation during construction.
	portNumberField.setText("8001"); //$NON-NLS-1$
	portNumberField.setToolTipText(DTCNUIMessages.PORT_TOOLTIP);
	portNumberField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	portNumberField.addModifyListener(new ModifyListener() {

	    @Override
	    public void modifyText(ModifyEvent e) {
		checkSessionAddressPortNumber();
	    }
	});

	Label commandsFileLabel = new Label(composite, SWT.NULL);
	commandsFileLabel.setText(DTCNUIMessages.COMMANDS_FILE + ":"); //$NON-NLS-1$
	commandsFileField = new Text(composite, SWT.BORDER | SWT.SINGLE);
	commandsFileField.setText("*"); //$NON-NLS-1$
	commandsFileField.setTextLimit(80);
	commandsFileField.setToolTipText(DTCNUIMessages.COMMANDS_FILE_TOOLTIP);
	commandsFileField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label preferenceFileLabel = new Label(composite, SWT.NULL);
	preferenceFileLabel.setText(DTCNUIMessages.PREFERENCE_FILE + ":"); //$NON-NLS-1$
	preferenceFileField = new Text(composite, SWT.BORDER | SWT.SINGLE);
	preferenceFileField.setText("*"); //$NON-NLS-1$
	preferenceFileField.setTextLimit(80);
	preferenceFileField
		.setToolTipText(DTCNUIMessages.PREFERENCE_FILE_TOOLTIP);
	preferenceFileField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label eqaOptsFileLabel = new Label(composite, SWT.NULL);
	eqaOptsFileLabel.setText(DTCNUIMessages.EQAOPTS_FILE + ":"); //$NON-NLS-1$
	eqaOptsFileField = new Text(composite, SWT.BORDER | SWT.SINGLE);
	eqaOptsFileField.setText(""); //$NON-NLS-1$
	eqaOptsFileField.setTextLimit(80);
	eqaOptsFileField.setToolTipText(DTCNUIMessages.EQAOPTS_FILE_TOOLTIP);
	eqaOptsFileField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label otherLEOptionsLabel = new Label(composite, SWT.NULL);
	otherLEOptionsLabel.setText(DTCNUIMessages.OTHER_ENV_OPTIONS);
	otherLEOptionsField = new Text(composite, SWT.BORDER | SWT.SINGLE);
	otherLEOptionsField.setText(""); //$NON-NLS-1$
	otherLEOptionsField.setTextLimit(80);
	otherLEOptionsField
		.setToolTipText(DTCNUIMessages.OTHER_ENV_OPTIONS_TOOLTIP);
	otherLEOptionsField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	// Sizes the content once at its preferred size and uses that as the scroll minimum. Below that
	// size the scroll bars take over, and above it the content stretches to fill the page.
	Point p = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
	scrolledComposite.setMinWidth(p.x);
	scrolledComposite.setMinHeight(p.y);
	scrolledComposite.setExpandHorizontal(true);
	scrolledComposite.setExpandVertical(true);
	scrolledComposite.setAlwaysShowScrollBars(true);
	scrolledComposite.setContent(composite);
    }

    /**
     * Shows one error at a time and sets page completion to match. With VTAM selected an empty
     * address is an error. With MFI an address longer than 4 characters is an error, for example
     * "ABCDE" fails and "ABCD" passes. Otherwise the only check is that a non-empty port holds
     * digits only, and an empty port counts as valid. Both error branches leave the page
     * incomplete, and the valid branches clear the message.
     */
    protected void checkSessionAddressPortNumber() {
	// performing validations for Client or remote workstation address and
	// port number
	if (!getClientIdText().isEmpty()
		|| !getSessionTypeChoices().equalsIgnoreCase(
			"VTAM")) { //$NON-NLS-1$
	    // In case of MFI mode, Client Id should be no longer than 4
	    // characters
	    if (getSessionTypeChoices().equalsIgnoreCase("MFI") //$NON-NLS-1$
		    && getClientIdText().length() > 4) {
		setMessage(DTCNUIMessages.SESSION_ADD_LENGTH, DialogPage.ERROR);
		setPageComplete(false);
	    }
	    else // In that case check for correct Port Number
	    {
		// The port is checked only when it is non-empty, because the MFI and VTAM branches
		// deliberately leave it empty.
		if (!getPortNumberText().isEmpty()) {
		    // check whether the port number is non numeric
		    if (!onlyNumbers.matcher(getPortNumberText()).matches()) {
			setMessage(DTCNUIMessages.PORT_NUM, DialogPage.ERROR);
			setPageComplete(false);
		    }
		    else {
			setMessage(null);
			setPageComplete(true);
		    }

		}
		else {
		    setMessage(null);
		    setPageComplete(true);
		}
	    }
	}
	else {
	    setMessage(DTCNUIMessages.TERMINAL_ID_REQ, DialogPage.ERROR);
	    setPageComplete(false);
	}
    }

    public String getClientIdText() {
	return sessionAddressField.getText().trim();
    }

    public String getPromptLevelText() {
	return promptLevelText.getText().trim();
    }

    public String getPortNumberText() {
	return portNumberField.getText().trim();
    }

    public String getCommandsFileText() {
	return commandsFileField.getText().trim();
    }

    public String getPreferenceFileText() {
	return preferenceFileField.getText().trim();
    }

    public String getEqaOptsFileText() {
	// Unlike the other getters, this one upper-cases the value as well as trimming it.
	return eqaOptsFileField.getText().trim().toUpperCase();
    }

    public String getOtherLEOptionsText() {
	return otherLEOptionsField.getText().trim();
    }

    public String getSessionTypeChoices() {
	return sessionTypeChoices.getText().trim();
    }

    public String getTestTypeChoices() {
	return testTypeChoices.getText().trim();
    }

    public String getTestLevelChoices() {
	return testLevelChoices.getText().trim();
    }

    public void setPromptLevel(String fpromptLevel) {
	promptLevelText.setText(fpromptLevel);
    }

    public void setDefaultSessionAddress() {
	sessionAddressField.setText(workstationIP);
    }

    public void setClientId(String fclientId) {
	sessionAddressField.setText(fclientId);
    }

    /**
     * Always makes the field editable before setting the text. The two-argument overload below
     * sets the text first and then applies the given edit state.
     */
    public void setPortNumber(String fportNumber) {
	portNumberField.setEditable(true);
	portNumberField.setText(fportNumber);
    }

    public void setPortNumber(String fportNumber, boolean editState) {
	portNumberField.setText(fportNumber);
	portNumberField.setEditable(editState);
    }

    public void setCommandsFile(String fcommandsFile) {
	commandsFileField.setText(fcommandsFile);
    }

    public void setPreferenceFile(String fpreferenceFile) {
	preferenceFileField.setText(fpreferenceFile);
    }

    public void setEqaOptsFile(String feqaoptsFile) {
	eqaOptsFileField.setText(feqaoptsFile);
    }

    public void setOtherLEOptions(String fotherLEOptions) {
	otherLEOptionsField.setText(fotherLEOptions);
    }

    public void setTestTypeChoices(int testTypeIndex) {
	testTypeChoices.select(testTypeIndex);
    }

    public void setTestLevelChoices(int testLevelIndex) {
	testLevelChoices.select(testLevelIndex);
    }

    public void setSessionTypeChoices(int sessionTypeIndex) {
	sessionTypeChoices.select(sessionTypeIndex);
    }

    public void deSelectAllIPAddCombo() {
	ipAddCombo.deselectAll();
    }

    public void setSessionAddressFieldEmpty() {
	sessionAddressField.setText(""); //$NON-NLS-1$
    }

    public String getIPAddCombo() {
	return ipAddCombo.getText().trim();
    }

    /**
     * The enabled state follows the argument, but the field is made editable in every case, even
     * when it is being disabled.
     */
    public void enableSessionAddressField(boolean enabled) {
	sessionAddressField.setEnabled(enabled);
	sessionAddressField.setEditable(true);
    }

    public void enableIpAddCombo(boolean enabled) {
	ipAddCombo.setEnabled(enabled);
    }

    /**
     * Returns the live widget rather than its text, so callers can change its items or selection
     * directly.
     */
    public Combo getIpAddCombo() {
	return ipAddCombo;
    }

}
