/*
 * Drives the DTSP profile jobs without a workbench. A PDServer with the DT service runs on a free
 * port, uses Cp037 as its charset and keeps each data set as a file in a temporary folder. setUp
 * runs once for the class. It opens the connections plug-in and registers six users. It also uses
 * reflection to install the plug-in singletons, the preference store, the local profile file and
 * the logs. Each test connects as its own user, and every test that connects also disconnects at
 * its end, because the current connection is kept in static state.
 */
package com.ibm.pdtools.debugtool.dtsp.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cics.core.comm.IConnectionCategory;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.internal.ConnectionDescriptor;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.comms.PDCommonConnectionProvider;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.log.LogWrapper;
import com.ibm.pdtools.common.xml.XmlConfig;
import com.ibm.pdtools.debugtool.dtsp.actions.ManageHostConnection;
import com.ibm.pdtools.debugtool.dtsp.imsbts.StartDTSP;
import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.model.xml.ConfigurationManager;
import com.ibm.pdtools.debugtool.dtsp.preferencepages.DTSPPreferencePage;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.profile.DtTags;
import com.ibm.pdtools.debugtool.dtsp.profile.GlobalManager;
import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;
import com.ibm.pdtools.debugtool.dtsp.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtsp.util.CommunicationProvider;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtsp.util.GetOtherProfiles;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;
import com.ibm.pdtools.debugtool.dtsp.views.UserExitTask;
import com.ibm.pdtools.debugtool.dtsp.views.UserExitTaskList;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pdtools.stubs.pdserver.DTService;
import pdtools.stubs.pdserver.PDServer;
import pdtools.stubs.pdserver.ServiceRegistry;

/**
 * The DTSP jobs outside a workbench: the PD common server stand-in with its DT service runs on a
 * free port and keeps the data sets in a temporary folder; each test signs on as its own user, so
 * each has its own profile data set.
 */
public class DtspJobsTest {

	private static PDServer server;
	private static Shell shell;
	private static Path datasets;
	private static File localFile;
	/**
	 * One store serves the whole class: setUp's Activator returns it and connect writes each
	 * test's user id into it.
	 */
	private static final PreferenceStore store = new PreferenceStore();

	@BeforeClass
	public static void setUp() throws Exception {
		// The wizards and the preference page need a parent shell. Display.getDefault creates the
		// display on this thread if none exists yet.
		shell = new Shell(Display.getDefault());
		// information dialogs return at once instead of waiting for a click
		ErrorDialog.AUTOMATED_MODE = true;
		File state = Files.createTempFile("connections", ".properties").toFile();
		// Only a unique path is wanted, so the file is deleted and the connections plug-in finds
		// nothing at that path.
		state.delete();
		// The category carries the PD provider's CATEGORY id and is handed to the one descriptor
		// registered below.
		IConnectionCategory category = new IConnectionCategory() {
			public String getId() {
				return PDCommonConnectionProvider.CATEGORY;
			}

			public String getName() {
				return "PD Tools";
			}
		};
		new ConnectionsPlugin().open(state, List.of(new ConnectionDescriptor(PDCommonConnectionProvider.ID, "PD", category, null)));
		// PDTCCcore returns a new, empty store on every call, so nothing written through it
		// carries over to the next call.
		setStatic(PDTCCcore.class, "plugin", new PDTCCcore() {
			public IPreferenceStore getPreferenceStore() {
				return new PreferenceStore();
			}
		});
		// A fresh PreferenceStore has no defaults, so these two DtTags defaults are set before the
		// Activator hands the store out.
		store.setDefault(DtTags.USEREXIT_PREF, DtTags.USEREXIT_PREF_Default);
		store.setDefault(DtTags.UPDATE_IP_PORT_REF_DTSP, DtTags.UPDATE_IP_PORT_Default);
		setStatic(Activator.class, "plugin", new Activator() {
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		});
		// the local profiles go to a file of their own, as DTSPProfiles.xml in the workspace
		localFile = new File(Files.createTempDirectory("workspace").toFile(), "DTSPProfiles.xml");
		Field config = ConfigurationManager.class.getDeclaredField("_xmlConfig");
		config.setAccessible(true);
		// With _xmlConfig set and _inited true, getSingleton skips init. Otherwise init would
		// build the path from SystemUtility.getWorkspacePath() rather than from this temporary
		// folder.
		config.set(ConfigurationManager.INSTANCE, new XmlConfig(localFile.getPath()));
		Field inited = ConfigurationManager.class.getDeclaredField("_inited");
		inited.setAccessible(true);
		inited.set(ConfigurationManager.INSTANCE, true);

		// the logs go to a temporary folder in place of the workspace metadata
		String logs = Files.createTempDirectory("logs").toString();
		// Both log managers get a wrapper that writes to the temporary folder and are marked as
		// initialised, so neither sets up its own log.
		quietLog(com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager.class, LogWrapper.getLog(com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager.LOG_FILE_NAME, logs));
		quietLog(com.ibm.pdtools.common.log.LogManager.class, LogWrapper.getLog(com.ibm.pdtools.common.log.LogManager.logFileName, logs));

		datasets = Files.createTempDirectory("datasets");
		// The registry holds only the DT service, registered under the name "DT".
		server = new PDServer(new ServiceRegistry().register("DT", new DTService(datasets)), false, Charset.forName("Cp037"));
		// Adds USER1 to USER6 with passwords pass1 to pass6; connect derives each password from
		// the digit in the user id.
		for (int i = 1; i <= 6; i++) {
			server.addUser("USER" + i, "pass" + i, false);
		}
		// Port 0 lets the server choose a free port, which getPort reads later.
		server.start(0);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// Frees the port and the shell's widgets once every test has run.
		server.close();
		shell.dispose();
	}

