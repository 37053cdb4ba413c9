/*
 * Drives a three-page Eclipse wizard that creates, edits or deletes a debug profile, either on a
 * remote server through an HttpURLConnection or in the local profile store. addPages builds the
 * header, main and options pages. When the user leaves the header page, getNextPage does one of
 * two things: for EDIT it fetches the existing profile as XML and copies its values into the later
 * pages, and for CREATE it resets those pages to defaults. performFinish maps the chosen action to
 * PUT, POST or DELETE, fills the shared Profile from the page values, and either hands it to
 * ActionManager or stores it through ProfileManager. The pages, connection, profile and
 * httpResponse map are fields shared by these methods, so addPages must run before either of the
 * other two.
 */
package com.ibm.pdtools.debugtool.dtcn.wizards;

import com.ibm.pdtools.common.ui.UIAction;
import com.ibm.pdtools.debugtool.dtcn.model.main.GlobalManager;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.profile.DtTags;
import com.ibm.pdtools.debugtool.dtcn.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.DTCNUtilities;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;
import com.ibm.pdtools.debugtool.dtcn.views.DtcnTableViewer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

public class DtcnWizard extends Wizard {


	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS "+
	 "Copyright IBM Corp. 2009, 2019 All Rights Reserved. US Government Users "+
	 "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "+
	  "Schedule Contract with IBM Corp.";
 /**
  * The three pages are null until addPages runs; performFinish, getNextPage and resetFields all
  * dereference them without checks.
  */
 DtcnHeaderPage dtcnPage0 = null;
 DtcnMainPage dtcnPage1 = null;
 DtcnOptionsPage dtcnPage2 = null;
 URL url = null;
 /**
  * Shared by performFinish and getNextPage; each call opens a fresh connection into this field and
  * disconnects it in its own finally block.
  */
 HttpURLConnection connection = null;
 String profileId = null;
 String profileAction  = null;
 String userSelection = null;
 String localView = null;
 private DtcnTableViewer dtcnProfilesView;
 /**
  * Static, so every wizard instance shares it. It holds the plain "user:password" text built just
  * before each request and passed to DTCNUtilities to set the request properties.
  */
 protected static String encodedPassword;
 protected int serverHttpRc;
 protected String serverResponse;
 /**
  * Set to true at the start of an EDIT fetch and to false on a non-OK reply or any exception;
  * decides whether getNextPage fills the pages or shows an error.
  */
 private boolean noException;
 private String username;
 private int responseCode;
 /**
  * The HTTP response message of the last EDIT fetch; stays null when the request failed before a
  * status line was read, which getNextPage uses to tell server errors from exceptions.
  */
 private String serverMessage;
 /**
  * Maps XML tag names from the fetched profile to their text; filled and then cleared within a
  * single getNextPage call.
  */
 private HashMap<String, String> httpResponse= new HashMap<String, String>();
 private String exceptionMessage;
 private static final String EMPTYSTRING = new String();
 /**
  * True only when built with a DtcnTableViewer; a DELETE then refreshes that table, and the flag
  * is passed on to ActionManager for remote create or edit.
  */
 private boolean fromProfilesView = false;
 /**
  * True only for the constructor that takes programs and transactions; those collections then
  * replace the server's program and transaction values in getNextPage and resetFields.
  */
 private boolean fromCicsExpTranProgView = false;
 private Collection<String> programs;
 private Collection<String> transactions;
 /**
  * The same Profile instance is handed to IntermPage here and to the header page in addPages, and
  * performFinish fills it. Values from one finish therefore stay on the object until they are
  * overwritten.
  */
 Profile profile=new Profile();
 IntermPage intermPage = new IntermPage(profile);
 /**
  * Read in two places. The SHOWRESPONSE key decides whether a successful reply is shown on the
  * pages or closes the wizard, and UPDATEDTCNIPPORT decides whether a fetched TCP address and port
  * are replaced with the current local ones.
  */
 IPreferenceStore store = Activator.getDefault().getPreferenceStore();
 /**
  * Filled into the program column for each program given by the CICS constructor.
  */
 private static final String ALL_CUS = "*";

 
 
 /**
  * The localView value is stored only when it is non-null.
  */
 public DtcnWizard(String profileId, String profileAction, String localView){

	 this.initProfileFlds(profileId, profileAction, localView);
	 fromProfilesView = false;
 }

 public DtcnWizard(String profileId, String profileAction){

	 this.initProfileFlds(profileId, profileAction, null);
	 fromProfilesView = false;
 }

 /**
  * Used when opened from the profiles table, so that a DELETE can refresh that table.
  */
 public DtcnWizard(String profileId, String profileAction,DtcnTableViewer dtcnProfilesView){
	 this.initProfileFlds(profileId, profileAction, null);
	 this.dtcnProfilesView = dtcnProfilesView;
	 this.fromProfilesView = true;

	 
 }

 /**
  * Either collection may be null. getNextPage and resetFields each branch on which one is null,
  * and only one of the two should be non-null for them to take effect.
  */
 public DtcnWizard(String profileId, String profileAction,Collection<String> programs,Collection<String> tran){
	 this.initProfileFlds(profileId, profileAction, null);
	 this.programs = programs;
	 this.transactions = tran;
	 this.fromProfilesView = false;
	 this.fromCicsExpTranProgView = true;


}

 
 /**
  * Only DELETE (kept in the caller's case) and CREATE (normalised to upper case) are stored. Any
  * other action, such as EDIT, leaves profileAction null.
  */
 protected void initProfileFlds(String profileId, String profileAction,String localView){

	this.setWindowTitle(DTCNUIMessages.WIZARD_TITLE);
	this.profileId = profileId;
	if(profileAction.equalsIgnoreCase("DELETE"))
		this.profileAction = profileAction;
	else if(profileAction.equalsIgnoreCase("create"))
		this.profileAction = "CREATE";
	if(localView!=null)
		this.localView = localView;
 }

