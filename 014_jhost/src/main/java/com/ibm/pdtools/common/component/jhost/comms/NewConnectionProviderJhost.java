/*
 * Opens authenticated socket connections to a host server, and runs a step-by-step diagnostic
 * check of the same handshake. Both paths open a NonBlockingSocketIOJhost and read a
 * length-prefixed, comma-separated property reply through parseServerResponse. They store that
 * reply on HostDetails so checkProtocolVersion can read SERVERVERSION, do a first TLS handshake
 * when secured, send a length-prefixed key=value logon line and act on the AUTH and ERROR keys of
 * the answer. The connect path throws CommunicationException on failure, while the check path
 * appends each step's outcome to a caller's StringBuilder and returns false. Cached pass tokens
 * and stored passwords are shared through the auth token manager and the auth details fetcher, and
 * once past argument checks the public paths bracket their work between startHandshake and
 * endHandshake.
 */
package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.Messages;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.prefs.PDCommonPreferencePageJhost;
import com.ibm.pdtools.common.component.jhost.util.DialogUtils;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.IOException;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;


/**
 * Static API for creating and checking connections to the server. Both use the
 * same connect sequence; the check variants additionally collect details about
 * each step of the chain so they can be presented to the user.
 */
public class NewConnectionProviderJhost {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2023. " +
			"All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved.";

	// the system can technically return quite a long error message, but if the
	// server end accidentally sends us an ASCII trace on top of
	// it for whatever reason, we will think it's a huge length and allocate
	// insanely huge buffer (and finally get OutOfMemoryError). So setting the
	// max length to a sensible length to help stop/reduce such problems.
	private static final int MAX_INITIAL_SERVER_RESPONSE_MSG_LEN = 65536;
	
	private static final PDLoggerJhost logger = PDLoggerJhost.get(NewConnectionProviderJhost.class);

	/**
	 * Opens a new connection, fetching the authentication details from
	 * <code>authInfoProvider</code> when <code>authInfo</code> is null.
	 * 
	 * @param hostDetails
	 *            Must be a valid HostDetails instance.
	 * @param configName
	 *            Must be a valid config to specify on server.
	 * @param options
	 *            additional key=value options sent to the server
	 * @param authInfo the username and either password or pass-ticket to use.
	 */
	@Deprecated
	public static NonBlockingSocketIOJhost newConnection(final HostDetails hostDetails, final String configName,
			final Map<Object, String> options, final AuthDetails authInfo, IAuthDetailsProvider authInfoProvider,
			IHowIsGoing monitor) throws CommunicationException, InterruptedException {
		if ( configName==null ) {
			throw new IllegalArgumentException("Please specify a non-null configName.");
		}
		Objects.requireNonNull(hostDetails, "Please specify a non-null hostDetails.");	
		
		// The provider is consulted only when authInfo is null, so authInfoProvider must then be
		// non-null. If the provider also yields null, the overload below rejects the call with an
		// invalid-credentials CommunicationException.
		return newConnection(hostDetails, configName, options, authInfo != null ? authInfo : authInfoProvider.getAuthInfo(new TheHost(hostDetails)), monitor);
	}
	
