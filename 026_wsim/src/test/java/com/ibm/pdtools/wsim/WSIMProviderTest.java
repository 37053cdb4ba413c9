/*
 * Runs the PD Tools server in-process on a free port and drives its WSim service over TLS the way
 * a client would. Each test logs in, starts the service, sends XML requests whose actionCode
 * repeats the message type, and checks the statusCode in the cp037-decoded reply. Server standard
 * output is copied into a buffer shared by all tests, so the session test can count "stopService()
 * called" lines. The server and its dataset directory persist across tests, so each test uses its
 * own project and test case names.
 */
package com.ibm.pdtools.wsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jzos.ZFile;
import com.ibm.pdtools.common.server.PDToolsServer;
import com.ibm.pdtools.common.util.Message;
import com.ibm.pdtools.common.util.SocketIO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The WSim service inside the server, with a client framed as 025's WSIMConnections and
 * MessageProvider: XML requests, replies decoded as cp037.
 */
public class WSIMProviderTest {

	private static int port;
	private static SSLContext clientContext;
	/**
	 * Collects all server output for the whole run and is never cleared, so counts taken from it
	 * are only compared before and after an action.
	 */
	private static ByteArrayOutputStream serverOut = new ByteArrayOutputStream();
	/**
	 * JUnit creates a new instance for each test, so this starts null and connect opens a fresh
	 * socket.
	 */
	private SocketIO socketIO;

