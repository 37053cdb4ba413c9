/*
 * Runs the host library's connection paths end to end against an in-process PDServer that serves
 * one ECHO service over TLS in Cp037. It covers login, the message round trip, a refused password,
 * the connection check and an expired-password change. One server runs for the whole class, and
 * each test opens its own sockets on the server's port.
 */
package com.ibm.pdtools.common.component.jhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.ConnectionUtilitiesJhost;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.comms.IAuthDetailsProvider2;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.PDHostJhost;
import com.ibm.pdtools.common.component.jhost.registery.EntityEvent;
import com.ibm.pdtools.common.component.jhost.registery.EntityEventType;
import com.ibm.pdtools.common.component.jhost.registery.HostRegistry;
import com.ibm.pdtools.common.component.jhost.registery.RegistryLocator;
import com.ibm.pdtools.common.component.jhost.util.HowIsGoing;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.StringUtils;

import pdtools.stubs.pdserver.PDServer;
import pdtools.stubs.pdserver.ServiceRegistry;
import pdtools.stubs.pdserver.Session;

/**
 * The connection jobs of the host library against the common server stand-in (TLS on, cp037).
 */
@SuppressWarnings("deprecation")
public class ConnectionJobsTest {

	private static PDServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// ECHO: answers each Message with "USER:TEXT IN UPPER CASE".
		ServiceRegistry services = new ServiceRegistry().register("ECHO", session -> {
			// Reads until readMessage returns null and answers each message with the session user
			// and the upper-cased text, so "hello" from IBMUSER comes back as "IBMUSER:HELLO".
			for (Session.Message m; (m = session.readMessage()) != null;) {
				session.writeMessage(Session.RESPONSE_SUCCESS_MSG, session.user() + ":" + session.text(m.data).toUpperCase());
			}
		});
		// OLDUSER's password is marked expired, which drives the password-change test. The tests
		// read the chosen port from getPort instead of fixing one.
		server = new PDServer(services, true, Charset.forName("Cp037")).addUser("IBMUSER:secret")
				.addUser("OLDUSER:oldpw:expired").start(0);
		// Accepts any certificate the server presents, so the TLS handshake needs no user
		// confirmation for the whole class.
		PDToolsCommonServerClientJhost.setCertificateTruster(certificate -> true);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	private static HostDetails host(int port) {
		return new HostDetails("test", "localhost", port, "", null, HostType.ZOS);
	}

	/**
	 * Opens an ECHO session that uses only the given credentials, with no details provider.
	 */
	private static NonBlockingSocketIOJhost connect(String user, String password) throws Exception {
		return ConnectionUtilitiesJhost.newConnection(host(server.getPort()), "ECHO", null,
				new AuthDetails("test", user, password), (IAuthDetailsProvider2) null, new HowIsGoing());
	}

	/**
	 * One round trip: the text goes out as a generic service message, and the ECHO reply is read
	 * back as a string.
	 */
	private static String echo(NonBlockingSocketIOJhost socket, String text) throws Exception {
		socket.writeMessage(Message.GENERIC_SERVICE_MSG, text, new HowIsGoing());
		return socket.readResponse(new HowIsGoing());
	}

	@Test
	public void sessionCarriesMessagesAndWrongPasswordIsRefused() throws Exception {
		try (NonBlockingSocketIOJhost socket = connect("IBMUSER", "secret")) {
			assertEquals("IBMUSER:HELLO", echo(socket, "hello"));
		}
		try {
			connect("IBMUSER", "wrong");
			fail("login with a wrong password");
		} catch (CommunicationException e) {
			// A failed login surfaces as a CommunicationException whose message is the
			// Connection_InvalidPassword text formatted with the user name.
			assertEquals(MessageFormat.format(Messages.Connection_InvalidPassword, "IBMUSER"), e.getMessage());
		}
	}

	@Test
	public void trailingHexAndCaseEscapesAreStripped() {
		// A trailing x after the quotes and a leading x both reduce to the bare hex digits. For
		// the c escape, the doubled quote collapses to one.
		assertEquals("C1F0", StringUtils.getFormattedInputWithoutHexEscaper("'C1F0'x"));
		assertEquals("it's", StringUtils.getFormattedInputWithoutCaseEscaper("'it''s'c"));
		assertEquals("C1F0", StringUtils.getFormattedInputWithoutHexEscaper("x'C1F0'"));
	}

