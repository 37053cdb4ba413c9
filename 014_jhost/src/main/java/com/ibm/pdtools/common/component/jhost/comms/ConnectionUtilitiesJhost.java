package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;
import com.ibm.pdtools.common.component.jhost.util.NotYetImplementedException;
import com.ibm.pdtools.common.component.jhost.util.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * ConnectionUtilities This class provides generic utilities for Connections UI elements.
 */
public class ConnectionUtilitiesJhost implements IConnectionUtilities2 {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Software Group 2017, 2023. All rights reserved. © Copyright Example Holdings Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	@Deprecated
	public static final String CONNECTION_CATEGORY_ID = "com.ibm.pdtools.comms.cics.category"; //$NON-NLS-1$

	@Deprecated
	// This method is not implemented yet.
	public static Collection<HostDetails> getSystemInformation() {
		new NotYetImplementedException();
		// Always the shared immutable empty list. Adding to it throws
		// UnsupportedOperationException.
		return Collections.emptyList();
	}

	@Deprecated
	// This method is not implemented yet.
	public static HostDetails getConnection(String rdzDesc, String hostName,
	        int portNumber, String userName, String password) {
		new NotYetImplementedException();
		return null;
	}

	@Deprecated
	// This method is not implemented yet.
	public static void openDialogForNewConnection() {
		new NotYetImplementedException();
	}

	@Deprecated
	// This method is not implemented yet.
	public static void openDialogForEditConnection(String hostID) {
		new NotYetImplementedException();
	}

	@Deprecated
	// This method is not implemented yet.
	public static void deleteConnection(String hostID) {
		new NotYetImplementedException();
	}

	@Deprecated
	// This method is not implemented yet.
	public static boolean canDelete(String hostID) {
		new NotYetImplementedException();
		return false;
	}

	/**
	 * Create a new connection for a given HostDetails, getting the required username password etc from the provided
	 * login provider.
	 * 
	 * @param hostDetails The host to connect with.
	 * @param configName The specific configuration required.
	 * @param options (Optional) specific options we want on the connect.
	 * @param authInfo (Optional) the login details to use.
	 * @param authInfoProvider Used to obtain the login details when authInfo is null.
	 * @param monitor The monitor for cancellation, prompting for passwords etc.
	 * @return The NonBlockingSocketIO.
	 * @throws CommunicationException
	 * @throws InterruptedException
	 */
	public static synchronized NonBlockingSocketIOJhost newConnection(HostDetails hostDetails, String configName,
	        Map<Object, String> options, AuthDetails authInfo, IAuthDetailsProvider2 authInfoProvider,
	        IHowIsGoing monitor)
	        throws CommunicationException, InterruptedException {

		// Static synchronized, so both newConnection overloads and checkConnection share the class
		// lock, and a provider prompt blocks other connection attempts until it returns. authInfo
		// wins when non-null. Otherwise authInfoProvider is required and is asked once.
		final AuthDetails auth = (authInfo != null) ? authInfo
		        : authInfoProvider.getAuthInfo(new TheHost(hostDetails), monitor);

		// if we have an Authentication Token, then use it.
        if (PDToolsCommonServerClientJhost.getAuthTokenManager()
                .hasAuthToken(hostDetails, auth.getUsername(), monitor)) {
                // The stored token is written into the AuthDetails object itself. When the caller
                // passed authInfo, the caller's own object now carries the token.
                auth.setPassToken(PDToolsCommonServerClientJhost.getAuthTokenManager()
                        .getAuthToken(hostDetails, auth.getUsername(), monitor));
        }

		return NewConnectionProviderJhost.newConnection(
		        Objects.requireNonNull(hostDetails, "Must provide a non-null hostDetails."), //$NON-NLS-1$
		        Objects.requireNonNull(configName, "Must provide a non-null configName."), //$NON-NLS-1$
		        options, auth, monitor);
	}

	/**
	 * Returns the encoding 'hint' to use for creating/doing translation into/out of strings on the host for path lookup
	 *
	 * @param hostDetails
	 *            - The host description.
	 * @return The string representation of the encoding to use.
	 */
	public static String getEncoding(HostDetails hostDetails) {
		// The host's default encoding overrides only for z/OS, and only when it is non-empty.
		// Every other host type always gets its type's communication encoding.
		if ((hostDetails.getHostType() == HostType.ZOS)
		        && !StringUtils.isNullOrEmpty(hostDetails.getHostDefaultEncoding())) {
			return hostDetails.getHostDefaultEncoding();
		}
		return hostDetails.getHostType().getCommunicationEncoding();
	}

