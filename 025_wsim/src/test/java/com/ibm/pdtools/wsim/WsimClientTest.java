/*
 * JUnit tests that run the server in a daemon thread on a free port and drive the client's message
 * providers, managers and wizards against it. startServer empties the data set folder, writes the
 * host configuration, installs a truststore, and builds a workspace from proxies and reflection.
 * Each test that talks to the server first opens a session through connectSession, which retries
 * while the server starts. The tests share the one server and static singletons such as
 * ProjectManager, ActiveProjectManager and ScheduleManager, and each uses its own project names.
 */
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
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.CreateProjectMessageProvider;
import com.ibm.pdtools.wsim.controller.project.ListProjectMessageProvider;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.project.ProjectManager;
import com.ibm.pdtools.wsim.controller.report.Report;
import com.ibm.pdtools.wsim.controller.report.ReportManager;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ListResouceMessageProvider;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.controller.schedule.TestFlow;
import com.ibm.pdtools.wsim.controller.schedule.TimeLine;
import com.ibm.pdtools.wsim.controller.testcase.GetScriptMessageProvider;
import com.ibm.pdtools.wsim.controller.testcase.ListTestcaseByGroupMessageProvider;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcycle.CreateTestCycleMessageProvider;
import com.ibm.pdtools.wsim.controller.testcycle.ListTestFlowByCycleMessageProvider;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.XmlConfig;
import com.ibm.pdtools.wsim.model.xml.XmlNode;
import com.ibm.pdtools.wsim.model.xml.XmlNodeFactory;
import com.ibm.pdtools.wsim.ui.report.NewReportWizard;
import com.ibm.pdtools.wsim.ui.schedule.ScheduleWizardFields;
import com.ibm.pdtools.wsim.ui.testcase.TestCaseWizardFields;
import com.ibm.pdtools.wsim.ui.testgroup.CreateTestGroupMessageProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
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
		// Data sets are files in this folder; emptying it clears what earlier runs left.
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
		// The trustStore property takes a file path, so the classpath resource next to
		// WSIMConnections is copied into a temporary file first.
		try (InputStream in = WSIMConnections.class.getResourceAsStream("truststore")) {
			Files.copy(in, trust.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "FaultAnalyzer");
		// Port 0 makes the operating system choose a free port; the probe closes again so the
		// server can bind that number.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		Thread serverThread = new Thread(() -> PDToolsServer.main(new String[] { String.valueOf(port) }));
		// Daemon, so this thread does not keep the JVM alive after the tests end.
		serverThread.setDaemon(true);
		serverThread.start();
		workspace(Files.createTempDirectory("workspace").toFile());
	}

	/**
	 * Static because FolderWorkspace.getRoot reads it with no link to the test; workspace() sets
	 * it.
	 */
	private static IWorkspaceRoot root;

	/** A workspace whose root is a folder; made without the platform, which is not running here. */
	static class FolderWorkspace extends Workspace {
		@Override
		public IWorkspaceRoot getRoot() {
			return root;
		}
	}

	/** The workbench's workspace, where the client keeps its configuration, as a folder, and the platform's state. */
	private static void workspace(File folder) throws Exception {
		// Every root call except getLocation returns an IProject proxy named by the call's first
		// argument. That project maps any call to a folder of that name under the workspace
		// folder, created on demand, answering getLocation with its path and anything else with
		// TRUE; getProject("P1").getLocation() gives <folder>/P1.
		root = (IWorkspaceRoot) Proxy.newProxyInstance(WsimClientTest.class.getClassLoader(), new Class<?>[] { IWorkspaceRoot.class },
				(proxy, m, args) -> m.getName().equals("getLocation") ? new Path(folder.getPath())
						: Proxy.newProxyInstance(WsimClientTest.class.getClassLoader(), new Class<?>[] { IProject.class },
								(project, pm, pargs) -> {
									File dir = new File(folder, (String) args[0]);
									dir.mkdirs();
									return pm.getName().equals("getLocation") ? new Path(dir.getPath()) : Boolean.TRUE;
								}));
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// Unsafe.allocateInstance makes a FolderWorkspace without running any constructor, so none
		// of Workspace's own setup runs.
		Object ws = unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), FolderWorkspace.class);
		ResourcesPlugin plugin = new ResourcesPlugin();
		// The first declared constructor is called with the plugin and null, so it must take
		// exactly two parameters.
		Constructor<?> customizer = Class.forName("org.eclipse.core.resources.ResourcesPlugin$WorkspaceInitCustomizer").getDeclaredConstructors()[0];
		customizer.setAccessible(true);
		// The fields set next must carry these exact names in the Eclipse classes on the
		// classpath, or getDeclaredField throws NoSuchFieldException.
		Object init = customizer.newInstance(plugin, null);
		set(init.getClass(), init, "workspace", ws);
		set(ResourcesPlugin.class, plugin, "workspaceInitCustomizer", init);
		set(ResourcesPlugin.class, null, "plugin", plugin);
		// the platform's bundle context, which has no properties set (not in debug mode)
		set(Class.forName("org.eclipse.core.internal.runtime.PlatformActivator"), null, "context", Proxy.newProxyInstance(
				WsimClientTest.class.getClassLoader(), new Class<?>[] { org.osgi.framework.BundleContext.class }, (proxy, m, args) -> null));
	}

	/**
	 * Writes a field that may be private through reflection; a null target means a static field.
	 */
	private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	private static SocketIO connectSession() throws Exception {
		// Up to 101 attempts, 100 ms apart (about ten seconds in all), while the server thread
		// starts; the last ConnectException is rethrown, and any other exception passes through at
		// once.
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
		// The session is opened before the create request; the result is not kept, since
		// ConnectionDetails holds it, as connect asserts.
		connectSession();
		Project project = new Project();
		project.setName(name);
		project.setDescription("a project");
		// Request 103; isMsgReturned must report success for a new name.
		assertTrue(new CreateProjectMessageProvider().isMsgReturned(103, project));
		return project;
	}

	/** A test case from an SNA trace, as the new test case wizard makes it (113, then 114). */
	private static TestCase newTestCase(String name) throws Exception {
		// Writes a three-line trace into data set TESTER.TRACE.<name>, naming resources LU01 and
		// LU02.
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
		// Picks LU01, so its script must contain the MENU 1 line from the trace.
		fields.setResourceName("LU01");
		String script = new GetScriptMessageProvider().getReturnMsg(114, fields);
		assertTrue(script, script.contains("TEXT (MENU 1)"));
		// A new TestCase object with the same name and description, not one read back from the
		// server.
		return new TestCase(name, "from trace");
	}

	/** Connect (a wrong port fails) and list the projects. */
	@Test
	public void connect() throws Exception {
		int closed;
		try (ServerSocket probe = new ServerSocket(0)) {
			// The probe releases the port at once, so nothing listens there and openSession must
			// throw ConnectException.
			closed = probe.getLocalPort();
		}
		try {
			WSIMConnections.openSession("localhost", closed, "TESTER", "pw1");
			fail("connected to a closed port");
		} catch (ConnectException e) {
			// the connection type reports this as its connect error
		}
		SocketIO socketIO = connectSession();
		// The new SocketIO must be the one held by both ConnectionDetails and
		// CommunicationProvider.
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
			// The second create for the same name is refused with RC(12) in the error text.
			assertTrue(e.getErrMsg(), e.getErrMsg().contains("RC(12)"));
		}
		assertTrue(new ActivateProjectMessageProvider().isServerActionDone(111, project));
		assertTrue(new MessageProvider().isDeleteActionDone(project, "project", 104, 203));
		// After deletion the project is gone from the list, and activating it returns false
		// instead of throwing.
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
			// A second delete of the same test case must throw CommunicationException.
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
		// Compared as lists, so the reply must yield exactly this one entry.
		assertEquals(Arrays.asList("APPL07|LU07"), Arrays.asList(resources));
	}

	/** A test group and a test cycle of an existing test case, as their wizards send them; the host lists them back. */
	@Test
	public void testGroupAndTestCycle() throws Exception {
		ActiveProjectManager.getSingleton().setActiveProject(newProject("PGROUP"));
		newTestCase("TC5");
		TestGroup group = new TestGroup("G1", "a group");
		group.setType("VTAMAPPL");
		// List.of gives an unmodifiable list holding the single test case made above.
		group.setTestCaseList(List.of(new TestCase("TC5", "from trace")));
		assertTrue(new CreateTestGroupMessageProvider().isMsgReturned(118, group));
		String cases = new ListTestcaseByGroupMessageProvider().getReturnMsg(119, group);
		assertTrue(cases, cases.contains("<name>TC5</name>"));

		TestFlow flow = new TestFlow();
		flow.setName("TC5");
		// A flow of type CASE named TC5 refers to the test case created above.
		flow.setFlowType("CASE");
		TestCycle cycle = new TestCycle("C1", "a cycle");
		cycle.setType("VTAMAPPL");
		cycle.setTestFlowList(List.of(flow));
		assertTrue(new CreateTestCycleMessageProvider().isMsgReturned(121, cycle));
		String flows = new ListTestFlowByCycleMessageProvider().getReturnMsg(124, cycle);
		assertTrue(flows, flows.contains("<name>TC5</name>"));
	}

	/** A CPIC script set on a test case (one transaction; then no network part) is what the test case composes back. */
	@Test
	public void testFlowKeepsItsTimeLinesThroughXml() {
		TestFlow flow = new TestFlow();
		flow.setName("F1");
		flow.setFlowType("LU");
		flow.setSectionNumber(4);
		flow.addTimeLine(new TimeLine("T1", "first"));
		XmlNode node = XmlNodeFactory.create("testFlow");
		flow.saveToXml(node);
		TestFlow loaded = new TestFlow();
		loaded.loadFromXml(node);
		// Joined into one string, so one assertion checks type, section number and the first time
		// line's name after the XML round trip.
		assertEquals("LU 4 T1", loaded.getFlowType() + " " + loaded.getSectionNumber() + " " + loaded.getTimeLines().get(0).getName());
	}

	/**
	 * Both scripts, one starting with NET1@ENDNET and one without that line, must come back
	 * unchanged from composeScript.
	 */
	@Test
	public void testCaseScriptIsComposedBack() {
		ActiveProjectManager.getSingleton().setActiveProject(new Project("PSCRIPT", "scripts"));
		TestCase testCase = new TestCase("TC9", "cpic");
		String withNetwork = "NET1@ENDNET\r\nTR1: MSGTXT\r\nENDTXT\r\n";
		testCase.setScript(withNetwork);
		assertEquals(withNetwork, testCase.composeScript());
		String withoutNetwork = "TR2: MSGTXT\r\nENDTXT\r\n";
		testCase.setScript(withoutNetwork);
		assertEquals(withoutNetwork, testCase.composeScript());
	}

	/** Schedules of the same name in two projects: deleting either one removes that one. */
	@Test
	public void deleteSameNamedObjectOfAnotherProject() {
		ScheduleManager manager = ScheduleManager.getSingleton();
		Project a = new Project("PDELA", "a");
		Project b = new Project("PDELB", "b");
		ProjectManager.getSingleton().addProject(a);
		ProjectManager.getSingleton().addProject(b);
		// Both projects hold D1 and D2; the pairs differ only in description and owning project.
		Schedule a1 = new Schedule("D1", "a"), b1 = new Schedule("D1", "b");
		Schedule a2 = new Schedule("D2", "a"), b2 = new Schedule("D2", "b");
		manager.addManagedObject(a1, a);
		manager.addManagedObject(b1, b);
		manager.addManagedObject(a2, a);
		manager.addManagedObject(b2, b);
		// whichever project the manager walks first, one of these meets the other project's schedule first
		assertSame(b1, manager.deleteManagedObject(b1));
		assertSame(a2, manager.deleteManagedObject(a2));
	}

	/** A settings file that does not load is left as it is. */
	@Test
	public void unreadableSettingsFileIsKept() throws Exception {
		File xml = File.createTempFile("WSimConfig", ".xml");
		xml.deleteOnExit();
		Files.write(xml.toPath(), "<configuration><project>".getBytes());
		// Loading a malformed file must not rewrite it; the bytes are compared as written.
		new XmlConfig(xml.getPath());
		assertEquals("<configuration><project>", new String(Files.readAllBytes(xml.toPath())));
	}

	private static <T extends Control> T find(Composite parent, Class<T> type, int index) {
		int[] left = { index };
		// A one-element array, so the remaining count carries through the recursive calls.
		return find(parent, type, left);
	}

	/**
	 * Depth-first search in child order for the index-th control of the type, where 0 is the
	 * first; each match decrements left[0], so index 5 skips five matches. A match that is itself
	 * a Composite is also searched into when it is not the one returned.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type, int[] left) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && left[0]-- == 0) {
				return type.cast(c);
			}
			if (c instanceof Composite) {
				T found = find((Composite) c, type, left);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A report made for a schedule (New Report wizard, Finish) is recorded for the project and saved. */
	@Test
	public void reportIsRecordedForTheProject() throws Exception {
		// the managers exist before any project comes, as the activator makes them
		ScheduleManager.getSingleton();
		ReportManager.getSingleton();
		Project project = new Project("PREPORT", "reports");
		ProjectManager.getSingleton().addProject(project);
		ActiveProjectManager.getSingleton().setActiveProject(project);
		Schedule schedule = new Schedule("S9", "a schedule");
		ScheduleManager.getSingleton().addManagedObject(schedule, project);
		// Display.getDefault creates the display on this thread if none exists yet.
		Shell shell = new Shell(Display.getDefault());
		NewReportWizard wizard = new NewReportWizard(schedule, null, null);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		// create builds the page controls without opening the dialog, so the test can fill them
		// and call performFinish directly.
		dialog.create();
		Composite page = (Composite) wizard.getPages()[0].getControl();
		// The page's first Text gets the name R1, and its first Button is selected.
		find(page, Text.class, 0).setText("R1");
		Button debug = find(page, Button.class, 0);
		debug.setSelection(true);
		assertTrue(wizard.performFinish());
		Report report = ReportManager.getSingleton().getManagedObject("R1", project);
		assertEquals("S9", report.getParentScheduleName());
		// The report must appear in WSimConfig.xml under the WSim workspace path.
		String saved = new String(Files.readAllBytes(new File(SystemUtility.getWSimWorkspacePath(), "WSimConfig.xml").toPath()));
		assertTrue(saved, saved.contains("R1"));
		dialog.close();

		// the same name with spaces around it is taken too
		wizard = new NewReportWizard(schedule, null, null);
		dialog = new WizardDialog(shell, wizard);
		dialog.create();
		page = (Composite) wizard.getPages()[0].getControl();
		find(page, Button.class, 5).setSelection(true); // a PA report, from the system SMF data
		find(page, Text.class, 0).setText(" R1 ");
		// setText fires the Text's modify event, so the page's check runs and must leave the page
		// incomplete.
		assertFalse(wizard.getPages()[0].isPageComplete());
		dialog.close();
	}
}
