package com.ibm.pdtools.debugtool.dtcn;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.pdtools.debugtool.dtcn.hostconn.DTCNCommonConnectionProvider;
import com.ibm.pdtools.debugtool.dtcn.model.xml.ConfigurationManager;
import com.ibm.pdtools.debugtool.dtcn.model.xml.XmlConfig;
import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.profile.DtTags;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import pdtools.stubs.dtcnserver.DtcnServer;

/**
 * The plug-in outside a workbench: its preferences in memory, its local profiles in a temporary
 * DTCNProfiles.xml, the DTCN server stand-in on a free port with users USER1/pw1 and USER2/pw2.
 * Dialogs the code opens (but progress dialogs) are closed at once and their titles kept.
 */
public final class DtcnTestSupport {

	public static final PreferenceStore STORE = new PreferenceStore();
	public static final List<String> DIALOGS = new ArrayList<String>();
	public static DtcnServer server;
	public static Path dir;

	/** Stands for the started plug-in; made without running its constructor, which needs a workspace. */
	public static class TestActivator extends Activator {
		@Override
		public PreferenceStore getPreferenceStore() {
			return STORE;
		}
	}

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		dir = Files.createTempDirectory("dtcn");
		server = new DtcnServer(dir.resolve("server"), "CICSTST").addUser("USER1", "pw1").addUser("USER2", "pw2").start(0);
		STORE.setDefault(DtTags.COLLECTION_PREF, DtTags.COLLECTION_PREF_Default);
		STORE.setDefault(DtTags.CLIENTVERSION_PREF, DtTags.CLIENTVERSION_PREF_Default);
		STORE.setDefault(DtTags.SERVER_RESPONSE_PREF, DtTags.SERVER_RESPONSE_PREF_Default);
		STORE.setDefault(DtTags.UPDATE_IP_PORT_REF_DTCN, DtTags.UPDATE_IP_PORT_Default);
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object activator = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, TestActivator.class);
		set(Activator.class, null, "plugin", activator);
		set(ConfigurationManager.class, ConfigurationManager.INSTANCE, "_xmlConfig",
				new XmlConfig(dir.resolve("DTCNProfiles.xml").toString()));
		set(ConfigurationManager.class, ConfigurationManager.INSTANCE, "_inited", true);
		Display display = Display.getDefault();
		display.timerExec(50, new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (!shell.isDisposed() && shell.isVisible() && !(shell.getData() instanceof ProgressMonitorDialog)) {
						DIALOGS.add(shell.getText());
						shell.close();
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Connects as user through the DTCN connection type, as the connections framework does. */
	public static DTCNCommonConnectionProvider connect(String user, String password) throws Exception {
		ConnectionConfiguration configuration = new ConnectionConfiguration("dtcn",
				id -> new CredentialsConfiguration(id, "DTCN test", user, password, true));
		configuration.setName("DTCN test");
		configuration.setHost("localhost");
		configuration.setPort(server.getPort());
		configuration.setCredentialsID("login");
		DTCNCommonConnectionProvider connection = new DTCNCommonConnectionProvider();
		connection.setConfiguration(configuration);
		connection.connect();
		return connection;
	}

	/** Runs the UI events the code queued; those that need a workbench fail and are dropped. */
	public static void drain() {
		Display display = Display.getDefault();
		for (;;) {
			try {
				if (!display.readAndDispatch()) {
					return;
				}
			} catch (RuntimeException e) {
				// needs a running workbench
			}
		}
	}

	/** The profile as the server holds it (GET with USER1's login), or null when it is not found. */
	public static String serverProfile(String collection, String id) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + "/" + collection + "/" + id
				+ "?clientversion=0102").openConnection();
		c.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString("USER1:pw1".getBytes(StandardCharsets.UTF_8)));
		try {
			return c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : null;
		} finally {
			c.disconnect();
		}
	}
}
