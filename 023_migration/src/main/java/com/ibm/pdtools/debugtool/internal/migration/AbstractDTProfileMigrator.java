/*
 * Converts profiles stored in an XML file into debug profiles. migrateProfiles or importProfiles
 * parse the file and walk every profile element, and migrateProfile turns each one whose
 * sessionType is TCP into a profile built by the subclass, filling in description, debugger
 * options, advanced connection options, load modules and subclass-specific values before saving
 * it. The file is read from the workspace root or, for imports, from the directory given to
 * setImportDirectory, so that call must come first. The parsed document is cached with its path,
 * so a count call followed by a migrate or import call on the same path parses the file once.
 * Successes add to one counter that both the migrated and imported getters return.
 */
package com.ibm.pdtools.debugtool.internal.migration;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileNameUtils;
import com.ibm.debug.pdt.ui.profile.internal.migration.IDebugProfileMigrator;
import com.ibm.ftt.common.logging.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.IRSECoreRegistry;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract migrator to transform XML profile into a profile in the PDT common
 * infrastructure.
 * 
 */
public abstract class AbstractDTProfileMigrator implements IDebugProfileMigrator {
	// XML attributes that we need.
	private static final String PROGRAM = "program"; //$NON-NLS-1$
	private static final String PGMNAME = "pgmname"; //$NON-NLS-1$
	private static final String LOADNAME = "loadname"; //$NON-NLS-1$

	private static final String PORT_NUM = "portNum"; //$NON-NLS-1$
	private static final String SESSION_ADDRESS = "sessionAddr"; //$NON-NLS-1$
	private static final String PREFERENCE_FILE = "preferenceFile"; //$NON-NLS-1$
	private static final String OTHER_LE_OPTIONS = "otherLEOptions"; //$NON-NLS-1$
	private static final String EQA_OPTS_FILE = "eqaOptsFile"; //$NON-NLS-1$
	private static final String SESSION_TYPE = "sessionType"; //$NON-NLS-1$
	private static final String TCP = "TCP"; //$NON-NLS-1$
	private static final String COMMANDS_FILE = "commandsFile"; //$NON-NLS-1$
	private static final String DESCRIPTION = "description"; //$NON-NLS-1$
	private static final String PROMPT_LEVEL = "promptLevel"; //$NON-NLS-1$
	private static final String TEST_LEVEL = "testLevel"; //$NON-NLS-1$
	private static final String TEST_TYPE = "testType"; //$NON-NLS-1$

	/**
	 * Element name of each profile; every element with this tag anywhere in the document is
	 * counted and migrated.
	 */
	private static final String PROFILE = "profile"; //$NON-NLS-1$
	private static final String NAME = "name"; //$NON-NLS-1$

	protected static final String EMPTY = ""; //$NON-NLS-1$

	/**
	 * Running total of profiles counted as successes; it is never reset, so repeated migrate or
	 * import calls on one instance add together.
	 */
	private int fSuccessful = 0;

	/**
	 * The document last parsed and its path; getDocument returns it again for the same path.
	 */
	private Document fDocument = null;
	private String fDocumentPath = null;

	/**
	 * Directory set by setImportDirectory; when it is non-null, migrateProfile counts a saved
	 * profile as a success even if the profile is not valid.
	 */
	private String fImportDirectory;

	/**
	 * Name of the XML file, appended to the workspace root location or to the import directory
	 * with the platform file separator.
	 */
	protected abstract String getProfileFileName();

	/**
	 * Migrate profiles from current workspace
	 */
	public void migrateProfiles(final IProgressMonitor monitor) {
		migrateProfiles(monitor, null);
	}

	/**
	 * 
	 * @param monitor
	 *            progress monitor for when the work is done
	 * @param filename
	 *            according to the directory going to import from, otherwise
	 *            null
	 */
	public void migrateProfiles(final IProgressMonitor monitor, String filename) {
		// A null filename means the workspace file; in either case the cached document is reused
		// when the path matches the last one parsed.
		Document document = filename == null ? getDocument() : getDocument(filename);

		if (document != null) {
			NodeList nodes = document.getElementsByTagName(PROFILE);
			if (nodes.getLength() > 0) {
				// Total work equals the number of profile elements, so each loop pass reports one
				// unit; with no document or no profiles the monitor is never started.
				monitor.beginTask(EMPTY, nodes.getLength());
				for (int i = 0; i < nodes.getLength(); i++) {
					// Skipped and failed profiles add zero, so the counter only grows for TCP
					// profiles that saved and were either valid or part of an import.
					fSuccessful += migrateProfile(nodes.item(i)) ? 1 : 0;
					// Progress goes through syncExec on the default display, so the monitor is
					// updated on the UI thread and the loop waits for each update before the next
					// profile.
					Display.getDefault().syncExec(new Runnable() {
						@Override
						public void run() {
							monitor.worked(1);
						}
					});
				}
			}
		}
	}

