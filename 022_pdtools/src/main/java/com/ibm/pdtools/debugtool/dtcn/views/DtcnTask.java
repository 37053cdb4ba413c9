/*
 * Holds one DTCN profile as string fields, one per profile attribute, written through setters and
 * read through getters. Each setter replaces null with an empty string, so once a setter has run
 * its getter does not return null. A field whose setter has not run stays null, and a task made by
 * either constructor starts with every field in that state. setStatus differs from the other
 * setters: it turns a one-letter code into a display word. Most setters are protected and are
 * called by DtcnTaskList in this package; the platform, application, operation, version and sysID
 * setters are public.
 */
package com.ibm.pdtools.debugtool.dtcn.views;

// Representation of a single DTCN profile
public class DtcnTask {
	
	public final static String COPY_RIGHT = " Licensed Materials - Property of Example Vendor"+ //$NON-NLS-1$
	" 5655-W70: Debug Tool for z/OS"+ //$NON-NLS-1$ 
	" Copyright Example Vendor 2009, 2012"+ //$NON-NLS-1$ 
	" All Rights Reserved."+ //$NON-NLS-1$ 
	" US Government Users Restricted Rights - Use, duplication or"+ //$NON-NLS-1$
	" disclosure restricted by GSA ADP Schedule Contract with Example Vendor"; //$NON-NLS-1$

	/**
	 * DtcnTask members
	 */
	private final static String EMPTYSTRING = new String();
	/**
	 * Filled from one row of retrieved profile data; DtcnTaskList.putProfiles shows the row key
	 * that each field is read from.
	 */
	private String owner;
	private String transaction;
	private String terminalId;
	private String loadmod;
	private String program;
	private String userId;
	private String netName;
	private String clientIp;
	private String commareaOffset;
	private String commareaData;
	private String contName;
	private String contData;
	private String contOffset;
	private String platformName;
	private String applicationName;
	private String operationName;
	/**
	 * The three version parts are kept as separate strings; DtcnLabelProvider parses each one with
	 * radix 16, and only when all three are non-empty.
	 */
	private String applicationVersionMaj;
	private String applicationVersionMin;
	private String applicationVersionMic;
	private String sysID;
	private String urmDebug;

	/**
	 * After setStatus has run this holds "Active", "Inactive" or an empty string, never the raw
	 * code.
	 */
	private String status;
	private String trigger;
	private String level;
	private String prompt;
	private String sessType;
	private String sessAddr;
	private String sessPort;
	private String cmdFile;
	private String prefFile;
	/**
	 * Its accessors are getEqaOptsFile and setEqaOptsFile, so a search for the field name alone
	 * will not find them.
	 */
	private String eqOptsFile;
	private String otherLEopts;

	protected DtcnTask(String id) {
	}

	/**
	 * Constructor
	 */
	public DtcnTask() {

	}

	/**
	 * Getters
	 */
	public String getOwner() {
		// Every getter returns the stored reference unchanged, which is null until the matching
		// setter has run.
		return owner;
	}

