/*
 * Orders UserExitTask rows in a JFace viewer by the one column whose constant was given to the
 * constructor. compare casts both elements, reads that column's getter from each, and returns
 * String.compareTo of the two values. The order is therefore lexicographic by character code and
 * case-sensitive. A criteria value with no matching case leaves the result at 0, so every pair
 * compares equal.
 */
package com.ibm.pdtools.debugtool.dtsp.views;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class UserExitTaskSorter extends ViewerSorter {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
		+ "5655-W70: Debug Tool for z/OS "
		+ "Copyright IBM Corp. 2009, 2012"
		+ " All Rights Reserved."
		+ " US Government Users Restricted Rights "
		+ "- Use, duplication or disclosure restricted by"
		+ " GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Column keys 1 to 16 are matched by the switch in compare; the caller passes one of them to
	 * the constructor.
	 */
	protected static final int PROFILE = 1;
	protected static final int LOADMODULE = 2;	
	protected static final int PROGNAME = 3;		
	protected static final int IMSID = 4;
	protected static final int IMSTRANID = 5;
	protected static final int JOBNAMEID = 6;
	protected static final int STEPNAMEID = 7;
	protected static final int SESSTYPE = 8;
	protected static final int SESSADDR = 9;
	protected static final int SESSPORT = 10;
	protected static final int TRIGGER = 11;	
	protected static final int LEVEL = 12;
	protected static final int CMDFILE = 13;	
	protected static final int PREFFILE = 14;	
	protected static final int EQAOPTSFILE = 15;	
	protected static final int OTHEROPTS = 16;	
	
/**
 * Constructor for UserExitTaskSorter.
 */
public UserExitTaskSorter(int criteria) {
	super();
	this.criteria = criteria;
	}

/**
 * Returns negative, zero, or positive depending on whether
 * the first element is less than, equal to, or greater
 * than the second element.
 */

public int compare(Viewer viewer, Object e1, Object e2) {
	// Both elements must be UserExitTask, or the cast throws ClassCastException.
	UserExitTask p1 = (UserExitTask)e1;
	UserExitTask p2 = (UserExitTask)e2;
	int result = 0;
	switch (criteria){
		case PROFILE :
			// For example, profiles "A.B" and "a.b" give a negative result because 'A' is 65 and
			// 'a' is 97, so upper case sorts first.
			result = p1.getProfile().compareTo( p2.getProfile() );
			break;
		case LOADMODULE :
			result = p1.getLoadModule().compareTo( p2.getLoadModule() );			
			break;			
		case PROGNAME :
			result = p1.getProgName().compareTo( p2.getProgName() );
			break;	
		case IMSID :
			result = p1.getImsId().compareTo( p2.getImsId() );
			break;	
		case IMSTRANID :
			result = p1.getImsTranId().compareTo( p2.getImsTranId() );
			break;							
		case JOBNAMEID :
			result = p1.getJobNameId().compareTo( p2.getJobNameId() );
			break;						
		case STEPNAMEID :
			result = p1.getStepNameId().compareTo( p2.getStepNameId() );		
			break;		
		case SESSTYPE :
			result = p1.getSessType().compareTo( p2.getSessType() );
			break;
		case SESSADDR :
			result = p1.getSessAddr().compareTo( p2.getSessAddr() );
			break;
		case SESSPORT :
			result = p1.getSessPort().compareTo( p2.getSessPort() );
			break;
		case TRIGGER :
			result = p1.getTrigger().compareTo( p2.getTrigger() );
			break;			
		case LEVEL :
			result = p1.getLevel().compareTo( p2.getLevel() );	
			break;		
		case CMDFILE :
			result = p1.getCmdFile().compareTo( p2.getCmdFile() );	
			break;	
		case PREFFILE :
			result = p1.getPrefFile().compareTo( p2.getPrefFile() );	
			break;	
		case EQAOPTSFILE :
			result = p1.getEqaOptsFile().compareTo( p2.getEqaOptsFile() );	
			break;	
		case OTHEROPTS :
			result = p1.getOtherLEopts().compareTo( p2.getOtherLEopts() );	
			break;	

	}

	// A negative result puts e1 before e2; no case reverses the sign, so the order is always
	// ascending.
	return result; 
}
/**
 * Lets a caller read which column this sorter orders by.
 */
public int getCriteria() {	return criteria;}
// This field defined to hold the sorting criteria
private int criteria;
}