	/**
	 * Receives a name already cut to 25 characters and made unique by ensureUniqueName.
	 */
	protected abstract DebugProfile createProfile(String name);

	private boolean migrateProfile(Node node) {
		boolean isImporting = fImportDirectory != null;
		NamedNodeMap map = node.getAttributes();

		String sessionType = getAttribute(map, SESSION_TYPE);
		// Only TCP sessions are migrated; any other value, including the empty string getAttribute
		// returns when the attribute is missing, falls through to the ignored branch below.
		if (sessionType != null && TCP.equals(sessionType)) {
			String name = map.getNamedItem(NAME).getNodeValue();

			// The log messages keep using the original name, while the profile itself gets the
			// shortened unique name.
			DebugProfile profile = createProfile(ensureUniqueName(name));

			// A host is used only when exactly one connection of this migrator's type exists;
			// otherwise the profile is left without a connection name.
			String connection = getConnectionName();
			if (connection != null) {
				// The host is set first; ensureRSEConnection returns the existing or newly created
				// host's name, or the same hostname when the registry step fails, and that result
				// then replaces it.
				profile.setConnectionName(connection);
				connection = ensureRSEConnection(connection);
				if (connection != null) {
					profile.setConnectionName(connection);
				}
			}
			profile.setDescription(getAttribute(map, DESCRIPTION));

			// Set debugger component options
			String testType = getAttribute(map, TEST_TYPE);
			String testLevel = getAttribute(map, TEST_LEVEL);
			String promptLevel = getAttribute(map, PROMPT_LEVEL);
			DebugProfile.DebuggerOptions debuggerOptions = new DebugProfile.DebuggerOptions(testType, testLevel,
					promptLevel);
			profile.setDebuggerOptions(debuggerOptions);

			// Each optional data set is applied only when present, so DebuggerOptions keeps its
			// own value when the attribute is missing or empty.
			String commandDataSet = getAttribute(map, COMMANDS_FILE);
			if (!commandDataSet.isEmpty()) {
				debuggerOptions.setCommandDataSet(commandDataSet);
			}
			String eqaOptsFile = getAttribute(map, EQA_OPTS_FILE);
			if (!eqaOptsFile.isEmpty()) {
				debuggerOptions.setEqaOptsFile(eqaOptsFile);
			}
			String languageEnvironmentOptions = getAttribute(map, OTHER_LE_OPTIONS);
			if (!languageEnvironmentOptions.isEmpty()) {
				debuggerOptions.setLanguageEnvironmentOptions(languageEnvironmentOptions);
			}
			String preferenceDataSet = getAttribute(map, PREFERENCE_FILE);
			if (!preferenceDataSet.isEmpty()) {
				debuggerOptions.setPreferenceDataSet(preferenceDataSet);
			}

			// Set advanced connection options if any were specified
			String ip = getAttribute(map, SESSION_ADDRESS);
			String port = getAttribute(map, PORT_NUM);
			if (ip != null && !ip.isEmpty() && port != null && !port.isEmpty()) {
				DebugProfile.AdvancedConnectionOptions advancedConnectionOptions = 
						new DebugProfile.AdvancedConnectionOptions("", ip, port); //$NON-NLS-1$
				profile.setAdvancedConnectionOptions(advancedConnectionOptions);
			}

			// Add load modules
			addLoadModules(profile, node.getChildNodes());

			// Add any add-on specific values for the given migrator
			migrateProfileSpecifics(profile, map);

			try {
				profile.save();
				// Validity decides only which log message is written; an invalid profile is still
				// saved.
				if (profile.isValid()) {
					LogUtil.log(1, String.format(
							"Debug Tool %s profile '%s' is successfully migrated to a z/OS Debugger profile (%s).", //$NON-NLS-1$
							getProfileType(), name, profile.getName()), "com.ibm.pdtools.debugtool.migration"); //$NON-NLS-1$
				} else {
					LogUtil.log(1, String.format(
							"Debug Tool %s profile '%s' is migrated to a z/OS Debugger profile (%s) with missing information.", //$NON-NLS-1$
							getProfileType(), name, profile.getName()), "com.ibm.pdtools.debugtool.migration"); //$NON-NLS-1$
				}
			} catch (Exception e) {
				// Any exception from save or the validity check is logged twice, once as a summary
				// and once with the stack trace, and the profile is not counted.
				LogUtil.log(1, String
						.format("Debug Tool %s profile '%s' was not successfully migrated to a z/OS Debugger profile.", //$NON-NLS-1$
								getProfileType(), name), "com.ibm.pdtools.debugtool.migration"); //$NON-NLS-1$
				LogUtil.log(4, e.getMessage(), "com.ibm.pdtools.debugtool.migration", e); //$NON-NLS-1$
				return false;
			}
			// Evaluated only after a successful save, so a profile whose save threw is not
			// counted.
			return profile.isValid() || isImporting;
		} else if (sessionType != null) {
			LogUtil.log(1, String.format(
					"Debug Tool %s profile '%s' ignored for migration to a z/OS Debugger profile. Type %s is not supported.", //$NON-NLS-1$
					getProfileType(), map.getNamedItem(NAME).getNodeValue(), sessionType),
					"com.ibm.pdtools.debugtool.migration"); //$NON-NLS-1$
		}

		// Reached for every non-TCP profile, which is never counted as a success.
		return false;
	}

