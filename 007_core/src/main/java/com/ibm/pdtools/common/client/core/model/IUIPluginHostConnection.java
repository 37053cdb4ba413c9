package com.ibm.pdtools.common.client.core.model;

/**
 * This is the interface that the gui plug-in (UI) provides to the client core plug-in.
 * 
 * See: {@link PDLocalHost}
 */
public interface IUIPluginHostConnection {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Creates a new instance class for this system to be used by API/tooling clients.
	 * 
	 * @return An instance of a class derived from {@link IHostSystem}
	 */
	public IHostSystem createHostSystem();
	
	/**
	 * Core code reaches UI-side objects such as this view only through these interfaces, so the
	 * core plugin needs no UI types of its own.
	 */
	public ISystemsView createSystemsViewExtention();
	
	/**
	 * Note this must be in the GUI domain, as it inter-operates with JFACE. 
	 * 
	 * @return the tree content holder
	 */
	public ITreeContentHolder getTreeContentHolder();

    /**
     * Brings up a dialog to fill in and modify the information related to the given host.
     * @param host
     */
	public void updateHost(PDHost host);

    /**
     * Save changes if applicable and close open edit session(s) related to this host
     * @param host
     */
	public void closeConnections(PDHost host);

}
