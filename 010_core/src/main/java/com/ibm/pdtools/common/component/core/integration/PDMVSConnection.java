package com.ibm.pdtools.common.component.core.integration;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.text.MessageFormat;

/**
 * A POJO which specifies connection information for a host.
 */
public class PDMVSConnection {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";
	
	private static final PDLogger logger = PDLogger.get(PDMVSConnection.class);

	/**
	 * All fields are final and set only by the constructor. No argument is checked, so any getter
	 * may return null. The port is kept as text and is optional.
	 */
	private final String hostName;
	private final String port;
	private final String alias;
	private final String user;
	private final String pass;

	/**
	 * Constructor for this POJO, specifies information needed to connect to a host through jhost.
	 * 
	 * @param hostName
	 *            the network location of the host to connect to (ip address or host name)
	 * @param port
	 *            optional TCP port of the host that accepts connections
	 * @param user
	 *            identity of the user
	 * @param pass
	 *            authentication for the user
	 */
	public PDMVSConnection(String hostName, String port, String alias, String user, String pass) {
		this.hostName = hostName;
		this.port = port;
		this.alias = alias;
		this.user = user;
		this.pass = pass;
	}

	/**
	 * @return the hostName
	 */
	public String getHostName() {
		return this.hostName;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return this.port;
	}

	/**
	 * @return the alias of the connection to a host (defined by bind server)
	 */
	public String getAlias() {
		return this.alias;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return this.user;
	}

	/**
	 * @return the pass
	 */
	public String getPass() {
		return this.pass;
	}

	/**
	 * The password never appears in this text. A null one prints as "Not specified" and any other
	 * value as "<Masked>", so the string can be written to logs.
	 */
	@Override
	public String toString() {
		return MessageFormat.format("PDMVSConnection [hostName={0}, port={1}, alias={2} user={3}, pass={4}]",//
				hostName, port, alias, user, (pass == null ? "Not specified" : "<Masked>"));
	}
	
	/**
	 * Attempt to adapt the specified object into a PDMVSConnection.
	 * @param object an object which needs to be adapted into a PDMVSConnection object
	 * @return null if the object could not be adapted, otherwise a PDMVSConnection instance
	 */
	public static PDMVSConnection adapt(Object object) {
		// Returns null for a null object or one with no registered adapter. Only a successful
		// adapt is traced.
		PDMVSConnection adapted = PDAdapterHelper.<PDMVSConnection>adapt(object, PDMVSConnection.class);
		if (adapted != null) {
			logger.trace(MessageFormat.format("Successfully adapted specified object {0} PDMVSConnection: {1}", object, adapted));
		}
		
		return adapted;
	}
}
