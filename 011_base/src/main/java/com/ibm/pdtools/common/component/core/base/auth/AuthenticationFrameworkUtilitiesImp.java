/*
 * Bridges this plug-in's host and credential model to the Eclipse connections framework, reached
 * through ConnectionsPlugin.getDefault(). Most public methods walk the connection manager's map of
 * descriptors to profile lists. They either turn profiles into HostDetails through
 * prepareHostDetails, or find one profile by ID through retrieveConnConfig, which the password,
 * dialog, delete and credential methods all start from. Credentials come from the profile's own
 * configuration or from the static PDToolsRSE source, which callers install with setPDToolsRSE;
 * each lookup checks it for null before use. Dialog helpers run their work on the SWT UI thread
 * through Display.syncExec.
 */
package com.ibm.pdtools.common.component.core.base.auth;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionParameters;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IWritableConnectionProvider;
import com.ibm.pdtools.common.component.core.base.Messages;
import com.ibm.pdtools.common.component.core.base.PDTCCcoreBase;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionChangeListener;
import com.ibm.pdtools.common.component.jhost.comms.ITheCredential;
import com.ibm.pdtools.common.component.jhost.comms.TheCredential;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

/**
 * This is the implementation of the authentication framework utilities.
 */
public class AuthenticationFrameworkUtilitiesImp  {
	
	/**
	 * Credential source shared by every static method here. It stays null until setPDToolsRSE is
	 * called, and the lookups that read it fall back to profile-stored credentials while it is
	 * null.
	 */
	private static ITheCredential PDToolsRSE = null;
	
	
	/**
	 * sets PDToolsRSE
	 * @param pDToolsRSE input for PDToolsRSE
	 */
	public static void setPDToolsRSE(ITheCredential pDToolsRSE) {
		PDToolsRSE = pDToolsRSE;
	}

	/**
	 * returns PDToolsRSE
	 * @return PDToolsRSE
	 */
	public static ITheCredential getPDToolsRSE() {
		return PDToolsRSE;
	}

	/**
	 * Returns a collection of all known PD hosts
	 * @param connCategory connCategory
	 * @param keyEncoding keyEncoding
	 * @param keyHostType keyHostType
	 * @return collection of hostDetails
	 */
	public static Collection<HostDetails> getSystemInformation(String connCategory, String keyEncoding, String keyHostType) {
		// Keyed by profile ID, so a profile reached through more than one descriptor appears once;
		// because put replaces, the profile seen last for an ID is the one returned.
		HashMap<String, HostDetails> uniqueHosts = new HashMap<String, HostDetails>();

		ConnectionsPlugin plugin = ConnectionsPlugin.getDefault();
		// Fails fast with a NullPointerException carrying this message when the connections
		// plug-in is not active, rather than failing on the next call.
		Objects.requireNonNull(plugin, "Can not get Instance of ConnectionsPlugin");
		IConnectionService aService = plugin.getConnectionService();
		IConnectionManager aManager = aService.getConnectionManager();
		Map<IConnectionDescriptor, List<ConnectionProfile>> configs = aManager.getConnectionProfilesByDescriptor();
		if (configs == null) {
			return uniqueHosts.values();// return an empty collection
		}
		Set<IConnectionDescriptor> connKeys = configs.keySet();
		if (connKeys == null) {
			return uniqueHosts.values();// return an empty collection
		}
		// Only descriptors whose category ID equals connCategory ignoring case contribute; for
		// example "Abc" matches "ABC".
		for (IConnectionDescriptor aDesc : connKeys) {
			if (!aDesc.getCategory().getId().equalsIgnoreCase(connCategory)) {
				continue;
			}
			Collection<ConnectionProfile> configList = configs.get(aDesc);
			if (configList == null) {
				continue;
			}
			Iterator<ConnectionProfile> iterator = configList.iterator();
			while (iterator.hasNext()) {
				ConnectionProfile aConfig = iterator.next();
				// Each profile becomes HostDetails without a bidi format; encoding and host type
				// are read with the given attribute keys.
				HostDetails aHostDetails = prepareHostDetails(aConfig, keyEncoding, keyHostType);
				uniqueHosts.put(aHostDetails.getHostID(), aHostDetails);
			}
		}

		return uniqueHosts.values();
	}

