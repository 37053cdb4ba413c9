package com.ibm.pdtools.common.component.core.comms;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.DialogUtils;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.AuthTokenExpiredException;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.ConnectionUtilitiesJhost;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.prefs.PDCommonPreferencePageJhost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;
import com.ibm.pdtools.common.component.jhost.util.TimeUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * Provides methods to create a new connection. You will get NonBlockingSocketIO
 *
 */
public class NewConnectionProvider {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2023. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    private static final PDLogger logger = PDLogger.get(NewConnectionProvider.class);

    /*
     * Upper limit for the length of a response message read from the server.
     */
    private static final int MAX_INITIAL_SERVER_RESPONSE_MSG_LEN = 64 * 1024; // 64KB

    /**
     * Create NonBlockingSocketIO based on your hostDetails
     *
     * @param hostDetails
     * @param configName
     * @param options
     * @param monitor
     * @return
     * @throws CommunicationException
     * @throws InterruptedException
     */
    public static NonBlockingSocketIOJhost newConnection(HostDetails hostDetails, String configName, Map<Object, String> options,
	    IHowIsGoing monitor) throws CommunicationException, InterruptedException {

	// configName and hostDetails are both required. Options may be null or empty.
	if (configName == null)
	    throw new IllegalArgumentException("Must provide a non-null configName."); //$NON-NLS-1$
	Objects.requireNonNull(hostDetails, "Must provide a non-null hostDetails."); //$NON-NLS-1$

	logger.debug("Connecting to " + hostDetails.getConnectionName() + ". CONFIG=" + configName);

	NonBlockingSocketIOJhost socketIO = null;
	String userName = ""; //$NON-NLS-1$
	try {
	    AuthDetails login = ConnectionUtilities.getLogin(new TheHost(hostDetails), monitor);
	    if (login == null) {
		throw new CommunicationException(Messages.CommunicationSecurityException_INVALID_CREDENTIALS);
	    }

	    userName = login.getUsername();
	    String hostName = hostDetails.getHostname();
	    boolean mfaEnabled = PDToolsCommonServerClientJhost.getAuthDetailsFetcher().mfaEnabled(userName, hostName);
	    // The handshake bracket opens before the socket is created. Every exit path from here ends
	    // it in the finally block.
	    PDToolsCommonServerClientJhost.getAuthTokenManager().startHandshake(hostDetails, login.getUsername(), monitor);

	    socketIO = new NonBlockingSocketIOJhost(hostDetails.getHostname(), hostDetails.getPortNumber(), hostDetails.getHostType(),
		    hostDetails.getCommunicationCodePage(), monitor);

	    /* Parse the response from the server. */
	    Map<String, String> serverProps = parseServerResponse(socketIO, hostDetails, monitor);
	    // Server properties must be stored before checkProtocolVersion, which reads SERVERVERSION
	    // from hostDetails.
	    hostDetails.setServerProperties(serverProps);

	    /*
	     * Ensure the server's version is supported by this client - and provide the
	     * user some advice if not.
	     */
	    checkProtocolVersion(hostDetails, null);

	    if (hostDetails.isSecured()) {
		Calendar beforeFirstHandshake = Calendar.getInstance();

		socketIO.doHandshake(hostDetails);

		if (PDLogger.isTraceEnabled()) {
		    Calendar afterFirstHandshake = Calendar.getInstance();
		    logger.trace("Time for first handshake: ", TimeUtils.formatDifference(beforeFirstHandshake, afterFirstHandshake)); //$NON-NLS-1$
		}
	    }

	    /* provide user id and password for authentication */
	    String auth = "config=" + configName; //$NON-NLS-1$
	    // Options are written as " key=value" in map iteration order, after the config entry.
	    if (options != null && options.size() > 0) {
		for (Map.Entry<Object, String> entry : options.entrySet()) {
		    auth += " " + entry.getKey() + "=" + entry.getValue(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	    }
	    logger.debug("Connecting for user=" + login.getUsername() + ": " + auth);

	    if (PDTCCcore.getDefault().getPreferenceStore().getBoolean("ipv.debug")) { //$NON-NLS-1$
		auth += " DEBUG=YES"; //$NON-NLS-1$
	    } else {
		auth += " DEBUG=NO"; //$NON-NLS-1$
	    }

	    /*
	     * If we are going to try using a PTK, set it up here.
	     */
	    if (serverProps.containsKey("PASSTK") && serverProps.get("PASSTK").equals("YES")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// This is set before the token lookup below.
		PDToolsCommonServerClientJhost.getAuthTokenManager().setConnectionIdUsingTokens(hostDetails.getHostname(),
			hostDetails.getPortNumber());

		if (PDToolsCommonServerClientJhost.getAuthTokenManager().hasAuthToken(hostDetails, login.getUsername(), monitor)) {
		    login.setPassToken(PDToolsCommonServerClientJhost.getAuthTokenManager().getAuthToken(hostDetails, login.getUsername(),
			    monitor));
		}
	    }

	    if (login.getPassToken() == null) {

		/*
		 * We don't have PTK (Pass Token) so add PASSTK if we are capable.
		 */
		if (serverProps.containsKey("PASSTK") && serverProps.get("PASSTK").equals("YES")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		    auth += " PASSTK=YES"; //$NON-NLS-1$
		}
		// The login dialog runs only when no pass token is available, so MFA is not asked for when
		// a token is sent.
		if (mfaEnabled) {
		    PDToolsCommonServerClientJhost.getAuthDetailsFetcher().invokeLoginDialog(login);
		}
		// Credentials are put in front of the options built so far, so the message starts with
		// "user=... pass=...". This has to stay after the MFA dialog call above, because the
		// password is read into auth only here.
		auth = "user=" + login.getUsername() + " pass=" + passwordOrPassphrase(login.getPassword()) + " " + auth; //$NON-NLS-1$ //$NON-NLS-2$
	    } else {
		/*
		 * Send the previously obtained PTK.
		 */
		auth += " PASSTK=" + login.getPassToken(); //$NON-NLS-1$
	    }

	    /*
	     * If AT-TLS is being used to encrypt communications with the target daemon and
	     * these socketIO endpoints are going to be used for CONREP, then make a note of this. It
	     * will result in the endpoint(s) started (at the target system) being aware
	     * that the communication will already be encrypted. This also requires that
	     * the daemon is configured to accept AT-TLS and that the AT-TLS work and
	     * provisioning of certificates has been done on the target daemon i.e.
	     * setting up of personal certificates, CA certs etc.
	     */
	    if (hostDetails.isUsingATTLS()) {
		// The trailing space is sent as part of the message and counted in the length prefix.
		auth += " CLNTVER=2 "; //$NON-NLS-1$
	    }

	    // The length prefix counts characters, and the buffer holds 4 bytes plus one byte per
	    // character, so the encoding must yield exactly one byte per character. For example,
	    // "config=X DEBUG=NO" is 17 characters: a 21-byte buffer holding the big-endian int 17 and
	    // then 17 bytes. An encoding that yields more bytes overflows the buffer, and the
	    // catch-all below turns that into a CommunicationException.
	    ByteBuffer buf = ByteBuffer.allocate(4 + auth.length());

	    buf.putInt(auth.length());
	    buf.put(auth.getBytes(ConnectionUtilitiesJhost.getEncoding(hostDetails)));
	    socketIO.writeBytes(buf.array(), 0, buf.position(), monitor);

	    Map<String, String> authResultsProps = null;
	    try {
		authResultsProps = parseServerResponse(socketIO, hostDetails, monitor);
	    } catch (AuthTokenExpiredException e) {
		socketIO.close();
		socketIO = null;
		PDToolsCommonServerClientJhost.getAuthTokenManager().removeAuthToken(hostDetails, login.getUsername());
		PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
		throw new CommunicationException(Messages.AuthenticationTokenExpired);
	    }
	    String authStatus = authResultsProps.get("AUTH"); //$NON-NLS-1$
	    // Authentication succeeds only when AUTH is exactly "Y". A missing AUTH key also falls
	    // into the error branch, with err then null.
	    if (!"Y".equals(authStatus)) { //$NON-NLS-1$
		String err = authResultsProps.get("ERROR"); //$NON-NLS-1$
		if (err == null) {
		    String errMsg = MessageFormat.format(Messages.Connection_UnknownErr, login.getUsername());
		    DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);
		    throw new CommunicationException(errMsg);
		} else if ("'INVALID PASSWORD'".equals(err)) { //$NON-NLS-1$
		    String errMsg = MessageFormat.format(Messages.Connection_InvalidPassword, login.getUsername());

		    /* Record the failed login for this host and user. */
		    PDToolsCommonServerClientJhost.getAuthDetailsFetcher()
			    .setMFAFailureHostDetails(hostDetails.getHostID() + ":" + login.getUsername());

		    DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);

		    /* Reset password cache */
		    ConnectionUtilities.clearPassword(hostDetails.getHostID());
		    throw new CommunicationException(errMsg);
		} else if ("'EXPIRED PASSWORD'".equals(err)) { //$NON-NLS-1$
		    // Password expired, ask user to change password.
		    socketIO.closeConnection();
		    socketIO = null;
		    return newConnectionChangePasswordFirst(hostDetails, configName, options, login.getPassword(), monitor);
		} else if ("'UNKNOWN USER'".equals(err)) { //$NON-NLS-1$
		    String errMsg = MessageFormat.format(Messages.Connection_UnknownUserErr, login.getUsername());
		    DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);
		    throw new CommunicationException(errMsg);
		} else {
		    String errMsg = MessageFormat.format(Messages.Connection_OtherErr, login.getUsername(), configName, err);

		    /* Record the failed login for this host and user. */
		    PDToolsCommonServerClientJhost.getAuthDetailsFetcher()
			    .setMFAFailureHostDetails(hostDetails.getHostID() + ":" + login.getUsername());

		    DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);

		    /* Clear old password */
		    ConnectionUtilities.clearPassword(hostDetails.getHostID());

		    throw new CommunicationException(errMsg);
		}
	    } else {

		/* At this point we may have been authenticated using MFA. */
		PDToolsCommonServerClientJhost.getAuthDetailsFetcher().setMFAFailureHostDetails(null);
	    }

