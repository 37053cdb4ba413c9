/*
 * Sends debug profiles to a remote server as XML over HTTP. buildRequestXML turns a Profile into a
 * profile memento with one child element per field, using empty text or "0" where a value is
 * missing. The three static senders serialise that memento, strip its declared encoding,
 * URL-encode it and write it as the request body, then read the status, the reason phrase and the
 * body. inActivateProfile and sendLocalToServer open their own connection from the profile id and
 * choose GET or PUT by whether the server already has the profile, while requestProcess writes to
 * a connection the caller prepared. Each sender stores the last status and phrase on the shared
 * singleton, so the getters report whichever call finished last.
 */
package com.ibm.pdtools.debugtool.dtcn.ui.util;

import com.ibm.pdtools.common.component.core.util.DialogUtils;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.debugtool.dtcn.model.main.GlobalManager;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.ui.dialog.ProfileNameDescDialog;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.DTCNUtilities;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;
import com.ibm.pdtools.debugtool.dtcn.views.DtcnTableViewer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;

public class ActionManager {

	/**
	 * This is the text of every absent field and the starting URI and response value, so an empty
	 * element is written instead of leaving the tag out.
	 */
	private static final String EMPTYSTRING = new String();
	/**
	 * The eager singleton is built when the class loads, and the static senders reach
	 * buildRequestXML and the response setters through it.
	 */
	private static final ActionManager INSTANCE = createInstance();
	/**
	 * This preference store is read at construction, and its client version setting decides
	 * whether program entries get a loadname child.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private boolean hasInited = false;
	/**
	 * These hold the last HTTP status and reason phrase written by any static sender, so all
	 * callers share them and each request that gets a response overwrites them.
	 */
	private int serverHttpRc;
	private String serverResponse;

	private static ActionManager createInstance() {

		final ActionManager singleton = new ActionManager();
		singleton.initialise();

		return singleton;
	}

	public static ActionManager getSingleton() {

		return INSTANCE;
	}

	public ReturnValue initialise() {

		if (hasInited) {
			return ReturnValue.OK;
		}

		return ReturnValue.OK;
	}