	/**
	 * Gets system information
	 * @param connCategory connCategory
	 * @param keyEncoding keyEncoding
	 * @param keyHostType keyHostType
	 * @param keyBidiFormat keyBidiFormat
	 * @return collection of hostDetails
	 */
	public static Collection<HostDetails> getSystemInformation(String connCategory, String keyEncoding,
			String keyHostType, String keyBidiFormat) {
		// Same walk as the three-key overload; the only difference is that each HostDetails also
		// carries the bidi-format attribute read with keyBidiFormat.
		HashMap<String, HostDetails> uniqueHosts = new HashMap<String, HostDetails>();

		ConnectionsPlugin plugin = ConnectionsPlugin.getDefault();
		Objects.requireNonNull(plugin, "Can not get Instance of ConnectionsPlugin");
		IConnectionService aService = plugin.getConnectionService();
		IConnectionManager aManager = aService.getConnectionManager();
		Map<IConnectionDescriptor, List<ConnectionProfile>> configs = aManager.getConnectionProfilesByDescriptor();
		if (configs == null) {
			return uniqueHosts.values();// return an empty collection
		}
		Set<IConnectionDescriptor> connKeys = configs.keySet();
		if (connKeys == null) {
			return uniqueHosts.values();// return an empty collection
		}
		for (IConnectionDescriptor aDesc : connKeys) {
			if (!aDesc.getCategory().getId().equalsIgnoreCase(connCategory)) {
				continue;
			}
			Collection<ConnectionProfile> configList = configs.get(aDesc);
			if (configList == null) {
				continue;
			}
			Iterator<ConnectionProfile> iterator = configList.iterator();
			while (iterator.hasNext()) {
				ConnectionProfile aConfig = iterator.next();
				HostDetails aHostDetails = prepareHostDetails(aConfig, keyEncoding, keyHostType, keyBidiFormat);
				uniqueHosts.put(aHostDetails.getHostID(), aHostDetails);
			}
		}

		return uniqueHosts.values();
	}

