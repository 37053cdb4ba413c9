/*
 * Abstract base for the plug-in's workbench preference pages. createContents builds a four-column
 * grid composite and hands it to the subclass's createCustomWidgets. Subclasses supply connection
 * names, host ids, connection editing and the URL tail through the abstract hooks. All pages share
 * one preference store, taken from the plug-in's shared Activator instance when the page object is
 * created, so Activator.start must have run first. validateFields is the base step that subclasses
 * call before their own checks, while performDefaults and performOk here only delegate to
 * PreferencePage.
 */
package com.ibm.pdtools.debugtool.dtsp.preferencepages;

import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.util.GridUtil;

import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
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
 * A class for defining the presentation and preferences used by Debug Tool plugin.
 */
public abstract class AbstractDebugToolPrefPage extends PreferencePage implements  IWorkbenchPreferencePage 
{

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 
	
	public static final String EMPTYSTRING = new String();
	
	public static final int maxEightCharacters = 8;
	public static final int maxFourCharacters = 4;

	/** Regex for matching integers */
	protected static final Pattern onlyNumbers = Pattern.compile("[0-9]*");

	private Button testConn;
	private Button editConn;

	private static final String ConnectButtonLabel = "&Connect";//$NON-NLS-N$
	private static final String DisConnectButtonLabel = "&Disconnect";//$NON-NLS-N$
	private static final String CreateButtonLabel = "&Create";//$NON-NLS-N$
	private static final String EditButtonLabel = "&Edit";//$NON-NLS-N$

	/**
	 * getPDTCommonClientChoices reads this combo, so it must hold a widget before that call.
	 */
	protected  Combo pdtCommonClientChoices;
	
	/**
	 * Set by subclasses when the host lookup returns no connections.
	 */
	protected boolean noHostsSpecified;
	
	protected NonBlockingSocketIOJhost socketIO;
	protected HostDetails host;
	protected HostDetails selectedHost;
	/**
	 * NullProgressMonitor ignores every report, so work given this monitor shows no progress.
	 */
	protected IProgressMonitor monitor = new NullProgressMonitor();

	/**
	 * Assigned when the page object is created; Activator.getDefault() returns null before the
	 * plug-in starts or after it stops, and a page built then fails with NullPointerException.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	public void init(IWorkbench workbench) {
	}

	protected abstract String[] getPdtCommonClientConnNames();
	protected abstract String getHostId(String connectionName);
	protected abstract void editConnectionDetails();
	protected abstract void createCustomWidgets(Composite parent);
	protected abstract String getRelativeURL();

	protected Control createContents(Composite parent) {

		Composite composite = new Composite(parent, SWT.NULL);

		// DTSPPreferencePage puts a label in one cell and its field, given
		// createHorizontalFill(3), in the other three cells of each row.
		GridLayout gridLayout = new GridLayout(4, false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(GridUtil.createFill());

		setControl(parent);

		// Runs after the layout is set, so subclass widgets fill the grid row by row in the order
		// they are created.
		createCustomWidgets(composite);

		return parent;
	}

	/**
	 * Clears any message and marks the page as valid.
	 * @return always true
	 */
	protected boolean validateFields() {
		setMessage(null);
		setValid(true);
		return true;
	}
	
	@Override
	protected void performDefaults() {
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		return super.performOk();
	}
	
	
	/**
	 * @return the Debug Tool profile collection choice
	 */
	protected String getPDTCommonClientChoices() {
		// Trimmed so the text compares cleanly against host descriptions in getHostId; throws
		// NullPointerException if the combo was never created.
		return pdtCommonClientChoices.getText().trim();
	}

	protected Button getEditConn() {
		return editConn;
	}

}
