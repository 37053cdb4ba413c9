package com.ibm.pdtools.debugtool.dtsp.model.profile;

import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This is the model class for Profiles
 */
public class Profile {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/** The name of the profile xml file */
	public static final String XML_FILENAME = "DTSPProfiles.xml"; //$NON-NLS-1$
	
	/** The backup name of the profile xml file */
	public static final String XML_BACKUP_FILENAME = "DTSPProfiles_backup.xml"; //$NON-NLS-1$
	
	/** The name of the root node in the profile xml file */
	public static final String XML_ROOT_NODE_NAME = "profiles"; //$NON-NLS-1$
	

	/** The string representation to be used in the UI for the add action */
	public static final String ACTION_CREATE = DTSPUIMessages.CREATE;
	
	/** The string representation to be used in the UI for the edit action */
	public static final String ACTION_EDIT = DTSPUIMessages.EDIT;
	
	/** The string representation to be used in the UI for the delete action */
	public static final String ACTION_DELETE = DTSPUIMessages.DELETE;
			
	/** The IMS transaction ID which would identify the debug profile */
	private String imsTransactionId;
	
	
	/**
	 * Job and step names are compared in equals, like the IMS subsystem and transaction IDs.
	 */
	private String jobName;
	
	private String stepName;		
	
	
	/**
	 * Owner takes no part in equals.
	 */
	private String owner;
	
	/** The IMS Subsystem ID which identifies the debug profile */
	private String imsSubsystemId;
	
	/** The list of LoadModuleData, each holding a program name and a load module name */
	private List<LoadModuleData> lmData;
	
	/** The name of the test type to be applied to the debug session */
	private String testType;
	
	/** The name of the test level to be applied to the debug session */
	private String testLevel;
	
	/** The name of the prompt level to be applied to the debug session */
	private String promptLevel;
	
	/** The name of the session type to be applied to the debug session */
	private String sessionType;
	
	/** The port number to be applied to the debug session */
	private int portNum;
	
	/** The host address to be applied to the debug session */
	private String sessionAddr;
	
	/** The name of the Commands dataset to be applied to the debug session */
	private String commandsFile;
	
	/** The name of the Preference dataset to be applied to the debug session */
	private String preferenceFile;
	
	/** The name of the Other Language Environment options to be applied to  the debug session */
	private String otherLEOptions;
	
	/** The name of profile */
	private String name;

	/** The name the EQAOPTS profile to be applied to the debug session*/
	private String eqaOptsFile;
	
	/**
	 * Description, like name and owner, is ignored by equals, so two profiles that differ only in
	 * these compare equal.
	 */
	private String description;	

	private String profileType;
	
	/**
	 * The client IP is not compared in equals.
	 */
	private String clientIP;
	
	private String userExitDSN;
	
	/**
	 * This flag and initDb2ClientId are not compared in equals; only db2ClientId is.
	 */
	private boolean useDb2ClientId;
	
	private String db2ClientId;
	
