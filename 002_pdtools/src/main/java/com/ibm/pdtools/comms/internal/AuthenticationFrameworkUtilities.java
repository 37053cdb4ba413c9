package com.ibm.pdtools.comms.internal;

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
import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.comms.AuthDetails;
import com.ibm.pdtools.comms.HostDetails;
import com.ibm.pdtools.comms.HostType;
import com.ibm.pdtools.comms.IPDToolsConnectionChangeListener;
import com.ibm.pdtools.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

/**
 * Utility methods for connection profiles and their credentials.
 */
@SuppressWarnings("restriction")
public class AuthenticationFrameworkUtilities {

    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

    private static final PDLogger logger = PDLogger.get(AuthenticationFrameworkUtilities.class);

    /**
     * Retrieve information for all systems we know about. Could be from one or more configurations. This
     * retrieves all systems regardless if they have valid userid/password or not.
     * 
     * @param connCategory Connection Category
     * @return A list of HostDetails objects, one for each system we can talk to
     */
    @SuppressWarnings("unchecked")
    public static Collection<HostDetails> getSystemInformation(String connCategory) {
        // Keyed by profile ID, so a profile ID seen twice keeps only the last profile read. The
        // values view has no defined order.
        HashMap<String, HostDetails> uniqueHosts = new HashMap<String, HostDetails>();
        IConnectionService aService = ConnectionsPlugin.getDefault().getConnectionService();
        IConnectionManager aManager = aService.getConnectionManager();
        Map<IConnectionDescriptor, List<ConnectionProfile>> configs = aManager.getConnectionProfilesByDescriptor();
        // A missing profile map gives an empty collection, not null.
        if (configs == null) {
            return uniqueHosts.values();
        }
        Set<IConnectionDescriptor> connKeys = configs.keySet();
        if (connKeys == null) {
            return uniqueHosts.values();
        }
        for (IConnectionDescriptor aDesc : connKeys) {
            // Category IDs are compared ignoring case.
            if (!aDesc.getCategory().getId().equalsIgnoreCase(connCategory)) {
                continue;
            }

            Collection<ConnectionProfile> configList = configs.get(aDesc);
            if (configList == null) {
                continue;
            }
            for (Iterator iterator = configList.iterator(); iterator.hasNext();) {
                ConnectionProfile aConfig = (ConnectionProfile) iterator.next();
                HostDetails aHostDetails = prepareHostDetails(aConfig);
                uniqueHosts.put(aHostDetails.getHostID(), aHostDetails);
            }
        }
        return uniqueHosts.values();
    }

