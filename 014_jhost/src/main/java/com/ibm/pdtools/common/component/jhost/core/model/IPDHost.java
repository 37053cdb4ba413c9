package com.ibm.pdtools.common.component.jhost.core.model;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.comms.IDelegatingHost;
import com.ibm.pdtools.common.component.jhost.registery.EListener;
import com.ibm.pdtools.common.component.jhost.registery.EntityEvent;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;
import com.ibm.pdtools.common.component.jhost.version.PDFeature;

import java.util.Map;

/**
 * A holder for a {@link HostType} and a host system.
 *
 */
public interface IPDHost extends IHostProvider
{

    static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    /**
	 * get the host name of the linked connection.
	 * @return the host name of the linked connection.
	 */
	public String getConnectionName();
	
	
    
	/**
	 * compare the host name of this sytem with the host name of the provided system
	 * @param compareHost system to compare this system with
	 * @return value of "this.getConnectionName().compareTo(compareHost.getConnectionName())
	 */
	public int compareTo(IPDHost compareHost);
	
	/**
	 * Returns the login details for this system.
	 * 
	 * @param promptUser
	 *            True if the user should be prompted for authentication
	 *            information.
	 * @return the login details for this system.
	 * @throws InterruptedException
	 *             User pressed cancel
	 */
	public AuthDetails getLogin(boolean promptUser) throws InterruptedException;

	/**
	 * Returns the login details for this system.
	 * 
	 * @param promptUser
	 *            True if the user should be prompted for authentication
	 *            information.
	 * @param howIsGoing - manages logon UI when permission to using windows or background progress displays
	 * 
	 * @return the login details for this system.
	 * @throws InterruptedException
	 *             User pressed cancel
	 */
	public AuthDetails  getLogin(boolean promptUser, IHowIsGoing howIsGoing) throws InterruptedException;
    /**
     * Plain identity setters and getters. The port is an int, so any range check belongs to the
     * implementation.
     */
    public void setHostID(String hostID);
	public String getHostID();
	public void setHostName(String hostName);
	public String getHostName();
	public void setPort(int port);
	public int getPort();
	public void setDescription(String description);
	public String getDescription();
	/**
	 * There is no setter here, so how a host becomes secured is up to the implementation.
	 */
	public boolean isSecured();
	

	/**
	 * listen for changes to the host.
	 * @param listener the listener to add
	 */
	public void addListener(EListener<EntityEvent<IPDHost>> listener);

	/**
	 * remove a change listener.
	 * @param listener the listener to remove
	 */
	public void removeListener(EListener<EntityEvent<IPDHost>> listener);
	
	/**
	 * Several code pages exist side by side. getCustomCodePage is the user-set value, getCodePage
	 * is the one applied to host data, and getCommunicationCodePage is the locale-independent one
	 * used for transfer.
	 */
	public void setCodePage(String pCodePage);
    public String getCustomCodePage();
    public String getCodePage();
    /**
     * Get the code page to use when transferring data that is unrelated to the current locale.
     * @return the code page to use.
     */
    public String getCommunicationCodePage();
    /**
     * The bidi format is stored as a plain string. IZRL.KEY_BIDI_FORMAT lets a single resource
     * hold its own value.
     */
    public void setBidiFormat(String pBidiFormat);
    public String getBidiFormat();

    /**
     * Can throw InterruptedException because building the name may need the login details.
     */
    public String getFormattedUserName() throws InterruptedException;
    
	/**
	 * This will include protocol and port e.g. http://localhost:8080
	 */
	public String getFullHostName();

    /**
     * The whole map is passed in and out, not single entries.
     */
    public void setIPVServerProperties(Map<String, String> pIPVServerProperties);
    public Map<String, String> getIPVServerProperties();
	/**
	 * There are two overloads, so the host type can be set from text or from a HostType value.
	 */
	void setHostType(String hostType);
	void setHostType(HostType type);
	public HostType getHostType();
	
	boolean isLocalHost();

	/**
	 * Asks this host whether it supports the feature. getHostWhichSupports finds the component
	 * system that handles a given file name.
	 */
	boolean supports(PDFeature psfFile);
	IHostSystem getHostWhichSupports(String fileName);
	
	/**
	 * Executes the provided command of the host.
	 * @param command 
	 *            The command to execute
	 * @param inputData
	 *            The input data to send
	 * @param howIsGoing logon progress and waiting response
	 * @return the result of the command.
	 */
	Result<StringBuffer> executeOnHost(String command, String inputData, IHowIsGoing howIsGoing) throws InterruptedException;

	/**
	 * Unlike the overload above, this one sends no input data and does not declare
	 * InterruptedException.
	 */
	Result<StringBuffer> executeOnHost(String command, IHowIsGoing howIsGoing);

	/**
	 * Converts text received from the server for local use.
	 */
	String translate(String serverData);

	void updateFrom(IPDHost freshHost);

	void serverVersionChanged();

	/**
	 * All APAR ids are passed in one string. Use isAparInfoLoaded to tell "not installed" apart
	 * from "not yet loaded".
	 */
	void setInstalledApars(String installedAparIds);

	boolean isAparInstalled(String aparId);

	boolean isAparInfoLoaded();

	/**
	 * Looks up a component system by its name. getHostExtends returns every attached system.
	 */
	IHostSystem getHostSystem(String componentName);

	boolean confirmRemoveHost();

	boolean removeHost();

	IHostSystem[] getHostExtends();

	/** 
	 * @param maybePlugin may be null (there is no relation)
	 * @deprecated pending {@link #updateFrom(IPDHost)}
	 */
	@Deprecated public void setAHostExtend(IHostSystem maybePlugin);
	
	/**
	 * The FM system is held in its own field, apart from the component lookup.
	 */
	IHostSystem getFMHostSystem();
	void setFMHostSystem(IHostSystem hostSystem);
	
	/**
	 * two hosts within a single site can't both have the same systems enabled on them.
	 * But one host can belong to more than one site. 
	 * @param pdhost
	 * @return true if both hosts are configured to use all the same systems.
	 */
	boolean isSameSystem(IPDHost pdhost);

	/**
	 * @param pdhost
	 * @return true if both hosts are using the same security API (e.g. RACF or ACF2 or PcA Server).
	 */
	boolean isSameSecurity(IPDHost pdhost);
	
	/**
	 * The delegating host is stored and returned as given.
	 */
	IDelegatingHost getDelegatingHost();
	void setDelegatingHost(IDelegatingHost identity);
}