	public String getTransaction() {
		return transaction;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public String getLoadmod() {
		return loadmod;
	}

	public String getProgram() {
		return program;
	}

	public String getStatus() {
		return status;
	}

	public String getSessType() {
		return sessType;
	}

	public String getSessAddr() {
		return sessAddr;
	}

	public String getSessPort() {
		return sessPort;
	}

	public String getCmdFile() {
		return cmdFile;
	}

	public String getPrefFile() {
		return prefFile;
	}

	public String getEqaOptsFile() {
		return eqOptsFile;
	}

	public String getOtherLEopts() {
		return otherLEopts;
	}
	public String getTrigger() {
		return trigger;
	}

	public String getLevel() {
		return level;
	}

	public String getPrompt() {
		return prompt;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getNetName() {
		return netName;
	}
	
	public String getClientIp() {
		return clientIp;
	}
	
	public String getCommareaOffset() {
		return commareaOffset;
	}
	
	public String getCommareaData() {
		return commareaData;
	}
	
	public String getContName() {
		return contName;
	}
	
	public String getContData() {
		return contData;
	}
	
	public String getContOffset() {
		return contOffset;
	}
	
	public String getUrmDebug() {
		return urmDebug;
	}
	/**
	 * Setters
	 */
	protected void setOwner(String owner) {
		// Null becomes the shared empty string so that code calling String methods on the value,
		// such as the isEmpty checks in DtcnLabelProvider, does not hit null once this setter has
		// run.
		this.owner = owner != null ? owner : EMPTYSTRING;
	}

	protected void setTransaction(String transaction) {
		this.transaction = transaction != null ? transaction : EMPTYSTRING;
	}

	protected void setTerminalId(String terminalId) {
		this.terminalId = terminalId != null ? terminalId : EMPTYSTRING;
	}

	protected void setLoadmod(String loadmod) {
		this.loadmod = loadmod != null ? loadmod : EMPTYSTRING;
	}

	protected void setProgram(String program) {
		this.program = program != null ? program : EMPTYSTRING;
	}
	
	protected void setUserId(String userId) {
		this.userId = userId != null ? userId : EMPTYSTRING;
	}
	
	protected void setNetName(String netName) {
		this.netName = netName != null ? netName : EMPTYSTRING;
	}
	
	protected void setClientIp(String clientIp) {
		this.clientIp = clientIp != null ? clientIp : EMPTYSTRING;
	}
	
	protected void setCommareaOffset(String commareaOffset) {
		this.commareaOffset = commareaOffset != null ? commareaOffset : EMPTYSTRING;
	}
	
	protected void setCommareaData(String commareaData) {
		this.commareaData = commareaData != null ? commareaData : EMPTYSTRING;
	}
	
	protected void setContName(String contName) {
		this.contName = contName != null ? contName : EMPTYSTRING;
	}
	
	protected void setContData(String contData) {
		this.contData = contData != null ? contData : EMPTYSTRING;
	}
	
	protected void setContOffset(String contOffset) {
		this.contOffset = contOffset != null ? contOffset : EMPTYSTRING;
	}
	
	protected void setUrmDebug(String urmDebug) {
		this.urmDebug = urmDebug != null ? urmDebug : EMPTYSTRING;
	}
	
	protected void setStatus(String status) {
		// Null, and any value other than a single "A" or "I" in either case, store an empty
		// string; even "Active" itself is cleared, because it does not equal "A".
		if (status != null) {
			// The match ignores case, so "a" and "A" both give "Active", and "i" and "I" both give
			// "Inactive".
			if (status.equalsIgnoreCase("A"))
				this.status = "Active";
			else if (status.equalsIgnoreCase("I"))
				this.status = "Inactive";		
			else
				this.status = EMPTYSTRING;
		}
		else
			this.status = EMPTYSTRING;
	}
	
	protected void setTrigger(String trigger) {
		this.trigger = trigger != null ? trigger : EMPTYSTRING;
	}
	
	protected void setLevel(String level) {
		this.level = level != null ? level : EMPTYSTRING;
	}
	
	protected void setPrompt(String prompt) {
		this.prompt = prompt != null ? prompt : EMPTYSTRING;
	}
	
	protected void setSessType(String sessType) {
		this.sessType = sessType != null ? sessType : EMPTYSTRING;
	}
	
	protected void setSessAddr(String sessAddr) {
		this.sessAddr  = sessAddr != null ? sessAddr : EMPTYSTRING;
	}
	
	protected void setSessPort(String sessPort) {
		this.sessPort  = sessPort != null ? sessPort : EMPTYSTRING;
	}
	
	protected void setCmdFile(String cmdFile) {
		this.cmdFile = cmdFile != null ? cmdFile : EMPTYSTRING;
	}


	protected void setPrefFile(String prefFile) {
		this.prefFile = prefFile != null ? prefFile : EMPTYSTRING;
	}
	
	protected void setEqaOptsFile(String eqOptsFile) {
		this.eqOptsFile = eqOptsFile != null ? eqOptsFile : EMPTYSTRING;
	}
	
	protected void setOtherLEopts(String otherLEopts) {
		this.otherLEopts = otherLEopts != null ? otherLEopts : EMPTYSTRING;
	}

	public String getPlatformName() {
	    return platformName;
	}

	/**
	 * Public, unlike most setters above, so code outside this package can set it; it keeps the
	 * same null-to-empty rule.
	 */
	public void setPlatformName(String platformName) {
	    this.platformName = platformName != null ? platformName : EMPTYSTRING;
	}

	public String getApplicationName() {
	    return applicationName;
	}

	public void setApplicationName(String applicationName) {
	    this.applicationName = applicationName != null ? applicationName : EMPTYSTRING;
	}
	
	public String getOperationName() {
	    return operationName;
	}

	public void setOperationName(String operationName) {
	    this.operationName = operationName != null ? operationName : EMPTYSTRING;
	}
	
	public String getApplicationVersionMaj() {
	    return applicationVersionMaj;
	}

	/**
	 * No check that the value is hexadecimal is made here; a bad value throws only later, when
	 * DtcnLabelProvider parses it.
	 */
	public void setApplicationVersionMaj(String applicationVersionMaj) {
	    this.applicationVersionMaj = applicationVersionMaj != null ? applicationVersionMaj : EMPTYSTRING;
	}
	
	public String getApplicationVersionMin() {
	    return applicationVersionMin;
	}

	public void setApplicationVersionMin(String applicationVersionMin) {
	    this.applicationVersionMin = applicationVersionMin != null ? applicationVersionMin : EMPTYSTRING;
	}
	
	public String getApplicationVersionMic() {
	    return applicationVersionMic;
	}

	public void setApplicationVersionMic(String applicationVersionMic) {
	    this.applicationVersionMic = applicationVersionMic != null ? applicationVersionMic : EMPTYSTRING;
	}
	
	public String getSysID() {
	    return sysID;
	}

	public void setSysID(String sysID) {
	    this.sysID = sysID != null ? sysID : EMPTYSTRING;
	}
}