	private String initDb2ClientId;
	
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it alter this
	 * profile and how it compares in equals.
	 */
	public List<LoadModuleData> getLmData() {
		return lmData;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show up in this profile.
	 */
	public void setLmData(List<LoadModuleData> lmData) {
		this.lmData = lmData;
	}

	/**
	 * Gets the IMS subsystem ID of this profile
	 * 
	 * @return the IMS subsystem ID
	 */
	public String getImsSubsystemId() {
		return imsSubsystemId;
	}
	
	/**
	 * Sets the IMS subsystem Id of this profile
	 * 
	 * @param imsSubsystemId the IMS subsystem ID
	 */
	public void setImsSubsystemId(String imsSubsystemId) {
		this.imsSubsystemId = imsSubsystemId;
	}
	
	/**
	 * Gets the IMS transaction name of this profile
	 * 
	 * @return the IMS transaction name
	 */
	public String getImsTransactionId() {
		return this.imsTransactionId;
	}
	
	/**
	 * Sets the IMS Transaction name 
	 * 
	 * @param imsTransactionId the IMS transaction name
	 */
	public void setImsTransactionId(String imsTransactionId) {
		this.imsTransactionId = imsTransactionId;
	}
	
	
	
	/**
	 * Gets the name of the test type to be applied to the debug session of this profile
	 * 
	 * @return the test type name
	 */
	public String getTestType() {
		return testType;
	}
	
	/**
	 * Sets the name of the test type to be applied to the debug session of this profile
	 * 
	 * @param testType the test type name
	 */
	public void setTestType(String testType) {
		this.testType = testType;
	}
	
	/**
	 * Gets the name of the test level to be applied to the debug session of this profile
	 * 
	 * @return the test level name
	 */
	public String getTestLevel() {
		return testLevel;
	}
	
	/**
	 * Sets the name of the test level to be applied to the debug session of this profile
	 * 
	 * @param testLevel the test level name
	 */
	public void setTestLevel(String testLevel) {
		this.testLevel = testLevel;
	}
	
	/**
	 * Gets the name of the prompt level to be applied to the debug session of this profile
	 * 
	 * @return the prompt level name
	 */
	public String getPromptLevel() {
		return promptLevel;
	}
	
	/**
	 * Sets the name of the prompt level to be applied to the debug session of this profile
	 * 
	 * @param promptLevel the prompt level name
	 */
	public void setPromptLevel(String promptLevel) {
		this.promptLevel = promptLevel;
	}
	
	/**
	 * Gets the name of the session type to be applied to the debug session of this profile
	 * 
	 * @return the session type name
	 */
	public String getSessionType() {
		return sessionType;
	}
	
	/**
	 * Sets the name of the session type to be applied to the debug session of this profile
	 * 
	 * @param sessionType the session type name
	 */
	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}
	
	/**
	 * Gets the port number to be applied to the debug session of this profile
	 * 
	 * @return the port number 
	 */
	public int getPortNum() {
		return portNum;
	}
	
