/*
 * Runs the PD connection code outside a workbench against a local PDServer on a free port. setUp
 * opens the connections plug-in on a fresh temporary state file, registers one provider under the
 * PD category, and injects a core plug-in whose dialog settings are held in memory. The tests then
 * create profiles through ConnectionUtilities.getConnection. The store and the server are shared
 * by the whole class, and the tests give their profiles different names. The server knows USER1
 * with a valid password, and OLDUSER, whose password is expired.
 */
package com.ibm.pdtools.common.component.core.comms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.IConnectionCategory;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.internal.ConnectionDescriptor;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pdtools.stubs.pdserver.PDServer;
import pdtools.stubs.pdserver.ServiceRegistry;

/**
 * The PD connection jobs outside a workbench: the connections stand-in keeps the profiles in a
 * temporary file, the PD common server stand-in runs on a free port.
 */
public class PDCommonConnectionTest {

	private static PDServer server;
	private static Shell shell;

	@BeforeClass
	public static void setUp() throws Exception {
		shell = new Shell(Display.getDefault());
		// Creating the temp file and then deleting it yields a unique path with no file behind it,
		// so the plug-in starts from an empty profile state.
		File state = Files.createTempFile("connections", ".properties").toFile();
		state.delete();
		IConnectionCategory category = new IConnectionCategory() {
			public String getId() {
				return PDCommonConnectionProvider.CATEGORY;
			}

			public String getName() {
				return "PD Tools";
			}
		};
		new ConnectionsPlugin().open(state, List.of(new ConnectionDescriptor(PDCommonConnectionProvider.ID, "PD", category, null)));
		// the customizer keeps its combo history in the core plug-in's dialog settings
		Field plugin = PDTCCcore.class.getDeclaredField("plugin");
		// The field is private, so it is set by reflection; passing null as the target in
		// plugin.set works because the field is static.
		plugin.setAccessible(true);
		IDialogSettings settings = new DialogSettings("test");
		plugin.set(null, new PDTCCcore() {
			@Override
			public IDialogSettings getDialogSettings() {
				return settings;
			}
		});
		// Port 0 lets the system choose a free port, which the tests read back through getPort.
		// The ":expired" entry for OLDUSER is what the expired-password test relies on.
		server = new PDServer(ServiceRegistry.standard(), false, Charset.forName("Cp037")).addUser("USER1:pass1").addUser("OLDUSER:oldpw:expired").start(0);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		server.close();
		shell.dispose();
	}

