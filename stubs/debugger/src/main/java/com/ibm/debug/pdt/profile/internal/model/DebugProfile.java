/*
 * Stand-in for the debugger's debug profile (com.ibm.debug.pdt.profile.internal.model.DebugProfile): what
 * to debug (load module / compilation unit pairs), on which host connection, with which TEST options and
 * session address. Only the options that profile migration sets are held. save() writes the profile to
 * the profile store (DebugProfileStore), one properties file per profile.
 */
package com.ibm.debug.pdt.profile.internal.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DebugProfile {

	/** The TEST runtime options: TEST/NOTEST, the test level (ALL/ERROR/NONE), the prompt level and files. */
	public static class DebuggerOptions {
		private final String testType;
		private final String testLevel;
		private final String promptLevel;
		private String commandDataSet = ""; //$NON-NLS-1$
		private String eqaOptsFile = ""; //$NON-NLS-1$
		private String languageEnvironmentOptions = ""; //$NON-NLS-1$
		private String preferenceDataSet = ""; //$NON-NLS-1$

		public DebuggerOptions(String testType, String testLevel, String promptLevel) {
			this.testType = testType;
			this.testLevel = testLevel;
			this.promptLevel = promptLevel;
		}

		public void setCommandDataSet(String commandDataSet) {
			this.commandDataSet = commandDataSet;
		}

		public void setEqaOptsFile(String eqaOptsFile) {
			this.eqaOptsFile = eqaOptsFile;
		}

		public void setLanguageEnvironmentOptions(String languageEnvironmentOptions) {
			this.languageEnvironmentOptions = languageEnvironmentOptions;
		}

		public void setPreferenceDataSet(String preferenceDataSet) {
			this.preferenceDataSet = preferenceDataSet;
		}
	}

	/** Where the debug session connects to: a 3270 terminal, or the workstation address and port. */
	public static class AdvancedConnectionOptions {
		private final String terminal;
		private final String address;
		private final String port;

		public AdvancedConnectionOptions(String terminal, String address, String port) {
			this.terminal = terminal;
			this.address = address;
			this.port = port;
		}
	}

	private final String name;
	private final String type;
	private String connectionName = ""; //$NON-NLS-1$
	private String description = ""; //$NON-NLS-1$
	private DebuggerOptions debuggerOptions = new DebuggerOptions("", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private AdvancedConnectionOptions advancedConnectionOptions = new AdvancedConnectionOptions("", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private final List<String[]> loadModulePairs = new ArrayList<>();

	/**
	 * @param type
	 *            the kind of program the profile debugs, shown in the Debug Profiles view
	 */
	public DebugProfile(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDebuggerOptions(DebuggerOptions debuggerOptions) {
		this.debuggerOptions = debuggerOptions;
	}

	public void setAdvancedConnectionOptions(AdvancedConnectionOptions advancedConnectionOptions) {
		this.advancedConnectionOptions = advancedConnectionOptions;
	}

	public void addLoadModulePair(String loadModule, String compilationUnit) {
		loadModulePairs.add(new String[] { loadModule, compilationUnit });
	}

	/** A profile can start a debug session only when it names its host connection. */
	public boolean isValid() {
		return connectionName != null && !connectionName.isEmpty();
	}

	/** Writes the profile to the store, replacing a stored profile of the same name. */
	public void save() throws Exception {
		DebugProfileStore.getDefault().save(name, toProperties());
	}

	/** The profile as the store keeps it; the Debug Profiles view shows these values. */
	public Properties toProperties() {
		Properties p = new Properties();
		p.setProperty("name", name); //$NON-NLS-1$
		p.setProperty("type", type); //$NON-NLS-1$
		p.setProperty("connection", String.valueOf(connectionName)); //$NON-NLS-1$
		p.setProperty("description", String.valueOf(description)); //$NON-NLS-1$
		p.setProperty("testType", String.valueOf(debuggerOptions.testType)); //$NON-NLS-1$
		p.setProperty("testLevel", String.valueOf(debuggerOptions.testLevel)); //$NON-NLS-1$
		p.setProperty("promptLevel", String.valueOf(debuggerOptions.promptLevel)); //$NON-NLS-1$
		p.setProperty("commandDataSet", debuggerOptions.commandDataSet); //$NON-NLS-1$
		p.setProperty("eqaOptsFile", debuggerOptions.eqaOptsFile); //$NON-NLS-1$
		p.setProperty("leOptions", debuggerOptions.languageEnvironmentOptions); //$NON-NLS-1$
		p.setProperty("preferenceDataSet", debuggerOptions.preferenceDataSet); //$NON-NLS-1$
		p.setProperty("terminal", advancedConnectionOptions.terminal); //$NON-NLS-1$
		p.setProperty("address", advancedConnectionOptions.address); //$NON-NLS-1$
		p.setProperty("port", advancedConnectionOptions.port); //$NON-NLS-1$
		StringBuilder programs = new StringBuilder();
		for (String[] pair : loadModulePairs) {
			programs.append(programs.length() == 0 ? "" : " ").append(pair[0]).append('(').append(pair[1]).append(')'); //$NON-NLS-1$ //$NON-NLS-2$
		}
		p.setProperty("programs", programs.toString()); //$NON-NLS-1$
		return p;
	}
}