 /**
  * Sends the profile change and reports whether the wizard may close. A return of true closes it.
  * A return of false keeps it open with a message on every page, and the finally block still
  * disconnects and refreshes on each return inside the try.
  */
 public boolean performFinish() {
	  serverResponse=EMPTYSTRING;
	  serverHttpRc = 0;
		// The local username shadows the field of the same name. The connection's user id is
		// preferred, and the profile id typed on the header page is the fallback.
		String username = (ConnectionDetails.getInstance().getUserId()!=null)?ConnectionDetails.getInstance().getUserId():	dtcnPage0.getProfileIdField();
	    encodedPassword = new StringBuilder(String.valueOf(username)).append(":").append(ConnectionDetails.getInstance().getPassword()).toString();
	    String uri = EMPTYSTRING;
	  
	    try {
	         // A URI that cannot be built ends the finish early. The error type 3 used in
	         // setMessage is the JFace ERROR level, and setting it on all three pages makes it
	         // visible whichever page is current.
	         uri = DTCNUtilities.getConnURI(dtcnPage0.getProfileIdField());
	         url = new URL(uri);
	    } catch (MalformedURLException e) {
	          e.printStackTrace();
	          dtcnPage0.setMessage(e.toString(), 3);
	          dtcnPage1.setMessage(e.toString(), 3);
	          dtcnPage2.setMessage(e.toString(), 3);
	          return false;
	    } catch (UnsupportedEncodingException e) {
	          e.printStackTrace();
	          dtcnPage0.setMessage(e.toString(), 3);
	          dtcnPage1.setMessage(e.toString(), 3);
	          dtcnPage2.setMessage(e.toString(), 3);
	          return false;
	    }

	    try {
	    	
	     connection = (HttpURLConnection) url.openConnection();
	  
	     DTCNUtilities.configureSSL(connection);
	  
	     DTCNUtilities.setConnRequestProperty(encodedPassword,connection);
		 //set request method
		 if(dtcnPage0.getProfileActionChoices().equalsIgnoreCase("CREATE"))
			userSelection = "PUT";
		 else if(dtcnPage0.getProfileActionChoices().equalsIgnoreCase("EDIT"))
			userSelection = "POST";
		 else if(dtcnPage0.getProfileActionChoices().equalsIgnoreCase("DELETE"))
			userSelection = "DELETE";	
		 
		 	
		 connection.setRequestMethod(userSelection);
		 LogManager.debug(new StringBuilder("Request URI: ").append(uri).toString());
		 LogManager.debug(new StringBuilder("Request method: ").append(userSelection).toString());
		 
		 // For DELETE, getResponseCode sends the request and the status is checked here; create
		 // and edit are sent later by ActionManager.
		 if( userSelection.equalsIgnoreCase("DELETE")){
		     serverHttpRc = connection.getResponseCode();
		     serverResponse = connection.getResponseMessage(); 
			 
			 if(connection.getResponseMessage().equalsIgnoreCase("OK")){
				 // With SHOWRESPONSE set to NO, a successful delete shows the reply as information
				 // and returns false, so the wizard stays open on that message.
				 if(store.getString("com.ibm.pdtools.debugtool.dtcn.SHOWRESPONSE").equalsIgnoreCase("NO")){
					 dtcnPage0.setMessage(serverResponse,WizardPage.INFORMATION);
					 dtcnPage1.setMessage(serverResponse,WizardPage.INFORMATION);
					 dtcnPage2.setMessage(serverResponse,WizardPage.INFORMATION);
					 return false;					 
				 }
			 }
			 else{
				 dtcnPage0.setMessage(serverResponse, 3);
				 dtcnPage1.setMessage(serverResponse, 3);
				 dtcnPage2.setMessage(serverResponse,3);
			  }			  
			 // When opened from the profiles table, the table is refreshed whatever the delete's
			 // outcome.
			 if(fromProfilesView){
				 dtcnProfilesView.refreshTableView();
			 }		 
			 LogManager.debug(new StringBuilder("Server response code = ").append(serverHttpRc).toString());
			 LogManager.debug(new StringBuilder("Server response msg  = ").append(serverResponse).toString());
			 // The body is read only for an OK reply and is only logged line by line; nothing from
			 // it reaches the pages.
			 if(serverResponse.equalsIgnoreCase("OK")){		        		 
	             InputStream is = connection.getInputStream();
	             BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	             String line = null;
	             LogManager.debug("Server response details = ");
	             while ((line = reader.readLine()) != null)                  // finally we read the string
		        	LogManager.debug(line);
			 }else{
				 dtcnPage0.setMessage(serverResponse, 3);
				 dtcnPage1.setMessage(serverResponse, 3);
				 dtcnPage2.setMessage(serverResponse,3);
			  }
			LogManager.debug("*************************************************");
			
		 }
		 else {

		// Create and edit copy every field from the main and options pages into the shared profile
		// before it is sent or stored.
		profile.setOwner(username);	 
		profile.setTransactionId(dtcnPage1.getTransactionIdText());
		profile.setTerminalId(dtcnPage1.getTerminalIdText());
		profile.setLmPgmData((ArrayList) dtcnPage1.getLmPgmDetails());
		profile.setUserId(dtcnPage1.getUserIdText());
		profile.setNetName(dtcnPage1.getnetNameText());
		profile.setClientIP(dtcnPage1.getclientIpText());
		profile.setSysID(dtcnPage1.getSysIDField());
		profile.setCommareaOffset(dtcnPage1.getCommareaOffsetText());
		profile.setCommareaData(dtcnPage1.getCommareaDataText());
		profile.setContainerName(dtcnPage1.getContainerNameText());
		profile.setContainerOffset(dtcnPage1.getContainerOffsetText());
		profile.setContainerData(dtcnPage1.getContainerDataText());
		profile.setPlatformName(dtcnPage1.getPlatformNameField());
		profile.setApplicationName(dtcnPage1.getApplicationNameField());
		profile.setOperationName(dtcnPage1.getOperationNameField());
		profile.setApplicationVersionMaj(dtcnPage1.getApplicationVersionFieldMaj());
		profile.setApplicationVersionMin(dtcnPage1.getApplicationVersionFieldMin());
		profile.setApplicationVersionMic(dtcnPage1.getApplicationVersionFieldMic());
		profile.setUrmDebugging(dtcnPage1.getUrmDebuggingCombo());
		profile.setStatus(dtcnPage1.getProfileStatus());	
		profile.setTestType(dtcnPage2.getTestTypeChoices());
		profile.setTestLevel(dtcnPage2.getTestLevelChoices());
		// A blank prompt level falls back to "PROMPT", the same default resetFields puts on the
		// options page.
		String promptTxt = dtcnPage2.getPromptLevelText();
		if(!promptTxt.equals(EMPTYSTRING) && promptTxt != null)
			profile.setPromptLevel(promptTxt);
		else
			profile.setPromptLevel("PROMPT");
		profile.setSessionType(dtcnPage2.getSessionTypeChoices());
		// TCP sessions take their address from the IP combo; any other session type uses the
		// client id text.
		if(dtcnPage2.getSessionTypeChoices().equalsIgnoreCase("TCP"))
			profile.setSessionAddr(dtcnPage2.getIPAddCombo());
		else
			profile.setSessionAddr(dtcnPage2.getClientIdText());
		// A typed port wins. A blank port takes the daemon's current port only for TCP, and a
		// blank non-TCP port leaves the profile's earlier value in place. The port text must parse
		// as an int: NumberFormatException is not caught here, so it leaves the method after the
		// finally block.
		if(!dtcnPage2.getPortNumberText().equals(""))
			profile.setPortNum(Integer.parseInt(dtcnPage2.getPortNumberText()));
		else if(dtcnPage2.getSessionTypeChoices().equalsIgnoreCase("TCP"))
			profile.setPortNum(Integer.parseInt(DtTags.getCurrentPort()));
		profile.setCommandsFile(dtcnPage2.getCommandsFileText());
		profile.setPreferenceFile(dtcnPage2.getPreferenceFileText());
		profile.setEqaOptsFile(dtcnPage2.getEqaOptsFileText());
		profile.setOtherLEOptions(dtcnPage2.getOtherLEOptionsText());
		
		
		// Profiles whose type is not LOCAL are sent through ActionManager on the still-open
		// connection. The server's status code and message are read from that singleton only after
		// requestProcess returns, so the order of these calls matters.
		if(!profile.getProfileType().equalsIgnoreCase(DTCNUIMessages.LOCAL)){
		      ActionManager.getSingleton().requestProcess(profile,fromProfilesView,dtcnProfilesView,connection);
		   	  serverHttpRc  = ActionManager.getSingleton().getServerHttpRc();
		   	 serverResponse = ActionManager.getSingleton().getServerResponse();
		   	 if((serverResponse != null)&&(!serverResponse.equalsIgnoreCase("OK"))){
			   	 dtcnPage0.setMessage(serverResponse, 3);
				 dtcnPage1.setMessage(serverResponse, 3);
				 dtcnPage2.setMessage(serverResponse,3);
		   	 }	 
		}
		else {
			// A local profile needs a non-empty owner, which is the username chosen above; without
			// one the no-host-connection error is shown.
			if(profile.getOwner()!= null && !profile.getOwner().equals(""))
			{}else {
				dtcnPage0.setMessage(DTCNUIMessages.NO_HOST_CONN_AVAILABLE , WizardPage.ERROR);
				dtcnPage1.setMessage(DTCNUIMessages.NO_HOST_CONN_AVAILABLE , WizardPage.ERROR);
				dtcnPage2.setMessage(DTCNUIMessages.NO_HOST_CONN_AVAILABLE, WizardPage.ERROR);
				return false;
			}
			// An existing local profile is not replaced. A new one is added, saved with everything
			// else through GlobalManager, and the local view is refreshed before the wizard
			// closes.
			if(!ProfileManager.getSingleton().checkExist(profile))	{
				
				ProfileManager.getSingleton().addProfile(profile);
			 	GlobalManager.getSingleton().saveAll();
			 	UIManager.getSingleton().refreshLocalProfileView();
			 	return true;
			}
			else {
				// Level 1 is the JFace INFORMATION type, so a duplicate local profile is reported
				// as a notice rather than an error.
				dtcnPage0.setMessage(DTCNUIMessages.PROFILE_EXIST_LOCAL_PROFILE , 1);
				dtcnPage1.setMessage(DTCNUIMessages.PROFILE_EXIST_LOCAL_PROFILE , 1);
				dtcnPage2.setMessage(DTCNUIMessages.PROFILE_EXIST_LOCAL_PROFILE , 1);
				return false;
			 }
		}
		 }
		
	    } catch (UnsupportedEncodingException badEncoding) {
		    	logExceptionTrace(badEncoding.getMessage());
		        noException = false;
		        exceptionMessage=	badEncoding.getMessage();
		        badEncoding.printStackTrace();
		    	
		} catch (UnknownHostException unknownHost) {
			    logExceptionTrace(new StringBuilder("Invalid host name: ").append(unknownHost.getMessage()).toString());
			    noException = false;
			    exceptionMessage="Invalid host name: "+unknownHost.getMessage();
			    unknownHost.printStackTrace();
			    dtcnPage0.setMessage(exceptionMessage, 3);
			    dtcnPage1.setMessage(exceptionMessage, 3);
			    dtcnPage2.setMessage(exceptionMessage, 3);
			    return false;
			    
		}
		catch (IOException iOExcp) {
	    	logExceptionTrace(iOExcp.getMessage());
	    	// serverResponse is still the empty string from the start of the method when the
	    	// failure came before any reply. In that case the exception text, or "I/O Exception"
	    	// if it has none, is shown and every page is marked incomplete. Otherwise the recorded
	    	// server message is shown.
	    	if(serverResponse.isEmpty() ){
	    		String errorMsg = (iOExcp.getMessage() != null && !(iOExcp.getMessage().isEmpty())) ? iOExcp.getMessage() : "I/O Exception";
	    		dtcnPage0.setMessage(errorMsg, 3);
				 dtcnPage1.setMessage(errorMsg, 3);
				 dtcnPage2.setMessage(errorMsg,3);
	    		dtcnPage0.setPageComplete(false);
		    	dtcnPage1.setPageComplete(false);
				 dtcnPage2.setPageComplete(false);	
				 return false;
	    	}
	    	else{
	    		dtcnPage0.setMessage(serverResponse, 3);
				dtcnPage1.setMessage(serverResponse, 3);
				dtcnPage2.setMessage(serverResponse,3);	
				return false;
	    	}
	    	    
	    }
	    finally  {
	        // The connection field can still hold a connection from an earlier getNextPage call
	        // when this method failed before opening its own; disconnecting it is harmless either
	        // way.
	        if (connection != null) {
	           connection.disconnect(); 
	           if(ConnectionDetails.getInstance().getDtcnProfHandle()!=null)
		          ConnectionDetails.getInstance().getDtcnProfHandle().refreshTableView();
	        }
	    }
	    // Reached after a DELETE that did not return early, or after a remote create or edit. "OK"
	    // and "Profile_Created_OK" count as success, and any other non-null reply keeps the wizard
	    // open.
	    if(serverResponse != null){
	    	if(serverResponse.equalsIgnoreCase("OK") | serverResponse.equalsIgnoreCase("Profile_Created_OK")){
			 // With SHOWRESPONSE set to NO, the success message stays on screen and all pages
			 // become incomplete, so Finish is disabled until a page is completed again.
			 if(store.getString("com.ibm.pdtools.debugtool.dtcn.SHOWRESPONSE").equalsIgnoreCase("NO")){
					 dtcnPage0.setMessage(serverResponse,WizardPage.INFORMATION);
					 dtcnPage1.setMessage(serverResponse,WizardPage.INFORMATION);
					 dtcnPage2.setMessage(serverResponse,WizardPage.INFORMATION);
					 dtcnPage0.setPageComplete(false);
					 dtcnPage1.setPageComplete(false);
					 dtcnPage2.setPageComplete(false);
					 return false;					 
			}  
		    else{
		    	 UIManager.getSingleton().refreshLocalProfileView();
			     return true;
		    }			  	    
			}
			else{
				return false;
			}
	    } 
	    // Only reached when ActionManager left serverResponse null, which is reported as having no
	    // host connection.
	    dtcnPage0.setMessage(DTCNUIMessages.NO_HOST_CONN_AVAILABLE , WizardPage.ERROR);
		dtcnPage1.setMessage(DTCNUIMessages.NO_HOST_CONN_AVAILABLE , WizardPage.ERROR);
		dtcnPage2.setMessage(DTCNUIMessages.NO_HOST_CONN_AVAILABLE, WizardPage.ERROR);
		return false;
}
  
