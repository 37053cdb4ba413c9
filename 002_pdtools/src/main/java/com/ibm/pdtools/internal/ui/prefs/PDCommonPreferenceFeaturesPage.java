package com.ibm.pdtools.internal.ui.prefs;

import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.comms.internal.PDCommonConnectionCustomizer;
import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.ui.util.GUI;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PDCommonPreferenceFeaturesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	private static final PDLogger logger = PDLogger.get(PDCommonPreferenceFeaturesPage.class);

	//	const for pref ids

	public final static String PREF_LOCALHOST = "ipv.localhost"; //$NON-NLS-1$
	public final static boolean DEFAULT_LOCALHOST_VALUE = false;
	public final static String IHOST_LEAVES_ID = "com.ibm.pdtools.common.client.ui.views.systems.nodes.leave"; //$NON-NLS-1$

	/** Defines preference key for # of Data Set members to show before window appears to show the rest */
	public static final String PREF_CHILDREN_SHOWN = "pdtools.common.client.systemsview.childrenShown";

	/** The minimum number of children to show in a parent node window before prompting again */
	public static final int MIN_CHILDREN_SHOWN = 100;

	/** The maximum number of children to show in a parent node window before prompting again */
	public static final int MAX_CHILDREN_SHOWN = 10000;

	/** The preference's default value of the # of Node children to show before prompting again */
	public static final int DEFAULT_CHILDREN_SHOWN = 1000;

	/**
	 * The range 100 to 10000 is enforced only by the editor on this page. If the store has no
	 * value or default, this returns 0.
	 */
	public static int getChildrenWindowSize() {
		return PDToolsCommonServerClient.getDefault().getPreferenceStore().getInt(PREF_CHILDREN_SHOWN);
	}

	// returns true iff preference setting is localchecked AND fmd is enabled.
	public static boolean getLocalHost() {
		// The non-short-circuit & always calls isQuokkaEnabled, and the result is true only when
		// both the stored setting and FMD are true.
		return PDToolsCommonServerClient.getDefault().getPreferenceStore().getBoolean(PREF_LOCALHOST) & isQuokkaEnabled();
	}

	/**
	 * Check if 'Enable Field Mode Development features' is checked or not
	 */
	public static boolean isQuokkaEnabled() {
		return PDCommonConnectionCustomizer.isEnableFmd();
	}

	public PDCommonPreferenceFeaturesPage() {
		// GRID style lays out the field editors in a grid; all values are kept in the common
		// client preference store.
		super(Messages.PDCommonPreferencePage_COMPONENT_NAME, GRID);
		setPreferenceStore(PDToolsCommonServerClient.getDefault().getPreferenceStore());
	}

	public void init(IWorkbench workbench) {

	}

	@Override
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		Composite composite = GUI.composite(parent, GUI.grid.l.margins(1, true), GUI.grid.d.fillAll());

		createSystemsViewChildCountGroup(composite);
		createFeatureGroup(composite);
	}

	private void createSystemsViewChildCountGroup(Composite parent) {
		// The text limit is the digit count of MAX_CHILDREN_SHOWN, so 10000 allows 5 characters.
		IntegerFieldEditor childrenShownFieldEditor = new IntegerFieldEditor(PREF_CHILDREN_SHOWN, Messages.PDTCCuiPreferencePage_MAX_CHILDREN_PREF,
				parent, Integer.toString(MAX_CHILDREN_SHOWN).length());
		childrenShownFieldEditor.setValidRange(MIN_CHILDREN_SHOWN, MAX_CHILDREN_SHOWN);
		addField(childrenShownFieldEditor);
	}

	private void createFeatureGroup(Composite parent) {
		Group featureGroup = new Group(parent, SWT.NONE);
		featureGroup.setText(Messages.PDCommonPreferencePage_FEATURE_GROUP);
		GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true);
		featureGroup.setLayoutData(gd);

		IExtensionRegistry iExtensionRegistry = Platform.getExtensionRegistry();

		final IConfigurationElement[] hostLeaves = iExtensionRegistry.getConfigurationElementsFor(IHOST_LEAVES_ID);
		for (IConfigurationElement hostLeave : hostLeaves) {
			try {
				// The "subsystem" attribute names the class to create. If one extension fails, the
				// failure is logged and the remaining extensions still load.
				Object hostLeaveObj = hostLeave.createExecutableExtension("subsystem"); //$NON-NLS-1$
				if (hostLeaveObj instanceof IHostSubSys) {
					IHostSubSys subSystem = (IHostSubSys) hostLeaveObj;
					// Subsystems that need FMD are listed only while FMD is enabled; all others
					// are always listed.
					if(!subSystem.isQuokka() || PDCommonConnectionCustomizer.isEnableFmd()) {
						// The first time a subsystem is shown, its preference defaults to enabled,
						// which matches getFeatureMode's answer for unknown ids.
						if(subSystem.getFeaturePreference() == null) {
							PDToolsCommonServerClient.getDefault().getPreferenceStore().setDefault(subSystem.getPreferenceId(),true);
						}
						// A new editor is made on every build, because each editor belongs to this
						// page's group widget.
						subSystem.setFeaturePreference(new BooleanFieldEditor(subSystem.getPreferenceId(), subSystem.getSubsysName(), featureGroup));
						addField(subSystem.getFeaturePreference());
					}
				}
			}
			catch (Exception e) {
				logger.error(e);
			}
		}

		// add the Localhost prerference conditionally
		if (PDCommonConnectionCustomizer.isEnableFmd()) {
			addField(new BooleanFieldEditor(PREF_LOCALHOST, Messages.HostType_LocalHost, featureGroup));
		}
	}


	/**
	 * returns the featuremode "enabled" of a feature (subsystem) defaults to true;
	 */
	public static boolean getFeatureMode(String preferenceId) {

		// contains() is true once a default or a value exists. An id that was never registered
		// counts as enabled.
		if(PDToolsCommonServerClient.getDefault().getPreferenceStore().contains(preferenceId)) {
			return PDToolsCommonServerClient.getDefault().getPreferenceStore().getBoolean(preferenceId);
		}
		else{
			return true;
		}
	}

	@Override
	public boolean performOk() {
		// The observer is told after the store is updated, whatever super.performOk returned.
		boolean retValue = super.performOk();
		if (commonPreferencePageObserver!=null) {
			commonPreferencePageObserver.okay();
		}
		return retValue;
	}

	// Observer notified when this page is ok'd
	private static PDCommonPreferencePage.ICommonPreferencePage commonPreferencePageObserver=null;
	/**
	 * There is only one observer: a new call replaces the old one, and null stops notification.
	 */
	public static void setCommonPreferencePageObserver(PDCommonPreferencePage.ICommonPreferencePage commonPreferencePageObserver) {
		PDCommonPreferenceFeaturesPage.commonPreferencePageObserver = commonPreferencePageObserver;
	}

}