	@Test
	public void checkConnectionReportsExtensionsAndStatusOrTheFailure() throws Exception {
		StringBuilder info = new StringBuilder();
		List<String> extensions = new ArrayList<String>();
		// The check succeeds, lists ECHO as the one installed extension and writes the server
		// version and status into info. Each assertion uses info as its failure message.
		assertTrue(info.toString(), NewConnectionProviderJhost.checkConnection(host(server.getPort()),
				new AuthDetails("test", "IBMUSER", "secret"), info, extensions, new ConnectionUtilitiesJhost(), new HowIsGoing()));
		assertEquals(List.of("ECHO"), extensions);
		assertTrue(info.toString(), info.toString().contains("SERVERVERSION: 1.3") && info.toString().contains("ACTIVE SINCE"));

		int closedPort;
		// Binding port 0 and then closing the socket leaves a port with no listener, so the second
		// check is refused and returns false with the reason in info.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		info = new StringBuilder();
		assertFalse(NewConnectionProviderJhost.checkConnection(host(closedPort), new AuthDetails("test", "IBMUSER", "secret"),
				info, new ArrayList<String>(), new ConnectionUtilitiesJhost(), new HowIsGoing()));
		assertTrue(info.toString(), info.toString().contains("refused"));
	}

	@Test
	public void expiredPasswordIsChangedThroughTheFetcher() throws Exception {
		List<String> asked = new ArrayList<String>();
		// The fetcher records the host ID it is asked for and supplies newpw for OLDUSER; its
		// other callbacks do nothing.
		PDToolsCommonServerClientJhost.setPwdChangeFetcher(new IAuthDetailsFetcher() {
			public AuthDetails fetchAuthDetails(String hostId) {
				asked.add(hostId);
				return new AuthDetails(hostId, "OLDUSER", "newpw");
			}
			public void clearPassword(String hostId) {
			}
			public boolean mfaEnabled(String userName, String hostName) {
				return false;
			}
			public void invokeLoginDialog(AuthDetails authDetails) {
			}
			public void setMFAFailureHostDetails(String hostDetails) {
			}
		});
		try (NonBlockingSocketIOJhost socket = connect("OLDUSER", "oldpw")) {
			assertEquals("OLDUSER:AFTER", echo(socket, "after"));
		} finally {
			// Reset in finally, so a failure here leaves no fetcher behind for later tests.
			PDToolsCommonServerClientJhost.setPwdChangeFetcher(null);
		}
		// The fetcher was asked once, for "test", and the later login with newpw works, so the
		// server kept the change.
		assertEquals(List.of("test"), asked);
		try (NonBlockingSocketIOJhost socket = connect("OLDUSER", "newpw")) {
			assertEquals("OLDUSER:AGAIN", echo(socket, "again"));
		}
	}

	@Test
	public void hostRegistryAddsFindsAndRemovesHostsWithEvents() {
		HostRegistry registry = RegistryLocator.instance().getHostRegistry();
		List<EntityEvent<IPDHost>> events = new ArrayList<EntityEvent<IPDHost>>();
		registry.addListener(events::add);
		PDHostJhost host = new PDHostJhost("sys1", "localhost", 2800);
		// For a second host with the same ID, name and port, findOrAdd returns the registered
		// object, so only one ADDED event is fired.
		assertSame(host, registry.findOrAdd(host));
		assertSame(host, registry.findOrAdd(new PDHostJhost("sys1", "localhost", 2800)));
		assertSame(host, PDHostJhost.findPDHost("sys1"));
		assertEquals(List.of(host), PDHostJhost.findPDHosts("localhost", 2800));
		host.setDescription("changed");
		assertTrue(registry.remove(host));
		assertNull(PDHostJhost.findPDHost("sys1"));
		// After remove, changes are no longer forwarded, so the events are exactly ADDED, CHANGED
		// and REMOVED.
		host.setDescription("not forwarded");
		List<EntityEventType> types = new ArrayList<EntityEventType>();
		events.forEach(e -> types.add(e.getType()));
		assertEquals(List.of(EntityEventType.ADDED, EntityEventType.CHANGED, EntityEventType.REMOVED), types);
	}
}
