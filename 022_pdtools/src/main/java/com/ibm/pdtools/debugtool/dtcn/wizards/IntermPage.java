/*
 * Lets the user pick one of the saved profile names and writes the choice into a Profile passed in
 * by the caller. createControl fills a read-only drop-down with names from the ProfileManager
 * singleton, sorted alphabetically. The first name is preselected and copied into the profile at
 * once. Each later user selection copies the chosen name again and also sets the profile type to
 * LOCAL.
 */
package com.ibm.pdtools.debugtool.dtcn.wizards;

import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.util.Arrays;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page for choosing a local profile.
 */
public class IntermPage extends WizardPage {
	/**
	 * This page changes the profile in place rather than copying it, so the caller holding the
	 * same reference sees the chosen name and type.
	 */
	private Profile profile;
	Combo localProfileCombo;

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " + //$NON-NLS-1$
			"Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$ 
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Intermediate Page
	 *
	 * @param profile
	 *            Profile
	 */
	protected IntermPage(Profile profile) {
		super("interm page"); //$NON-NLS-1$
		setTitle(DTCNUIMessages.WIZARD_INT_PAGE_TITLE);
		setDescription(DTCNUIMessages.WIZARD_INT_PAGE_DESC);
		this.profile = profile;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		composite.setLayout(gridLayout);
		setControl(composite);

		composite.setLayoutData(new GridData());

		Composite profileComposite = new Composite(composite, SWT.NONE);
		profileComposite.setLayout(new GridLayout(2, false));
		profileComposite.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, true));

		Label profileLabel = new Label(profileComposite, SWT.NONE);
		profileLabel.setText(DTCNUIMessages.WIZARD_LOCAL_PROFILE_LABLE);
		profileLabel.setLayoutData(new GridData());

		// READ_ONLY keeps the text limited to one of the listed names.
		localProfileCombo = new Combo(profileComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] profileList = ProfileManager.getSingleton().getProfileNameList();
		if (profileList.length > 0) {
			// Sorting makes index 0, which is preselected below, the alphabetically first name.
			Arrays.sort(profileList);
			localProfileCombo.setItems(profileList);
		}

		localProfileCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// A user selection sets the name and also marks the profile type as LOCAL.
				IntermPage.this.profile.setName(localProfileCombo.getText());
				IntermPage.this.profile.setProfileType(DTCNUIMessages.LOCAL);
			}
		});

		// Selecting an item from code fires no SWT selection event, so the listener does not run
		// here. The name is copied explicitly on the next line, and the profile type stays
		// unchanged until the user picks an entry.
		localProfileCombo.select(0);
		profile.setName(localProfileCombo.getText());

	}

}
