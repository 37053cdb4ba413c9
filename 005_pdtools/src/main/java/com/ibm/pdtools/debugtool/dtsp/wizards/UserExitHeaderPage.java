package com.ibm.pdtools.debugtool.dtsp.wizards;

import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
*<pre>
*
*
 *      Class Description:
 *      This class is used to provide the wizard page at the starting of the user exit wizard, where users can create, edit or delete the 
 *      existing user exit profiles.
 *      Here user need to provide the profile owner Id of the user exit profiles.
 *      Here user can choose whether the profile is a local or a server profile.
 *      These profile name and description is used for local profiles.
*
*</pre>
*/ 

public class UserExitHeaderPage extends WizardPage {

	public static final String COPY_RIGHT = " "
			+ "Licensed Materials - Property of IBM"
			+ " 5655-W70: Debug Tool for z/OS"
			+ " Copyright IBM Corp. 2009, 2012"
			+ " All Rights Reserved."
			+ " US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure"
			+ " restricted by"
			+ " GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Used as the text of the spacer labels below.
	 */
	private static final String EMPTYSTRING = new String();

	Text profileIdField;  // it is used to hold the owner profile id to create, edit or delete the profile set of that user id. 
	Combo profileActionChoices; //For choose the profile action like create, edit or delete
	/**
	 * Read for profileId, profileAction, localView and the other pages.
	 */
	UserExitWizard myWizard;
	private Profile _profile;
	private Label lblName;
	private Text profileNameTxt;
	private Label lblDesc;
	private Text profileDescText;

	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	private static final String OtherDTPreferencePageId = "com.ibm.pdtools.debugtool.dtsp.otherpreferencepage";
	
	private Button localBtn;

	protected UserExitHeaderPage(UserExitWizard myWizard, String pageName, String title,
			ImageDescriptor titleImage, Profile profile) {

		super(pageName, title, titleImage);
		this.myWizard = myWizard;
		_profile = profile;
	}

	/**
         *<pre>
	    * This method is used to create the swt components.
	    * @param parent
        *</pre>
	    */
	
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		composite.setLayout(gridLayout);
		setControl(composite);
		composite.setLayoutData(new GridData());

