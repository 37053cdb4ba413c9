/*
 * Holds connection preferences as static state. Once setProxy installs a PreferenceStoreAccessor,
 * the boolean getters read from it, and each setter writes to it as well as to its static field,
 * so the fields only answer before a store exists. The port range getters read only the static
 * fields, where zero means unset and the default is used. getCurrentLocalPortNumber hands out
 * ports from that range in turn and wraps back to the minimum.
 */
package com.ibm.pdtools.common.component.jhost.prefs;

public class PDCommonPreferencePageJhost {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	private static boolean debugMode = false;

	private static boolean reportIncompatibleVersion = false;

	private static boolean specifyLocalPort = false;

	/**
	 * Zero marks the bound as unset, and getLocalPortMin then substitutes the 5000 default;
	 * localPortMax works the same way with 6000.
	 */
	private static int localPortMin = 0;

	private static int localPortMax = 0;

	public static final String PREF_DEBUG = "ipv.debug"; //$NON-NLS-1$

	public static final boolean DEFAULT_DEBUG_VALUE = false;

	public static final String PREF_REPORT_VERSION_MISMATCH = "ipv.version.mismatch"; //$NON-NLS-1$

	public static final boolean DEFAULT_REPORT_VERSION_MISMATCH = true;

	public static final String PREF_SPECIFY_LOCAL_PORT_RANGE = "ipv.specify.local.port"; //$NON-NLS-1$

	public static final boolean DEFAULT_SPECIFY_LOCAL_PORT_RANGE = false;

	public static final String LOCAL_PORT_MIN = "fm.local.port.min"; //$NON-NLS-1$

	public static final int DEFAULT_LOCAL_PORT_MIN_VALUE = 5000;

	public static final String LOCAL_PORT_MAX = "fm.local.port.max"; //$NON-NLS-1$

	public static final int DEFAULT_LOCAL_PORT_MAX_VALUE = 6000;

	public static final String PREF_LOCALHOST = "ipv.localhost"; //$NON-NLS-1$

	public static final boolean DEFAULT_LOCALHOST_VALUE = false;

	public static final String PREF_CHILDREN_SHOWN = "pdtools.common.component.systemsview.childrenShown"; //$NON-NLS-1$

	public static final int DEFAULT_CHILDREN_SHOWN = 1000;

	public static final String PREF_SAVE_TREE = "saveSystemsTree"; //$NON-NLS-1$

	/**
	 * The current local port
	 */
	public static int currentLocalPort = DEFAULT_LOCAL_PORT_MIN_VALUE;

	/**
	 * With a store installed, the value comes from the store under PREF_DEBUG and the static field
	 * is ignored; the field answers only while no store is set.
	 */
	public static boolean getDebugMode() {
		if (proxy != null) {
			return proxy.getBoolean(PREF_DEBUG);
		} else {
			return debugMode;
		}
	}

	/**
	 * The field is updated even when a store exists, so the value is kept if the getter ever falls
	 * back to the field.
	 */
	public static void setDebugMode(boolean debugModeValue) {
		if (proxy != null) {
			proxy.setBoolean(PREF_DEBUG, debugModeValue);
		}
		debugMode = debugModeValue;
	}

	public static boolean isReportingVersionIncompatibleProblems() {
		if (proxy != null) {
			return proxy.getBoolean(PREF_REPORT_VERSION_MISMATCH);
		} else {
			return reportIncompatibleVersion;
		}
	}

	public static void setReportVersionIncompatibleProblems(boolean value) {
		if (proxy != null) {
			proxy.setBoolean(PREF_REPORT_VERSION_MISMATCH, value);
		}
		reportIncompatibleVersion = value;
	}

	public static boolean specifyLocalPortRange() {
		if (proxy != null) {
			return proxy.getBoolean(PREF_SPECIFY_LOCAL_PORT_RANGE);
		} else {
			return specifyLocalPort;
		}
	}

	public static void setSpecifyLocalPort(boolean value) {
		if (proxy != null) {
			proxy.setBoolean(PREF_SPECIFY_LOCAL_PORT_RANGE, value);
		}
		specifyLocalPort = value;
	}

	/**
	 * Go through the range of specified local port to return one at a time.
	 * 
	 * @return The current available local port to use.
	 */
	synchronized public static int getCurrentLocalPortNumber() {
		// Resets the counter when the range has changed under it. With bounds 5000 to 6000, a
		// counter at 6000 returns 6000 and then wraps to 5000; a counter at 7000 from an earlier
		// range restarts at 5000 and returns it.
		if (currentLocalPort < getLocalPortMin() || currentLocalPort > getLocalPortMax()) {
			currentLocalPort = getLocalPortMin();
		}
		int port = currentLocalPort++;
		if (currentLocalPort > getLocalPortMax()) {
			currentLocalPort = getLocalPortMin();
		}
		return port;
	}

	/**
	 * Reads only the static field and never the store, so a min set in a store before setProxy is
	 * not seen here.
	 */
	public static int getLocalPortMin() {
		return localPortMin == 0 ? DEFAULT_LOCAL_PORT_MIN_VALUE : localPortMin;
	}

	public static void setLocalPortMin(int localPortMinValue) {
		if (proxy != null) {
			proxy.setInt(LOCAL_PORT_MIN, localPortMinValue);
		}
		localPortMin = localPortMinValue;
	}

	public static int getLocalPortMax() {
		return localPortMax == 0 ? DEFAULT_LOCAL_PORT_MAX_VALUE : localPortMax;
	}

	public static void setLocalPortMax(int localPortMaxValue) {
		if (proxy != null) {
			proxy.setInt(LOCAL_PORT_MAX, localPortMaxValue);
		}
		localPortMax = localPortMaxValue;
	}

	private static PreferenceStoreAccessor proxy;

	/**
	 * A null argument is ignored, so once a store is installed it cannot be cleared through this
	 * method.
	 */
	synchronized public static void setProxy(PreferenceStoreAccessor proxy) {
		if (proxy != null) {
			PDCommonPreferencePageJhost.proxy = proxy;
		}
	}

	/**
	 * An interface for accessing the preference store
	 */
	public interface PreferenceStoreAccessor {

		int getInt(String key);

		boolean getBoolean(String key);

		String getString(String key);

		void setInt(String key, int value);

		void setString(String key, String value);

		void setBoolean(String key, boolean value);

	}
}