	    /* See if we got a PTK. */
	    if (authResultsProps.containsKey("PASSTK")) { //$NON-NLS-1$
		login.setPassToken(authResultsProps.get("PASSTK")); //$NON-NLS-1$
		PDToolsCommonServerClientJhost.getAuthTokenManager().setAuthToken(hostDetails, login.getUsername(), login.getPassToken());
	    }

	    /*
	     * If the server is Z, then do second security handshake, mandatory if secured
	     */
	    if (hostDetails.getHostType() != HostType.ZOS || hostDetails.isUsingATTLS()) {
		/*
		 * We will end up here if target is not zOS or AT-TLS is in use.
		 */
		logger.trace("Skipping second handshake as AT-TLS is in use."); //$NON-NLS-1$
	    } else if (hostDetails.isSecured()) {
		logger.debug("Hand-shaking with the spawned address space.");
		Calendar beforeFirstHandshake = Calendar.getInstance();

		socketIO.doHandshake(hostDetails);
		if (PDLogger.isTraceEnabled()) {
		    Calendar afterFirstHandshake = Calendar.getInstance();
		    logger.trace("Time for Second handshake: ", TimeUtils.formatDifference(beforeFirstHandshake, afterFirstHandshake)); //$NON-NLS-1$
		}
	    }

	} catch (CommunicationException | InterruptedException e) {
	    if (socketIO != null) {
		socketIO.closeConnection();
	    }
	    throw e;
	} catch (Exception e) {
	    if (socketIO != null) {
		socketIO.closeConnection();
	    }
	    throw new CommunicationException(e);
	} finally {
	    // This always runs, pairing with startHandshake above. userName is still "" if getLogin
	    // threw or returned null before it was assigned.
	    PDToolsCommonServerClientJhost.getAuthTokenManager().endHandshake(hostDetails, userName);
	}

	return socketIO;
    }

    /**
     * Checks the connection and shows the result in a dialog.
     *
     * @param hostDetails
     * @deprecated use {@link #checkConnection2(HostDetails, IHowIsGoing)} instead
     */
    @Deprecated
    public static void checkConnection(final HostDetails hostDetails, IHowIsGoing monitor) throws InterruptedException {
	Objects.requireNonNull(hostDetails, "Must specify a non-null hostDetails."); //$NON-NLS-1$
	ArrayList<String> extensions = new ArrayList<>();
	StringBuilder result = new StringBuilder();
	if (NewConnectionProviderJhost.checkConnection(hostDetails, null, result, extensions, new ConnectionUtilities(), monitor)) {
	    DialogUtils.openInfoThreadSafe(Messages.INFO_TITLE, Messages.NewConnectionProvider_0, result.toString());
	} else {
	    DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, Messages.NewConnectionProvider_1, result.toString());
	}
    }

    /**
     * check a connection to the host defined by hostDetails. If there are
     * any errors, they are returned in a Result object. If there are no errors, the
     * RC of the Result will be zero. Any messages from the host will be returned in
     * the output property of the Result object.
     *
     * It is responsibility of the caller to check the return code, and update users if needed.
     *
     * @param hostDetails must be non-null, containing information of the host you
     *        want to check.
     * @return
     * @throws InterruptedException
     */
    public static Result<StringBuilder> checkConnection2(HostDetails hostDetails, IHowIsGoing monitor) throws InterruptedException {
	Objects.requireNonNull(hostDetails, "Must specify a non-null hostDetails."); //$NON-NLS-1$
	final ArrayList<String> extensions = new ArrayList<>();
	StringBuilder out = new StringBuilder();
	boolean isOk = NewConnectionProviderJhost.checkConnection(hostDetails, null, out, extensions, new ConnectionUtilities(), monitor);
	final Result<StringBuilder> result = new Result<>();
	if (isOk) {
	    // RC 0 marks success and RC 8 marks failure. The host's messages are in the output either
	    // way.
	    result.setRC(Result.SUCCESS);
	    result.add(Messages.NewConnectionProvider_0);
	} else {
	    result.setRC(Result.ERROR);
	    result.add(Messages.NewConnectionProvider_1);
	}
	result.setOutput(out);

	return result;
    }

    /**
     * Closes the connection and throws if the monitor has been cancelled.
     *
     * @param socketIO
     * @param monitor
     * @throws InterruptedException
     */
    private static void checkCancel(NonBlockingSocketIOJhost socketIO, IHowIsGoing monitor) throws InterruptedException {
	// The connection is closed before the interruption is signalled, so a cancelled caller is not
	// left holding an open socket.
	if (monitor.isCanceled()) {
	    if (socketIO != null) {
		socketIO.closeConnection();
	    }
	    throw new InterruptedException();
	}
    }

    /**
     * The first line is skipped. Each later line contributes the text after its first '='. A line
     * without '=' contributes the whole line, because indexOf gives -1 and substring(0) follows.
     * For example, "hdr\nEXT=foo" gives ["foo"]. An empty input string makes the first nextToken
     * throw.
     */
    private static void parseServerExtensionInfo(String extensionsStr, List<String> extensions) {
	StringTokenizer st = new StringTokenizer(extensionsStr, "\n"); //$NON-NLS-1$

	// skip the first element
	st.nextToken();

	while (st.hasMoreTokens()) {
	    String aConfig = st.nextToken();
	    String extName = aConfig.substring(aConfig.indexOf('=') + 1);
	    extensions.add(extName);
	}
    }

    private static String dumpException(Exception exception) {
	StringWriter writer = new StringWriter();
	writer.write(MessageFormat.format(Messages.NewConnectionProvider_41, exception.getMessage()));
	writer.write(System.lineSeparator());
	exception.printStackTrace(new PrintWriter(writer));
	return writer.getBuffer().toString() + "\n"; //$NON-NLS-1$
    }

    /**
     * Connects while changing the password in the same authentication message. A null new password
     * means the user cancelled. An empty one means no NEWPASS is sent. Every retry below recurses,
     * opening a fresh socket and prompting again, and ends the current handshake first.
     */
    private static NonBlockingSocketIOJhost newConnectionChangePasswordFirst(HostDetails hostDetails, String configName,
	    Map<Object, String> options, String oldPassword, IHowIsGoing monitor) throws CommunicationException, InterruptedException {
	if (configName == null) {
	    throw new IllegalArgumentException();
	}

	Objects.requireNonNull(hostDetails, "Must provide a non-null hostDetails."); //$NON-NLS-1$

	logger.debug("Connecting to " + hostDetails.getConnectionName() + " and want to change password first. CONFIG=" + configName);
	NonBlockingSocketIOJhost socketIO = null;
	try {
	    AuthDetails login = ConnectionUtilities.getLogin(new TheHost(hostDetails), monitor);
	    if (login == null) {
		throw new CommunicationException(Messages.CommunicationSecurityException_INVALID_CREDENTIALS);
	    }
	    String newPassword = ConnectionUtilities.changeAndReturnNewPwd(hostDetails.getHostID(), oldPassword, login.getUsername());

	    if (newPassword == null) {
		throw new CommunicationException(Messages.Connection_ChangePasswordCancelled);
	    }

	    socketIO = new NonBlockingSocketIOJhost(hostDetails.getHostname(), hostDetails.getPortNumber(), hostDetails.getHostType(),
		    hostDetails.getCommunicationCodePage(), monitor);

	    // Parse the response from the server.
	    Map<String, String> serverProps = parseServerResponse(socketIO, hostDetails, monitor);
	    hostDetails.setServerProperties(serverProps);

	    /*
	     * Ensure the server's version is supported by this client - and provide the
	     * user some advice if not.
	     */
	    checkProtocolVersion(hostDetails, null);

	    if (hostDetails.isSecured()) {
		Calendar beforeFirstHandshake = Calendar.getInstance();
		socketIO.doHandshake(hostDetails);
		if (PDLogger.isTraceEnabled()) {
		    Calendar afterFirstHandshake = Calendar.getInstance();
		    logger.trace("Time for first handshake while changing password: ", //$NON-NLS-1$
			    TimeUtils.formatDifference(beforeFirstHandshake, afterFirstHandshake));
		}
	    }

	    // provide user id and password for authentication
	    String auth = "config=" + configName; //$NON-NLS-1$
	    if (options != null && options.size() > 0) {
		for (Map.Entry<Object, String> entry : options.entrySet()) {
		    auth += " " + entry.getKey() + "=" + entry.getValue(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	    }
	    logger.debug("Connecting and changing password for user=" + login.getUsername() + ": " + auth);

	    if (PDCommonPreferencePageJhost.getDebugMode()) {
		auth += " DEBUG=YES"; //$NON-NLS-1$
	    } else {
		auth += " DEBUG=NO"; //$NON-NLS-1$
	    }

	    /*
	     * If we are going to try using a PTK, set it up here.
	     */
	    if (serverProps.containsKey("PASSTK") && serverProps.get("PASSTK").equals("YES")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		PDToolsCommonServerClientJhost.getAuthTokenManager().setConnectionIdUsingTokens(hostDetails.getHostname(),
			hostDetails.getPortNumber());

		if (PDToolsCommonServerClientJhost.getAuthTokenManager().hasAuthToken(hostDetails, login.getUsername(), monitor)) {
		    login.setPassToken(PDToolsCommonServerClientJhost.getAuthTokenManager().getAuthToken(hostDetails, login.getUsername(),
			    monitor));
		}
	    }

	    if (login.getPassToken() == null) {

		/*
		 * We don't have PTK (Pass Token) so add PASSTK if we are capable.
		 */
		if (serverProps.containsKey("PASSTK")) { //$NON-NLS-1$
		    auth += " PASSTK=YES"; //$NON-NLS-1$
		}

		/*
		 * If we've got a new password, add the NEWPASS parameter.
		 */
		if (!newPassword.isEmpty()) {
		    auth = "user=" + login.getUsername() + " pass=" + passwordOrPassphrase(login.getPassword()) + " " + auth //$NON-NLS-1$ //$NON-NLS-2$
			    + " NEWPASS=" + passwordOrPassphrase(newPassword); //$NON-NLS-1$
		} else {
		    auth = "user=" + login.getUsername() + " pass=" + passwordOrPassphrase(login.getPassword()) + " " + auth; //$NON-NLS-1$ //$NON-NLS-2$
		}
	    } else {
		if (!newPassword.isEmpty()) {
		    auth += " PASSTK=" + login.getPassToken() + " NEWPASS=" + passwordOrPassphrase(newPassword); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
		    auth += " PASSTK=" + login.getPassToken(); //$NON-NLS-1$
		}
	    }

	    /*
	     * If AT-TLS is being used to encrypt communications with the target daemon and
	     * these socketIO endpoints are going to be used for CONREP, then make a note of this. It
	     * will result in the endpoint(s) started (at the target system) being aware
	     * that the communication will already be encrypted. This also requires that
	     * the daemon is configured to accept AT-TLS and that the AT-TLS work and
	     * provisioning of certificates has been done on the target daemon i.e.
	     * setting up of personal certificates, CA certs etc.
	     */
	    if (hostDetails.isUsingATTLS()) {
		auth += " CLNTVER=2 "; //$NON-NLS-1$
	    }

	    ByteBuffer buf = ByteBuffer.allocate(4 + auth.length());

	    buf.putInt(auth.length());
	    buf.put(auth.getBytes(ConnectionUtilitiesJhost.getEncoding(hostDetails)));
	    socketIO.writeBytes(buf.array(), 0, buf.position(), monitor);

	    Map<String, String> authResultsProps = parseServerResponse(socketIO, hostDetails, monitor);
	    String authStatus = authResultsProps.get("AUTH"); //$NON-NLS-1$
	    if (!"Y".equals(authStatus)) { //$NON-NLS-1$
		// The handshake is ended before any retry, so each recursive attempt starts from a closed
		// bracket.
		PDToolsCommonServerClientJhost.getAuthTokenManager().endHandshake(hostDetails, login.getUsername());
		socketIO.closeConnection();
		socketIO = null;
		String err = authResultsProps.get("ERROR"); //$NON-NLS-1$
		if (err == null) {
		    String errMsg = MessageFormat.format(Messages.Connection_UnknownErr_whileChangePassword, login.getUsername());
		    if (DialogUtils.openQuestionThreadSafe(errMsg)) {
			// ask user again
			logger.error("Failed to change password with unknown error. Trying again.");
			return newConnectionChangePasswordFirst(hostDetails, configName, options, oldPassword, monitor);
		    } else {
			logger.error("Failed to change password with unknown error. Quit.");
			throw new CommunicationException(errMsg);
		    }
		} else if ("'NEW PASSWORD INVALID'".equals(err)) { //$NON-NLS-1$
		    logger.error("New password is invalid. Trying again.");
		    DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, Messages.Connection_InvalidNewPassword);
		    return newConnectionChangePasswordFirst(hostDetails, configName, options, oldPassword, monitor);
		} else {
		    String errMsg = MessageFormat.format(Messages.Connection_OtherErr_whileChangePassword, login.getUsername(), err);
		    if (DialogUtils.openQuestionThreadSafe(errMsg)) {
			// ask user again
			logger.error("Failed to change password. Trying again. Msg: " + err);
			return newConnectionChangePasswordFirst(hostDetails, configName, options, oldPassword, monitor);
		    } else {
			logger.error("Failed to change password. Quit. Msg: " + err);
			throw new CommunicationException(errMsg);
		    }
		}
	    }

	    logger.debug("Managed to change password.");

	    /*
	     * Do the second security handshake if the server is z/OS, secured and AT-TLS is not in use.
	     */
	    if (hostDetails.getHostType() != HostType.ZOS || !hostDetails.isSecured() || hostDetails.isUsingATTLS()) {
		logger.trace("Skipping second handshake as AT-TLS is in use."); //$NON-NLS-1$
	    } else if (hostDetails.isSecured()) {
		logger.debug("Hand-shaking with the spawned address space.");
		Calendar beforeFirstHandshake = Calendar.getInstance();

		socketIO.doHandshake(hostDetails);

		if (PDLogger.isTraceEnabled()) {
		    Calendar afterFirstHandshake = Calendar.getInstance();
		    logger.trace("Time for Second handshake: ", TimeUtils.formatDifference(beforeFirstHandshake, afterFirstHandshake)); //$NON-NLS-1$
		}
	    }

	    /* Clear old password */
	    ConnectionUtilities.clearPassword(hostDetails.getHostID());
	} catch (CommunicationException | InterruptedException e) {
	    if (socketIO != null) {
		socketIO.closeConnection();
	    }
	    throw e;
	} catch (Exception e) {
	    if (socketIO != null) {
		socketIO.closeConnection();
	    }
	    throw new CommunicationException(e);
	}
	return socketIO;
    }

    private static String passwordOrPassphrase(String aPassword) {
	if (aPassword == null) {
	    return aPassword;
	} else {
	    if (aPassword.length() > 8) {
		// A password longer than 8 characters is sent quoted as a passphrase. "abcdefghi" (9
		// characters) becomes "'abcdefghi'", while "abcdefgh" (8 characters) is sent unchanged. A
		// null password is returned as null.
		return "'" + aPassword + "'"; //$NON-NLS-1$//$NON-NLS-2$
	    } else {
		return aPassword;
	    }
	}
    }

    /*
     * Check the version (protocol + code level(PTF Level)) returned by the server. This information
     * MUST be available in HostDetails (from a previous 'setServerProperties' call).
     *
     * If this version of the client is not compatible with the server then attempt to tell the user - and then
     * throw a CommunicationException exception.
     *
     * @param hostDetails
     * @param infoBuffer General info is returned into this buffer if supplied, otherwise, messages will be fed to the
     * windowing toolkit. May be NULL. If non-null, errors are appended to it instead of being thrown.
     * @throws CommunicationException
     */
    private static void checkProtocolVersion(HostDetails hostDetails, StringBuilder infoBuffer) throws CommunicationException {
	// "1.3" gives major 1 and minor 3, which is accepted quietly. A minor below 3 or above 3 warns
	// but continues. Any other major fails. A missing SERVERVERSION, or one without '.', makes the
	// parse throw, and that is reported as an unknown protocol.
	final String serverProtocolVersion = hostDetails.getServerProperties().get("SERVERVERSION"); //$NON-NLS-1$
	final String MINIMUM_COMPATIBLE_SERVER_PROTOCOL_VERSION = "V1.6"; //$NON-NLS-1$
	final String MINIMUM_COMPATIBLE_FBID = "PM67623"; //$NON-NLS-1$

	try {
	    final int major = Integer.parseInt(serverProtocolVersion.substring(0, serverProtocolVersion.indexOf('.')));
	    final int minor = Integer.parseInt(serverProtocolVersion.substring(serverProtocolVersion.indexOf('.') + 1));
	    if (major == 1) {
		if (minor == 3) {
		    // Ahh just right.
		    if (infoBuffer != null) {
			infoBuffer.append(Messages.NewConnectionProvider_44 + "\n"); //$NON-NLS-1$
		    }
		} else if (minor < 3) {
		    // Not right, but still compatible.
		    String msg = MessageFormat.format(Messages.Connection_ServerUseOlderProtocol, MINIMUM_COMPATIBLE_SERVER_PROTOCOL_VERSION,
			    MINIMUM_COMPATIBLE_FBID);
		    logger.debug(msg);
		    if (infoBuffer != null) {
			infoBuffer.append(msg + "\n"); //$NON-NLS-1$
		    } else {
			if (PDCommonPreferencePageJhost.isReportingVersionIncompatibleProblems()) {
			    final boolean warnIncompatibility = DialogUtils.openWarningWithToggleThreadSafe(
				    Messages.NewConnectionProvider_WARNING, msg, Messages.PDCommonPreferencePage_REPORT_VER_ERR,
				    PDCommonPreferencePageJhost.isReportingVersionIncompatibleProblems());
			    // The toggle state from the dialog is saved, so the user can switch these warnings
			    // off for later connections.
			    PDCommonPreferencePageJhost.setReportVersionIncompatibleProblems(warnIncompatibility);
			}
		    }
		} else {
		    // Too new!
		    String msg = Messages.Connection_ServerUseNewerProtocol;
		    logger.debug(msg);
		    if (infoBuffer != null) {
			infoBuffer.append(msg + "\n"); //$NON-NLS-1$
		    } else {
			if (PDCommonPreferencePageJhost.isReportingVersionIncompatibleProblems()) {
			    final boolean warnIncompatibility = DialogUtils.openWarningWithToggleThreadSafe(
				    Messages.NewConnectionProvider_WARNING, msg, Messages.PDCommonPreferencePage_REPORT_VER_ERR,
				    PDCommonPreferencePageJhost.isReportingVersionIncompatibleProblems());
			    PDCommonPreferencePageJhost.setReportVersionIncompatibleProblems(warnIncompatibility);
			}
		    }
		}
	    } else {
		// Completely borked.
		String errMsg = MessageFormat.format(Messages.Connection_IncompatibleProtocol,
			MINIMUM_COMPATIBLE_SERVER_PROTOCOL_VERSION, MINIMUM_COMPATIBLE_FBID);
		logger.debug(errMsg);
		// When a buffer is supplied, errors are only appended and the method returns without
		// throwing.
		if (infoBuffer != null) {
		    infoBuffer.append(errMsg + "\n"); //$NON-NLS-1$
		    return;
		}

		DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);
		throw new CommunicationException(errMsg);
	    }
	} catch (CommunicationException ce) {
	    throw ce;
	} catch (Exception e) {
	    // Wow, garbage.
	    String errMsg = MessageFormat.format(Messages.Connection_UnknwonServerProtocol, MINIMUM_COMPATIBLE_SERVER_PROTOCOL_VERSION,
		    MINIMUM_COMPATIBLE_FBID);
	    logger.error(errMsg);
	    if (infoBuffer != null) {
		infoBuffer.append(errMsg + "\n"); //$NON-NLS-1$
		return;
	    }

	    DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);
	    throw new CommunicationException(errMsg);
	}
    }

    /*
     * Checks if server supports detailed diagnosis information.
     */
    private static boolean supportDetailedDiagnosis(HostDetails hostDetails) throws CommunicationException {
	final String serverProtocolVersion = hostDetails.getServerProperties().get("SERVERVERSION"); //$NON-NLS-1$
	try {
	    final int major = Integer.parseInt(serverProtocolVersion.substring(0, serverProtocolVersion.indexOf('.')));
	    final int minor = Integer.parseInt(serverProtocolVersion.substring(serverProtocolVersion.indexOf('.') + 1));
	    // "1.3" and above with major 1 return true. "1.2", a missing version or an unparsable
	    // version return false.
	    if (major < 1 || minor < 3) {
		return false;
	    }
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    private static Map<String, String> parseServerResponse(NonBlockingSocketIOJhost socketIO, HostDetails hostDetails,
	    IHowIsGoing monitor) throws CommunicationException, InterruptedException, AuthTokenExpiredException, IOException {

	Map<String, String> responses = new HashMap<>();

	// get message length
	int responseLength = socketIO.readUnsignedInt(monitor);

	// A length of -1 is rejected, as is anything above 65536 bytes, before the byte array is
	// allocated. A corrupt or foreign length therefore never drives a large allocation.
	if (responseLength == -1 || responseLength > MAX_INITIAL_SERVER_RESPONSE_MSG_LEN) {
	    String msg = "Invalid message length from server of " + responseLength //$NON-NLS-1$
		    + " - client may not be talking to the Common Server; perhaps a third party is intercepting the connection?"; //$NON-NLS-1$
	    logger.error(msg);
	    throw new CommunicationException(Messages.Connection_InvalidResponseLengthFromHost + " " + msg); //$NON-NLS-1$
	}

	// get message
	byte[] data = new byte[responseLength];
	socketIO.readBytes(data, responseLength, monitor);
	String serverResponse = new String(data, hostDetails.getHostType().getCommunicationEncoding());
	StringTokenizer st = new StringTokenizer(serverResponse, ","); //$NON-NLS-1$

	// The expired-token reply has no '=' in it. It must be caught here, before the key/value loop
	// would reject it as invalid response data.
	if ("PASSTK token invalid or expired".equals(serverResponse.trim())) { //$NON-NLS-1$
	    throw new AuthTokenExpiredException();
	}

	// build up property map
	while (st.hasMoreTokens()) {
	    String keyValuePair = st.nextToken();
	    int equalindex = keyValuePair.indexOf('=');
	    // Every comma-separated token must contain '='. Splitting happens at the first '=', so a
	    // value may itself contain '='. A repeated key keeps its last value. An empty response
	    // gives an empty map, which callers then see as missing AUTH.
	    if (equalindex == -1) {
		throw new CommunicationException(MessageFormat.format(Messages.Connection_InvalidResponseDataFromHost, serverResponse));
	    }
	    String key = keyValuePair.substring(0, equalindex).trim();
	    String value = keyValuePair.substring(equalindex + 1).trim();
	    responses.put(key, value);
	}

	return responses;
    }

}
