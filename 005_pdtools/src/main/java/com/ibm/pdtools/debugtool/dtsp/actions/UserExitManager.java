/*
 * Starts the Debug Tool user exit profile flow from the workbench, either by opening a user exit
 * wizard or, in silent mode, by writing a profile straight to the repository data set. The
 * constructor that was used sets the fields and flags that decide which path run takes and which
 * wizard constructor it calls. Before any of that, run checks that a socket exists and that the
 * session is authenticated, and shows an error dialog otherwise. The silent path,
 * updateDtspStealthMode, sends requests over the shared socket connection: it creates the data set
 * or reads its current settings, merges them with defaults into an XML memento, and sends that
 * memento back as an update request.
 */
package com.ibm.pdtools.debugtool.dtsp.actions;

import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.profile.DtTags;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.util.CommunicationProvider;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtsp.views.UserExitTableViewer;
import com.ibm.pdtools.debugtool.dtsp.wizards.UserExitWizard;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.XMLMemento;

/**
 * Each instance holds one request; the fields set by the chosen constructor stay fixed and are
 * only read by run and updateDtspStealthMode.
 */
public class UserExitManager implements IWorkbenchWindowActionDelegate {

	private static final String EMPTYSTRING = new String(); //$NON-NLS-1$
	
	/**
	 * Stays null when the no-argument constructor is used, so the wizard then receives a null
	 * profile id.
	 */
	String profileId = null;
	String profileAction = UserExitManager.EMPTYSTRING;
	UserExitTableViewer userExitView;
	/**
	 * Set only by the no-argument constructor; in run it takes precedence over every other flag
	 * when choosing a wizard.
	 */
	boolean iconInitiated = false;
	/**
	 * Set only by the collection constructor; it selects the IMS BTS wizard or the silent path
	 * when no local view is given.
	 */
	boolean imsBtsInitiated = false;
	/**
	 * Set only by the collection constructor, so it is true only when imsBtsInitiated is also
	 * true; when true, run opens no dialog.
	 */
	boolean stealthMode = false;
	/**
	 * These six collections are filled only by the collection constructor and stay null otherwise.
	 * The silent path reads only load modules, IMS ids and IMS transaction ids.
	 */
	Collection<String> loadModules;
	Collection<String> progNames;
	Collection<String> imsId;
	Collection<String> imsTranId;
	Collection<String> jobNameId;
	Collection<String> stepNameId;
	/**
	 * When non-null, run uses the local view wizard constructor whatever the other flags are,
	 * except that iconInitiated is checked first.
	 */
	String localView;


