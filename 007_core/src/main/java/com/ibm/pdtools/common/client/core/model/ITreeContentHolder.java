package com.ibm.pdtools.common.client.core.model;

import org.eclipse.ui.IMemento;

/**
 * Provided by the UI side, since it works with JFace viewers (see
 * IUIPluginHostConnection.getTreeContentHolder). Tree state round-trips through an IMemento, so
 * whatever saveTreeStateToMemento writes, loadTreeStateFromMemento must read back.
 */
public interface ITreeContentHolder {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Creates the sole naive tree updater which will add all of the needed listeners
	 * @return the naive tree updater
	 */
	public INaiveTreeUpdater createNaiveTreeUpdater();

	/**
	 * Saves this viewer's tree state to the given memento
	 * @param treeContentHolder
	 * @param ticketMemento
	 */
	public void saveTreeStateToMemento(ITreeContentHolder treeContentHolder, IMemento ticketMemento);

	/**
	 * Loads this viewer's tree state from the given memento
	 * @param ticketMemento
	 */
	public void loadTreeStateFromMemento(IMemento ticketMemento);

	/**
	 * Recursively go through the tree object and refresh nodes that have
	 * the passed object as a parent
	 * @param aParentObject Parent object to look for
	 * @return true if any refreshing was performed 
	 */
	public boolean refreshAllRelatedTo(Object aParentObject);
}