    /**
     * Retrieve information about the system indicated, set credentials and connect profile if necessary. If the system
     * is not known, create a connect profile for it.
     * 
     * @param connCategory Connection Category
     * @param connID Connection ID
     * @param rdzDesc Connection description
     * @param hostName Host Name
     * @param portNumber Port Number
     * @param userName User Name
     * @param password Password
     * @return A HostDetails object. Null only if something is horribly wrong.
     */
    @SuppressWarnings("unchecked")
    public static HostDetails getSystemInformation(String connCategory, String connID, String rdzDesc,
            String hostName, int portNumber, String userName, String password) {
        // Three passes, in order. First, reuse a profile whose stored credentials already match.
        // Next, attach credentials to a matching profile that lacks usable ones. Last, create a
        // new profile. userName and password must not be null once a profile matches on host and
        // port, or once any stored credential is compared.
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

        // see if already exists with credentials
        for (IConnectionDescriptor aDesc : connKeys) {
            if (!aDesc.getCategory().getId().equalsIgnoreCase(connCategory)) {
                continue;
            }

            Collection<ConnectionProfile> configList = configs.get(aDesc);
            if (configList == null) {
                continue;
            }
            for (Iterator iterator = configList.iterator(); iterator.hasNext();) {
                ConnectionProfile aConfig = (ConnectionProfile) iterator.next();
                HostDetails aHostDetails = prepareHostDetails(aConfig);
                // Host names match ignoring case. Ports must be equal.
                if (!aHostDetails.getHostname().equalsIgnoreCase(hostName)) {
                    continue;
                }
                if (aHostDetails.getPortNumber() != portNumber) {
                    continue;
                }
                AuthDetails anAuthDetails = getUserNameAndPassword(
                        aHostDetails.getHostID(), connCategory, false);
                if (anAuthDetails == null) {
                    continue;
                }
                // User names are compared ignoring case. Passwords are compared exactly.
                if (!userName.equalsIgnoreCase(anAuthDetails.getUsername())) {
                    continue;
                }
                if (!password.equals(anAuthDetails.getPassword())) {
                    continue;
                }
                return aHostDetails;
            }
        }

        // Built once, so every credential created during this call gets the same description. The
        // timestamp uses the default locale's short date and time format.
        String newCredentialDescription = MessageFormat.format(
                Messages.AuthenticationFrameworkUtilities_PDT_CRED_X,
                SimpleDateFormat.getInstance().format(new Date()));

        // see if already exists without password
        for (IConnectionDescriptor aDesc : connKeys) {
            if (!aDesc.getCategory().getId().equalsIgnoreCase(connCategory)) {
                continue;
            }

            Collection<ConnectionProfile> configList = configs.get(aDesc);
            if (configList == null) {
                continue;
            }
            for (Iterator iterator = configList.iterator(); iterator.hasNext();) {
                ConnectionProfile aConfig = (ConnectionProfile) iterator.next();
                HostDetails aHostDetails = prepareHostDetails(aConfig);
                if (!aHostDetails.getHostname().equalsIgnoreCase(hostName)) {
                    continue;
                }
                if (aHostDetails.getPortNumber() != portNumber) {
                    continue;
                }
                AuthDetails anAuthDetails = getUserNameAndPassword(
                        aHostDetails.getHostID(), connCategory, false);
                // getUserNameAndPassword returns null when the user ID or password is blank. So a
                // stored user with a blank password also lands here, and the first profile
                // matching on host and port is taken.
                if (anAuthDetails == null) { // no usable credentials stored, associate the given ones
                    // An existing credential with the same name and password is reused rather than
                    // duplicated.
                    CredentialsConfiguration credInfo = getCredentials(userName, password);
                    if (credInfo == null) {
                        credInfo = createNewCredential(userName, password, newCredentialDescription, true);
                    }

                    ConnectionsPlugin.getDefault().getCredentialsManager()
                            .update(credInfo);
                    ConnectionsPlugin.getDefault().getCredentialsManager()
                            .update(credInfo, true);
                    // The credential ID is set on the profile's configuration and also associated
                    // through the credentials manager. After that the profile is read again for
                    // the result.
                    aConfig.getConnectionConfiguration().setCredentialsID(credInfo.getID());
                    ConnectionsPlugin.getDefault().getConnectionCredentialsManager()
                            .associate(aConfig.getId(), credInfo.getID());
                    return prepareHostDetails(aConfig);
                }
                if (anAuthDetails == null) {
                    continue;
                }
                if (!userName.equalsIgnoreCase(anAuthDetails.getUsername())) {
                    continue;
                }
                if (anAuthDetails.getPassword() != null && anAuthDetails.getPassword().length() != 0) {
                    continue;
                }

                // We have a case where we've been given a password, but the
                // stored connection doesn't have a password
                // In that case, update the stored configuration with the username, password and associate it.
                CredentialsConfiguration credInfo = getCredentials(userName, password);
                if (credInfo == null) {
                    credInfo = createNewCredential(userName, password, newCredentialDescription, true);
                }
                ConnectionsPlugin.getDefault().getCredentialsManager()
                        .update(credInfo);
                ConnectionsPlugin.getDefault().getCredentialsManager()
                        .update(credInfo, true);
                aConfig.getConnectionConfiguration().setCredentialsID(credInfo.getID());
                ConnectionsPlugin.getDefault().getConnectionCredentialsManager()
                        .associate(aConfig.getId(), credInfo.getID());
                return prepareHostDetails(aConfig);
            }
        }

        // does not exist, craft new one
        IWritableConnectionProvider localConnectionProvider = ConnectionsPlugin
                .getDefault().getConnectionProviderRegistry()
                .getLocalConnectionProvider();
        // The port is passed as its decimal string, e.g. 1234 becomes "1234".
        ConnectionParameters parms = localConnectionProvider.createConnectionParameters(
                rdzDesc,
                connID,
                new ConnectionParameters.AttributeValue[] {
                        ConnectionParameters.av("host", hostName), //$NON-NLS-1$
                ConnectionParameters.av("port", new StringBuilder().append(portNumber).toString()) }); //$NON-NLS-1$

        // The profile for the parameters just created must be found here, because it is
        // dereferenced below without a null check.
        ConnectionProfile aConnConfig = ConnectionsPlugin.getDefault().getConnectionManager()
                .getConnectionProfile(parms.getId());
        CredentialsConfiguration credInfo = getCredentials(userName,
                password);
        if (credInfo == null) {
            credInfo = createNewCredential(userName, password, newCredentialDescription, true);
        }
        ConnectionsPlugin.getDefault().getCredentialsManager().update(credInfo);
        ConnectionsPlugin.getDefault().getCredentialsManager()
                .update(credInfo, true);
        aConnConfig.getConnectionConfiguration().setCredentialsID(credInfo.getID());
        // then associate the credentials with the connection
        ConnectionsPlugin.getDefault().getConnectionCredentialsManager()
                .associate(aConnConfig.getId(), credInfo.getID());

        return prepareHostDetails(aConnConfig);
    }

