package com.ibm.pdtools.wsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.jzos.ZFile;
import com.ibm.pdtools.common.server.PDToolsServer;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.communication.CommunicationProvider;
import com.ibm.pdtools.wsim.controller.communication.ConnectionDetails;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.communication.SocketIO;
import com.ibm.pdtools.wsim.controller.communication.WSIMConnections;
import com.ibm.pdtools.wsim.controller.project.ActivateProjectMessageProvider;
import com.ibm.pdtools.wsim.controller.project.CreateProjectMessageProvider;
import com.ibm.pdtools.wsim.controller.project.ListProjectMessageProvider;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.schedule.ListResouceMessageProvider;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.controller.testcase.GetScriptMessageProvider;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.ui.schedule.ScheduleWizardFields;
import com.ibm.pdtools.wsim.ui.testcase.TestCaseWizardFields;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's jobs against the WSim server (001's server with 026's provider and the z/OS
 * stand-ins) started in-process on a free port.
 */
public class WsimClientTest {

	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		File datasets = ZFile.getDatasetDirectory();
		datasets.mkdirs();
		for (File f : datasets.listFiles()) {
			f.delete();
		}
		// the host's WSim configuration (as request 102 writes it)
		Files.write(new File(datasets, "TESTER.WSIMGUI.SYSTEM").toPath(),
				"DISPMON\nWSIM.LOAD\nTESTER.WORK.WRM\nAPPL##\nLU##\n7\n".getBytes());
		// The JVM builds one default TLS context for server and client, so the client's
		// truststore goes in before the server starts.
		File trust = File.createTempFile("truststore", null);
		trust.deleteOnExit();
		try (InputStream in = WSIMConnections.class.getResourceAsStream("truststore")) {
			Files.copy(in, trust.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "FaultAnalyzer");
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		Thread serverThread = new Thread(() -> PDToolsServer.main(new String[] { String.valueOf(port) }));
		serverThread.setDaemon(true);
		serverThread.start();
	}

	private static SocketIO connectSession() throws Exception {
		for (int i = 0;; i++) {
			try {
				return WSIMConnections.openSession("localhost", port, "TESTER", "pw1");
			} catch (ConnectException e) {
				if (i == 100) throw e;
				Thread.sleep(100);
			}
		}
	}

	private static Project newProject(String name) throws Exception {
		connectSession();
		Project project = new Project();
		project.setName(name);
		project.setDescription("a project");
		assertTrue(new CreateProjectMessageProvider().isMsgReturned(103, project));
		return project;
	}

	/** A test case from an SNA trace, as the new test case wizard makes it (113, then 114). */
	private static TestCase newTestCase(String name) throws Exception {
		try (FileWriter w = new FileWriter(new File(ZFile.getDatasetDirectory(), "TESTER.TRACE." + name))) {
			w.write("LU01 CICSA LOGON\nLU01 CICSA MENU 1\nLU02 IMSB /FOR\n");
		}
		TestCaseWizardFields fields = new TestCaseWizardFields();
		fields.setTestCaseName(name);
		fields.setTestCaseDesc("from trace");
		fields.setSourceType("VTAMAPPL");
		fields.setSnaTraceDataSet("TESTER.TRACE." + name);
		fields.setLogDataSet("TESTER.LOG");
		fields.setTestGroupType("DEFAULT");
		String reply = new com.ibm.pdtools.wsim.ui.testcase.ListResouceMessageProvider().getReturnMsg(113, fields);
		assertTrue(reply, reply.contains("<name>LU01</name>") && reply.contains("<name>LU02</name>"));
		fields.setResourceName("LU01");
		String script = new GetScriptMessageProvider().getReturnMsg(114, fields);
		assertTrue(script, script.contains("TEXT (MENU 1)"));
		return new TestCase(name, "from trace");
	}

	/** Connect (a wrong port fails) and list the projects. */
	@Test
	public void connect() throws Exception {
		int closed;
		try (ServerSocket probe = new ServerSocket(0)) {
			closed = probe.getLocalPort();
		}
		try {
			WSIMConnections.openSession("localhost", closed, "TESTER", "pw1");
			fail("connected to a closed port");
		} catch (ConnectException e) {
			// the connection type reports this as its connect error
		}
		SocketIO socketIO = connectSession();
		assertSame(socketIO, ConnectionDetails.getInstance().getSocketIO());
		assertSame(socketIO, CommunicationProvider.getSocketIO());
		assertTrue(new ListProjectMessageProvider().getReturnMsg(105, null).contains("<actionCode>105</actionCode>"));
	}

	/** New project, an existing name refused, activate, delete. */
	@Test
	public void projectLifeCycle() throws Exception {
		Project project = newProject("PNEW");
		assertTrue(new ListProjectMessageProvider().getReturnMsg(105, null).contains("<name>PNEW</name>"));
		try {
			new CreateProjectMessageProvider().isMsgReturned(103, project);
			fail("an existing project was created again");
		} catch (CommunicationException e) {
			assertTrue(e.getErrMsg(), e.getErrMsg().contains("RC(12)"));
		}
		assertTrue(new ActivateProjectMessageProvider().isServerActionDone(111, project));
		assertTrue(new MessageProvider().isDeleteActionDone(project, "project", 104, 203));
		assertFalse(new ListProjectMessageProvider().getReturnMsg(105, null).contains("<name>PNEW</name>"));
		assertFalse(new ActivateProjectMessageProvider().isServerActionDone(111, project));
	}

	/** New test case from a trace (its resources, then its script), then deleted. */
	@Test
	public void testCaseLifeCycle() throws Exception {
		newProject("PCASE");
		TestCase testCase = newTestCase("TC1");
		assertTrue(new MessageProvider().isDeleteActionDone(testCase, "testCase", 115, 223));
		try {
			new MessageProvider().isDeleteActionDone(testCase, "testCase", 115, 223);
			fail("a deleted test case was deleted again");
		} catch (CommunicationException e) {
			// refused
		}
	}

	/** The resources the host offers for a new schedule. */
	@Test
	public void scheduleResources() throws Exception {
		newProject("PSCHED");
		newTestCase("TC4");
		ScheduleWizardFields fields = new ScheduleWizardFields();
		fields.setName("S1");
		fields.setDescription("sched");
		fields.setType("VTAMAPPL");
		String[] resources = ScheduleManager.getSingleton().processResourceList(
				new ListResouceMessageProvider().getReturnMsg(130, fields));
		assertEquals(Arrays.asList("APPL07|LU07"), Arrays.asList(resources));
	}
}
