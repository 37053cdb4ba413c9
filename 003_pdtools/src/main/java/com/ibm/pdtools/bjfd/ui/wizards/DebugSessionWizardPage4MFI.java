package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for selecting the network name and LU
 */
public class DebugSessionWizardPage4MFI extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS" //$NON-NLS-1$
			+ " Copyright IBM Corp. 2009, 2012 All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights -" //$NON-NLS-1$
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
			+ " Contract with IBM Corp."; //$NON-NLS-1$
	private DebugSessionWizardFields _fields;
	private Text networkNameTxt;
	private Text luTxt;

	/**
	 * Constructor of the DebugSessionWizardPage4MFI class.
	 * 
	 * @param fields
	 *            shared values of the debug session wizard
	 */
	protected DebugSessionWizardPage4MFI(DebugSessionWizardFields fields) {
		super("wizardPage4MFI"); //$NON-NLS-1$
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		_fields = fields;
		this.setDescription(BJFDUIMessages.SESSION_TYPE + ": " + BJFDUIMessages.MFI);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		this.setControl(container);
		container.setLayout(new GridLayout(1, false));

		Group vtamGroup = new Group(container, SWT.NONE);
		vtamGroup.setLayout(new GridLayout(1, false));
		vtamGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		vtamGroup.setText(BJFDUIMessages.VTAM_TERMINAL);

		Composite vtamComposite = new Composite(vtamGroup, SWT.NONE);
		vtamComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// There are three columns: label, text, and a trailing label. The LU text spans the last
		// two.
		vtamComposite.setLayout(new GridLayout(3, false));

		Label networkNamelbl = new Label(vtamComposite, SWT.NONE);
		networkNamelbl.setText(BJFDUIMessages.NETWORK_NAME);
		networkNameTxt = new Text(vtamComposite, SWT.BORDER);
		networkNameTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// The network name is optional, so changes are stored without revalidating the page.
		networkNameTxt.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				_fields.setNetworkName(networkNameTxt.getText().trim());

			}
		});

		Label optionLbl = new Label(vtamComposite, SWT.NONE);
		optionLbl.setText(BJFDUIMessages.OPTIONAL);

		Label luLbl = new Label(vtamComposite, SWT.NONE);
		luLbl.setText(BJFDUIMessages.LU);
		luTxt = new Text(vtamComposite, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		luTxt.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				_fields.setLu(luTxt.getText().trim());
				validateFields();
			}
		});
		// A span of 2 fills the column that the optional label occupies in the row above.
		gridData.horizontalSpan = 2;
		luTxt.setLayoutData(gridData);
		// The LU starts empty, so the page stays incomplete until one is typed.
		validateFields();
	}

	/**
	 * Validates the content of the fields of debug session wizard
	 */
	private void validateFields() {
		// The LU is trimmed before the check, so spaces alone do not satisfy it.
		if (luTxt.getText().trim().equals("")) {
			updateStatus(BJFDUIMessages.LU_REQUIRED);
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
