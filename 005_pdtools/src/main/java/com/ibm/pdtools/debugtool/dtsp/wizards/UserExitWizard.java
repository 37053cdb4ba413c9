/*
 * Runs a two-page wizard that creates, edits or deletes a debug profile, either stored locally
 * through ProfileManager or held in a host repository data set reached by request/reply messages
 * over the shared socket from CommunicationProvider. addPages builds the header page and the
 * options page. When the user leaves the header page, getNextPage reads the repository, parses the
 * XML reply into hmap and fills the options page from it, or resets that page when the repository
 * is not known to exist. performFinish may create the repository, re-reads it, then either deletes
 * it or builds a Profile from the options page and saves it locally or sends it to the host. hmap
 * links the two steps: the DB2 client id read in getNextPage becomes the profile's initial id at
 * finish.
 */
package com.ibm.pdtools.debugtool.dtsp.wizards;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.common.ui.UIAction;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.profile.DtTags;
import com.ibm.pdtools.debugtool.dtsp.profile.GlobalManager;
import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;
import com.ibm.pdtools.debugtool.dtsp.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtsp.util.CommunicationProvider;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;
import com.ibm.pdtools.debugtool.dtsp.views.UserExitTableViewer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * USER EXIT Wizard implementation.
 * 
 */
public class UserExitWizard extends Wizard
{

	public static final String COPY_RIGHT ="" +  //$NON-NLS-1$
	" Licensed Materials - Property of IBM " +  //$NON-NLS-1$
	"5655-W70: Debug Tool for z/OS" +  //$NON-NLS-1$
	" Copyright IBM Corp. 2009, 2012" +  //$NON-NLS-1$
	" All Rights Reserved."+   //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure "+   //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp.";   //$NON-NLS-1$
	
	/**
	 * Blank value used to clear options-page fields and as the replacement text when trimming the
	 * request XML.
	 */
	private final static String EMPTYSTRING = new String();
	/**
	 * Both page fields stay null until addPages runs, so getNextPage and performFinish may only be
	 * called after the pages exist.
	 */
	UserExitHeaderPage userExitPage0 = null; //New profile page1
    UserExitOptionsPage userExitPage2 = null; //Test and Runtime options page2
    HttpURLConnection connection = null;
    /**
     * Set by initProfileFlds. profileAction keeps the caller's text for DELETE, is normalised to
     * CREATE for any-case "create", and stays null for any other value.
     */
    String profileId = null;
    String profileAction = null;
    /**
     * Set in performFinish from the header page's action choice to DT_CREATE, DT_UPDATE or
     * DT_DELETE; the create and edit values share one branch.
     */
    String userSelection = null;
    /**
     * Only set by the table-viewer constructor, and only dereferenced when fromProfilesView is
     * true.
     */
    private UserExitTableViewer userExitView;
	protected int serverHttpRc;
	protected String serverResponse;
	/**
	 * Re-fetched from CommunicationProvider on every finish and every next-page call; the remote
	 * update in performFinish uses the socket fetched at the start of that same finish.
	 */
	protected NonBlockingSocketIOJhost socketIO;
	/**
	 * noException is reset to true at the start of each finish and decides between closing the
	 * wizard and showing errorMsg. Both flags record which constructor built the wizard.
	 */
	private boolean noException,fromProfilesView = false,fromBTSplugin=false;
	private String errorMsg;
	//Values passed in from the BTS plugin
	private Collection<String> loadMods,progNames,imsId,imsTranId,jobNameId,stepNameId;
	/**
	 * Shared iterator reused in getNextPage for each caller-supplied collection in turn (IMS id,
	 * transaction, job, step); a local variable of the same name shadows it for the load-module
	 * loop.
	 */
	private Iterator<String> iter  = null;
	/**
	 * Only overwritten when a non-null view is passed, so it stays null for the other
	 * constructors.
	 */
	String localView = null;
	
	/**
	 * Progress monitor
	 */
	private IProgressMonitor monitor = new NullProgressMonitor();
	
	/**
	 * Key/value pairs parsed from the host's read reply in getNextPage, rebuilt on every parse;
	 * null until a reply has been parsed, which performFinish checks before reading "db2clientid".
	 */
	private HashMap<String,String> hmap;
	/**
	 * Single profile shared with the header page and filled in performFinish; a retried finish
	 * refills the same object.
	 */
	Profile profile = new Profile();
	/**
	 * Consulted for the UPDATEDTSPIPPORT key; when it is "YES", getNextPage replaces the host's
	 * TCP session address or port with the current ones.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();
    
    
    /**
     ** Creates the user exit wizard takes the profile name, profile action arguments
     ** to perform the respective action 
     ** param profileId The name of the profile
     ** param profileAction The acion to perform (CREATE or DELETE)
     
     */
	
     public UserExitWizard(String profileId, String profileAction) 
	 {
		// Leaves the local view null; profileAction must be non-null because initProfileFlds calls
		// equalsIgnoreCase on it.
		initProfileFlds(profileId, profileAction, null);
	} // End of constructor
	 
	public UserExitWizard(String profileId, String profileAction, String localView)
	{
		initProfileFlds(profileId, profileAction, localView);
	}    
	
	/**
	 * Marks the wizard as opened from the profiles table, so the table is refreshed after a delete
	 * or a remote update.
	 */
	public UserExitWizard(String profileId, String profileAction, UserExitTableViewer userExitView)
	{
		 initProfileFlds(profileId, profileAction, null);
		 this.userExitView = userExitView;
		 fromProfilesView = true;
	}

