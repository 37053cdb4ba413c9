/*
 * First page of the new-test-group wizard. It collects the name, type and description into the
 * shared TestGroupWizardFields, and lets the user move on only when the name passes validation.
 * Each text edit or type selection writes its field and reruns validateFields. That method checks,
 * in order, for an empty name, a name the test group manager already reports as existing, and
 * characters other than letters and digits, and shows the first problem found as a warning. The
 * page starts incomplete and stays so until every check passes.
 */
package com.ibm.pdtools.wsim.ui.testgroup;

import com.ibm.pdtools.wsim.controller.testgroup.TestGroupManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class NewTestGroupWizardPage1 extends WizardPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private Text text_name;
	private Text text_desc;

	/**
	 * Owned by the wizard and shared with page 2.
	 */
	private TestGroupWizardFields fields;

	/**
	 * Constructor.
	 * 
	 * @param fields
	 */
	public NewTestGroupWizardPage1(TestGroupWizardFields fields) {
		super("testGroupWizardPage1");
		setTitle(WSIMUIMessages.CREATE_TEST_GROUP);
		setDescription(WSIMUIMessages.NEW_TESTGROUP_WIZARD_PAGE1_INS);

		this.fields = fields;

		// Starts incomplete, so Next and Finish stay disabled before a valid name is entered.
		setPageComplete(false);
	}

	/*
	 * @see IDialogPage#createControl
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);

		container.setLayout(new GridLayout(1, false));

		Group grpCopybookInformation = new Group(container, SWT.NONE);
		grpCopybookInformation.setText(WSIMUIMessages.TESTGROUP);
		grpCopybookInformation.setLayout(new GridLayout(2, false));
		GridData gd_grpCopybookInformation = new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1);

		grpCopybookInformation.setLayoutData(gd_grpCopybookInformation);

		Label lblName = new Label(grpCopybookInformation, SWT.NONE);
		lblName.setText(WSIMUIMessages.NAME);

		text_name = new Text(grpCopybookInformation, SWT.BORDER);
		text_name.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Stored trimmed and upper-cased, so "grp1 " becomes "GRP1"; validation below
				// reads the text as typed.
				fields.setName(text_name.getText().trim().toUpperCase()); 
				validateFields();

			}
		});
		text_name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,
				1, 1));
		// Names are limited to 8 characters.
		text_name.setTextLimit(8);

		Label lblType = new Label(grpCopybookInformation, SWT.NONE);
		lblType.setText(WSIMUIMessages.TYPE);
	
		final Combo combo = new Combo(grpCopybookInformation, SWT.READ_ONLY);

		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The selection index maps to a type: 0 gives "VTAMAPPL" and 1 gives "CPIC". This
				// must match the item order in setItems below.
				if (combo.getSelectionIndex() == 0) {
					fields.setType("VTAMAPPL");
				}
				if (combo.getSelectionIndex() == 1) {
					fields.setType("CPIC");
				}
				validateFields();
			}

		});

		combo.setItems(new String[] { WSIMUIMessages.VTAMAPPL,
				WSIMUIMessages.CPIC });
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1,
				1));
		// Selecting an item in code fires no selection event, so the default type is written to
		// fields directly on the next line.
		combo.select(0);
		fields.setType("VTAMAPPL");

		Label lblDescription = new Label(grpCopybookInformation, SWT.NONE);
		lblDescription.setText(WSIMUIMessages.DESCRIPTION);

		text_desc = new Text(grpCopybookInformation, SWT.BORDER | SWT.WRAP);
		text_desc.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fields.setDescription(text_desc.getText());
				validateFields();
			}
		});
		GridData gd_text_desc = new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1);

		text_desc.setLayoutData(gd_text_desc);
		// Descriptions are limited to 56 characters.
		text_desc.setTextLimit(56);
		
		
		
		
		// Runs once at creation so the name-required warning shows before any typing.
		validateFields();

	}

	/**
	 * Method to validate the form fields within Wizard.
	 */
	private void validateFields() {
		if (text_name.getText().trim().length() == 0) {
			updateStatus(WSIMUIMessages.NAME_REQUIRED);
			return;
		}
		
		// The existence check uses the trimmed text without upper-casing it.
		if(TestGroupManager.getSingleton().checkNameExist(text_name.getText().trim())){
			updateStatus(WSIMUIMessages.NAME_EXIST);
			return;
		}
		
		// Matches the whole untrimmed text: "AB1" passes, while "AB 1" and "AB-1" fail, and so
		// does "AB1 " with a trailing space, even though it passed the trimmed checks above.
		Pattern pattern = Pattern.compile("[0-9a-zA-Z]+");
		Matcher isNum = pattern.matcher(text_name.getText());

		if (!isNum.matches()) {
			updateStatus(WSIMUIMessages.NO_SPACE_PUNC);
			return;
		}
		
		updateStatus(null);
	}
	

	/**
	 * Method to display the updated status message as a warning.
	 * @param message
	 */
	private void updateStatus(String message) {
		setMessage(message, WizardPage.WARNING);
		setPageComplete(message == null);
	}


}