	/**
	 * Finds or builds a profile in connCategory for hostName and portNumber that carries the given
	 * user and password. The first pass returns a matching profile whose stored credentials
	 * already agree. The second pass attaches the credentials to a matching profile that has none,
	 * or that has the same user with an empty password. Failing both, a new local profile is
	 * created and given the credentials. Every result is rebuilt through prepareHostDetails.
	 */
	public static HostDetails getSystemInformation(String connCategory, String connID, String rdzDesc, String hostName,
			int portNumber, String userName, String password, String keyEncoding, String keyHostType) {
		// Unlike the other lookups there is no null check on the plug-in here, so it must already
		// be active.
		IConnectionService aService = ConnectionsPlugin.getDefault().getConnectionService();
		IConnectionManager aManager = aService.getConnectionManager();
		Map<IConnectionDescriptor, List<ConnectionProfile>> configs = aManager.getConnectionProfilesByDescriptor();
		if (configs == null) {
			return null;
		}
		Set<IConnectionDescriptor> connKeys = configs.keySet();
		if (connKeys == null) {
			return null;
		}
		for (IConnectionDescriptor aDesc : connKeys) {
			if (!aDesc.getCategory().getId().equalsIgnoreCase(connCategory)) {
				continue;
			}
			Collection<ConnectionProfile> configList = configs.get(aDesc);
			if (configList == null) {
				continue;
			}
			Iterator<ConnectionProfile> iterator = configList.iterator();
			while (iterator.hasNext()) {
				ConnectionProfile aConfig = iterator.next();
				HostDetails aHostDetails = prepareHostDetails(aConfig, keyEncoding, keyHostType);
				// The host name is compared ignoring case and the port exactly. The user name is
				// also compared ignoring case but the password exactly, so "user"/"pw" matches
				// stored "USER"/"pw" but not "USER"/"PW".
				if (aHostDetails.getHostname().equalsIgnoreCase(hostName)
						&& aHostDetails.getPortNumber() == portNumber) {
					AuthDetails anAuthDetails = getUserNameAndPassword(
							new TheHost(aHostDetails.getHostname(), aHostDetails.getHostID()), connCategory, false);
					if (anAuthDetails != null && userName.equalsIgnoreCase(anAuthDetails.getUsername())
							&& password.equals(anAuthDetails.getPassword())) {
						return aHostDetails;
					}
				}
			}
		}
		// Built once before the second pass, so every credential this call creates shares one
		// description: the message text filled with the current date and time in the default
		// locale's short format.
		String newCredentialDescription = MessageFormat
				.format(Messages.AuthenticationFrameworkUtilities_PDT_CRED_X,
						SimpleDateFormat.getInstance().format(new Date()));
		// Second pass over the same profiles. A matching host and port whose stored user differs,
		// or whose stored password is non-empty but wrong, is skipped here and may lead to a new
		// profile below.
		for (IConnectionDescriptor aDesc : connKeys) {
			if (!aDesc.getCategory().getId().equalsIgnoreCase(connCategory)) {
				continue;
			}
			Collection<ConnectionProfile> configList = configs.get(aDesc);
			if (configList == null) {
				continue;
			}
			Iterator<ConnectionProfile> iterator = configList.iterator();
			while (iterator.hasNext()) {
				ConnectionProfile aConfig = iterator.next();
				HostDetails aHostDetails = prepareHostDetails(aConfig, keyEncoding, keyHostType);
				if (aHostDetails.getHostname().equalsIgnoreCase(hostName)
						&& aHostDetails.getPortNumber() == portNumber) {
					AuthDetails anAuthDetails = getUserNameAndPassword(
							new TheHost(aHostDetails.getHostname(), aHostDetails.getHostID()), connCategory, false);
					if (anAuthDetails == null) {
						// Reuses an existing credential with exactly the same user and password,
						// both compared case-sensitively, before creating a new one.
						CredentialsConfiguration credInfo = getCredentials(userName, password);
						if (credInfo == null) {
							credInfo = createNewCredential(userName, password, newCredentialDescription, true);
						}
						ConnectionsPlugin.getDefault().getCredentialsManager().update(credInfo);
						ConnectionsPlugin.getDefault().getCredentialsManager().update(credInfo, true);
						// The credential ID is set on the profile's configuration and also
						// registered with the connection credentials manager. The returned details
						// are rebuilt from the updated profile.
						aConfig.getConnectionConfiguration().setCredentialsID(credInfo.getID());
						ConnectionsPlugin.getDefault().getConnectionCredentialsManager().associate(aConfig.getId(),
								credInfo.getID());
						return prepareHostDetails(aConfig, keyEncoding, keyHostType);
					} else if (userName.equalsIgnoreCase(anAuthDetails.getUsername()) && (anAuthDetails.getPassword() == null
							|| anAuthDetails.getPassword().isEmpty())) {
						CredentialsConfiguration credInfo = getCredentials(userName, password);
						if (credInfo == null) {
							credInfo = createNewCredential(userName, password, newCredentialDescription, true);
						}
						ConnectionsPlugin.getDefault().getCredentialsManager().update(credInfo);
						ConnectionsPlugin.getDefault().getCredentialsManager().update(credInfo, true);
						aConfig.getConnectionConfiguration().setCredentialsID(credInfo.getID());
						ConnectionsPlugin.getDefault().getConnectionCredentialsManager().associate(aConfig.getId(),
								credInfo.getID());
						return prepareHostDetails(aConfig, keyEncoding, keyHostType);
					}
				}
			}
		}
		// if we are here then the host is not in the list so we create a new Connection
		// configuration
		IWritableConnectionProvider localConnectionProvider = ConnectionsPlugin.getDefault()
				.getConnectionProviderRegistry().getLocalConnectionProvider();
		// The port goes in as a string attribute, so 2800 becomes "2800". The new profile is then
		// fetched from the manager by the parameters' ID and given the credential in the same
		// order as above.
		ConnectionParameters parms = localConnectionProvider.createConnectionParameters(rdzDesc, connID,
				new ConnectionParameters.AttributeValue[] { ConnectionParameters.av("host", hostName), //$NON-NLS-1$
						ConnectionParameters.av("port", "" + portNumber) }); //$NON-NLS-1$ //$NON-NLS-2$
		ConnectionProfile aConnConfig = ConnectionsPlugin.getDefault().getConnectionManager()
				.getConnectionProfile(parms.getId());
		CredentialsConfiguration credInfo = getCredentials(userName, password);
		if (credInfo == null) {
			credInfo = createNewCredential(userName, password, newCredentialDescription, true);
		}
		ConnectionsPlugin.getDefault().getCredentialsManager().update(credInfo);
		ConnectionsPlugin.getDefault().getCredentialsManager().update(credInfo, true);
		aConnConfig.getConnectionConfiguration().setCredentialsID(credInfo.getID());
		ConnectionsPlugin.getDefault().getConnectionCredentialsManager().associate(aConnConfig.getId(), credInfo.getID());
		return prepareHostDetails(aConnConfig, keyEncoding, keyHostType);
	}

	/**
	 * Gets the credentials
	 * @param userName userName
	 * @param password password
	 * @return credentialsConfiguration
	 */
	private static CredentialsConfiguration getCredentials(String userName, String password) {
		// Linear scan of every stored credential. Returns the first whose user ID and password
		// both equal the arguments case-sensitively, or null when none matches.
		Iterator<CredentialsConfiguration> iterator = ConnectionsPlugin.getDefault().getCredentialsManager().getAllCredentials()
				.iterator();
		while (iterator.hasNext()) {
			CredentialsConfiguration credInfo = iterator.next();
			if (userName.equals(credInfo.getUserID()) && password.equals(credInfo.getPassword())) {
				return credInfo;
			}
		}
		return null;
	}

