/*
 * Collects the new test case's name, source type, description and trace and log data set names,
 * and writes each value into the shared TestCaseWizardFields as the user edits it. Every modify or
 * selection listener then calls validateFields, which checks the rules in a fixed order, stops at
 * the first failure and reports it through updateStatus as a warning that leaves the page
 * incomplete. createControl must create the name, trace and log text fields before its closing
 * validateFields call, because validation reads all three. The trace and log fields start with the
 * values from the array returned by TestCaseManager.
 */
package com.ibm.pdtools.wsim.ui.testcase;

import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.model.util.GraphicManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/**
 * <p>
 * New test case wizard page1 : enter name and description.
 */
public class NewTestCaseWizardPage1 extends WizardPage
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private Text nameText;
	private Text descText;
	private Text traceDataSetNameTxt;
	private Text logDataSetNameTxt;
	private String[] dataSetArry;
	private Combo combo_source;
	private TestCaseWizardFields fields;

	/**
	 * Constructor for {@link NewTestCaseWizardPage1}.
	 * 
	 * @param fields
	 *            the data shared by the wizard pages.
	 */
	public NewTestCaseWizardPage1(TestCaseWizardFields fields)
	{
		super("wizardPage1");
		setImageDescriptor(GraphicManager
				.getPluginImageDescriptor("icons/create_project_wizbanner.gif"));
		setTitle(WSIMUIMessages.CREATE_NEW_TESTCASE);
		setDescription(WSIMUIMessages.TESTCASE_WIZARD_PAGE1_INS);
		setPageComplete(false);
		this.fields = fields;
	}

	/**
	 * <pre>
	 * Create the SWT control for the wizard page.
	 * 
	 * </pre>
	 * 
	 * @param parent
	 *            Control for the composite for the wizard.
	 */
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Group grpNewTestcase = new Group(container, SWT.NONE);
		grpNewTestcase.setText(WSIMUIMessages.TESTCASE);
		grpNewTestcase.setLayout(new GridLayout(3, false));
		GridData gd_grpNewTestcase = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_grpNewTestcase.heightHint = 182;
		grpNewTestcase.setLayoutData(gd_grpNewTestcase);

		Label lblName = new Label(grpNewTestcase, SWT.NONE);
		lblName.setText(WSIMUIMessages.NAME);

		nameText = new Text(grpNewTestcase, SWT.BORDER);
		// Names are at most 7 characters; the UI does not stop spaces or punctuation, which
		// validateFields rejects instead.
		nameText.setTextLimit(7);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		nameText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// The shared fields get the trimmed, upper-cased name, so typing "tc01" stores
				// "TC01".
				fields.setTestCaseName(nameText.getText().trim().toUpperCase());
				validateFields();
			}
		});

		Label lblSource = new Label(grpNewTestcase, SWT.NONE);
		lblSource.setText(WSIMUIMessages.SOURCE);

		combo_source = new Combo(grpNewTestcase, SWT.READ_ONLY);
		// This listener reads the trace and log fields created further down, which works because
		// it only runs on user selection after createControl has finished.
		combo_source.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{

				// Item 0 maps to VTAMAPPL with both data sets required, and item 1 maps to CPIC,
				// which needs only the trace data set.
				if (combo_source.getSelectionIndex() == 0)
				{
					traceDataSetNameTxt.setEnabled(true);
					logDataSetNameTxt.setEnabled(true);
					fields.setSourceType("VTAMAPPL");
				}
				if (combo_source.getSelectionIndex() == 1)
				{
					traceDataSetNameTxt.setEnabled(true);
					logDataSetNameTxt.setEnabled(false);
					// Clearing the disabled log field fires its modify listener, so the shared log
					// data set also becomes empty.
					logDataSetNameTxt.setText("");
					fields.setSourceType("CPIC");
				}
				validateFields();
			}
		});
		combo_source.setItems(new String[]
			{ WSIMUIMessages.TESTCASE_SOURCE_ITEM2, WSIMUIMessages.TESTCASE_SOURCE_ITEM3 });
		combo_source.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// A programmatic select sends no selection event in SWT, so the matching source type is
		// set by hand on the next line to keep fields in step with the default item.
		combo_source.select(0);
		fields.setSourceType("VTAMAPPL");

		Label lblDescription = new Label(grpNewTestcase, SWT.NONE);
		lblDescription.setText(WSIMUIMessages.DESCRIPTION);

		descText = new Text(grpNewTestcase, SWT.BORDER | SWT.WRAP);
		descText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				fields.setTestCaseDesc(descText.getText());
				validateFields();
			}
		});
		GridData testCaseDescGrid = new GridData(SWT.FILL, SWT.CENTER, true, true, 2, 1);
		descText.setLayoutData(testCaseDescGrid);
		descText.setTextLimit(56);

		/* For SNA Trace Data Set */
		Label snaTraceDatasetLabel = new Label(grpNewTestcase, SWT.NONE);
		snaTraceDatasetLabel.setText(WSIMUIMessages.TESTCASE_TRACE_DATASET_NAME);
		// Index 0 is read as the trace data set and index 1 as the log data set, so the returned
		// array needs at least two entries; a null entry leaves its field blank.
		dataSetArry = TestCaseManager.getSingleton().getTraceDataSetFromFile();
		traceDataSetNameTxt = new Text(grpNewTestcase, SWT.BORDER);
		if (dataSetArry[0] != null)
		{
			traceDataSetNameTxt.setText(dataSetArry[0]);
		}
		traceDataSetNameTxt.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				fields.setSnaTraceDataSet(traceDataSetNameTxt.getText());
				validateFields();
			}
		});
		GridData traceDataSetGrid = new GridData(SWT.FILL, SWT.CENTER, true, true, 2, 1);
		traceDataSetGrid.widthHint = 192;
		traceDataSetNameTxt.setLayoutData(traceDataSetGrid);

		/* For Log Data Set */
		Label logDatasetLabel = new Label(grpNewTestcase, SWT.NONE);
		logDatasetLabel.setText(WSIMUIMessages.TESTCASE_LOG_DATASET_NAME);
		logDataSetNameTxt = new Text(grpNewTestcase, SWT.BORDER);
		if (dataSetArry[1] != null)
		{
			logDataSetNameTxt.setText(dataSetArry[1]);
		}
		logDataSetNameTxt.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				fields.setLogDataSet(logDataSetNameTxt.getText());
				validateFields();
			}
		});
		GridData logDataSetGrid = new GridData(SWT.FILL, SWT.CENTER, true, true, 2, 1);
		logDataSetGrid.widthHint = 192;
		logDataSetNameTxt.setLayoutData(logDataSetGrid);
		// Runs once at build time so the page opens with a status; with an empty name this is
		// NAME_REQUIRED.
		validateFields();
	}

	/**
	 * <pre>
	 * Update the status message and the enable/disable state of the <b>Next</b> buttons.
	 * 
	 * Field data is checked against a number of business rules.
	 * WSIZardFields contents are updated with control data.
	 * </pre>
	 */
	private void validateFields()
	{
		// Checks run in this order and stop at the first failure, so only one warning shows at a
		// time.
		if (nameText.getText().trim().length() == 0)
		{
			updateStatus(WSIMUIMessages.NAME_REQUIRED);
			return;
		}
		// The whole untrimmed text must be one or more ASCII letters or digits, so "TC 1" or "TC1
		// " both fail here even though the stored name is trimmed.
		Pattern pattern = Pattern.compile("[0-9a-zA-Z]+");

		Matcher isNum = pattern.matcher(nameText.getText());
		if (!isNum.matches())
		{
			updateStatus(WSIMUIMessages.NO_SPACE_PUNC);
			return;
		}
		// The existence check gets the trimmed text without the upper-casing used for the stored
		// name.
		if (TestCaseManager.getSingleton().checkNameExist(nameText.getText().trim()))
		{
			updateStatus(WSIMUIMessages.NAME_EXIST);
			return;
		}
		/* For SNA Trace Data Set */
		if (traceDataSetNameTxt.isEnabled()
				&& traceDataSetNameTxt.getText().toUpperCase().trim().isEmpty())
		{
			// A data set is required only while its field is enabled, so the CPIC source, which
			// disables the log field, skips the log check below.
			updateStatus(WSIMUIMessages.TESTCASE_PAGE1_TRACE_VALID);
			return;
		}
		/* For Log Data Set */
		if (logDataSetNameTxt.isEnabled() && logDataSetNameTxt.getText().trim().isEmpty())
		{
			updateStatus(WSIMUIMessages.TESTCASE_PAGE1_LOG_VALID);
			return;
		}
		/* Assignment of values to the fields object. */
		fields.setLogDataSet(logDataSetNameTxt.getText().trim());
		// Only after every check passes are the trimmed values written, replacing the untrimmed
		// text the listeners stored.
		fields.setSnaTraceDataSet(traceDataSetNameTxt.getText().trim());
		updateStatus(null);
	}

	/**
	 * Update the status message. Enable/Disable wizard button(s) next/finish.
	 * 
	 * @param message
	 *            String with message.
	 */
	private void updateStatus(String message)
	{
		// A null message clears the warning line.
		setMessage(message, DialogPage.WARNING);
		// The page counts as complete exactly when no warning is pending, which enables Next.
		setPageComplete(message == null);
	}
}
