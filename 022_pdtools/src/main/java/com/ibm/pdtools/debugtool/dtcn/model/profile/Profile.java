/*
 * A mutable profile record that holds the selection criteria and the debug session settings as
 * plain fields, with a getter and a setter for each. Every setter stores its argument as given,
 * with no check, trimming or conversion, so null or empty values are kept. The name and
 * description accessors override those of BaseObject, and the class implements IXmlSaver.
 * XmlConfig uses XML_ROOT_NODE_NAME as the root element name for the profile XML file.
 */
package com.ibm.pdtools.debugtool.dtcn.model.profile;

import com.ibm.pdtools.common.xml.IXmlSaver;
import com.ibm.pdtools.debugtool.dtcn.model.main.BaseObject;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.util.List;

/**
 * The profile data structure.
 */
public class Profile extends BaseObject implements IXmlSaver {

	/**
	 * Represents the copy right information
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** default XML file name */
	public static final String XML_FILENAME = "DTCNProfiles.xml"; //$NON-NLS-1$
	public static final String XML_BACKUP_FILENAME = "DTCNProfiles_backup.xml"; //$NON-NLS-1$
	/**
	 * XmlConfig builds a root node with this name when it recreates or clears its configuration,
	 * so changing it changes the root element name of the saved XML file.
	 */
	public static final String XML_ROOT_NODE_NAME = "profiles"; //$NON-NLS-1$

	/**
	 * These take their values from DTCNUIMessages rather than fixed literals. The action field
	 * below is a plain String, and nothing in this class limits it to these three values.
	 */
	public static final String ACTION_CREATE = DTCNUIMessages.CREATE;
	public static final String ACTION_EDIT = DTCNUIMessages.EDIT;
	public static final String ACTION_DELETE = DTCNUIMessages.DELETE;

	/**
	 * Held apart from name, and no accessor here derives one from the other.
	 */
	private String profileId;
	
	private String transactionId;

	private String terminalId;

	/**
	 * A single entry, stored independently of the lmPgmData list. Setting one never updates the
	 * other, so callers must keep the two consistent themselves.
	 */
	private LoadModuleProgramData loadModulePgmData;
	
	private String userId;

	private String netName;

	private String sessionAddr;
	
	private String sysID;

	/**
	 * Offsets are kept as text and are never parsed here, so a non-numeric value is stored without
	 * error.
	 */
	private String commareaOffset;
	
	private String commareaData;

	private String containerName;

	private String containerOffset;

	private String containerData;
	
	private String platformName;
	
	private String applicationName;
	
	private String operationName;
	
	/**
	 * The major, minor and micro parts of the version are kept as three separate strings and are
	 * never joined or compared in this class.
	 */
	private String applicationVersionMaj;
	
	private String applicationVersionMin;
	
	private String applicationVersionMic;

	private String urmDebugging;

	private String status;
	
	private String testType;
	
	private String testLevel;

	private String promptLevel;

	private String sessionType;
	
	/**
	 * The only int setting. A new profile reports port 0 until setPortNum is called, and any int,
	 * negative values included, is accepted.
	 */
	private int portNum;
	
	private String commandsFile;
	
	private String preferenceFile;
	
	private String eqaOptsFile;
	
	/**
	 * Other LE options
	 */
	private String otherLEOptions;
	
	/**
	 * Is this action create? edit? delete?
	 */
	private String action;

	private String name;

	private String description;

	private String profileType;
	
	/**
	 * May be null until setLmPgmData is called, because no list is created by default.
	 */
	private List<LoadModuleProgramData> lmPgmData;
	
	private String clientIP;
	
	private String owner;
	
	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	
	public LoadModuleProgramData getLoadModulePgmData() {
		return loadModulePgmData;
	}