	IWorkbenchWindow window;
	/**
	 * Read at construction time, so the plugin activator must already exist when an instance is
	 * created. Only the collection constructor uses it, to look up the profile id.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	
	public UserExitManager()
	{
		super();
		// The icon entry point leaves profileId null and profileAction as the empty default.
		this.iconInitiated = true;
	}

	public UserExitManager(String profileId, String profileAction, String localView )
	{
		super();
		this.profileId = profileId;
		this.profileAction = profileAction;
		this.localView = localView;
	}


	public UserExitManager(String profileId, String profileAction, UserExitTableViewer userExitView )
	{
		super();
		this.profileId = profileId;
		this.profileAction = profileAction;
		this.userExitView = userExitView;
	}

	// Constructor for IMS BTS plugin and silent mode with a user profile.
	public UserExitManager(Collection<String> lodMods, Collection<String> progNames, Collection<String> imsId, Collection<String> imsTranId,
			Collection<String> jobNameId, Collection<String> stepNameId, boolean silentMode)
	{
		super();
		this.imsBtsInitiated = true;
		// The profile id comes from the stored preference rather than from a caller, and the
		// action is always "edit".
		profileId = store.getString("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID"); //must get from plugin
		profileAction = "edit";
		this.loadModules = lodMods;
		this.progNames = progNames;
		this.imsId = imsId;
		this.imsTranId = imsTranId;
		this.jobNameId = jobNameId;
		this.stepNameId = stepNameId;
		this.stealthMode = silentMode;
	}
	
	/**
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
		
	}
	
	/**
	 * Caches the workbench window.
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		// Kept but not read anywhere in this class; dialogs take their shell from the current
		// display instead.
		this.window = window;
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action)
	{
		UserExitWizard userExitWizard = null;
		NonBlockingSocketIOJhost io = null;
		boolean connectionFailed = false;

		LogManager.info("IMS BTS plugin silent mode: " + stealthMode);
		
		// A null socket means no host connection exists, so the authentication check below is
		// skipped.
		io = CommunicationProvider.getSocketIO();
		if (io == null)
		{
			connectionFailed = true;
		}
		else
		{
			// An authentication failure also sets connectionFailed, so after this dialog closes,
			// the host and port dialog further down is shown as well.
			if (io != null && !CommunicationProvider.isAuthenticated())
			{
				MultiStatus info = new MultiStatus("com.ibm.pdtools.debugtool.dtsp", //$NON-NLS-1$
						IStatus.ERROR,
						"The userid or password entered is invalid or has expired.", //$NON-NLS-1$
						null);
					info.add(new Status(IStatus.ERROR, "com.ibm.pdtools.debugtool.dtsp",  //$NON-NLS-1$
							"Ensure that you have the correct TSO userid and password by logging on to TSO. Then return and correct the TSO credentials followed by clicking the Test Connection button using DTSP preferences.")); //$NON-NLS-1$
				// Display.getCurrent() returns null off the UI thread, so run must be called on
				// the UI thread for the dialog calls to work.
				ErrorDialog.openError(Display.getCurrent().getActiveShell(), "DTSP Authentication", null, info);  //$NON-NLS-1$

				connectionFailed = true;
			}
		}

		if( !connectionFailed )
		{
			if( iconInitiated )
			{
				if (localView != null)
				{
					userExitWizard = new UserExitWizard(profileId, profileAction, localView);
				}
				else
				{
					userExitWizard = new UserExitWizard(profileId, profileAction);
				}
			}
			else 
			{
				// Order of precedence here: local view first, then the IMS BTS collections, then
				// the table viewer supplied by the third constructor.
				if (localView != null)
				{
					userExitWizard = new UserExitWizard(profileId, profileAction, localView);
				}
				else if (imsBtsInitiated)
				{
					// In silent mode no wizard is built; the profile is written over the socket
					// before run returns.
					if (!stealthMode)
						userExitWizard = new UserExitWizard(profileId, profileAction, loadModules, progNames, imsId, imsTranId, jobNameId, stepNameId);
					else		
						updateDtspStealthMode();
				}
				else
				{
					userExitWizard = new UserExitWizard(profileId, profileAction, userExitView);
				}
			}

			// Execute UserExitWizard in non-silent mode only.
			if (!stealthMode)
			{
				WizardDialog dialog = new WizardDialog(userExitWizard.getShell(), userExitWizard);
				dialog.create();
				dialog.open();
			}
		}
		else
		{
			// Reached when the socket is missing or authentication failed.
			MultiStatus info = new MultiStatus( "com.ibm.pdtools.debugtool.dtsp", //$NON-NLS-1$
					IStatus.ERROR,
					"The host name or port number on the Problem Determination Tools Connection dialog is invalid.", //$NON-NLS-1$
					null
					);
			info.add(new Status(IStatus.ERROR, "com.ibm.pdtools.debugtool.dtsp",  //$NON-NLS-1$
					"Ensure that you have the correct host name and port number. Click the Connect button and verify that the connection is OK.")); //$NON-NLS-1$

			ErrorDialog.openError(Display.getCurrent().getActiveShell(), "DTSP Authentication", null, info); //$NON-NLS-1$
		}


	}

	/*
	 * Builds the user profile (load modules, IMS ids, IMS transaction ids and
	 * session settings) and writes it to the repository data set without a wizard.
	 */
	private void updateDtspStealthMode ()
		{
		// The repository data set name is used as the payload of the create and read requests and
		// as the profiledataset element.
		final String userExitDSN = ConnectionDetails.getInstance().getRepository();
		byte[] b = null;
		String msg = null; 
		Message serviceRequest = null;
		Message serviceResp = null;
		// Holds profile settings keyed by XML element name; the build step below falls back to a
		// default for any key that is missing.
		HashMap<String,String> hBTSmap = new HashMap<String, String>();	
		NonBlockingSocketIOJhost io = CommunicationProvider.getSocketIO();
		// Requests run without progress reporting or cancellation.
		IProgressMonitor monitor = new NullProgressMonitor();													

		Iterator<String> iter = null; 

            /*********************************************/
            /* Create USER EXIT dataset, if not existing. */
            /*********************************************/
		boolean bRepositoryCreated = false;
		
		// Uses the cached existence flag; no request checks the host first.
		if (!CommunicationProvider.isRepositoryExisting())
			{
			LogManager.info("Creating the " + userExitDSN + " dataset."); //$NON-NLS-1$ //$NON-NLS-2$

			serviceRequest = new Message();

			try
			{
				b = userExitDSN.getBytes(ConnectionDetails.getInstance().getEncoding());
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}

			// Set before the response arrives, so once a create was attempted the read is skipped
			// and default settings are used, even if the create failed.
			bRepositoryCreated = true;
			// Each request is written and its response read straight away, so responses on the
			// shared socket pair up with requests in order.
			serviceRequest.setData(DtTags.DT_CREATE, b, 0, b.length, Message.PROTOCOL_VERSION, false);
			NonBlockingSocketIOUtilsJhost.writeMessage(io, serviceRequest,
					PDUtils.convertIprogressToIHowIsGoing(monitor));
			serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(io, PDUtils.convertIprogressToIHowIsGoing(monitor));
			
			try
			{
				msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());

				// Records success so later calls take the read path instead of trying to create
				// the data set again.
				if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) {
					CommunicationProvider.setRepositoryExisting(true);
					LogManager.info("Create request in updateDtspStealthMode worked fine."); //$NON-NLS-1$
					} else {
						LogManager.info("Create Message type in updateDtspStealthMode is: " + serviceResp.getType()); //$NON-NLS-1$
						LogManager.info("Create Error in updateDtspStealthMode: " + msg); //$NON-NLS-1$
					}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			
			}

