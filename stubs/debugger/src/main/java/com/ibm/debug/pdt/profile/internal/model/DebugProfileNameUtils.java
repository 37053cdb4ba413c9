/*
 * Stand-in for the debugger's profile name helpers (com.ibm.debug.pdt.profile.internal.model
 * .DebugProfileNameUtils): names are unique in the profile store.
 */
package com.ibm.debug.pdt.profile.internal.model;

public class DebugProfileNameUtils {

	public static boolean isNameInUse(String name) {
		return DebugProfileStore.getDefault().exists(name);
	}

	/** @return name followed by the first free number: "P1" gives "P1_1", then "P1_2" */
	public static String generateNewName(String name) {
		int i = 1;
		while (isNameInUse(name + "_" + i)) { //$NON-NLS-1$
			i++;
		}
		return name + "_" + i; //$NON-NLS-1$
	}
}
