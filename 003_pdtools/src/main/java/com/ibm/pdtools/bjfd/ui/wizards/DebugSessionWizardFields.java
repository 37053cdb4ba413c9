/*
 * Holds every value the debug session wizard collects, as plain mutable properties that all pages
 * share through one instance. Properties stay null until a page sets them, except port, which
 * starts at 8001, code coverage, which starts off, and the step list, which starts empty. The
 * string constants give the accepted values for session type, invocation method and data set type,
 * and callers compare against them with equals.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import java.util.ArrayList;
import java.util.List;

public class DebugSessionWizardFields {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp " //$NON-NLS-1$
			+ "5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
			+ "Copyright Example Corp. 2009, 2013 All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private String dataSetName = null;
	private String volumeSerial = null;
	private String memberName = null;	

	private String project = null;
	private String group = null;
	private String type = null;
	private String member = null;
	
	/**
	 * The wizard reads this with equals right after its third page, so a page before that point
	 * must set it.
	 */
	private String sessionType = null;
	private String invMethod = null;
	
	private String ipAddress = null;
	/**
	 * Default port used when no page supplies one.
	 */
	private int port = 8001;
	private boolean enableCodeCoverage = false;

	private String networkName = null;
	private String lu = null;
	private String userID = null;
	
	private String jclFileName = null;
	/**
	 * getStepMembers hands out this list itself, so callers add to the shared list, while
	 * setStepMembers replaces the reference with the caller's list.
	 */
	private List<StepMembers> stepMembers = new ArrayList<StepMembers>();
	
	/**
	 * Set by the first and second pages to FILE_TYPE_PAR when the FTP member listing has entries
	 * and to FILE_TYPE_SEQ otherwise.
	 */
	private String datasetType = null;

	// Constants
	public static final String SESSION_TYPE_GUI = "GUI"; //$NON-NLS-1$
	/**
	 * Of the three session types, only GUI and TIM have a fourth page in the wizard's routing.
	 */
	public static final String SESSION_TYPE_MFI = "MFI"; //$NON-NLS-1$
	public static final String SESSION_TYPE_TIM = "TIM"; //$NON-NLS-1$
	
	public static final String INV_METHOD_C = "C"; //$NON-NLS-N$
	public static final String INV_METHOD_E = "E"; //$NON-NLS-N$
	public static final String INV_METHOD_A = "A"; //$NON-NLS-N$

	/**
	 * Partitioned versus sequential data set, chosen by whether a member listing came back
	 * non-empty.
	 */
	public static final String FILE_TYPE_SEQ = "SEQ"; //$NON-NLS-N$
	public static final String FILE_TYPE_PAR = "PAR"; //$NON-NLS-N$
	
	public String getSessionType() {
		return sessionType;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public String getInvMethod() {
		return invMethod;
	}

	public void setInvMethod(String invMethod) {
		this.invMethod = invMethod;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public void setDataSetName(String dataSetName) {
		// Called on every keystroke in the first page's name field with the trimmed text.
		this.dataSetName = dataSetName;
	}

	public String getDataSetName() {
		return dataSetName;
	}
	
	public void setVolumeSerial(String volumeSerial) {
		this.volumeSerial = volumeSerial;
	}

	public String getVolumeSerial() {
		return volumeSerial;
	}

	public void setMemberName(String memberName) {
		// Set from the first column of the row chosen on the member selection page.
		this.memberName = memberName;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isEnableCodeCoverage() {
		return enableCodeCoverage;
	}

	public void setEnableCodeCoverage(boolean enableCodeCoverage) {
		this.enableCodeCoverage = enableCodeCoverage;
	}

	public String getNetworkName() {
		return networkName;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	public String getLu() {
		return lu;
	}

	public void setLu(String lu) {
		this.lu = lu;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getJclFileName() {
		return jclFileName;
	}

	public void setJclFileName(String jclFileName) {
		this.jclFileName = jclFileName;
	}

	public List<StepMembers> getStepMembers() {
		return stepMembers;
	}

	public void setStepMembers(List<StepMembers> stepMembers) {
		this.stepMembers = stepMembers;
	}
	
	public String getDatasetType() {
		return this.datasetType;
	}
	
	public void setDatasetType(String datasetType) {
		this.datasetType = datasetType;
	}

}