	/**
	 * Writes a private static field; setUp uses it to install the plug-in objects that the code
	 * reaches through static fields.
	 */
	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Points the log manager's INSTANCE at the given wrapper and sets _haveInited to true, so the
	 * manager treats itself as already set up.
	 */
	private static void quietLog(Class<?> logManager, LogWrapper wrapper) throws Exception {
		Field instance = logManager.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		Object log = instance.get(null);
		for (String name : new String[] { "logWrapper", "_haveInited" }) {
			Field f = logManager.getDeclaredField(name);
			f.setAccessible(true);
			f.set(log, name.equals("logWrapper") ? wrapper : Boolean.TRUE);
		}
	}

	/** What the PD connection's connect does below its progress dialog: opens the DT session. */
	private static void connect(String user) throws Exception {
		// user.substring(4) takes the characters after "USER", so USER3 is given the password
		// pass3.
		HostDetails hd = ConnectionUtilities.getConnection("PD " + user, "localhost", server.getPort(), user, "pass" + user.substring(4));
		// The new connection is saved as the current one before anything reads it. The null
		// progress monitor is converted to the form newConnection expects.
		CommunicationProvider.saveCurrentConn(ConnectionUtilities.newConnection(hd, DtTags.debugToolConfigName, new HashMap<Object, String>(),
				PDUtils.convertIprogressToIHowIsGoing(null)));
		store.setValue(DtTags.USERID_PREF_DTSP, user);
		ManageHostConnection.SaveConnectionDetails("localhost", String.valueOf(server.getPort()), user, "pass", hd.getHostDefaultEncoding(), "PD");
		CommunicationProvider.getCommunicationProvider();
		// The repository check runs last, once the provider and the saved connection details are
		// in place.
		CommunicationProvider.checkRepositoryExistence();
	}

