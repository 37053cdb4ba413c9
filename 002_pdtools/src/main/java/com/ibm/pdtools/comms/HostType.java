package com.ibm.pdtools.comms;

import com.ibm.pdtools.common.client.Messages;

import java.util.ArrayList;

/**
 * Target host type for the communications operation.
 */
public enum HostType {

	/** z/OS host */
	ZOS(Messages.HostType_ZOS) {
		@Override
		public String getDefaultEncoding() {
			return ZOS_DEFAULT_ENCODING;
		}

		@Override
		public String getCommunicationEncoding() {
			return ZOS_DEFAULT_ENCODING;
		}

		@Override
		public Endianness getEndianness() {
			return Endianness.BIG;
		}
	},
	
	/** AIX host */
	POWER_AIX(Messages.HostType_AIX) {
		@Override
		public String getDefaultEncoding() {
			return UNICODE_ENCODING;
		}

		@Override
		public String getCommunicationEncoding() {
			return UNICODE_ENCODING;
		}

		@Override
		public Endianness getEndianness() {
			return Endianness.BIG;
		}
	},

    /** POWER Linux host */
    POWER_REDHAT(Messages.HostType_RedHat) {
        @Override
        public String getDefaultEncoding() {
            return UNICODE_ENCODING;
        }

        @Override
        public String getCommunicationEncoding() {
            return UNICODE_ENCODING;
        }

        @Override
        public Endianness getEndianness() {
            return Endianness.BIG;
        }
    },

    /** Intel Linux host */
    INTEL_LINUX(Messages.HostType_Linux) {
        @Override
        public String getDefaultEncoding() {
            return UNICODE_ENCODING;
        }

        @Override
        public String getCommunicationEncoding() {
            return UNICODE_ENCODING;
        }

        @Override
        public Endianness getEndianness() {
            return Endianness.LITTLE;
        }
    },

    /** Represents local host.  For internal use only. */
    LOCAL_HOST(Messages.HostType_LocalHost, false) {
        @Override
        public String getDefaultEncoding() {
            return UNICODE_ENCODING;
        }

        @Override
        public String getCommunicationEncoding() {
            return UNICODE_ENCODING;
        }

        @Override
        public Endianness getEndianness() {
            return Endianness.LITTLE;
        }
    };

	/**
	 * Charset names returned by the encoding getters: z/OS uses the EBCDIC code page cp037, and
	 * every other type uses UTF-8.
	 */
	private static final String ZOS_DEFAULT_ENCODING = "cp037"; //$NON-NLS-1$
	private static final String UNICODE_ENCODING = "utf-8"; //$NON-NLS-1$

	/** Endianness on the target host system */
	public enum Endianness {
		/** Big endian format is most significant byte first. */
		BIG,
		/** Little endian format is least significant byte first. */
		LITTLE
	}

	private String name;
	private boolean instanceable;

	/**
	 * Constants declared with only a display name are instanceable; only LOCAL_HOST passes false.
	 */
	private HostType(String name) {
		this(name, true);
	}

	private HostType(String name, boolean instanceable) {
		this.name = name;
		this.instanceable = instanceable;
	}

	public String getName() {
		return name;
	}

	/** @return <code>true</code> if the host type can be used for any client communications, or <code>false</code> if this type is used for internal purposes. */
	public boolean isInstanceable() {
		return instanceable;
	}
	
	/** @return The HostType that should be used by default if no type is specified */
	public static HostType getDefaultHostType() {
		// NonBlockingSocketIO uses this as its field initializer, so changing it changes the host
		// type assumed before a constructor runs.
		return ZOS;
	}

	/**
	 * Each constant overrides all three abstract methods, so a new constant must implement each
	 * one to compile.
	 */
	public abstract String getDefaultEncoding();

	public abstract String getCommunicationEncoding();

	/**
	 * ZOS, POWER_AIX and POWER_REDHAT are big endian; INTEL_LINUX and LOCAL_HOST are little
	 * endian.
	 */
	public abstract Endianness getEndianness();

	/**
	 * Matches the constant name, such as "intel_linux", ignoring case, not the localized display
	 * name. Null or blank input returns false, and LOCAL_HOST is accepted.
	 */
	public static boolean validHostType(String aType) {
		// validate arg
		if (null == aType || aType.trim().length() == 0) {
			return false;
		}
		for (HostType aHostType : HostType.values()) {
			// found match
			if (aHostType.toString().equalsIgnoreCase(aType)) {
				return true;
			}
		}
		return false;
	}

	/** 
	 * Converts a {@link String} to a {@link HostType}.
	 * 
	 * @param aType - String to convert (must not be <code>null</code> and must represent a valid host type)
	 * @return HostType that corresponds to <code>aType</code>
	 * 
	 * @throws IllegalArgumentException if <code>aType</code> does not represent a valid host type.
	 */
	public static HostType parseHostType(String aType) {
		// validate arg
		if (null == aType || aType.trim().length() == 0) {
			throw new IllegalArgumentException("Invalid host type: " + aType); //$NON-NLS-1$
		}
		// Uses the same constant-name, case-insensitive match as validHostType, so the two always
		// agree on which strings are accepted.
		for (HostType aHostType : HostType.values()) {
			// found match
			if (aHostType.toString().equalsIgnoreCase(aType)) {
				return aHostType;
			}
		}
		throw new IllegalArgumentException("Invalid host type: " + aType); //$NON-NLS-1$
	}
	
	/** @return all values from {@link #values()} where {@link #isInstanceable()} is <code>true</code> */
	public static HostType[] instanceableValues() {
		// Keeps declaration order and leaves out LOCAL_HOST.
		ArrayList<HostType> hostTypes = new ArrayList<HostType>();
		for (HostType aHostType : HostType.values()) {
			if (aHostType.isInstanceable()) {
				hostTypes.add(aHostType);
			}
		}
		return hostTypes.toArray(new HostType[hostTypes.size()]);
	}
	
}