		Composite profileIdComposite = new Composite(composite, SWT.NONE);
		profileIdComposite.setLayout(new GridLayout(3, false));
		profileIdComposite.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, true));		

		lblName = new Label(profileIdComposite, SWT.NONE);
		lblName.setText(DTSPUIMessages.NAME + ":");

		profileNameTxt = new Text(profileIdComposite, SWT.BORDER);
		profileNameTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 2, 1));
		// Name and description are only shown and validated for local profiles.
		profileNameTxt.setTextLimit(16);

		profileNameTxt.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// The name is stored before validation, because validateFields() checks it against
				// existing profiles.
				_profile.setName(profileNameTxt.getText().trim());
				validateFields();

			}
		});

		lblDesc = new Label(profileIdComposite, SWT.NONE);
		lblDesc.setText(DTSPUIMessages.DESCRIPTION + ":");

		profileDescText = new Text(profileIdComposite, SWT.BORDER);
		profileDescText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 2, 1));
		profileDescText.setTextLimit(36);

		profileDescText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Validation does not read the description, so the order of these two calls does
				// not matter here.
				validateFields();
				_profile.setDescription(profileDescText.getText().trim());

			}
		});

		Label profileLabel = new Label(profileIdComposite, SWT.NONE);
		profileLabel.setText(DTSPUIMessages.PROFILE_OWNER_ID);

		profileIdField = new Text(profileIdComposite, SWT.SINGLE | SWT.BORDER );
		// The owner defaults to the wizard's profileId, falling back to the stored DTSP user id
		// preference.
		String profileOwner = myWizard.profileId != null ? myWizard.profileId : store.getString("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID");
		profileIdField.setText(profileOwner);		
		if (getProfileIdField().isEmpty()) {
			setMessage(DTSPUIMessages.PROFILE_ID_REQ, IMessageProvider.ERROR);
			setPageComplete(false);
		}
		
		// The owner is copied to the profile once, at creation. Later edits to this field are not
		// written back here.
		_profile.setOwner(profileOwner);
		profileIdField.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				validateFields();
			}
		});
		profileIdField.setToolTipText(DTSPUIMessages.PROFILE_OWNER_ID_TOOLTIP);
		profileIdField.setTextLimit(8); // USER ID cannot be more than 8 characters

		profileIdField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 2, 1));

		Label profileActionLabel = new Label(profileIdComposite, SWT.LEFT);
		profileActionLabel.setText(DTSPUIMessages.CHOOSE_ACTION);
		profileActionLabel.setLayoutData(new GridData());

		profileActionChoices = new Combo(profileIdComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		profileActionChoices.setItems(new String[] { DTSPUIMessages.CREATE,
				DTSPUIMessages.EDIT,
				DTSPUIMessages.DELETE
				});
		
		// These indices follow the setItems order above: 0 Create, 1 Edit, 2 Delete. No preset
		// action selects Edit. "DELETE" (any case) selects Delete. Anything else selects Create
		// and shows one row in the drop-down.
		if(myWizard.profileAction != null )
		{
			if(myWizard.profileAction.equalsIgnoreCase("DELETE"))
				profileActionChoices.select(2);
			else{
				profileActionChoices.select(0);
				profileActionChoices.setVisibleItemCount(1);
				}
		}else 	profileActionChoices.select(1);
		
		profileActionChoices.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false, 2, 1));
		profileActionChoices.addSelectionListener(new SelectionAdapter() {
			// implement Selection Listener
			public void widgetSelected(SelectionEvent e) {

				// when a profile id is given, mark the first wizard page complete
				if (!getProfileIdField().isEmpty()) {
					// This marks the first page complete only when an owner id is present. It
					// never sets the page back to incomplete.
					myWizard.userExitPage0.setPageComplete(true);
					super.widgetSelected(e);
				}

			}

		}); // end of listener

		// radio button for the type of profile (LOCAL or SERVER)
		Label typeLabel = new Label(profileIdComposite, SWT.NONE);
		typeLabel.setText(DTSPUIMessages.PROFILE_TYPE);

		GridData radioBtnData = new GridData();
		radioBtnData.horizontalAlignment = SWT.FILL;
		

		
		Button serverBtn = new Button(profileIdComposite, SWT.RADIO);
		serverBtn.setText(DTSPUIMessages.SERVER);
		serverBtn.setLayoutData(radioBtnData);
		serverBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!((Button) e.widget).getSelection())
					return;
				_profile.setProfileType(DTSPUIMessages.SERVER);
				lblName.setVisible(false);
				profileNameTxt.setVisible(false);
				lblDesc.setVisible(false);
				profileDescText.setVisible(false);
				validateFields();
			}
		});
		// Server is the default type. The localView check below switches it to local.
		_profile.setProfileType(DTSPUIMessages.SERVER);

		localBtn = new Button(profileIdComposite, SWT.RADIO);
		localBtn.setText(DTSPUIMessages.LOCAL);
		localBtn.setLayoutData(radioBtnData);
		localBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!((Button) e.widget).getSelection())
					return;
				_profile.setProfileType(DTSPUIMessages.LOCAL);
				lblName.setVisible(true);
				profileNameTxt.setVisible(true);
				lblDesc.setVisible(true);
				profileDescText.setVisible(true);
				validateFields();
			}
		});
		

		// The visibility of the name and description widgets must match the selected radio button,
		// as in the two listeners above.
		if (myWizard.localView != null) {
			_profile.setProfileType(DTSPUIMessages.LOCAL);
			this.localBtn.setSelection(true);
			lblName.setVisible(true);
			profileNameTxt.setVisible(true);
			lblDesc.setVisible(true);
			profileDescText.setVisible(true);
		} else {
			serverBtn.setSelection(true);
			lblName.setVisible(false);
			profileNameTxt.setVisible(false);
			lblDesc.setVisible(false);
			profileDescText.setVisible(false);
		}
				
		
		
		
		// spacing
		Label emptyLabel = new Label(profileIdComposite, SWT.NONE);
		emptyLabel.setText(EMPTYSTRING);
		emptyLabel.setLayoutData(new GridData());

		Label emptyLabel2 = new Label(profileIdComposite, SWT.NONE);
		emptyLabel2.setText(EMPTYSTRING);
		emptyLabel2.setLayoutData(new GridData());

		// add link to back reference preference page
		Link link = new Link(profileIdComposite, SWT.LEFT);
		link.setText(DTSPUIMessages.DTSP_PREFERENCES);
		link.setToolTipText(DTSPUIMessages.CLICK_OPEN_PRE_PAGE);
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Opens the preference dialog filtered to the single Debug Tool page with this id.
				PreferenceDialog propertiesDialog = PreferencesUtil
						.createPreferenceDialogOn(
								PlatformUI.getWorkbench()
										.getActiveWorkbenchWindow().getShell(),
								OtherDTPreferencePageId,
								new String[] { OtherDTPreferencePageId }, null);
				propertiesDialog.open();
			}
		});
		
		// Must run after localBtn is created, because validateFields() reads its selection.
		validateFields();
	}
	
	/**
	 * Delete finishes on this page, so the wizard cannot move on. This compares the combo's shown
	 * text, so it only matches when DTSPUIMessages.DELETE reads "Delete" in any case.
	 */
	public boolean canFlipToNextPage() {
		if (getProfileActionChoices().equalsIgnoreCase("Delete"))
			return false;

		return super.canFlipToNextPage();
	}

	/**
         *<pre>
	    * This method is used to get the profile Id set by user. 
	    * @return the trimmed profile id
        *</pre>
	    */

	public String getProfileIdField() {
		return profileIdField.getText().trim();
	}

	/**
         *<pre>
	    * This method is used to get the user selected profile action like create, edit or delete.
	    * @return the trimmed profile action
        *</pre>
	    */
	
	protected String getProfileActionChoices() {
		return profileActionChoices.getText().trim();
	}
	
	/**
         *<pre>
	    * This method is used to set the profile owner id.
	    * @param profileIdFieldText
        *</pre>
	    */
	
	public void setProfileIdField(String profileIdFieldText) {
		profileIdField.setText(profileIdFieldText);
	}
	
	/**
         *<pre>
	    * This method is used to set the profile action like create, edit or delete.
	    * @param profileAction
        *</pre>
	    */
	
	protected void setProfileActionChoices(String profileAction) {
		 // The match is case-insensitive. An unknown action leaves the current selection
		 // unchanged.
		 if (profileAction.toUpperCase().equals("CREATE")) {
					profileActionChoices.select(0);
					profileActionChoices.setVisibleItemCount(1);
					// The wizard's fields are reset for a new profile only once the test-type page
					// has choices.
					if(myWizard.userExitPage2.getTestTypeChoices() != null )
								myWizard.resetFields();
			} 
		 else if (profileAction.toUpperCase().equals("EDIT")) {
			 profileActionChoices.select(1);
			 // Shows two drop-down rows for Edit, against one for Create.
			 profileActionChoices.setVisibleItemCount(2);
		 }
		 else if (profileAction.toUpperCase().equals("DELETE")) {
			 profileActionChoices.select(2);
		 }
		
	}
	
	private void validateFields() {
		if (getProfileIdField().isEmpty()) {
			setMessage(DTSPUIMessages.PROFILE_ID_REQ, IMessageProvider.ERROR);
			setPageComplete(false);
			return;
		}
		
		// Only local profiles need a name, and it must not already be used by a profile known to
		// ProfileManager.
		if (localBtn.getSelection()) {
			if (profileNameTxt.getText().trim().length() == 0) {
				updateStatus(DTSPUIMessages.PROFILE_NAME_REQ);
				return;
			}
			if(ProfileManager.getSingleton().checkExist(profileNameTxt.getText().trim())){
				updateStatus(DTSPUIMessages.PROFILE_NAME_EXIST);
				return;
			}
		}
		// Server profiles and valid local names clear the message.
		updateStatus(null);
	}

	private void updateStatus(String message) {
		setMessage(message, IMessageProvider.WARNING);
		// The page is complete exactly when there is no warning to show.
		setPageComplete(message == null);
	}
}
