/*
 * Drives the PD connection listeners directly, as a PD connection's connect and disconnect would,
 * and checks the DT session that CommunicationProvider exposes. setUp runs once for both tests. It
 * opens the connections plug-in with a fresh state path and puts in plug-in singletons with
 * in-memory preference stores. It also sends the log to a temporary folder, starts two local PD
 * servers and registers the listener through ConnectionDetails.getInstance(). One test connects to
 * the server offering a "DT" service and expects a session, then a closed socket after disconnect.
 * The other connects to a server offering only "FM" and expects no session.
 */
package com.ibm.pdtools.common.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cics.core.comm.IConnectionCategory;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.internal.ConnectionDescriptor;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.comms.PDCommonConnectionProvider;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.log.LogWrapper;
import com.ibm.pdtools.dtcommon.Activator;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pdtools.stubs.pdserver.DTService;
import pdtools.stubs.pdserver.PDServer;
import pdtools.stubs.pdserver.ServiceRegistry;

/**
 * The DT session the PD connection listener opens, outside a workbench: the connections stand-in
 * keeps the profiles in a temporary file; one PD common server stand-in offers DT, one does not.
 */
public class DtSessionTest {

	private static PDServer withDt;
	private static PDServer withoutDt;

	@BeforeClass
	public static void setUp() throws Exception {
		// Only the unique name is wanted: the file is removed at once, so nothing exists at that
		// path when the connections plug-in opens it.
		File state = Files.createTempFile("connections", ".properties").toFile();
		state.delete();
		// The category id comes from PDCommonConnectionProvider.CATEGORY and the descriptor uses
		// PDCommonConnectionProvider.ID, tying the registered connection type to the PD provider's
		// constants.
		IConnectionCategory category = new IConnectionCategory() {
			public String getId() {
				return PDCommonConnectionProvider.CATEGORY;
			}

			public String getName() {
				return "PD Tools";
			}
		};
		new ConnectionsPlugin().open(state, List.of(new ConnectionDescriptor(PDCommonConnectionProvider.ID, "PD", category, null)));
		// No OSGi framework calls start() here, so the private static singletons are set by
		// reflection; each call to getPreferenceStore returns a new empty PreferenceStore, so
		// values written are not kept between calls.
		setPlugin(PDTCCcore.class, new PDTCCcore() {
			public IPreferenceStore getPreferenceStore() {
				return new PreferenceStore();
			}
		});
		setPlugin(Activator.class, new Activator() {
			public IPreferenceStore getPreferenceStore() {
				return new PreferenceStore();
			}
		});
		// the log goes to a temporary folder in place of the workspace metadata
		LogWrapper.getLog(LogManager.logFileName, Files.createTempDirectory("logs").toString());
		// Both servers accept the same user and are started with port 0; connect reads the real
		// port back through getPort().
		withDt = new PDServer(new ServiceRegistry().register("DT", new DTService(Files.createTempDirectory("datasets"))), false,
				Charset.forName("Cp037")).addUser("USER1:pass1").start(0);
		// The FM handler does nothing; this server only has to advertise a service list that lacks
		// DT.
		withoutDt = new PDServer(new ServiceRegistry().register("FM", session -> {
		}), false, Charset.forName("Cp037")).addUser("USER1:pass1").start(0);
		// what the activator's start does: register the listener
		ConnectionDetails.getInstance();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// Both servers are closed once, after every test of the class has run.
		withDt.close();
		withoutDt.close();
	}

	/**
	 * Sets the static field named "plugin" of the class, passing null as the target because the
	 * field is static; a class without that field makes getDeclaredField throw.
	 */
	private static void setPlugin(Class<?> c, Object plugin) throws Exception {
		Field f = c.getDeclaredField("plugin");
		f.setAccessible(true);
		f.set(null, plugin);
	}

	/** What a PD connection's connect does: the VRFY check, then the listeners get the extensions. */
	private static String connect(PDServer server) throws Exception {
		// Naming the host "PD " plus the port gives each server its own connection entry.
		HostDetails hd = ConnectionUtilities.getConnection("PD " + server.getPort(), "localhost", server.getPort(), "user1", "pass1");
		List<String> extensions = new ArrayList<>();
		StringBuilder info = new StringBuilder();
		// The info text is the assertion message, so a refused check shows the server's reason.
		assertTrue(info.toString(), NewConnectionProviderJhost.checkConnection(hd, new AuthDetails(hd.getHostID(), "user1", "pass1"), info,
				extensions, new ConnectionUtilities(), PDUtils.convertIprogressToIHowIsGoing(null)));
		// ConnectionDetails, registered in setUp, is among these listeners and opens the session
		// when the extensions include DT.
		for (IPDToolsConnectionRequestListener2 listener : PDToolsCommonServerClientJhost.getDefault().getListeners2()) {
			listener.connect(hd.getHostID(), extensions);
		}
		return hd.getHostID();
	}

	@Test
	public void dtExtensionOpensTheSessionAndDisconnectStopsIt() throws Exception {
		String host = connect(withDt);
		// The socket is kept before disconnect so that isClosed can still be checked after
		// CommunicationProvider drops its reference.
		NonBlockingSocketIOJhost socket = CommunicationProvider.getSocketIO();
		assertNotNull(socket);
		assertNotNull(CommunicationProvider.detectCommunication());
		// The login used "user1"; the user id is expected back upper-cased.
		assertEquals("USER1", ConnectionDetails.getInstance().getUserId());

		// the stop request (152) gets the DT service's type-1 reply; then the socket is closed
		for (IPDToolsConnectionRequestListener2 listener : PDToolsCommonServerClientJhost.getDefault().getListeners2()) {
			listener.disconnect(host);
		}
		assertNull(CommunicationProvider.detectCommunication());
		assertNull(CommunicationProvider.getSocketIO());
		assertTrue(socket.isClosed());
	}

	@Test
	public void noDtExtensionOpensNoSession() throws Exception {
		connect(withoutDt);
		assertNull(CommunicationProvider.detectCommunication());
		assertNull(CommunicationProvider.getSocketIO());
	}
}