	private static HashMap<String, String> serverProfile() {
		// Returns the first row's map from tag to value, such as loadname or imsid, or null when
		// the host has no profile.
		Vector<HashMap<String, String>> rows = new GetOtherProfiles(true).getAllRows();
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Collects Text widgets depth first, in child order, so index 0 is the first text field in the
	 * tree.
	 */
	private static List<Text> texts(Composite parent, List<Text> found) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Text) {
				found.add((Text) c);
			} else if (c instanceof Composite) {
				texts((Composite) c, found);
			}
		}
		return found;
	}

	private static UserExitWizard openWizard(UserExitWizard wizard) {
		WizardDialog dialog = new WizardDialog(shell, wizard);
		// create builds the dialog and its page controls without opening it, so the test can fill
		// the pages and call performFinish directly.
		dialog.create();
		return wizard;
	}

	@Test
	public void connectShowsTheServerProfileAndDisconnectEmptiesIt() throws Exception {
		connect("USER1");
		assertEquals("USER1.DBGTOOL.EQAUOPTS", ConnectionDetails.getInstance().getRepository());
		// no data set yet: no row (and the "does not exist" message)
		assertTrue(new UserExitTaskList().getTasks().isEmpty());

		Files.writeString(datasets.resolve("USER1.DBGTOOL.EQAUOPTS"), "<?xml version=\"1.0\"?><profile>"
				+ "<profiledataset>USER1.DBGTOOL.EQAUOPTS</profiledataset><program><loadname>LM1</loadname><pgmname>P1</pgmname></program>"
				+ "<imsid>IMS1</imsid><trigger>TEST</trigger><sesstype>TCP</sesstype><sessport>8001</sessport></profile>");
		// A new list is created after writing the file, and it finds the one profile just put on
		// the host.
		Vector<?> tasks = new UserExitTaskList().getTasks();
		assertEquals(1, tasks.size());
		UserExitTask row = (UserExitTask) tasks.get(0);
		assertEquals("USER1.DBGTOOL.EQAUOPTS", row.getProfile());
		assertEquals("LM1", row.getLoadModule());
		assertEquals("IMS1", row.getImsId());

		// disconnect ends the DT session (152) and clears the connection
		ManageHostConnection.disconnect();
		// After disconnect the socket is gone, and a list created afterwards is empty again.
		assertNull(CommunicationProvider.getSocketIO());
		assertTrue(new UserExitTaskList().getTasks().isEmpty());
	}

	@Test
	public void wizardCreatesEditsAndDeletesTheServerProfile() throws Exception {
		connect("USER2");
		// Without the "local" argument the wizard works on the server profile; the action string
		// selects create.
		UserExitWizard create = openWizard(new UserExitWizard("USER2", "create"));
		assertEquals(DTSPUIMessages.CREATE, create.userExitPage0.getProfileActionChoices());
		// getNextPage prepares the options page before its fields are set; in the edit case this
		// is what fills the page from the host.
		create.getNextPage(create.userExitPage0);
		Vector<LoadModuleData> modules = new Vector<LoadModuleData>();
		modules.add(new LoadModuleData("LM2", "P2"));
		create.userExitPage2.setLoadModDetails(modules);
		create.userExitPage2.setimsSubsystemId("IMS2");
		create.userExitPage2.setimsTransactionId("TRN2");
		create.userExitPage2.setIpAddCombo("127.0.0.1");
		create.userExitPage2.setPortNumber("8002");
		assertTrue(create.performFinish());
		HashMap<String, String> profile = serverProfile();
		assertEquals("USER2.DBGTOOL.EQAUOPTS", profile.get("profiledataset"));
		assertEquals("LM2", profile.get("loadname"));
		assertEquals("P2", profile.get("pgmname"));
		// Only the address and port were set, yet the saved session type is TCP.
		assertEquals("TCP", profile.get("sesstype"));
		assertEquals("8002", profile.get("sessport"));

		// edit: the options page is filled from the host, one field changes
		UserExitWizard edit = openWizard(new UserExitWizard("USER2", "edit"));
		assertEquals(DTSPUIMessages.EDIT, edit.userExitPage0.getProfileActionChoices());
		edit.getNextPage(edit.userExitPage0);
		assertEquals("IMS2", edit.userExitPage2.getimsSubsystemIdText());
		assertEquals("P2", edit.userExitPage2.getLoadModDetails().iterator().next().getProgramName());
		edit.userExitPage2.setimsSubsystemId("IMS9");
		assertTrue(edit.performFinish());
		assertEquals("IMS9", serverProfile().get("imsid"));
		// The transaction id was not touched in the edit, so it keeps the value from the create
		// step.
		assertEquals("TRN2", serverProfile().get("imstranid"));

		// The action is given in capitals, and the wizard still deletes the profile together with
		// its data set.
		UserExitWizard delete = openWizard(new UserExitWizard("USER2", "DELETE"));
		assertTrue(delete.performFinish());
		assertFalse(CommunicationProvider.isRepositoryExisting());
		assertNull(serverProfile());

		// a local profile needs a name
		UserExitWizard local = openWizard(new UserExitWizard("USER2", "create", "local"));
		// No name has been typed, so the first page is incomplete and shows the name-required
		// message.
		assertFalse(local.userExitPage0.isPageComplete());
		assertEquals(DTSPUIMessages.PROFILE_NAME_REQ, local.userExitPage0.getMessage());
		ManageHostConnection.disconnect();
	}

	@Test
	public void localProfilesAreKeptInTheirOwnFileAndSentToTheHost() throws Exception {
		connect("USER3");
		UserExitWizard create = openWizard(new UserExitWizard("USER3", "create", "local"));
		// The first Text on the first page is the profile name field.
		texts((Composite) create.userExitPage0.getControl(), new ArrayList<Text>()).get(0).setText("PROF3");
		assertTrue(create.userExitPage0.isPageComplete());
		create.getNextPage(create.userExitPage0);
		Vector<LoadModuleData> modules = new Vector<LoadModuleData>();
		modules.add(new LoadModuleData("LM3", "P3"));
		create.userExitPage2.setLoadModDetails(modules);
		create.userExitPage2.setIpAddCombo("127.0.0.1");
		assertTrue(create.performFinish());
		// The local file set up in setUp now holds the profile name and its program.
		String saved = Files.readString(localFile.toPath());
		assertTrue(saved, saved.contains("PROF3") && saved.contains("P3"));

		// a second local profile of the same name is refused
		UserExitWizard duplicate = openWizard(new UserExitWizard("USER3", "create", "local"));
		// The lower-case name is refused as a duplicate of PROF3, so existing names are matched
		// regardless of case.
		texts((Composite) duplicate.userExitPage0.getControl(), new ArrayList<Text>()).get(0).setText("prof3");
		assertFalse(duplicate.userExitPage0.isPageComplete());
		assertEquals(DTSPUIMessages.PROFILE_NAME_EXIST, duplicate.userExitPage0.getMessage());

		// edited and saved
		Profile profile = ProfileManager.getSingleton().getProfileByName("PROF3");
		profile.setImsSubsystemId("IMS3");
		// Changes to a Profile reach the file only when saveAll runs.
		GlobalManager.getSingleton().saveAll();
		assertTrue(Files.readString(localFile.toPath()).contains("IMS3"));

		// sent to the host, it is the server profile
		ActionManager.sendLocalToServer(profile, true);
		HashMap<String, String> onHost = serverProfile();
		// After the send, the host profile holds the local profile's load module, program and IMS
		// id.
		assertEquals("LM3", onHost.get("loadname"));
		assertEquals("P3", onHost.get("pgmname"));
		assertEquals("IMS3", onHost.get("imsid"));

		GlobalManager.getSingleton().deleteProfile(profile);
		// Deleting through GlobalManager also removes the profile from the file.
		assertFalse(Files.readString(localFile.toPath()).contains("PROF3"));
		ManageHostConnection.disconnect();
	}

	/** A local profile's job and step names are saved to DTSPProfiles.xml and read back. */
	@Test
	public void localProfileKeepsItsJobAndStepNames() {
		Profile profile = new Profile();
		profile.setName("PROF5");
		profile.setJobName("JOB5");
		profile.setStepName("STEP5");
		ProfileManager.getSingleton().addProfile(profile);
		GlobalManager.getSingleton().saveAll();
		// as at the next start: the profiles are read back from the file
		ProfileManager.getSingleton().deleteProfile(profile);
		ConfigurationManager.getSingleton().getXMLConfiguration().recreateXmlConfiguration();
		GlobalManager.getSingleton().loadAllProfiles();
		Profile loaded = ProfileManager.getSingleton().getProfileByName("PROF5");
		assertEquals("JOB5", loaded.getJobName());
		assertEquals("STEP5", loaded.getStepName());
		// Removing the profile from the file too means later tests and runs start without PROF5.
		GlobalManager.getSingleton().deleteProfile(loaded);
	}

	@Test
	public void preferencePatternMustHoldTheUserId() {
		DTSPPreferencePage page = new DTSPPreferencePage();
		page.createControl(shell);
		// The pattern field is the first Text under the class shell, because createControl placed
		// the page there.
		Text pattern = texts(shell, new ArrayList<Text>()).get(0);
		pattern.setText("dbgtool.eqauopts");
		// A pattern without &userid is refused.
		assertFalse(page.isValid());
		pattern.setText("&userid.&pgmname.eqauopts");
		// &pgmname is refused even when &userid is present.
		assertFalse(page.isValid());
		pattern.setText("&userid.dtsp.eqauopts");
		// &userid followed by fixed qualifiers is accepted.
		assertTrue(page.isValid());
		page.dispose();
	}

	@Test
	public void silentUpdateFromImsBtsMergesTheLoadModules() throws Exception {
		connect("USER4");
		// The host profile starts with one load module, OLD, plus trigger, level and command file
		// settings that the update must leave alone.
		Files.writeString(datasets.resolve("USER4.DBGTOOL.EQAUOPTS"), "<?xml version=\"1.0\"?><profile>"
				+ "<profiledataset>USER4.DBGTOOL.EQAUOPTS</profiledataset><program><loadname>OLD</loadname></program>"
				+ "<trigger>NOTEST</trigger><level>ERROR</level><commandfile>USER4.CMDS</commandfile></profile>");
		// Checked again after the write, so the data set is seen as existing before the update
		// runs.
		CommunicationProvider.checkRepositoryExistence();
		StartDTSP.updateDebugProfile(List.of("LMA", "LMB"), List.of("PA", "PB"), List.of("IMS4"), List.of("TRN4"), List.of("JOB4"),
				List.of("STEP4"), true);
		HashMap<String, String> profile = serverProfile();
		// The two given load modules replace OLD and are joined with a comma in the saved
		// loadname.
		assertEquals("LMA,LMB", profile.get("loadname"));
		assertEquals("IMS4", profile.get("imsid"));
		assertEquals("TRN4", profile.get("imstranid"));
		// the host's other settings stay
		assertEquals("NOTEST", profile.get("trigger"));
		assertEquals("ERROR", profile.get("level"));
		assertEquals("USER4.CMDS", profile.get("commandfile"));
		ManageHostConnection.disconnect();
	}

	/** The silent update keeps the host profile's prompt level. */
	@Test
	public void silentUpdateKeepsThePromptLevel() throws Exception {
		connect("USER5");
		Files.writeString(datasets.resolve("USER5.DBGTOOL.EQAUOPTS"), "<?xml version=\"1.0\"?><profile>"
				+ "<profiledataset>USER5.DBGTOOL.EQAUOPTS</profiledataset><program><loadname>OLD</loadname></program>"
				+ "<promptlevel>NOPROMPT</promptlevel></profile>");
		CommunicationProvider.checkRepositoryExistence();
		StartDTSP.updateDebugProfile(List.of("LMA"), List.of("PA"), List.of("IMS5"), List.of("TRN5"), List.of("JOB5"), List.of("STEP5"), true);
		assertEquals("NOPROMPT", serverProfile().get("promptlevel"));
		ManageHostConnection.disconnect();
	}

	/** A program entry without a program name pairs its load module with "*", and only that one. */
	@Test
	public void programEntryWithoutProgramNamePairsWithAStar() throws Exception {
		connect("USER6");
		Files.writeString(datasets.resolve("USER6.DBGTOOL.EQAUOPTS"), "<?xml version=\"1.0\"?><profile>"
				+ "<profiledataset>USER6.DBGTOOL.EQAUOPTS</profiledataset><program><loadname>LMA</loadname></program>"
				+ "<program><loadname>LMB</loadname><pgmname>PB</pgmname></program></profile>");
		CommunicationProvider.checkRepositoryExistence();
		// Program entries are read in order: LMA has no pgmname and pairs with "*", and LMB keeps
		// PB. This gives "LMA,LMB" and "*,PB".
		assertEquals("LMA,LMB", serverProfile().get("loadname"));
		assertEquals("*,PB", serverProfile().get("pgmname"));
		ManageHostConnection.disconnect();
	}
}