	@BeforeClass
	public static void startServer() throws Exception {
		// listFiles gives null when the directory is missing, and the ternary turns that into an
		// empty loop; datasets left by earlier runs are removed before the server starts.
		for (File f : ZFile.getDatasetDirectory().listFiles() == null ? new File[0] : ZFile.getDatasetDirectory().listFiles()) {
			f.delete();
		}
		final PrintStream out = System.out;
		// The copy is installed before the server thread starts so the server's output is
		// captured; autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				serverOut.write(b);
				out.write(b);
			}
			public void write(byte[] b, int off, int len) {
				serverOut.write(b, off, len);
				out.write(b, off, len);
			}
		}, true));
		// Binding port 0 makes the system pick a free port; the probe socket is closed so the
		// server can bind that port.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		Thread serverThread = new Thread(() -> PDToolsServer.main(new String[] { String.valueOf(port) }));
		// A daemon thread does not keep the JVM alive once the tests finish.
		serverThread.setDaemon(true);
		serverThread.start();

		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try (FileInputStream in = new FileInputStream("../025_wsim/src/main/java/com/ibm/pdtools/wsim/controller/communication/truststore")) {
			trustStore.load(in, "FaultAnalyzer".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trustStore);
		clientContext = SSLContext.getInstance("TLS");
		// No key managers are given, so the client sends no certificate; it trusts only the
		// certificates in the loaded trust store.
		clientContext.init(null, tmf.getTrustManagers(), null);
	}

	/** Logs in, starts the WSim service and checks its greeting. */
	private void connect() throws Exception {
		// The server thread may still be starting, so a refused connection is retried every 100
		// ms; the attempt with i == 100, the 101st, rethrows.
		for (int i = 0; socketIO == null; i++) {
			try {
				socketIO = new SocketIO(clientContext.getSocketFactory().createSocket("localhost", port));
			} catch (java.net.ConnectException e) {
				if (i == 100) throw e;
				Thread.sleep(100);
			}
		}
		// Login sends user:password as type 0. Starting the service by class name then yields
		// three messages: the type-1 reply read by send, a second type 1, and the type-100
		// greeting.
		assertEquals(1, send(0, "TESTER:pw1").getType());
		assertEquals(1, send(3, "com.ibm.pdtools.wsim.WSIMProvider").getType());
		assertEquals(1, socketIO.readMessage().getType());
		Message greeting = socketIO.readMessage();
		assertEquals(100, greeting.getType());
		assertEquals("Connected to WSIMProvider", new String(greeting.getData(), "cp037"));
	}

	@After
	public void close() {
		if (socketIO != null) socketIO.closeConnection();
	}

	private Message send(int type, String text) {
		Message msg = new Message();
		// The request is encoded with the platform default charset, while replies are decoded as
		// cp037.
		byte[] b = text.getBytes();
		msg.setData(type, b, 0, b.length, 1, false);
		// Exactly one reply is read for each message written, so a request that produced extra
		// messages would shift every later reply.
		assertTrue(socketIO.writeMessage(msg));
		return socketIO.readMessage();
	}

	/** Sends request code with the XML body; returns the cp037 reply, after checking its status. */
	private String request(int code, String root, String body, int status) throws Exception {
		Message reply = send(code, "<" + root + "><actionCode>" + code + "</actionCode>" + body + "</" + root + ">");
		assertEquals(1, reply.getType());
		String xml = new String(reply.getData(), "cp037");
		// Only the first statusCode in the reply is checked, and the whole reply is the assertion
		// message so a failure shows it.
		Matcher m = Pattern.compile("<statusCode>(\\d+)</statusCode>").matcher(xml);
		assertTrue(xml, m.find());
		assertEquals(xml, String.valueOf(status), m.group(1));
		return xml;
	}

	private void newProject(String name) throws Exception {
		// The names model APPL## and LU## with start value 7 set here are what make the schedules
		// test expect APPL07 and LU07.
		request(102, "server", "<displayMonitorVTAMAppName>DISPMON</displayMonitorVTAMAppName><wSIMLoadLib>WSIM.LOAD</wSIMLoadLib>"
				+ "<workDatasetsHLI>TESTER.WORK</workDatasetsHLI><vTamNameModel>APPL##</vTamNameModel>"
				+ "<wSimNameModel>LU##</wSimNameModel><numSubStartValue>7</numSubStartValue>", 301);
		request(103, "project", "<name>" + name + "</name><description>a project</description><userName>TESTER</userName>", 201);
	}

	/** A test case from an SNA trace in two steps (113 resources, 114 script). */
	private void newTestCase(String name) throws Exception {
		// The trace holds two lines for LU01 (LOGON, MENU 1) and one for LU02; the resource reply
		// must list LU02, and the script for LU01 must contain MENU 1.
		try (FileWriter w = new FileWriter(new File(ZFile.getDatasetDirectory(), "TESTER.TRACE." + name))) {
			w.write("LU01 CICSA LOGON\nLU01 CICSA MENU 1\nLU02 IMSB /FOR\n");
		}
		String xml = request(113, "testCase", "<name>" + name + "</name><description>from trace</description><source>VTAMAPPL</source>"
				+ "<snaTraceDataSetName>TESTER.TRACE." + name + "</snaTraceDataSetName><logDataSetName>TESTER.LOG</logDataSetName>", 229);
		assertTrue(xml, xml.contains("<name>LU02</name>"));
		xml = request(114, "testCase", "<name>" + name + "</name><resourceName>LU01</resourceName>", 231);
		assertTrue(xml, xml.contains("TEXT (MENU 1)"));
	}

	@Test
	public void projects() throws Exception {
		connect();
		newProject("P1");
		assertTrue(request(105, "projects", "<userName>TESTER</userName>", 501).contains("<name>P1</name>"));
		// Sending the same create a second time gets 202 with RC(12) instead of 201.
		assertTrue(request(103, "project", "<name>P1</name><description>again</description>", 202).contains("RC(12)"));
		request(111, "project", "<name>P1</name>", 207);
		request(104, "project", "<name>P1</name>", 203);
		// The same 111 query gets 207 before the 104 request and 208 after it.
		request(111, "project", "<name>P1</name>", 208);
	}

	@Test
	public void testCases() throws Exception {
		connect();
		newProject("PCASE");
		newTestCase("TC1");
		assertTrue(request(112, "testCase", "<projectName>PCASE</projectName>", 227).contains("<name>TC1</name>"));
		request(115, "testCase", "<name>TC1</name>", 223);
		// Repeating the 115 request on TC1 gives 224 where the first gave 223.
		request(115, "testCase", "<name>TC1</name>", 224);
	}

	@Test
	public void groupsAndCycles() throws Exception {
		connect();
		newProject("PGROUP");
		newTestCase("TC2");
		String flow = "<testFlow><name>TC2</name><test>Case</test><type>VTAMAPPL</type><description>d</description></testFlow>";
		request(118, "testGroup", "<name>G1</name><description>group</description><projectName>PGROUP</projectName>" + flow, 241);
		assertTrue(request(117, "testGroup", "<projectName>PGROUP</projectName>", 245).contains("<name>G1</name>"));
		assertTrue(request(119, "testGroup", "<groupName>G1</groupName>", 247).contains("<name>TC2</name>"));
		request(121, "testCycle", "<name>C1</name><description>cycle</description><projectName>PGROUP</projectName>"
				+ "<testFlow><name>G1</name><test>Group</test><type>VTAMAPPL</type><description>g</description></testFlow>", 521);
		assertTrue(request(122, "testCycle", "<projectName>PGROUP</projectName>", 523).contains("<name>C1</name>"));
		assertTrue(request(124, "testCycle", "<name>C1</name>", 527).contains("<test>Group</test>"));
		// An unknown cycle name gets 528 where C1 got 527.
		request(124, "testCycle", "<name>NOCYCLE</name>", 528);
		request(123, "testCycle", "<name>C1</name>", 525);
		request(120, "testGroup", "<name>G1</name>", 243);
	}

	@Test
	public void schedules() throws Exception {
		connect();
		newProject("PSCHED");
		newTestCase("TC3");
		String xml = request(130, "schedule", "<name>S1</name><description>sched</description><type>VTAMAPPL</type>", 547);
		// From the model LU## and start value 7, ## becomes 07, giving APPL07 and LU07.
		assertTrue(xml, xml.contains("<vtamName>APPL07</vtamName>") && xml.contains("<wsimName>LU07</wsimName>"));
		request(127, "schedule", "<name>S1</name><description>sched</description><type>VTAMAPPL</type><projectName>PSCHED</projectName>"
				+ "<resource><vtamName>APPL07</vtamName><wsimName>LU07</wsimName><testFlow><test>Case</test><name>TC3</name>"
				+ "<description>d</description></testFlow></resource><responseTime><mean>1.5</mean></responseTime><percentile/>", 541);
		assertTrue(request(128, "schedule", "<projectName>PSCHED</projectName>", 543).contains("<name>S1</name>"));
		assertTrue(request(132, "schedule", "<name>S1</name>", 551).contains("<name>TC3</name>"));
		assertTrue(request(131, "schedule", "<name>S1</name><type>VTAMAPPL</type>", 549).contains("<vtamName>APPL07</vtamName>"));
		// The order matters: 133 gets 554 before 134 has run, then 553 with the trace text
		// afterwards. The 2 MESSAGES in 188 matches the two LU01 lines of the trace.
		request(133, "schedule", "<name>S1</name><outputType>MLOG</outputType>", 554);
		assertTrue(request(134, "schedule", "<name>S1</name>", 555).contains("TEST CASE TC3: 2 MESSAGES"));
		assertTrue(request(133, "schedule", "<name>S1</name><outputType>MLOG</outputType>", 553).contains("TEXT (LOGON)"));
		request(129, "schedule", "<name>S1</name>", 545);
	}

	/** Unknown requests, the end of a session with 152, and a client that goes away without it. */
	@Test
	public void session() throws Exception {
		connect();
		// 116 is not handled by the service, so the reply is type 2 with an error text instead of
		// XML.
		Message reply = send(116, "<testCase><actionCode>116</actionCode></testCase>");
		assertEquals(2, reply.getType());
		assertEquals("Unsupported request.", new String(reply.getData(), "cp037"));
		reply = send(152, "WSIM");
		assertEquals(1, reply.getType());
		assertEquals("Terminate received.", new String(reply.getData(), "cp037"));
		socketIO.closeConnection();
		socketIO = null;

		// The number of split pieces is one more than the number of markers so far; the baseline
		// is taken after the 152 termination.
		int stops = serverOut.toString().split("stopService\\(\\) called").length;
		connect();
		socketIO.closeConnection();
		socketIO = null;
		// After the client drops without 152, this polls for up to 5 s (50 × 100 ms) until one
		// more stop is logged, then asserts exactly one more.
		for (int i = 0; i < 50 && serverOut.toString().split("stopService\\(\\) called").length == stops; i++) {
			Thread.sleep(100);
		}
		assertEquals(stops + 1, serverOut.toString().split("stopService\\(\\) called").length);
		connect();
		// A new session after the dropped one must still be served; an empty userName still gets
		// 501.
		request(105, "projects", "", 501);
	}
}