	/**
	 * Child order is fixed, starting with transactionid, terminalid and one or more program
	 * elements, then userid, netname and so on down to otheropts. Null fields become empty
	 * elements, so every tag is present. The commarea and container offsets must be non-null
	 * because isEmpty is called on them. User id, test type, level, prompt level and session type
	 * are written without a null fallback.
	 */
	private XMLMemento buildRequestXML(Profile profile) {
		XMLMemento profileMemento, transactionMemento, terminalIdMemento, programMemento, commareaOffsetMemento, userIdMemento, clientIpMemento, netNameMemento, commareaDataMemento, containerDataMemento, containerNameMemento, sysIDMemento, triggerMemento, platformNameMemento, applicationNameMemento;
		XMLMemento operationNameMemento, applicationVersionMajMemento, applicationVersionMinMemento, applicationVersionMicMemento, levelMemento, promptLevelMemento, sessTypeMemento, sessAddrMemento, urmDebugMemento;
		XMLMemento sessPortMemento, cmdFileMemento, prefFileMemento, eqaOptsFileMemento, otherOptsMemento, profileStatusMemento, loadNameMemento = null, containerOffsetMemento, pgmNameMemento;

		profileMemento = XMLMemento.createWriteRoot("profile"); //$NON-NLS-1$

		// Transaction id
		transactionMemento = (XMLMemento) profileMemento.createChild("transactionid"); //$NON-NLS-1$
		if (profile.getTransactionId() != null) {
			transactionMemento.putTextData(profile.getTransactionId());
		} else
			transactionMemento.putTextData(EMPTYSTRING);

		// Terminal id
		terminalIdMemento = (XMLMemento) profileMemento.createChild("terminalid"); //$NON-NLS-1$
		if (profile.getTerminalId() != null) {
			terminalIdMemento.putTextData(profile.getTerminalId());
		} else
			terminalIdMemento.putTextData(EMPTYSTRING);

		// Load module name and program name
		ArrayList<LoadModuleProgramData> lmPgmData = new ArrayList<LoadModuleProgramData>();
		lmPgmData = (ArrayList<LoadModuleProgramData>) profile.getLmPgmData();

		// With no load module data, one placeholder program element with empty names is still
		// written, so the document always has at least one program element.
		if ((lmPgmData == null) || (lmPgmData.isEmpty())) {
			programMemento = (XMLMemento) profileMemento.createChild("program"); //$NON-NLS-1$
			// IPreferenceStore returns an empty string for an unset key, so loadname is included
			// unless the stored client version equals 0101.
			if (!store.getString("com.ibm.pdtools.debugtool.dtcn.CLIENTVERSION").equalsIgnoreCase("0101")) { //$NON-NLS-1$ //$NON-NLS-2$
				loadNameMemento = (XMLMemento) programMemento.createChild("loadname"); //$NON-NLS-1$
				loadNameMemento.putTextData(EMPTYSTRING);
			}
			pgmNameMemento = (XMLMemento) programMemento.createChild("pgmname"); //$NON-NLS-1$

			pgmNameMemento.putTextData(EMPTYSTRING);
		} else {
			Iterator<LoadModuleProgramData> lmPgmIter = lmPgmData.iterator();

			// Each list entry gives one program element, in list order. For example, two entries
			// give two program elements, each with loadname then pgmname. The children are created
			// before next() fetches the entry, and loadNameMemento is only used under the same
			// version test that created it.
			while (lmPgmIter.hasNext()) {
				programMemento = (XMLMemento) profileMemento.createChild("program"); //$NON-NLS-1$
				if (!store.getString("com.ibm.pdtools.debugtool.dtcn.CLIENTVERSION").equalsIgnoreCase("0101")) { //$NON-NLS-1$ //$NON-NLS-2$
					loadNameMemento = (XMLMemento) programMemento.createChild("loadname"); //$NON-NLS-1$
				}
				pgmNameMemento = (XMLMemento) programMemento.createChild("pgmname"); //$NON-NLS-1$

				LoadModuleProgramData data = lmPgmIter.next();
				if (!store.getString("com.ibm.pdtools.debugtool.dtcn.CLIENTVERSION").equalsIgnoreCase("0101")) { //$NON-NLS-1$ //$NON-NLS-2$
					loadNameMemento.putTextData(data.getLoadModuleName());
				}
				pgmNameMemento.putTextData(data.getProgramName());
			}
		}

		// User id

		userIdMemento = (XMLMemento) profileMemento.createChild("userid"); //$NON-NLS-1$
		userIdMemento.putTextData(profile.getUserId());

		// Network name

		netNameMemento = (XMLMemento) profileMemento.createChild("netname"); //$NON-NLS-1$
		if (profile.getNetName() != null) {
			netNameMemento.putTextData(profile.getNetName());
		} else
			netNameMemento.putTextData(EMPTYSTRING);

		// Client IP address
		clientIpMemento = (XMLMemento) profileMemento.createChild("clientip"); //$NON-NLS-1$
		if (profile.getClientIP() != null) {
			clientIpMemento.putTextData(profile.getClientIP());
		} else
			clientIpMemento.putTextData(EMPTYSTRING);

		// Commarea address offset
		commareaOffsetMemento = (XMLMemento) profileMemento.createChild("commareaoffset"); //$NON-NLS-1$
		// An empty offset is sent as "0". For example, "" gives commareaoffset text 0, while "12"
		// is sent unchanged.
		if (!profile.getCommareaOffset().isEmpty()) {
			commareaOffsetMemento.putTextData(profile.getCommareaOffset());
		} else {
			commareaOffsetMemento.putTextData("0"); //$NON-NLS-1$
		}

		// Commarea Data
		commareaDataMemento = (XMLMemento) profileMemento.createChild("commareadata"); //$NON-NLS-1$
		if (profile.getCommareaData() != null) {
			commareaDataMemento.putTextData(profile.getCommareaData());
		} else
			commareaDataMemento.putTextData(EMPTYSTRING);

		// Container Data
		containerDataMemento = (XMLMemento) profileMemento.createChild("containerdata"); //$NON-NLS-1$
		if (profile.getContainerData() != null) {
			containerDataMemento.putTextData(profile.getContainerData());
		} else
			containerDataMemento.putTextData(EMPTYSTRING);

		// Container Name
		containerNameMemento = (XMLMemento) profileMemento.createChild("containername"); //$NON-NLS-1$
		if (profile.getContainerName() != null) {
			containerNameMemento.putTextData(profile.getContainerName());
		} else
			containerNameMemento.putTextData(EMPTYSTRING);

		// Container address offset
		containerOffsetMemento = (XMLMemento) profileMemento.createChild("containeroffset"); //$NON-NLS-1$
		// The container offset follows the same rule as the commarea offset, with an empty value
		// becoming "0".
		if (!profile.getContainerOffset().isEmpty()) {
			containerOffsetMemento.putTextData(profile.getContainerOffset());
		} else {
			containerOffsetMemento.putTextData("0"); //$NON-NLS-1$
		}

		// PM System Id
		sysIDMemento = (XMLMemento) profileMemento.createChild("pmsysid"); //$NON-NLS-1$
		if (profile.getSysID() != null) {
			sysIDMemento.putTextData(profile.getSysID());
		} else
			sysIDMemento.putTextData(EMPTYSTRING);

		// PM platform name
		platformNameMemento = (XMLMemento) profileMemento.createChild("pmplatform"); //$NON-NLS-1$
		if (profile.getPlatformName() != null) {
			platformNameMemento.putTextData(profile.getPlatformName());
		} else
			platformNameMemento.putTextData(EMPTYSTRING);

		// PM Application name
		applicationNameMemento = (XMLMemento) profileMemento.createChild("pmapplication"); //$NON-NLS-1$
		if (profile.getApplicationName() != null) {
			applicationNameMemento.putTextData(profile.getApplicationName());
		} else
			applicationNameMemento.putTextData(EMPTYSTRING);

		// PM Operation name
		operationNameMemento = (XMLMemento) profileMemento.createChild("pmoperation"); //$NON-NLS-1$
		if (profile.getOperationName() != null) {
			operationNameMemento.putTextData(profile.getOperationName());
		} else
			operationNameMemento.putTextData(EMPTYSTRING);

		// PM Application Version (Major)
		applicationVersionMajMemento = (XMLMemento) profileMemento.createChild("pmappvermaj"); //$NON-NLS-1$
		if (profile.getApplicationVersionMaj() != null) {
			applicationVersionMajMemento.putTextData(profile.getApplicationVersionMaj());
		} else
			applicationVersionMajMemento.putTextData(EMPTYSTRING);

		// PM Application Version (Minor)
		applicationVersionMinMemento = (XMLMemento) profileMemento.createChild("pmappvermin"); //$NON-NLS-1$
		if (profile.getApplicationVersionMin() != null) {
			applicationVersionMinMemento.putTextData(profile.getApplicationVersionMin());
		} else
			applicationVersionMinMemento.putTextData(EMPTYSTRING);

		// PM Application Version (Micro)
		applicationVersionMicMemento = (XMLMemento) profileMemento.createChild("pmappvermic"); //$NON-NLS-1$
		if (profile.getApplicationVersionMic() != null) {
			applicationVersionMicMemento.putTextData(profile.getApplicationVersionMic());
		} else
			applicationVersionMicMemento.putTextData(EMPTYSTRING);

		// URM Debugging
		urmDebugMemento = (XMLMemento) profileMemento.createChild("urmdeb"); //$NON-NLS-1$
		if (profile.getUrmDebugging() != null) {
			urmDebugMemento.putTextData(profile.getUrmDebugging());
		} else
			urmDebugMemento.putTextData(EMPTYSTRING);

		// Profile status
		profileStatusMemento = (XMLMemento) profileMemento.createChild("activation"); //$NON-NLS-1$
		if (profile.getStatus() != null) {
			profileStatusMemento.putTextData(profile.getStatus());
		} else
			profileStatusMemento.putTextData(EMPTYSTRING);

		// Trigger carries the profile's test type.
		triggerMemento = (XMLMemento) profileMemento.createChild("trigger"); //$NON-NLS-1$
		triggerMemento.putTextData(profile.getTestType());

		// Test level
		levelMemento = (XMLMemento) profileMemento.createChild("level"); //$NON-NLS-1$
		levelMemento.putTextData(profile.getTestLevel());

		// Prompt level
		promptLevelMemento = (XMLMemento) profileMemento.createChild("promptlevel"); //$NON-NLS-1$
		promptLevelMemento.putTextData(profile.getPromptLevel());

		// TCP session type
		sessTypeMemento = (XMLMemento) profileMemento.createChild("sesstype"); //$NON-NLS-1$
		sessTypeMemento.putTextData(profile.getSessionType());

		// TCP session address
		sessAddrMemento = (XMLMemento) profileMemento.createChild("sessaddr"); //$NON-NLS-1$
		if (profile.getSessionAddr() != null) {
			sessAddrMemento.putTextData(profile.getSessionAddr());
		} else
			sessAddrMemento.putTextData(EMPTYSTRING);

		// TCP session port number
		sessPortMemento = (XMLMemento) profileMemento.createChild("sessport"); //$NON-NLS-1$
		// Port 0 means no port and becomes empty text, while any other value is written in
		// decimal; for example, 8001 becomes "8001".
		if (profile.getPortNum() == 0) {
			sessPortMemento.putTextData(EMPTYSTRING);
		} else
			sessPortMemento.putTextData(Integer.toString(profile.getPortNum()));

		// Command file
		cmdFileMemento = (XMLMemento) profileMemento.createChild("commandfile"); //$NON-NLS-1$
		if (profile.getCommandsFile() != null) {
			cmdFileMemento.putTextData(profile.getCommandsFile());
		} else
			cmdFileMemento.putTextData(EMPTYSTRING);

		// Preference file
		prefFileMemento = (XMLMemento) profileMemento.createChild("preferencefile"); //$NON-NLS-1$
		if (profile.getPreferenceFile() != null) {
			prefFileMemento.putTextData(profile.getPreferenceFile());
		} else
			prefFileMemento.putTextData(EMPTYSTRING);

		// EQAOPTS data set
		eqaOptsFileMemento = (XMLMemento) profileMemento.createChild("eqaoptsfile"); //$NON-NLS-1$
		if (profile.getEqaOptsFile() != null) {
			eqaOptsFileMemento.putTextData(profile.getEqaOptsFile());
		} else
			eqaOptsFileMemento.putTextData(EMPTYSTRING);

		// Other LE options
		otherOptsMemento = (XMLMemento) profileMemento.createChild("otheropts"); //$NON-NLS-1$
		if (profile.getOtherLEOptions() != null) {
			otherOptsMemento.putTextData(profile.getOtherLEOptions());
		} else
			otherOptsMemento.putTextData(EMPTYSTRING);

		return profileMemento;
	}

