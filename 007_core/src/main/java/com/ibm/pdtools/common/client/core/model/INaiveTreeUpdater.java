package com.ibm.pdtools.common.client.core.model;

public interface INaiveTreeUpdater {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	void initialize(INaiveTreeUpdater tree);

	/**
	 * Adds all relevant listeners to the content holder.<br>
	 * <br>
	 * IMPORTANT: The listeners are removed if the tree in the content holder is disposed
	 * @param holder
	 */
	public void addListeners(ITreeContentHolder holder);

	/**
	 * Disposes the updater and removes all of the listeners in the given content holder
	 * @param holder The content holder source of the listeners
	 */
	public void dispose(ITreeContentHolder holder);

	/**
	 * Host-specific listener pair: each add for a host should be matched by a remove for the same
	 * host.
	 */
	public void addSpecialChangeListener(PDHost host);

	public void removeSpecialChangeListener(PDHost host);

}
