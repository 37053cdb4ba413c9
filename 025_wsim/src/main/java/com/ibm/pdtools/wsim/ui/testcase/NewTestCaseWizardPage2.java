/*
 * Lets the user choose one resource from a tree that is refilled each time the page becomes
 * visible. On each showing, setVisible titles the second column from the source type chosen on the
 * first page, defaults the test group type, sends a WSIM_RESOURCE_LIST request built from the
 * shared fields, and has TestCaseManager split the reply into "resource|application" entries and a
 * log text. Choosing a tree row copies its resource name into the shared fields. validateFields
 * keeps the page complete only while a row is selected. Communication and workbench failures are
 * shown in an alert, and the tree keeps whatever it showed before.
 */
package com.ibm.pdtools.wsim.ui.testcase;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.model.util.GraphicManager;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.WorkbenchException;

/**
 * <p>
 * New test case wizard page2 : choose a resource.
 */
public class NewTestCaseWizardPage2 extends WizardPage
{
	public static final String COPY_RIGHT = WSIMUIMessages.COPY_RIGHT;
	private Text resourceDetail;
	private Tree resourceTree;
	private TreeColumn resourceClmn;
	private TreeColumn appRecClmn;
	private TreeItem treeItem;
	private TestCaseWizardFields fields;
	private String resourceList;
	private String[] resourceStr;
	private String[] appStr;
	private Composite composite;

	/**
	 * Constructor for {@link NewTestCaseWizardPage2}.
	 * 
	 * @param fields
	 *            the data shared by the wizard pages.
	 */
	public NewTestCaseWizardPage2(TestCaseWizardFields fields)
	{
		super("wizardPage2");
		setImageDescriptor(GraphicManager
				.getPluginImageDescriptor("icons/create_project_wizbanner.gif"));
		setTitle(WSIMUIMessages.CREATE_NEW_TESTCASE);
		setDescription(WSIMUIMessages.TESTCASE_WIZARD_PAGE2_INS);
		this.fields = fields;
		setPageComplete(false);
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
		composite = new Composite(parent, SWT.NULL);
		setControl(composite);

		composite.setLayout(new GridLayout(1, false));

		Group grpProgress = new Group(composite, SWT.NONE);
		grpProgress.setLayout(new GridLayout(3, false));
		grpProgress.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpProgress.setText(WSIMUIMessages.PROGRESS);

		Composite grpComposite = new Composite(grpProgress, SWT.NONE);
		grpComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpComposite.setLayout(new GridLayout(3, false));

		Label lblCheckNecessaryData = new Label(grpComposite, SWT.NONE);
		lblCheckNecessaryData.setText(WSIMUIMessages.TESTCASE_WIZARD_CHOOSE_RESOURCE);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 3;
		lblCheckNecessaryData.setLayoutData(gridData);

		// SWT.SINGLE allows one selected row, so only one resource name is ever stored at a time.
		resourceTree = new Tree(grpComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION);
		resourceTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		resourceTree.setHeaderVisible(true);
		resourceTree.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event event)
			{
				// The resource name is the item text shown between the braces of the item's string form
				String item = event.item.toString();
				// For a row whose first column reads "RES1", the string form is "TreeItem {RES1}",
				// which yields "RES1".
				fields.setResourceName(item.substring(item.indexOf("{")+1, item.indexOf("}")));
				validateFields();
			}
		});

		resourceClmn = new TreeColumn(resourceTree, SWT.CENTER);
		appRecClmn = new TreeColumn(resourceTree, SWT.CENTER);
		resourceClmn.setText(WSIMUIMessages.RESOURCE);
		resourceClmn.setWidth(100);
		appRecClmn.setWidth(100);
		resourceDetail = new Text(grpProgress, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY| SWT.MULTI);
		GridData gd_textDetail = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_textDetail.widthHint = 250;
		resourceDetail.setLayoutData(gd_textDetail);
		resourceDetail.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Scrolling to the largest top index keeps the last lines of the log in view after
				// each update.
				resourceDetail.setTopIndex(Integer.MAX_VALUE);
			}
		});
		// The tree is empty at this point, so the page starts incomplete with the SELECT_RESOURCE
		// warning.
		validateFields();
	}

	@Override
	public void setVisible(boolean visible)
	{
		// The superclass call runs first, and the resource query is then repeated on every
		// showing, including after Back and Next.
		super.setVisible(visible);
		if (visible)
		{
			String sourceType = fields.getSourceType();

			// A null source type gets the same APPLICATION heading as any value other than CPIC.
			if (sourceType != null)
			{
				if (sourceType.equalsIgnoreCase("CPIC"))
				{
					appRecClmn.setText(WSIMUIMessages.RECORD);
				}
				else
				{
					appRecClmn.setText(WSIMUIMessages.APPLICATION);
				}
			}
			else
			{
				appRecClmn.setText(WSIMUIMessages.APPLICATION);
			}
			if (fields.getTestGroupType() == null)
			{
				// The request below reads the test group type from fields, so a missing value is
				// replaced with DEFAULT before it is sent.
				fields.setTestGroupType("DEFAULT");
			}
			ListResouceMessageProvider msgProvider = new ListResouceMessageProvider();

			try
			{
				resourceList = msgProvider.getReturnMsg(Message.WSIM_RESOURCE_LIST,
						fields);
				try
				{

					String[] resourceAppStr = TestCaseManager.getSingleton().processResourceList(resourceList);
					// A null or empty list leaves the previous rows in place.
					if (resourceAppStr != null && resourceAppStr.length > 0)
					{
						// Clearing the tree drops any earlier selection, and the following
						// validation marks the page incomplete until the user selects a row again.
						resourceTree.removeAll();
						validateFields();
						resourceStr = new String[resourceAppStr.length];
						appStr = new String[resourceAppStr.length];
						int index = 0;
						for (String resourceApp : resourceAppStr)
						{

							// Each entry splits at its first bar, so "RES1|APP1" becomes resource
							// "RES1" and application "APP1".
							resourceStr[index] = resourceApp
									.substring(0, resourceApp.indexOf("|"));
							appStr[index] = resourceApp.substring(resourceApp.indexOf("|") + 1);

							treeItem = new TreeItem(resourceTree, SWT.NONE);
							treeItem.setText(new String[]
								{ resourceStr[index], appStr[index] });
							index++;
						}

					}
					// Resources Log
					String logStr = TestCaseManager.getSingleton().processResourceLog(resourceList);
					// The log panel is replaced only when the reply has a log part, and otherwise
					// keeps its earlier text.
					if(logStr != null)
					{
						resourceDetail.setText(logStr);
					}

				}
				catch (WorkbenchException e)
				{
					SystemUtility.alert(e.getMessage());
				}
			}
			catch (CommunicationException e1)
			{
				SystemUtility.alert(e1.getMessage());
				e1.printStackTrace();
			}
		}
	}
	
	

	/**
	 * <pre>
	 * Update the status message and the enable/disable state of the <b>Next</b> buttons.
	 * 
	 * A resource must be selected.
	 * </pre>
	 */

	private void validateFields()
	{
		// Only the tree's own selection is checked, not the resource name already held in fields.
		if (resourceTree.getSelectionCount() == 0)
		{
			updateStatus(WSIMUIMessages.SELECT_RESOURCE);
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
		// Passing null clears the warning, and page completion follows whether a message is set.
		setMessage(message, DialogPage.WARNING);
		setPageComplete(message == null);
	}

}
