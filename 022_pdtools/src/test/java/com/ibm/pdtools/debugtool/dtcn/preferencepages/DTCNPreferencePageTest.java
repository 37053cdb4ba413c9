/*
 * Checks, on a plain shell with the in-memory preferences that DtcnTestSupport sets up, that the
 * DTCN preference page starts valid with profile type DTCN, and that validateFields rejects first
 * an empty profile type and then a client version containing a letter, each time setting the page
 * message and leaving the page invalid.
 */
package com.ibm.pdtools.debugtool.dtcn.preferencepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.pdtools.debugtool.dtcn.DtcnTestSupport;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The DTCN preference page refuses an empty profile type and a non-numeric client version.
 */
public class DTCNPreferencePageTest {

	@Test
	public void profileTypeAndClientVersionAreChecked() throws Exception {
		// start sets the preference defaults, among them the profile collection type, and installs
		// the test plug-in before the page is built.
		DtcnTestSupport.start();
		DTCNPreferencePage page = new DTCNPreferencePage();
		page.createControl(new Shell(Display.getDefault()));
		assertEquals("DTCN", page.getProfileCollectionTypeField());
		assertTrue(page.validateFields());

		page.setProfileCollectionTypeField("");
		assertFalse(page.validateFields());
		assertEquals("Profile type is required.", page.getMessage());

		// The profile type is restored first, so the failure that follows can only come from the
		// client version "01a2", whose letter makes it non-numeric.
		page.setProfileCollectionTypeField("DTCN");
		page.setClientVersionField("01a2");
		assertFalse(page.validateFields());
		assertEquals("Client version must be numeric.", page.getMessage());
		assertFalse(page.isValid());
	}
}