		// retrieve the current data set if it already existed
		if (!bRepositoryCreated)
			{
			serviceRequest = new Message();

			try
			{
				b = userExitDSN.getBytes(ConnectionDetails.getInstance().getEncoding());
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			// The read response data is expected to be the stored profile XML, which is parsed
			// below.
			serviceRequest.setData(DtTags.DT_READ, b, 0, b.length, Message.PROTOCOL_VERSION, false);
			NonBlockingSocketIOUtilsJhost.writeMessage(io, serviceRequest,
					PDUtils.convertIprogressToIHowIsGoing(monitor));
			serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(io, PDUtils.convertIprogressToIHowIsGoing(monitor));
			try
			{
				msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
			}
			catch (UnsupportedEncodingException e)
			{

				e.printStackTrace();
			}

			StringReader buffReader = new StringReader(msg);
			XMLMemento profileRMemento = null;
			
			try
			{
				// get the dataset into a hashmap for processing
				profileRMemento = XMLMemento.createReadRoot(buffReader);
				// Only elements present in the stored profile are copied; a missing one is filled
				// with its default when the profile is built.
				if ( profileRMemento.getChild("trigger") != null ) 	hBTSmap.put("trigger",profileRMemento.getChild("trigger").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$
				if ( profileRMemento.getChild("level") != null ) 	hBTSmap.put("level",profileRMemento.getChild("level").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$

				if ( profileRMemento.getChild("promptlevel") != null ) 	hBTSmap.put("promptlevel",profileRMemento.getChild("promptlevel").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$

				if ( profileRMemento.getChild("sesstype") != null ) 	hBTSmap.put("sesstype",profileRMemento.getChild("sesstype").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$

				// The session address is always the current IP, never the stored value. The stored
				// port is never copied either: without the daemon plugin the map has no sessport
				// key and the build step writes 8001.
				hBTSmap.put("sessaddr",DtTags.getCurrentIP()); //$NON-NLS-1$
				if (DtTags.daemonPluginExists)
					hBTSmap.put("sessport",DtTags.getCurrentPort()); //$NON-NLS-1$

				if ( profileRMemento.getChild("commandfile") != null ) 	hBTSmap.put("commandfile",profileRMemento.getChild("commandfile").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$

				if ( profileRMemento.getChild("preferencefile") != null ) 	hBTSmap.put("preferencefile",profileRMemento.getChild("preferencefile").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$

				if ( profileRMemento.getChild("eqaoptsfile") != null ) 	hBTSmap.put("eqaoptsfile",profileRMemento.getChild("eqaoptsfile").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$

				if ( profileRMemento.getChild("otheropts") != null ) 	hBTSmap.put("otheropts",profileRMemento.getChild("otheropts").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e1) 
			{
					e1.printStackTrace();
				}
			}
		else
			{
			// Defaults for a newly created data set; they match the fallbacks used when building
			// the memento.
			hBTSmap.put("trigger","TEST"); //$NON-NLS-1$ //$NON-NLS-2$
			hBTSmap.put("level","ALL"); //$NON-NLS-1$ //$NON-NLS-2$
			hBTSmap.put("promptlevel","PROMPT"); //$NON-NLS-1$ //$NON-NLS-2$
			hBTSmap.put("sesstype","TCP"); //$NON-NLS-1$ //$NON-NLS-2$
			hBTSmap.put("sessaddr",DtTags.getCurrentIP()); //$NON-NLS-1$
			if (DtTags.daemonPluginExists)
				hBTSmap.put("sessport",DtTags.getCurrentPort()); //$NON-NLS-1$
			else
				hBTSmap.put("sessport","8001"); //$NON-NLS-1$ //$NON-NLS-2$
			hBTSmap.put("commandfile","*"); //$NON-NLS-1$ //$NON-NLS-2$
			hBTSmap.put("preferencefile","*"); //$NON-NLS-1$ //$NON-NLS-2$
			hBTSmap.put("eqaoptsfile",EMPTYSTRING); //$NON-NLS-1$
			hBTSmap.put("otheropts",EMPTYSTRING); //$NON-NLS-1$
			}

		// now build the profile from the collection of properties
		XMLMemento profileMemento = XMLMemento.createWriteRoot("profile"); //$NON-NLS-1$
		XMLMemento programMemento = null;
		XMLMemento loadMemento = null;
		XMLMemento repositoryMemento = (XMLMemento) profileMemento.createChild("profiledataset"); //$NON-NLS-1$
		repositoryMemento.putTextData(userExitDSN);

		// Each load module gets its own program element with one loadname child, in the
		// collection's iteration order; an empty or null collection adds none.
		if (loadModules!= null) if (loadModules instanceof Collection) 
			if (!loadModules.isEmpty()) {
				iter= loadModules.iterator(); while (iter.hasNext()) {
					programMemento = (XMLMemento) profileMemento.createChild("program");//$NON-NLS-1$ 
					loadMemento = (XMLMemento) programMemento.createChild("loadname");//$NON-NLS-1$
					loadMemento.putTextData(iter.next()); } }
		
		// Only the first element is tested: if it equals "null" ignoring case, the whole
		// collection is skipped. For example, ["NULL", "IMS1"] adds no imsid element.
		if (imsId!= null && imsId instanceof Collection && !imsId.isEmpty() && !imsId.iterator().next().equalsIgnoreCase("null")) {//$NON-NLS-1$
				iter= imsId.iterator(); while (iter.hasNext()) { XMLMemento imsidMemento = (XMLMemento) profileMemento.createChild("imsid");	//$NON-NLS-1$	
					imsidMemento.putTextData(iter.next()); } }

		// Likewise, if the first transaction id is empty, every transaction id is left out, even
		// non-empty ones later in the collection.
		if (imsTranId!=null && imsTranId instanceof Collection && !imsTranId.isEmpty() && !imsTranId.iterator().next().isEmpty()) {	
			iter = imsTranId.iterator(); while (iter.hasNext()) { XMLMemento imstranIdMemento = (XMLMemento) profileMemento.createChild("imstranid");	 //$NON-NLS-1$											
				imstranIdMemento.putTextData(iter.next()); } }

		XMLMemento triggerMemento = null;
		triggerMemento =  (XMLMemento) profileMemento.createChild("trigger");            //$NON-NLS-1$
		// Each setting element takes the map value when present, else a fixed default, so the
		// profile always contains every setting element.
		if (hBTSmap.get("trigger") != null)            	triggerMemento.putTextData(hBTSmap.get("trigger")); //$NON-NLS-1$ //$NON-NLS-2$
		else												triggerMemento.putTextData("TEST"); //$NON-NLS-1$

		XMLMemento levelMemento = null;
		levelMemento =  (XMLMemento) profileMemento.createChild("level");  //$NON-NLS-1$
		if (hBTSmap.get("level") != null )           		levelMemento.putTextData(hBTSmap.get("level")); //$NON-NLS-1$ //$NON-NLS-2$
		else												levelMemento.putTextData("ALL"); //$NON-NLS-1$

		XMLMemento promptLevelMemento = null;
		promptLevelMemento =  (XMLMemento) profileMemento.createChild("promptlevel");  //$NON-NLS-1$
		if (hBTSmap.get("promptlevel") != null )           	promptLevelMemento.putTextData(hBTSmap.get("promptlevel")); //$NON-NLS-1$ //$NON-NLS-2$
		else												promptLevelMemento.putTextData("PROMPT"); //$NON-NLS-1$

		XMLMemento sessTypeMemento = null;
		sessTypeMemento =  (XMLMemento) profileMemento.createChild("sesstype"); //$NON-NLS-1$
		// Only a session type equal to TCP, ignoring case, is kept as stored, so "tcp" stays
		// "tcp". Any other value, or none, is written as TCP.
		if (hBTSmap.get("sesstype") != null && hBTSmap.get("sesstype").equalsIgnoreCase("TCP") ) sessTypeMemento.putTextData(hBTSmap.get("sesstype")); //$NON-NLS-1$ //$NON-NLS-2$
		else												sessTypeMemento.putTextData("TCP"); //$NON-NLS-1$

		XMLMemento sessAddrMemento = null;
		sessAddrMemento =  (XMLMemento) profileMemento.createChild("sessaddr"); //$NON-NLS-1$
		if (hBTSmap.get("sessaddr") != null )		sessAddrMemento.putTextData(hBTSmap.get("sessaddr")); //$NON-NLS-1$ //$NON-NLS-2$
		else												sessAddrMemento.putTextData(DtTags.getCurrentIP());

		XMLMemento sessPortMemento = null;
		sessPortMemento =  (XMLMemento) profileMemento.createChild("sessport"); //$NON-NLS-1$
		if (hBTSmap.get("sessport") != null )         		sessPortMemento.putTextData(hBTSmap.get("sessport")); //$NON-NLS-1$ //$NON-NLS-2$
		else												sessPortMemento.putTextData("8001"); //$NON-NLS-1$

		XMLMemento cmdFileMemento = null;
		cmdFileMemento =  (XMLMemento) profileMemento.createChild("commandfile"); //$NON-NLS-1$
		if (hBTSmap.get("commandfile") != null )          	cmdFileMemento.putTextData(hBTSmap.get("commandfile")); //$NON-NLS-1$ //$NON-NLS-2$
		else												cmdFileMemento.putTextData("*"); //$NON-NLS-1$
		
		XMLMemento prefFileMemento = null;
		prefFileMemento =  (XMLMemento) profileMemento.createChild("preferencefile"); //$NON-NLS-1$
		if (hBTSmap.get("preferencefile") != null )         prefFileMemento.putTextData(hBTSmap.get("preferencefile")); //$NON-NLS-1$ //$NON-NLS-2$
		else												prefFileMemento.putTextData("*"); //$NON-NLS-1$

		XMLMemento eqaOptsMemento = null;
		eqaOptsMemento =  (XMLMemento) profileMemento.createChild("eqaoptsfile"); //$NON-NLS-1$
		if (hBTSmap.get("eqaoptsfile") != null )          	eqaOptsMemento.putTextData(hBTSmap.get("eqaoptsfile")); //$NON-NLS-1$ //$NON-NLS-2$
		else												eqaOptsMemento.putTextData(EMPTYSTRING); 

		XMLMemento otherOptsMemento = null;
		otherOptsMemento =  (XMLMemento) profileMemento.createChild("otheropts"); //$NON-NLS-1$
		if (hBTSmap.get("otheropts") != null )          		otherOptsMemento.putTextData(hBTSmap.get("otheropts")); //$NON-NLS-1$ //$NON-NLS-2$
		else												otherOptsMemento.putTextData(EMPTYSTRING); 
		
		StringWriter stringWriter;
		try {
			stringWriter = new StringWriter();
			profileMemento.save(stringWriter);
	
			String xmlRequest = stringWriter.toString();
			// The encoding declaration is removed because the bytes are produced in the connection
			// encoding, not in UTF-8. CRLF pairs are removed so the request has no line breaks.
			xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", EMPTYSTRING); //$NON-NLS-1$
			xmlRequest = xmlRequest.replaceAll("\r\n", EMPTYSTRING); //$NON-NLS-1$
			serviceRequest = new Message();
			b = xmlRequest.getBytes(ConnectionDetails.getInstance().getEncoding());
			serviceRequest.setData(DtTags.DT_UPDATE, b, 0, b.length, Message.PROTOCOL_VERSION, false);  // message 102 writes the profile
			NonBlockingSocketIOUtilsJhost.writeMessage(io, serviceRequest,
						PDUtils.convertIprogressToIHowIsGoing(monitor));
			serviceResp = NonBlockingSocketIOUtilsJhost.readMessage(io, PDUtils.convertIprogressToIHowIsGoing(monitor));
	
			msg = new String(serviceResp.getData(), ConnectionDetails.getInstance().getEncoding());
	        	// A failed update is only logged; the caller gets no status back and run simply
	        	// returns.
	        	if (serviceResp.getType() == Message.RESPONSE_SUCCESS_MSG) {
	        		CommunicationProvider.setRepositoryExisting(true); 
	    			LogManager.info("updateDtspStealthMode request worked fine. ------"); //$NON-NLS-1$
	    			LogManager.info("updateDtspStealthMode request hashmap contained: " + hBTSmap.toString()); //$NON-NLS-1$
	    		    } else {
	            			LogManager.info("updateDtspStealthMode Message type is " + serviceResp.getType()); //$NON-NLS-1$
	            			LogManager.info("updateDtspStealthMode Error: " + msg); //$NON-NLS-1$
	            			LogManager.info("updateDtspStealthMode Failed: Cannot update data set because either data set in use or you do not have write access."); //$NON-NLS-1$
	           			 }
		} catch (IOException ioE) {
						ioE.printStackTrace();
					}

		
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