	//Used when the wizard is opened from the BTS plugin
	public UserExitWizard(String profileId, String profileAction, Collection<String> loadMods,Collection<String> progNames,Collection<String> imsId,
			Collection<String> imsTranId,Collection<String> jobNameId,Collection<String> stepNameId)
	{
		 // The collections are kept as given. getNextPage always iterates loadMods and progNames
		 // while fromBTSplugin is set, so those two must be non-null; the other four are only read
		 // when the host reply has the matching element.
		 initProfileFlds(profileId, profileAction, null);
		 this.loadMods = loadMods;
		 this.progNames = progNames;
	     this.imsId = imsId;
	     this.imsTranId = imsTranId;
	     this.jobNameId = jobNameId;
		 this.stepNameId = stepNameId;
		 fromBTSplugin = true;
	}
	
    /**
     ** Called from the constructors to set the window title
     ** and the profile id, action and local view settings
     */
	
	protected void initProfileFlds(String profileId, String profileAction, String localView) 
	{
		
		// Every constructor sets the same title through this method before storing its own fields.
		setWindowTitle(DTSPUIMessages.DEBUG_TOOL_PROFILE_MGMT);
		this.profileId = profileId;
        // DELETE keeps the caller's spelling while create in any case becomes "CREATE"; any other
        // action leaves the field null.
        if (profileAction.equalsIgnoreCase("DELETE"))   //$NON-NLS-1$
        {
		    this.profileAction = profileAction;
        }
        else if(profileAction.equalsIgnoreCase("create")) //$NON-NLS-1$
        {
            this.profileAction = "CREATE";   //$NON-NLS-1$
        }
        if(localView != null)
        {
        	this.localView = localView;	
        }
	} 
	
	
	/**
	 ** This is responsible for either creating the new dataset which contains
	 ** profiles or updating the current profile which exists on z/OS system
	 ** and also deleting the existing profile  
	 */
	
