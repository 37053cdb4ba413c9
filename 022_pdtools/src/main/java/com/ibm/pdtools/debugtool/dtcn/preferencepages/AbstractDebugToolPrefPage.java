package com.ibm.pdtools.debugtool.dtcn.preferencepages;

import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.util.GridUtil;

import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * AbstractDebugToolPrefPage is the abstract base class for
 * Debug Tool preference pages; it provides default implementations
 * that subclasses extend.
 *
 */
public abstract class AbstractDebugToolPrefPage extends PreferencePage
implements IWorkbenchPreferencePage
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft Inc. 5655-W70: Debug Tool for z/OS " +
	"Copyright Examplesoft Inc. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
	/**
	 * Text limit for the profile type field.
	 */
	public static final int maxEightCharacters = 8;
	/**
	 * Text limit for the client version field, e.g. "0102".
	 */
	public static final int maxFourCharacters = 4;
	/* protected so the subclasses can use these */
	protected static final Pattern onlyNumbers = Pattern.compile("[0-9]*"); //$NON-NLS-1$
	protected Combo pdtCommonClientChoices; // Connection names choices on preferences page
	protected boolean noHostsSpecified; //Indication that no hostnames defined.
	protected HostDetails host;
	protected HostDetails selectedHost;

	//Subclasses should use monitor in their methods where they perform any long running network operations
	protected  IProgressMonitor monitor = new NullProgressMonitor();
	/**
	 * The store is read while the page object is built, so the plugin must already be started;
	 * Activator.getDefault() returns null before construction and after stop.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	/**
	 * Nothing to set up here; the store field is already assigned when the page is built.
	 */
	public void init(IWorkbench workbench)
	{
	}

	protected Control createContents(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		// Four columns: subclasses put a label in one column and a control spanning the other
		// three.
		GridLayout gridLayout = new GridLayout(4, false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(GridUtil.createFill());

		setControl(parent);
		// Subclass widgets go into the inner composite, so they follow its 4-column grid.
		createCustomWidgets(composite);
		return parent;
	}

	/* 
	 * Method to get connection names configured in pdt common client
	 */
	protected abstract String[] getPdtCommonClientConnNames();

	/*
	 * Method to get connection host id for the given pdt common client name 
	 */
	protected abstract String getHostId(String connection);

	/*
	 * Returns relative URL for the resource
	 */
	protected abstract String getRelativeURL();
	/*
	 * Open connection dialog to edit connection details 
	 */
	protected abstract void editConnectionDetails();

	/*
	 * Override this method to create custom widgets
	 */
	protected abstract void createCustomWidgets(Composite parent);

	/**
	 * Base check clears any message and marks the page valid. Subclasses call this first, then add
	 * their own checks.
	 */
	protected boolean validateFields()
	{		
		setMessage(null);
		setValid(true);
		return true;
	}

	protected void performDefaults()
	{
		super.performDefaults();
	}

	public boolean performOk()
	{
		return super.performOk();
	}
	/**
	 * The subclass must create pdtCommonClientChoices before this is called.
	 */
	protected String getPDTCommonClientChoices() 
	{
		return pdtCommonClientChoices.getText().trim();
	}
}
