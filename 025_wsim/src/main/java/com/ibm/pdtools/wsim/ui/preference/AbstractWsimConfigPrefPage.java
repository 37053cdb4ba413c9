/*
 * Builds a three-column preference page of six single-line text fields for Workload Simulator
 * configuration values. The fields are filled from subclass getters and, for the load library,
 * from the plugin preference store. Each field's modify listener reruns validateFields, which
 * checks the fields in a fixed order and reports only the first problem as a warning while marking
 * the page invalid. performDefaults reloads every field from the store's default strings, and
 * subclasses read the trimmed contents through the protected accessors.
 */
package com.ibm.pdtools.wsim.ui.preference;

import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.ui.util.GridUtil;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.regex.Pattern;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Top level abstract class for the Workload Simulator configuration
 * preference page.
 * Creates a preference page view to reflect and update the Workload
 * Simulator configuration values.
 *
 */
public abstract class AbstractWsimConfigPrefPage extends PreferencePage implements IWorkbenchPreferencePage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. 5655-I39: Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private Text displayMonitorField;
	private Text loadlibField;
	private Text hliField;
	private Text vNameField;
	private Text wNameField;
	private Text subNumField;
	
	protected static final Pattern onlyNumbers = Pattern.compile("[0-9]*");
	/**
	 * Fetched once when the page object is constructed, so Activator.getDefault() must already
	 * return the plugin instance at that point. performDefaults and the load library field read
	 * from it.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	
	/**
	 * Initialization of this PreferencePage from the workbench.
	 */
	@Override
	public void init(IWorkbench workbench) { 
		
	}

	@Override
	protected Control createContents(Composite parent) {
		
		// Configuration Field Area
		Composite composite = new Composite(parent, SWT.NONE);
		// Each row is a label followed by a text field given GridUtil.createHorizontalFill(2)
		// layout data.
		GridLayout gridLayout = new GridLayout(3, false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(GridUtil.createFill());

		setControl(parent);
	
		Label lblDisplayMonitorVtam = new Label(composite, NONE);
		lblDisplayMonitorVtam.setText(WSIMUIMessages.WSIM_PREF_CONFIG_VTAM_NAME);
		
		displayMonitorField = new Text(composite, SWT.SINGLE|SWT.BORDER);
		// Limits of 8 characters are set on the display monitor, HLI and VTAM name model fields
		// and 80 on the load library. The WSIM name model and substitution start fields have no
		// limit.
		displayMonitorField.setTextLimit(8);
		displayMonitorField.setLayoutData(GridUtil.createHorizontalFill(2));
		displayMonitorField.setText(getDisplayMonitorName());
		// Listeners are attached only after each field's initial setText, so filling a field never
		// runs validateFields while later fields are still null. validateFields reads all six
		// fields.
		displayMonitorField.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validateFields();

			}
		});
		
		Label lblWsimLoadLibrary = new Label(composite, NONE);
		lblWsimLoadLibrary.setText(WSIMUIMessages.WSIM_PREF_CONFIG_LOAD_LIB);
		
		loadlibField = new Text(composite, SWT.SINGLE|SWT.BORDER);
		loadlibField.setTextLimit(80);
		loadlibField.setLayoutData(GridUtil.createHorizontalFill(2));
		loadlibField.setText(getLoadLibName());
		loadlibField.setText(store.getString("com.ibm.pdtools.wsim.LOADLIB"));
		
		loadlibField.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validateFields();

			}
		});
		
		Label lblWorkDataSets = new Label(composite, NONE);
		lblWorkDataSets.setText(WSIMUIMessages.WSIM_PREF_CONFIG_HLI_VALUE);
		
		hliField = new Text(composite, SWT.SINGLE|SWT.BORDER);
		hliField.setText(getHLIName());
		hliField.setTextLimit(8);
		hliField.setLayoutData(GridUtil.createHorizontalFill(2));
		hliField.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validateFields();

			}
		});
		
		Label lblVtamtcpipNameModel = new Label(composite, NONE);
		lblVtamtcpipNameModel.setText(WSIMUIMessages.WSIM_PREF_CONFIG_NAME_MODEL);
		
		vNameField = new Text(composite, SWT.SINGLE|SWT.BORDER);
		vNameField.setText(getVNameName());
		vNameField.setTextLimit(8);
		vNameField.setLayoutData(GridUtil.createHorizontalFill(2));
		vNameField.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validateFields();

			}
		});
		
		Label lblWsimNameModel = new Label(composite, NONE);
		lblWsimNameModel.setText(WSIMUIMessages.WSIM_PREF_CONFIG_WSIM_NAMEMODEL);
		
		wNameField = new Text(composite, SWT.SINGLE|SWT.BORDER);
		wNameField.setText(getWNameName());
		wNameField.setLayoutData(GridUtil.createHorizontalFill(2));
		wNameField.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validateFields();

			}
		});
		
		Label lblNumericSubstitutionStart = new Label(composite, NONE);
		lblNumericSubstitutionStart.setText(WSIMUIMessages.WSIM_PREF_CONFIG_NUM_STARTVALUE); 
		
		subNumField = new Text(composite, SWT.SINGLE|SWT.BORDER);
		subNumField.setText(getSubNumName());
		subNumField.setLayoutData(GridUtil.createHorizontalFill(2));
		subNumField.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				validateFields();

			}
		});
		
		// Runs once every field exists to set the initial message and validity. Without it, a page
		// opened with an empty or badly formed value would start out valid.
		validateFields();
		
		return parent;
	}
	
	protected abstract String getDisplayMonitorName();
	protected abstract String getLoadLibName();
	protected abstract String getHLIName();
	protected abstract String getVNameName();
	protected abstract String getWNameName();
	protected abstract String getSubNumName();
	
	protected void setDisplayMonitorField(String displayMonitor) {
		displayMonitorField.setText(displayMonitor);
	}
	/**
	 * Getters return trimmed text, so subclasses and validateFields never see leading or trailing
	 * spaces, and a field of only spaces counts as empty.
	 */
	protected String getDisplayMonitorField() {
		return displayMonitorField.getText().trim();
	}
	protected void setLoadlibField(String loadlib) {
		loadlibField.setText(loadlib);
	}
	protected String getLoadlibField() {
		return loadlibField.getText().trim();
	}
	protected void setHLIField(String hli) {
		hliField.setText(hli);
	}
	protected String getHLIField() {
		return hliField.getText().trim();
	}
	protected void setVNameField(String vName) {
		vNameField.setText(vName);
	}
	protected String getVNameField() {
		return vNameField.getText().trim();
	}
	protected void setWNameField(String wName) {
		wNameField.setText(wName);
	}
	protected String getWNameField() {
		return wNameField.getText().trim();
	}
	protected void setSubNumField(String subNum) {
		subNumField.setText(subNum);
	}
	protected String getSubNumField() {
		return subNumField.getText().trim();
	}
	
	@Override
	protected void performDefaults() { //Supply as appropriate
		
		// Each setText fires that field's modify listener, so validation reruns against the
		// default values before super.performDefaults.
		displayMonitorField.setText(store.getDefaultString("com.ibm.pdtools.wsim.DISPLAYMONITOR"));
		loadlibField.setText(store.getDefaultString("com.ibm.pdtools.wsim.LOADLIB"));
		hliField.setText(store.getDefaultString("com.ibm.pdtools.wsim.HLI"));
		vNameField.setText(store.getDefaultString("com.ibm.pdtools.wsim.VNAME"));
		wNameField.setText(store.getDefaultString("com.ibm.pdtools.wsim.WNAME"));
		subNumField.setText(store.getDefaultString("com.ibm.pdtools.wsim.SUBNUM"));
		
		super.performDefaults();
	}
	
	@Override
	protected void performApply() { 
		super.performApply();
	}
	
	
	/**
	 * Checks stop at the first failure. The display monitor, load library, HLI, VTAM name model
	 * and substitution start must be non-empty. Then the VTAM name model must end in ##, and the
	 * WSIM name model must be non-empty and end in ##. Last, the substitution start must be digits
	 * only.
	 */
	private void validateFields() {
			
		
		if ( getDisplayMonitorField().isEmpty() ) {
			updateStatus(WSIMUIMessages.WSIM_PREF_CONFIG_DISPLAY_MONITOR);
			return;

		} else if ( getLoadlibField().isEmpty() ) {
			updateStatus(WSIMUIMessages.WSIM_PREF_CONFIG_LOADLIB);
			return;

		} else if ( getHLIField().isEmpty() ) {
			updateStatus(WSIMUIMessages.WSIM_PREF_CONFIG_HLI);
			return;
	
		} else if ( getVNameField().isEmpty() ) {
			updateStatus(WSIMUIMessages.WSIM_PREF_CONFIG_VNAME);
			return;
	
		} else if ( getSubNumField().isEmpty() ) {
			updateStatus(WSIMUIMessages.WSIM_PREF_CONFIG_SUB_VAL);
			return;
	
		} else if (!getVNameField().trim().matches(".*##")) {
			updateStatus(WSIMUIMessages.WSIM_PREF_CONFIG_MODELNAME_END);
			return;
		
		} if ( getWNameField().isEmpty() ) {
			updateStatus(WSIMUIMessages.WSIM_PREF_CONFIG_WNAME);
			return;
		} 
			
		if (!getWNameField().trim().matches(".*##" )) { 
			updateStatus(WSIMUIMessages.WSIM_PREF_CONFIG_MODELNAME_END);
			return; 
						
		} else if ( !onlyNumbers.matcher(getSubNumField()).matches() ) {
			updateStatus(WSIMUIMessages.NUMBER_ONLY);
			return;
			
		} else
			updateStatus(null);
	}

	/**
	 * A null message clears the warning and makes the page valid. Any other message is shown as a
	 * warning and marks the page invalid.
	 */
	private void updateStatus(String message) {
		setMessage(message, WARNING);
		setValid(message == null);
			
	}
	
}
