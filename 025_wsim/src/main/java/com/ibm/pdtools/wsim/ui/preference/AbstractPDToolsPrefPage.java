package com.ibm.pdtools.wsim.ui.preference;

import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.ui.util.GridUtil;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.regex.Pattern;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Top level abstract class for the Workload Simulator preference page for use the host.
 * Host information needs to be specified for use with host-side workload using PD Tools Common Client.
 * Creates the a preference page view to reflect and update information for use the host.
 *
 */
public abstract class AbstractPDToolsPrefPage extends PreferencePage implements IWorkbenchPreferencePage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. 5655-I39: Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * These are shared length limits that subclasses can apply to the host fields they create.
	 */
	public static final int maxEightCharacters = 8;
	public static final int maxFourCharacters = 4;
 
	/**
	 * This matches digits only, but it also matches the empty string. Callers that need a value
	 * must check for emptiness separately: "123" and "" pass, "12a" fails.
	 */
	protected static final Pattern onlyNumbers = Pattern.compile("[0-9]*");
	
	/** The pdtCommonClientChoices combo to display available PD Common Client connection names */
	private Combo pdtCommonClientChoices;
	protected boolean noHostsSpecified;
	
 /** The edit button for common client connections */
	private Button editConn;

	/** Host details for use with PD Tools Common Client host connection. */
	protected HostDetails host;
	protected HostDetails selectedHost;
	
	
	/**
	 * Initialization of this PreferencePage from the workbench.
	 */
	@Override
	public void init(IWorkbench workbench) { 
		//Initialization should be done here.
	}

	/** Create preference page content 
	 * @param parent The parent Composite container object
	 * @return The created Control object
	 */
	@Override
	protected Control createContents(Composite parent) {

		// Client Host Info GroupField Area
		Composite composite = new Composite(parent, SWT.NONE);
		// The grid has four columns, so createCustomWidgets in subclasses must add controls in
		// rows of four cells to keep them aligned.
		GridLayout gridLayout = new GridLayout(4, false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(GridUtil.createFill());

		// Top to Bottom
		setControl(parent);
		createCustomWidgets(composite);

		return parent;
	}
	
	/** 
	 * @return The available Common Client connection names on this client machine
	 */
	protected abstract String[] getPdtCommonClientConnNames();

	/** Obtain the name ID of the site/machine on which the persisted connection is to be run
	 * @param machineName site name to run the connection on
	 * @return The name ID of the site/machine
	 */
	protected abstract String getHostId(String machineName);

	/** Method to launch the dialog for editing the host details*/
	protected abstract	void editConnectionDetails ();

	
	/** Creates custom widgets to reside in a local Composite
	 * @param comp The Composite to add the widget to
	 */
	protected abstract void createCustomWidgets(Composite comp);

	/**
	 *  Obtain the path to update with
	 * @return The path
	 */
	protected abstract String getRelativeURL();
	
	/**
	 * Restores the default values
	 */
	@Override
	protected void performDefaults() { //Supply as appropriate
		super.performDefaults();
	}
	
	
	@Override
	public boolean performOk() { 
		
		// All projects are refreshed only while the page is valid. super.performOk still runs
		// either way, and its result is what is returned.
		if (isValid())
			ProjectViewUtil.getSingleton().refreshProjectView(true, WSIMUIMessages.REFRESH_ALL_PROJECTS);
	
		return super.performOk();
	}
	
	/**
	 * @return The selected connection name from the Common Client Combo
	 */
	protected String getPDTCommonClientChoices() {
		// The text is trimmed, so leading and trailing spaces typed into the combo never reach
		// callers.
		return pdtCommonClientChoices.getText().trim();
	}

	/**
	 * @return the editConn
	 */
	protected Button getEditConn() {
		return editConn;
	}
}