	/**
	 * Replaces the single entry only. The lmPgmData list is left unchanged.
	 */
	public void setLoadModulePgmData(LoadModuleProgramData loadModulePgmData) {
		this.loadModulePgmData = loadModulePgmData;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getSessionAddr() {
		return sessionAddr;
	}

	public void setSessionAddr(String sessionAddr) {
		this.sessionAddr = sessionAddr;
	}

	public String getCommareaOffset() {
		return commareaOffset;
	}

	public void setCommareaOffset(String commareaOffset) {
		this.commareaOffset = commareaOffset;
	}

	public String getCommareaData() {
		return commareaData;
	}

	public void setCommareaData(String commareaData) {
		this.commareaData = commareaData;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public String getContainerOffset() {
		return containerOffset;
	}

	public void setContainerOffset(String containerOffset) {
		this.containerOffset = containerOffset;
	}

	public String getContainerData() {
		return containerData;
	}

	public void setContainerData(String containerData) {
		this.containerData = containerData;
	}

	/**
	 * Return the status of URMDebugging, note that we did not check the validity of the status
	 */
	public String getUrmDebugging() {
		return urmDebugging;
	}

	/**
	 * Set the status of URMDebugging, note that we did not check the validity of the status
	 */
	public void setUrmDebugging(String urmDebugging) {
		this.urmDebugging = urmDebugging;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getTestLevel() {
		return testLevel;
	}

	public void setTestLevel(String testLevel) {
		this.testLevel = testLevel;
	}

	public String getPromptLevel() {
		return promptLevel;
	}

	public void setPromptLevel(String promptLevel) {
		this.promptLevel = promptLevel;
	}

	public String getSessionType() {
		return sessionType;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	/**
	 * Return the port Number of the client session
	 * @return Port number
	 */
	public int getPortNum() {
		return portNum;
	}

	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}

	public String getCommandsFile() {
		return commandsFile;
	}

	public void setCommandsFile(String commandsFile) {
		this.commandsFile = commandsFile;
	}

	public String getPreferenceFile() {
		return preferenceFile;
	}

	public void setPreferenceFile(String preferenceFile) {
		this.preferenceFile = preferenceFile;
	}

	public String getEqaOptsFile() {
		return eqaOptsFile;
	}

	public void setEqaOptsFile(String eqaOptsFile) {
		this.eqaOptsFile = eqaOptsFile;
	}

	public String getOtherLEOptions() {
		return otherLEOptions;
	}

	public void setOtherLEOptions(String otherLEOptions) {
		this.otherLEOptions = otherLEOptions;
	}

	/**
	 * Stores any string. The ACTION_ constants are available for this field, but they are not
	 * enforced.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	/**
	 * Backed by this class's own name field, so BaseObject callers read and write the value held
	 * here.
	 */
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}

	public String getProfileType() {
		return profileType;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes the caller makes to that list are
	 * seen through getLmPgmData.
	 */
	public void setLmPgmData(List<LoadModuleProgramData> lmPgmData) {
		this.lmPgmData = lmPgmData;
	}

	/**
	 * Returns the stored reference itself, so adding to or removing from the result changes this
	 * profile's list. The result is null if no list was ever set.
	 */
	public List<LoadModuleProgramData> getLmPgmData() {
		return lmPgmData;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getClientIP() {
		return clientIP;
	}

	/**
	 * The owner and the clientIP are free text and are not checked against userId or any other
	 * field.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwner() {
		return owner;
	}

	public String getSysID() {
		return sysID;
	}

	public void setSysID(String sysID) {
		this.sysID = sysID;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public String getApplicationVersionMaj() {
		return applicationVersionMaj;
	}

	public String getApplicationVersionMin() {
		return applicationVersionMin;
	}

	public String getApplicationVersionMic() {
		return applicationVersionMic;
	}

	/**
	 * Each version part is set on its own. Setting the major part leaves the minor and micro parts
	 * unchanged.
	 */
	public void setApplicationVersionMaj(String applicationVersionMaj) {
		this.applicationVersionMaj = applicationVersionMaj;
	}

	public void setApplicationVersionMin(String applicationVersionMin) {
		this.applicationVersionMin = applicationVersionMin;
	}

	public void setApplicationVersionMic(String applicationVersionMic) {
		this.applicationVersionMic = applicationVersionMic;
	}
}