	private static CredentialsConfiguration createNewCredential(String userName, String password, String description,
			boolean savePassword) {
		// When description is null the user name becomes the credential's name. The new credential
		// is stored with the credentials manager before it is returned, so callers that call
		// update again store it once more.
		CredentialsConfiguration aNewCred = CredentialsConfiguration.createCredentialsConfigurationWithNewId(
				description != null ? description : userName, userName, password, savePassword);
		ConnectionsPlugin.getDefault().getCredentialsManager().update(aNewCred);
		return aNewCred;
	}

	/**
	 * Nulls the password on the credential of the profile whose ID is hostID, then invalidates
	 * that credential by ID. Returns false only when no such profile exists; a profile without
	 * credentials still yields true.
	 */
	public static boolean clearPassword(String connCategory, String hostID) {
		ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
		if (aConnConfig == null) {
			return false;// Host ID not valid
		}
		CredentialsConfiguration credentials = aConnConfig.getCredentials();
		if (credentials != null) {
			credentials.setPassword(null);
			ConnectionsPlugin.getDefault().getCredentialsManager().invalidate(credentials.getID());
		}
		return true;
	}

	/**
	 * Returns false in every case and touches no profile or credential.
	 */
	public static boolean clearPassword(String connCategory, String connID, String hostID) {
		return false;
	}

	/**
	 * Stores newPassword on the credential of the profile whose ID is hostID, saving a null
	 * password as the empty string. Returns false when the profile or its credential is missing.
	 */
	public static boolean setPassword(String newPassword, String connCategory, String connID, String hostID) {
		ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
		if (aConnConfig == null) {
			return false;// Host ID not valid
		}
		CredentialsConfiguration credentials = aConnConfig.getCredentials();
		if (credentials == null) {
			return false;// no credentials for this host
		}
		credentials.setPassword(newPassword != null ? newPassword : ""); //$NON-NLS-1$
		ConnectionsPlugin.getDefault().getCredentialsManager().update(credentials, true);
		return true;
	}

