/*
 * Runs the DTCN connection, server profile actions, local profile storage and CICS update actions
 * end to end against DtcnTestSupport. setUp starts the support once, so STORE, DIALOGS and the
 * manager singletons are shared by every test. Each test connects again, acts through
 * ActionManager, ProfileManager, GlobalManager or the update actions, and then checks the
 * responses or the stored server profile text. Tests that talk to the server call
 * DtcnTestSupport.drain before returning.
 */
package com.ibm.pdtools.debugtool.dtcn;

import static com.ibm.pdtools.debugtool.dtcn.DtcnTestSupport.DIALOGS;
import static com.ibm.pdtools.debugtool.dtcn.DtcnTestSupport.STORE;
import static com.ibm.pdtools.debugtool.dtcn.DtcnTestSupport.connect;
import static com.ibm.pdtools.debugtool.dtcn.DtcnTestSupport.serverProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.model.ILocalTransaction;
import com.ibm.cics.model.IProgram;
import com.ibm.pdtools.debugtool.dtcn.cicsexplorer.ProgramUpdate;
import com.ibm.pdtools.debugtool.dtcn.cicsexplorer.TransactionUpdate;
import com.ibm.pdtools.debugtool.dtcn.hostconn.DTCNCommonConnectionProvider;
import com.ibm.pdtools.debugtool.dtcn.model.main.GlobalManager;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.model.xml.ConfigurationManager;
import com.ibm.pdtools.debugtool.dtcn.model.xml.XmlConfig;
import com.ibm.pdtools.debugtool.dtcn.profile.DtTags;
import com.ibm.pdtools.debugtool.dtcn.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;
import com.ibm.pdtools.debugtool.dtcn.views.DtcnTask;
import com.ibm.pdtools.debugtool.dtcn.views.DtcnTaskList;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DTCN jobs against the profile server stand-in.
 */
public class DtcnJobsTest {

	/**
	 * Because the support starts only once per class, no test can rely on another test having run
	 * first. That is why each test makes its own connection.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		DtcnTestSupport.start();
	}

	/**
	 * Builds a complete profile with one LM1 and P1 pair. Its name joins the id and the
	 * transaction, so profile("P03", "T3") is named "local P03 T3" and each call gets a distinct
	 * name.
	 */
	private static Profile profile(String id, String transaction) {
		Profile profile = new Profile();
		profile.setName("local " + id + " " + transaction);
		profile.setOwner("USER1");
		profile.setProfileId(id);
		profile.setTransactionId(transaction);
		List<LoadModuleProgramData> programs = new ArrayList<LoadModuleProgramData>();
		programs.add(new LoadModuleProgramData("LM1", "P1"));
		profile.setLmPgmData(programs);
		profile.setCommareaOffset("");
		profile.setContainerOffset("");
		profile.setUserId("USER1");
		profile.setStatus("ACTIVE");
		profile.setTestType("TEST");
		profile.setTestLevel("ALL");
		profile.setPromptLevel("PROMPT");
		profile.setSessionType("TCP");
		profile.setSessionAddr("127.0.0.1");
		profile.setPortNum(8001);
		return profile;
	}

	/** 200/404 is connected; a connection saved without the customizer's attributes connects plainly. */
	@Test
	public void connectChecksTheLogin() throws Exception {
		DTCNCommonConnectionProvider connection = connect("user1", "pw1");
		assertTrue(connection.isConnected());
		assertEquals("Non-SSL", ConnectionDetails.getInstance().getConnType());
		assertEquals("YES", ConnectionDetails.getInstance().getProfileStatus());
		// DIALOGS is cleared here, so the check below sees only what the wrong-password attempt
		// adds.
		DIALOGS.clear();
		try {
			connect("user1", "wrong");
			fail("a wrong password connects");
		} catch (ConnectionException e) {
			// The failure message must mention 401, the HTTP status for a rejected login.
			assertTrue(e.getMessage(), e.getMessage().contains("401"));
		}
		// The list must hold exactly one entry, the connect failure title.
		assertEquals(List.of("DTCN Connect Failure"), DIALOGS);
		DtcnTestSupport.drain();
	}

	/** The profiles view reads page after page of 10 until a page holds fewer. */
	@Test
	public void profilesViewListsEveryPage() throws Exception {
		connect("USER1", "pw1");
		// Paging is switched on through the preference. The finally block restores the default so
		// that later tests are not affected.
		STORE.setValue(DtTags.COLLECTION_PREF, "PAGED");
		try {
			// Twelve profiles fill one page of 10 and start a second page of 2. With 12 = 10 + 2,
			// a reader that stopped after the first page would return only 10.
			for (int i = 1; i <= 12; i++) {
				// String.format("P%02d", i) gives the ids P01 to P12.
				ActionManager.inActivateProfile(profile(String.format("P%02d", i), "T" + i));
			}
			List<String> owners = new ArrayList<String>();
			for (DtcnTask task : new DtcnTaskList().getTasks()) {
				// The test expects each task's owner to be the profile id, not the profile's owner
				// field.
				owners.add(task.getOwner());
			}
			assertEquals(12, owners.size());
			assertTrue(owners.containsAll(List.of("P01", "P10", "P11", "P12")));
		} finally {
			STORE.setToDefault(DtTags.COLLECTION_PREF);
		}
	}