	/**
	 * Collects Combo widgets depth first, in child order. The customizer test reads index 0 as the
	 * encoding, index 1 as the layout and index 2 as the direction.
	 */
	private static List<Combo> combos(Composite parent, List<Combo> found) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Combo) {
				found.add((Combo) c);
			} else if (c instanceof Composite) {
				combos((Composite) c, found);
			}
		}
		return found;
	}

	@Test
	public void defineConnectionWithEncodingAndBidiLayout() {
		PDCommonConnectionCustomizer customizer = new PDCommonConnectionCustomizer();
		customizer.createControl(shell);
		ConnectionConfiguration configuration = ConnectionsPlugin.getDefault().getStore().newConfiguration();
		customizer.setConfiguration(configuration);
		List<Combo> combos = combos(shell, new ArrayList<>());
		Combo encoding = combos.get(0), layout = combos.get(1), direction = combos.get(2);

		encoding.setText("IBM-99999");
		// An unknown code page fails validation, and the message names it in lower case:
		// "IBM-99999" is reported as "ibm-99999".
		assertTrue(customizer.validateEnteredData().contains("ibm-99999"));

		// a BiDi code page enables the layout and direction, and forces the logical layout
		layout.select(1);
		// The layout was set to index 1 just before this line, so finding it back at index 0 shows
		// that the code page change forced the logical layout.
		encoding.setText("cp424: Hebrew");
		assertTrue(layout.isEnabled());
		assertEquals(0, layout.getSelectionIndex());
		direction.select(1);
		// A null result from validateEnteredData means there is no error.
		assertNull(customizer.validateEnteredData());

		// Copies the combo values into the configuration before the profile is stored. The
		// encoding is stored as the bare code page, so "cp424: Hebrew" becomes "cp424". Layout
		// index 0 with direction index 1 becomes "LogicalRightToLeft".
		customizer.updateCurrentConfiguration();
		configuration.setName("PD");
		configuration.setHost("localhost");
		configuration.setPort(server.getPort());
		ConnectionsPlugin.getDefault().getStore().addProfile(configuration, PDCommonConnectionProvider.ID);
		HostDetails hd = ConnectionUtilities.getHostDetails(configuration.getID());
		assertEquals("cp424", hd.getHostDefaultEncoding());
		assertEquals("LogicalRightToLeft", hd.getBidiFormat());
	}

	@Test
	public void connectChecksTheLoginWithVrfy() throws Exception {
		// Creates or finds the profile for this host, port and user, with the given password
		// saved.
		HostDetails hd = ConnectionUtilities.getConnection("PD VRFY", "localhost", server.getPort(), "USER1", "pass1");
		StringBuilder info = new StringBuilder();
		List<String> extensions = new ArrayList<>();
		assertTrue(info.toString(), NewConnectionProviderJhost.checkConnection(hd, new AuthDetails("c", "USER1", "pass1"), info,
				extensions, new ConnectionUtilities(), PDUtils.convertIprogressToIHowIsGoing(null)));
		// A successful check fills extensions with what the server reports, here only "DT".
		assertEquals(List.of("DT"), extensions);

		// a wrong password fails and the saved password is cleared
		assertFalse(NewConnectionProviderJhost.checkConnection(hd, new AuthDetails("c", "USER1", "wrong"), new StringBuilder(),
				extensions, new ConnectionUtilities(), PDUtils.convertIprogressToIHowIsGoing(null)));
		// Looks up the profile by the host ID of hd; after the failed login its saved password is
		// null.
		assertNull(ConnectionsPlugin.getDefault().getConnectionManager().getConnectionProfile(hd.getHostID()).getCredentials().getPassword());
	}

	@Test
	public void checkConnection2ReturnsTheReport() throws Exception {
		HostDetails hd = ConnectionUtilities.getConnection("PD check", "localhost", server.getPort(), "USER1", "pass1");
		// On success checkConnection2 returns RC 0, with the report text as its output. The
		// assertion passes that text as its message, so a non-zero RC shows the report.
		Result<StringBuilder> result = ConnectionUtilities.checkConnection2(hd, PDUtils.convertIprogressToIHowIsGoing(null));
		assertEquals(result.getOutput().toString(), 0, result.getRC());
		assertTrue(result.getOutput().toString().contains("AUTH"));
	}

	@Test
	public void getConnectionFindsOrCreatesTheProfileOfEachUser() {
		int port = server.getPort();
		HostDetails first = ConnectionUtilities.getConnection("A", "127.0.0.1", port, "USER1", "pass1");
		// Same host and port but a different user gives a different profile. Repeating the first
		// call with identical arguments returns the existing profile's ID instead of creating a
		// new one.
		HostDetails other = ConnectionUtilities.getConnection("B", "127.0.0.1", port, "USER2", "pass2");
		assertFalse(first.getHostID().equals(other.getHostID()));
		assertEquals(first.getHostID(), ConnectionUtilities.getConnection("A", "127.0.0.1", port, "USER1", "pass1").getHostID());
	}

	/** A login lookup leaves no explicit connect behind: the next Connect still checks the login. */
	@Test
	public void connectAfterALoginLookupIsChecked() throws Exception {
		// Runs the PD category registration by hand before the credential lookup.
		new PDTCCCategoryRegistration().earlyStartup();
		HostDetails hd = ConnectionUtilities.getConnection("PD lookup", "localhost", server.getPort(), "USER1", "pass1");
		// the first lookup connects the profile, the second finds it connected
		for (int i = 0; i < 2; i++) {
			assertEquals("pass1", AuthenticationFrameworkUtilities.getUserNameAndPasswordDialogIfRequired(new TheHost(hd),
					PDCommonConnectionProvider.CATEGORY).getPassword());
		}
		assertTrue(ConnectionsPlugin.getDefault().getStore().isConnected(hd.getHostID()));
		PDCommonConnectionProvider next = new PDCommonConnectionProvider();
		// The new provider gets the stored profile's configuration but holds no connection of its
		// own.
		next.setConfiguration(ConnectionsPlugin.getDefault().getStore().getConnectionProfile(hd.getHostID()).getConnectionConfiguration());
		try {
			next.connect();
			fail("connected without a check");
		} catch (IllegalStateException e) {
			// the check runs in the workbench's progress service
		}
		// The refused connect leaves the provider disconnected.
		assertFalse(next.isConnected());
	}

	/** An expired password is reported with the text Connect looks for; the change branch sends NEWPASS. */
	@Test
	public void expiredPasswordIsChangedByTheChangeBranch() throws Exception {
		HostDetails hd = ConnectionUtilities.getConnection("PD expired", "localhost", server.getPort(), "OLDUSER", "oldpw");
		AuthDetails old = new AuthDetails("c", "OLDUSER", "oldpw");
		StringBuilder info = new StringBuilder();
		// The check fails for the expired password. info collects the failure text, which the next
		// assertion also shows as its message.
		assertFalse(NewConnectionProviderJhost.checkConnection(hd, old, info, new ArrayList<>(), new ConnectionUtilities(),
				PDUtils.convertIprogressToIHowIsGoing(null)));
		assertTrue(info.toString(), info.indexOf(com.ibm.pdtools.common.component.jhost.Messages.NewConnectionProvider_23) >= 0);
		// Sends the change with the old credentials and "newpw". The check that follows succeeds
		// with "newpw", which shows that the server now accepts the new password.
		assertTrue(NewConnectionProviderJhost.checkConnectionToChangePass(hd, old, new StringBuilder(), new ArrayList<>(),
				new ConnectionUtilities(), "newpw", PDUtils.convertIprogressToIHowIsGoing(null)));
		assertTrue(NewConnectionProviderJhost.checkConnection(hd, new AuthDetails("c", "OLDUSER", "newpw"), new StringBuilder(),
				new ArrayList<>(), new ConnectionUtilities(), PDUtils.convertIprogressToIHowIsGoing(null)));
	}
}