	/**
	 * Sets the port number to be applied to the debug session of this profile
	 * 
	 * @param portNum the port number
	 */
	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}
	
	/**
	 * Gets the host address to be applied to the debug session of this profile
	 * 
	 * @return the host address 
	 */
	public String getSessionAddr() {
		return sessionAddr;
	}
	
	/**
	 * Sets the host address to be applied to the debug session of this profile
	 * 
	 * @param sessionAddr the host address
	 */
	public void setSessionAddr(String sessionAddr) {
		this.sessionAddr = sessionAddr;
	}
	
	/**
	 * Gets the name of the Commands dataset to be applied to the debug session of this profile
	 * 
	 * @return the Commands dataset name
	 */
	public String getCommandsFile() {
		return commandsFile;
	}
	
	/**
	 * Sets the name of the Commands dataset to be applied to the debug session of this profile
	 * 
	 * @param commandsFile the Commands dataset name
	 */
	public void setCommandsFile(String commandsFile) {
		this.commandsFile = commandsFile;
	}
	
	/**
	 * Gets the name of the Preference dataset to be applied to the debug session of this profile
	 * 
	 * @return the Preference dataset name
	 */
	public String getPreferenceFile() {
		return preferenceFile;
	}
	
	/**
	 * Sets the name of the Preference dataset to be applied to the debug session of this profile
	 * 
	 * @param preferenceFile the Preference dataset name
	 */
	public void setPreferenceFile(String preferenceFile) {
		this.preferenceFile = preferenceFile;
	}
	
	/**
	 * Gets the name of the EQAOPTS profile to be applied to the debug session 
	 * of this profile
	 * 
	 * @return the EQAOPTS profile name
	 */
	public String getEqaOptsFile() {
		return eqaOptsFile;
	}
	
	/**
	 * Sets the name of the EQAOPTS profile to be applied to the debug session 
	 * of this profile
	 * 
	 * @param eqaOptsFile the EQAOPTS profile name
	 */
	public void setEqaOptsFile(String eqaOptsFile) {
		this.eqaOptsFile = eqaOptsFile;
	}
	
	/**
	 * Gets the Other Language Environment options to be applied to the debug session 
	 * of this profile
	 * 
	 * @return the other Language Options
	 */
	public String getOtherLEOptions() {
		return otherLEOptions;
	}
	
	/**
	 * Sets the Other Language Environment options to be applied to the debug session 
	 * of this profile
	 * 
	 * @param otherLEOptions the Other Language Environment options
	 */
	public void setOtherLEOptions(String otherLEOptions) {
		this.otherLEOptions = otherLEOptions;
	}
	
	/**
	 * Gets the name of the profile
	 * 
	 * @return the profile name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of the profile
	 * 
	 * @param name the profile name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets the description of the profile
	 * 
	 * @return the description of profile
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Sets the description of the profile
	 * 
	 * @param description the description of profile 
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getProfileType() {
		return profileType;
	}

	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public void setUserExitDSN(String userExitDSN) {
		this.userExitDSN = userExitDSN;
	}

	public String getUserExitDSN() {
		return this.userExitDSN;
	}
	
	/**
	 * Despite the parameter name, this sets initDb2ClientId and leaves db2ClientId unchanged.
	 */
	public void setInitDb2ClientId(String db2ClientId) {
		this.initDb2ClientId = db2ClientId;
	}

	public void setDb2ClientId(String db2ClientId) {
		this.db2ClientId = db2ClientId;
	}

	public String getDb2ClientId() {
		return this.db2ClientId;
	}
	
	public String getInitDb2ClientId() {
		return this.initDb2ClientId;
	}
	
	/**
	 * Stores the flag exactly as given, since both branches just copy the argument.
	 */
	public void setUseDb2ClientId(boolean useDb2ClientId) {
		if (useDb2ClientId) {
			this.useDb2ClientId = true;
		} else {
			this.useDb2ClientId = false;
		}
	}

	public boolean getUseDb2ClientId() {
		return this.useDb2ClientId;
	}
	
	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	/**
	 * Determines if this profile equals another object. Two profiles are considered equal if the compared fields are equal
	 * 
	 * @param o the other object
	 * @return true if the other object is equal to this profile; false otherwise
	 */
	public boolean equals(Object o) {
		// A null argument fails the instanceof test and yields false.
		if (!(o instanceof Profile))
			return false;
		
		Profile other = (Profile) o;
		
		boolean imsSubsystemIdB = false;
		boolean imsTransactionIdB = false;
		boolean jobNameB	= false;
		boolean stepNameB = false;
		boolean testLevelB = false;
		boolean testTypeB = false;
		boolean promptLevelB = false;
		boolean sessionTypeB = false;
		boolean sessionAddrB = false;
		boolean commandsFileB = false;
		boolean preferenceFileB = false;
		boolean eqaOptsFileB = false;
		// This local flag shadows the otherLEOptions field, so the field can be reached only
		// through this. and other. in the check below.
		boolean otherLEOptions = false;
		boolean profileTypeB = false;
		boolean db2ClientIdB = false;
		boolean userExitDSNB = false;
		boolean lmDataB = false;

		// if either field is null, must be the same object (or else they will be unequal);
		// otherwise, call the equals method of the field
		if (this.imsSubsystemId == other.imsSubsystemId || 
				(this.imsSubsystemId != null && this.imsSubsystemId.equals(other.imsSubsystemId)))
			imsSubsystemIdB = true;
		
		if (this.imsTransactionId == other.imsTransactionId ||
				(this.imsTransactionId != null && this.imsTransactionId.equals(other.imsTransactionId)))
			imsTransactionIdB = true;

		if (this.jobName == other.jobName ||
				(this.jobName != null && this.jobName.equals(other.jobName)))
			jobNameB = true;
		
		if (this.stepName == other.stepName ||
				(this.stepName != null && this.stepName.equals(other.stepName)))
			stepNameB = true;

		if (this.testLevel == other.testLevel ||
				(this.testLevel != null && this.testLevel.equals(other.testLevel)))
			testLevelB = true;
		
		if (this.testType == other.testType || 
				(this.testType != null && this.testType.equals(other.testType)))
			testTypeB = true;
		
		if (this.promptLevel == other.promptLevel ||
				(this.promptLevel != null && this.promptLevel.equals(other.promptLevel)))			
			promptLevelB = true;
		
		if (this.sessionType == other.sessionType || 
				(this.sessionType != null && this.sessionType.equals(other.sessionType)))			
			sessionTypeB = true;
		
		if (this.sessionAddr == other.sessionAddr || 
				(this.sessionAddr != null && this.sessionAddr.equals(other.sessionAddr)))			
			sessionAddrB = true;
		
		if (this.commandsFile == other.commandsFile || 
				(this.commandsFile != null && this.commandsFile.equals(other.commandsFile)))			
			commandsFileB = true;
		
		if (this.preferenceFile == other.preferenceFile || 
				(this.preferenceFile != null && this.preferenceFile.equals(other.preferenceFile)))			
			preferenceFileB = true;
		
		if (this.eqaOptsFile == other.eqaOptsFile || 
				(this.eqaOptsFile != null && this.eqaOptsFile.equals(other.eqaOptsFile)))
			eqaOptsFileB = true;
		
		// Here this.otherLEOptions and other.otherLEOptions are the String fields, while the bare
		// name being assigned is the local boolean.
		if(this.otherLEOptions == other.otherLEOptions ||
				(this.otherLEOptions != null && this.otherLEOptions.equals(other.otherLEOptions)))
			otherLEOptions = true; 
		
		if(this.profileType == other.profileType ||
				(this.profileType != null && this.profileType.equals(other.profileType)))
			profileTypeB = true;
		
		if(this.db2ClientId == other.db2ClientId ||
				(this.db2ClientId != null && this.db2ClientId.equals(other.db2ClientId)))
			db2ClientIdB = true;
		
		if(this.userExitDSN == other.userExitDSN ||
				(this.userExitDSN != null && this.userExitDSN.equals(other.userExitDSN)))
			userExitDSNB = true;
		
		// Only the identity check makes two null lists equal, since compareLoadModuleLists returns
		// false whenever either list is null.
		if (this.lmData == other.lmData ||
				compareLoadModuleLists(this.lmData, other.lmData)) {
			lmDataB = true;
		}

		
		// return true only if everything is equal
		if (imsSubsystemIdB && imsTransactionIdB
				 && jobNameB && stepNameB && testLevelB
				&& testTypeB && promptLevelB && sessionTypeB
				&& portNum == other.portNum && sessionAddrB
				&& commandsFileB && preferenceFileB && eqaOptsFileB
				&& otherLEOptions && profileTypeB && db2ClientIdB && userExitDSNB && lmDataB)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns a hash code built from the same fields that equals compares; the load module
	 * list contributes only its size.
	 * 
	 * @return the hash code of this profile
	 */
	public int hashCode() {
		return Arrays.hashCode(new Object[] { imsSubsystemId, imsTransactionId, jobName, stepName,
				testLevel, testType, promptLevel, sessionType, Integer.valueOf(portNum), sessionAddr,
				commandsFile, preferenceFile, eqaOptsFile, otherLEOptions, profileType, db2ClientId,
				userExitDSN, Integer.valueOf(lmData == null ? -1 : lmData.size()) });
	}
	
	/**
	 * Returns true if both lists are non-null, have the same size and every element of the
	 * second list matches an element of the first one by load module and program name.
	 * Else, returns false.
	 * 
	 * @param thisList - One of the load module list
	 * @param otherList - Another load module list
	 * @return true if every element has a match, else returns false
	 */
	private boolean compareLoadModuleLists(List<LoadModuleData> thisList, List<LoadModuleData> otherList) {
		
		// If both lists are non-null and their sizes are equal then do the following
		if( (thisList != null && otherList != null) &&
					(thisList.size() == otherList.size()) ) {
			
			// Check that each element of the second list also appears in the first one.
			Iterator<LoadModuleData> otherIter = otherList.iterator();
			// Returns false as soon as an element has no pair matching on both load module name
			// and program name. For example, [(A,P),(B,Q)] against [(A,P),(C,R)] returns false.
			while(otherIter.hasNext()) {
				LoadModuleData otherListdata = otherIter.next();
				Iterator<LoadModuleData> thisIter = thisList.iterator();
				boolean found = false;
				while(thisIter.hasNext() && !found) {
					 LoadModuleData thisListdata = thisIter.next();
					 // equals is called on this list's names, so a null load module or program
					 // name in a thisList element throws NullPointerException, while a null name
					 // in otherList only fails the match.
					 if(thisListdata.getLoadModuleName().equals(otherListdata.getLoadModuleName()) &&
							 thisListdata.getProgramName().equals(otherListdata.getProgramName())) {
						 found = true;
					 }
				}
				if (!found) {
					return false;
				}
			}
			return true;
		}
		
		// Reached for a null list or differing sizes.
		return false;
	}
}
