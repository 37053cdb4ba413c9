/*
 * Orders DtcnTask rows in a JFace viewer by one field, chosen by the code passed to the
 * constructor. The viewer calls compare on pairs of elements. The switch in compare picks the
 * getter for that field and returns the natural compareTo order of the two tasks' values. Codes
 * with no case, such as 17 to 20, make every pair equal.
 */
package com.ibm.pdtools.debugtool.dtcn.views;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * 
 * This class sorts DtcnTasks based on supplied constants
 */
public class DtcnTaskSorter extends ViewerSorter {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS"
			+ " Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government"
			+ " Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
			+ " Contract with IBM Corp.";

	/**
	 * Codes 1 to 16 each select one getter in compare.
	 */
	protected static final int OWNER = 1;
	protected static final int STATUS = 2;
	protected static final int TRANSACTION = 3;
	protected static final int TERMINALID = 4;
	protected static final int LOADMOD = 5;
	protected static final int COMPILEUNIT = 6;
	protected static final int USERID = 7;
	protected static final int SESSTYPE = 8;
	protected static final int SESSADDR = 9;
	protected static final int SESSPORT = 10;
	protected static final int TRIGGER = 11;
	protected static final int LEVEL = 12;
	protected static final int CMDFILE = 13;
	protected static final int PREFFILE = 14;
	protected static final int EQAOPTS = 15;
	protected static final int OTHEROPTS = 16;
	
	/**
	 * No case in compare handles these codes, so a sorter built with one returns 0 for every pair.
	 */
	protected static final int PLATFORMNAME = 17;
	protected static final int APPLICATIONNAME = 18;
	protected static final int OPERATIONNAME = 19;
	protected static final int APPLICATIONVERSION = 20;

	/**
	 * Set only in the constructor and never changed, so one sorter always sorts by the same field.
	 */
	private int criteria; 
	
	/** Creates a sorter for the given sort criteria. */
	public DtcnTaskSorter(int criteria) {
		this.criteria = criteria;
	}

	/**
	 * Both elements must be DtcnTask or the casts throw ClassCastException, and a null value from
	 * t1's getter throws NullPointerException.
	 */
	public int compare(Viewer viewer, Object o1, Object o2) {
		DtcnTask t1 = (DtcnTask)o1;
		DtcnTask t2 = (DtcnTask)o2;

		switch(this.criteria) {
			case OWNER:
				return t1.getOwner().compareTo(t2.getOwner());
				
			case STATUS:
				return t1.getStatus().compareTo(t2.getStatus());
				
			case TRANSACTION:
				return t1.getTransaction().compareTo(t2.getTransaction());
				
			case TERMINALID:
				return t1.getTerminalId().compareTo(t2.getTerminalId());
				
			case LOADMOD:
				return t1.getLoadmod().compareTo(t2.getLoadmod());
				
			// The COMPILEUNIT code sorts by getProgram.
			case COMPILEUNIT:
				return t1.getProgram().compareTo(t2.getProgram());
				
			case USERID:
				return t1.getUserId().compareTo(t2.getUserId());
				
			case SESSTYPE:
				return t1.getSessType().compareTo(t2.getSessType());
					
			case SESSADDR:
				return t1.getSessAddr().compareTo(t2.getSessAddr());
				
			case SESSPORT:
				return t1.getSessPort().compareTo(t2.getSessPort());
				
			case TRIGGER:
				return t1.getTrigger().compareTo(t2.getTrigger());
				
			case LEVEL:
				return t1.getLevel().compareTo(t2.getLevel());

			case CMDFILE:
				return t1.getCmdFile().compareTo(t2.getCmdFile());
				
			case PREFFILE:
				return t1.getPrefFile().compareTo(t2.getPrefFile());
				
			case EQAOPTS:
				return t1.getEqaOptsFile().compareTo(t2.getEqaOptsFile());
				
			case OTHEROPTS:
				return t1.getOtherLEopts().compareTo(t2.getOtherLEopts());
				
			// Returning 0 treats every pair as equal, so the viewer keeps no particular order.
			default: 
				return 0;
		}
	}
	
	public int getCriteria() {
		return criteria;
	}
}
