/*
 * Builds a profile's XML request and sends it to the host server over the shared socket
 * connection, together with the repository checks that must come first. sendLocalToServer runs a
 * fixed sequence of request and response exchanges: an optional create of the profile data set, a
 * read of it, then an update carrying the XML from buildRequestXML. Each written message is
 * followed at once by a read of its reply. Between the read and the update it may save the owner's
 * server profile locally, prompting for a name when not called from the editor. Encoding and I/O
 * failures are logged rather than thrown.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.util;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.profile.DtTags;
import com.ibm.pdtools.debugtool.dtsp.profile.GlobalManager;
import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;
import com.ibm.pdtools.debugtool.dtsp.ui.dialog.ProfileNameDescDialog;
import com.ibm.pdtools.debugtool.dtsp.util.CommunicationProvider;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;

/**
 * All the action to do
 */
public class ActionManager {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Text given to elements whose profile value is absent, and the replacement used when
	 * stripping parts of the XML string.
	 */
	private static final String  EMPTYSTRING = new String();
	/**
	 * Created eagerly during class initialization, so initialise has already run by the time
	 * getSingleton returns.
	 */
	private static final ActionManager INSTANCE = createInstance();
	
	private boolean hasInited = false;
	

	private static ActionManager createInstance() {
		ActionManager singleton = new ActionManager();
		singleton.initialise();
		return singleton;
	}

