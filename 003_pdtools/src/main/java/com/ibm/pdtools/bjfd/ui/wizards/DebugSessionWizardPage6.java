/*
 * Asks for a name for the JCL file and stores it, trimmed, in the shared wizard fields on every
 * edit. The page does no validation and never changes its completion state, so an empty name is
 * accepted. The submission page reads this name when it sends the job.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Page6 of the debug session wizard
 */
public class DebugSessionWizardPage6 extends WizardPage {

	private Text nameTxt;
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70:"
			+ " Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights"
			+ " Reserved. US Government Users Restricted Rights - Use," 
			+ " duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private DebugSessionWizardFields _fields;
	
	protected DebugSessionWizardPage6(DebugSessionWizardFields fields) {
		super("wizardPage6");
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setDescription(BJFDUIMessages.WIZARD_PAGE6_DESC);
		_fields = fields;		
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));		
		Composite dataSetComposite = new Composite(container, SWT.NULL);
		dataSetComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Two columns: the label and the text box share a row, and the tip label added below spans
		// both.
		dataSetComposite.setLayout(new GridLayout(2, false));
				
		Label nameLbl = new Label(dataSetComposite, SWT.NONE);
		nameLbl.setText(BJFDUIMessages.NAME+":");
		
		nameTxt = new Text(dataSetComposite, SWT.BORDER);
		nameTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		nameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Set only when the text changes, so an untouched box leaves whatever name the
				// fields already held.
				_fields.setJclFileName(nameTxt.getText().trim());
			}
		});
		Label descLbl = new Label(dataSetComposite, SWT.NONE);
		descLbl.setText(BJFDUIMessages.WIZARD_PAGE6_NAME_TIP);
		// Spans both columns so the tip sits on its own row beneath the name entry.
		descLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));		
    }
	
}