	@Deprecated
	// Replace with newConnection(HostDetails hostDetails, String configName,
	// Map<Object, String> options, AuthDetails authDetails, IAuthDetailsProvider2 provider, IHowIsGoing
	// howIsGoing)
	public static synchronized NonBlockingSocketIOJhost newConnection(HostDetails hostDetails, String configName,
	        Map<Object, String> options, AuthDetails authInfo, IAuthDetailsProvider provider,
	        IHowIsGoing monitor)
	        throws CommunicationException, InterruptedException {

		// Arguments are evaluated left to right, so hostDetails and configName are checked before
		// the provider is asked. This overload does not look up an authentication token, and it
		// calls the provider without a monitor.
		return NewConnectionProviderJhost.newConnection(
		        Objects.requireNonNull(hostDetails, "Must provide a non-null hostDetails."), //$NON-NLS-1$
		        Objects.requireNonNull(configName, "Must provide a non-null configName."), //$NON-NLS-1$
		        options, (authInfo != null) ? authInfo : provider.getAuthInfo(new TheHost(hostDetails)), monitor);
	}

	@Deprecated
	// This method is not implemented yet.
	public static synchronized void checkConnection(HostDetails hostDetails, IHowIsGoing howIsGoing)
	        throws InterruptedException {
		new NotYetImplementedException();
	}

	@Deprecated
	// use newConnection(..) unless you really want to just get en login request.
	public static AuthDetails getLogin(TheHost theHost) throws InterruptedException {
		// Always null, whatever the host. Callers must treat null as having no login.
		return null;
	}

	@Deprecated
	// use newConnection(..) unless you really want to just get en login request.
	public static AuthDetails getLogin(TheHost theHost, IHowIsGoing monitor) throws InterruptedException {
		return null;
	}

	@Deprecated
	// Use AuthenticationFrameworkUtilities.getUserNameAndPassword
	public static AuthDetails hasLogin(String hostID, IHowIsGoing monitor) throws InterruptedException {
		return null;
	}

	@Deprecated
	// Use AuthenticationFrameworkUtilities.getUserNameAndPassword
	public static AuthDetails hasLogin(String hostID) throws InterruptedException {
		return null;
	}

	@Deprecated
	// An Authentication provider should be used instead
	public static boolean clearPassword(String hostID) {
		return false;
	}

	@Deprecated
	// An Authentication provider should be used instead.
	public static boolean setPassword(String hostID, String newPassword) {
		return false;
	}

	@Deprecated
	// This method is not implemented yet.
	public static boolean invokeChangePasswordDialog(String hostID) {
		return false;
	}

	@Deprecated
	// This method is not implemented yet.
	public static void addPDConnectionChangeListener(IPDToolsConnectionChangeListener aListener) {
		new NotYetImplementedException();
	}

	@Deprecated
	// This method is not implemented yet.
	public static void addPDConnectionRequestListener(IPDToolsConnectionRequestListener aListener) {
		new NotYetImplementedException();
	}

	@Deprecated
	// This method is not implemented yet.
	public static void addPDConnectionRequestListener2(IPDToolsConnectionRequestListener2 aListener) {
		new NotYetImplementedException();
	}

	@Deprecated
	// This method is not implemented yet.
	public static boolean connectionExists(String hostID) {
		return false;
	}

	@Deprecated
	// This method is not implemented yet.
	public static HostDetails getHostDetails(String hostID) {
		new NotYetImplementedException();
		return null;
	}

	/**
	 * These interface implementations always return null or false, regardless of the host.
	 */
	@Override
	// This method is not implemented yet.
	@Deprecated
	public AuthDetails getLoginCall(TheHost theHost, IHowIsGoing monitor) throws InterruptedException {
		return null;
	}

	@Override
	// This method is not implemented yet.
	@Deprecated
	public AuthDetails getLoginCall(TheHost theHost) throws InterruptedException {
		return null;
	}

	@Override
	@Deprecated
	// Use an Authentication provider for clearing credentials.
	public boolean clearPasswordCall(String hostID) {
		return false;
	}
}
