/*
 * Imports DTCNProfiles.xml and DTSPProfiles.xml from temporary folders with the two migrators and
 * checks the debug profiles they write into a DebugProfileStore set as the default. setUp
 * registers the DTCN and PD Tools connection types with one connection each, named by host
 * cics.example and pd.example, and these names appear as each imported profile's connection. Each
 * test writes its own files through folder and profile; importFrom then sets the folder, checks
 * how many profiles were found, imports them, and returns how many succeeded.
 */
package com.ibm.pdtools.debugtool.internal.migration;

import static org.junit.Assert.assertEquals;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.internal.ConnectionDescriptor;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileStore;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfileMigratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DebugProfileStore store;

	/**
	 * A fresh connections file, profile folder and default store for each test keep one test's
	 * profiles out of another's counts.
	 */
	@Before
	public void setUp() throws Exception {
		ConnectionsPlugin connections = new ConnectionsPlugin();
		connections.open(tmp.newFile("connections.properties"), Arrays.asList( //$NON-NLS-1$
				new ConnectionDescriptor("com.ibm.pdtools.debugtool.dtcn.connection", "DTCN", null, null), //$NON-NLS-1$ //$NON-NLS-2$
				new ConnectionDescriptor("com.ibm.pdtools.comms.cics.connection", "PD", null, null))); //$NON-NLS-1$ //$NON-NLS-2$
		addConnection(connections, "com.ibm.pdtools.debugtool.dtcn.connection", "cics.example"); //$NON-NLS-1$ //$NON-NLS-2$
		addConnection(connections, "com.ibm.pdtools.comms.cics.connection", "pd.example"); //$NON-NLS-1$ //$NON-NLS-2$
		store = new DebugProfileStore(tmp.newFolder("profiles")); //$NON-NLS-1$
		DebugProfileStore.setDefault(store);
	}

	private static void addConnection(ConnectionsPlugin connections, String type, String host) {
		ConnectionConfiguration configuration = connections.getStore().newConfiguration();
		configuration.setName(host);
		configuration.setHost(host);
		connections.getStore().addProfile(configuration, type);
	}

	/**
	 * Both files are always written, each wrapped in a profiles root; an empty argument gives an
	 * empty root, so that migrator finds nothing.
	 */
	private File folder(String dtcn, String dtsp) throws Exception {
		File dir = tmp.newFolder();
		Files.writeString(new File(dir, "DTCNProfiles.xml").toPath(), "<profiles>" + dtcn + "</profiles>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Files.writeString(new File(dir, "DTSPProfiles.xml").toPath(), "<profiles>" + dtsp + "</profiles>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return dir;
	}

	/**
	 * Opens a profile tag with fixed test type TEST, level ERROR and port 8001; extra must close
	 * the tag, either with "/>" or with ">", child elements and "</profile>".
	 */
	private static String profile(String name, String type, String extra) {
		return "<profile name=\"" + name + "\" sessionType=\"" + type + "\" testType=\"TEST\" testLevel=\"ERROR\" " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "promptLevel=\"PROMPT\" portNum=\"8001\" " + extra; //$NON-NLS-1$
	}

	private static int importFrom(AbstractDTProfileMigrator migrator, File dir, int expectedFound) {
		migrator.setImportDirectory(dir.getPath());
		assertEquals(expectedFound, migrator.getNumberOfProfilesToImport());
		migrator.importProfiles(new NullProgressMonitor());
		return migrator.getNumberOfProfilesSuccessfullyImported();
	}

	/** Job: Import from a folder creates debug profiles from the TCP profiles of both files. */
	@Test
	public void importCreatesDebugProfilesFromTcpProfiles() throws Exception {
		// Three DTCN profiles, one of them MFI, and one DTSP profile that uses its own
		// sessionAddress and loadModule names; its load module has no pgmname.
		File dir = folder(profile("CICS1", "TCP", "sessionAddr=\"127.0.0.5\"><program loadname=\"LOADA\" pgmname=\"PGMA\"/></profile>") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ profile("CICS2", "TCP", "sessionAddr=\"127.0.0.6\"/>") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ profile("CICS3", "MFI", "/>"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				profile("BATCH1", "TCP", "sessionAddress=\"127.0.0.7\"><loadModule loadname=\"LOADB\"/></profile>")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// All three DTCN profiles are found but only the two TCP ones import; the single DTSP
		// profile imports as well.
		assertEquals(2, importFrom(new DTCNProfileMigrator(), dir, 3));
		assertEquals(1, importFrom(new DTSPProfileMigrator(), dir, 1));

		// The loaded list puts BATCH1 first although it was imported last, matching the order the
		// assertions below expect.
		List<Properties> profiles = store.load();
		assertEquals(3, profiles.size());
		assertEquals("BATCH1 IMS and batch pd.example 127.0.0.7 8001 TEST ERROR LOADB()", summary(profiles.get(0))); //$NON-NLS-1$
		assertEquals("CICS1 CICS cics.example 127.0.0.5 8001 TEST ERROR LOADA(PGMA)", summary(profiles.get(1))); //$NON-NLS-1$
		// CICS2 has no program, so its summary ends in a space followed by an empty programs
		// value.
		assertEquals("CICS2 CICS cics.example 127.0.0.6 8001 TEST ERROR ", summary(profiles.get(2))); //$NON-NLS-1$
	}

	/**
	 * Joins eight properties with single spaces; a property that is absent would print as "null".
	 */
	private static String summary(Properties p) {
		StringBuilder s = new StringBuilder();
		for (String key : new String[] { "name", "type", "connection", "address", "port", "testType", "testLevel", "programs" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			s.append(s.length() == 0 ? "" : " ").append(p.getProperty(key)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return s.toString();
	}

	/** A second import by the same migrator reads the newly chosen folder, not the first one's file. */
	@Test
	public void secondImportReadsTheNewFolder() throws Exception {
		DTCNProfileMigrator migrator = new DTCNProfileMigrator();
		importFrom(migrator, folder(profile("A", "TCP", "/>"), ""), 1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The second folder holds B and C and is counted as 2, not as the single profile of the
		// first folder; the store then holds A, B and C.
		importFrom(migrator, folder(profile("B", "TCP", "/>") + profile("C", "TCP", "/>"), ""), 2); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		assertEquals(3, store.load().size());
	}
}
