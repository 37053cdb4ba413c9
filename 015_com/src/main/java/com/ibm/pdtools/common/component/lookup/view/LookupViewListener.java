package com.ibm.pdtools.common.component.lookup.view;

/**
 * Notified when the explanations model has finished loading.
 */
public interface LookupViewListener {
	/**
	 * Triggered if and when the explanationsModel has been populated/loaded
	 */
	void explanationsLoaded();
}
