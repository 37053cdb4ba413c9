// Stand-in for the z/OS IDE debug UI messages (com.ibm.ftt.debug.ui.DebugMessages) the migration asks.
package com.ibm.ftt.debug.ui;

public class DebugMessages {

	public static String CRRDG8033 = "The DTCN profile views are replaced by the Debug Profiles view. Hide them and open the Debug Profiles view?";
	public static String CRRDG8036 = "The code coverage views are replaced by the code coverage results views. Hide them and open the results view?";
}
