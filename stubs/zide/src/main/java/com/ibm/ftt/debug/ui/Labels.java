// Stand-in for the z/OS IDE debug UI labels (com.ibm.ftt.debug.ui.Labels).
package com.ibm.ftt.debug.ui;

public class Labels {

	public static String SWITCH_VIEW = "Switch View";
}
