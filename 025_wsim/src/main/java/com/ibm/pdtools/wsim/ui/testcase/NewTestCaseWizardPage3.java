package com.ibm.pdtools.wsim.ui.testcase;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.testcase.GetScriptMessageProvider;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.WorkbenchException;

/**
 * <p>
 * New test case wizard page3 : show the script for the chosen resource.
 */
public class NewTestCaseWizardPage3 extends WizardPage
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private TestCaseWizardFields fields;
	private Text scriptDetail;

	/**
	 * Constructor for {@link NewTestCaseWizardPage3}.
	 * 
	 * @param fields
	 *            the data shared by the wizard pages.
	 */
	public NewTestCaseWizardPage3(TestCaseWizardFields fields)
	{
		super("wizardPage3");
		setTitle(WSIMUIMessages.CREATE_NEW_TESTCASE);
		setDescription(WSIMUIMessages.TESTCASE_WIZARD_PAGE3_INS);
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
		Group grpProgress = new Group(container, SWT.NONE);
		grpProgress.setLayout(new GridLayout(2, false));
		grpProgress.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpProgress.setText(WSIMUIMessages.PROGRESS);

		scriptDetail = new Text(grpProgress, SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL |SWT.READ_ONLY|  SWT.MULTI);
		GridData gd_textDetail = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_textDetail.widthHint = 250;
		scriptDetail.setLayoutData(gd_textDetail);
		scriptDetail.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Scrolls to the end, then rechecks completion for every change of the script
				// text.
				scriptDetail.setTopIndex(Integer.MAX_VALUE);
				validateFields();
			}
		});
		// The text is still empty here, so the page stays incomplete as set in the constructor.
		validateFields();
	}

	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			// The script is fetched every time the page is shown, so it follows the resource
			// currently chosen on the previous page.
			GetScriptMessageProvider msgProvider = new GetScriptMessageProvider();
			try
			{
				String scriptsStr = msgProvider.getReturnMsg(
						Message.WSIM_RESOURCE_SCRIPT, fields);
				String script = TestCaseManager.getSingleton().processResourceScript(scriptsStr);
				// Setting the text fires the modify listener, which completes the page when the
				// script is not blank.
				scriptDetail.setText(script);
				fields.setScript(script);

			}
			catch (CommunicationException e1)
			{
				// On failure, the shown text and fields keep whatever script was there before.
				SystemUtility.alert(e1.getMessage());
				e1.printStackTrace();
			}
			catch (WorkbenchException e)
			{
				SystemUtility.alert(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * <pre>
	 * Update the status message and the enable/disable state of the <b>Next</b> buttons.
	 * 
	 * The page is complete once a script is shown.
	 * </pre>
	 */
	private void validateFields()
	{

		// A blank script makes the page incomplete; this page shows no warning.
		if (scriptDetail.getText().trim().isEmpty())
		{
			setPageComplete(false);
			return;
		}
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
		setMessage(message, DialogPage.WARNING);
		setPageComplete(message == null);
	}
}
