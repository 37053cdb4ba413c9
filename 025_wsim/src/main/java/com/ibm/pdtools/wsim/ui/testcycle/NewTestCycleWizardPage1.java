/*
 * Page one collects the test cycle name, type and description. Each edit writes the value into the
 * shared fields object at once and runs the validation again. The page counts as complete only
 * when the name is non-empty and TestCycleManager reports that it does not already exist. The type
 * combo maps its selection index to one of two fixed type strings.
 */
package com.ibm.pdtools.wsim.ui.testcycle;

import com.ibm.pdtools.wsim.controller.testcycle.TestCycleManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.dialogs.DialogPage;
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

public class NewTestCycleWizardPage1 extends WizardPage
{

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private Text nameTxt;
	private Text descTxt;
	private TestCycleWizardFields fields;
	
	public NewTestCycleWizardPage1(TestCycleWizardFields fields)
	{
		super("testCycleWizardPage1");
		setTitle(WSIMUIMessages.CREATE_NEW_TESTCYCLE);
		setDescription(WSIMUIMessages.TESTCYCLE_WIZARD_PAGE1_INS);
		this.fields = fields;
		// The page starts incomplete, so Next and Finish stay disabled until validateFields
		// passes.
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Group grpInformation = new Group(container, SWT.NONE);
		grpInformation.setText(WSIMUIMessages.TESTCYCLE);
		grpInformation.setLayout(new GridLayout(2, false));
		GridData gd_grpInformation = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		grpInformation.setLayoutData(gd_grpInformation);

		Label lblName = new Label(grpInformation, SWT.NONE);
		lblName.setText(WSIMUIMessages.NAME);

		nameTxt = new Text(grpInformation, SWT.BORDER);
		nameTxt.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e)
			{
				// The name is stored trimmed and uppercased, so " ab1 " is saved as "AB1".
				fields.setName(nameTxt.getText().trim().toUpperCase());
				validateFields();

			}
		});
		nameTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The name is limited to 8 characters, and the description below to 56.
		nameTxt.setTextLimit(8);
		
		Label lblType = new Label(grpInformation, SWT.NONE);
		lblType.setText(WSIMUIMessages.TYPE);
		
		final Combo combo = new Combo(grpInformation, SWT.READ_ONLY);
		combo.addSelectionListener(new SelectionAdapter(){
		
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The index-to-type mapping relies on the item order set in setItems: 0 is
				// VTAMAPPL and 1 is CPIC.
				if(combo.getSelectionIndex() == 0) fields.setType("VTAMAPPL");
				if(combo.getSelectionIndex() == 1) fields.setType("CPIC");
				validateFields();
			}
			
		});
		combo.setItems(new String[] {WSIMUIMessages.VTAMAPPL, WSIMUIMessages.CPIC});
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Selecting an item in code does not fire the selection listener, so the default type must
		// be written into the fields explicitly on the next line.
		combo.select(0);
		fields.setType("VTAMAPPL");

		Label lblDescription = new Label(grpInformation, SWT.NONE);
		lblDescription.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
		lblDescription.setText(WSIMUIMessages.DESCRIPTION);

		descTxt = new Text(grpInformation, SWT.BORDER | SWT.WRAP);
		descTxt.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e)
			{
				fields.setDescription(descTxt.getText());
				validateFields();
			}
		});
		GridData gd_text_desc = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		descTxt.setLayoutData(gd_text_desc);
		descTxt.setTextLimit(56);
		
		// With the name still empty, this shows the name-required warning and leaves the page
		// incomplete.
		validateFields();
	}
	
	/**
	 * Only the name decides whether the page is complete. The type and description are never
	 * checked.
	 */
	private void validateFields()
	{
		if(nameTxt.getText().trim().length()== 0)
		{
			updateStatus(WSIMUIMessages.NAME_REQUIRED);
			return;
		}
		// The duplicate check runs on the trimmed text from the widget.
		if (TestCycleManager.getSingleton().checkNameExist(nameTxt.getText().trim()))
		{
			updateStatus(WSIMUIMessages.NAME_EXIST);
			return;
		}

		updateStatus(null);
	}
	
	private void updateStatus(String message) 
	{
		// The message is shown as a warning, and null clears it. The page is therefore complete
		// exactly when there is no message.
		setMessage(message, DialogPage.WARNING);
		setPageComplete(message == null);
	}
}