	/**
	 * Sends the profile as XML to the URI derived from its id and logs the reply, touching no
	 * local profile store or view. A malformed URI or an encoding failure prints the trace and
	 * returns before any connection is opened.
	 */
	public static void inActivateProfile(Profile profile) {
		/*
		 * Read the highlighted Profile fields and create a memento;
		 */

		int serverHttpRc = 0;
		// These locals shadow the instance fields of the same name, and the fields change only
		// through the setters once a response arrives.
		String serverResponse = EMPTYSTRING;

		// Build the request based on the fields of the profile
		String uri;
		URL url = null;
		HttpURLConnection connection = null;
		uri = EMPTYSTRING;
		try {
			uri = DTCNUtilities.getConnURI(profile.getProfileId());
			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}

		// The credential string has the form userId:password of the connection and is handed to
		// setConnRequestProperty with the connection.
		String encodedPassword = new StringBuilder(String.valueOf(ConnectionDetails.getInstance().getUserId())).append(":") //$NON-NLS-1$
				.append(ConnectionDetails.getInstance().getPassword()).toString();
		try {
			connection = (HttpURLConnection) url.openConnection();
			DTCNUtilities.configureSSL(connection);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// Authorisation from the userId:password pair is applied before the request method is
			// chosen.
			DTCNUtilities.setConnRequestProperty(encodedPassword, connection);

			// GET is used when the server already holds a profile with this id, and PUT otherwise.
			// A rejected method is only logged, and the connection keeps the method it had.
			if ((UIManager.getSingleton().isServerUserProfileExist(profile.getProfileId())) == true) {
				connection.setRequestMethod("GET"); //$NON-NLS-1$
			} else {
				connection.setRequestMethod("PUT"); //$NON-NLS-1$
			}
		} catch (ProtocolException e) {
			LogManager.debug(e.getMessage());
		}
		// The XML is built after the connection is configured, and building it does not touch the
		// connection.
		XMLMemento profileMemento = getSingleton().buildRequestXML(profile);
		StringWriter stringWriter = new StringWriter();
		try {
			profileMemento.save(stringWriter);
			String xmlRequest = stringWriter.toString();
			// Software service needs url encoding?
			xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", EMPTYSTRING);
			// The stripped but still unencoded XML is logged, which makes the request readable in
			// the debug log.
			LogManager.debug(xmlRequest);
			xmlRequest = URLEncoder.encode(xmlRequest, "UTF-8");//$NON-NLS-1$

			// After URL encoding every character is ASCII (spaces become '+', other bytes %XX), so
			// the string length equals the number of bytes written below.
			connection.setRequestProperty("Content-Length", EMPTYSTRING + Integer.toString(xmlRequest.length())); //$NON-NLS-1$
			DataOutputStream os = new DataOutputStream(connection.getOutputStream());
			// writeBytes sends the low byte of each char, which matches the text exactly here
			// because the encoded string is ASCII.
			os.writeBytes(xmlRequest);
			os.flush();
			os.close();
			// Now lets get the server response code.
			serverHttpRc = connection.getResponseCode();
			serverResponse = connection.getResponseMessage();
			// Storing the results on the singleton lets callers read them through the getters
			// after this static call returns.
			getSingleton().setServerHttpRc(serverHttpRc);
			getSingleton().setServerResponse(serverResponse);
			LogManager.debug("Server response code = " + serverHttpRc); //$NON-NLS-1$
			LogManager.debug("Server response msg  = " + serverResponse); //$NON-NLS-1$
			// A non-200 status shows the reason phrase in an error dialog. Reading still goes on,
			// and for error statuses HttpURLConnection.getInputStream throws, which ends in the
			// catch below.
			if (serverHttpRc != 200) {
				DialogUtils.openErrorThreadSafe(DTCNUIMessages.DTCN_PROFILES, serverResponse);
			}
			InputStream is = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			LogManager.debug("Server response details = "); //$NON-NLS-1$
			try {
				while ((line = reader.readLine()) != null) {
					LogManager.debug(line);
				}
			} finally {
				// The reader is closed even if a read fails, and the body is only logged, never
				// parsed.
				reader.close();
			}
			LogManager.debug("*************************************************"); //$NON-NLS-1$

			// The reason phrase is compared case-insensitively against the two success phrases.
			if (serverResponse.equalsIgnoreCase("OK") | serverResponse.equalsIgnoreCase("Profile_Created_OK")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				// no view refresh is needed after an inactivate
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pushes a profile to the server the same way as inActivateProfile, but first makes sure the
	 * server's profile is held locally. After a successful reply it refreshes the server table and
	 * the local profile view. When fromEditor is true, the naming dialog is skipped and the
	 * profiles are only saved.
	 */
	public static void sendLocalToServer(Profile profile, boolean fromEditor) {
		/*
		 * Read the highlighted Profile fields and create a memento;
		 */

		int serverHttpRc = 0;
		String serverResponse = EMPTYSTRING;

		// Build the request based on the fields of the profile
		String uri;
		URL url = null;
		HttpURLConnection connection = null;
		uri = EMPTYSTRING;
		try {
			uri = DTCNUtilities.getConnURI(profile.getProfileId());
			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}

		String encodedPassword = new StringBuilder(String.valueOf(ConnectionDetails.getInstance().getUserId())).append(":") //$NON-NLS-1$
				.append(ConnectionDetails.getInstance().getPassword()).toString();
		try {
			connection = (HttpURLConnection) url.openConnection();
			DTCNUtilities.configureSSL(connection);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			DTCNUtilities.setConnRequestProperty(encodedPassword, connection);

			if ((UIManager.getSingleton().isServerUserProfileExist(profile.getProfileId())) == true) {
				connection.setRequestMethod("GET"); //$NON-NLS-1$
			} else {
				connection.setRequestMethod("PUT"); //$NON-NLS-1$
			}
		} catch (ProtocolException e) {
			LogManager.debug(e.getMessage());
		}
		XMLMemento profileMemento = getSingleton().buildRequestXML(profile);
		// The profile from the server side is fetched and checked against the local list before
		// the request body is written.
		Profile serverProfile = ProfileManager.getSingleton().retrieveServerProfile();

		if (!ProfileManager.getSingleton().checkExist(serverProfile)) {
			// should open dialog to get name, description
			if (!fromEditor) {
				// Outside the editor, a name and description are asked for only when the owner's
				// server profile has an id.
				if (ProfileManager.getSingleton().getOwnerServerProfile().getProfileId() != null) {

					ProfileNameDescDialog dialog = new ProfileNameDescDialog(PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow().getShell());
					dialog.create();
					int rc = dialog.open();
					// 0 is the dialog's OK code, and on cancel nothing is added or saved.
					if (rc == 0) {
						serverProfile.setName(dialog.getName());
						serverProfile.setDescription(dialog.getDesc());
						// Adding and then calling saveAll stores the new local copy before the
						// request is sent.
						ProfileManager.getSingleton().addProfile(serverProfile);
						GlobalManager.getSingleton().saveAll();
					}
				}
			} else {
				// From the editor the profiles are only saved, and no new entry is added here.
				GlobalManager.getSingleton().saveAll();
			}
			// The local view is refreshed whether or not anything was added.
			UIManager.getSingleton().refreshLocalProfileView();
		}
		StringWriter stringWriter = new StringWriter();
		try {
			profileMemento.save(stringWriter);
			String xmlRequest = stringWriter.toString();
			// Software service needs url encoding?
			xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", EMPTYSTRING);
			LogManager.debug(xmlRequest);
			xmlRequest = URLEncoder.encode(xmlRequest, "UTF-8");//$NON-NLS-1$

			connection.setRequestProperty("Content-Length", EMPTYSTRING + Integer.toString(xmlRequest.length())); //$NON-NLS-1$
			DataOutputStream os = new DataOutputStream(connection.getOutputStream());
			os.writeBytes(xmlRequest);
			os.flush();
			os.close();
			// Now lets get the server response code.
			serverHttpRc = connection.getResponseCode();
			serverResponse = connection.getResponseMessage();
			getSingleton().setServerHttpRc(serverHttpRc);
			getSingleton().setServerResponse(serverResponse);
			LogManager.debug("Server response code = " + serverHttpRc); //$NON-NLS-1$
			LogManager.debug("Server response msg  = " + serverResponse); //$NON-NLS-1$
			if (serverHttpRc != 200) {
				DialogUtils.openErrorThreadSafe(DTCNUIMessages.DTCN_PROFILES, serverResponse);
			}
			InputStream is = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			LogManager.debug("Server response details = "); //$NON-NLS-1$
			try {
				while ((line = reader.readLine()) != null) {
					LogManager.debug(line);
				}
			} finally {
				reader.close();
			}
			LogManager.debug("*************************************************"); //$NON-NLS-1$

			// Views are refreshed only for an OK or Profile_Created_OK phrase and only when a
			// profile table handle is registered. For example, a 200 with any other phrase leaves
			// both views as they were.
			if ((serverResponse.equalsIgnoreCase("OK") | serverResponse.equalsIgnoreCase("Profile_Created_OK")) && //$NON-NLS-1$ //$NON-NLS-2$
					(ConnectionDetails.getInstance().getDtcnProfHandle() != null)) {
				ConnectionDetails.getInstance().getDtcnProfHandle().refreshTableView();
				UIManager.getSingleton().refreshLocalProfileView();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the profile to a connection the caller has already opened, authorised and given a
	 * method, and this method sets only Content-Length. No error dialog is shown for a non-200
	 * status.
	 */
	public static void requestProcess(Profile profile, boolean fromProfilesView, DtcnTableViewer dtcnProfilesView,
			HttpURLConnection connection) {
		/*
		 * Read the highlighted Profile fields and create a memento;
		 */

		int serverHttpRc = 0;
		String serverResponse = EMPTYSTRING;

		XMLMemento profileMemento = getSingleton().buildRequestXML(profile);
		StringWriter stringWriter = new StringWriter();

		try {
			profileMemento.save(stringWriter);
			String xmlRequest = stringWriter.toString();
			// Software service needs url encoding?
			xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", EMPTYSTRING);
			LogManager.debug(xmlRequest);
			xmlRequest = URLEncoder.encode(xmlRequest, "UTF-8"); //$NON-NLS-1$

			connection.setRequestProperty("Content-Length", EMPTYSTRING + Integer.toString(xmlRequest.length())); //$NON-NLS-1$
			DataOutputStream os = new DataOutputStream(connection.getOutputStream());
			os.writeBytes(xmlRequest);
			os.flush();
			os.close();
			// Now lets get the server response code.
			serverHttpRc = connection.getResponseCode();
			serverResponse = connection.getResponseMessage();
			getSingleton().setServerHttpRc(serverHttpRc);
			getSingleton().setServerResponse(serverResponse);

			// The server table is refreshed right after the status is read, before the body is
			// logged and whatever the status. dtcnProfilesView must be non-null when
			// fromProfilesView is true.
			if (fromProfilesView) {
				dtcnProfilesView.refreshTableView(); // refresh Server profiles View
			}

			LogManager.debug("Server response code = " + serverHttpRc); //$NON-NLS-1$
			LogManager.debug("Server response msg  = " + serverResponse); //$NON-NLS-1$
			InputStream is = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			LogManager.debug("Server response details = "); //$NON-NLS-1$
			try {
				while ((line = reader.readLine()) != null) {
					LogManager.debug(line);
				}
			} finally {
				reader.close();
			}
			LogManager.debug("*************************************************"); //$NON-NLS-1$

			// The success test has no effect for this method, because the reply is only logged.
			if (serverResponse.equalsIgnoreCase("OK") | serverResponse.equalsIgnoreCase("Profile_Created_OK")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				// no further action on a successful response
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This holds the status of the most recent send and stays 0 until the first response is
	 * recorded.
	 */
	public void setServerHttpRc(int serverHttpRc) {

		this.serverHttpRc = serverHttpRc;
	}

	public int getServerHttpRc() {

		return serverHttpRc;
	}

	public void setServerResponse(String serverResponse) {

		this.serverResponse = serverResponse;
	}

	/**
	 * This is null until a sender records a reason phrase.
	 */
	public String getServerResponse() {

		return serverResponse;
	}

}
