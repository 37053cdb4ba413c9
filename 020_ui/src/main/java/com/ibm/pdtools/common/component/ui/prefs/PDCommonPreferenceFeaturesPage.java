/*
 * Builds the common features preference page on PDTCCcore's preference store. A layout group holds
 * a bounded integer for how many children the systems view shows and a checkbox for saving the
 * systems tree. A feature group holds one checkbox per host subsystem contributed through the
 * IHOST_LEAVES_ID extension point, skipping Quokka ones. Static getters let other code read the
 * same keys without the page. performOk first stores the editors, then notifies an optional static
 * observer, then refreshes the other components.
 */
package com.ibm.pdtools.common.component.ui.prefs;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.model.IHostSubSys;
import com.ibm.pdtools.common.component.core.util.GUI;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This handles the preferences for common features
 */
public class PDCommonPreferenceFeaturesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor Inc. 2017, 2019. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Extension point id; each of its elements names, in its "subsystem" attribute, a class to
	 * instantiate.
	 */
	public static final String IHOST_LEAVES_ID = "com.ibm.pdtools.common.component.ui.views.systems.nodes.leave"; //$NON-NLS-1$

	/**
	 * Lower bound of the children-shown editor; 50, for example, is flagged invalid.
	 */
	public static final int MIN_CHILDREN_SHOWN = 100;
	/**
	 * Upper bound; its digit count also sets the text width, as "10000".length() gives 5 columns.
	 */
	public static final int MAX_CHILDREN_SHOWN = 10000;

	/**
	 * Retrieves the number of children shown in the systems view from the
	 * preference store
	 * 
	 * @return the number of children shown */
	public static int getChildrenWindowSize() {
		// The key must match the IntegerFieldEditor's key below; if no value or default exists,
		// getInt returns 0.
		return PDTCCcore.getDefault().getPreferenceStore().getInt("pdtools.common.component.systemsview.childrenShown"); //$NON-NLS-1$
	}
	/**
	 * @return if the user wants to expose local host info if supported
	 */
	@Deprecated
	public static boolean getLocalHost() {
		// Uses the non-short-circuit & with isQuokkaEnabled, which returns false, so the result is
		// false whatever is stored under "ipv.localhost".
		return PDTCCcore.getDefault().getPreferenceStore().getBoolean("ipv.localhost")  & isQuokkaEnabled(); //$NON-NLS-1$
	}

	@Deprecated
	public static boolean isQuokkaEnabled() {
		// Fixed at false, which also makes getLocalHost false.
		return false;
	}
	/**
	 * Constructor
	 */
	public PDCommonPreferenceFeaturesPage() {
		// GRID style lays the field editors out in a grid of columns.
		super(Messages.PDCommonPreferencePage_COMPONENT_NAME, FieldEditorPreferencePage.GRID);
		// Set here so every field editor loads from and stores to PDTCCcore's store.
		setPreferenceStore(PDTCCcore.getDefault().getPreferenceStore());
	}

	/**
	 * Nothing to set up; the store is already set in the constructor.
	 */
	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected void createFieldEditors() {
		Composite composite = getFieldEditorParent();
		// One column holding the intro label and then both groups, stacked in that order.
		Composite systemsInfoComposite = GUI.composite(composite,
				GUI.grid.l.margins(1, true),
				GUI.grid.d.fillAll());

		GUI.label.left(systemsInfoComposite,
				Messages.PDCommonPreferenceFeaturesPage_1,
				GUI.grid.d.fillH(1));

		createLayoutGroup(systemsInfoComposite);
		createFeatureGroup(systemsInfoComposite);
	}
	public void createLayoutGroup(Composite parent) {
		Group layoutGroup = GUI.group(parent, Messages.PDCommonPreferenceFeaturesPage_0, GUI.grid.l.margins(1, false),
				GUI.grid.d.fillH(1));
		IntegerFieldEditor childrenShown = new IntegerFieldEditor("pdtools.common.component.systemsview.childrenShown", //$NON-NLS-1$
				Messages.PDTCCuiPreferencePage_MAX_CHILDREN_PREF,
				layoutGroup, Integer.toString(MAX_CHILDREN_SHOWN).length());
		// Values outside 100 to 10000 mark the page invalid and block OK.
		childrenShown.setValidRange(MIN_CHILDREN_SHOWN, MAX_CHILDREN_SHOWN);

		// tool tip for textbox
		Text maxChildren = childrenShown.getTextControl(layoutGroup);
		// The tooltip is set only if the control exists and is still alive.
		if (maxChildren != null && !maxChildren.isDisposed())
			maxChildren.setToolTipText(Messages.PDCommonPreferenceFeaturesPage_3);

		addField(childrenShown);
		// The key "saveSystemsTree" is what other code must read to get this checkbox.
		BooleanFieldEditor saveSystemsTree = new BooleanFieldEditor("saveSystemsTree", //$NON-NLS-1$
				Messages.PDCommonPreferenceFeaturesPage_2, layoutGroup);

		// tool tip for description control
		Control saveTree = saveSystemsTree.getDescriptionControl(layoutGroup);
		if (saveTree != null && !saveTree.isDisposed())
			saveTree.setToolTipText(Messages.PDCommonPreferenceFeaturesPage_4);

		addField(saveSystemsTree);
	}

	private void createFeatureGroup(Composite parent) {
		/*
		 * Feature and host type selection mode preferences
		 */
		Group featureGroup = GUI.group(parent,
				Messages.PDCommonPreferencePage_FEATURE_GROUP,
				GUI.grid.l.margins(1, false),
				GUI.grid.d.fillH(1));
		featureGroup.setToolTipText(Messages.PDCommonPreferenceFeaturesPage_5);

		// Retrieve extension points for functionalities
		IConfigurationElement hostLeaves[] = Platform.getExtensionRegistry().
				getConfigurationElementsFor(IHOST_LEAVES_ID);
		// Each element is handled on its own; an exception from one is logged at the catch and the
		// loop moves on to the next.
		for (IConfigurationElement hostLeave : hostLeaves) { // iterate over the found host types
			try {

				// Instantiates the class named by the element's "subsystem" attribute.
				Object hostLeaveObj = hostLeave.createExecutableExtension("subsystem"); //$NON-NLS-1$
				// Objects that are not IHostSubSys are skipped without a log entry.
				if (hostLeaveObj instanceof IHostSubSys) {
					IHostSubSys subSystem = (IHostSubSys) hostLeaveObj;
					/*  Quokka subsystems get no preference here */
					if (subSystem.isQuokka()) {
						continue;
					}
					/*  Default tick preference */
					if (subSystem.getFeaturePreference() == null) {
						// Only while the subsystem has no editor yet does its key get a default of
						// true, so features start ticked. This changes the default, not a stored
						// user choice.
						PDTCCcore.getDefault().getPreferenceStore().setDefault(
								subSystem.getPreferenceId(), true);
					}

					// The new editor is stored on the subsystem and replaces any editor from an
					// earlier page, so the subsystem always holds this page's checkbox.
					subSystem.setFeaturePreference(new BooleanFieldEditor(subSystem.getPreferenceId(),
							subSystem.getSubsysName(),
							featureGroup));
					addField(subSystem.getFeaturePreference()); /*  Field Editors */
				}
			} catch (Exception e) {
				PDLogger.get(getClass()).error(e);
			}
		}
	}

	/**
	 * Returns true when the key is unknown. If the page has set a default of true, contains
	 * succeeds and getBoolean returns the stored value or that default.
	 */
	public static boolean getFeatureMode(String preferenceId) {
		if (PDTCCcore.getDefault().getPreferenceStore().contains(preferenceId)) {
			return PDTCCcore.getDefault().getPreferenceStore()
					.getBoolean(preferenceId);
		} else
			return true;/*  Default Set True */
	}
	/** Notifies the observer and refreshes the other components after super.performOk */
	@Override
	public boolean performOk() {

		// Storing the editors first means the observer and the refresh see the new values.
		boolean retValue = super.performOk();
		// The observer is static and shared by all page instances; null means none is registered.
		if (commonPreferencePageObserver != null)
			commonPreferencePageObserver.okay();
		PDTCCcore.refreshAllOthers();
		return retValue;
	}

	/*  Observer interface for okay button */
	private static PDCommonPreferencePage.ICommonPreferencePage commonPreferencePageObserver = null;
	/**
	 * Replaces any earlier observer; passing null stops notifications.
	 */
	public static void setCommonPreferencePageObserver(PDCommonPreferencePage.ICommonPreferencePage commonPreferencePageObserver) {
		PDCommonPreferenceFeaturesPage.commonPreferencePageObserver = commonPreferencePageObserver;
	}
}