	/**
	 * Opens the framework's change-password dialog for the profile's credential and hands it a
	 * one-step progress runnable that only records that it ran.
	 */
	public static boolean invokeChangePasswordDialog(String connCategory, String connID, String hostID) {
		ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
		if (aConnConfig == null) {
			return false;// Host ID not valid
		}
		CredentialsConfiguration aCredConfig = aConnConfig.getCredentials();
		if (aCredConfig == null) {
			return false;// no credentials for this host
		}
		AtomicBoolean executed = new AtomicBoolean(false);
		ConnectionsPlugin.getDefault().getConnectionUserInterfaceService().displayChangePasswordDialog(
				aCredConfig.getID(), new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						monitor.beginTask(Messages.AuthenticationFrameworkUtilities_0, 1);
						monitor.worked(1);
						monitor.done();
						executed.set(true);
					}
				});
		// True only if the framework has run the runnable by the time displayChangePasswordDialog
		// returns; if it has not run, the result is false.
		return executed.get();
	}

	/**
	 * Gets host details
	 * @param hostID hostID
	 * @param connCategory connCategory
	 * @param keyEncoding keyEncoding
	 * @param keyHostType keyHostType
	 * @param keyBidiFormat keyBidiFormat
	 * @return hostDetails
	 */
	public static HostDetails getHostDetails(String hostID, String connCategory, String keyEncoding, String keyHostType, String keyBidiFormat) {
		// Searches the profiles under every descriptor and converts the first whose ID equals
		// hostID, including the bidi format. Returns null when none matches.
		ConnectionsPlugin plugin = ConnectionsPlugin.getDefault();
		Objects.requireNonNull(plugin, "Can not get Instance of ConnectionsPlugin");
		IConnectionService aService = plugin.getConnectionService();
		IConnectionManager aManager = aService.getConnectionManager();
		Map<IConnectionDescriptor, List<ConnectionProfile>> configs = aManager.getConnectionProfilesByDescriptor();
		if (configs == null) {
			return null;
		}
		Set<IConnectionDescriptor> connKeys = configs.keySet();
		if (connKeys == null) {
			return null;
		}
		for (IConnectionDescriptor aDesc : connKeys) {
			Collection<ConnectionProfile> configList = configs.get(aDesc);
			if (configList == null) {
				continue;
			}
			Iterator<ConnectionProfile> iterator = configList.iterator();
			while (iterator.hasNext()) {
				ConnectionProfile aConfig = iterator.next();
				if (aConfig.getId().equals(hostID)) {
					return prepareHostDetails(aConfig, keyEncoding, keyHostType, keyBidiFormat);
				}
			}
		}
		return null;
	}

	/**
	 * Opens dialog for new connection.
	 * @param connID the connection ID
	 */
	public static void openDialogForNewConnection(final String connID) {
		// syncExec blocks the calling thread until the runnable has finished on the UI thread, so
		// the method is usable from non-UI threads.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionsPlugin.getDefault().getConnectionUserInterfaceService()
							.createConnectionConfiguration(new String[] { connID });
				} catch (NullPointerException e) {
					// A NullPointerException from the UI service is logged and not passed on, so
					// the caller sees a normal return.
					PDLoggerJhost.get(getClass()).error("NullPointerException caught while opening Connection dialog.", e); //$NON-NLS-1$
				}
			}
		});
	}

	/**
	 * Opens dialog for modify connection.
	 * @param hostID the host ID
	 * @param connCategory input for connection category
	 * @param connID the connection ID
	 */
	public static void openDialogForModifyConnection(final String hostID, final String connCategory, final String connID) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				// The lookup runs inside the UI runnable. When hostID matches no profile, a
				// creation dialog for connID opens instead of an edit dialog.
				ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
				if (aConnConfig == null) {
					ConnectionsPlugin.getDefault().getConnectionUserInterfaceService()
							.createConnectionConfiguration(new String[] { connID });
				} else {
					ConnectionsPlugin.getDefault().getConnectionUserInterfaceService()
							.editConnectionParameters(aConnConfig.getId());
				}
			}
		});
	}

	/**
	 * Removes the profile only when its provider is writable, returning true. A missing profile or
	 * a non-writable provider leaves everything unchanged and returns false.
	 */
	public static boolean deleteConnection(String hostID, String connCategory) {
		ConnectionProfile connConfig = retrieveConnConfig(hostID, connCategory);
		if (connConfig != null && connConfig.getConnectionProvider() instanceof IWritableConnectionProvider) {
			((IWritableConnectionProvider) connConfig.getConnectionProvider()).removeConfiguration(connConfig.getId());
			return true;
		}
		return false;
	}

	/**
	 * Applies the same test as deleteConnection, so true means deleteConnection would remove the
	 * profile at that moment.
	 */
	public static boolean canDelete(String hostID, String connCategory) {
		ConnectionProfile connConfig = retrieveConnConfig(hostID, connCategory);
		if (connConfig == null) {
			return false; // host id not valid
		}
		if (connConfig.getConnectionProvider() instanceof IWritableConnectionProvider) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The credential information is stored in PDCommonConnectionProvider (PDToolsRSEDiscovery) and 
	 * the RemoteConnectionProvider (RDZDiscovery). 
	 * 	1) we first check if PDToolsRSE has credentials for this host.
	 *	  if not 
	 *  2) we connect the service and query PDToolsRSE again.
	 *  3) if still no credentials are yielded we fall back to the credentials stored in the ConnectionProfile.
	 *  
	 * @param theHost The host to query
	 * @param connCategory connCategory
	 * @param PDCommonConnectionProvider_setExplicitConnectIssued Method
	 * @param logger The logger
	 * @return The user credentials
	 */
	public static AuthDetails getUserNameAndPasswordDialogIfRequired(TheHost theHost, String connCategory, Method PDCommonConnectionProvider_setExplicitConnectIssued, PDLoggerJhost logger) {
		// The host's connection name is used as the profile ID for the lookup.
		ConnectionProfile aConnConfig = retrieveConnConfig(theHost.getConnectionName(), connCategory);
		if (aConnConfig == null) {// no connection profile for this host.
			try {
				// Invoking with a null target requires the Method to be static; it is called with
				// no arguments before each credential query. Any exception it throws, like the two
				// explicit throws below, leads to the catch block.
				PDCommonConnectionProvider_setExplicitConnectIssued.invoke(null, (Object[]) null);
				if(PDToolsRSE == null) {
					// These thrown exceptions only steer control to the catch below, which
					// connects and queries again.
					throw new Exception();
				}
				TheCredential theCredential = PDToolsRSE.getCredential(theHost);
				if(theCredential == null) {
					throw  new Exception();
				}
				return new AuthDetails("PDToolsRSE", theCredential.getUserId(), theCredential.getPass());
			} catch (Exception e) {
				// After connecting, PDToolsRSE is checked again. If it still yields nothing, the
				// slave method is tried, and it returns null in this branch because no profile
				// exists for the name.
				ConnectionsPlugin.getDefault().getConnectionService().connect(theHost.getConnectionName());
				// at this point the service has been launched.
				if(PDToolsRSE != null) {
					TheCredential theCredential = PDToolsRSE.getCredential(theHost);
					if(theCredential != null) {
						return new AuthDetails("PDToolsRSE", theCredential.getUserId(), theCredential.getPass());
					}
				}
				return getUserNameAndPasswordDialogIfRequiredSlave(theHost, connCategory);
			}
		}
		// a connection profile exists for this host.
		CredentialsConfiguration cc = aConnConfig.getCredentials();
		// This outer try catches only failures from the invoke call and from the inner catch
		// block. Those are logged and the method returns null.
		try {
			PDCommonConnectionProvider_setExplicitConnectIssued.invoke(null, (Object[]) null);
			try {
				if(PDToolsRSE != null) {
					ConnectionParameters cp = aConnConfig.getConnectionParameters();
					// PDToolsRSE is queried with the profile's "host" attribute and its
					// parameters' name, not with theHost as passed in.
					TheCredential theCredential = PDToolsRSE.getCredential(new TheHost(cp.getAttribute("host"), cp.getName()));
					if(theCredential != null) {
						// When the profile's credential saves passwords, it is overwritten with
						// the user and password from PDToolsRSE. No update call on the credentials
						// manager follows here.
						if(cc != null && cc.isSavePassword()) {
							cc.setUserID(theCredential.getUserId());
							cc.setPassword(theCredential.getPass());
						}
						// A credential with a null password is not returned; control falls through
						// to the throw and the connect-and-retry path.
						if(theCredential.getPass() != null) {
							return new AuthDetails("PDToolsRSE", theCredential.getUserId(), theCredential.getPass());
						}
					} 
					throw new Exception();
				} else {
					throw new Exception();
				}

			} catch (Exception e) {
				// Connects by profile ID, then asks PDToolsRSE again. On this retry a credential
				// is returned only when the profile's credential exists and saves passwords.
				// Otherwise, or when PDToolsRSE still has nothing, the slave method reads the
				// profile-stored credentials.
				ConnectionsPlugin.getDefault().getConnectionService().connect(aConnConfig.getId());
				if(PDToolsRSE != null) {
					ConnectionParameters cp = aConnConfig.getConnectionParameters();
					TheCredential theCredential = PDToolsRSE.getCredential(new TheHost(cp.getAttribute("host"), cp.getName()));
					if(theCredential != null) {
						if(cc != null && cc.isSavePassword()) {
							cc.setUserID(theCredential.getUserId());
							cc.setPassword(theCredential.getPass());
							return new AuthDetails("PDToolsRSE", theCredential.getUserId(), theCredential.getPass());
						}
					} else {
						return getUserNameAndPasswordDialogIfRequiredSlave(theHost, connCategory);
					}
				}
				return getUserNameAndPasswordDialogIfRequiredSlave(theHost, connCategory);
			}
		} catch (Exception e) {
			// The message includes the profile and its host and port, so a failure can be tied to
			// one connection.
			logger.error("Exception was thrown while retrieving user name and password; conn config=" + aConnConfig //$NON-NLS-1$
					+ " Host=" + (aConnConfig == null ? null : aConnConfig.getConnectionConfiguration().getHost()) //$NON-NLS-1$
					+ " Port=" + (aConnConfig == null ? null : Integer.valueOf(aConnConfig.getConnectionConfiguration().getPort())), e); //$NON-NLS-1$
		}
		return null;
	}

		/*
		 * Returns the username/password stored in the connection profile if both are set.
		 * If only the username is set, the stored password is cleared.
		 */
		private static AuthDetails getUserNameAndPasswordDialogIfRequiredSlave(TheHost theHost, String connCategory) {
			// The host's connection name is used as the profile ID, the same way the caller looked
			// it up.
			ConnectionProfile aConnConfig = retrieveConnConfig(theHost.getConnectionName(), connCategory);
			if (aConnConfig == null) {// no connection profile for this host.
				return null;
			}
			CredentialsConfiguration aCredConfig = aConnConfig.getCredentials();
			// Only the user ID is trimmed, so a user of "  " counts as missing, while a password
			// of "  " counts as set.
			if (aCredConfig != null && aCredConfig.getUserID() != null && aCredConfig.getUserID().trim().length() > 0
					&& aCredConfig.getPassword() != null && aCredConfig.getPassword().length() > 0) {// the configuration
																										// does have a
																										// username and
																										// password
				return new AuthDetails(aCredConfig.getName(), aCredConfig.getUserID(), aCredConfig.getPassword());
			} else {// the configuration does not have both a username and a password.
				if (aCredConfig != null && aCredConfig.getUserID() != null && !aCredConfig.getUserID().trim().isEmpty()) {
					if (aCredConfig.getPassword() != null && !aCredConfig.getPassword().isEmpty()) {
						return null;
					} else {// we have a valid username but a null or empty password
						// A stored user with a null or empty password triggers clearPassword on
						// this profile, which nulls and invalidates the credential. Null is still
						// returned, so the caller gets no credentials.
						clearPassword(connCategory, theHost.getConnectionName());
					}
				}
			}
			return null;
		}

	/**
	 * Gets the user name and password
	 * @param theHost theHost
	 * @param connCategory connCategory
	 * @param connectedOnly connectedOnly
	 * @return authDetails
	 */
	public static AuthDetails getUserNameAndPassword(TheHost theHost, String connCategory, boolean connectedOnly) {
		if(theHost == null) {
			return null;// no host given.
		}
		// Returns null for an unknown ID or for a profile without a connection configuration,
		// before any credential source is consulted.
		ConnectionProfile aConnConfig = retrieveConnConfig(theHost.getConnectionName(), connCategory);
		if (aConnConfig == null) {
			return null;// unknown connection.
		}
		if (aConnConfig.getConnectionConfiguration() == null) {
			return null;
		}
		ConnectionConfiguration config = aConnConfig.getConnectionConfiguration();
		// Both the user ID and the password must be non-blank after trimming. For example, a
		// password of "   " is treated as absent and PDToolsRSE is asked instead.
		if (config.getUserID() != null && config.getUserID().trim().length() > 0 && config.getPassword() != null
				&& config.getPassword().trim().length() > 0) {
			return new AuthDetails(config.getName(), config.getUserID(), config.getPassword());
		} else {
			if(PDToolsRSE != null) {
				ConnectionParameters cp = aConnConfig.getConnectionParameters();
				// Keyed the same way as in the dialog method, by the profile's "host" attribute
				// and parameters' name. The returned AuthDetails uses the user ID as its name.
				TheCredential theCredential = PDToolsRSE.getCredential(new TheHost(cp.getAttribute("host"), cp.getName()));
				if(theCredential != null &&
						theCredential.getUserId() != null && theCredential.getUserId().trim().length() > 0
						&& theCredential.getPass() != null && theCredential.getPass().trim().length() > 0) {
					return new AuthDetails(theCredential.getUserId(), theCredential.getUserId(),	theCredential.getPass());
				}
			}
		}
		return null;
	}

	/**
	 * Searches the profiles of every descriptor and returns the first whose ID equals hostID
	 * exactly, case-sensitively, or null. Every by-ID method here relies on it.
	 */
	private static ConnectionProfile retrieveConnConfig(String hostID, String connCategory) {
		ConnectionsPlugin plugin = ConnectionsPlugin.getDefault();
		Objects.requireNonNull(plugin, "Can not get Instance of ConnectionsPlugin");
		IConnectionService aService = plugin.getConnectionService();
		IConnectionManager aManager = aService.getConnectionManager();

		Map<IConnectionDescriptor, List<ConnectionProfile>> configs = aManager.getConnectionProfilesByDescriptor();
		if (configs == null) {
			return null;
		}
		Set<IConnectionDescriptor> connKeys = configs.keySet();
		if (connKeys == null) {
			return null;
		}
		for (IConnectionDescriptor aDesc : connKeys) {
			Collection<ConnectionProfile> list = configs.get(aDesc);
			if (list == null) {
				continue;
			}
			Iterator<ConnectionProfile> iterator = list.iterator();
			while (iterator.hasNext()) {
				ConnectionProfile aConfig = iterator.next();
				if (aConfig.getId().equals(hostID)) {
					return aConfig;
				}
			}
		}
		return null;
	}

	public static boolean connectionExists(String hostID, String connCategory) {
		// True exactly when retrieveConnConfig finds a profile with this ID.
		if (retrieveConnConfig(hostID, connCategory) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Adds connection change listener
	 * @param listener listener
	 * @param connCategory connCategory
	 * @param keyEncoding keyEncoding
	 * @param keyHostType keyHostType
	 * @param keyBidiFormat keyBidiFormat
	 */
	public static void addPDConnectionChangeListener(IPDToolsConnectionChangeListener listener, String connCategory, String keyEncoding, String keyHostType, String keyBidiFormat) {
		IConnectionService aService = ConnectionsPlugin.getDefault().getConnectionService();
		IConnectionManager aManager = aService.getConnectionManager();
		// Registers a new anonymous listener on each call. Nothing here removes it, so repeated
		// calls deliver each event once per registration.
		aManager.addListener(new ConnectionManagerListener() {
			@Override
			public void event(ConnectionManagerEvent event) {
				try {
					// Events for profiles outside connCategory, compared ignoring case, are
					// dropped before dispatch.
					if (!event.getConnectionProfile().getConnectionDescriptor().getCategory().getId()
							.equalsIgnoreCase(connCategory)) {
						return;
					}
					if (event instanceof ConnectionProfileAddedEvent) {
						ConnectionProfileAddedEvent addedEvent = (ConnectionProfileAddedEvent) event;
						// Added profiles are converted with the bidi format, matching the four-key
						// getSystemInformation.
						listener.newConnection(prepareHostDetails(addedEvent.getConnectionProfile(), keyEncoding, keyHostType, keyBidiFormat));
					} else if (event instanceof ConnectionProfileRemovedEvent) {
						ConnectionProfileRemovedEvent removedEvent = (ConnectionProfileRemovedEvent) event;
						// Removals pass only the profile ID, since no HostDetails is built for a
						// removed profile.
						listener.deletedConnection(removedEvent.getConnectionProfile().getId());
					} else if (event instanceof ConnectionProfileUpdatedEvent) {
						ConnectionProfileUpdatedEvent updatedEvent = (ConnectionProfileUpdatedEvent) event;
						// For updates the listener receives HostDetails for the old and the new
						// profile, in that order.
						listener.updatedConnection(prepareHostDetails(updatedEvent.getOldConnectionProfile(), keyEncoding, keyHostType, keyBidiFormat),
								prepareHostDetails(updatedEvent.getConnectionProfile(), keyEncoding, keyHostType, keyBidiFormat));
					} else {
						// Any other event type is only logged; the listener is not called.
						PDLoggerJhost.get(AuthenticationFrameworkUtilitiesImp.class)
								.error("Unknown ConnectionManagerEvent: " + event.getClass().getName());
					}
				} catch (Exception e) {
					PDLoggerJhost.get(getClass()).error(e);
					PDTCCcoreBase.getDefault().getLog().log(new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core.base", //$NON-NLS-1$
							"A connection listener threw an exception!", e)); //$NON-NLS-1$
					// After logging to both the jhost logger and the plug-in log, the exception
					// goes back to the connection manager that fired the event.
					throw e;// rethrow this exception
				}
			}
		});
	}

	/**
	 * Prepare the host details
	 * @param aConfig aConfig
	 * @param keyEncoding keyEncoding
	 * @param keyHostType keyHostType
	 * @return hostDetails
	 */
	private static HostDetails prepareHostDetails(ConnectionProfile aConfig, String keyEncoding, String keyHostType) {
		// A null profile name becomes the empty string, so HostDetails always gets a non-null
		// description.
		String description = aConfig.getName();
		if (description == null) {
			description = ""; //$NON-NLS-1$
		}
		String encoding = aConfig.getAttribute(keyEncoding);
		HostType hostType = HostType.getDefaultHostType();
		String hostTypeStr = aConfig.getAttribute(keyHostType);
		
		// The host type starts as the default and is replaced only when the attribute is present
		// and HostType.validHostType accepts it. The encoding is chosen after this, so an invalid
		// host-type string yields the default type's default encoding when no encoding attribute
		// is set.
		if (hostTypeStr != null && HostType.validHostType(hostTypeStr)) {
			hostType = HostType.parseHostType(hostTypeStr);
		}
		if (encoding == null) {
			encoding = hostType.getDefaultEncoding();
		}

		return new HostDetails(aConfig.getId(), aConfig.getConnectionConfiguration().getHost(),
				aConfig.getConnectionConfiguration().getPort(), description, encoding, hostType);
	}
	
	/**
	 * Prepare the host details
	 * @param aConfig aConfig
	 * @param keyEncoding keyEncoding
	 * @param keyHostType keyHostType
	 * @param keyBidiFormat keyBidiFormat
	 * @return hostDetails
	 */
	private static HostDetails prepareHostDetails(ConnectionProfile aConfig, String keyEncoding, String keyHostType, String keyBidiFormat) {
		// Same derivation as the three-key version; a null name becomes the empty string here too.
		String description = aConfig.getName();
		if (description == null) {
			description = ""; //$NON-NLS-1$
		}
		String encoding = aConfig.getAttribute(keyEncoding);
		HostType hostType = HostType.getDefaultHostType();
		String hostTypeStr = aConfig.getAttribute(keyHostType);
		
		if (hostTypeStr != null && HostType.validHostType(hostTypeStr)) {
			hostType = HostType.parseHostType(hostTypeStr);
		}
		if (encoding == null) {
			encoding = hostType.getDefaultEncoding();
		}
		// A missing bidi-format attribute becomes the empty string rather than null.
		String bidiFormat= aConfig.getAttribute(keyBidiFormat);
		if (bidiFormat== null) {
			bidiFormat= ""; //$NON-NLS-1$
		}
		return new HostDetails(aConfig.getId(), aConfig.getConnectionConfiguration().getHost(),
				aConfig.getConnectionConfiguration().getPort(), description, encoding, hostType, bidiFormat);
	}
}
