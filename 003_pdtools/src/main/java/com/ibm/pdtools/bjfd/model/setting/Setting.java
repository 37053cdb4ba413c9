/*
 * Mutable value object for one setting: the job card, session type and invocation method, the DS
 * strings (command, pref, load module, LC module, user level file, install file), and an included
 * flag. It does not override equals, so two Setting instances with the same values are still
 * distinct objects, which matters to IManager lookups keyed by Setting.
 */
package com.ibm.pdtools.bjfd.model.setting;

/**
 * this is a value object
 */
public class Setting {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
			"5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2013 " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp."	;
	
	public String getJobCard() {
		return jobCard;
	}
	public void setJobCard(String jobCard) {
		this.jobCard = jobCard;
	}
	public String getSessionType() {
		return sessionType;
	}
	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}
	public String getInvocationMethod() {
		return invocationMethod;
	}
	public void setInvocationMethod(String invocationMethod) {
		this.invocationMethod = invocationMethod;
	}
	public boolean isIncluded() {
		return included;
	}
	public void setIncluded(boolean included) {
		this.included = included;
	}
	
	public void setCommandDSStr(String commandDSStr) {
		this.commandDSStr = commandDSStr;
	}
	public String getCommandDSStr() {
		return commandDSStr;
	}
	

	
	public void setPrefDSStr(String prefDSStr) {
		this.prefDSStr = prefDSStr;
	}
	public String getPrefDSStr() {
		return prefDSStr;
	}
	public void setLoadModuleDSStr(String loadModuleDSStr) {
		this.loadModuleDSStr = loadModuleDSStr;
	}
	public String getLoadModuleDSStr() {
		return loadModuleDSStr;
	}
	
	/**
	 * The parameter's name differs from the field's only in case, so no this is needed.
	 */
	public void setLCModuleDSStr(String lCModuleDSStr) {
		LCModuleDSStr = lCModuleDSStr;
	}
	public String getLCModuleDSStr() {
		return LCModuleDSStr;
	}
	public void setUserLevelFileDSStr(String userLevelFileDSStr) {
		this.userLevelFileDSStr = userLevelFileDSStr;
	}
	public String getUserLevelFileDSStr() {
		return userLevelFileDSStr;
	}
	public void setInstallFileDSStr(String installFileDSStr) {
		this.installFileDSStr = installFileDSStr;
	}
	public String getInstallFileDSStr() {
		return installFileDSStr;
	}



	/**
	 * Every String field starts as null until its setter is called.
	 */
	private String jobCard;
	private String sessionType;
	private String invocationMethod;
	private String commandDSStr;
	private String prefDSStr;
	private String loadModuleDSStr;
	private String LCModuleDSStr;
	/**
	 * Starts as true, so a new setting counts as included until setIncluded(false) is called.
	 */
	private boolean included = true;
	private String userLevelFileDSStr;
	private String installFileDSStr;
}