	/**
	 * Returns an open, authenticated socket or throws, and any socket opened here is closed before
	 * an exception leaves. The steps must keep this order: the protocol check reads the properties
	 * stored from the first reply, and the logon line depends on those same properties.
	 */
	public static NonBlockingSocketIOJhost newConnection(final HostDetails hostDetails, final String configName,
			final Map<Object, String> options, final AuthDetails login, IHowIsGoing monitor) throws CommunicationException, InterruptedException {
		if ( configName==null ) {
			throw new IllegalArgumentException("Please specify a non-null configName.");
		}
		// A null login is reported as bad credentials through CommunicationException, the same
		// type a failed logon produces.
		if (login == null) {
			throw new CommunicationException(Messages.CommunicationSecurityException_INVALID_CREDENTIALS);
		}
		Objects.requireNonNull(hostDetails, "Please specify a non-null hostDetails.");
		String userName = login.getUsername();
		String hostName = hostDetails.getHostID();
		// Whether MFA applies is looked up once, by username and host ID, before connecting. It
		// decides below whether the login dialog runs before the password is read.
		boolean mfaEnabled = PDToolsCommonServerClientJhost.getAuthDetailsFetcher().mfaEnabled(userName, hostName);

		// The last argument is null here, whereas the check path passes its StringBuilder so
		// progress lands in the diagnostic text.
		final ConnectionProgressReporter connStateLogger = new ConnectionProgressReporter(hostDetails, login, monitor, null);
		connStateLogger.logConnectionStateChange(ConnectState.S1_START);
		logger.debug("Connecting to " + hostDetails.getConnectionName() + ". CONFIG=" + configName);

		NonBlockingSocketIOJhost socketIO = null;

		connStateLogger.logConnectionStateChange(ConnectState.S1_b_Retrieving_Authentication_Details);
		try {

			// Paired with endHandshake in the finally block, so the token manager is told the
			// handshake ended on every exit. This covers thrown exceptions and the
			// expired-password hand-off.
			PDToolsCommonServerClientJhost.getAuthTokenManager().startHandshake(hostDetails, login.getUsername(), monitor);

			int thePortNumber = hostDetails.getPortNumber(login);
			// A port of 0 stops the connection before any socket is opened.
			if (thePortNumber == 0) {
				final String errorMsg = Messages.PDToolsCommonServerPortIsZero;
				throw new CommunicationException(errorMsg);
			}

			// The socket uses the host's code page. From here on, every exception path closes it.
			socketIO = new NonBlockingSocketIOJhost(hostDetails.getHostname(), thePortNumber, hostDetails.getHostType(),
					hostDetails.getCommunicationCodePage(), monitor);
			connStateLogger.logConnectionStateChange(ConnectState.S1_C_Socket_Connected);
			connStateLogger.logConnectionStateChange(ConnectState.S2_PARSING_SERVER_PROPERTIES);

			Map<String, String> serverProps = null;
			try {
				// The first reply is the server's property list. If the server says the pass token
				// is invalid or expired, both the cached token and the stored password are
				// dropped, so neither is reused on the next attempt, and the failure surfaces as a
				// CommunicationException.
				serverProps = parseServerResponse(socketIO, hostDetails, monitor);
			} catch (AuthTokenExpiredException e) {
				socketIO.close();
				PDToolsCommonServerClientJhost.getAuthTokenManager().removeAuthToken(hostDetails, login.getUsername());
				PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
				throw new CommunicationException(Messages.AuthenticationTokenExpired);
			}
			// Must be stored before checkProtocolVersion, which reads SERVERVERSION from
			// hostDetails rather than from serverProps.
			hostDetails.setServerProperties(serverProps);

			connStateLogger.logConnectionStateChange(ConnectState.S3_CHECK_PROTOCOL_VERSION);
			// With a null buffer, an incompatible or unparsable version throws and aborts the
			// connect, while older or newer 1.x versions only warn.
			checkProtocolVersion(hostDetails, null);

			// The first TLS handshake follows the plain-text property exchange, so when isSecured
			// is true the logon line below travels over the secured channel.
			if (hostDetails.isSecured()) {
				connStateLogger.logConnectionStateChange(ConnectState.S4_FIRST_SSL_HANDSHAKE);
				socketIO.doHandshake(hostDetails);
				connStateLogger.logConnectionStateChange(ConnectState.S4_B_FIRST_SSL_HANDSHAKE_COMPLETED);
			}

			// Example: configName CFG, options {A=1}, debug off, user bob with password secret,
			// server PASSTK=YES and no cached token gives user=bob pass=secret config=CFG A=1
			// DEBUG=NO PASSTK=YES. With a cached token the line becomes config=CFG A=1 DEBUG=NO
			// PASSTK=<token> and carries no user or password.
			String auth = "config=" + configName;

			// Set any other (optional) Options.
			if (options != null && options.size() > 0) {
				for (Map.Entry<Object, String> entry : options.entrySet()) {
					auth += (" " + entry.getKey() + "=" + entry.getValue());
				}
			}

			if (PDCommonPreferencePageJhost.getDebugMode()) {
				auth += " DEBUG=YES";
			} else {
				auth += " DEBUG=NO";
			}

			// Token reuse happens only when the server advertises PASSTK=YES. The connection is
			// then marked as token-based, and any cached token for this host and user is put on
			// login, which switches the branch below to token logon.
			if (serverProps.containsKey("PASSTK") && serverProps.get("PASSTK").equals("YES")) {
				PDToolsCommonServerClientJhost.getAuthTokenManager().setConnectionIdUsingTokens(hostDetails.getHostname(),
						hostDetails.getPortNumber());
				if (PDToolsCommonServerClientJhost.getAuthTokenManager().hasAuthToken(hostDetails, login.getUsername(), monitor)) {
					login.setPassToken(PDToolsCommonServerClientJhost.getAuthTokenManager().getAuthToken(hostDetails, login.getUsername(), monitor));
				}
			}

			if (login.getPassToken() == null) {
				// use username with password
				if (serverProps.containsKey("PASSTK") && serverProps.get("PASSTK").equals("YES")) {
					auth = auth + " PASSTK=YES";
				}
				// The dialog runs before getPassword is called, so the password sent is whatever
				// the dialog left on login.
				if ( mfaEnabled) {
					PDToolsCommonServerClientJhost.getAuthDetailsFetcher().invokeLoginDialog(login);
				}
				auth = "user=" + login.getUsername() + " pass=" + passwordOrPassphrase(login.getPassword()) + " "
						+ auth;
			} else {
				// use username with Pass Ticket
				auth = auth + " PASSTK=" + login.getPassToken();
			}
            // client version 2 is sent for AT-TLS connections
            if (hostDetails.isUsingATTLS()) {
                // Sent only for AT-TLS. The trailing space is part of the transmitted text and of
                // its length prefix.
                auth += " CLNTVER=2 ";
            }
			connStateLogger.logConnectionStateChange(ConnectState.S5_RETRIEVE_SERVER_CONFIGURATION);
			
			// Frame: a 4-byte big-endian length followed by the encoded text. Both the prefix and
			// the buffer size count characters, so the encoding must yield one byte per character.
			// For example, a 40-character line goes out as 44 bytes with prefix 40.
			ByteBuffer buf = ByteBuffer.allocate(4 + auth.length());
			buf.putInt(auth.length());
			buf.put(auth.getBytes(ConnectionUtilitiesJhost.getEncoding(hostDetails)));
			// buf.position() is 4 plus the bytes actually put, so only the filled part of the
			// array is written.
			socketIO.writeBytes(buf.array(), 0, buf.position(), monitor);
			connStateLogger.logConnectionStateChange(ConnectState.S6_PARSING_RESPONSE_FROM_SERVER);

			Map<String, String> authResultsProps = null;
			try {
				// The second reply is the logon result, and an expired token is handled exactly as
				// for the first reply.
				authResultsProps = parseServerResponse(socketIO, hostDetails, monitor);
			} catch (AuthTokenExpiredException e) {
				socketIO.close();
				PDToolsCommonServerClientJhost.getAuthTokenManager().removeAuthToken(hostDetails, login.getUsername());
				PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
				throw new CommunicationException(Messages.AuthenticationTokenExpired);
			}

			final String authStatus = authResultsProps.get("AUTH");

			// If we've assumed that it will fail for sure and it's just a test
			// for validity of existing credentials,
			// don't throw exceptions whenever authentication fails during
			// parsing
			if (login.isAuthenticationRequired() == false || "Y".equals(authStatus)) {
				PDToolsCommonServerClientJhost.getAuthDetailsFetcher().setMFAFailureHostDetails(null);
				if (authResultsProps.containsKey("PASSTK")) {
					login.setPassToken(authResultsProps.get("PASSTK"));
					PDToolsCommonServerClientJhost.getAuthTokenManager().setAuthToken(hostDetails, login.getUsername(),
							login.getPassToken());
				}
			} else {
				// ERROR values keep the single quotes the server sends, which is why each
				// comparison includes them. The branches differ in side effects: invalid password
				// and the catch-all record host:user as the MFA-failure marker, an unknown user
				// keeps the stored password, and a SAF failure clears it without touching the
				// marker.
				final String err = authResultsProps.get("ERROR");
				if (err == null) {
					final String errMsg = MessageFormat.format(Messages.Connection_UnknownErr, login.getUsername());
					logger.error(Messages.ERROR_TITLE, errMsg);
					PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
					throw new CommunicationException(errMsg);
				} else if ("'INVALID PASSWORD'".equals(err)) {
					final String errMsg = MessageFormat
							.format(Messages.Connection_InvalidPassword, login.getUsername());
					PDToolsCommonServerClientJhost.getAuthDetailsFetcher().setMFAFailureHostDetails(hostDetails.getHostID() + ":"+ login.getUsername());
					logger.error(Messages.ERROR_TITLE, errMsg);
					PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
					socketIO.close();
					throw new CommunicationException(errMsg);
				} else if ("'EXPIRED PASSWORD'".equals(err)) {
					socketIO.close();
					// The rejected password becomes the old password for the change flow. Its
					// socket is returned as this method's result, and endHandshake in finally
					// still runs afterwards.
					return newConnectionChangePasswordFirst(hostDetails, configName, options, login.getPassword(),
							monitor);
				} else if ("'UNKNOWN USER'".equals(err)) {
					final String errMsg = MessageFormat
							.format(Messages.Connection_UnknownUserErr, login.getUsername());
					logger.error(Messages.ERROR_TITLE, errMsg);
					// Thrown without closing the socket here, as at the unknown-error and
					// catch-all branches; the CommunicationException handler below closes it.
					throw new CommunicationException(errMsg);
				} else if ("'SAF FAILURE'".equals(err)) {
					logger.error(Messages.ERROR_TITLE, Messages.Connection_SAF_Failure);					
					PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
					socketIO.close();
					throw new CommunicationException(Messages.Connection_SAF_Failure);					
				} else {
					final String errMsg = MessageFormat.format(Messages.Connection_OtherErr,
							login.getUsername(), configName, err);
					logger.error(Messages.ERROR_TITLE, errMsg);
					PDToolsCommonServerClientJhost.getAuthDetailsFetcher().setMFAFailureHostDetails(hostDetails.getHostID() + ":"+ login.getUsername());
					PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
					throw new CommunicationException(errMsg);
				}
			}

			// A second handshake runs only for ZOS hosts without AT-TLS, and only when secured. An
			// unsecured ZOS host logs neither state, while every other host logs the skip.
			if (hostDetails.getHostType() == HostType.ZOS && !hostDetails.isUsingATTLS() ) {
				if (hostDetails.isSecured()) {
					connStateLogger.logConnectionStateChange(ConnectState.S8_A_SECOND_HANDSHAKE);
					socketIO.doHandshake(hostDetails);
					connStateLogger.logConnectionStateChange(ConnectState.S8_A_SECOND_HANDSHAKE_COMPLETE);
				}
			} else {
				connStateLogger.logConnectionStateChange(ConnectState.S8_B_AT_TLS_DO_SKIPPING_SECOND_HANDSHAKE);
			}

			connStateLogger.logConnectionStateChange(ConnectState.S10_Connected);

			return socketIO;
		} catch (final CommunicationException | InterruptedException e) {
			if (socketIO != null) {
				socketIO.close();
			}
			throw e;
		} catch (final Exception e) {
			if (socketIO != null) {
				socketIO.close();
			}
			throw new CommunicationException(e);
		} finally {
			PDToolsCommonServerClientJhost.getAuthTokenManager().endHandshake(hostDetails, login.getUsername());
		}

	}

