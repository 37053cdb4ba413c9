/*
 * Drives the DTCN wizard inside a WizardDialog on a plain shell, logged in as USER1 against the
 * local DTCN server that DtcnTestSupport starts, and reads the stored profile back over HTTP
 * through serverProfile. One test takes a profile through create, edit and delete in that order,
 * each step relying on the server state the previous one left. The other two check that the main
 * page refuses commarea data and a container name together, and that it keeps that error while
 * other fields change.
 */
package com.ibm.pdtools.debugtool.dtcn.wizards;

import static com.ibm.pdtools.debugtool.dtcn.DtcnTestSupport.serverProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.pdtools.debugtool.dtcn.DtcnTestSupport;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;

import java.util.Vector;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DTCN wizard on a plain shell against the profile server stand-in.
 */
public class DtcnWizardTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// start returns at once if the server already runs, so the shared server and a single
		// USER1 connection serve every test in the class.
		DtcnTestSupport.start();
		DtcnTestSupport.connect("USER1", "pw1");
	}

	private static DtcnWizard wizard(String action) {
		DtcnWizard wizard = new DtcnWizard("USER1", action);
		// dialog.create makes JFace build the page controls, which the tests then fill in directly
		// without ever opening the dialog.
		WizardDialog dialog = new WizardDialog(new Shell(Display.getDefault()), wizard);
		dialog.create();
		return wizard;
	}

	/** Create sends PUT, Edit reads the profile into the pages and sends POST, Delete sends DELETE. */
	@Test
	public void createEditDeleteProfile() throws Exception {
		DtcnWizard create = wizard("create");
		assertEquals("Create", create.dtcnPage0.getProfileActionChoices());
		create.dtcnPage1.transactionIdField.setText("TRN1");
		Vector<LoadModuleProgramData> programs = new Vector<LoadModuleProgramData>();
		programs.add(new LoadModuleProgramData("LM1", "P1"));
		create.dtcnPage1.setLmPgmDetails(programs);
		assertTrue(create.performFinish());
		String created = serverProfile("DTCN", "USER1");
		assertTrue(created, created.contains("<transactionid>TRN1</transactionid>"));
		assertTrue(created, created.contains("<sesstype>TCP</sesstype>"));

		// The same "create" argument now yields "Edit", as the assertion expects, because USER1's
		// profile already exists on the server from the step above.
		DtcnWizard edit = wizard("create");
		assertEquals("Edit", edit.dtcnPage0.getProfileActionChoices());
		// getNextPage is called only for its effect: moving past page 0 loads the server profile
		// into page 1, so the transaction ID reads back as TRN1.
		edit.getNextPage(edit.dtcnPage0);
		assertEquals("TRN1", edit.dtcnPage1.getTransactionIdText());
		edit.dtcnPage1.transactionIdField.setText("TRN2");
		assertTrue(edit.performFinish());
		String edited = serverProfile("DTCN", "USER1");
		assertTrue(edited, edited.contains("<transactionid>TRN2</transactionid>"));
		// The load module pair LM1/P1 set at creation must still be there after the edit changed
		// only the transaction ID.
		assertTrue(edited, edited.contains("<loadname>LM1</loadname><pgmname>P1</pgmname>"));

		// The action is given in upper case here, and the first page still reports "Delete".
		DtcnWizard delete = wizard("DELETE");
		assertEquals("Delete", delete.dtcnPage0.getProfileActionChoices());
		delete.performFinish();
		// Once the DELETE has removed the profile, the GET finds nothing and returns null; drain
		// then empties the UI queue the finish left behind.
		assertNull(serverProfile("DTCN", "USER1"));
		DtcnTestSupport.drain();
	}

	@Test
	public void commareaAndContainerTogetherAreRefused() {
		DtcnMainPage page = wizard("create").dtcnPage1;
		page.commareaDataField.setText("ABC");
		page.containerNameField.setText("CONT1");
		page.checkCommareaContainer();
		assertFalse(page.isPageComplete());
		assertEquals("You can specify data in the Commarea or Container, but not both.", page.getMessage());
		// Clearing the container name and checking again makes the page complete, so the error
		// rests only on both fields being filled.
		page.containerNameField.setText("");
		page.checkCommareaContainer();
		assertTrue(page.isPageComplete());
	}

	/** A valid version or resource entry does not clear an error that another field still has. */
	@Test
	public void otherFieldsKeepTheCommareaError() {
		// No explicit check is called here: the two setText calls are expected to raise the error
		// themselves, and the valid version 1.2.3 and transaction ID TRN9 must leave it in place.
		DtcnMainPage page = wizard("create").dtcnPage1;
		page.commareaDataField.setText("ABC");
		page.containerNameField.setText("CONT1");
		page.applicationVersionField.setText("1.2.3");
		assertFalse(page.isPageComplete());
		page.transactionIdField.setText("TRN9");
		assertFalse(page.isPageComplete());
		assertEquals("You can specify data in the Commarea or Container, but not both.", page.getMessage());
	}
}
