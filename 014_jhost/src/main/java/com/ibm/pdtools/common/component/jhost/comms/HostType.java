package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.Messages;

import java.util.ArrayList;

/**
 * Each constant supplies its own default and communication encodings. LOCAL_HOST is the only type
 * that is not instanceable.
 */
public enum HostType {
	ZOS(Messages.HostType_ZOS) {
		@Override
		public String getDefaultEncoding() {
			return ZOS_DEFAULT_ENCODING;
		}
		@Override
		public String getCommunicationEncoding() {
			return ZOS_DEFAULT_ENCODING;
		}
	},
	@Deprecated
	POWER_AIX(Messages.HostType_AIX) {
		@Override
		public String getDefaultEncoding() {
			return UNICODE_ENCODING;
		}
		@Override
		public String getCommunicationEncoding() {
			return UNICODE_ENCODING;
		}
	},
	@Deprecated
	POWER_REDHAT(Messages.HostType_RedHat) {
		@Override
		public String getDefaultEncoding() {
			return UNICODE_ENCODING;
		}
		@Override
		public String getCommunicationEncoding() {
			return UNICODE_ENCODING;
		}
	},
	@Deprecated
	INTEL_LINUX(Messages.HostType_Linux) {
		@Override
		public String getDefaultEncoding() {
			return UNICODE_ENCODING;
		}
		@Override
		public String getCommunicationEncoding() {
			return UNICODE_ENCODING;
		}
	},
	LOCAL_HOST(Messages.HostType_LocalHost, false) {
		@Override
		public String getDefaultEncoding() {
			return UNICODE_ENCODING;
		}
		@Override
		public String getCommunicationEncoding() {
			return UNICODE_ENCODING;
		}
	};


	private static final String ZOS_DEFAULT_ENCODING = "cp037"; //$NON-NLS-1$
	private static final String UNICODE_ENCODING = "utf-8"; //$NON-NLS-1$

	private String name;
	private boolean instanceable;

	/**
	 * Types declared with a name only are instanceable.
	 */
	private HostType(String name) {
		this(name,true);
	}

	private HostType(String name, boolean instanceable) {
		this.name = name;
		this.instanceable = instanceable;
	}

	public String getName() {
		return name;
	}

	public boolean isInstanceable() {
		return instanceable;
	}

	/**
	 * Get default host type
	 * 
	 * @return the default host type
	 */
	public static HostType getDefaultHostType() {
		return ZOS;
	}

	/**
	 * Check if the host type is valid
	 * 
	 * @param aType host type name, matched ignoring case
	 * @return true if it names a host type
	 */
	public static boolean validHostType(String aType) {
		// Matches the constant name, such as "zos" for ZOS, not the display name. Surrounding
		// spaces are not trimmed for the match, so " ZOS" fails.
		if (aType != null && !aType.trim().isEmpty()) {
			for (HostType aHostType : HostType.values()) {
				if (aHostType.toString().equalsIgnoreCase(aType)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get host type.
	 * 
	 * @param aType host type name, matched ignoring case
	 * @return the matching host type
	 */
	public static HostType parseHostType(String aType) {
		// Same matching rule as validHostType, but unmatched input throws
		// IllegalArgumentException; check validHostType first to avoid the exception.
		if (aType != null && !aType.trim().isEmpty()) {
			for (HostType aHostType : HostType.values()) {
				if (aHostType.toString().equalsIgnoreCase(aType)) {
					return aHostType;
				}
			}
		}
		throw new IllegalArgumentException("Invalid host type: " + aType); //$NON-NLS-1$
	}
	
	/**
	 * Get all instanceable host types
	 * 
	 * @return the instanceable host types
	 */
	public static HostType[] instanceableValues() {
		// Keeps declaration order and includes the deprecated types; only LOCAL_HOST is left out.
		ArrayList<HostType> hostTypes = new ArrayList<HostType>();
		for(HostType aHostType : HostType.values()) {
			if(aHostType.isInstanceable()) {
				hostTypes.add(aHostType);
			}
		}
		return hostTypes.toArray(new HostType[hostTypes.size()]);
	}
	
	/**
	 * Get default encoding.
	 * @return the default encoding
	 */
	public abstract String getDefaultEncoding();
	
	/**
	 * Get communication encoding.
	 * @return the communication encoding
	 */
	public abstract String getCommunicationEncoding();
}
