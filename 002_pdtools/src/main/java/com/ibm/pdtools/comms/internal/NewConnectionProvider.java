package com.ibm.pdtools.comms.internal;

import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.comms.AuthDetails;
import com.ibm.pdtools.comms.CommunicationException;
import com.ibm.pdtools.comms.ConnectionUtilities;
import com.ibm.pdtools.comms.HostDetails;
import com.ibm.pdtools.comms.NonBlockingSocketIO;
import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.core.util.TimeUtils;
import com.ibm.pdtools.internal.ui.prefs.PDCommonPreferencePage;
import com.ibm.pdtools.internal.ui.util.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Class for providing new connections to client.
 */
public class NewConnectionProvider {

	private static final PDLogger logger = PDLogger.get(NewConnectionProvider.class);

	/**
	 * Gets a connection to the specified hostDetails. If
	 * unable to do so because the password has expired,
	 * prompting is done and an attempt to create a connection will be made again.
	 *
	 * @param hostDetails
	 *            The details of the host to connect to
	 * @param config
	 * 			  The 'CONFIG=' portion of the connection string to use when establishing the connection.
	 * @param extraParams
	 *            Any additional request parameters to apply to the connection
	 *            string.
	 * @param progressMonitor
	 *            A monitor for reporting progress while this operation is
	 *            performed.
	 * @return A new connection that may be used for communicating with the host
	 * @throws CommunicationException
	 *             If the connection could not be established. In the case of
	 *             an expired password, typically means that
	 *             re-prompting failed.
	 * @throws InterruptedException
	 *             If this thread was interrupted during an I/O operation.
	 */
	public static NonBlockingSocketIO newConnection(HostDetails hostDetails, String config, Map<Object, String> extraParams, IProgressMonitor progressMonitor)
			throws CommunicationException, InterruptedException {

		if (null == config)
			throw new IllegalArgumentException();
		if (null == hostDetails)
			throw new NullPointerException();

		logger.debug("Connecting to " + hostDetails.getConnectionName() + ". CONFIG=" + config);

		AuthDetails auth = null;
		NonBlockingSocketIO connection = null;
		try {

			// Get the username and password
			auth = ConnectionUtilities.getLogin(hostDetails.getHostID());

			if (null == auth)
				throw new CommunicationException(Messages.CommunicationSecurityException_INVALID_CREDENTIALS);

			// Create a socket connection to the host
			connection = new NonBlockingSocketIO(hostDetails.getHostname(), hostDetails.getPortNumber(), hostDetails.getHostType());

			// Determine the server properties such as protocol version and if SSL
			// should be enabled
			HashMap<String, String> iProps = parseServerResponse(connection, hostDetails, progressMonitor);
			hostDetails.setServerProperties(iProps);
			checkProtocolVersion(hostDetails, null);

			// If encrypted, then do handshake
			if (hostDetails.isSecured()) {
				Calendar start = Calendar.getInstance();
				connection.doHandshake();
				if (logger.trace()) {
					Calendar handShakeEnd = Calendar.getInstance();
					logger.trace("Time for first handshake: ", TimeUtils.formatDifference(start, handShakeEnd)); //$NON-NLS-1$
				}
			}

			// At this point, we can send the login.
			String line = "config=" + config; //$NON-NLS-1$
			if (null != extraParams && extraParams.size() > 0) {
				for (Object key : extraParams.keySet()) {
					String val = extraParams.get(key);
					line += " " + key + "=" + val; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}

			logger.debug("Connecting for user=" + auth.getUsername() + ": " + line);

			// If debug mode is enabled in the preferences, then
			// request that the spawned address space stay around so
			// we can analyze a problem with it.
			//
			if (PDCommonPreferencePage.getDebugMode()) {
				line += " DEBUG=YES"; //$NON-NLS-1$
			} else {
				line += " DEBUG=NO"; //$NON-NLS-1$
			}

			// Send the login packet
			line = "user=" + auth.getUsername() + " pass=" + passwordOrPassphrase(auth.getPassword()) + " " + line; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Allocate byte buffer
			ByteBuffer buf = ByteBuffer.allocate(4 + line.length());

			// Output length of message
			int len = line.length();
			buf.putInt(len);

			// Output the line
			buf.put(line.getBytes(hostDetails.getHostType().getCommunicationEncoding()));

			connection.writeBytes(buf.array(), 0, buf.position(), progressMonitor);

			// Check authorization
			HashMap<String, String> authResponse = parseServerResponse(connection, hostDetails, progressMonitor);
			String auth2 = authResponse.get("AUTH"); //$NON-NLS-1$
			if (!"Y".equals(auth2)) { //$NON-NLS-1$
				connection.closeConnection();
				connection = null;

				String errMsg = authResponse.get("ERROR"); //$NON-NLS-1$
				if (null == errMsg) {
					errMsg = MessageFormat.format(Messages.Connection_UnknownErr, auth.getUsername());
					DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);
					throw new CommunicationException(errMsg);
				}

				// Password was invalid. Clear the existing one.
				//
				if ("'INVALID PASSWORD'".equals(errMsg)) { //$NON-NLS-1$
					errMsg = MessageFormat.format(Messages.Connection_InvalidPassword, auth.getUsername());
					DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);
					ConnectionUtilities.clearPassword(hostDetails.getHostID());
					throw new CommunicationException(errMsg);

				} else if ("'EXPIRED PASSWORD'".equals(errMsg)) { //$NON-NLS-1$
					return newConnectionChangePasswordFirst(hostDetails, config, extraParams, auth.getPassword(), progressMonitor);

				} else if ("'UNKNOWN USER'".equals(errMsg)) { //$NON-NLS-1$
					errMsg = MessageFormat.format(Messages.Connection_UnknownUserErr, auth.getUsername());
					DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);
					throw new CommunicationException(errMsg);

				} else {
					errMsg = MessageFormat.format(Messages.Connection_OtherErr, auth.getUsername(), config, errMsg);
					DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);
					throw new CommunicationException(errMsg);
				}
			}

			// IF SSL required, then after we get AUTH back, do the
			// handshake for the PGM.
			if (hostDetails.isSecured()) {
				logger.debug("Hand-shaking with the spawned address space."); //$NON-NLS-1$
				Calendar start = Calendar.getInstance();
				connection.doHandshake();
				if (logger.trace()) {
					Calendar handShakeEnd = Calendar.getInstance();
					logger.trace("Time for Second handshake: ", //$NON-NLS-1$
							TimeUtils.formatDifference(start, handShakeEnd));
				}
			}

			return connection;

		} catch (InterruptedException e) {
			if (null != connection)
				connection.closeConnection();
			throw e;
		} catch (CommunicationException e) {
			if (null != connection)
				connection.closeConnection();
			throw e;
		} catch (Exception e) {
			if (null != connection)
				connection.closeConnection();
			throw new CommunicationException(e);
		}
	}

	/**
	 * Shows a diagnostic dialog indicating the current status of the
	 * remote service, and relevant host settings on success, and any
	 * issues in the event of a failure.
	 *
	 * @param hostDetails The host details.
	 * @param progressMonitor The progress monitor.
	 */
	public static void checkConnection(HostDetails hostDetails, IProgressMonitor progressMonitor) {
		StringBuilder sb = new StringBuilder();
		boolean ok = checkConnection(hostDetails, null, sb, new ArrayList<String>(), progressMonitor);
		if (ok) {
			DialogUtils.openInfoThreadSafe(Messages.INFO_TITLE, Messages.NewConnectionProvider_0, sb.toString());
		} else {
			DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, Messages.NewConnectionProvider_1, sb.toString());
		}
	}

	/**
	 * A diagnostic routine for verifying the connection parameters.
	 *
	 * @param hostDetails
	 *            Host details to check.
	 * @param login
	 *            The user id and password to check with, or <code>null</code> to ask for them.
	 * @param message
	 *            The message to set with a report from the check.
	 * @param extensions
	 *            Receives the names of the extensions the server offers.
	 * @param progressMonitor
	 *            The progress monitor.
	 * @return <code>true</code> if the report indicates the configuration looks
	 *         good; <code>false</code> if problems were encountered.
	 */
	public static boolean checkConnection(HostDetails hostDetails, AuthDetails login, StringBuilder message, List<String> extensions, IProgressMonitor progressMonitor) {

		NonBlockingSocketIO connection = null;

		// Connecting to host <hostname> port <port> ... done.
		// Trying to login as 'admin' ...
		// login... done.
		// Getting settings of the host ...
		// remote.properties contents: ...
		// Hand-shaking with the client.
		//
		// Ok. your settings are good from the client side. done.

		message.append(MessageFormat.format(Messages.NewConnectionProvider_2, hostDetails.getHostname(), hostDetails.getPortNumber()));
		AuthDetails auth = login;
		try {

			// Get the username and password
			if (null == auth)
				auth = ConnectionUtilities.getLogin(hostDetails.getHostID());
		} catch (Exception e) {
			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			message.append(Messages.NewConnectionProvider_3);
			return false;
		}

		if (null == auth) {

			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			message.append(Messages.NewConnectionProvider_4);
			return false;
		}
		message.append(MessageFormat.format(Messages.NewConnectionProvider_5, auth.getUsername()));

		try {

			// Create a socket connection to the host
			connection = new NonBlockingSocketIO(hostDetails.getHostname(), hostDetails.getPortNumber(), hostDetails.getHostType());
			message.append(Messages.NewConnectionProvider_6);

		} catch (CommunicationException e) {

			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			// If got a communication exception, then see what the cause is.
			// If cause null, then don't know what happened.
			//
			Throwable t = e.getCause();
			if (null == t) {

				message.append(Messages.NewConnectionProvider_7);
				message.append(dumpException(e));

			} else if (t instanceof UnknownHostException) {

				message.append(MessageFormat.format(Messages.NewConnectionProvider_8, hostDetails.getHostname()));

			} else if (t instanceof ConnectException) {

				message.append(MessageFormat.format(Messages.NewConnectionProvider_9, hostDetails.getPortNumber(), hostDetails.getHostname()));

			} else {
				message.append(Messages.NewConnectionProvider_10);
				message.append(dumpException(e));
			}
			return false;
		}

		try {
			HashMap<String, String> iProps = parseServerResponse(connection, hostDetails, progressMonitor);
			hostDetails.setServerProperties(iProps);

			if (iProps.size() > 0) {
				message.append(Messages.NewConnectionProvider_11);
				for (String key : iProps.keySet()) {
					String val = iProps.get(key);
					message.append(key + ": " + val + "\n");
				}
				message.append(Messages.NewConnectionProvider_12);
			}
		} catch (Exception e) {
			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			message.append(Messages.NewConnectionProvider_13);
			message.append(dumpException(e));
			connection.closeConnection();
			return false;
		}

		try {
			checkProtocolVersion(hostDetails, message);
			if (!supportDetailedDiagnosis(hostDetails)) {
				message.append(Messages.NewConnectionProvider_ErrorIndicator);
				message.append(Messages.NewConnectionProvider_14);
				connection.closeConnection();
				return false;
			}

		} catch (Exception e) {
			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			message.append(Messages.NewConnectionProvider_15);
			message.append(dumpException(e));
			connection.closeConnection();
			return false;
		}

		try {
			if (hostDetails.isSecured()) {
				message.append(Messages.NewConnectionProvider_16);
				Calendar start = Calendar.getInstance();
				connection.doHandshake();
				if (logger.trace()) {
					Calendar handShakeEnd = Calendar.getInstance();
					logger.trace("Time for first handshake: ", TimeUtils.formatDifference(start, handShakeEnd)); //$NON-NLS-1$
				}
				message.append(Messages.NewConnectionProvider_17);
			} else {
				message.append(Messages.NewConnectionProvider_18);
			}
		} catch (Exception e) {
			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			message.append(Messages.NewConnectionProvider_19);
			message.append(dumpException(e));
			connection.closeConnection();
			return false;
		}

		try {
			message.append(Messages.NewConnectionProvider_20);
			String line = "config=VRFY DEBUG=YES"; //$NON-NLS-1$

			logger.debug("Connecting for user=" + auth.getUsername() + ": " + line);

			// Send the login packet
			line = "user=" + auth.getUsername() + " pass=" + passwordOrPassphrase(auth.getPassword()) + " " + line; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Allocate byte buffer
			ByteBuffer buf = ByteBuffer.allocate(4 + line.length());

			// Output length of message
			int len = line.length();
			buf.putInt(len);

			// Output the line
			buf.put(line.getBytes(hostDetails.getHostType().getCommunicationEncoding()));

			connection.writeBytes(buf.array(), 0, buf.position(), progressMonitor);

		} catch (Exception e) {
			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			message.append(Messages.NewConnectionProvider_21);
			message.append(dumpException(e));
			connection.closeConnection();
			return false;
		}

		try {
			message.append(Messages.NewConnectionProvider_22);
			// Check authorization
			HashMap<String, String> authResponse = parseServerResponse(connection, hostDetails, progressMonitor);
			String auth2 = authResponse.get("AUTH"); //$NON-NLS-1$
			if (!"Y".equals(auth2)) { //$NON-NLS-1$

				String errMsg = ""; //$NON-NLS-1$
				errMsg = authResponse.get("ERROR"); //$NON-NLS-1$
				if (null == errMsg) {
					errMsg = MessageFormat.format(Messages.Connection_UnknownErr, auth.getUsername());
				} else if ("'INVALID PASSWORD'".equals(errMsg)) { //$NON-NLS-1$
					ConnectionUtilities.clearPassword(hostDetails.getHostID());
					errMsg = MessageFormat.format(Messages.Connection_InvalidPassword, auth.getUsername());

				} else if ("'EXPIRED PASSWORD'".equals(errMsg)) { //$NON-NLS-1$
					//
					// To Do: Handle this case.
					//
					errMsg = Messages.NewConnectionProvider_23;

				} else if ("'UNKNOWN USER'".equals(errMsg)) { //$NON-NLS-1$
					errMsg = MessageFormat.format(Messages.Connection_UnknownUserErr, auth.getUsername());

				} else {
					errMsg = MessageFormat.format(Messages.Connection_OtherErr, auth.getUsername(), "VRFY", errMsg); //$NON-NLS-1$
				}
				message.append(Messages.NewConnectionProvider_ErrorIndicator);
				message.append(errMsg + "\n"); //$NON-NLS-1$
				connection.closeConnection();
				return false;
			}

			message.append(Messages.NewConnectionProvider_26);

			message.append(Messages.NewConnectionProvider_27);
			if (authResponse.size() > 0) {
				for (String key : authResponse.keySet()) {
					String val = authResponse.get(key);
					message.append(key + ": " + val + "\n");
				}
			}
			message.append(Messages.NewConnectionProvider_28);
		} catch (Exception e) {
			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			message.append(Messages.NewConnectionProvider_29);
			message.append(dumpException(e));
			connection.closeConnection();
			return false;
		}

		try {
			message.append(Messages.NewConnectionProvider_30);
			// Read config message
			int len = connection.readUnsignedInt(progressMonitor);
			byte[] buf = readPayload(connection, len, progressMonitor);
			String config = new String(buf, hostDetails.getHostType().getCommunicationEncoding()).trim();
			message.append(config + "\n");
			// The first line is a header; each further line names an extension after its '='.
			StringTokenizer st = new StringTokenizer(config, "\n"); //$NON-NLS-1$
			if (st.hasMoreTokens())
				st.nextToken();
			while (st.hasMoreTokens()) {
				String aConfig = st.nextToken();
				extensions.add(aConfig.substring(aConfig.indexOf('=') + 1).trim());
			}
			message.append(Messages.NewConnectionProvider_32);
		} catch (Exception e) {
			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			message.append(Messages.NewConnectionProvider_33);
			message.append(dumpException(e));
			connection.closeConnection();
			return false;
		}

		if (hostDetails.isSecured()) {
			message.append(Messages.NewConnectionProvider_34);
			try {
				// IF SSL required, then after we get AUTH back, do the handshake
				// for the PGM
				//
				logger.debug("Hand-shaking with the spawned address space.");
				Calendar start = Calendar.getInstance();
				connection.doHandshake();
				if (logger.trace()) {
					Calendar handShakeEnd = Calendar.getInstance();
					logger.trace("Time for Second handshake: ", TimeUtils.formatDifference(start, handShakeEnd));
				}
				message.append(Messages.NewConnectionProvider_35);
			} catch (Exception e) {
				message.append(Messages.NewConnectionProvider_ErrorIndicator);
				message.append(Messages.NewConnectionProvider_36);
				message.append(dumpException(e));
				connection.closeConnection();
				return false;
			}
		} else {
			message.append(Messages.NewConnectionProvider_37);
		}

		try {

			// Read a data line for the connection prep.
			int len = connection.readUnsignedInt(progressMonitor);
			byte[] buf = readPayload(connection, len, progressMonitor);

			String line = new String(buf, hostDetails.getHostType().getCommunicationEncoding());
			message.append(MessageFormat.format(Messages.NewConnectionProvider_38, line));
			connection.closeConnection();
		} catch (Exception e) {
			message.append(Messages.NewConnectionProvider_ErrorIndicator);
			message.append(Messages.NewConnectionProvider_39);
			message.append(dumpException(e));
			connection.closeConnection();
			return false;
		}

		message.append(Messages.NewConnectionProvider_40);
		return true;
	}

	/**
	 * Returns a string describing that an exception took place.
	 *
	 * @param e
	 *            Exception to log.
	 * @return String with information relative to exception.
	 */
	private static String dumpException(Exception e) {

		StringWriter msg = new StringWriter();
		msg.write(Messages.NewConnectionProvider_41 + e.getMessage() + "\n");
		e.printStackTrace(new PrintWriter(msg));
		return msg.getBuffer().toString() + "\n";
	}

	/**
	 * Gets a connection to the specified hostDetails after changing the
	 * expired password. If changing the password fails, the user may be
	 * prompted again and another attempt will be made.
	 * This is different to the regular version in that it pops up a dialog
	 * to change the password.
	 *
	 * @param hostDetails
	 *            The details of the host to connect to
	 * @param config
	 * 			  The 'CONFIG=' portion of the connection string to use when establishing the connection.
	 * @param extraParams
	 *            Any additional request parameters to apply to the connection
	 *            string.
	 * @param oldPassword
	 *            The current (expired) password.
	 * @param progressMonitor
	 *            A monitor for reporting progress while this operation is
	 *            performed.
	 * @return A new connection that may be used for communicating with the host
	 * @throws CommunicationException
	 *             If the connection could not be established or the password
	 *             change was cancelled or failed.
	 * @throws InterruptedException
	 *             If this thread was interrupted during an I/O operation.
	 */
	private static NonBlockingSocketIO newConnectionChangePasswordFirst(HostDetails hostDetails, String config, Map<Object, String> extraParams, String oldPassword, IProgressMonitor progressMonitor)
			throws CommunicationException, InterruptedException {

		if (null == config)
			throw new IllegalArgumentException();
		if (null == hostDetails)
			throw new NullPointerException();

		logger.debug("Connecting to " + hostDetails.getConnectionName() + " and want to change password first. CONFIG=" + config);

		AuthDetails authDetails = null;
		NonBlockingSocketIO connection = null;
		try {

			// When trying to change password, we *always* want to re-prompt with
			// the change password dialog.
			boolean ok = ConnectionUtilities.invokeChangePasswordDialog(hostDetails.getHostID());
			if (!ok) {
				// restore the password if cancelled by the user
				ConnectionUtilities.setPassword(hostDetails.getHostID(), oldPassword);
				throw new CommunicationException(Messages.Connection_ChangePasswordCancelled);
			}

			// Get the username and password
			authDetails = ConnectionUtilities.getLogin(hostDetails.getHostID());

			if (null == authDetails) {
				throw new CommunicationException(Messages.CommunicationSecurityException_INVALID_CREDENTIALS);
			}

			// Create a socket connection to the host
			connection = new NonBlockingSocketIO(hostDetails.getHostname(), hostDetails.getPortNumber(), hostDetails.getHostType());

			// Determine the server properties such as protocol version and if SSL
			// should be enabled
			HashMap<String, String> iProps = parseServerResponse(connection, hostDetails, progressMonitor);
			hostDetails.setServerProperties(iProps);
			checkProtocolVersion(hostDetails, null);

			// If encrypted, then do handshake
			if (hostDetails.isSecured()) {
				Calendar start = Calendar.getInstance();
				connection.doHandshake();
				if (logger.trace()) {
					Calendar handShakeEnd = Calendar.getInstance();
					logger.trace("Time for first handshake while changing password: ", TimeUtils.formatDifference(start, handShakeEnd)); //$NON-NLS-1$
				}
			}

			// At this point, we can send the login.
			String line = "config=" + config; //$NON-NLS-1$
			if (null != extraParams && extraParams.size() > 0) {
				for (Object key : extraParams.keySet()) {
					String val = extraParams.get(key);
					line += " " + key + "=" + val; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}

			logger.debug("Connecting and changing password for user=" + authDetails.getUsername() + ": " + line);

			// If debug mode is enabled in the preferences, then
			// request that the spawned address space stay around so
			// we can analyze a problem with it.
			//
			if (PDCommonPreferencePage.getDebugMode()) {
				line += " DEBUG=YES"; //$NON-NLS-1$
			} else {
				line += " DEBUG=NO"; //$NON-NLS-1$
			}

			// Send the login packet
			line = "user=" + authDetails.getUsername() + " pass=" + passwordOrPassphrase(oldPassword) + " " + line + " NEWPASS=" + passwordOrPassphrase(authDetails.getPassword()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

			// Allocate byte buffer
			ByteBuffer buf = ByteBuffer.allocate(4 + line.length());

			// Output length of message
			int len = line.length();
			buf.putInt(len);

			// Output the line
			buf.put(line.getBytes(hostDetails.getHostType().getCommunicationEncoding()));

			connection.writeBytes(buf.array(), 0, buf.position(), progressMonitor);

			// read auth
			HashMap<String, String> authResult = parseServerResponse(connection, hostDetails, progressMonitor);
			String auth2 = authResult.get("AUTH"); //$NON-NLS-1$
			if (!"Y".equals(auth2)) { //$NON-NLS-1$
				connection.closeConnection();
				connection = null;

				String errMsg;
				errMsg = authResult.get("ERROR"); //$NON-NLS-1$
				if (null == errMsg) {

					errMsg = MessageFormat.format(Messages.Connection_UnknownErr_whileChangePassword, authDetails.getUsername());

					boolean ok2 = DialogUtils.openQuestionThreadSafe(errMsg);
					if (ok2) {
						logger.error("Failed to change password with unknown error. Trying again."); //$NON-NLS-1$
						return newConnectionChangePasswordFirst(hostDetails, config, extraParams, oldPassword, progressMonitor);
					}
					logger.error("Failed to change password with unknown error. Quit."); //$NON-NLS-1$
					throw new CommunicationException(errMsg);

				} else if ("'NEW PASSWORD INVALID'".equals(errMsg)) { //$NON-NLS-1$
					logger.error("New password is invalid. Trying again."); //$NON-NLS-1$
					DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, Messages.Connection_InvalidNewPassword);
					return newConnectionChangePasswordFirst(hostDetails, config, extraParams, oldPassword, progressMonitor);
				} else {
					String msg = MessageFormat.format(Messages.Connection_OtherErr_whileChangePassword, authDetails.getUsername(), errMsg);

					boolean ok2 = DialogUtils.openQuestionThreadSafe(msg);
					if (ok2) {
						logger.error("Failed to change password. Trying again. Msg: " + errMsg); //$NON-NLS-1$
						return newConnectionChangePasswordFirst(hostDetails, config, extraParams, oldPassword, progressMonitor);
					}

					logger.error("Failed to change password. Quit. Msg: " + errMsg); //$NON-NLS-1$
					throw new CommunicationException(msg);
				}
			}

			logger.debug("Managed to change password."); //$NON-NLS-1$

			// IF SSL required, then after we get AUTH back, do the
			// handshake for the PGM.
			if (hostDetails.isSecured()) {

				logger.debug("Hand-shaking with the spawned address space."); //$NON-NLS-1$

				Calendar start = Calendar.getInstance();
				connection.doHandshake();
				if (logger.trace()) {
					Calendar handShakeEnd = Calendar.getInstance();
					logger.trace("Time for Second handshake: ", //$NON-NLS-1$
							TimeUtils.formatDifference(start, handShakeEnd));
				}
			}

			return connection;

		} catch (InterruptedException e) {
			if (null != connection)
				connection.closeConnection();
			throw e;
		} catch (CommunicationException e) {
			if (null != connection)
				connection.closeConnection();
			throw e;
		} catch (Exception e) {
			if (null != connection)
				connection.closeConnection();
			throw new CommunicationException(e);
		}
	}

	/**
	 * Wraps a password in single quotes if it is longer than 8 characters.
	 *
	 * @param str Password string
	 * @return String that is potentially wrapped with quotes.
	 */
	private static String passwordOrPassphrase(String str) {
		if (null != str && str.length() > 8) {
			return "'" + str + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return str;
	}

	/**
	 * Checks the protocol version of the host, and optionally adds related messages to the report.
	 *
	 * @param hostDetails The host details.
	 * @param message Any messages to add in the report.
	 * @throws CommunicationException In the event an error indicates the version is incompatible.
	 */
	private static void checkProtocolVersion(HostDetails hostDetails, StringBuilder message) throws CommunicationException {

		String serverVersion = hostDetails.getServerProperties().get("SERVERVERSION"); //$NON-NLS-1$

		try {
			int major = Integer.parseInt(serverVersion.substring(0, serverVersion.indexOf('.')));
			int minor = Integer.parseInt(serverVersion.substring(serverVersion.indexOf('.') + 1));

			if (major == PDToolsCommonServerClient.PROTOCOL_VERSION_MAJOR) {
				if (minor == PDToolsCommonServerClient.PROTOCOL_VERSION_MINOR) {
					// Success
					if (null != message) {
						message.append(Messages.NewConnectionProvider_44 + "\n");
					}
					return; // Early terminate, OKAY
				} else if (minor < PDToolsCommonServerClient.PROTOCOL_VERSION_MINOR) {
					String msg = MessageFormat.format(Messages.Connection_ServerUseOlderProtocol, "V1.6", "PM67623"); //$NON-NLS-1$
					logger.debug(msg);
					if (null != message) {
						message.append(msg + "\n");
						return; // Early terminate, OKAY
					}

					if (PDCommonPreferencePage.isReportingVersionIncompatibleProblems()) {
						PDCommonPreferencePage.setReportVersionIncompatibleProblems(
								DialogUtils.openWarningWithToggleThreadSafe("Warning", msg,
										Messages.PDCommonPreferencePage_REPORT_VER_ERR,
										PDCommonPreferencePage.isReportingVersionIncompatibleProblems()));
					}
					return;// Early terminate,
				} else {
					String msg = Messages.Connection_ServerUseNewerProtocol;
					logger.debug(msg);
					if (null != message) {
						message.append(msg + "\n");
						return; // Early terminate, OKAY
					}

					if (PDCommonPreferencePage.isReportingVersionIncompatibleProblems()) {
						PDCommonPreferencePage.setReportVersionIncompatibleProblems(
								DialogUtils.openWarningWithToggleThreadSafe("Warning", msg,
										Messages.PDCommonPreferencePage_REPORT_VER_ERR,
										PDCommonPreferencePage.isReportingVersionIncompatibleProblems()));
					}
					return;// Early terminate,
				}
			} else {
				// if major > 1, it is not the server version we expected, display warning (return in previous 'if')
				// if major < 1, this means some error occurs, display warning (return in previous 'if')
				String msg = MessageFormat.format(Messages.Connection_IncompatibleProtocol, "V1.6", //$NON-NLS-1$
						"PM67623"); //$NON-NLS-1$
				logger.debug(msg);

				if (null == message) {
					// CANNOT CONNECT
					DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, msg);
					throw new CommunicationException(msg);
				}

				message.append(msg + "\n");
				return; // Early terminate, ERROR
			}

		} catch (CommunicationException e) {
			throw e;
		} catch (Exception e) {
			String msg = MessageFormat.format(Messages.Connection_UnknwonServerProtocol, "V1.6", //$NON-NLS-1$
					"PM67623"); //$NON-NLS-1$
			logger.error(msg);

			if (null != message) {
				message.append(msg + "\n");
				return; // Early terminate, ERROR
			}

			DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, msg);
			throw new CommunicationException(msg);
		}
	}

	/**
	 * Return if the remote service supports a comprehensive diagnostic or not.
	 * @param hostDetails The host details.
	 * @return <code>true</code> if the server version is at least 1.3.
	 */
	private static boolean supportDetailedDiagnosis(HostDetails hostDetails) throws CommunicationException {
		String serverVersion = hostDetails.getServerProperties().get("SERVERVERSION"); //$NON-NLS-1$

		try {
			int major = Integer.parseInt(serverVersion.substring(0, serverVersion.indexOf('.')));
			int minor = Integer.parseInt(serverVersion.substring(serverVersion.indexOf('.') + 1));

			if (major < 1 || minor < 3) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Parses the server response into a HashMap.
	 *
	 * @param connection
	 *            The connection to the server.
	 * @param hostDetails Host details
	 * @param progressMonitor
	 *            The progress monitor.
	 * @return A hash containing key value pairs with the data from the host.
	 * @throws Exception
	 *             If an error occurs while communicating with the server.
	 */
	private static HashMap<String, String> parseServerResponse(NonBlockingSocketIO connection, HostDetails hostDetails, IProgressMonitor progressMonitor) throws Exception {

		HashMap<String, String> iProps = new HashMap<>();

		int len2 = connection.readUnsignedInt(progressMonitor);
		if (-1 == len2) {
			throw new CommunicationException(Messages.Connection_InvalidResponseLengthFromHost);
		}

		byte[] props = readPayload(connection, len2, progressMonitor);
		String sp = new String(props, hostDetails.getHostType().getCommunicationEncoding());
		StringTokenizer st = new StringTokenizer(sp, ","); //$NON-NLS-1$

		while (st.hasMoreTokens()) {

			String tok = st.nextToken();
			int eq = tok.indexOf('=');
			if (-1 == eq) {
				throw new CommunicationException(Messages.Connection_InvalidResponseDataFromHost);
			}
			iProps.put(tok.substring(0, eq).trim(), tok.substring(eq + 1).trim());
		}

		return iProps;
	}

	/**
	 * Reads a payload of the given length from the connection, growing the
	 * buffer as data arrives.
	 *
	 * @param connection The connection to read from.
	 * @param len The number of bytes announced by the host.
	 * @param progressMonitor The progress monitor.
	 * @return The bytes read.
	 * @throws Exception If an error occurs while communicating with the server.
	 */
	private static byte[] readPayload(NonBlockingSocketIO connection, int len, IProgressMonitor progressMonitor) throws Exception {
		if (len < 0) {
			throw new CommunicationException(Messages.Connection_InvalidResponseLengthFromHost);
		}
		int chunkSize = Math.min(len, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = len;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			connection.readBytes(chunk, n, progressMonitor);
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