	/**
	 * Gathers some diagnosing information from under-supplied connection for
	 * checking various aspects of it, and logs the result.
	 * 
	 * @throws InterruptedException 
	 */
	private static void checkConnection(final HostDetails hostDetails, final AuthDetails authDetails, IHowIsGoing monitor) throws InterruptedException {
		// Runs the check with a new ConnectionUtilitiesJhost and sends the collected text to the
		// info log on success or the error log on failure. The extension names gathered along the
		// way are not passed on.
		final ArrayList<String> extensions = new ArrayList<String>();
		final StringBuilder result = new StringBuilder();
		if (checkConnection(hostDetails, authDetails, result, extensions, new ConnectionUtilitiesJhost(), monitor)) {
			logger.info(Messages.INFO_TITLE, Messages.NewConnectionProvider_0, result.toString());
		} else {
			logger.error(Messages.ERROR_TITLE, Messages.NewConnectionProvider_1, result.toString());
		}
	}

	/**
	 * Gathers some diagnosing information from under-supplied connection for
	 * checking various aspects of it.
	 * 
	 * @return <code>true</code> if all checks passed
	 *         <p>
	 *         Otherwise returns <code>false</code>. You may then use contents
	 *         of <code>info</code> to find out what failed with you (may
	 *         contain lengthy multi-line data, such as a stack trace, exception
	 *         etc.)
	 * @throws InterruptedException 
	 */
	@Deprecated //-- use the IConnectionUtilities2 version instead
	public static boolean checkConnection(final HostDetails hostDetails, AuthDetails login, final StringBuilder info,
			final List<String> extensions, final IConnectionUtilities iConnectionUtilities, IHowIsGoing monitor)
			throws InterruptedException {
		Objects.requireNonNull(hostDetails,"Must specify a non-null hostDetails.");		

		// Credentials are fetched only when none were passed. An exception while fetching becomes
		// an error line in info and a false result.
		if (login == null) {
			try {
				login = iConnectionUtilities.getLoginCall(new TheHost(hostDetails));
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_3);
				return false;
			}
		}
		// An empty newPassword tells checkConnectionImpl to send no NEWPASS.
		return checkConnectionImpl(hostDetails, login, info, extensions, iConnectionUtilities, monitor, "");
	}
	
	/**
	 * Behaves like the deprecated overload, except that getLoginCall also receives the monitor.
	 */
	public static boolean checkConnection(final HostDetails hostDetails, AuthDetails login, final StringBuilder info,
			final List<String> extensions, final IConnectionUtilities2 iConnectionUtilities, IHowIsGoing monitor)
			throws InterruptedException {
		Objects.requireNonNull(hostDetails,"Must specify a non-null hostDetails.");		

		if (login == null) {
			try {
				login = iConnectionUtilities.getLoginCall(new TheHost(hostDetails), monitor);
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_3);
				return false;
			}
		}
		return checkConnectionImpl(hostDetails, login, info, extensions, iConnectionUtilities, monitor, "");
	}
	
	/**
	 * Sends newPassword as NEWPASS in the verification logon. It must be non-null, because
	 * checkConnectionImpl calls isEmpty on it.
	 */
	public static boolean checkConnectionToChangePass(final HostDetails hostDetails, AuthDetails login, final StringBuilder info,
			final List<String> extensions, final IConnectionUtilities2 iConnectionUtilities, final String newPassword, IHowIsGoing monitor
			)throws InterruptedException {
		Objects.requireNonNull(hostDetails,"Must specify a non-null hostDetails.");		

		if (login == null) {
			try {
				login = iConnectionUtilities.getLoginCall(new TheHost(hostDetails), monitor);
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_3);
				return false;
			}
		}
		return checkConnectionImpl(hostDetails, login, info, extensions, iConnectionUtilities, monitor, newPassword);
	}

	/**
	 * Each stage runs in its own try block. On failure it appends the error indicator, a stage
	 * message and the exception text to info, closes the connection and returns false, so info
	 * ends at the first failing stage. Only a CommunicationException raised between stages, such
	 * as from opening the socket, reaches the outer handler, and true is returned only after the
	 * status reply is read.
	 */
	private static boolean checkConnectionImpl(final HostDetails hostDetails, AuthDetails login,
			final StringBuilder info, final List<String> extensions, final IConnectionUtilities iConnectionUtilities, IHowIsGoing monitor, String newPassword)
			throws InterruptedException {
		Objects.requireNonNull(hostDetails,"Must specify a non-null hostDetails.");		

		// The reporter is built before the null check, so S1_START is reported even when login is
		// missing.
		final ConnectionProgressReporter connStateLogger = new ConnectionProgressReporter(hostDetails,login, monitor, info);
		connStateLogger.logConnectionStateChange(ConnectState.S1_START);

		// This return comes before startHandshake and before the try, so the finally block with
		// endHandshake is not entered.
		if (login == null) {
			info.append(Messages.NewConnectionProvider_ErrorIndicator);
			info.append(Messages.NewConnectionProvider_4);
			return false;
		}

		// Looked up by hostname here, where the connect path uses the host ID.
		boolean mfaEnabled = PDToolsCommonServerClientJhost.getAuthDetailsFetcher().mfaEnabled( login.getUsername(), hostDetails.getHostname());
		connStateLogger.logConnectionStateChange(ConnectState.S1_b_Retrieving_Authentication_Details);

		NonBlockingSocketIOJhost socketIO = null;

		try {
			PDToolsCommonServerClientJhost.getAuthTokenManager().startHandshake(hostDetails, login.getUsername(), monitor);

			// Unlike the connect path, the port comes from getPortNumber() without the login, and
			// 0 is not rejected beforehand.
			socketIO = new NonBlockingSocketIOJhost(hostDetails.getHostname(), hostDetails.getPortNumber(),
					hostDetails.getHostType(), hostDetails.getCommunicationCodePage(), monitor);
			connStateLogger.logConnectionStateChange(ConnectState.S1_C_Socket_Connected);
			connStateLogger.logConnectionStateChange(ConnectState.S2_PARSING_SERVER_PROPERTIES);

			Map<String, String> serverProps = null;
			try {
				try {
					// The expired-token CommunicationException thrown here is caught by the stage
					// handler below. It is reported as a property-parsing failure, after the token
					// and password have been dropped.
					serverProps = parseServerResponse(socketIO, hostDetails, monitor);
				} catch (AuthTokenExpiredException e) {
					socketIO.close();
					PDToolsCommonServerClientJhost.getAuthTokenManager().removeAuthToken(hostDetails, login.getUsername());
					PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
					throw new CommunicationException(Messages.AuthenticationTokenExpired);
				}
				hostDetails.setServerProperties(serverProps);

				// All received properties are copied into info between the two framing messages.
				if (serverProps.size() > 0) {
					info.append(Messages.NewConnectionProvider_11);
					for (final Map.Entry<String, String> entry : serverProps.entrySet()) {
						info.append(entry.getKey() + ": " + entry.getValue() + "\n");
					}
					info.append(Messages.NewConnectionProvider_12);
				}
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_13);
				info.append(dumpException(e));
				socketIO.closeConnection();
				return false;
			}

			connStateLogger.logConnectionStateChange(ConnectState.S3_CHECK_PROTOCOL_VERSION);
			try {
				checkProtocolVersion(hostDetails, info);
				// On this path checkProtocolVersion only writes to info, so this is the step that
				// can stop the check: diagnosis needs minor version 3 or higher. For example,
				// SERVERVERSION 1.2 stops here and 1.3 continues.
				if (!supportDetailedDiagnosis(hostDetails)) {
					info.append(Messages.NewConnectionProvider_ErrorIndicator);
					info.append(Messages.NewConnectionProvider_14);
					socketIO.closeConnection();
					return false;
				}
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_15);
				info.append(dumpException(e));
				socketIO.closeConnection();
				return false;
			}

			try {
				if (hostDetails.isSecured()) {
					connStateLogger.logConnectionStateChange(ConnectState.S4_FIRST_SSL_HANDSHAKE);
					socketIO.doHandshake(hostDetails);
					connStateLogger.logConnectionStateChange(ConnectState.S4_B_FIRST_SSL_HANDSHAKE_COMPLETED);

				} else {
					// A missing TLS setting is only noted, and the check goes on in plain text.
					info.append(Messages.NewConnectionProvider_18);
				}
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_19);
				info.append(dumpException(e));
				socketIO.closeConnection();
				return false;
			}

			connStateLogger.logConnectionStateChange(ConnectState.S5_RETRIEVE_SERVER_CONFIGURATION);
			try {
				// The check always logs on with the fixed config VRFY and sends none of the
				// caller's options.
				String auth = "";
				if (PDCommonPreferencePageJhost.getDebugMode()) {
					auth += "config=VRFY DEBUG=YES";
				} else {
					auth += "config=VRFY DEBUG=NO";
				}

				logger.debug("Connecting for user=" + login.getUsername() + ": " + auth);

				// Unlike the connect path, a cached token is reused whether or not the server
				// advertised PASSTK. PASSTK=YES is requested whenever the key is present, whatever
				// its value.
				if (PDToolsCommonServerClientJhost.getAuthTokenManager().hasAuthToken(hostDetails, login.getUsername(), monitor)) {
					login.setPassToken(PDToolsCommonServerClientJhost.getAuthTokenManager().getAuthToken(hostDetails, login.getUsername(), monitor));
				}

				if (login.getPassToken() == null) {
					if (serverProps.containsKey("PASSTK")) {
						auth = auth + " PASSTK=YES";
					}
					if ( mfaEnabled) {
						PDToolsCommonServerClientJhost.getAuthDetailsFetcher().invokeLoginDialog(login);
					}
					
					// Example: user bob, password old, newPassword newpass99, debug off, server
					// with PASSTK gives user=bob pass=old config=VRFY DEBUG=NO PASSTK=YES
					// NEWPASS='newpass99'. The new password is quoted because it has nine
					// characters.
					if (!newPassword.isEmpty()) {
						auth = "user=" + login.getUsername() + " pass=" + passwordOrPassphrase(login.getPassword())
								+ " " + auth + " NEWPASS=" + passwordOrPassphrase(newPassword);
					} else {
						auth = "user=" + login.getUsername() + " pass=" + passwordOrPassphrase(login.getPassword())
								+ " " + auth;
					}

				} else {

					if (!newPassword.isEmpty()) {
						auth = auth + " PASSTK=" + login.getPassToken() + " NEWPASS=" + passwordOrPassphrase(newPassword);
					} else {
						auth = auth + " PASSTK=" + login.getPassToken();
					}
				}
         // client version 2 is sent for AT-TLS connections
         if (hostDetails.isUsingATTLS()) {
             auth += " CLNTVER=2 ";
         }
				// Same framing as the connect path: a 4-byte character count, then the encoded
				// text.
				ByteBuffer buf = ByteBuffer.allocate(4 + auth.length());
				buf.putInt(auth.length());
				buf.put(auth.getBytes(ConnectionUtilitiesJhost.getEncoding(hostDetails)));
				socketIO.writeBytes(buf.array(), 0, buf.position(), monitor);
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_21);
				info.append(dumpException(e));
				socketIO.closeConnection();
				return false;
			}

			connStateLogger.logConnectionStateChange(ConnectState.S6_PARSING_RESPONSE_FROM_SERVER);
			try {
				final Map<String, String> authResultsProps = parseServerResponse(socketIO, hostDetails, monitor);
				final String authStatus = authResultsProps.get("AUTH");

				// Any AUTH other than Y, including a missing key, fails the check, since this path
				// has no isAuthenticationRequired bypass. Only INVALID PASSWORD clears the stored
				// password, through the utilities object, and SAF FAILURE falls into the generic
				// message with VRFY as the config.
				if (!"Y".equals(authStatus)) {
					String errMsg = "";
					final String err = authResultsProps.get("ERROR");
					if (err == null) {
						errMsg = MessageFormat.format(Messages.Connection_UnknownErr, login.getUsername());
					} else if ("'INVALID PASSWORD'".equals(err)) {
						iConnectionUtilities.clearPasswordCall(hostDetails.getHostID());
						errMsg = MessageFormat.format(Messages.Connection_InvalidPassword, login.getUsername());
					} else if ("'EXPIRED PASSWORD'".equals(err)) {
						errMsg = Messages.NewConnectionProvider_23;
					} else if ("'UNKNOWN USER'".equals(err)) {
						errMsg = MessageFormat.format(Messages.Connection_UnknownUserErr, login.getUsername());
					} else {
						errMsg = MessageFormat.format(Messages.Connection_OtherErr, login.getUsername(), "VRFY", err);
					}

					info.append(Messages.NewConnectionProvider_ErrorIndicator);
					info.append(errMsg + "\n");
					socketIO.closeConnection();
					return false;
				} else {
					// On success all reply properties are listed, and a returned PASSTK is cached
					// just as on the connect path.
					info.append(Messages.NewConnectionProvider_26);
					info.append(Messages.NewConnectionProvider_27);

					if (authResultsProps.size() > 0) {
						for (final Map.Entry<String, String> entry : authResultsProps.entrySet()) {
							info.append(entry.getKey() + ": " + entry.getValue() + "\n");
						}
					}
					info.append(Messages.NewConnectionProvider_28);
					if (authResultsProps.containsKey("PASSTK")) {
						login.setPassToken(authResultsProps.get("PASSTK"));
						PDToolsCommonServerClientJhost.getAuthTokenManager().setAuthToken(hostDetails, login.getUsername(),
								login.getPassToken());
					}
				}
			} catch (final AuthTokenExpiredException e) {
				socketIO.closeConnection();
				PDToolsCommonServerClientJhost.getAuthTokenManager().removeAuthToken(hostDetails, login.getUsername());
				PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
				info.append(System.lineSeparator() + Messages.AuthenticationTokenExpired);
				return false;
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_29);
				info.append(dumpException(e));
				socketIO.closeConnection();
				return false;
			}

			connStateLogger.logConnectionStateChange(ConnectState.S7_LOADING_INSTALLED_EXTENSIONS_INFO);
			try {
				// The extension list is a length-prefixed text block. Lengths outside 0 to
				// MAX_INITIAL_SERVER_RESPONSE_MSG_LEN are rejected before the buffer is allocated,
				// and the trimmed text is shown and then split into extension names.
				final int len = socketIO.readUnsignedInt(monitor);
				if (len < 0 || len > MAX_INITIAL_SERVER_RESPONSE_MSG_LEN) {
					throw new CommunicationException(MessageFormat
							.format(Messages.NewConnectionProviderJhost_InvalidResponseLength, len));
				}
				final byte[] data = new byte[len];
				socketIO.readBytes(data, len, monitor);
				final String serverExtensionsStr = new String(data, hostDetails.getHostType().getCommunicationEncoding()).trim();
				info.append(serverExtensionsStr + "\n");
				parseServerExtensionInfo(serverExtensionsStr, extensions);
				info.append(Messages.NewConnectionProvider_32);
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_33);
				info.append(dumpException(e));
				socketIO.closeConnection();
				return false;
			}

			// Same rule as the connect path, except that an unsecured ZOS host gets a note in info
			// instead of no state at all.
			if (hostDetails.getHostType() == HostType.ZOS && !hostDetails.isUsingATTLS()) {
				if (hostDetails.isSecured()) {
					connStateLogger.logConnectionStateChange(ConnectState.S8_A_SECOND_HANDSHAKE);
					try {
						socketIO.doHandshake(hostDetails);

						connStateLogger.logConnectionStateChange(ConnectState.S8_A_SECOND_HANDSHAKE_COMPLETE);
					} catch (final Exception e) {
						info.append(Messages.NewConnectionProvider_ErrorIndicator);
						info.append(Messages.NewConnectionProvider_36);
						info.append(dumpException(e));
						socketIO.closeConnection();
						return false;
					}
				} else {
					info.append(Messages.NewConnectionProvider_37);
				}
			} else {
				connStateLogger.logConnectionStateChange(ConnectState.S8_B_AT_TLS_DO_SKIPPING_SECOND_HANDSHAKE);
			}

			connStateLogger.logConnectionStateChange(ConnectState.S9_ASK_SERVER_FOR_STATUS);
			try {
				final int len = socketIO.readUnsignedInt(monitor);
				// A status length above the cap fails the check, but a negative length is not an
				// error: it is reported as an unreadable status and the check still succeeds. A
				// zero length reads nothing and reports an empty status.
				if (len > MAX_INITIAL_SERVER_RESPONSE_MSG_LEN) {
					throw new CommunicationException(MessageFormat
							.format(Messages.NewConnectionProviderJhost_InvalidResponseLength, len));
				}
				
				// a negative length means no status could be read
				if(len > -1) {
					final byte[] buffer = new byte[len];
					socketIO.readBytes(buffer, len, monitor);
					info.append(MessageFormat.format(Messages.NewConnectionProvider_38, new String(buffer, hostDetails.getHostType().getCommunicationEncoding())));
				} else {
					info.append(Messages.NewConnectionProviderJhost_FailedToReadServerStatus);
				}
			} catch (final Exception e) {
				info.append(Messages.NewConnectionProvider_ErrorIndicator);
				info.append(Messages.NewConnectionProvider_39);
				info.append(dumpException(e));
				socketIO.closeConnection();
				return false;
			}

			connStateLogger.logConnectionStateChange(ConnectState.S10_Connected);
			// done is called only on this success path; the failure returns leave the monitor
			// untouched.
			monitor.done();
			return true;
		} catch (final CommunicationException e) {
			info.append(Messages.NewConnectionProvider_ErrorIndicator);
			final Throwable cause = e.getCause();
			if (cause == null) {
				info.append(Messages.NewConnectionProvider_7);
				info.append(dumpException(e));
				return false;
			}
			if (cause instanceof UnknownHostException) {
				info.append(e.getMessage());
				return false;
			}
			if (cause instanceof ConnectException) {
				info.append(e.getMessage());
				return false;
			}
			info.append(Messages.NewConnectionProvider_10);
			info.append(dumpException(e));
			return false;
		} finally {
			// login is non-null here, because the null case returned before the try.
			PDToolsCommonServerClientJhost.getAuthTokenManager().endHandshake(hostDetails, login.getUsername());
		}
	}

	/**
	 * Treats the first line as a header, then reads one name=value line per extension and keeps
	 * the text after the first '='. Example: "EXT\nA=FM\nB=FA" adds FM and FA, while a line
	 * without '=' is added whole, because indexOf gives -1 and the substring starts at 0. Empty
	 * lines are skipped by the tokenizer, and text with no lines at all makes the first nextToken
	 * throw NoSuchElementException, which the caller turns into a failed check.
	 */
	private static void parseServerExtensionInfo(final String extensionsStr, final List<String> extensions) {
		final StringTokenizer st = new StringTokenizer(extensionsStr, "\n");
		// skip the first line, it's not interesting to us..
		st.nextToken();
		while (st.hasMoreTokens()) {
			final String aConfig = st.nextToken();
			final String extName = aConfig.substring(aConfig.indexOf('=') + 1);
			extensions.add(extName);
		}
	}

	/**
	 * Only the exception message goes into the user text, wrapped in the message template, while
	 * the full exception goes to the log. The two trailing newlines separate this entry from the
	 * next.
	 */
	private static String dumpException(final Exception exception) {
		final StringWriter writer = new StringWriter();
		writer.write(MessageFormat.format(Messages.NewConnectionProvider_41, exception.getMessage()));

		logger.error(exception);

		return writer.getBuffer().toString() + "\n\n";
	}

	/**
	 * Logs on with oldPassword and sends the password of freshly fetched credentials as NEWPASS,
	 * returning the open socket on success. It calls no startHandshake of its own; when reached
	 * from newConnection, it runs inside that method's bracket. Each retry calls this method
	 * again, fetching credentials anew and adding one stack frame.
	 */
	private static NonBlockingSocketIOJhost newConnectionChangePasswordFirst(final HostDetails hostDetails,
			final String configName, final Map<Object, String> options, final String oldPassword, IHowIsGoing monitor)
			throws CommunicationException, InterruptedException {
		if ( configName==null ) {
			throw new IllegalArgumentException();
		}
		Objects.requireNonNull(hostDetails,"Must provide a non-null hostDetails");
		
		logger.debug("Connecting to " + hostDetails.getConnectionName()
				+ " and want to change password first. CONFIG=" + configName);
		NonBlockingSocketIOJhost socketIO = null;
		try {
			// A null result means the user cancelled, and is reported as a cancelled password
			// change.
			final AuthDetails login = PDToolsCommonServerClientJhost.getPwdChangeFetcher().fetchAuthDetails(hostDetails.getHostID());
			if (login == null) {
				throw new CommunicationException(Messages.Connection_ChangePasswordCancelled);
			}

			final ConnectionProgressReporter connStateLogger = new ConnectionProgressReporter(hostDetails, login, monitor,
					null);
			connStateLogger.logConnectionStateChange(ConnectState.S1_START);
			socketIO = new NonBlockingSocketIOJhost(hostDetails.getHostname(), hostDetails.getPortNumber(),
					hostDetails.getHostType(), hostDetails.getCommunicationCodePage(), monitor);
			
			connStateLogger.logConnectionStateChange(ConnectState.S1_C_Socket_Connected);
			connStateLogger.logConnectionStateChange(ConnectState.S2_PARSING_SERVER_PROPERTIES);
			// Token expiry gets no separate handling here: an AuthTokenExpiredException from
			// either parse falls to the general handler and is wrapped in a
			// CommunicationException.
			final Map<String, String> serverProps = parseServerResponse(socketIO, hostDetails, monitor);
			hostDetails.setServerProperties(serverProps);

			connStateLogger.logConnectionStateChange(ConnectState.S3_CHECK_PROTOCOL_VERSION);
			checkProtocolVersion(hostDetails, null);

			if (hostDetails.isSecured()) {
				connStateLogger.logConnectionStateChange(ConnectState.S4_FIRST_SSL_HANDSHAKE);
				socketIO.doHandshake(hostDetails);
				connStateLogger.logConnectionStateChange(ConnectState.S4_B_FIRST_SSL_HANDSHAKE_COMPLETED);

				logger.trace("attempting to change password.");
			}

			String auth = "config=" + configName;

			// Set any other (optional) Options.
			if (options != null && options.size() > 0) {
				for (final Map.Entry<Object, String> entry : options.entrySet()) {
					auth = auth + " " + entry.getKey() + "=" + entry.getValue();
				}
			}

			logger.debug("Connecting and changing password for user=" + login.getUsername() + ": " + auth);

			if (PDCommonPreferencePageJhost.getDebugMode()) {
				auth += " DEBUG=YES";
			} else {
				auth += " DEBUG=NO";
			}

			// If the fetched login carries a pass token, the token replaces the old password, and
			// NEWPASS is sent in both modes. Example: user bob, old password old, new password
			// new1, config CFG, debug off, server with PASSTK gives user=bob pass=old config=CFG
			// DEBUG=NO PASSTK=YES NEWPASS=new1.
			if (login.getPassToken() == null) {
				// use username with password
				if (serverProps.containsKey("PASSTK")) {
					auth += " PASSTK=YES";
				}
				auth = "user=" + login.getUsername() + " pass=" + passwordOrPassphrase(oldPassword) + " " + auth
						+ " NEWPASS=" + passwordOrPassphrase(login.getPassword());
			} else {
				// use username with Pass Ticket
				auth += " PASSTK=" + login.getPassToken() + " NEWPASS="
						+ passwordOrPassphrase(login.getPassword());
			}
         // client version 2 is sent for AT-TLS connections
         if (hostDetails.isUsingATTLS()) {
             auth += " CLNTVER=2 ";
         }
			connStateLogger.logConnectionStateChange(ConnectState.S5_RETRIEVE_SERVER_CONFIGURATION);
			
			final ByteBuffer buf = ByteBuffer.allocate(4 + auth.length());
			buf.putInt(auth.length());
			buf.put(auth.getBytes(ConnectionUtilitiesJhost.getEncoding(hostDetails)));
			socketIO.writeBytes(buf.array(), 0, buf.position(), monitor);
			connStateLogger.logConnectionStateChange(ConnectState.S6_PARSING_RESPONSE_FROM_SERVER);
			final Map<String, String> authResultsProps = parseServerResponse(socketIO, hostDetails, monitor);
			final String authStatus = authResultsProps.get("AUTH");

			// A rejected change either retries or throws. A missing or unrecognised ERROR asks the
			// user whether to try again and retries on yes, while NEW PASSWORD INVALID retries
			// without asking.
			if (!"Y".equals(authStatus)) {
				final String err = authResultsProps.get("ERROR");
				if (err == null) {
					final String errMsg = MessageFormat.format(Messages.Connection_UnknownErr_whileChangePassword,
							login.getUsername());
					if (DialogUtils.openQuestionThreadSafe(errMsg)) {						
						logger.error("Failed to change password with unknown error. Trying again.");
						socketIO.close();
						return newConnectionChangePasswordFirst(hostDetails, configName, options, oldPassword,
								monitor);
					} else {						
						logger.error("Failed to change password with unknown error. Quit.");
						throw new CommunicationException(errMsg);
					}
				} else if ("'NEW PASSWORD INVALID'".equals(err)) {
					//No need to show an error here.
					logger.error("New password is invalid. Trying again.");
					logger.error(Messages.ERROR_TITLE, Messages.Connection_InvalidNewPassword);
					socketIO.close();
					return newConnectionChangePasswordFirst(hostDetails, configName, options, oldPassword,
							monitor);
				} else {
					final String errMsg = MessageFormat.format(Messages.Connection_OtherErr_whileChangePassword,
							login.getUsername(), err);
					if (DialogUtils.openQuestionThreadSafe(errMsg)) {
						logger.error("Failed to change password. Trying again. Msg: " + err);
						socketIO.close();
						return newConnectionChangePasswordFirst(hostDetails, configName, options, oldPassword,
								monitor);
					} else {
						logger.error("Failed to change password. Quit. Msg: " + err);
						throw new CommunicationException(errMsg);
					}
				}
			} else {
				logger.debug("Managed to change password.");
				// As in newConnection, the second handshake is done only for z/OS without AT-TLS,
				// and only when secured.
				if (hostDetails.getHostType() == HostType.ZOS && hostDetails.isSecured() && !hostDetails.isUsingATTLS()) {
					connStateLogger.logConnectionStateChange(ConnectState.S8_A_SECOND_HANDSHAKE);
					socketIO.doHandshake(hostDetails);
					connStateLogger.logConnectionStateChange(ConnectState.S8_A_SECOND_HANDSHAKE_COMPLETE);
				} else {
					connStateLogger.logConnectionStateChange(ConnectState.S8_B_AT_TLS_DO_SKIPPING_SECOND_HANDSHAKE);
				}

				// The connection went through, so the password change was
				// accepted; clear the cached password held by the
				// AuthDetailsFetcher.
				// Note that we need to do this only if the user changed
				// password.
				// Otherwise it's a match anyway.
				if (!oldPassword.equals(login.getPassword())) {
					PDToolsCommonServerClientJhost.getAuthDetailsFetcher().clearPassword(hostDetails.getHostID());
					DialogUtils.openInfoThreadSafe(Messages.INFO_TITLE, Messages.NonBlockingSocketIOJhost_PasswordChanged);
				}
				return socketIO;
			}
		} catch (final InterruptedException e) {
			if (socketIO != null) {
				socketIO.close();
			}
			throw e;
		} catch (final CommunicationException e) {
			if (socketIO != null) {
				socketIO.close();
			}
			throw e;
		} catch (final Exception e) {
			if (socketIO != null) {
				socketIO.close();
			}
			throw new CommunicationException(e);
		}
	}

	/**
	 * Passwords longer than 8 characters are sent in single quotes as passphrases. For example,
	 * abcdefgh goes as is and abcdefghi as 'abcdefghi'. A null value is returned unchanged.
	 */
	private static String passwordOrPassphrase(final String aPassword) {
		if (aPassword != null && aPassword.length() > 8) {
			return "'" + aPassword + "'";
		} else {
			return aPassword;
		}
	}

	/**
	 * Checks to see if client and server protocols are compatible. Without an
	 * info buffer it throws an exception if they're not compatible (or if we
	 * fail to retrieve the <i>SERVERVERSION</i> for whatever reason); with an
	 * info buffer the problem is appended to it instead.
	 * 
	 * @param hostDetails
	 *            holds the server properties retrieved from server and parsed
	 * @param infoBuffer
	 *            collects diagnostic text, may be null
	 * @throws CommunicationException
	 *             if protocols are incompatible or we failed to identify server
	 *             version and no info buffer was given.
	 */
	private static void checkProtocolVersion(final HostDetails hostDetails, final StringBuilder infoBuffer)
			throws CommunicationException {
		// SERVERVERSION is split at the first '.' into two integers. Examples: 1.3 is noted as
		// compatible; 1.0 to 1.2 are older and 1.4 or higher newer, and both only warn; 2.0 is
		// incompatible. A missing key, no '.', or a value like 1.3.1, whose minor part parses as
		// 3.1, fails parsing and counts as an unknown protocol; only incompatible and unknown
		// versions throw, and only when infoBuffer is null.
		final String serverProtocolVersion = hostDetails.getServerProperties().get("SERVERVERSION");
		try {
			final int major = Integer.parseInt(serverProtocolVersion.substring(0, serverProtocolVersion.indexOf('.')));
			final int minor = Integer.parseInt(serverProtocolVersion.substring(serverProtocolVersion.indexOf('.') + 1));
			if (major == 1) {
				if (minor == 3) {
					if (infoBuffer != null) {
						infoBuffer.append(Messages.NewConnectionProvider_44 + "\n");
					}
				} else if (minor < 3) {
					final String msg = MessageFormat.format(Messages.Connection_ServerUseOlderProtocol, "V1.6",
							"PM67623");
					logger.debug(msg);
					if (infoBuffer != null) {
						infoBuffer.append(msg + "\n");
					} else {
						// The dialog appears only while the preference is on, and the toggle's
						// final state is written back, so the user can switch off further warnings
						// from the dialog.
						if (PDCommonPreferencePageJhost.isReportingVersionIncompatibleProblems()) {
							final boolean warnIncompatibility = DialogUtils.openWarningWithToggleThreadSafe(
									Messages.NewConnectionProvider_WARNING, msg,
									Messages.PDCommonPreferencePage_REPORT_VER_ERR,
									PDCommonPreferencePageJhost.isReportingVersionIncompatibleProblems());
							PDCommonPreferencePageJhost.setReportVersionIncompatibleProblems(warnIncompatibility);
						}

					}
				} else {
					final String msg = Messages.Connection_ServerUseNewerProtocol;
					logger.debug(msg);
					if (infoBuffer != null) {
						infoBuffer.append(msg + "\n");
					} else {
						if (PDCommonPreferencePageJhost.isReportingVersionIncompatibleProblems()) {
							final boolean warnIncompatibility = DialogUtils.openWarningWithToggleThreadSafe(
									Messages.NewConnectionProvider_WARNING, msg,
									Messages.PDCommonPreferencePage_REPORT_VER_ERR,
									PDCommonPreferencePageJhost.isReportingVersionIncompatibleProblems());
							PDCommonPreferencePageJhost.setReportVersionIncompatibleProblems(warnIncompatibility);
						}

					}
				}
			} else {
				final String errMsg = MessageFormat.format(Messages.Connection_IncompatibleProtocol, "V1.6",
						"PM67623");
				logger.debug(errMsg);
				if (infoBuffer != null) {
					infoBuffer.append(errMsg + "\n");
				} else {
					logger.error(Messages.ERROR_TITLE, errMsg);
					throw new CommunicationException(errMsg);
				}
			}
		} catch (final CommunicationException ce) {
			// rethrow it
			throw ce;
		} catch (final Exception e) {
			final String errMsg = MessageFormat.format(Messages.Connection_UnknwonServerProtocol, "V1.6",
					"PM67623");
			logger.error(errMsg);
			if (infoBuffer != null) {
				infoBuffer.append(errMsg + "\n");
			} else {
				logger.error(Messages.ERROR_TITLE, errMsg);
				throw new CommunicationException(errMsg);
			}
		}
	}

	/**
	 * Returns true when major is at least 1 and minor at least 3, and false on any parse failure.
	 * Example: 1.3 and 1.5 pass, 1.2 fails, and 2.0 also fails because minor 0 is below 3.
	 */
	private static boolean supportDetailedDiagnosis(final HostDetails hostDetails) throws CommunicationException {
		final String serverProtocolVersion = hostDetails.getServerProperties().get("SERVERVERSION");
		try {
			final int major = Integer.parseInt(serverProtocolVersion.substring(0, serverProtocolVersion.indexOf('.')));
			final int minor = Integer.parseInt(serverProtocolVersion.substring(serverProtocolVersion.indexOf('.') + 1));
			if (major < 1 || minor < 3) {
				return false;
			} else {
				return true;
			}
		} catch (final Exception e) {
			return false;
		}
	}

	/**
	 * Authentication is expecting a reply of the following form
	 * "AUTH=Y,PASSTK=blah,..."
	 * 
	 * @param hostDetails
	 *            not null. Used to specify the communication encoding.
	 * @throws AuthTokenExpiredException 
	 *            if the server reports the pass token as invalid or expired
	 */
	private static Map<String, String> parseServerResponse(final NonBlockingSocketIOJhost socketIO, HostDetails hostDetails, IHowIsGoing monitor)
			throws AuthTokenExpiredException, CommunicationException, InterruptedException, IOException {

		// Reads one length-prefixed reply. A length of -1 or above the cap is rejected and logged
		// before any buffer is allocated.
		final Map<String, String> responses = new HashMap<String, String>();

		final int responseLength = socketIO.readUnsignedInt(monitor);

		if (responseLength == -1 || responseLength > MAX_INITIAL_SERVER_RESPONSE_MSG_LEN) {
			final String msg = MessageFormat.format(Messages.NewConnectionProviderJhost_InvalidResponseLength,
					responseLength);
			logger.error(msg);
			throw new CommunicationException(msg);
		}

		final byte[] data = new byte[responseLength];

		socketIO.readBytes(data, responseLength, monitor);
		// Decoded with the host type's communication encoding, the same one the other reads in
		// this class use.
		final String serverResponse = new String(data, hostDetails.getHostType().getCommunicationEncoding());

		// keep pass tokens out of the log
		logger.trace(serverResponse.replaceAll("PASSTK=[^,]*", "PASSTK=***"));
		// The AT-TLS message must match exactly and untrimmed, while the token-expired message is
		// compared after trimming. Either one replaces normal parsing.
		if ("Server AT-TLS rule is missing or invalid.".equals(serverResponse)) {
			throw new IOException(Messages.NewConnectionProviderJhost_NoOrBadATTLSRule);			
		} else if ("PASSTK token invalid or expired".equals(serverResponse.trim())) {
			throw new AuthTokenExpiredException();
		} else {

			// Otherwise the reply is comma-separated pairs split at the first '=', with both sides
			// trimmed. Example: AUTH=N,ERROR='INVALID PASSWORD' gives AUTH=N and ERROR='INVALID
			// PASSWORD' with the quotes kept. A later duplicate key overwrites an earlier one, a
			// value containing a comma is cut there, any piece without '=' rejects the whole
			// reply, and a zero-length reply yields an empty map.
			final StringTokenizer st = new StringTokenizer(serverResponse, ",");
			while (st.hasMoreTokens()) {
				String keyValuePair = st.nextToken();
				int equalindex = keyValuePair.indexOf('=');
				if (equalindex == -1) {
					throw new CommunicationException(MessageFormat
							.format(Messages.Connection_InvalidResponseDataFromHost, serverResponse));
				}
				final String key = keyValuePair.substring(0, equalindex).trim();
				final String value = keyValuePair.substring(equalindex + 1).trim();

				responses.put(key, value);

			}

			return responses;
		}
	}

}
