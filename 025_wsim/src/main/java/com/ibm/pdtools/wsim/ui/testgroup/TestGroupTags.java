/*
 * String constants, each equal to its own field name, for a test group, its name, description,
 * type, project, test cases and group name.
 */
package com.ibm.pdtools.wsim.ui.testgroup;

public class TestGroupTags {
	public static final String testGroup ="testGroup";
	public final static String name ="name";
	public final static String description = "description";
	public final static String groupType ="groupType";
	public static final String projectName = "projectName";
	public static final String testCases = "testCases";
	public static final String groupName = "groupName";
}
