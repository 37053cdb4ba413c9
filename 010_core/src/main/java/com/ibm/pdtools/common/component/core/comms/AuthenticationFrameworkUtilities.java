package com.ibm.pdtools.common.component.core.comms;

import com.ibm.pdtools.common.component.core.base.auth.AuthenticationFrameworkUtilitiesImp;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionChangeListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;

import java.util.Collection;
import java.util.Objects;

/**
 * Contains utility methods for use with/by the authentication framework.
 */
public class AuthenticationFrameworkUtilities {

	/**
	 * Copyright notice.
	 */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2018. All rights reserved. " //$NON-NLS-1$
			+ "© Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Returns a collection of HostDetails from the provided connection category.
	 * 
	 * @param connCategory a String containing the connection category ID
	 * @return a collection of HostDetails
	 */
	public static Collection<HostDetails> getSystemInformation(String connCategory) {

		// The three keys name connection properties requested with each host. The single-host
		// overload below passes only the first two, so keyBidiFormat is not requested there.
		return AuthenticationFrameworkUtilitiesImp.getSystemInformation(connCategory,
				"keyDefaultEncoding", //$NON-NLS-1$
				"hostType", "keyBidiFormat"); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * Returns a single HostDetails from the provided parameters
	 * 
	 * @param connCategory a String containing the connection category ID
	 * @param connID       a String containing the connection ID
	 * @param rdzDesc      a String containing the connection description
	 * @param hostName     a String containing the host name
	 * @param portNumber   an integer containing the port number
	 * @param userName     a String containing the user name
	 * @param password     a String containing the password
	 * @return a single HostDetails
	 */
	public static HostDetails getSystemInformation(String connCategory, String connID, String rdzDesc, String hostName,
			int portNumber, String userName, String password) {

		// Only two property keys are passed here, unlike the collection lookup above. A
		// HostDetails built this way is not asked for keyBidiFormat.
		return AuthenticationFrameworkUtilitiesImp.getSystemInformation(connCategory, connID, rdzDesc, hostName,
				portNumber, userName, password,
				"keyDefaultEncoding", //$NON-NLS-1$
				"hostType"); //$NON-NLS-1$
	}

	/**
	 * Remove the password of the given connection.
	 * 
	 * @param connCategory a String containing the connection category ID
	 * @param hostID       a String containing the host ID
	 * @return boolean
	 */
	public static boolean clearPassword(String connCategory, String hostID) {
		return AuthenticationFrameworkUtilitiesImp.clearPassword(connCategory, hostID);
	}

	/**
	 * Remove the password of the given connection.
	 * 
	 * @param connCategory a String containing the connection category ID
	 * @param connID       a String containing the connection ID
	 * @param hostID       a String containing the host ID
	 * @return boolean
	 */
	public static boolean clearPassword(String connCategory, String connID, String hostID) {
		return AuthenticationFrameworkUtilitiesImp.clearPassword(connCategory, connID, hostID);
	}

	/**
	 * Explicitly set the password of a connection.
	 * 
	 * @param newPassword  a String containing the new password
	 * @param connCategory a String containing the connection category ID
	 * @param connID       a String containing the connection ID
	 * @param hostID       a String containing the host ID
	 * @return boolean
	 */
	public static boolean setPassword(String newPassword, String connCategory, String connID, String hostID) {
		return AuthenticationFrameworkUtilitiesImp.setPassword(newPassword, connCategory, connID, hostID);
	}

	/**
	 * Pops up the change password dialog for the connection given and returns if it
	 * was actually done.
	 * 
	 * @param connCategory a String containing the connection category ID
	 * @param connID       a String containing the connection ID
	 * @param hostID       a String containing the host ID
	 * @return boolean
	 */
	public static boolean invokeChangePasswordDialog(String connCategory, String connID, String hostID) {
		return AuthenticationFrameworkUtilitiesImp.invokeChangePasswordDialog(connCategory, connID, hostID);
	}

	/**
	 * Returns the HostDetails for the given hostID and return connection category
	 * 
	 * @param hostID       a String containing the host ID
	 * @param connCategory a String containing the connection category ID
	 * @return the HostDetails
	 */
	public static HostDetails getHostDetails(String hostID, String connCategory) {
		// This uses the same three keys as getSystemInformation(String) and
		// addPDConnectionChangeListener. Change them together, or hosts read through different
		// paths will carry different properties.
		return AuthenticationFrameworkUtilitiesImp.getHostDetails(hostID, connCategory,
				"keyDefaultEncoding", //$NON-NLS-1$
				"hostType", "keyBidiFormat"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Opens a dialog for a new connection.
	 * 
	 * @param connID a String containing the connection ID
	 */
	public static void openDialogForNewConnection(String connID) {
		AuthenticationFrameworkUtilitiesImp.openDialogForNewConnection(connID);
	}

	/**
	 * Modifies the connection with the given Id.
	 * 
	 * @param hostID       a String containing the connection host ID
	 * @param connCategory a String containing the connection category ID
	 * @param connID       a String containing the connection ID
	 */
	public static void openDialogForModifyConnection(String hostID, String connCategory, String connID) {
		AuthenticationFrameworkUtilitiesImp.openDialogForModifyConnection(hostID, connCategory, connID);
	}

	/**
	 * Deletes the connection with the given ID.
	 * 
	 * @param hostID       a String containing the host ID
	 * @param connCategory a String containing the connection category ID
	 * @return boolean
	 */
	public static boolean deleteConnection(String hostID, String connCategory) {
		return AuthenticationFrameworkUtilitiesImp.deleteConnection(hostID, connCategory);
	}

	/**
	 * Returns whether the connection can be deleted.
	 * 
	 * @param hostID       a String containing the host ID
	 * @param connCategory a String containing the connection category ID
	 * @return boolean
	 */
	public static boolean canDelete(String hostID, String connCategory) {
		return AuthenticationFrameworkUtilitiesImp.canDelete(hostID, connCategory);
	}

	/**
	 * Returns the user name and password for the given host, prompting for them
	 * with a dialog if required. Returns null if the lookup cannot be set up.
	 * 
	 * @param theHost      {@link TheHost} to use for the host properties.
	 * @param connCategory a String containing the connection category ID
	 * @return {@link AuthDetails} with the userName and password of the SYSTEM
	 */
	public static AuthDetails getUserNameAndPasswordDialogIfRequired(TheHost theHost, String connCategory) {
		// Fail fast on a null host before the reflective lookup below. The dialog path is never
		// reached without one.
		Objects.requireNonNull(theHost, "Please provide a non-null TheHost."); //$NON-NLS-1$

		try {
			// setExplicitConnectIssued is found by name through reflection. Class.getMethod sees
			// only public methods, and with no parameter types it finds only the no-argument form.
			// Renaming the method, changing its visibility or adding parameters compiles cleanly
			// but fails here at run time.
			return AuthenticationFrameworkUtilitiesImp.getUserNameAndPasswordDialogIfRequired(theHost,
					connCategory, PDCommonConnectionProvider.class.getMethod("setExplicitConnectIssued"), //$NON-NLS-1$
					PDLogger.get(AuthenticationFrameworkUtilities.class));
		} catch (SecurityException | NoSuchMethodException ex) {
			// A failed lookup is logged and swallowed, so the caller sees null rather than an
			// exception.
			PDLogger.get(AuthenticationFrameworkUtilities.class).error(ex);
		} finally {
			// The explicit connect covers only the connect that the lookup itself issued.
			PDCommonConnectionProvider.unsetExplicitConnectIssued();
		}
		// Reached only when the reflective lookup failed. ConnectionUtilities.getLogin turns a
		// null result into an InterruptedException.
		return null;
	}

	/**
	 * This method is a more simplified method of returning the username and password than the 
	 * {@link #getUserNameAndPasswordDialogIfRequired(TheHost, String)} method.  
	 * 
	 * @param theHost       {@link TheHost} to use for the host properties
	 * @param connCategory  a String containing the connection category ID
	 * @param connectedOnly whether to return only the details of a connected connection
	 * @return {@link AuthDetails} with the userName and password of the SYSTEM
	 */
	public static AuthDetails getUserNameAndPassword(TheHost theHost, String connCategory, boolean connectedOnly) {
		return AuthenticationFrameworkUtilitiesImp.getUserNameAndPassword(theHost, connCategory, connectedOnly);
	}

	/**
	 * Returns if the connection exists.
	 * 
	 * @param hostID       a String containing the host ID
	 * @param connCategory a String containing the connection category ID
	 * @return boolean
	 */
	public static boolean connectionExists(String hostID, String connCategory) {
		return AuthenticationFrameworkUtilitiesImp.connectionExists(hostID, connCategory);
	}

	/**
	 * Add a {@link IPDToolsConnectionChangeListener} listener
	 * 
	 * @param listener     {@link IPDToolsConnectionChangeListener}
	 * @param connCategory a String containing the connection category ID
	 */
	public static void addPDConnectionChangeListener(IPDToolsConnectionChangeListener listener, String connCategory) {
		// The listener is registered for one category together with the same three property keys
		// used by the lookups above.
		AuthenticationFrameworkUtilitiesImp.addPDConnectionChangeListener(listener, connCategory,
				"keyDefaultEncoding", //$NON-NLS-1$
				"hostType", "keyBidiFormat"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Adds an IPDToolsConnectionRequestListener.
	 * @param listener IPDToolsConnectionRequestListener
	 * @deprecated
	 */
	@Deprecated
	public static void addPDConnectionRequestListener(IPDToolsConnectionRequestListener listener) {

		// Registration goes to the shared default client and takes no connection category. A
		// listener added here is not tied to any category.
		PDToolsCommonServerClientJhost.getDefault().addConnectionListener(listener);

	}
	
	/**
	 * Adds an IPDToolsConnectionRequestListener2.
	 * @param listener IPDToolsConnectionRequestListener2
	 * @deprecated
	 */
	@Deprecated
	public static void addPDConnectionRequestListener2(IPDToolsConnectionRequestListener2 listener) {
		PDToolsCommonServerClientJhost.getDefault().addConnectionListener2(listener);
	}
}