	public static ActionManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Initialise the manager
	 * 
	 * @return
	 */
	public ReturnValue initialise() {
		if (hasInited) {
			return ReturnValue.OK;
		}
		return ReturnValue.OK;
	}
	


		
		/**
		 * Builds a root element named profile whose children follow a fixed order: profiledataset,
		 * one program element per load module entry, then the IMS, job, step, trigger, session and
		 * file settings, otheropts, the optional DB2 client id elements and finally db2userid.
		 * Most text children are always present and hold empty text when the profile value is
		 * null, so the server sees the same element set each time.
		 */
		public XMLMemento buildRequestXML(Profile profile){

			XMLMemento profileMemento = XMLMemento.createWriteRoot("profile");
						
			XMLMemento repositoryMemento = (XMLMemento) profileMemento.createChild("profiledataset");
			// Uses the data set name stored on the profile, not the connection's repository name
			// that sendLocalToServer creates and reads.
			repositoryMemento.putTextData(profile.getUserExitDSN());
			ArrayList<LoadModuleData> lmPgmData = new ArrayList<LoadModuleData>();
				
			
			XMLMemento loadNameMemento = null;
			XMLMemento progNameMemento = null;
			lmPgmData = (ArrayList<LoadModuleData>) profile.getLmData();
			// With no load module entries, one program element with empty loadname and pgmname is
			// still written; a list of three entries gives three program elements and no empty
			// one.
			if (lmPgmData == null || lmPgmData.isEmpty()) {
				XMLMemento programMemento = (XMLMemento) profileMemento.createChild("program");
				loadNameMemento = (XMLMemento) programMemento.createChild("loadname");
				loadNameMemento.putTextData(EMPTYSTRING);
				progNameMemento = (XMLMemento) programMemento.createChild("pgmname");
				progNameMemento.putTextData(EMPTYSTRING);
			}
			if (lmPgmData != null) {
				
			Iterator<LoadModuleData> lmPgmIter = lmPgmData.iterator();
				while(lmPgmIter.hasNext()) {
				
					// The children are created before next is called, so each program element
					// holds exactly one loadname and one pgmname, in that order.
					XMLMemento programMemento = (XMLMemento) profileMemento.createChild("program");
					loadNameMemento = (XMLMemento) programMemento.createChild("loadname");
					progNameMemento = (XMLMemento) programMemento.createChild("pgmname");
						
					LoadModuleData data = lmPgmIter.next();
					
					loadNameMemento.putTextData(data.getLoadModuleName());
					progNameMemento.putTextData(data.getProgramName());
				}
			}
		

			
			XMLMemento imsidMemento = (XMLMemento) profileMemento.createChild("imsid");
			imsidMemento.putTextData(profile.getImsSubsystemId() != null ? profile.getImsSubsystemId() : EMPTYSTRING);
			
			XMLMemento imstranidMemento = (XMLMemento) profileMemento.createChild("imstranid");
			imstranidMemento.putTextData(profile.getImsTransactionId() != null ? profile.getImsTransactionId() : EMPTYSTRING);
			
			XMLMemento jobNameidMemento = (XMLMemento) profileMemento.createChild("jobname");
			if (profile.getJobName() != null)
				jobNameidMemento.putTextData(profile.getJobName());
			else
				jobNameidMemento.putTextData(EMPTYSTRING);
			
			XMLMemento stepNameidMemento = (XMLMemento) profileMemento.createChild("stepname");
			if (profile.getStepName() != null)
				stepNameidMemento.putTextData(profile.getStepName());
			else
				stepNameidMemento.putTextData(EMPTYSTRING);
			
			XMLMemento triggerMemento = (XMLMemento) profileMemento.createChild("trigger");
			if (profile.getTestType() != null)
				triggerMemento.putTextData(profile.getTestType());
			else
				triggerMemento.putTextData(EMPTYSTRING);
			
			XMLMemento levelMemento = (XMLMemento) profileMemento.createChild("level");
			if (profile.getTestLevel() != null)
				levelMemento.putTextData(profile.getTestLevel());
			else
				levelMemento.putTextData(EMPTYSTRING);
			
			XMLMemento promptLevelMemento = (XMLMemento) profileMemento.createChild("promptlevel");
			if (profile.getPromptLevel() != null)
				promptLevelMemento.putTextData(profile.getPromptLevel());
			else
				promptLevelMemento.putTextData(EMPTYSTRING);
			
			XMLMemento sessTypeMemento = (XMLMemento) profileMemento.createChild("sesstype");
			if (profile.getSessionType() != null)
				sessTypeMemento.putTextData(profile.getSessionType());
			else
				sessTypeMemento.putTextData(EMPTYSTRING);
			
			XMLMemento sessAddrMemento = (XMLMemento) profileMemento.createChild("sessaddr");
			if (profile.getSessionAddr() != null)
				sessAddrMemento.putTextData(profile.getSessionAddr());
			else
				sessAddrMemento.putTextData(EMPTYSTRING);
			
			XMLMemento sessPortMemento = (XMLMemento) profileMemento.createChild("sessport");
			// Port zero is treated as unset and sent as empty text; a port of 8001 is sent as
			// "8001".
			if (profile.getPortNum() == 0)
				sessPortMemento.putTextData(EMPTYSTRING);
			else
				sessPortMemento.putTextData(Integer.toString(profile.getPortNum()));
			
			XMLMemento cmdFileMemento = (XMLMemento) profileMemento.createChild("commandfile");
			if (profile.getCommandsFile() != null)
				cmdFileMemento.putTextData(profile.getCommandsFile());
			else
				cmdFileMemento.putTextData(EMPTYSTRING);
			
			XMLMemento prefFileMemento = (XMLMemento) profileMemento.createChild("preferencefile");
			if (profile.getPreferenceFile() != null)
				prefFileMemento.putTextData(profile.getPreferenceFile());
			else
				prefFileMemento.putTextData(EMPTYSTRING);
			
			XMLMemento eqaOptsMemento = (XMLMemento) profileMemento.createChild("eqaoptsfile");
			if (profile.getEqaOptsFile() != null)
				eqaOptsMemento.putTextData(profile.getEqaOptsFile());
			else
				eqaOptsMemento.putTextData(EMPTYSTRING);
		
		XMLMemento otherOptsMemento = (XMLMemento) profileMemento.createChild("otheropts");
		
				
			if (profile.getOtherLEOptions() != null)
				otherOptsMemento.putTextData(profile.getOtherLEOptions());
			else
				otherOptsMemento.putTextData(EMPTYSTRING);
						
			// Unlike the fields above, the two DB2 client id elements are left out entirely when
			// their values are null.
			if(profile.getDb2ClientId() != null)
			{
				XMLMemento db2ClientIdMemento = (XMLMemento) profileMemento.createChild("db2clientid");
				db2ClientIdMemento.putTextData(profile.getDb2ClientId());	
			}
			if(profile.getInitDb2ClientId() != null)
			{
				XMLMemento initDb2ClientIdMemento = (XMLMemento) profileMemento.createChild("initdb2clientid");
				initDb2ClientIdMemento.putTextData(profile.getInitDb2ClientId());					
			}
			
			// send a blank user id to the server unless the profile uses the DB2 client id
			String userIdParm = new String("");

			if (profile.getUseDb2ClientId())
			{
				// The id comes from the current connection details, not from the profile.
				userIdParm = ConnectionDetails.getInstance().getUserId();
			}
			XMLMemento db2UserIdMemento = (XMLMemento) profileMemento.createChild("db2userid");	
			db2UserIdMemento.putTextData(userIdParm);
			
						
			// The returned memento is not yet serialized; callers save it, as sendLocalToServer
			// does with a StringWriter.
			return profileMemento;

	}
		