	/**
	 * Makes sure a remote system host named after the given hostname exists in the default private
	 * system profile, creating the profile and the host when missing, then waits for the
	 * connection layer to see it. Any exception while creating either is logged and the hostname
	 * is returned unchanged.
	 */
	private String ensureRSEConnection(String hostname) {
		ISystemRegistry systemRegistry = RSECorePlugin.getTheSystemRegistry();
		ISystemProfile profile = systemRegistry.getSystemProfileManager().getDefaultPrivateSystemProfile();

		// When no default private system profile exists, one is created so the host has a profile
		// to live in.
		if (profile == null) {
			try {
				profile = systemRegistry.createSystemProfile(null, true);
			} catch (Exception e) {
				LogUtil.log(4, e.getMessage(), "com.ibm.pdtools.debugtool.migration", e); //$NON-NLS-1$
				return hostname;
			}

		}

		String profileName = profile.getName();
		IRSECoreRegistry cr = RSECorePlugin.getTheCoreRegistry();
		// System type looked up by its fixed id; it is used only when a new host must be created.
		IRSESystemType systemType = cr.getSystemTypeById("com.ibm.etools.zos.system"); //$NON-NLS-1$

		IHost connection = systemRegistry.getHost(profile, hostname);
		if (connection == null) {
			try {
				// The hostname serves as both the connection name and the host address.
				connection = systemRegistry.createHost(profileName, systemType, hostname, hostname, null, null,
						2, null);
			} catch (Exception e) {
				LogUtil.log(4, e.getMessage(), "com.ibm.pdtools.debugtool.migration", e); //$NON-NLS-1$
				return hostname;
			}
		}

		// Wait until the connection becomes available, for at most ten seconds
		long deadline = System.currentTimeMillis() + 10000L;
		while (ConnectionUtilities.getConnection(connection.getName(), false) == null
				&& System.currentTimeMillis() < deadline) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				break;
			}
		}
		return connection.getName();
	}

	/**
	 * Cuts names longer than 25 characters to their first 25, so a 30-character name keeps
	 * characters 0 to 24, then asks DebugProfileNameUtils for a new name only when that result is
	 * already in use.
	 */
	private String ensureUniqueName(String name) {
		if (name.length() > 25) {
			name = name.substring(0, 25);
		}

		if (DebugProfileNameUtils.isNameInUse(name)) {
			return DebugProfileNameUtils.generateNewName(name);
		}

		return name;
	}

	/**
	 * The GUI facing name of the profile being migrated. Used only in the log
	 * messages indicating a successful or failed migration.
	 * 
	 * @return The GUI facing profile type name.
	 */
	protected abstract String getProfileType();

	/*
	 * Returns the host of the only connection of this migrator's connection
	 * type. If there are none or multiple connections then we will return null
	 * in this function.
	 */
	private String getConnectionName() {
		List<ConnectionProfile> profiles = ConnectionsPlugin.getDefault()
				.getConnectionManager()
				.getConnectionProfiles();
		List<ConnectionProfile> matchingProfiles = new ArrayList<>();
		for (ConnectionProfile p : profiles) {
			// The descriptor id must equal getConnectionTypeID exactly for a profile to count as a
			// match.
			if (p.getConnectionDescriptor()
					.getId()
					.equals(getConnectionTypeID())) {
				matchingProfiles.add(p);
			}
		}
		if (matchingProfiles.size() == 1) {
			return matchingProfiles.get(0)
					.getConnectionConfiguration()
					.getHost();
		}
		return null;
	}

	/**
	 * Retrieves the connection type ID which is associated with the profile type
	 * 
	 * @return connection type ID
	 */
	protected abstract String getConnectionTypeID();

	/**
	 * Subclass hook that reads its own attributes from the same attribute map the common fields
	 * came from and stores them on the profile.
	 */
	protected abstract void migrateProfileSpecifics(DebugProfile profile, NamedNodeMap map);

	private void addLoadModules(DebugProfile profile, NodeList nodelist) {

		for (int i = 0; i < nodelist.getLength(); i++) {
			addLoadModule(profile, nodelist.item(i));
		}
	}

	/**
	 * Adds one load module and compilation unit pair for a program element; a missing loadname or
	 * pgmname attribute is passed on as an empty string rather than skipped.
	 */
	private void addLoadModule(DebugProfile profile, Node node) {
		if (node.getNodeName()
				.equals(PROGRAM)) {
			NamedNodeMap map = node.getAttributes();
			String loadModule = getAttribute(map, LOADNAME);
			String compilationUnit = getAttribute(map, PGMNAME);
			profile.addLoadModulePair(loadModule, compilationUnit);
		}
	}

	/**
	 * Returns an attribute's value, or the empty string when the element has no such attribute, so
	 * callers test with isEmpty rather than for null.
	 */
	protected String getAttribute(NamedNodeMap map, String attributeName) {
		Node attributeNode = map.getNamedItem(attributeName);
		return attributeNode != null ? attributeNode.getNodeValue() : EMPTY;
	}

	/**
	 * Parses only when nothing is cached or the path differs from the cached one. On any failure,
	 * or when no document builder factory is available, null is cached with the path; because the
	 * test also checks for a null document, the next call with that path parses again. A missing
	 * file is not logged, while other errors are.
	 */
	private Document getDocument(String filePath) {
		if (fDocument == null || !filePath.equals(fDocumentPath)) {

			Document doc = null;
			try {
				DocumentBuilderFactory factory = PDTCoreUtils.getSecureDocumentBuilderFactory();
				if (factory != null) {
					DocumentBuilder docBuilder = factory.newDocumentBuilder();
					doc = docBuilder.parse(filePath);
					// normalize merges adjacent text nodes before the elements are walked.
					doc.getDocumentElement().normalize();
				}
			} catch (Exception e) {
				if (!(e instanceof FileNotFoundException)) {
					LogUtil.log(4, e.getMessage(), "com.ibm.pdtools.debugtool.migration", e); //$NON-NLS-1$
				}
			}

			fDocument = doc;
			fDocumentPath = filePath;
		}

		return fDocument;
	}

	/**
	 * Builds the path from the workspace root's file system location, the platform separator and
	 * getProfileFileName; for example, root /ws and file profiles.xml give /ws/profiles.xml on
	 * Unix.
	 */
	private Document getDocument() {
		String filePath = ResourcesPlugin.getWorkspace()
				.getRoot()
				.getLocation()
				.toOSString()
				+ File.separator + getProfileFileName();

		return getDocument(filePath);
	}

	/**
	 * @return the number of profiles discovered in the workspace.
	 */
	public int getNumberOfProfilesToMigrate() {
		return getNumberOfProfiles(null);
	}

	/**
	 * Counts every profile element regardless of session type, so the count can exceed the number
	 * later migrated; a missing or unreadable file gives 0.
	 */
	private int getNumberOfProfiles(String filename) {
		Document doc = filename == null ? getDocument() : getDocument(filename);
		if (doc != null) {
			NodeList nodes = doc.getElementsByTagName(PROFILE);
			if (nodes != null) {
				return nodes.getLength();
			}
		}

		return 0;
	}

	/**
	 * @return the number of profiles successfully migrated.
	 */
	public int getNumberOfProfilesSuccessfullyMigrated() {
		return fSuccessful;
	}

	@Override
	public void setImportDirectory(String dir) {
		this.fImportDirectory = dir;
	}

	@Override
	public int getNumberOfProfilesToImport() {
		// Uses the same path as importProfiles, so calling this first caches the document that
		// importProfiles then reuses.
		return getNumberOfProfiles(fImportDirectory + File.separator + getProfileFileName());
	}

	@Override
	public void importProfiles(IProgressMonitor monitor) {
		migrateProfiles(monitor, fImportDirectory + File.separator + getProfileFileName());
	}

	@Override
	public int getNumberOfProfilesSuccessfullyImported() {
		// Imports and migrations share one counter.
		return getNumberOfProfilesSuccessfullyMigrated();
	}

}
