/*
 * Holds one set of filter settings as a mutable bean. Each filter pairs a value string with a
 * criteria string, and four of them also carry a roll-up flag. Every accessor only reads or writes
 * its own field, with no validation, no link between fields and no required call order. String
 * fields start as null and flags as false, so a caller sees null for any filter it has not set.
 */
package com.ibm.pdtools.dtcc.xml.transform.selectioncriteria;

public class SelectionCriteria 
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft "+ //$NON-NLS-1$ 
	"5655-W70: Debug Tool for z/OS "+ //$NON-NLS-1$ 
	"Copyright Examplesoft 2009, 2014 "+ //$NON-NLS-1$ 
	"All Rights Reserved. "+ //$NON-NLS-1$ 
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted "+ //$NON-NLS-1$ 
	"by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$
	
	/**
	 * Run date value and the comparison applied to it; both are free-form strings, and either may
	 * be null on its own.
	 */
	private String runDate;
	private String runDateCriteria;
	
	private String runTime;
	private String runTimeCriteria;
	
	/**
	 * First group ID filter; its roll-up flag is kept apart from the value, so setting the value
	 * leaves the flag as it was.
	 */
	private String groupID1;
	private String groupID1Criteria;
	private boolean groupID1RollUp = false;
	
	private String groupID2;
	private String groupID2Criteria;
	private boolean groupID2RollUp = false;
	
	/**
	 * User ID filter, one of the four filters with a roll-up flag.
	 */
	private String userID;
	private String userIDCriteria;
	private boolean userIDRollUp = false;
	
	/**
	 * Load module name filter; like program name, compile date and compile time, it has only a
	 * value and a comparison, with no roll-up flag.
	 */
	private String loadModuleName;
	private String loadModuleNameCriteria;
	
	private String programName;
	private String programNameCriteria;
	
	private String compileDate;
	private String compileDateCriteria;	
	
	private String compileTime;
	private String compileTimeCriteria;	
	
	/**
	 * Debug override filter, the last of the four with a roll-up flag; its value is a string like
	 * the others.
	 */
	private String debugOverRide;
	private String debugOverRideCriteria;	
	private boolean debugOverRideRollUp = false;
	

	/**
	 * Setters store the reference as given, so a null or empty string is kept unchanged and later
	 * returned by the getter.
	 */
	public String getRunDate()
	{
		return runDate;
	}

	public void setRunDate(String runDate)
	{
		this.runDate = runDate;
	}

	public String getGroupID1()
	{
		return groupID1;
	}

	public void setGroupID1(String groupID1)
	{
		this.groupID1 = groupID1;
	}

	public String getRunTime()
	{
		return runTime;
	}

	public void setRunTime(String runTime)
	{
		this.runTime = runTime;
	}

	public String getGroupID2()
	{
		return groupID2;
	}

	public void setGroupID2(String groupID2)
	{
		this.groupID2 = groupID2;
	}

	/**
	 * Boolean accessors use the is prefix, so under JavaBeans naming the property is
	 * groupID1RollUp.
	 */
	public boolean isGroupID1RollUp()
	{
		return groupID1RollUp;
	}

	public void setGroupID1RollUp(boolean groupID1RollUp)
	{
		this.groupID1RollUp = groupID1RollUp;
	}

	public boolean isGroupID2RollUp()
	{
		return groupID2RollUp;
	}

	public void setGroupID2RollUp(boolean groupID2RollUp)
	{
		this.groupID2RollUp = groupID2RollUp;
	}

	public String getUserID()
	{
		return userID;
	}

	public void setUserID(String userID)
	{
		this.userID = userID;
	}

	public boolean isUserIDRollUp()
	{
		return userIDRollUp;
	}

	public void setUserIDRollUp(boolean userIDRollUp)
	{
		this.userIDRollUp = userIDRollUp;
	}

	public String getLoadModuleName()
	{
		return loadModuleName;
	}

	public void setLoadModuleName(String loadModuleName)
	{
		this.loadModuleName = loadModuleName;
	}

	public String getProgramName()
	{
		return programName;
	}

	public void setProgramName(String programName)
	{
		this.programName = programName;
	}

	public String getCompileDate()
	{
		return compileDate;
	}

	public void setCompileDate(String compileDate)
	{
		this.compileDate = compileDate;
	}

	public String getCompileTime()
	{
		return compileTime;
	}

	public void setCompileTime(String compileTime)
	{
		this.compileTime = compileTime;
	}

	/**
	 * Criteria getters return the comparison string as set; nothing here restricts it to the
	 * labels in Criteria.
	 */
	public String getRunDateCriteria()
	{
		return runDateCriteria;
	}

	public void setRunDateCriteria(String runDateCriteria)
	{
		this.runDateCriteria = runDateCriteria;
	}

	public String getRunTimeCriteria()
	{
		return runTimeCriteria;
	}

	public void setRunTimeCriteria(String runTimeCriteria)
	{
		this.runTimeCriteria = runTimeCriteria;
	}

	public String getGroupID1Criteria()
	{
		return groupID1Criteria;
	}

	public void setGroupID1Criteria(String groupID1Criteria)
	{
		this.groupID1Criteria = groupID1Criteria;
	}

	public String getGroupID2Criteria()
	{
		return groupID2Criteria;
	}

	public void setGroupID2Criteria(String groupID2Criteria)
	{
		this.groupID2Criteria = groupID2Criteria;
	}

	public String getUserIDCriteria()
	{
		return userIDCriteria;
	}

	public void setUserIDCriteria(String userIDCriteria)
	{
		this.userIDCriteria = userIDCriteria;
	}

	public String getLoadModuleNameCriteria()
	{
		return loadModuleNameCriteria;
	}

	public void setLoadModuleNameCriteria(String loadModuleNameCriteria)
	{
		this.loadModuleNameCriteria = loadModuleNameCriteria;
	}

	public String getProgramNameCriteria()
	{
		return programNameCriteria;
	}

	public void setProgramNameCriteria(String programNameCriteria)
	{
		this.programNameCriteria = programNameCriteria;
	}

	public String getCompileDateCriteria()
	{
		return compileDateCriteria;
	}

	public void setCompileDateCriteria(String compileDateCriteria)
	{
		this.compileDateCriteria = compileDateCriteria;
	}

	public String getCompileTimeCriteria()
	{
		return compileTimeCriteria;
	}

	public void setCompileTimeCriteria(String compileTimeCriteria)
	{
		this.compileTimeCriteria = compileTimeCriteria;
	}

	public String getDebugOverRide()
	{
		return debugOverRide;
	}

	public void setDebugOverRide(String debugOverRide)
	{
		this.debugOverRide = debugOverRide;
	}

	public String getDebugOverRideCriteria()
	{
		return debugOverRideCriteria;
	}

	public void setDebugOverRideCriteria(String debugOverRideCriteria)
	{
		this.debugOverRideCriteria = debugOverRideCriteria;
	}

	/**
	 * Returns false until setDebugOverRideRollUp(true) is called, because the field starts as
	 * false.
	 */
	public boolean isDebugOverRideRollUp()
	{
		return debugOverRideRollUp;
	}

	public void setDebugOverRideRollUp(boolean debugOverRideRollUp)
	{
		this.debugOverRideRollUp = debugOverRideRollUp;
	}

}