    /**
     * Retrieve the credential information
     * 
     * @param userName User Name to search for
     * @param password Password associated with the user
     * @return Return null or the credential information found
     */
    @SuppressWarnings("unchecked")
    private static CredentialsConfiguration getCredentials(String userName,
            String password) {

        // Returns the first credential whose user ID and password both equal the arguments,
        // case-sensitively, or null if none match.
        Collection<CredentialsConfiguration> list = ConnectionsPlugin.getDefault()
                .getCredentialsManager().getAllCredentials();
        for (Iterator<CredentialsConfiguration> iterator = list.iterator(); iterator
                .hasNext();) {
            CredentialsConfiguration credInfo = iterator.next();
            if (!userName.equals(credInfo.getUserID())) {
                continue;
            }
            if (!password.equals(credInfo.getPassword())) {
                continue;
            }
            return credInfo;
        }
        return null;
    }

    /**
     * Return a new credential
     * 
     * @param userName User Name for the credential
     * @param password Password for the credential
     * @param description Description for the credential
     * @param savePassword Save or do not save the password
     * @return Returns the credential information. Should never be null unless something is horribly wrong.
     */
    private static CredentialsConfiguration createNewCredential(
            String userName, String password, String description,
            boolean savePassword) {
        // A null description falls back to the user name. The new credential is stored through
        // update before it is returned, so callers get one already saved.
        CredentialsConfiguration aNewCred = CredentialsConfiguration
                .createCredentialsConfigurationWithNewId((description != null) ? description : userName, userName,
                        password, savePassword);
        ConnectionsPlugin.getDefault().getCredentialsManager().update(aNewCred);
        return aNewCred;
    }

    /**
     * Cause the credentials to be marked invalid for the connection profile
     * 
     * @param connCategory The connection category
     * @param hostID The ID of the host
     * @return true if able to clear the password, false otherwise
     */
    public static boolean clearPassword(String connCategory, String hostID) {

        // Returns false when no profile has this ID or it has no credentials. Otherwise the
        // password is set to null and the credential is invalidated by its ID.
        ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
        if (aConnConfig == null || aConnConfig.getCredentials() == null) {
            return false;
        }
        aConnConfig.getCredentials().setPassword(null);
        ConnectionsPlugin.getDefault().getCredentialsManager().invalidate(aConnConfig.getCredentials().getID());

        return true;
    }

    /**
     * Set the password for the connection profile
     * 
     * @param newPassword The new password, can be null
     * @param connCategory The connection category
     * @param connID The connection id
     * @param hostID The system hostID
     * @return true if able to set the password, false otherwise
     */
    public static boolean setPassword(String newPassword, String connCategory, String connID, String hostID) {
        ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
        if (aConnConfig == null || aConnConfig.getCredentials() == null) {
            return false;
        }
        // A null password is stored as the empty string, so this path never stores null.
        aConnConfig.getCredentials().setPassword(newPassword != null ? newPassword : ""); //$NON-NLS-1$
        ConnectionsPlugin.getDefault().getCredentialsManager().update(aConnConfig.getCredentials(), true);

        return true;
    }

