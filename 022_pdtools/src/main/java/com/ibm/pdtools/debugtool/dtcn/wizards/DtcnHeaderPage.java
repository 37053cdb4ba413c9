package com.ibm.pdtools.debugtool.dtcn.wizards;

import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.DTCNUtilities;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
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
 *  
 *The page is the first page in the Debugging wizard. It handles the creation, deletion, and editing of a DTCN Profile
 */
public class DtcnHeaderPage extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS"
			+ " Copyright IBM Corp. 2009, 2019 All Rights Reserved. US Government"
			+ " Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
			+ " Contract with IBM Corp.";
	
	private static final String EMPTYSTRING = new String();	
	/**
	 * Maximum length of the owner user id field.
	 */
	private static final int maxEightCharacters = 8;
	private static final String DTCNPreferencePageId = "com.ibm.pdtools.debugtool.dtcn.cicspreferencepage";
	
	private Profile profile;
	private Label lblName;
	private Text profileNameTxt;
	private Label lblDesc;
	private Text profileDescText;
	Text profileIdField; // Profile Id field
	Combo profileActionChoices; // Drop down menu for profile action
	private Button localBtn;

	DtcnWizard myWizard;
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	/**
	 * Constructor for DtcnHeaderPage
	 * @param myWizard
	 * @param pageName
	 * @param title
	 * @param titleImage
	 * @param profile
	 */
	protected DtcnHeaderPage(DtcnWizard myWizard, String pageName, String title, ImageDescriptor titleImage,
			Profile profile) {
		super(pageName, title, titleImage);
		this.myWizard = myWizard;
		this.profile = profile;
	}//end constructor

	public void createControl(Composite parent) {
		/************************************************************************************/
		Composite container = new Composite(parent, SWT.FILL); //Need this in order to implement scrolling vertically and horizontally

		setControl(container); 
		container.setLayout(new GridLayout(1, false));

		//start creation of scrolled composite
		ScrolledComposite scrolledComposite = new ScrolledComposite(container, SWT.H_SCROLL | SWT.V_SCROLL );
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		scrolledComposite.setLayout(new GridLayout());

		final Composite compositeInScrolled = new Composite(scrolledComposite, SWT.NONE); 
		compositeInScrolled.setLayout(new GridLayout(3, false));

		//start local profile's name field
		lblName = new Label(compositeInScrolled, SWT.NONE);
		lblName.setText(DTCNUIMessages.NAME + ":");

		profileNameTxt = new Text(compositeInScrolled, SWT.BORDER);
		profileNameTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		profileNameTxt.setTextLimit(16); //Limit for profile names in DTCN is 16 chars

		profileNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The name is trimmed before it is stored, so surrounding spaces never reach the
				// profile. The 16-character limit counts the untrimmed text.
				profile.setName(profileNameTxt.getText().trim());	
				validateFields();
			}
		});//end local profile's name field modify listener

		//start local profile's desc field
		lblDesc = new Label(compositeInScrolled, SWT.NONE);
		lblDesc.setText(DTCNUIMessages.DESCRIPTION + ":");
		
		profileDescText = new Text(compositeInScrolled, SWT.BORDER);
		profileDescText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		profileDescText.setTextLimit(36); 

		profileDescText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateFields();
				profile.setDescription(profileDescText.getText().trim());
			}
		});//end local profile's desc field modify listener

		//Start profile Id label field
		final Label profileLabel = new Label(compositeInScrolled, SWT.NONE);
		
		profileLabel.setText(DTCNUIMessages.OWNER_USER_ID + ":");

		profileIdField = new Text(compositeInScrolled, SWT.SINGLE | SWT.BORDER); 
		// The owner comes from the wizard's profileId when set, otherwise from the connected user
		// id. It is stored in the profile at once so the model matches the field before any edit.
		String profileOwner = myWizard.profileId != null ? myWizard.profileId : ConnectionDetails.getInstance().getUserId();
		profileIdField.setText(profileOwner);
		profile.setProfileId(profileOwner);
		// An empty owner blocks the page from the start. Later edits are checked again by
		// checkProfileExistence.
		if (getProfileIdField().isEmpty()) {
			setMessage(DTCNUIMessages.PROFILE_ID_REQ, IMessageProvider.ERROR);
			setPageComplete(false);
		}
		profileIdField.setToolTipText(DTCNUIMessages.OWNER_USER_ID_TOOLTIP);
		profileIdField.setTextLimit(maxEightCharacters); //maximum profile owner id size
		profileIdField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Every change to the owner id calls checkProfileExistence, which makes an HTTP request.
		// Typing eight characters can send up to eight requests.
		profileIdField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				checkProfileExistence();
			}
		});//end profile ID modify listener

		//start action taken for profile label field
		final Label profileActionLabel = new Label(compositeInScrolled, SWT.LEFT);
		profileActionLabel.setText(DTCNUIMessages.CHOOSE_ACTION);
		profileActionLabel.setLayoutData(new GridData());

		//start action taken for profile field
		profileActionChoices = new Combo(compositeInScrolled, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Item order is relied on by index: 0 is Create, 1 is Edit and 2 is Delete. The selection
		// listener and setProfileActionChoices both use these indexes.
		profileActionChoices.setItems(new String []{DTCNUIMessages.CREATE, DTCNUIMessages.EDIT, DTCNUIMessages.DELETE});

		// Set default item for combo box
		if (myWizard.profileAction != null) {

			// A wizard action of "DELETE", in any case, selects Delete. Any other non-null action
			// starts at Create and then asks the server, which may switch it to Edit. A null
			// action starts at Edit.
			if (myWizard.profileAction.equalsIgnoreCase("DELETE")) {
				profileActionChoices.select(2);
			} else {
				profileActionChoices.select(0);
				profileActionChoices.setVisibleItemCount(1);
				// Determine profile action by comparing profile id (simple logic) to server
				checkProfileExistence();
			} //end if
		} else {
			profileActionChoices.select(1);
		}//end if
		
		//Set location for action comboBox
		profileActionChoices.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		profileActionChoices.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Calling select() in code does not fire this listener. The profile action is
				// therefore only set here when the user picks an item.
				if(profileActionChoices.getSelectionIndex()==0){
					profile.setAction(Profile.ACTION_CREATE);
				}//end if
				 
				if(profileActionChoices.getSelectionIndex()==1){
					profile.setAction(Profile.ACTION_EDIT);
				}//end if
					
				if(profileActionChoices.getSelectionIndex()==2){
					profile.setAction(Profile.ACTION_DELETE);
				}//end if
				
				//If there is content in the field, allow continuation with create/edit/delete functionality
				if(!getProfileIdField().isEmpty()){
					validateFields();
					super.widgetSelected(e);
				}//end if
			}//end widgetSelected
		});//end action taken for profile field modify listener

		/*******Start server or local selection***********/
		Label typeLabel = new Label(compositeInScrolled, SWT.NONE);
		typeLabel.setText(DTCNUIMessages.WIZARD_PROFILE_TYPE + ":");

		GridData radioBtnData = new GridData();
		radioBtnData.horizontalAlignment = SWT.FILL;

		//start server button
		final Button serverBtn = new Button(compositeInScrolled, SWT.RADIO);
		serverBtn.setText(DTCNUIMessages.SERVER);
		serverBtn.setLayoutData(radioBtnData);
		serverBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// The profile type is stored as the displayed label text, so SERVER and LOCAL
				// double as model values.
				profile.setProfileType(DTCNUIMessages.SERVER);

				// if server is selected, hide name and description label / text fields
				lblName.setVisible(false);
				profileNameTxt.setVisible(false);
				lblDesc.setVisible(false);
				profileDescText.setVisible(false);

				// Since naming isn't a required field with server profile, validate on selection
				validateFields();
			}//end widget selected
		});//end fields regarding server radio button modify listener


		// Server is the default type. It is replaced below when the wizard was opened from the
		// local view.
		profile.setProfileType(DTCNUIMessages.SERVER);

		//start local button
		localBtn = new Button(compositeInScrolled, SWT.RADIO);
		localBtn.setText(DTCNUIMessages.LOCAL);
		localBtn.setLayoutData(radioBtnData);

		localBtn.addSelectionListener(new SelectionAdapter() {

			// if local radio button is selected, display name/desc text fields 
			// and compare string entered in that field to other profile names to check for uniqueness
			@Override
			public void widgetSelected(SelectionEvent e) {

				profile.setProfileType(DTCNUIMessages.LOCAL);

				lblName.setVisible(true);
				profileNameTxt.setVisible(true);
				lblDesc.setVisible(true);
				profileDescText.setVisible(true);

				validateFields();
			}//end widgetSelected
		});//end local button modify listener


		// if we came here from Local View, default to local profile
		if (myWizard.localView != null) {
			profile.setProfileType(DTCNUIMessages.LOCAL);
			localBtn.setSelection(true);		
			// make sure name text is visible
			lblName.setVisible(true);
			profileNameTxt.setVisible(true);
			lblDesc.setVisible(true);
			profileDescText.setVisible(true);
		} else {
			serverBtn.setSelection(true);
			
			// hide name text since only local profile has a name
			lblName.setVisible(false);
			profileNameTxt.setVisible(false);
			lblDesc.setVisible(false);
			profileDescText.setVisible(false);
		}//end if

		// The two blank labels fill a spacer row. The link spans all three columns, so it starts
		// on a row of its own.
		final Label emptyLabel = new Label(compositeInScrolled, SWT.NONE);
		emptyLabel.setText(EMPTYSTRING);
		emptyLabel.setLayoutData(new GridData());
		
		final Label emptyLabel2 = new Label(compositeInScrolled, SWT.NONE);
		emptyLabel2.setText(EMPTYSTRING);
		emptyLabel2.setLayoutData(new GridData());
		
		final Link link = new Link(compositeInScrolled, SWT.LEFT);
		link.setText(DTCNUIMessages.DTCN_PREFERENCES);
		link.setToolTipText(DTCNUIMessages.CLICK_OPEN_PREF);
		link.addSelectionListener(new SelectionAdapter() {
		    @Override
		    public void widgetSelected(SelectionEvent e) {
		        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), DTCNPreferencePageId, new String[]{DTCNPreferencePageId}, null);
		        dialog.open();
		    }
		});
		 
		link.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		/*****End server or local selection*************/

		validateFields(); 

		/****
		 * start scrolled composite set layout and params
	     ****/
			    
	    //set layout and space parameters for scrolled composite
		scrolledComposite.setContent(compositeInScrolled);
		// The content size must be measured after all children are created. Scroll bars then
		// appear when the page is smaller than this size.
		Point size = compositeInScrolled.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		scrolledComposite.setMinWidth(size.x);
		scrolledComposite.setMinHeight(size.y);
		scrolledComposite.setAlwaysShowScrollBars(true);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		
	}//end createControl method

	/***
	 * Method to check to see is a user has an existing profile
	 */
	protected void checkProfileExistence() {
		String uri;
		HttpURLConnection connection = null; // Used to connection to serlvet
		URL url = null;
		
		// Checking if ProfileId exists. If not, pageComplete is set to false
		// so that the next page can't be accessed
		if (!getProfileIdField().isEmpty()) {
				validateFields();
				// Credentials in user:password form, using the connected user rather than the
				// owner id being checked.
				String encodedPassword = ConnectionDetails.getInstance().getUserId() + ":"
						+ ConnectionDetails.getInstance().getPassword(); // Encoding
																			// for
																			// password
																			// validation
	
				try {
					uri = DTCNUtilities.getConnURI(getProfileIdField());
					url = new URL(uri);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return;
				}//end try-catch
				
					try {
							connection = (HttpURLConnection) url.openConnection();
							DTCNUtilities.configureSSL(connection);
							DTCNUtilities.setConnGetMethodRequestProperty(encodedPassword, connection);
							
							// if connection is no good, it's a create 
							if (connection.getResponseCode() == 200 && connection.getResponseMessage().equalsIgnoreCase("OK"))
								setProfileActionChoices("EDIT");
							else 
								setProfileActionChoices("CREATE");
		
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// Disconnecting in finally releases the connection even when the
							// request throws.
							if (connection != null) {
								connection.disconnect();
							}//end if
					}//end try-catch
		}//end if
		else {
			setMessage("Profile Id is required.", IMessageProvider.ERROR);
			setPageComplete(false);
		}//end if
	}//end checkProfileExistence method

	/***
	 * This method checks to see if the next page can be accessed
	 */
	@Override
	public boolean canFlipToNextPage() { 
		//If profile action is DELETE, don't allow to move to next page, otherwise enable
		if(getProfileActionChoices().equalsIgnoreCase("Delete"))
			return false;
		
		return super.canFlipToNextPage();
	}//end canFlipToNextPage overridden method

	/***
	 * This method returns the trimmed text in the profile ID field
	 * @return profileString 
	 */
	public String getProfileIdField() {
		return profileIdField.getText().trim();
	}//end getProfileIdField method

	/***
	 * Method that returns profileActionChoices as a String
	 * @return profileString
	 */
	protected String getProfileActionChoices() {
		return profileActionChoices.getText().trim();
	}//end getProfileActionChoices method

	/***
	 * This method sets the text in the profileIdField field 
	 * @param profileIdFieldText
	 */
	public void setProfileIdField(String profileIdFieldText) {
		profileIdField.setText(profileIdFieldText); 
	}//end setProfileIdField method

	/**
	 * This method selects the matching entry in the profile action combo box
	 * @param profileAction the action to select
	 */
	protected void setProfileActionChoices(String profileAction) {
		// Matching ignores case. An unrecognised value leaves the selection unchanged. The visible
		// item count is 1 for Create and 2 for Edit.
		if (profileAction.toUpperCase().equals("CREATE")) {
			profileActionChoices.select(0); 
			profileActionChoices.setVisibleItemCount(1);
			
			//if we get here on a create action, make sure page 1 fields are reset
			if (myWizard.dtcnPage1.getTerminalIdText() != null)
				myWizard.resetFields(); 
		} else if (profileAction.toUpperCase().equals("EDIT")) {
			profileActionChoices.select(1);
			profileActionChoices.setVisibleItemCount(2);
		} else if (profileAction.toUpperCase().equals("DELETE")) {
			profileActionChoices.select(2);
		}// end if
	}//end setProfileActionChoices method

	/**
	 * This method verifies that name field is filled with valid data
	 */
	private void validateFields() { 
		if (getProfileIdField().isEmpty()) {
			setMessage(DTCNUIMessages.PROFILE_ID_REQ, IMessageProvider.ERROR);
			setPageComplete(false);
			return;
		}
		// Name rules apply only to local profiles: the name is required and must not already exist
		// in ProfileManager. Server profiles always pass them.
		if (localBtn != null && localBtn.getSelection()) {
			if (profileNameTxt.getText().trim().length() == 0) 
				updateStatus(DTCNUIMessages.WIZARD_PROFILE_NAME_REQ);
			else if (ProfileManager.getSingleton().checkExist(profileNameTxt.getText().trim())) 
				updateStatus(DTCNUIMessages.PROFILE_NAME_EXIST);
			else updateStatus(null);
		} else {
			updateStatus(null);
		}//end if
	}//end validateFields method

	/**
	 * This method updates the status of the messaging 
	 * @param message
	 */
	private void updateStatus(String message) { 
		// Problems show as warnings. The page is complete exactly when there is no message.
		setMessage(message, IMessageProvider.WARNING); 
		setPageComplete(message == null);
	}//end updateStatus method
}//end dtcnHeaderPage class
