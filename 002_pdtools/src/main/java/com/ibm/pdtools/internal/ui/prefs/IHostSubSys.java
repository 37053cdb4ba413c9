package com.ibm.pdtools.internal.ui.prefs;

import org.eclipse.jface.preference.BooleanFieldEditor;

/**
 * Implementations of IHostSubSys can be added as Eclipse extensions to the host leaves extension point in order to add
 * FeaturePreferences
 */
public interface IHostSubSys {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";

	/**
	 * @return the short name of a subsystem
	 */
	String getSubsysName();

	/**
	 * @returns the preference ID associated with this subsystem. Used to find the appropriate FieldEditor in a PrefrencePage
	 */
	String getPreferenceId();

	/**
	 * set the Booleanpreference for this Subsytem
	 * 
	 * @param editor
	 */
	void setFeaturePreference(BooleanFieldEditor editor);

	/**
	 * Returns null until setFeaturePreference is first called; the features page relies on that to
	 * register a default of true just once.
	 */
	BooleanFieldEditor getFeaturePreference();

	/**
	 * Determines if the subsytem is a candidate for a QuokkaMode feature
	 * 
	 * @returns true iff the subsystem requires FMD as a prerequisite
	 * 
	 */
	boolean isQuokka();
}