    /**
     * Display the change password dialog without telling what and who the dialog is for. The Eclipse dialog prompts for
     * this information
     * 
     * @param connCategory The connection category
     * @param connID The connection ID
     * @param hostID The system host ID
     * @return true if able to change the password, false otherwise
     */
    public static boolean invokeChangePasswordDialog(String connCategory, String connID, String hostID) {

        ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
        if (aConnConfig == null) {
            return false;
        }
        CredentialsConfiguration aCredConfig = aConnConfig.getCredentials();
        if (aCredConfig == null) {
            return false;
        }

        // The runnable may run on another thread, so an AtomicBoolean carries the result back.
        final AtomicBoolean executed = new AtomicBoolean(false);
        ConnectionsPlugin.getDefault().getConnectionUserInterfaceService()
                .displayChangePasswordDialog(aCredConfig.getID(),
                        new IRunnableWithProgress() {

                            @Override
                            public void run(IProgressMonitor monitor)
                                    throws InvocationTargetException,
                                    InterruptedException {
                                monitor.beginTask(
                                        Messages.AuthenticationFrameworkUtilities_0, 1);
                                monitor.worked(1);
                                monitor.done();
                                executed.set(true);
                            }
                        });
        // True only if the runnable ran before displayChangePasswordDialog returned. A dialog that
        // never runs it gives false.
        return executed.get();

    }

    /**
     * Retrieve connection information given an hostID
     * 
     * @param hostID The system hostID
     * @param connCategory The connection category
     * @return null or the host information
     */
    @SuppressWarnings("unchecked")
    public static HostDetails getHostDetails(String hostID, String connCategory) {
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

        // Profiles are matched by ID alone across every descriptor. The category is not checked.
        for (Iterator iterator = connKeys.iterator(); iterator.hasNext();) {
            IConnectionDescriptor aDesc = (IConnectionDescriptor) iterator.next();

            Collection<ConnectionProfile> configList = configs.get(aDesc);
            if (configList == null) {
                continue;
            }
            for (Iterator iterator1 = configList.iterator(); iterator1.hasNext();) {
                ConnectionProfile aConfig = (ConnectionProfile) iterator1.next();
                if (!aConfig.getId().equals(hostID)) {
                    continue;
                }
                return prepareHostDetails(aConfig);
            }
        }
        return null;
    }

