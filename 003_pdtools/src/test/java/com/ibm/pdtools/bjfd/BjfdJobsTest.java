/*
 * Runs the batch job debug jobs against a ZosFtpServer on a free loopback port, whose data sets
 * are files and folders in a temporary directory. startServer runs once for the class. It starts
 * the server with two users and uses reflection to install the workbench state the code reads: a
 * workspace root and a secure storage node holding the second user's FTP connection. The settings
 * and JCL tests work in a per-test TemporaryFolder. The FTP tests share one server and its data
 * set folder, so each uses data set names of its own.
 */
package com.ibm.pdtools.bjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.security.storage.ISecurePreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.controller.ftp.FtpExampleOne;
import com.ibm.pdtools.bjfd.controller.hostconn.CommonConnectionProvider;
import com.ibm.pdtools.bjfd.controller.hostconn.ConnectionDetails;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.ui.dialogs.DataSetTree;
import com.ibm.pdtools.bjfd.ui.dialogs.Member;
import com.ibm.pdtools.bjfd.ui.actions.FileControlManager;
import com.ibm.pdtools.bjfd.ui.wizards.StepMembers;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.xml.XmlConfig;

import pdtools.stubs.zosftp.ZosFtpServer;

/**
 * The batch job debug jobs, against the z/OS FTP stand-in on a loopback port.
 */
public class BjfdJobsTest {