	 public boolean performFinish() 
	 {
		 
		 // Reset per attempt so a failure from an earlier Finish click does not block a retry.
		 noException = true;
		 this.errorMsg = new String();
		 byte[] b = null;
		 Message serviceRequest = null, serviceResp = null;
		 String userExitDSN = ConnectionDetails.getInstance().getRepository() ;
		 // Owner of the profile: the connection's user id, or the header page's profile id field
		 // when no user id is set.
		 String userName = ConnectionDetails.getInstance().getUserId() != null?ConnectionDetails.getInstance().getUserId():userExitPage0.getProfileIdField();
		 try
		 { 
			 LogManager.info(DTSPUIMessages.DTSP_FINISH_BTN_CLICK);
			 CommunicationProvider comm = CommunicationProvider.getCommunicationProvider();
			 // A missing provider or socket is only logged; without a socket the host requests
			 // below are skipped.
			 if(comm == null)
			 {
				 LogManager.info(DTCommonMessages.NO_COMM_PROVIDER_OBJ);
			 }
			 socketIO = CommunicationProvider.getSocketIO();
			 if(socketIO == null)
			 {
				 LogManager.info(DTCommonMessages.NO_SOCKETIO_OBJ);
			 }
			 // The repository is created only when a socket exists and the provider does not
			 // already record it as existing. Success sets that flag so later finishes and
			 // next-page reads treat it as present; a failed create is only logged and the finish
			 // continues.
			 if (socketIO != null && !CommunicationProvider.isRepositoryExisting()) 
			 {
	                 LogManager.info(NLS.bind(DTSPUIMessages.CREAT_DSN_DATASET,userExitDSN));
					 serviceRequest = new Message();
					 // Encoding uses the connection's configured charset; an unknown charset
					 // throws UnsupportedEncodingException, caught at the end of this method.
					 b = userExitDSN.getBytes(ConnectionDetails.getInstance().getEncoding());
					 serviceRequest.setData(DtTags.DT_CREATE, b, 0, b.length, Message.PROTOCOL_VERSION, false);
					 NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));
					 serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor)); 
					 String msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
					 if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) 
					 {
							CommunicationProvider.setRepositoryExisting(true);
							LogManager.info(DTSPUIMessages.CREATE_REQUEST_WORKED_FINE);
					 }
					 else 
					 {
								LogManager.info(NLS.bind(DTSPUIMessages.CREATE_MSG_TYPE_IS,serviceResp.getType()));  
								LogManager.info(NLS.bind(DTSPUIMessages.CREATE_ERROR_MSG,msg)); 
					 }

			 }
			 // The read request is sent on every finish with a socket, before the action. Its
			 // reply is only logged, and msg is reused for the update reply.
			 String msg = null;
			 if(socketIO != null)
			 {
			 LogManager.info(NLS.bind(DTSPUIMessages.PROFILE_DATASET_DSN,userExitDSN));
			 serviceRequest = new Message();
			 b = userExitDSN.getBytes(ConnectionDetails.getInstance().getEncoding());
			 serviceRequest.setData(DtTags.DT_READ, b, 0, b.length, Message.PROTOCOL_VERSION, false);
			 NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));
			 serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor)); 
			 msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
			 if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) 
			 {
		        	  LogManager.info(DTSPUIMessages.WIZARD_READ_SUCCESSFUL);
			 }
			 else
			 {
					  LogManager.info(NLS.bind(DTSPUIMessages.READ_MSG_TYPE,serviceResp.getType()));
			    	  LogManager.info(NLS.bind(DTSPUIMessages.READ_ERROR_MSG,msg));
			 }
			 }

			 // Maps the header page's choice to the internal selection: CREATE gives DT_CREATE,
			 // EDIT gives DT_UPDATE, DELETE gives DT_DELETE. Only DT_DELETE is tested below, so
			 // create and edit both take the update branch.
			 if(userExitPage0.getProfileActionChoices().equalsIgnoreCase("CREATE"))
			 {
				userSelection = "DT_CREATE"; //$NON-NLS-1$
			 }
			 	
			 	else if(userExitPage0.getProfileActionChoices().equalsIgnoreCase("EDIT"))
			 	{
			 		userSelection = "DT_UPDATE";  //$NON-NLS-1$
			 	}
			 	
			 	else if(userExitPage0.getProfileActionChoices().equalsIgnoreCase("DELETE"))
			 	{
			 		userSelection = "DT_DELETE";   //$NON-NLS-1$
			 	}
			 	
			// Deletion removes the whole repository data set named by the connection. The
			// provider's existence flag is checked afterwards, and if it still reports the data
			// set as existing the finish is treated as failed.
			if(userSelection.equalsIgnoreCase("DT_DELETE")) 
		    {
				LogManager.info(NLS.bind(DTSPUIMessages.DELETING_DSN_DATASET,userExitDSN));
				CommunicationProvider.deleteRepository(userExitDSN.getBytes(ConnectionDetails.getInstance().getEncoding()));
				if(CommunicationProvider.isRepositoryExisting())
				{
					noException = false;
					errorMsg = DTSPUIMessages.DELETE_FAILED_NO_DATASET; 
				}
				if(fromProfilesView)
				{
					userExitView.refreshTableView();
				}
		    }
            
			 else 
			 {
				    //For EDIT and CREATE NEW
				 	profile.setOwner(userName);
		            // Copies every options-page field into the shared profile for both create and
		            // edit.
		            profile.setUserExitDSN(userExitDSN);
		            // The cast requires the options page to return an ArrayList.
		            profile.setLmData((ArrayList<LoadModuleData>) userExitPage2.getLoadModDetails());
		            profile.setImsSubsystemId(userExitPage2.getimsSubsystemIdText());
		            profile.setImsTransactionId(userExitPage2.getimsTransactionIdText());
		            profile.setJobName(userExitPage2.getJobNameTxt());
		            profile.setStepName(userExitPage2.getStepNameTxt());
		            profile.setTestType(userExitPage2.getTestTypeChoices());
		            profile.setTestLevel(userExitPage2.getTestLevelChoices());
		            profile.setPromptLevel(userExitPage2.getPromptLevelText());
		            profile.setSessionType(userExitPage2.getSessionTypeChoices());
		            // A TCP session takes its address from the IP combo; every other session type
		            // takes the client id text.
		            if(userExitPage2.getSessionTypeChoices().equalsIgnoreCase("TCP"))
		            {
		            	profile.setSessionAddr(	userExitPage2.getIPAddCombo());
		            }
		            else
		            profile.setSessionAddr(userExitPage2.getClientIdText());
		            // Port text must be numeric when present (for example "8001" becomes 8001).
		            // Empty text with TCP falls back to the current port; empty text with another
		            // session type leaves the profile's port as it was.
		            if(!userExitPage2.getPortNumberText().equals(""))
		            {
		            	profile.setPortNum(Integer.parseInt(userExitPage2.getPortNumberText()));
		            }
		            else if(userExitPage2.getSessionTypeChoices().equalsIgnoreCase("TCP"))
		            {
		            	profile.setPortNum(Integer.parseInt(SystemUtility.getCurrentPort()));
		            }
		            profile.setCommandsFile(userExitPage2.getCommandsFileText());
		            profile.setPreferenceFile(userExitPage2.getPreferenceFileText());
		            profile.setEqaOptsFile(userExitPage2.getEqaOptsFileText());
		            profile.setOtherLEOptions(userExitPage2.getOtherLEOptionsText());
		            // The initial DB2 client id is whatever the last host read returned, or ""
		            // when no reply was parsed or the reply had no db2clientid element.
		            if(hmap!=null)
		            {
		            	if(hmap.get("db2clientid")==null)   //$NON-NLS-1$
		            		profile.setInitDb2ClientId("");		//$NON-NLS-1$
		            	else 
		            		profile.setInitDb2ClientId(hmap.get("db2clientid"));		//$NON-NLS-1$
		            }
		            else
		            	profile.setInitDb2ClientId("");		//$NON-NLS-1$
		            		            		            	
		            // The current id and the use flag come from the options page, separate from
		            // the initial id above.
		            profile.setDb2ClientId(userExitPage2.getDb2ClientIdText());
		            if(userExitPage2.getUseDb2ClientId())
		            	profile.setUseDb2ClientId(true);
		            else
		            	profile.setUseDb2ClientId(false);             	
		            
		            //local profile
		            if((profile.getProfileType()).equalsIgnoreCase(DTSPUIMessages.LOCAL))
		            {
		            	// A local profile needs an owner. Without one, both pages show the error
		            	// and false keeps the wizard open without touching noException.
		            	if( (profile.getOwner() == null) ||  (profile.getOwner().equals("")))   //$NON-NLS-1$
		         	   	{
		            		userExitPage0.setMessage(DTSPUIMessages.NO_HOST_CONN_AVAILABLE, IMessageProvider.ERROR);
		            		userExitPage2.setMessage(DTSPUIMessages.NO_HOST_CONN_AVAILABLE, IMessageProvider.ERROR);
		         	       return false;
		         	   	}
		            	
		            	// A profile the manager already holds is reported as information, and the
		            	// wizard stays open.
		            	if(ProfileManager.getSingleton().checkExist(profile))
         	       	{
		            		userExitPage0.setMessage(DTSPUIMessages.PROFILE_EXIST_LOCALPROFILE_LIST, IMessageProvider.INFORMATION);
           	       		userExitPage2.setMessage(DTSPUIMessages.PROFILE_EXIST_LOCALPROFILE_LIST, IMessageProvider.INFORMATION);
         	       		return false; 
         	       	}
                    // A local profile is added, all state is saved and the local view refreshed;
                    // returning here skips the host request and the table refresh below.
                    ProfileManager.getSingleton().addProfile(profile);
                    GlobalManager.getSingleton().saveAll();
                    UIManager.getSingleton().refreshLocalProfileView();
                    return true;
            	}
                
		         //remote profile
		         else
		         {	
		              // The profile is serialised as XML. The first UTF-8 encoding declaration and
		              // every CRLF pair are removed, so for example <?xml version="1.0"
		              // encoding="UTF-8"?>\r\n<a/> is sent as <?xml version="1.0"?><a/> in the
		              // connection's charset.
		              StringWriter stringWriter = new StringWriter();
		              ActionManager.getSingleton().buildRequestXML(profile).save(stringWriter);
		              String xmlRequest = stringWriter.toString();
		              xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", EMPTYSTRING);   //$NON-NLS-1$
		              xmlRequest = xmlRequest.replaceAll("\r\n", EMPTYSTRING);   //$NON-NLS-1$
					  serviceRequest = new Message();
					  b = xmlRequest.getBytes(ConnectionDetails.getInstance().getEncoding());
				      serviceRequest.setData(DtTags.DT_UPDATE, b, 0, b.length, Message.PROTOCOL_VERSION, false);
					  // Create and edit both go to the host as a DT_UPDATE request on the socket
					  // fetched earlier in this finish.
					  NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));
					  serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor)); 
					  msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
					  // Success records the repository as existing. Failure logs the reply and
					  // turns the finish into an error with the write-access message shown on the
					  // pages.
					  if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) 
					  {
							CommunicationProvider.setRepositoryExisting(true);
							LogManager.info(DTSPUIMessages.DT_UPDATE_FINE);
					  }
					  else 
					  {
				              LogManager.info(NLS.bind(DTSPUIMessages.UPDATE_MSG_TYPE,serviceResp.getType()));
                              LogManager.info(NLS.bind(DTSPUIMessages.UPDATE_ERROR_MSG,msg));
                              noException = false;
                              errorMsg = DTSPUIMessages.EDIT_FAILED_NO_WRITE_ACCESS;
					  }
		         }
			       // Reached after a remote update whether it succeeded or not, so the table
			       // reflects the host's current state.
			       if(fromProfilesView)
			       {
			    	 userExitView.refreshTableView();
			    	 UIManager.getSingleton().refreshLocalProfileView();
			       }
			 }
		 }
		 catch(UnsupportedEncodingException e)
		  { 
			 // Each handler stores the exception message, or a fixed text when the message is null
			 // or empty, and marks the finish as failed.
			 errorMsg = e.getMessage() != null && !e.getMessage().isEmpty()?e.getMessage():"UnsupportedEncodingException Exception";
			 LogManager.error(errorMsg);
			 noException = false;
		  }
		  catch(IOException e)
		  { 
		      errorMsg =  e.getMessage() != null && !e.getMessage().isEmpty()?e.getMessage():"I/O Exception";
		      LogManager.error(errorMsg); 
		      e.printStackTrace();
		      noException = false;
		 
		  }
		  catch (ArrayIndexOutOfBoundsException e) 
		  { 
			  errorMsg = e.getMessage() != null && !e.getMessage().isEmpty()?e.getMessage():"ArrayIndexOutOfBoundsException Exception";
			  LogManager.error(errorMsg); 
	          e.printStackTrace();
	          noException = false;
	          
		  }
		  // On failure the message is shown on both pages and both are marked incomplete; the
		  // default canFinish then reports false, so Finish stays disabled until a page is marked
		  // complete again.
		  if(noException)
		  {
			  return true;
		  }
		  else
		  {
			  userExitPage0.setMessage(errorMsg, IMessageProvider.ERROR);
			  userExitPage2.setMessage(errorMsg, IMessageProvider.ERROR);
			  userExitPage0.setPageComplete(false);
			  userExitPage2.setPageComplete(false);
		  }
		  return false;
	}
	 
	/**
	 ** add pages to the wizard model
	 ** calls super wizard class addPage method to add the respsective pages */		
	 public void addPages() 
	 {
             
        // Only the header page receives the wizard and the shared profile. Adding it first makes
        // it the page that getNextPage intercepts.
        userExitPage0 = new UserExitHeaderPage(this, DTSPUIMessages.USER_EXIT_INIT_PAGE, DTSPUIMessages.DTSP_ACTION_CHOICES, null, profile);
        addPage(userExitPage0);
        userExitPage2 = new UserExitOptionsPage(DTSPUIMessages.USER_EXIT_PAGE2, DTSPUIMessages.DTSP_TEST_RUNTIME_OPTIONS, null);
        addPage(userExitPage2);
     }
	 
	 /**
	 ** logs the exception trace to the log file 
	 */
	 public void logExceptionTrace(String excpMsg)
	 {
		 // Logs the message at error level, then a separator line at info level.
		 LogManager.error(excpMsg);
		 LogManager.info("*************************************************");   //$NON-NLS-1$
	 }

    /**
     ** getNextpage is override method that will call the
     ** respective pages when user clicks next button
     */
	 /**
	 ** If it is the first page, fill the User Exit Options Page
	 ** from the profile read from the host
	 */
	@Override 
	 public IWizardPage getNextPage(IWizardPage page) 
	 {
		// Acts only when leaving the page named "User Exit Init page" in any case, so this relies
		// on the header page's name matching that text; every other page goes straight to the
		// default behaviour.
		if (page.getName().equalsIgnoreCase("User Exit Init page"))   //$NON-NLS-1$
		 {
			 byte[] b = null;
			 String msg = null;
			 Message serviceRequest = null,serviceResp = null;
			 boolean failure = false;
			 String userExitDSN = ConnectionDetails.getInstance().getRepository();
			 // Without a socket the options page is neither filled nor reset, and navigation
			 // proceeds normally.
			 socketIO = CommunicationProvider.getSocketIO();
			 if(socketIO == null)
			 {
				 failure = true;
				 
			 }

			 if(!failure) {
				 // A read is attempted only when the provider records the repository as existing;
				 // otherwise the data set name is logged and the options page is reset to
				 // defaults.
				 if (CommunicationProvider.isRepositoryExisting()) 
				 {
							 serviceRequest = new Message();
							 try
							 {
							     b = userExitDSN.getBytes(ConnectionDetails.getInstance().getEncoding());
							 }
							 catch(UnsupportedEncodingException e1)
							 {
								 e1.printStackTrace();
							 }
							 serviceRequest.setData(DtTags.DT_READ, b, 0, b.length, Message.PROTOCOL_VERSION, false);
							 NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));
							 serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor));
							 try
							 {
								 msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
							 }
							 catch(UnsupportedEncodingException e)
							 {
								 e.printStackTrace();
							 }
							 // A failure reply is logged but its text is still parsed as XML
							 // below; a parse error is caught further down and leaves the options
							 // page unchanged.
							 if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) 
							 {
								 LogManager.info(DTSPUIMessages.GET_NEXT_PAGE_READ_SUCCESSFUL);
							 } 
							 else
							 {
								 LogManager.info(NLS.bind(DTSPUIMessages.GET_NEXT_PAGE_ERROR,msg));
							 }
							 LogManager.info("*************************************************");     //$NON-NLS-1$

							 // A new hmap is built from this reply, so values from an earlier read
							 // do not carry over.
							 StringReader buffReader = new StringReader(msg);
							 XMLMemento profileMemento = null;
							 try {
								 profileMemento = XMLMemento.createReadRoot(buffReader);
								 hmap = new HashMap<String,String>();
								 if(profileMemento.getChild("profileid") != null)   //$NON-NLS-1$
								 { 
									 hmap.put("profileid", profileMemento.getChild("profileid").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$
								 }
								 if(profileMemento.getChild("profiledataset") != null)   //$NON-NLS-1$
								 {
									 hmap.put("profiledataset", profileMemento.getChild("profiledataset").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$
								 }
								 IMemento[] profProgramMemento = profileMemento.getChildren("program");   //$NON-NLS-1$					   
								 // Caller-supplied load modules and program names replace the
								 // host's program entries. Each list is joined with commas and the
								 // trailing comma dropped, for example ["L1","L2"] gives "L1,L2".
								 if(fromBTSplugin)
								 {
									 String load = EMPTYSTRING;
									 String prog = EMPTYSTRING;
									 Iterator<String> iter = loadMods.iterator();
									 Iterator<String> piter = progNames.iterator();
									 while(iter.hasNext())
									 {
										 load += iter.next()+","; //$NON-NLS-1$
									 }
									 if(!load.isEmpty())
										 hmap.put("loadname", load.substring(0, load.length()-1));	   //$NON-NLS-1$
									 while(piter.hasNext())
									 {
										 prog += piter.next()+","; //$NON-NLS-1$
									 }
									 if(!prog.isEmpty())
										 hmap.put("pgmname",prog.substring(0, prog.length()-1));   //$NON-NLS-1$
								 }
								 else
								 {   if(profProgramMemento.length > 0)
								 {     
									 // Only program elements with a loadname child contribute. The
									 // load name is appended when it has text; the program name is
									 // appended when present, else "*" stands in for it. Example:
									 // (L1,P1) and (L2, no pgmname) give loadname "L1,L2" and
									 // pgmname "P1,*".
									 String lod = EMPTYSTRING;
									 String prog = EMPTYSTRING;

									 for (int k=0;k<profProgramMemento.length;k++) 
									 {
										 if(profProgramMemento[k].getChild("loadname") != null)    //$NON-NLS-1$
										 {
											 if(profProgramMemento[k].getChild("loadname").getTextData() != null)   //$NON-NLS-1$
												 lod +=  profProgramMemento[k].getChild("loadname").getTextData() +","; //$NON-NLS-1$
											 if(profProgramMemento[k].getChild("pgmname") != null)   //$NON-NLS-1$
												 prog += profProgramMemento[k].getChild("pgmname").getTextData() +","; //$NON-NLS-1$
											 else if(profProgramMemento[k].getChild("loadname").getTextData() != null)   //$NON-NLS-1$
												 prog += "*,"; //$NON-NLS-1$
										 }
									 }
									 if(!lod.isEmpty())
										 hmap.put("loadname", lod.substring(0, lod.length()-1));	   //$NON-NLS-1$
									 if(!prog.isEmpty())
										 hmap.put("pgmname",prog.substring(0, prog.length()-1));   //$NON-NLS-1$
								 }
								 }   

								 if(profileMemento.getChild("userid") != null)   //$NON-NLS-1$
									 hmap.put("userid", profileMemento.getChild("userid").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$

								 if(profileMemento.getChild("activation") != null)   //$NON-NLS-1$
									 hmap.put("activation", profileMemento.getChild("activation").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$

								 // The key is set only when the host reply has the element. With
								 // caller-supplied values, each one overwrites the same key, so
								 // ["I1","I2"] leaves "I2".
								 if(profileMemento.getChild("imsid") != null)  //$NON-NLS-1$
								 { 
									 if(fromBTSplugin)
									 {
										 this.iter = imsId.iterator();
										 while(iter.hasNext())
										 {
											 hmap.put("imsid", iter.next());//$NON-NLS-1$
										 }
									 }
									 else
										 hmap.put("imsid", profileMemento.getChild("imsid").getTextData());  //$NON-NLS-1$  //$NON-NLS-2$
								 }
								 if(profileMemento.getChild("imstranid") != null)   //$NON-NLS-1$
								 {
									 if(fromBTSplugin)
									 {
										 this.iter = imsTranId.iterator();
										 while(iter.hasNext())
										 {
											 hmap.put("imstranid", iter.next());//$NON-NLS-1$
										 }
									 }
									 else
										 hmap.put("imstranid", profileMemento.getChild("imstranid").getTextData());  //$NON-NLS-1$   //$NON-NLS-2$
								 }
								 if(profileMemento.getChild("jobname") != null)   //$NON-NLS-1$
								 {
									 if(fromBTSplugin)
									 {
										 this.iter = jobNameId.iterator();
										 while(iter.hasNext())
										 {
											 hmap.put("jobname", iter.next());//$NON-NLS-1$
										 } 
									 }
									 else
										 hmap.put("jobname", profileMemento.getChild("jobname").getTextData());  //$NON-NLS-1$   //$NON-NLS-2$
								 }
								 if(profileMemento.getChild("stepname") != null)   //$NON-NLS-1$
								 {
									 if(fromBTSplugin)
									 {
										 this.iter = stepNameId.iterator();
										 while(iter.hasNext())
										 {
											 hmap.put("stepname", iter.next());//$NON-NLS-1$
										 }
									 }
									 else
										 hmap.put("stepname", profileMemento.getChild("stepname").getTextData());  //$NON-NLS-1$   //$NON-NLS-2$
								 }
								 if(profileMemento.getChild("trigger") != null)   //$NON-NLS-1$
									 hmap.put("trigger", profileMemento.getChild("trigger").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$
								 if(profileMemento.getChild("level") != null)   //$NON-NLS-1$
									 hmap.put("level", profileMemento.getChild("level").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$
								 if(profileMemento.getChild("promptlevel") != null)   //$NON-NLS-1$
									 hmap.put("promptlevel", profileMemento.getChild("promptlevel").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$

								 if(profileMemento.getChild("sesstype") != null)   //$NON-NLS-1$
									 hmap.put("sesstype", profileMemento.getChild("sesstype").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$

								 if(profileMemento.getChild("sessaddr") != null)   //$NON-NLS-1$
								 {

									 // A TCP session with the preference set to "YES" gets the
									 // current IP address in place of the host's stored address.
									 if( (hmap.get("sesstype") != null) && (hmap.get("sesstype").equalsIgnoreCase("TCP")) && (store.getString("com.ibm.pdtools.debugtool.dtsp.UPDATEDTSPIPPORT").equalsIgnoreCase("YES") ) )  //$NON-NLS-1$   //$NON-NLS-2$
									 { 
										 /*Get the current IP address*/     		
										 hmap.put("sessaddr", DtTags.getCurrentIP());   //$NON-NLS-1$
									 }
									 else
										 hmap.put("sessaddr", profileMemento.getChild("sessaddr").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$
								 }

								 if(profileMemento.getChild("sessport") != null)   //$NON-NLS-1$
								 {    
									 // The port is kept only for TCP sessions. With the daemon
									 // plugin present and the preference set to "YES", the current
									 // port replaces the stored one.
									 if((hmap.get("sesstype") != null) && ((hmap.get("sesstype")).equalsIgnoreCase("TCP")))  //$NON-NLS-1$   //$NON-NLS-2$
									 { 
										 if(DtTags.daemonPluginExists && (store.getString("com.ibm.pdtools.debugtool.dtsp.UPDATEDTSPIPPORT").equalsIgnoreCase("YES") ) )  //$NON-NLS-1$   //$NON-NLS-2$
										 {   
											 hmap.put("sessport",SystemUtility.getCurrentPort());   //$NON-NLS-1$  
										 }
										 else
											 hmap.put("sessport", profileMemento.getChild("sessport").getTextData());  //$NON-NLS-1$  //$NON-NLS-2$
									 }

								 }


								 if(profileMemento.getChild("commandfile") != null)   //$NON-NLS-1$
									 hmap.put("commandfile", profileMemento.getChild("commandfile").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$

								 if(profileMemento.getChild("preferencefile") != null)   //$NON-NLS-1$
									 hmap.put("preferencefile", profileMemento.getChild("preferencefile").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$

								 if(profileMemento.getChild("eqaoptsfile") != null)   //$NON-NLS-1$
									 hmap.put("eqaoptsfile", profileMemento.getChild("eqaoptsfile").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$

								 if(profileMemento.getChild("otheropts") != null)   //$NON-NLS-1$
									 hmap.put("otheropts", profileMemento.getChild("otheropts").getTextData());   //$NON-NLS-1$   //$NON-NLS-2$

								 if(profileMemento.getChild("db2clientid") != null)   //$NON-NLS-1$
									 hmap.put("db2clientid", profileMemento.getChild("db2clientid").getTextData());  //$NON-NLS-1$ //$NON-NLS-2$

								 // Logs the full parsed map before the options page is filled.
								 LogManager.info(NLS.bind(DTSPUIMessages.HASHMAP_CONTAINS,hmap.toString()));
								 
								
								
								 /**For Multiple Load module and program name entries*/
									Vector<LoadModuleData> loadModVector = new Vector<LoadModuleData>();
									// Load and program lists are paired token by token, and
									// pairing stops when either list runs out. "L1,L2" with "P1,*"
									// gives (L1,P1) and (L2,*); with only program names each row
									// gets an empty load module, and with only load names no rows
									// are added.
									StringTokenizer loadModTokenizer = null, progTokenizer = null;
									if(hmap.get("loadname") != null)															
										loadModTokenizer = new StringTokenizer(hmap.get("loadname"), ","); //$NON-NLS-1$ //$NON-NLS-2$
									if(hmap.get("pgmname") != null)															
										progTokenizer = new StringTokenizer(hmap.get("pgmname"), ","); //$NON-NLS-1$ //$NON-NLS-2$
									if(loadModTokenizer != null && progTokenizer != null && loadModTokenizer.countTokens() > 0)
									{
										while(loadModTokenizer.hasMoreTokens() && progTokenizer.hasMoreTokens())
										{
											loadModVector.add(new LoadModuleData(loadModTokenizer.nextToken(), progTokenizer.nextToken()));
										}
									}
									else if(loadModTokenizer == null && progTokenizer != null && progTokenizer.countTokens() > 0)
									{
										while(progTokenizer.hasMoreTokens())
										{
											loadModVector.add(new LoadModuleData(EMPTYSTRING, progTokenizer.nextToken()));
										}
									}
									// The options page always receives this vector, possibly
									// empty, in place of its previous rows.
									userExitPage2.setLoadModDetails(loadModVector);
									/**For Multiple Load module and program name entries*/
								 if(hmap.get("imsid") != null)   //$NON-NLS-1$
									 userExitPage2.setimsSubsystemId( hmap.get("imsid"));   //$NON-NLS-1$

								 if(hmap.get("imstranid") != null)   //$NON-NLS-1$
									 userExitPage2.setimsTransactionId( hmap.get("imstranid"));   //$NON-NLS-1$   //$NON-NLS-2$

								 if(hmap.get("jobname") != null)   //$NON-NLS-1$
									 userExitPage2.setJobNameTxt(hmap.get("jobname") );   //$NON-NLS-1$

								 if(hmap.get("stepname") != null)   //$NON-NLS-1$
									 userExitPage2.setStepNameTxt(hmap.get("stepname") );   //$NON-NLS-1$

								 if(hmap.get("trigger") != null)   //$NON-NLS-1$
								 { 
									 // TEST selects choice 0 and NOTEST choice 1; any other
									 // trigger leaves the current choice.
									 if(hmap.get("trigger").equalsIgnoreCase("TEST"))   //$NON-NLS-1$   //$NON-NLS-2$
									 {
										 userExitPage2.setTestTypeChoices(0);					
									 }
									 else if(hmap.get("trigger").equalsIgnoreCase("NOTEST"))   //$NON-NLS-1$   //$NON-NLS-2$
									 {
										 userExitPage2.setTestTypeChoices(1);
									 }
								 }

								 if(hmap.get("level") != null)   //$NON-NLS-1$
								 {
									 // ALL selects 0, ERROR 1 and NONE 2; other levels leave the
									 // current choice.
									 if(hmap.get("level").equalsIgnoreCase("ALL"))   //$NON-NLS-1$   //$NON-NLS-2$
									 {
										 userExitPage2.setTestLevelChoices(0);
									 }
									 else if(hmap.get("level").equalsIgnoreCase("ERROR"))   //$NON-NLS-1$   //$NON-NLS-2$
									 {
										 userExitPage2.setTestLevelChoices(1);
									 }
									 if(hmap.get("level").equalsIgnoreCase("NONE"))   //$NON-NLS-1$   //$NON-NLS-2$
									 {
										 userExitPage2.setTestLevelChoices(2);
									 }

								 }
								 if(hmap.get("promptlevel") != null)   //$NON-NLS-1$
								 {
									 userExitPage2.setPromptLevel(hmap.get("promptlevel"));   //$NON-NLS-1$

								 }

								 if(hmap.get("sesstype") != null)   //$NON-NLS-1$
								 {     

									 // TCP selects index 0 and clears and disables the address
									 // field. MFI selects 1, clears port and client id and
									 // disables the IP combo. VTAM selects 2, clears the port and
									 // disables the IP combo.
									 if(hmap.get("sesstype").equalsIgnoreCase("TCP"))   //$NON-NLS-1$   //$NON-NLS-2$
									 {
										 /*Based on user selection on combo box TCP/IP has been selected*/      
										 userExitPage2.setSessionTypeChoices(0);
										 userExitPage2.enableSessionAddressField(false);
										 userExitPage2.setSessionAddressFieldEmpty();
									 }
									 else if((hmap.get("sesstype").equalsIgnoreCase("MFI")))	      
									 {
										 /*Based on user selection on combo box MFI has been selected*/      
										 userExitPage2.setSessionTypeChoices(1);
										 userExitPage2.setPortNumber("", false);      
										 userExitPage2.enableSessionAddressField(true);
										 userExitPage2.setClientId("");     //$NON-NLS-1$
										 userExitPage2.enableIpAddCombo(false);
										 userExitPage2.deSelectAllIPAddCombo();
										 
									 }          		
									 if(hmap.get("sesstype").equalsIgnoreCase("VTAM"))			   //$NON-NLS-1$   //$NON-NLS-2$
									 {	
										 /*Based on user selection on combo box VTAM has been selected*/		
										 userExitPage2.setSessionTypeChoices(2);
										 userExitPage2.setPortNumber("", false);	     	//$NON-NLS-1$      						 
										 userExitPage2.enableIpAddCombo(false);
										 userExitPage2.deSelectAllIPAddCombo();
										 
									 }
								 }  

								 // For non-TCP sessions the stored address goes into the client id
								 // field, after the MFI branch above has cleared it.
								 if((hmap.get("sessaddr") != null)&&(!"TCP".equalsIgnoreCase(hmap.get("sesstype"))))   //$NON-NLS-1$   //$NON-NLS-2$
								 {
									 userExitPage2.setClientId(hmap.get("sessaddr")); //$NON-NLS-1$ 

								 }

								 // For TCP the combo entry matching the stored address is
								 // selected, via the index looked up by comboSelectedIndex.
								 if((hmap.get("sessaddr") != null)&&("TCP".equalsIgnoreCase(hmap.get("sesstype"))))  //$NON-NLS-1$   //$NON-NLS-2$
								 {    
									 int index = UIAction.getSingleton().comboSelectedIndex(userExitPage2.getIpAddCombo(),hmap.get("sessaddr"));
									 userExitPage2.getIpAddCombo().select(index); 

								 }


								 // Only TCP replies put sessport in the map, so this overrides the
								 // port only for TCP sessions.
								 if(hmap.get("sessport") != null) //$NON-NLS-1$
									 userExitPage2.setPortNumber(hmap.get("sessport"));      		//$NON-NLS-1$

								 if(hmap.get("commandfile") != null)   //$NON-NLS-1$
									 userExitPage2.setCommandsFile(hmap.get("commandfile"));   //$NON-NLS-1$

								 if(hmap.get("preferencefile") != null)   //$NON-NLS-1$
									 userExitPage2.setPreferenceFile(hmap.get("preferencefile"));   //$NON-NLS-1$

								 // The EQAOPTS file name is shown wrapped in single quotes, for
								 // example A.B becomes 'A.B'.
								 if(hmap.get("eqaoptsfile") != null)   //$NON-NLS-1$
									 userExitPage2.setEqaOptsFile( "'" + hmap.get("eqaoptsfile") + "'");   //$NON-NLS-1$   //$NON-NLS-2$ 

								 if(hmap.get("otheropts") != null)   //$NON-NLS-1$
									 userExitPage2.setOtherLEOptions(hmap.get("otheropts"));   //$NON-NLS-1$

								 // A stored DB2 client id also turns on the use-client-id option.
								 if(hmap.get("db2clientid") != null)   //$NON-NLS-1$
								 {
									 userExitPage2.setDb2ClientIdText(hmap.get("db2clientid")); //$NON-NLS-1$ 
									 userExitPage2.setUseDb2ClientId(true);
								}


							}
							 catch(Exception e)
							 {
								 // Any parse or fill error is only printed; navigation still moves
								 // on with whatever was set before the error.
								 e.printStackTrace();
							 }
				 }
				 else 
				 {
							 LogManager.info(NLS.bind(DTSPUIMessages.DATASET_NOT_EXIST,userExitDSN));
							 resetFields();

				 } 
			 }
		 } 
		 // The page order is always the default, whatever happened with the host read.
		 return super.getNextPage(page);  
	 }
	
	/**
	 ** Resets the all fields to default  when the 
	 ** dataset with the specified dsn doesn't exist
	 */
	 public void resetFields()
	 {
		   // Restores the options page defaults: no load-module rows, first test type, level and
		   // session type, PROMPT prompt level, "*" for commands and preference files, and blank
		   // text fields.
		   Vector<LoadModuleData> noData=new Vector<LoadModuleData>();
		   userExitPage2.setLoadModDetails(noData);					
		   userExitPage2.setTestTypeChoices(0); 
		   userExitPage2.setTestLevelChoices(0);   
		   userExitPage2.setPromptLevel("PROMPT");   //$NON-NLS-1$
		   userExitPage2.setSessionTypeChoices(0);

		   // The port default is the current port when the daemon plugin exists, otherwise 8001.
		   if(DtTags.daemonPluginExists) {						
			   userExitPage2.setPortNumber(SystemUtility.getCurrentPort());}
		   else		   
		   {userExitPage2.setPortNumber("8001"); }     //$NON-NLS-1$

		   userExitPage2.setCommandsFile("*");   //$NON-NLS-1$
		   userExitPage2.setPreferenceFile("*");    //$NON-NLS-1$
		   userExitPage2.setEqaOptsFile(EMPTYSTRING);
		   userExitPage2.setOtherLEOptions(EMPTYSTRING);
		   userExitPage2.setimsSubsystemId(EMPTYSTRING);
		   userExitPage2.setimsTransactionId(EMPTYSTRING);
		   userExitPage2.setJobNameTxt(EMPTYSTRING);
		   userExitPage2.setStepNameTxt(EMPTYSTRING);
	 }
	 
	 /**
	  * Uses the default rule that every page must be complete, which performFinish relies on when
	  * it marks pages incomplete after a failure.
	  */
	 @Override
	 public boolean canFinish()
	 {
	 return super.canFinish();
	 }
  }
