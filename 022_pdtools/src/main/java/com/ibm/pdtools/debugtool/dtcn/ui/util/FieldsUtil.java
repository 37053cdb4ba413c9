package com.ibm.pdtools.debugtool.dtcn.ui.util;

/**
 * This class contains the constant values used in the ui project
 *
 */
public class FieldsUtil {
	/**
	 * The int constants below are character limits for input fields. Each maxXxxCharacters name
	 * spells out its value, so changing a value needs a new name too.
	 */
	public final static String COPY_RIGHT =
			" Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
			+ " Contract with IBM Corp.";
	
	/** Size limit for a profile description */
	public final static int profDescLimitSize = 36;
	
	/** The maximum 4 character input for one edit field */
	public final static int maxFourCharacters = 4;
	
	/** The maximum 8 character input for one edit field */
	public final static int maxEightCharacters = 8;

	/** The maximum 60 character input for one edit field */
	public final static int maxSixtyCharacters = 60;

	/** The maximum 16 character input for one edit field */
	public final static int maxSixteenCharacters = 16;
	
	/** The maximum 80 character input for one edit field */
	public final static int maxEightyCharacters = 80;
}
