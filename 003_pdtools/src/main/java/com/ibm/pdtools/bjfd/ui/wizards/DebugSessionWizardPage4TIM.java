/*
 * Builds a wizard page that collects the user ID for a terminal-style debug session and keeps the
 * shared wizard fields in step with it. createControl lays out a labelled text box and attaches a
 * listener that copies the trimmed text into the fields and revalidates. It then prefills the box
 * from stored FTP connection info. Validation drives both the warning message and page completion,
 * so the wizard can only advance once a nonblank user ID is present.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.controller.ftp.FTPConnDetails;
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

public class DebugSessionWizardPage4TIM extends WizardPage {

	private Text userIdTxt;
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70:"
			+ " Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights"
			+ " Reserved. US Government Users Restricted Rights - Use," 
			+ " duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Shared state written by this page; the JCL preview page reads the user ID stored here to
	 * build its terminal token.
	 */
	private DebugSessionWizardFields _fields;
	
	protected DebugSessionWizardPage4TIM(DebugSessionWizardFields fields) {
		super("wizardPage4TIN");
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		_fields = fields;		
		setDescription(BJFDUIMessages.SESSION_TYPE+": "+BJFDUIMessages.TIM);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Group vtamGroup = new Group(container, SWT.NONE);		
		vtamGroup.setLayout(new GridLayout(1, false));
		vtamGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		vtamGroup.setText(BJFDUIMessages.VTAM_TERMINAL);
		Composite vtamComposite = new Composite(vtamGroup, SWT.NULL);
		vtamComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		vtamComposite.setLayout(new GridLayout(2, false));
				
		Label userIdlbl = new Label(vtamComposite, SWT.NONE);
		userIdlbl.setText(BJFDUIMessages.USER_ID+":");
		
		userIdTxt = new Text(vtamComposite, SWT.BORDER);
		userIdTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Registered before the prefill below, so that setText fires this listener and copies the
		// stored user ID into the fields without any typing.
		userIdTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				_fields.setUserID(userIdTxt.getText().trim());
				validateFields();
			}
		});
		if(FTPConnDetails.loadFTPInfo().getsUserid() != null){
			this.userIdTxt.setText(FTPConnDetails.loadFTPInfo().getsUserid() );
		}
		// Run explicitly so that an empty box (no stored ID) starts with the warning and an
		// incomplete page.
		validateFields();
    }
	
	/**
	 * Whitespace-only input counts as empty: for example, "  " trims to "" and keeps the page
	 * incomplete.
	 */
	private void validateFields() {
		if (userIdTxt.getText().trim().equals("")) {			
			updateStatus(BJFDUIMessages.USER_ID_REQUIRED);
			return;
		}
		updateStatus(null);
	}
	
	/**
	 * A null message clears the warning and marks the page complete; any non-null message leaves
	 * the page incomplete.
	 */
	private void updateStatus(String message) {
		setMessage(message, IMessageProvider.WARNING);
		setPageComplete(message == null);
	}	
}