	/**
	 * A new folder is made for each test and deleted after it; settings files and JCL files are
	 * written here.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The server's data set root: a folder of member files is a PDS and a plain file is a
	 * sequential data set, as the browser test builds them.
	 */
	private static File dataSets;
	private static ZosFtpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		dataSets = Files.createTempDirectory("zosftp").toFile();
		// Port 0 lets the server choose a free port, which getPort reads back. The connection
		// saved below is the second user's, and the browser and submit tests work on that user's
		// data sets.
		server = new ZosFtpServer(dataSets).addUser("JDOE", "secret").addUser("JSMITH", "pw2").start(0);
		// The host preference carries the port after a colon, as host:port, matching what the FTP
		// tests pass directly.
		workbenchState(Files.createTempDirectory("workspace").toFile(), Map.of("sHost", "localhost:" + server.getPort(),
				"sUserid", "JSMITH", "sPassword", "pw2"));
	}

	/**
	 * This is static because the FolderWorkspace instance is allocated without running a
	 * constructor or instance initializer, so getRoot can only reach state held outside the
	 * object.
	 */
	private static IWorkspaceRoot root;

	/** A workspace whose root is a folder; made without the platform, which is not running here. */
	static class FolderWorkspace extends Workspace {
		/**
		 * Every caller that asks this workspace for its root gets the proxy built in
		 * workbenchState.
		 */
		@Override
		public IWorkspaceRoot getRoot() {
			return root;
		}
	}

	/**
	 * What the workbench holds for the code: the workspace folder and, in the secure storage, the
	 * FTP connection that the FTP connection dialog saves.
	 */
	private static void workbenchState(File workspace, Map<String, String> ftpConn) throws Exception {
		// The node answers each call the way get(key, default) does: it returns the map value for
		// the first argument, or else the second argument. For example, sHost yields the host:port
		// string.
		ISecurePreferences node = (ISecurePreferences) Proxy.newProxyInstance(BjfdJobsTest.class.getClassLoader(),
				new Class<?>[] { ISecurePreferences.class }, (proxy, m, args) -> ftpConn.getOrDefault(args[0], (String) args[1]));
		// The root node reports true for every nodeExists and returns the one node for any other
		// call, so whatever path the code looks up reaches the same map.
		ISecurePreferences secure = (ISecurePreferences) Proxy.newProxyInstance(BjfdJobsTest.class.getClassLoader(),
				new Class<?>[] { ISecurePreferences.class }, (proxy, m, args) -> m.getName().equals("nodeExists") ? true : node);
		set(Class.forName("org.eclipse.equinox.internal.security.storage.SecurePreferencesMapper"), null, "defaultPreferences", secure);

		// Any method called on the root returns the temporary workspace folder as a Path, so the
		// workspace location is that folder.
		root = (IWorkspaceRoot) Proxy.newProxyInstance(BjfdJobsTest.class.getClassLoader(), new Class<?>[] { IWorkspaceRoot.class },
				(proxy, m, args) -> new Path(workspace.getPath()));
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance creates the FolderWorkspace without running any constructor, so none of
		// the Workspace constructor's setup happens.
		Object ws = unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null),
				FolderWorkspace.class);
		ResourcesPlugin plugin = new ResourcesPlugin();
		// The plug-in reaches its workspace through this init customizer.
		// getDeclaredConstructors()[0] takes the class's first constructor, which is called with
		// the plug-in and null.
		Constructor<?> customizer = Class.forName("org.eclipse.core.resources.ResourcesPlugin$WorkspaceInitCustomizer").getDeclaredConstructors()[0];
		customizer.setAccessible(true);
		Object init = customizer.newInstance(plugin, null);
		set(init.getClass(), init, "workspace", ws);
		set(ResourcesPlugin.class, plugin, "workspaceInitCustomizer", init);
		set(ResourcesPlugin.class, null, "plugin", plugin);
	}

	/**
	 * Writes a declared field of c after opening it; a null target means the field is static.
	 */
	private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	/**
	 * Runs once after every test has finished, because all test methods share the one server.
	 */
	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The settings editors save through the workspace XML and read it back at the next start. */
	@Test
	public void settingsAreSavedAndReadBack() throws Exception {
		Setting setting = new Setting();
		setting.setJobCard("//JDOEA JOB (ACCT),CLASS=A");
		setting.setSessionType("GUI");
		setting.setLoadModuleDSStr("EQAW.SEQAMOD");
		// The settings singleton is changed in place, so this setting stays visible to the tests
		// that run after this one.
		SettingManager.getSingleton().modifySetting(setting);
		String path = new File(tmp.getRoot(), "BJFD.xml").getPath();
		XmlConfig config = new XmlConfig(path);
		// Clearing first leaves the file holding only what saveToXml writes.
		config.clear();
		SettingManager.getSingleton().saveToXml(config.getXmlRoot());
		config.save();

		// The value is changed after saving, so the assertion below can pass only if loadFromXml
		// really read the file.
		SettingManager.getSingleton().getSetting().setLoadModuleDSStr("CHANGED");
		SettingManager.getSingleton().loadFromXml(new XmlConfig(path).getXmlRoot());
		Setting loaded = SettingManager.getSingleton().getSetting();
		assertEquals("EQAW.SEQAMOD", loaded.getLoadModuleDSStr());
		assertEquals("//JDOEA JOB (ACCT),CLASS=A", loaded.getJobCard());
	}

	/** A settings file that does not load is left as it is, not saved over. */
	@Test
	public void unreadableSettingsFileIsKept() throws Exception {
		File xml = tmp.newFile("BJFD.xml");
		// The elements are left unclosed, so the content is not well-formed XML.
		Files.write(xml.toPath(), "<BJFD><setting>".getBytes(StandardCharsets.UTF_8));
		// Only the constructor runs; the assertion then checks that it did not rewrite the file.
		new XmlConfig(xml.getPath());
		assertEquals("<BJFD><setting>", new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
	}

	/** Connecting takes the host and port of the connection's profile. */
	@Test
	public void connectTakesTheProfileHost() throws Exception {
		// The second argument answers null for every id it is given.
		ConnectionConfiguration configuration = new ConnectionConfiguration("bjfd", id -> null);
		configuration.setHost("zos.example");
		configuration.setPort(2121);
		CommonConnectionProvider connection = new CommonConnectionProvider();
		connection.setConfiguration(configuration);
		connection.connect();
		assertEquals("zos.example", ConnectionDetails.getInstance().getHostname());
		// The port is read back as a string, so 2121 is compared as "2121".
		assertEquals("2121", ConnectionDetails.getInstance().getPortnumber());
	}

	/** Test Connection logs in; a wrong password fails with the code's message. */
	@Test
	public void testConnectionChecksTheLogin() throws Exception {
		String host = "localhost:" + server.getPort();
		// The user id is given in lower case, and the login still succeeds against the upper-case
		// account added in startServer.
		assertTrue(FTPJobManager.getSingleton().testConn(host, "jdoe", "secret"));
		try {
			FTPJobManager.getSingleton().testConn(host, "jdoe", "wrong");
			// Reached only if the wrong password raised no IOException.
			fail();
		} catch (IOException e) {
			assertEquals(BJFDUIMessages.INVALID_USERID_PWD, e.getMessage());
		}
	}

	/**
	 * The wizard's steps: the parser lists the steps of a JCL, the chosen step is rewritten with
	 * the debugger's STEPLIB and TEST options, the next step stays as it was.
	 */
	@Test
	public void jclOfTheChosenStepIsRewritten() throws Exception {
		File dir = tmp.getRoot();
		// A two-step job: STEP1 has its own STEPLIB, and STEP2 must come out unchanged. ISO-8859-1
		// writes each character as exactly one byte.
		Files.write(new File(dir, "file.jcl").toPath(), ("//JDOEA    JOB (ACCT),CLASS=A\n"
				+ "//STEP1    EXEC PGM=PROG1\n//STEPLIB  DD DISP=SHR,DSN=JDOE.LOAD\n//SYSOUT   DD SYSOUT=*\n"
				+ "//STEP2    EXEC PGM=PROG2\n//SYSOUT   DD SYSOUT=*\n").getBytes(StandardCharsets.ISO_8859_1));
		for (String f : new String[] { "JclStepParser.java", "parserRun.sh" }) {
			// The parser source and its script are copied from the jclparser folder beside the
			// project. The path is relative to the working directory, so the test must run from
			// the project folder.
			Files.copy(Paths.get("../stubs/jclparser", f), new File(dir, f).toPath());
		}
		// inheritIO sends the parser's output to the test console, and the next line fails on any
		// non-zero exit code.
		Process parser = new ProcessBuilder("sh", new File(dir, "parserRun.sh").getPath()).inheritIO().start();
		assertEquals(0, parser.waitFor());
		List<String> steps = Files.readAllLines(new File(dir, "~attrbout.txt").toPath());
		// The first line holds, tab-separated, 1, PROG1, PGM, PROG1 and STEP1, followed by a
		// trailing tab. Two lines means one line per EXEC step.
		assertEquals("1\tPROG1\tPGM\tPROG1\tSTEP1\t", steps.get(0));
		assertEquals(2, steps.size());

		Setting setting = new Setting();
		// The rewrite appends this load module data set under STEP1's STEPLIB, as the first
		// assertion below checks.
		setting.setLoadModuleDSStr("EQAW.SEQAMOD");
		SettingManager.getSingleton().modifySetting(setting);
		StepMembers step = new StepMembers();
		step.setStepName1("STEP1");
		step.setProgramName1("PROG1");
		step.setStepName2("STEP2");
		step.setProgramName2("PROG2");
		File temp = new File(dir, "temp.jcl"), modified = new File(dir, "modified.jcl"), last = new File(dir, "final.jcl");
		// extractText runs first, with the chosen STEP1 and STEP2 names. writeJCLFile is then
		// given the same temp and modified files and writes final.jcl.
		FileControlManager.getSingleton().extractText(new File(dir, "file.jcl"), temp, modified, step);
		FileControlManager.getSingleton().writeJCLFile(temp, modified, last, "C", "TCPIP&10.1.1.1%8001:", "PROG1");
		String jcl = new String(Files.readAllBytes(last.toPath()), StandardCharsets.ISO_8859_1);
		// The debugger library is added as an unnamed DD concatenated after the existing STEPLIB
		// DD, rather than replacing it.
		assertTrue(jcl, jcl.contains("//STEPLIB  DD DISP=SHR,DSN=JDOE.LOAD\n//         DD DISP=SHR,DSN=EQAW.SEQAMOD"));
		// The TCPIP string passed to writeJCLFile ends up inside TEST(ALL,*,PROMPT,...*).
		assertTrue(jcl, jcl.contains("TEST(ALL,*,PROMPT,TCPIP&10.1.1.1%8001:*)"));
		// The CEEOPTS DD belongs to STEP1, so it must appear before the STEP2 EXEC card.
		assertTrue(jcl, jcl.indexOf("//CEEOPTS") < jcl.indexOf("//STEP2    EXEC PGM=PROG2"));
		// trim drops the final newline, so the job must end with STEP2 and its SYSOUT exactly as
		// they were written.
		assertTrue(jcl, jcl.trim().endsWith("//STEP2    EXEC PGM=PROG2\n//SYSOUT   DD SYSOUT=*"));
	}

	/** FtpExampleOne, given host, user, password and file, uploads the JCL to the server. */
	@Test
	public void ftpExampleOneUploadsTheJcl() throws Exception {
		File jcl = tmp.newFile("final.jcl");
		Files.write(jcl.toPath(), "//JDOEB    JOB (ACCT)\n".getBytes(StandardCharsets.ISO_8859_1));
		// The four arguments are host:port, user, password and the local file, in that order.
		FtpExampleOne.main(new String[] { "localhost:" + server.getPort(), "JDOE", "secret", jcl.getPath() });
		// The upload lands in the user's DBGTOOL.SAVEDJCL data set, which is a plain file under
		// the server folder.
		assertEquals("//JDOEB    JOB (ACCT)",
				Files.readAllLines(new File(dataSets, "JDOE.DBGTOOL.SAVEDJCL").toPath()).get(0));
	}

	/** The data set browser's data: a PDS lists its members, a sequential data set none. */
	@Test
	public void dataSetBrowserListsTheMembersOfEachDataSet() throws Exception {
		File pds = new File(dataSets, "JSMITH.BROWSE.JCL");
		// Creating a folder makes this data set a PDS; the file written into it is its member.
		pds.mkdirs();
		Files.write(new File(pds, "RUNJOB").toPath(), "//RUNJOB   JOB\n".getBytes(StandardCharsets.ISO_8859_1));
		Files.write(new File(dataSets, "JSMITH.BROWSE.DATA").toPath(), "DATA\n".getBytes(StandardCharsets.ISO_8859_1));
		// TreeMap sorts entries by data set name, so the asserted string does not depend on the
		// order in which the server lists them.
		Map<String, String> found = new TreeMap<>();
		// No host or user is passed here; startServer has already put the second user's connection
		// in the secure storage.
		for (DataSetTree tree : FTPJobManager.getSingleton().getDataSetTree("JSMITH.BROWSE")) {
			StringBuilder members = new StringBuilder();
			for (Member member : tree.getMembers()) {
				members.append(member.getName());
			}
			found.put(tree.getName(), members.toString());
		}
		// A sequential data set has no members, so it maps to an empty string.
		assertEquals("{JSMITH.BROWSE.DATA=, JSMITH.BROWSE.JCL=RUNJOB}", found.toString());
	}

	/** Submit: final.jcl is saved as USERID.DBGTOOL.SAVEDJCL(name), then sent to JES; the log has the job id and status. */
	@Test
	public void submitSavesTheJclAndLogsTheJob() throws Exception {
		File parser = FTPJobManager.getParserDir();
		// The parser folder may not exist yet, so it is created before final.jcl is written into
		// it.
		parser.mkdirs();
		Files.write(new File(parser, "final.jcl").toPath(), "//JSMITHA  JOB (ACCT)\n//STEP1    EXEC PGM=IEFBR14\n"
				.getBytes(StandardCharsets.ISO_8859_1));
		// The name passed here becomes the member name under the user's DBGTOOL.SAVEDJCL.
		String log = FTPJobManager.getSingleton(0).submitJCLJob("DBGJOB1");
		assertEquals("//JSMITHA  JOB (ACCT)", Files.readAllLines(new File(dataSets, "JSMITH.DBGTOOL.SAVEDJCL/DBGJOB1").toPath()).get(0));
		// Only this test submits a job, so the server's job list holds exactly this one.
		assertEquals(1, server.getJobs().size());
		// (?s) lets .* match across newlines, and the job id must be JOB followed by five digits
		// on a line of its own.
		assertTrue(log, log.matches("(?s).*" + BJFDUIMessages.JOB_ID_IS + " JOB\\d{5}\n.*"));
		assertTrue(log, log.contains(BJFDUIMessages.STATUS_IS + " OUTPUT"));
	}
}