 /**
  * The order of the addPage calls is the page order used by super.getNextPage. Only the header
  * page receives this wizard and the shared profile.
  */
 public void addPages(){
	 
     dtcnPage0 = new DtcnHeaderPage(this,DTCNUIMessages.DTCN_INIT_PAGE,DTCNUIMessages.DTCN_PROFILE_ACTION_CHOICE,null,profile);
     dtcnPage1 = new DtcnMainPage(DTCNUIMessages.DTCN_PAGE, DTCNUIMessages.DTCN_PATTERN_MATCH_RES,null);
     dtcnPage2 = new DtcnOptionsPage(DTCNUIMessages.DTCN_PAGE2, DTCNUIMessages.DTCN_TEST_RUNTIME_OPTIONS,null);
     addPage(dtcnPage0);
     addPage(dtcnPage1);
     addPage(dtcnPage2);

}

 /**
  * Writes the message followed by a separator line to the debug log; callers pass the exception
  * text.
  */
 public void logExceptionTrace(String excpMsg){         
        LogManager.debug(new StringBuilder("Exception message  = ").append(excpMsg).toString());
		LogManager.debug("*************************************************");
 }
 

	/**
	 * Runs its extra work only when leaving the page named "DTCN Initialization page" with a
	 * non-empty profile id. For EDIT it fetches the profile from the server and loads it into the
	 * later pages; for CREATE it resets them. It always returns the next page in addPages order,
	 * even when the fetch failed.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
	
		if(page.getName().equalsIgnoreCase("DTCN Initialization page")){
			
			
			DtcnHeaderPage  page1 = ((DtcnHeaderPage)page);
			if(!page1.getProfileIdField().isEmpty()){
				
				if(((DtcnHeaderPage)page).getProfileActionChoices().equalsIgnoreCase("EDIT")){
					
					this.noException=true;
					this.serverMessage=null;
					exceptionMessage=EMPTYSTRING;
					// This credential string is rebuilt the same way as in performFinish and
					// overwrites the shared static field.
					this.username = (ConnectionDetails.getInstance().getUserId() != null)
							?ConnectionDetails.getInstance().getUserId():dtcnPage0.getProfileIdField();
				    encodedPassword = new StringBuilder(String.valueOf(username)).append(":")
				    		                                  .append(ConnectionDetails.getInstance().getPassword())
				    		                                  .toString();
				   
				    // url is reset before each fetch. If building the URI fails, it stays null,
				    // openConnection throws NullPointerException, and the catch-all below turns
				    // that into a failed fetch.
				    url = null;
				    try {
				    	
				        String uri = DTCNUtilities.getConnURI(page1.getProfileIdField());
				        url = new URL(uri);
				    } catch (MalformedURLException e) {
				          e.printStackTrace();
				    } catch (UnsupportedEncodingException e) {
				          e.printStackTrace();
				    }
				    
				    
				    try {
				     // No request method is set on the EDIT path, so HttpURLConnection's default
				     // GET is used. DTCNUtilities only sets the request properties.
				     connection = (HttpURLConnection) url.openConnection();
				  
				     DTCNUtilities.configureSSL(connection);
				    
				     if(((DtcnHeaderPage)page).getProfileActionChoices().equalsIgnoreCase("CREATE"))
				     connection.setRequestMethod("PUT");
					 
					
				     else if(((DtcnHeaderPage)page).getProfileActionChoices().equalsIgnoreCase("EDIT"))
				     DTCNUtilities.setConnGetMethodRequestProperty(encodedPassword,connection);	
				    	 
				     // getResponseCode sends the request. serverMessage is only assigned after it
				     // succeeds, so an exception here leaves serverMessage null.
				     responseCode = connection.getResponseCode();
				     
				     this.serverMessage = connection.getResponseMessage();
				     
				     if(serverMessage.equalsIgnoreCase("OK")){
				    	 
				    	 //Read response steram from server in here
				    	 InputStream inputStream = connection.getInputStream();
						 BufferedReader buffReader = new BufferedReader(new InputStreamReader(inputStream)); 
						 
				       //Read response for GET request in here
						 XMLMemento profileMemento = XMLMemento.createReadRoot(buffReader);
						 IMemento profileRecMemento =profileMemento.getChild("profilerecord");		
						 IMemento[] profProgramMemento = profileRecMemento.getChildren("program"); 

						
						 if(profileMemento.getChild("profileversion")!=null)
				    	  httpResponse.put("profileversion",profileMemento.getChild("profileversion").getTextData());
						 if(profileMemento.getChild("serviceid")!=null)
				    	  httpResponse.put("serviceid",profileMemento.getChild("serviceid").getTextData());
						 if(profileMemento.getChild("clientversion")!=null)
				    	  httpResponse.put("clientversion",profileMemento.getChild("clientversion").getTextData());
						 if(profileMemento.getChild("serverversion")!=null)
				    	  httpResponse.put("serverversion",profileMemento.getChild("serverversion").getTextData());
						 if(profileMemento.getChild("debugtoolversion")!=null)
				    	  httpResponse.put("debugtoolversion",profileMemento.getChild("debugtoolversion").getTextData());
						 if(profileMemento.getChild("cicsregionname")!=null)
				    	  httpResponse.put("cicsregionname",profileMemento.getChild("cicsregionname").getTextData());
						 if(profileMemento.getChild("profilecollectiontype")!=null)
				    	  httpResponse.put("profilecollectiontype",profileMemento.getChild("profilecollectiontype").getTextData());
						 if(profileMemento.getChild("message")!=null)
				    	  httpResponse.put("message",profileMemento.getChild("message").getTextData());
						 if(profileRecMemento.getChild("activation")!=null)
				    	  httpResponse.put("activation",profileRecMemento.getChild("activation").getTextData());
						 // Load and program names from every "program" element are joined with
						 // commas and the trailing comma is cut off. For example, loadnames A and
						 // B with pgmnames P and Q give "A,B" and "P,Q". This step is skipped when
						 // opened from the CICS view, whose own collections are used instead.
						 if((profProgramMemento.length>0 ) && (!fromCicsExpTranProgView)){
							 String lod = EMPTYSTRING;
							 String pgm = EMPTYSTRING;
							 
							for(int k = 0; k <profProgramMemento.length; k++ ){
								
									if(profProgramMemento[k].getChild("loadname")!=null)
										lod = new StringBuilder(lod).append(profProgramMemento[k].getChild("loadname").getTextData()).append(",").toString();
									if(profProgramMemento[k].getChild("pgmname")!=null)
										pgm = new  StringBuilder(pgm).append(profProgramMemento[k].getChild("pgmname").getTextData()).append(",").toString();
							}
							if(!lod.isEmpty())
								 httpResponse.put("loadname",lod.substring(0, lod.length()-1));
							 if(!pgm.isEmpty())
								 httpResponse.put("pgmname",pgm.substring(0, pgm.length()-1));
						 }
									 
						 if((profileRecMemento.getChild("transactionid")!=null) && (!fromCicsExpTranProgView))
				    	  httpResponse.put("transactionid",profileRecMemento.getChild("transactionid").getTextData());
						 // With only transactions, the first transaction replaces the server's,
						 // and the program lists become empty. With only programs, loadname is the
						 // programs joined by commas and pgmname has one ALL_CUS per program: [P1,
						 // P2] gives "P1,P2" and "*,*". When both collections are null or both are
						 // set, these keys keep the server's values.
						 if(fromCicsExpTranProgView){
							 	if((programs == null) && (transactions != null)){
								Iterator<String> iterator = transactions.iterator();
								httpResponse.put("transactionid",iterator.next());
								httpResponse.put("loadname",EMPTYSTRING);
								httpResponse.put("pgmname",EMPTYSTRING);
							 	}
							 	else if((transactions == null) && (programs != null)){
							 		Iterator<String> progIter = programs.iterator();
							 		String allProgs = "";
							 		String allCUs = "";
							 		while(progIter.hasNext())
							 		{
							 			if("".equals(allProgs)){
							 					
							 					allProgs = new StringBuilder(allProgs).append(progIter.next()).toString();
							 						allCUs = new StringBuilder(allCUs).append(DtcnWizard.ALL_CUS).toString();

							 					continue;
							 				}
							 			
								 			allProgs = new StringBuilder(allProgs).append(",").append(progIter.next()).toString();
								 				allCUs = new StringBuilder(allCUs).append(",").append(DtcnWizard.ALL_CUS).toString();

							 			
							 		}

								 	httpResponse.put("loadname",allProgs);
									httpResponse.put("pgmname",allCUs);
									httpResponse.put("transactionid",EMPTYSTRING);
							 	}
						 }
						 if(profileRecMemento.getChild("terminalid")!=null)
				    	  httpResponse.put("terminalid",profileRecMemento.getChild("terminalid").getTextData());
						 if(profileRecMemento.getChild("userid")!=null)
				    	  httpResponse.put("userid",profileRecMemento.getChild("userid").getTextData());
						 if(profileRecMemento.getChild("netname")!=null)
				    	  httpResponse.put("netname",profileRecMemento.getChild("netname").getTextData());
						 if(profileRecMemento.getChild("clientip")!=null)
				    	  httpResponse.put("clientip",profileRecMemento.getChild("clientip").getTextData());
						 if(profileRecMemento.getChild("commareaoffset")!=null)
						  httpResponse.put("commareaoffset",profileRecMemento.getChild("commareaoffset").getTextData());
						 if(profileRecMemento.getChild("commareadata")!=null)
				    	  httpResponse.put("commareadata",profileRecMemento.getChild("commareadata").getTextData());
						 if(profileRecMemento.getChild("containername")!=null)
				    	  httpResponse.put("containername",profileRecMemento.getChild("containername").getTextData());
						 if(profileRecMemento.getChild("containerdata")!=null)
				    	  httpResponse.put("containerdata",profileRecMemento.getChild("containerdata").getTextData());
						 if(profileRecMemento.getChild("containeroffset")!=null)
						  httpResponse.put("containeroffset",profileRecMemento.getChild("containeroffset").getTextData());
						 if(profileRecMemento.getChild("pmsysid")!=null)
				    	  httpResponse.put("pmsysid",profileRecMemento.getChild("pmsysid").getTextData());
						 if(profileRecMemento.getChild("pmplatform")!=null)
				    	  httpResponse.put("pmplatform",profileRecMemento.getChild("pmplatform").getTextData());
						 if(profileRecMemento.getChild("pmapplication")!=null)
				    	  httpResponse.put("pmapplication",profileRecMemento.getChild("pmapplication").getTextData());
						 if(profileRecMemento.getChild("pmoperation")!=null)
				    	  httpResponse.put("pmoperation",profileRecMemento.getChild("pmoperation").getTextData());
						 if(profileRecMemento.getChild("pmappvermaj")!=null)
				    	  httpResponse.put("pmappvermaj",profileRecMemento.getChild("pmappvermaj").getTextData());
						 if(profileRecMemento.getChild("pmappvermin")!=null)
				    	  httpResponse.put("pmappvermin",profileRecMemento.getChild("pmappvermin").getTextData());
						 if(profileRecMemento.getChild("pmappvermic")!=null)
				    	  httpResponse.put("pmappvermic",profileRecMemento.getChild("pmappvermic").getTextData());
						 if(profileRecMemento.getChild("urmdeb")!=null)
				    	  httpResponse.put("urmdeb",profileRecMemento.getChild("urmdeb").getTextData());
 						 if(profileRecMemento.getChild("trigger")!=null)
				    	  httpResponse.put("trigger",profileRecMemento.getChild("trigger").getTextData());
						 if(profileRecMemento.getChild("level")!=null)
				    	  httpResponse.put("level",profileRecMemento.getChild("level").getTextData());
 					     if(profileRecMemento.getChild("promptlevel")!=null)
				    	  httpResponse.put("promptlevel",profileRecMemento.getChild("promptlevel").getTextData());
					     if(profileRecMemento.getChild("sesstype")!=null)
				    	  httpResponse.put("sesstype",profileRecMemento.getChild("sesstype").getTextData());
						 // For a TCP session with UPDATEDTCNIPPORT set to YES, the stored address
						 // is replaced by the current local IP from DtTags; otherwise the server's
						 // address is kept.
						 if(profileRecMemento.getChild("sessaddr")!=null){
							 if(profileRecMemento.getChild("sesstype")!=null && profileRecMemento.getChild("sesstype").getTextData().equalsIgnoreCase("TCP")
							&& store.getString("com.ibm.pdtools.debugtool.dtcn.UPDATEDTCNIPPORT").equalsIgnoreCase("YES")){
								 
								 httpResponse.put("sessaddr",DtTags.getCurrentIP()); 
							 }							 
							 else
						      httpResponse.put("sessaddr",profileRecMemento.getChild("sessaddr").getTextData());
						 } 
						 // The port is kept only for TCP sessions. It is replaced by the daemon's
						 // current port only when the daemon plugin exists and UPDATEDTCNIPPORT is
						 // YES.
						 if((profileRecMemento.getChild("sessport")!=null) && (profileRecMemento.getChild("sesstype")!=null)  && (profileRecMemento.getChild("sesstype").getTextData().equalsIgnoreCase("TCP"))){
							  
							 if(DtTags.daemonPluginExists && store.getString("com.ibm.pdtools.debugtool.dtcn.UPDATEDTCNIPPORT").equalsIgnoreCase("YES"))
							  httpResponse.put("sessport",DtTags.getCurrentPort());
							 else
						      httpResponse.put("sessport",profileRecMemento.getChild("sessport").getTextData());							 
						 }
						 if(profileRecMemento.getChild("commandfile")!=null)
				    	  httpResponse.put("commandfile",profileRecMemento.getChild("commandfile").getTextData());
						 if(profileRecMemento.getChild("preferencefile")!=null)
				    	  httpResponse.put("preferencefile",profileRecMemento.getChild("preferencefile").getTextData());
						 if(profileRecMemento.getChild("eqaoptsfile")!=null)
				    	  httpResponse.put("eqaoptsfile",profileRecMemento.getChild("eqaoptsfile").getTextData());						   						 						            
						 if(profileRecMemento.getChild("otheropts")!=null)
				    	  httpResponse.put("otheropts",profileRecMemento.getChild("otheropts").getTextData());
						}//end if serverReaponse
						else
						this.noException=false;
				     
				    }catch (UnknownHostException unknownHost) {
				 	    this.noException=false;
					    exceptionMessage="Invalid host name: "+unknownHost.getMessage();
					    unknownHost.printStackTrace();
				    }
				    catch (IOException iOException) {

						this.noException=false;
						exceptionMessage=iOException.getMessage();
						iOException.printStackTrace();
						
				
					}catch (Exception e) {
						 	this.noException=false;
				        	exceptionMessage=e.getMessage();
				        	e.printStackTrace();
									    	
					} finally  {
					        if (connection != null) {
					           connection.disconnect(); 
					        } 
					 }//finally end
				  
					if(this.noException){
						if(httpResponse.get("activation")!=null){
							if(httpResponse.get("activation").equalsIgnoreCase("I"))
								dtcnPage1.setProfileStatusChoices(0);
					        else if(httpResponse.get("activation").equalsIgnoreCase("A"))
					        	dtcnPage1.setProfileStatusChoices(1);
						}
						if(httpResponse.get("transactionid")!=null)
	                    	dtcnPage1.setTransactionId(httpResponse.get("transactionid"));
	                	if(httpResponse.get("terminalid")!=null)
	                    	dtcnPage1.setTerminalId(httpResponse.get("terminalid"));
	                	
	                	Vector<LoadModuleProgramData> lmPgmVector= new Vector<LoadModuleProgramData>();
	                	
	                	StringTokenizer loadModTokenizer =null;
	                	StringTokenizer progTokenizer = null;
	                	
	                	if(httpResponse.get("loadname")!=null)
	                		 loadModTokenizer = new StringTokenizer(httpResponse.get("loadname"), ",");
	                	if(httpResponse.get("pgmname")!=null)
	                		 progTokenizer = new StringTokenizer(httpResponse.get("pgmname"), ",");
	                	
	                	// Load and program names are paired by position until either list runs
	                	// out, so "A,B" with "P" gives only the pair (A, P). StringTokenizer skips
	                	// empty tokens, so the CICS transaction case with two empty strings yields
	                	// an empty table, and "P1,P2" with "*,*" yields (P1, *) and (P2, *).
	                	if( (loadModTokenizer != null) && (progTokenizer != null)  && (loadModTokenizer.countTokens()>0)){
	                		
	                		while(loadModTokenizer.hasMoreTokens() && progTokenizer.hasMoreTokens()){
	                			
	                			lmPgmVector.add(new LoadModuleProgramData(loadModTokenizer.nextToken(),progTokenizer.nextToken()));
	                		}
	                		
	                	}
	                	else if((loadModTokenizer == null) && (progTokenizer!= null)  && (progTokenizer.countTokens()>0)){
	                		
	                		while(progTokenizer.hasMoreTokens()){
	                			
	                			lmPgmVector.add(new LoadModuleProgramData(EMPTYSTRING,progTokenizer.nextToken()));
	                		}
	                	}
	                	dtcnPage1.setLmPgmDetails(lmPgmVector);
						
	                	if(httpResponse.get("userid")!=null)
	                    	dtcnPage1.setUserId(httpResponse.get("userid"));
	                	if(httpResponse.get("netname")!=null)
	                    	dtcnPage1.setNetName(httpResponse.get("netname"));
	                	if(httpResponse.get("clientip")!=null)
	                    	dtcnPage1.setClientIp(httpResponse.get("clientip"));
	                	if(httpResponse.get("pmsysid")!=null)
	                		dtcnPage1.setSysIDField(httpResponse.get("pmsysid"));
	                	if(httpResponse.get("commareaoffset")!=null)
	                    	dtcnPage1.setCommareaOffset(httpResponse.get("commareaoffset"));
	                	if(httpResponse.get("commareadata")!=null)
	                    	dtcnPage1.setCommareaData(httpResponse.get("commareadata"));
	                	if(httpResponse.get("containername")!=null)
	                    	dtcnPage1.setContainerName(httpResponse.get("containername"));
	                	if(httpResponse.get("containeroffset")!=null)
	                    	dtcnPage1.setContainerOffset(httpResponse.get("containeroffset"));
	                	if(httpResponse.get("containerdata")!=null)
	                    	dtcnPage1.setContainerData(httpResponse.get("containerdata"));
	                	if(httpResponse.get("pmplatform")!=null)
	                    	dtcnPage1.setPlatformNameField(httpResponse.get("pmplatform"));
	                	if(httpResponse.get("pmapplication")!=null)
	                    	dtcnPage1.setApplicationNameField(httpResponse.get("pmapplication"));
	                	if(httpResponse.get("pmoperation")!=null)
	                    	dtcnPage1.setOperationNameField(httpResponse.get("pmoperation"));
	                	// The three version parts are set together once the major part exists; a
	                	// missing minor or micro part is passed as null.
	                	if(httpResponse.get("pmappvermaj")!=null)
	                    	dtcnPage1.setApplicationVersionField(httpResponse.get("pmappvermaj")
	                    			,httpResponse.get("pmappvermin")
	                    			,httpResponse.get("pmappvermic"));
	                	
	                	if(httpResponse.get("urmdeb")!=null){
							if(httpResponse.get("urmdeb").equalsIgnoreCase("N"))
								dtcnPage1.setUrmDebuggingCombo(0);
					        else if(httpResponse.get("urmdeb").equalsIgnoreCase("Y"))
					        	dtcnPage1.setUrmDebuggingCombo(1);
						}  	                  
	                	// The trigger maps TEST to index 0 and NOTEST to index 1; the level maps
	                	// ALL, ERROR and NONE to indexes 0, 1 and 2.
	                	if(httpResponse.get("trigger")!=null){
	                		if(httpResponse.get("trigger").equalsIgnoreCase("TEST"))
								dtcnPage2.setTestTypeChoices(0);
					        else if(httpResponse.get("trigger").equalsIgnoreCase("NOTEST"))
					        	dtcnPage2.setTestTypeChoices(1);
	                	}
						 if(httpResponse.get("level")!=null){
	                		if(httpResponse.get("level").equalsIgnoreCase("ALL"))
								dtcnPage2.setTestLevelChoices(0);
					        else if(httpResponse.get("level").equalsIgnoreCase("ERROR"))
					        	dtcnPage2.setTestLevelChoices(1);
								if(httpResponse.get("level").equalsIgnoreCase("NONE"))
									dtcnPage2.setTestLevelChoices(2);
	                	} 
	                	if(httpResponse.get("promptlevel")!=null)
	                		dtcnPage2.setPromptLevel(httpResponse.get("promptlevel"));
	                	
	                	if(httpResponse.get("sesstype")!=null){
	                		// TCP selects index 0 and disables and clears the address field. MFI
	                		// selects index 1, enables the address field, clears the port and
	                		// client id, and disables and deselects the IP combo.
	                		if(httpResponse.get("sesstype").equalsIgnoreCase("TCP")){
								dtcnPage2.setSessionTypeChoices(0);
								dtcnPage2.enableSessionAddressField(false);
								dtcnPage2.setSessionAddressFieldEmpty();
	                		}
					        else if(httpResponse.get("sesstype").equalsIgnoreCase("MFI")){
					        	dtcnPage2.setSessionTypeChoices(1);
					        	dtcnPage2.enableSessionAddressField(true);
					        	dtcnPage2.setPortNumber(EMPTYSTRING,false);
					        	dtcnPage2.setClientId(EMPTYSTRING);
					        	dtcnPage2.enableIpAddCombo(false);
					        	dtcnPage2.deSelectAllIPAddCombo();								
					        }
	                	} 
	                	if((httpResponse.get("sessaddr")!=null) && (!httpResponse.get("sesstype").equalsIgnoreCase("TCP"))){
				    		dtcnPage2.setClientId(httpResponse.get("sessaddr"));

				    		}
	                	// A TCP address is shown by selecting the IP combo entry that UIAction
	                	// matches to the text.
	                	if((httpResponse.get("sessaddr")!=null) && (httpResponse.get("sesstype").equalsIgnoreCase("TCP"))){
	                		
	                		int index = UIAction.getSingleton().comboSelectedIndex(dtcnPage2.getIpAddCombo(), httpResponse.get("sessaddr"));
	                		dtcnPage2.getIpAddCombo().select(index);
				    		}
				    	if(httpResponse.get("sessport")!=null)
				    		dtcnPage2.setPortNumber(httpResponse.get("sessport"));
				    	if(httpResponse.get("commandfile")!=null)
				    		dtcnPage2.setCommandsFile(httpResponse.get("commandfile"));
				    	if(httpResponse.get("preferencefile")!=null)
				    		dtcnPage2.setPreferenceFile(httpResponse.get("preferencefile"));
				    	if(httpResponse.get("eqaoptsfile")!=null)
				    		dtcnPage2.setEqaOptsFile(httpResponse.get("eqaoptsfile"));
				    	if(httpResponse.get("otheropts")!=null)
				    		dtcnPage2.setOtherLEOptions(httpResponse.get("otheropts"));
				    	

					    // After loading, the header's action choice is normalised to "edit".
					    page1.setProfileActionChoices("edit");
					    
					}//end no exception
					else{//request failed, therefore set the error message

						// A non-OK reply of "Profile_Not_Found" does not count as an error: the
						// header switches to create so a new profile can be made. Any other server
						// message is shown on all pages.
						if(serverMessage!=null){
							if(!serverMessage.equalsIgnoreCase("Profile_Not_Found")){
								dtcnPage0.setMessage(serverMessage, 3);
								dtcnPage1.setMessage(serverMessage, 3);
								dtcnPage2.setMessage(serverMessage,3);			

							}
							else{
								page1.setProfileActionChoices("create");	
							}
						}else{
							// With no server message, the fetch failed on an exception. Its text,
							// or "I/O Exception" when it has none, is shown, and the header page
							// is marked incomplete.
							String errorMsg = (exceptionMessage != null && !(exceptionMessage.isEmpty())) ? exceptionMessage : "I/O Exception";
							dtcnPage0.setMessage(errorMsg, 3);
							dtcnPage1.setMessage(errorMsg, 3);
							dtcnPage2.setMessage(errorMsg, 3);
							dtcnPage0.setPageComplete(false);
						}
				    	
				    }	
		 			// The map is a field reused on every Next, so it is cleared after each fetch
		 			// to keep one profile's keys out of the next.
		 			if(!httpResponse.isEmpty()){
		 				httpResponse.clear();
		 			}
		 			
					}//end if Edit condition

			
			  else if(((DtcnHeaderPage)page).getProfileActionChoices().equalsIgnoreCase("CREATE")){
			     resetFields();
			  } 
			}//end notEmpty if
		}//end if Init page condition
		
		
		return super.getNextPage(page);
	}

	/**
	 * Puts the main and options pages back to the defaults for a new profile. When opened from the
	 * CICS view, the given programs or first transaction are kept.
	 */
	public void resetFields(){
		
		if(!fromCicsExpTranProgView){
			dtcnPage1.setTransactionId(EMPTYSTRING);
			Vector<LoadModuleProgramData> noData= new Vector<LoadModuleProgramData>();
			dtcnPage1.setLmPgmDetails(noData);
			
		}
		else{
			// create the lmpgm table who all string with EMPTYSTRING or '*'.
			if(transactions == null){
				 dtcnPage1.setTransactionId(EMPTYSTRING);
				 Vector<LoadModuleProgramData> programTable = new  Vector<LoadModuleProgramData>();
				 Iterator<String> iterator = programs.iterator();
				 while(iterator.hasNext()){
					 
						 programTable.add(new LoadModuleProgramData(iterator.next(),ALL_CUS));	
				 }
				
		         dtcnPage1.setLmPgmDetails(programTable);
				} 
			else{
					// Only the first transaction of the collection is used.
					dtcnPage1.setTransactionId(transactions.iterator().next());
					Vector<LoadModuleProgramData> noData= new Vector<LoadModuleProgramData>();
					dtcnPage1.setLmPgmDetails(noData);
						
				}				
		}
		dtcnPage1.setTerminalId(EMPTYSTRING);
		// The connection's user id is prefilled when known, otherwise the field is left empty.
		dtcnPage1.setUserId((ConnectionDetails.getInstance().getUserId() != null)
				?ConnectionDetails.getInstance().getUserId():EMPTYSTRING);
		dtcnPage1.setNetName(EMPTYSTRING);
		dtcnPage1.setClientIp(EMPTYSTRING);
		dtcnPage1.setCommareaOffset("0");
		dtcnPage1.setCommareaData(EMPTYSTRING);
		dtcnPage1.setContainerName(EMPTYSTRING);
		dtcnPage1.setContainerOffset("0");
		dtcnPage1.setContainerData(EMPTYSTRING);
		dtcnPage1.setUrmDebuggingCombo(0);
		dtcnPage1.setProfileStatusChoices(1);
		dtcnPage2.setTestTypeChoices(0);
		dtcnPage2.setTestLevelChoices(0);
		dtcnPage2.setPromptLevel("PROMPT");
		dtcnPage2.setSessionTypeChoices(0);
 	// The daemon's current port is used when the plugin exists; otherwise the fixed text "8001" is
 	// filled in.
 	if(DtTags.daemonPluginExists)
		 dtcnPage2.setPortNumber(DtTags.getCurrentPort());
	else
	 	dtcnPage2.setPortNumber("8001");
		dtcnPage2.setCommandsFile("*");
		dtcnPage2.setPreferenceFile("*");
		dtcnPage2.setEqaOptsFile(EMPTYSTRING);
		dtcnPage2.setOtherLEOptions(EMPTYSTRING);
		
	}

	
	/**
	 * Wizard.canFinish is true only when every page reports complete, which is why the failure
	 * paths above call setPageComplete(false) to disable Finish.
	 */
	@Override
	public boolean canFinish() {
		return super.canFinish();
	}
	

}
