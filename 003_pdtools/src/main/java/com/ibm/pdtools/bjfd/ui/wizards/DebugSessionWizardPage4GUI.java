package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.util.SystemUtility;

import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for choosing the IP address and port of the remote debugger
 */
public class DebugSessionWizardPage4GUI extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS" //$NON-NLS-1$
			+ " Copyright IBM Corp. 2009, 2012 All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights -" //$NON-NLS-1$
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
			+ " Contract with IBM Corp."; //$NON-NLS-1$
	private DebugSessionWizardFields _fields;
	private Text portTxt;
	private Combo ipAddCombo;

	/**
	 * Constructor of the DebugSessionWizardPage4GUI class.
	 * 
	 * @param fields
	 *            shared values of the debug session wizard
	 */
	protected DebugSessionWizardPage4GUI(DebugSessionWizardFields fields) {
		super("wizardPage4GUI"); //$NON-NLS-1$
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		_fields = fields;
		this.setDescription(BJFDUIMessages.SESSION_TYPE + ": " + BJFDUIMessages.GUI);

	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		this.setControl(container);
		container.setLayout(new GridLayout(1, false));

		Group guiGroup = new Group(container, SWT.NONE);
		guiGroup.setLayout(new GridLayout(1, false));
		guiGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		guiGroup.setText(BJFDUIMessages.REMOTE_DEBUGGER);

		Composite settingComposite = new Composite(guiGroup, SWT.NONE);
		settingComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		settingComposite.setLayout(new GridLayout(2, false));

		Label ipLbl = new Label(settingComposite, SWT.NONE);
		ipLbl.setText(BJFDUIMessages.IP_ADDRESS);
		// Read-only, so the address can only be one of the listed workstation addresses.
		ipAddCombo = new Combo(settingComposite, SWT.DROP_DOWN | SWT.READ_ONLY);

		List<String> ipList = SystemUtility.getWorkStationIPs();
		// A null or empty list leaves the combo empty. select(0) then has no effect and getText
		// returns an empty address.
		if (ipList != null && ipList.size() > 0) {
			ipAddCombo.setItems(ipList.toArray(new String[ipList.size()]));
		}
		ipAddCombo.select(0);

		ipAddCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ipAddCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				_fields.setIpAddress(ipAddCombo.getText());
				validateFields();
			}

		});

		// A programmatic select() fires no selection event, so the initial address is copied here.
		_fields.setIpAddress(ipAddCombo.getText());

		GridData txtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		txtGrid.widthHint = 400;

		Label portLbl = new Label(settingComposite, SWT.NONE);
		portLbl.setText(BJFDUIMessages.PORT);
		portTxt = new Text(settingComposite, SWT.BORDER);

		portTxt.setLayoutData(txtGrid);

		portTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				try {
					// Text that does not parse as an integer keeps the previously stored port.
					// Validation rejects such text, so the page stays incomplete until it is corrected.
					_fields.setPort(Integer.parseInt(portTxt.getText().trim()));
				} catch (NumberFormatException ex) {
					// Keep the previous port while the field holds no valid number
				}
				validateFields();

			}
		});
		// Set after the modify listener is added, so the initial port is copied into the shared
		// fields.
		portTxt.setText(SystemUtility.getCurrentPort());

		validateFields();
	}

	/**
	 * Validates the content of the fields of debug session wizard
	 */
	private void validateFields() {
		// Whitespace-only input counts as blank.
		if (portTxt.getText().trim().equals("")) {
			updateStatus(BJFDUIMessages.PORT_NUM_REQUIRED);
			return;
		}
		try {
			Integer.parseInt(portTxt.getText().trim());
		} catch (NumberFormatException ex) {
			updateStatus(BJFDUIMessages.PORT_NUM_REQUIRED);
			return;
		}

		updateStatus(null);
	}

	/**
	 * Shows the given message as a warning; the page is complete only when there is no message.
	 * 
	 * @param message
	 *            the message to show, or null when all fields are valid
	 */
	private void updateStatus(String message) {
		setMessage(message, IMessageProvider.WARNING);
		setPageComplete(message == null);
	}
}