	/**
	 * Inactivating or sending a profile logs on as the connected user, whoever owns the profile:
	 * PUT while the server lacks it, then (GET with a body) POST.
	 */
	@Test
	public void sendAndInactivateUseTheConnectionLogin() throws Exception {
		connect("USER1", "pw1");
		Profile profile = profile("CICSUSR", "TRN1");
		ActionManager.sendLocalToServer(profile, true);
		assertEquals("Profile_Created_OK", ActionManager.getSingleton().getServerResponse());
		// The profile id CICSUSR differs from the logged-on user, so this check shows that the
		// profile is stored under its own id.
		assertTrue(serverProfile("DTCN", "CICSUSR").contains("<transactionid>TRN1</transactionid>"));
		profile.setStatus("INACTIVE");
		ActionManager.inActivateProfile(profile);
		assertEquals("OK", ActionManager.getSingleton().getServerResponse());
		assertTrue(serverProfile("DTCN", "CICSUSR").contains("<activation>I</activation>"));
		DtcnTestSupport.drain();
	}

	/** Local profiles are written to DTCNProfiles.xml and read back with their program pairs. */
	@Test
	public void localProfilesAreSavedAndLoaded() throws Exception {
		connect("USER1", "pw1");
		Profile profile = profile("USER1", "LOC1");
		ProfileManager.getSingleton().addProfile(profile);
		GlobalManager.getSingleton().saveAll();
		// The profile is removed from memory after saving, so finding it later proves it came back
		// from the file.
		ProfileManager.getSingleton().deleteProfile(profile);
		assertFalse(ProfileManager.getSingleton().checkExist(profile.getName()));
		// The configuration is rebuilt and all profiles are then loaded again, which must restore
		// the deleted profile from DTCNProfiles.xml.
		ConfigurationManager.getSingleton().getXMLConfiguration().recreateXmlConfiguration();
		GlobalManager.getSingleton().loadAllProfiles();
		Profile loaded = ProfileManager.getSingleton().getProfileByName(profile.getName());
		assertNotNull(loaded);
		assertEquals("LOC1", loaded.getTransactionId());
		// The program pair must survive the round trip, not only the single-value fields.
		assertEquals("P1", loaded.getLmPgmData().get(0).getProgramName());
		// Deleting through GlobalManager must also remove the profile from ProfileManager, which
		// leaves the shared singleton without it.
		GlobalManager.getSingleton().deleteProfile(loaded);
		assertNull(ProfileManager.getSingleton().getProfileByName(profile.getName()));
	}

	/** A profiles file that does not load is left as it is rather than saved over as empty. */
	@Test
	public void unreadableProfilesFileIsKept() throws Exception {
		Path file = DtcnTestSupport.dir.resolve("broken.xml");
		// The text stops inside an open element, so it is not well-formed XML.
		String text = "<profiles><profile name=\"A\">";
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		// Only the constructor runs. The assertion then checks that the file's bytes are
		// unchanged.
		new XmlConfig(file.toString());
		assertEquals(text, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}

	/**
	 * "Update" on CICS programs and then on a transaction changes the user's profile without a
	 * dialog: PUT with defaults while the server has none, POST on the merged profile after.
	 */
	@Test
	public void cicsActionsUpdateTheProfileSilently() throws Exception {
		connect("USER2", "pw2");
		IProgram program = new IProgram() {
			@Override
			public String getName() {
				return "PAYROLL1";
			}
		};
		ProgramUpdate programUpdate = new ProgramUpdate();
		// The selection is given before run, and null is passed as the action.
		programUpdate.selectionChanged(null, new StructuredSelection(program));
		programUpdate.run(null);
		String created = serverProfile("DTCN", "USER2");
		// USER2 has no server profile yet, so one is created: the load module is the program name,
		// and the compile unit is "*".
		assertTrue(created, created.contains("<loadname>PAYROLL1</loadname><pgmname>*</pgmname>"));
		// The other fields take default values, such as port 8001.
		assertTrue(created, created.contains("<sessport>8001</sessport>"));

		ILocalTransaction transaction = new ILocalTransaction() {
			@Override
			public String getName() {
				return "PAY1";
			}
		};
		TransactionUpdate transactionUpdate = new TransactionUpdate();
		transactionUpdate.selectionChanged(null, new StructuredSelection(transaction));
		transactionUpdate.run(null);
		String updated = serverProfile("DTCN", "USER2");
		// The transaction is merged into the existing profile, so PAY1 is added while settings
		// such as session type TCP are kept.
		assertTrue(updated, updated.contains("<transactionid>PAY1</transactionid>"));
		assertTrue(updated, updated.contains("<sesstype>TCP</sesstype>"));
		DtcnTestSupport.drain();
	}
}