	/**
	 * Send update from editor to server
	 * @param profile
	 */
	public static void sendLocalToServer(Profile profile, boolean fromEditor)
	{
		// These three are reused for each exchange; every request is a new Message, and b holds
		// its encoded payload.
		Message serviceRequest = null;
		byte[] b = null; 
		Message serviceResp = null;
		
		// Repository name from the connection; it is the payload of the create and read requests.
		String userExitDSN = ConnectionDetails.getInstance().getRepository();
		
		IProgressMonitor monitor = new NullProgressMonitor();

		CommunicationProvider comm = CommunicationProvider.getCommunicationProvider();
		
		// Read before checkRepositoryExistence and any create request, so it records whether the
		// repository existed at the start of this call; the owner-profile save below depends on
		// it.
		boolean serverProfileExist = CommunicationProvider.isRepositoryExisting();
		
		if (comm == null)
		{
			LogManager.info(DTCommonMessages.NO_COMM_PROVIDER_OBJ);
		}
					
		NonBlockingSocketIOJhost socketIO = CommunicationProvider.getSocketIO();
		

		if (socketIO == null)
		{
			LogManager.info(DTCommonMessages.NO_SOCKETIO_OBJ);
		}
		
		// An encoding or I/O failure anywhere in the exchange ends the method after logging,
		// skipping the remaining requests and view refreshes.
		try
		{
		try
		{
			// An encoding failure here is only logged, and the existence flag read next decides
			// whether to send a create.
			CommunicationProvider.checkRepositoryExistence();
		}
		catch (UnsupportedEncodingException e1)
		{
			LogManager.error(e1.getMessage());
		}
		if (!CommunicationProvider.isRepositoryExisting()){
			LogManager.info(NLS.bind(DTSPUIMessages.CREAT_DSN_DATASET, userExitDSN));
			serviceRequest = new Message();
			// Payloads are encoded with the connection's encoding, and server error text is
			// decoded with the same one.
			b = userExitDSN.getBytes(ConnectionDetails.getInstance().getEncoding());
			serviceRequest.setData(DtTags.DT_CREATE, b, 0, b.length, Message.PROTOCOL_VERSION, false);
			NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));
			// Each write is paired with a read of its reply before the next request, so replies
			// are matched to requests by order on the one socket.
			serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor));
			
				
			if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG)
			{			
				// Marks the repository as existing so later calls skip the create request.
				CommunicationProvider.setRepositoryExisting(true);
				LogManager.info(DTSPUIMessages.CREATE_REQUEST_WORKED_FINE);
			}
			else
			{
				// A failed create is logged with its message type and the server's text, and the
				// read and update still follow.
				LogManager.info(NLS.bind(DTSPUIMessages.CREATE_MSG_TYPE_IS, serviceResp.getType()));
				LogManager.info(NLS.bind(DTSPUIMessages.CREATE_ERROR_MSG, new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding())));
			}
		}
		
		
		LogManager.info(NLS.bind(DTSPUIMessages.PROFILE_DATASET_DSN, userExitDSN	));
		
		serviceRequest = new Message();
		b = userExitDSN.getBytes(ConnectionDetails.getInstance().getEncoding());
		// Reads the repository; the reply is only checked for success and logged.
		serviceRequest.setData(DtTags.DT_READ, b, 0, b.length, Message.PROTOCOL_VERSION, false);
		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));
		
		serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor));

		if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG)
		{
			LogManager.info(DTSPUIMessages.WIZARD_READ_SUCCESSFUL);					
		}
		else
		{	
			LogManager.info(NLS.bind(DTSPUIMessages.READ_MSG_TYPE, serviceResp.getType()));
			LogManager.info(NLS.bind(DTSPUIMessages.READ_ERROR_MSG, new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding())));
		}
		

		StringWriter stringWriter = new StringWriter();
		
		// Serialized before the owner-profile step; the string is sent only after that step.
		getSingleton().buildRequestXML(profile).save(stringWriter);
		
		//save the owner's profile
		Profile serverProfile = ProfileManager.getSingleton().getOwnerServerProfile();
		
		// Runs only when the owner's server profile is not yet in the local list and the
		// repository existed before this call.
		if(!ProfileManager.getSingleton().checkExist(serverProfile) && serverProfileExist) 
		{
			// Outside the editor, the user names and describes the profile first, and it is added
			// only if the dialog ends with OK; from the editor, the profile is not added and only
			// saveAll runs.
			if(!fromEditor)
			{
				if (ProfileManager.getSingleton().getOwnerServerProfile().getOwner() != null)
				{
					ProfileNameDescDialog dialog = new ProfileNameDescDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
					dialog.create();				
					if (dialog.open() == Window.OK)
					{
						serverProfile.setName(dialog.getName());
						serverProfile.setDescription(dialog.getDesc());
						// The stored copy is marked as a local profile.
						serverProfile.setProfileType(DTSPUIMessages.LOCAL);
						ProfileManager.getSingleton().addProfile(serverProfile);	
						GlobalManager.getSingleton().saveAll();
					}
				}
			}
			else
			{
				GlobalManager.getSingleton().saveAll();
			}
			
			
			// Refreshes the local profile view after either branch, even when the dialog was
			// cancelled.
			UIManager.getSingleton().refreshLocalProfileView();	
		}
		
		// strip the encoding declaration and line breaks from the request
		String xmlRequest = stringWriter.toString();

		// For example, a header of <?xml version="1.0" encoding="UTF-8"?> becomes <?xml
		// version="1.0"?>. replaceFirst changes only the first match, and the next line removes
		// only CR LF pairs, not lone line feeds.
		xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", EMPTYSTRING);
		xmlRequest = xmlRequest.replaceAll("\r\n", EMPTYSTRING);
		serviceRequest = new Message();
		b = xmlRequest.getBytes(ConnectionDetails.getInstance().getEncoding());
	
		serviceRequest.setData(DtTags.DT_UPDATE, b, 0, b.length, Message.PROTOCOL_VERSION, false);
		NonBlockingSocketIOUtilsJhost.writeMessage(socketIO, serviceRequest, PDUtils.convertIprogressToIHowIsGoing(monitor));
		
		serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(socketIO, PDUtils.convertIprogressToIHowIsGoing(monitor));
		
		if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG)
		{			
			// A successful update also sets the existence flag.
			CommunicationProvider.setRepositoryExisting(true);
			LogManager.info(DTSPUIMessages.DT_UPDATE_FINE);
		}
		else
		{
			LogManager.info(NLS.bind(DTSPUIMessages.UPDATE_MSG_TYPE, serviceResp.getType()));
			LogManager.info(NLS.bind(DTSPUIMessages.UPDATE_ERROR_MSG, new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding())));
		}
		// The table and local profile views are refreshed only when a profile handle is registered
		// on the connection.
		if(ConnectionDetails.getInstance().getDtspProfHandle() != null)
		{
			ConnectionDetails.getInstance().getDtspProfHandle().refreshTableView();
			UIManager.getSingleton().refreshLocalProfileView();
		}
		}
		catch (UnsupportedEncodingException e)
		{
			LogManager.error(e.getMessage());
		}
		catch (IOException e)
		{
			LogManager.error(e.getMessage());
		}
	}

}
