/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;

/** The stored parameters of a profile, read by name ("host", "port" or an extended attribute). */
public class ConnectionParameters {

	public static final String HOST = "host"; //$NON-NLS-1$
	public static final String PORT = "port"; //$NON-NLS-1$

	public static class AttributeValue {
		private final String name;
		private final String value;

		public AttributeValue(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	public static AttributeValue av(String name, String value) {
		return new AttributeValue(name, value);
	}

	private final ConnectionConfiguration configuration;

	public ConnectionParameters(ConnectionConfiguration configuration) {
		this.configuration = configuration;
	}

	public String getId() {
		return configuration.getID();
	}

	public String getName() {
		return configuration.getName();
	}

	public String getAttribute(String name) {
		if (HOST.equals(name)) {
			return configuration.getHost();
		}
		if (PORT.equals(name)) {
			return Integer.toString(configuration.getPort());
		}
		return configuration.getExtendedAttribute(name);
	}
}