    /**
     * Open the dialog for a new connection
     * 
     * @param connID The connection ID
     */
    public static void openDialogForNewConnection(final String connID) {
        // syncExec blocks the calling thread until the UI thread has run the dialog request, so
        // this may be called from any thread.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                ConnectionsPlugin.getDefault().getConnectionUserInterfaceService()
                .createConnectionConfiguration(new String[] { connID });

            }
        });

    }

    /**
     * Open the dialog for editing connection profile information
     * 
     * @param hostID The system hostID
     * @param connCategory The connection category
     * @param connID The connection ID
     */
    public static void openDialogForModifyConnection(final String hostID, final String connCategory,
            final String connID) {
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                // If no profile with this ID exists, this falls back to the new-connection dialog.
                ConnectionProfile aConnConfig = retrieveConnConfig(hostID,
                        connCategory);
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
     * Delete the host connection profile
     * 
     * @param hostID The system hostID
     * @param connCategory The connection category
     * @return true if deleted, false otherwise
     */
    public static boolean deleteConnection(String hostID, String connCategory) {
        ConnectionProfile connConfig = retrieveConnConfig(hostID, connCategory);
        if (connConfig == null) {
            return false;
        }
        // if writable, then remove it
        if (connConfig.getConnectionProvider() instanceof IWritableConnectionProvider) {
            ((IWritableConnectionProvider) connConfig.getConnectionProvider()).removeConfiguration(connConfig.getId());
            return true;
        }

        // else -- can't remove it
        return false;
    }

    /**
     * Determine if the host connection profile can be deleted
     * 
     * @param hostID The system hostID
     * @param connCategory The connection category
     * @return true if system can be deleted, false otherwise
     */
    public static boolean canDelete(String hostID, String connCategory) {
        ConnectionProfile connConfig = retrieveConnConfig(hostID, connCategory);
        if (connConfig == null) {
            return false;
        }
        // if writable, return true
        if (connConfig.getConnectionProvider() instanceof IWritableConnectionProvider) {
            return true;
        }

        // else -- can't remove it
        return false;
    }

    /**
     * Retrieve the user name and password, if it exists. Otherwise, prompt for the user and password.
     * 
     * @param hostID The system hostID
     * @param connCategory The connection category
     * @return AuthDetails object or null if unable to retrieve the information
     */
    @SuppressWarnings("restriction")
    public static AuthDetails getUserNameAndPasswordDialogIfRequired(String hostID, String connCategory) {
        ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
        if (aConnConfig == null) {
            return null;
        }
        try {
            // The explicit-connect flag is set before connect is called.
            PDCommonConnectionProvider.setExplicitConnectIssued();
            ConnectionsPlugin.getDefault().getConnectionService().connect(aConnConfig.getId());
            // the credentials may have changed during connect, so retrieve the config again
            return getUserNameAndPasswordDialogIfRequiredSlave(hostID, connCategory);
        } catch (Exception e) {
            // Any failure, including one during connect, is logged and gives null.
            logger.error("Exception was thrown while retrieving user name and password; conn config=" //$NON-NLS-1$
                    + aConnConfig + " Host=" + (aConnConfig == null ? null : aConnConfig.getConnectionConfiguration().getHost()) //$NON-NLS-1$
                    + " Port=" //$NON-NLS-1$
                    + (aConnConfig == null ? null : aConnConfig.getConnectionConfiguration().getPort())
                    , e);
        }
        return null;
    }

    /**
     * Retrieve the stored user name and password after a connect attempt.
     * 
     * @param hostID The system hostID
     * @param connCategory The connection category
     * @return AuthDetails object or null if unable to retrieve the information
     */
    private static AuthDetails getUserNameAndPasswordDialogIfRequiredSlave(String hostID, String connCategory) {
        // Looks the profile up again by ID, so a profile removed during connect gives null.
        ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
        if (aConnConfig == null) {
            return null;
        }
        CredentialsConfiguration aCredConfig = aConnConfig.getCredentials();
        if (aCredConfig != null) {
            // The user ID must be non-blank after trimming. The password only needs to be
            // non-empty, so "  " is accepted here although getUserNameAndPassword rejects it.
            if (aCredConfig.getUserID() != null && aCredConfig.getUserID().trim().length() > 0) {
                if (aCredConfig.getPassword() != null && aCredConfig.getPassword().length() > 0) {
                    return new AuthDetails(aCredConfig.getName(), aCredConfig.getUserID(), aCredConfig.getPassword());
                }
            }
        } else {
            return null;
        }

        // Credential exists with a user ID but no password: invalidate it to clear the password
        if (aCredConfig != null) {
            if (aCredConfig.getUserID() != null && aCredConfig.getUserID().trim().length() != 0) {
                if (aCredConfig.getPassword() == null || aCredConfig.getPassword().length() == 0) {
                    clearPassword(connCategory, hostID);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Retrieve the user name and password, if stored
     * 
     * @param hostID The system hostID
     * @param connCategory The connection category
     * @param connectedOnly Not used
     * @return AuthDetails object or null if unable to retrieve the information
     */
    public static AuthDetails getUserNameAndPassword(String hostID,
            String connCategory, boolean connectedOnly) {
        ConnectionProfile aConnConfig = retrieveConnConfig(hostID, connCategory);
        if (aConnConfig == null) {
            return null;
        }
        if (aConnConfig.getConnectionConfiguration() == null) {
            return null;
        }

        // This reads the connection configuration, not the profile's credentials object. Both user
        // ID and password must be non-blank after trimming, so a password of "  " gives null.
        ConnectionConfiguration config = aConnConfig.getConnectionConfiguration();
        if (config.getUserID() != null && config.getUserID().trim().length() > 0) {
            if (config.getPassword() != null && config.getPassword().trim().length() > 0) {
                return new AuthDetails(config.getName(), config.getUserID(), config.getPassword());
            }
        }
        return null;
    }

    /**
     * Retrieve the connection information given the hostID and connection category
     * 
     * @param hostID The system hostID
     * @param connCategory The connection category
     * @return null or the system information
     */
    @SuppressWarnings("unchecked")
    private static ConnectionProfile retrieveConnConfig(String hostID,
            String connCategory) {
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

        // The category is not checked here either. The first profile whose ID equals hostID
        // exactly wins, across all descriptors.
        for (Iterator iterator = connKeys.iterator(); iterator.hasNext();) {
            IConnectionDescriptor aDesc = (IConnectionDescriptor) iterator.next();
            Collection<ConnectionProfile> list = configs.get(aDesc);
            if (list == null) {
                continue;
            }
            for (Iterator iterator2 = list.iterator(); iterator2.hasNext();) {
                ConnectionProfile aConfig = (ConnectionProfile) iterator2.next();
                if (!aConfig.getId().equals(hostID)) {
                    continue;
                }

                return aConfig;
            }
        }
        return null;
    }

    /**
     * Determine if the connection profile exists
     * 
     * @param hostID The system hostID
     * @param connCategory The connection category
     * @return true if the hostID can be retrieved for the connection category, false otherwise
     */
    public static boolean connectionExists(String hostID, String connCategory) {

        if (retrieveConnConfig(hostID, connCategory) != null) {
            return true;
        }
        return false;
    }

    /**
     * Add a Connection Change Listener
     * 
     * @param listener The listener
     * @param connCategory The connection category
     */
    public static void addPDConnectionChangeListener(final IPDToolsConnectionChangeListener listener,
            final String connCategory) {
        IConnectionService aService = ConnectionsPlugin.getDefault().getConnectionService();
        IConnectionManager aManager = aService.getConnectionManager();

        // The wrapping listener is not kept, so this class offers no way to remove it.
        aManager.addListener(new ConnectionManagerListener() {
            @Override
            public void event(ConnectionManagerEvent event) {
                // Events for other categories are dropped, with category IDs compared ignoring
                // case.
                if (!event.getConnectionProfile().getConnectionDescriptor().getCategory().getId()
                        .equalsIgnoreCase(connCategory)) {
                    return;
                }
                if (event instanceof ConnectionProfileAddedEvent) {
                    ConnectionProfileAddedEvent addedEvent = (ConnectionProfileAddedEvent) event;
                    listener.newConnection(prepareHostDetails(addedEvent.getConnectionProfile()));
                } else if (event instanceof ConnectionProfileRemovedEvent) {
                    ConnectionProfileRemovedEvent removedEvent = (ConnectionProfileRemovedEvent) event;
                    listener.deletedConnection(removedEvent.getConnectionProfile().getId());
                } else if (event instanceof ConnectionProfileUpdatedEvent) {
                    ConnectionProfileUpdatedEvent updatedEvent = (ConnectionProfileUpdatedEvent) event;
                    listener.updatedConnection(
                            prepareHostDetails(updatedEvent.getOldConnectionProfile()),
                            prepareHostDetails(updatedEvent.getConnectionProfile()));
                } else {
                    // Event types not handled above are logged, not forwarded.
                    logger.error("Unknown ConnectionManagerEvent: " + event.getClass().getName()); //$NON-NLS-1$
                }
            }
        });

    }

    /**
     * Listen for connecting to a host.
     * 
     * @param listener The listener
     */
    public static void addPDConnectionRequestListener(IPDToolsConnectionRequestListener listener) {
        PDToolsCommonServerClient.getDefault().addConnectionListener(listener);
    }

    /**
     * Listen for connecting to a host.
     * 
     * @param listener The listener
     */
    public static void addPDConnectionRequestListener2(IPDToolsConnectionRequestListener2 listener) {
        PDToolsCommonServerClient.getDefault().addConnectionListener2(listener);
    }

    /**
     * Returns HostDetails based on the connection configuration
     * 
     * @param aConfig The connection configuration
     * @return HostDetails Object
     */
    private static HostDetails prepareHostDetails(ConnectionProfile aConfig) {
        // A profile without a name gets an empty description.
        String description = aConfig.getName();
        if (description == null) {
            description = ""; //$NON-NLS-1$
        }
        String encoding = aConfig.getAttribute("keyDefaultEncoding"); //$NON-NLS-1$
        // The host type falls back to the default when the attribute is missing or not a valid
        // host type.
        HostType hostType = HostType.getDefaultHostType();
        String hostTypeStr = aConfig.getAttribute("hostType"); //$NON-NLS-1$
        if (hostTypeStr != null && HostType.validHostType(hostTypeStr)) {
            hostType = HostType.parseHostType(hostTypeStr);
        }
        // Must follow the host type lookup: with no keyDefaultEncoding attribute, the encoding
        // comes from the host type just chosen.
        if (encoding == null) {
            encoding = hostType.getDefaultEncoding();
        }
        HostDetails aHostDetails = new HostDetails(
                aConfig.getId(),
                aConfig.getConnectionConfiguration().getHost(),
                aConfig.getConnectionConfiguration().getPort(),
                description,
                encoding,
                hostType);
        return aHostDetails;
    }

}
