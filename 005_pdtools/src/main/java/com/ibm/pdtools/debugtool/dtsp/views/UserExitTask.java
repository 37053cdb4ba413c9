package com.ibm.pdtools.debugtool.dtsp.views;

/**
 * 
 * This is the UserExitTask class for the Task List View
 *
 */

public class UserExitTask {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
		+ "5655-W70: Debug Tool for z/OS "
		+ "Copyright IBM Corp. 2009, 2012"
		+ " All Rights Reserved."
		+ " US Government Users Restricted Rights "
		+ "- Use, duplication or disclosure restricted by"
		+ " GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * A separate empty instance made with new. It equals "" but is not the same reference as the
	 * literal. The setters store it in place of null.
	 */
	private static final String EMPTYSTRING = new String();
	
	/**
	 * Every field starts null and stays null until its setter runs. After any setter call the
	 * field is never null.
	 */
	private String profile;
	private String loadModule;
	private String progName;
	private String imsId;
	private String imsTranId;
	private String jobNameId;
	private String stepNameId;
	private String trigger;	
	private String level;
	private String prompt;
	private String sessType;
	private String sessAddr;
	private String sessPort;
	private String cmdFile;		
	private String prefFile;
	private String eqaoptsFile;
	private String otherLEopts;
/**
 * 
 * Construct a UserExitTask; the argument is ignored
 * @param name unused
 */
protected UserExitTask(String name) {
}

/**
 * Leaves every field null. UserExitTaskSorter calls compareTo on the getter values, so a task
 * needs the setter for the sorted column called first. putProfiles in UserExitTaskList calls every
 * setter.
 */
public UserExitTask() {}

/**
 * Return the profile for this Task
 * @return String the profile
 */
public String getProfile() {
	return profile;
}

/**
 * Return the Load Module for this Task
 * @return String the Load Module
 */
public String getLoadModule() {
	return loadModule;
}

/**
 * Return the IMS Subsystem ID for this Task
 * @return String the IMS ID
 */
public String getImsId() {
	return imsId;
}

/**
 * Return the IMS Transaction ID for this Task
 * @return String the IMS Transaction ID
 */
public String getImsTranId() {
	return imsTranId;
}


/**
 * Returns the trigger for this Task
 * @return String the trigger
 */
public String getTrigger() {
	return trigger;
}

/**
 * Returns the level for this Task
 * @return String the level
 */
public String getLevel() {
	return level;
}

/**
 * Returns the prompt level for this Task
 * @return String the prompt level
 */
public String getPrompt() {
	return prompt;
}

/**
 * Returns the session type for this Task
 * @return String the session type
 */
	public String getSessType() {
	return sessType;
}

/**
 * Returns the session address for this Task
 * @return String the session address
 */
public String getSessAddr() {
	return sessAddr;
}

/**
 * Returns the session port for this Task
 * @return String the session port
 */
public String getSessPort() {
	return sessPort;
}

/**
 * Returns the command file for this Task
 * @return String the command file
 */
public String getCmdFile() {
	return cmdFile;
}

/**
 * Returns the preference file for this Task
 * @return String the preference file
 */
public String getPrefFile() {
	return prefFile;
}

/**
 * Returns the EQAOPTS file for this Task
 * @return String the EQAOPTS file
 */
public String getEqaOptsFile() {
	return eqaoptsFile;
}

/**
 * Returns the other LE Options for this Task
 * @return String other options
 */
public String getOtherLEopts() {
	return otherLEopts;
}

/**
 * Set the profile name
 * @param p the profile name
 */
protected void setProfile(String p) {
	// A null argument becomes EMPTYSTRING, so the getter returns a non-null value that can be
	// compared. Every setter below follows the same rule.
	profile = p != null ? p : EMPTYSTRING;
}
/**
 * Set the Load Module name
 * @param l the Load Module name
 */
protected void setLoadModule(String l) {
	loadModule = l != null ? l : EMPTYSTRING;
}

/**
 * Set the IMS Subsystem ID
 * @param i the IMS ID
 */
protected void setImsId(String i) {
	imsId = i != null ? i : EMPTYSTRING;
}

/**
 * Set the IMS Transaction ID
 * @param i the IMS Transaction ID
 */
protected void setImsTranId(String i) {
	imsTranId = i != null ? i : EMPTYSTRING;
}

/**
 * Set the trigger
 * @param t the trigger
 */
protected void setTrigger(String t) {
	trigger = t != null ? t : EMPTYSTRING;
}

/**
 * Set the level
 * @param l the level
 */
protected void setLevel(String l) {
	level = l != null ? l : EMPTYSTRING;
}

/**
 * Set the prompt level
 * @param p the prompt level
 */
protected void setPrompt(String p) {
	prompt = p != null ? p : EMPTYSTRING;
}

/**
 * Set the session type
 * @param s the session type
 */
protected void setSessType(String s) {
	sessType = s != null ? s : EMPTYSTRING;
}

/**
 * Set the session address
 * @param a the session address
 */
protected void setSessAddr(String a) {
	sessAddr = a != null ? a : EMPTYSTRING;
}

/**
 * Set the session port
 * @param p the session port
 */
protected void setSessPort(String p) {
	sessPort = p != null ? p : EMPTYSTRING;
}

/**
 * Set the command file
 * @param c the command file
 */
protected void setCmdFile(String c) {
	cmdFile = c != null ? c : EMPTYSTRING;
}

/**
 * Set the preference file
 * @param f the preference file
 */
protected void setPrefFile(String f) {
	prefFile = f != null ? f : EMPTYSTRING;
}

/**
 * Set the EQAOPTS file
 * @param o the EQAOPTS file
 */
protected void setEqaOptsFile(String o) {
	eqaoptsFile = o != null ? o : EMPTYSTRING;
}

/**
 * Set the other LE options
 * @param o the LE options
 */
protected void setOtherLEopts(String o) {
	otherLEopts = o != null ? o : EMPTYSTRING;
}

/**
 * Return the jobname identifier for this Task
 * @return String the jobname identifier
 */
public String getJobNameId() {
	return jobNameId;
}

/**
 * Set the jobname
 * @param jid the jobname
 */
public void setJobNameId(String jid) {
	// Public, unlike the other setters above, which are protected and so only reachable from this
	// package or a subclass.
	jobNameId = jid != null ? jid : EMPTYSTRING;
}

/**
 * Return the job step identifier for this Task
 * @return String the stepname identifier
 */
public String getStepNameId() {
	return stepNameId;
}

/**
 * Set the stepname
 * @param sid the stepname
 */
public void setStepNameId(String sid) {
	stepNameId = sid != null ? sid : EMPTYSTRING;
}

/**
 * Return the program name for this Task
 * @return String the program name
 */
public String getProgName() {
	return progName;
}

/**
 * Set the program name
 * @param pn the program name
 */
public void setProgName(String pn) {
	progName = pn != null ? pn : EMPTYSTRING;
}

}
