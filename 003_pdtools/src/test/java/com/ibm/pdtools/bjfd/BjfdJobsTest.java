package com.ibm.pdtools.bjfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.controller.ftp.FtpExampleOne;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.ui.actions.FileControlManager;
import com.ibm.pdtools.bjfd.ui.wizards.StepMembers;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.xml.XmlConfig;

import pdtools.stubs.zosftp.ZosFtpServer;

/**
 * The batch job debug jobs, against the z/OS FTP stand-in on a loopback port.
 */
public class BjfdJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File dataSets;
	private static ZosFtpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		dataSets = Files.createTempDirectory("zosftp").toFile();
		server = new ZosFtpServer(dataSets).addUser("JDOE", "secret").start(0);
	}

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
		SettingManager.getSingleton().modifySetting(setting);
		String path = new File(tmp.getRoot(), "BJFD.xml").getPath();
		XmlConfig config = new XmlConfig(path);
		config.clear();
		SettingManager.getSingleton().saveToXml(config.getXmlRoot());
		config.save();

		SettingManager.getSingleton().getSetting().setLoadModuleDSStr("CHANGED");
		SettingManager.getSingleton().loadFromXml(new XmlConfig(path).getXmlRoot());
		Setting loaded = SettingManager.getSingleton().getSetting();
		assertEquals("EQAW.SEQAMOD", loaded.getLoadModuleDSStr());
		assertEquals("//JDOEA JOB (ACCT),CLASS=A", loaded.getJobCard());
	}

	/** Test Connection logs in; a wrong password fails with the code's message. */
	@Test
	public void testConnectionChecksTheLogin() throws Exception {
		String host = "localhost:" + server.getPort();
		assertTrue(FTPJobManager.getSingleton().testConn(host, "jdoe", "secret"));
		try {
			FTPJobManager.getSingleton().testConn(host, "jdoe", "wrong");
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
		Files.write(new File(dir, "file.jcl").toPath(), ("//JDOEA    JOB (ACCT),CLASS=A\n"
				+ "//STEP1    EXEC PGM=PROG1\n//STEPLIB  DD DISP=SHR,DSN=JDOE.LOAD\n//SYSOUT   DD SYSOUT=*\n"
				+ "//STEP2    EXEC PGM=PROG2\n//SYSOUT   DD SYSOUT=*\n").getBytes(StandardCharsets.ISO_8859_1));
		for (String f : new String[] { "JclStepParser.java", "parserRun.sh" }) {
			Files.copy(Paths.get("../stubs/jclparser", f), new File(dir, f).toPath());
		}
		Process parser = new ProcessBuilder("sh", new File(dir, "parserRun.sh").getPath()).inheritIO().start();
		assertEquals(0, parser.waitFor());
		List<String> steps = Files.readAllLines(new File(dir, "~attrbout.txt").toPath());
		assertEquals("1\tPROG1\tPGM\tPROG1\tSTEP1\t", steps.get(0));
		assertEquals(2, steps.size());

		Setting setting = new Setting();
		setting.setLoadModuleDSStr("EQAW.SEQAMOD");
		SettingManager.getSingleton().modifySetting(setting);
		StepMembers step = new StepMembers();
		step.setStepName1("STEP1");
		step.setProgramName1("PROG1");
		step.setStepName2("STEP2");
		step.setProgramName2("PROG2");
		File temp = new File(dir, "temp.jcl"), modified = new File(dir, "modified.jcl"), last = new File(dir, "final.jcl");
		FileControlManager.getSingleton().extractText(new File(dir, "file.jcl"), temp, modified, step);
		FileControlManager.getSingleton().writeJCLFile(temp, modified, last, "C", "TCPIP&10.1.1.1%8001:", "PROG1");
		String jcl = new String(Files.readAllBytes(last.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(jcl, jcl.contains("//STEPLIB  DD DISP=SHR,DSN=JDOE.LOAD\n//         DD DISP=SHR,DSN=EQAW.SEQAMOD"));
		assertTrue(jcl, jcl.contains("TEST(ALL,*,PROMPT,TCPIP&10.1.1.1%8001:*)"));
		assertTrue(jcl, jcl.indexOf("//CEEOPTS") < jcl.indexOf("//STEP2    EXEC PGM=PROG2"));
		assertTrue(jcl, jcl.trim().endsWith("//STEP2    EXEC PGM=PROG2\n//SYSOUT   DD SYSOUT=*"));
	}

	/** FtpExampleOne, given host, user, password and file, uploads the JCL to the server. */
	@Test
	public void ftpExampleOneUploadsTheJcl() throws Exception {
		File jcl = tmp.newFile("final.jcl");
		Files.write(jcl.toPath(), "//JDOEB    JOB (ACCT)\n".getBytes(StandardCharsets.ISO_8859_1));
		FtpExampleOne.main(new String[] { "localhost:" + server.getPort(), "JDOE", "secret", jcl.getPath() });
		assertEquals("//JDOEB    JOB (ACCT)",
				Files.readAllLines(new File(dataSets, "JDOE.DBGTOOL.SAVEDJCL").toPath()).get(0));
	}
}
