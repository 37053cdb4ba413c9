/*
 * Static helpers that change which workbench activities are enabled. Each enable or disable call
 * copies the current set of enabled ids, adds or removes one id and hands the whole set back to
 * the activity support, while isActivityEnabled asks the activity manager directly.
 */
package com.ibm.pdtools.debugtool.internal.migration;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;

/**
 * The id constants are values passed to these helpers; the message handlers pass CODE_COVERAGE and
 * DTCN_PROFILE to disableActivity.
 */
public class DTActivityUtils {

	/*Define your activity ids here.*/

	public static final String JCL_INSTRUMENTATION = "com.ibm.pdtools.debugtool.dtcommon.jcl"; //$NON-NLS-1$
	public static final String DTSP_PROFILE = "com.ibm.pdtools.debugtool.dtcommon.dtsp"; //$NON-NLS-1$
	public static final String DTCN_PROFILE = "com.ibm.pdtools.debugtool.dtcommon.dtcn"; //$NON-NLS-1$
	public static final String CODE_COVERAGE = "com.ibm.pdtools.debugtool.dtcommon.cc"; //$NON-NLS-1$
	public static final String LMA = "com.ibm.pdtools.debugtool.dtcommon.lma"; //$NON-NLS-1$

	/**
	 * Removing an id that is not enabled leaves the copy unchanged, but the set is still written
	 * back.
	 */
	public static void disableActivity(String id) {

		IWorkbench wb = PlatformUI.getWorkbench();
		IWorkbenchActivitySupport as = wb.getActivitySupport();
		IActivityManager am = as.getActivityManager();
		Set<String> activeIds = am.getEnabledActivityIds();
		// Works on a copy so the set returned by the manager is not modified.
		HashSet<String> newActiveIds = new HashSet<String>(activeIds);
		newActiveIds.remove(id);
		as.setEnabledActivityIds(newActiveIds);

	}

	public static void enableActivity(String id) {
		IWorkbench wb = PlatformUI.getWorkbench();
		IWorkbenchActivitySupport as = wb.getActivitySupport();
		IActivityManager am = as.getActivityManager();
		Set<String> activeIds = am.getEnabledActivityIds();
		HashSet<String> newActiveIds = new HashSet<String>();
		newActiveIds.addAll(activeIds);
		// Adding an id that is already enabled leaves the set unchanged.
		newActiveIds.add(id);
		as.setEnabledActivityIds(newActiveIds);

	}

	public static boolean isActivityEnabled(String id) {
		IWorkbench wb = PlatformUI.getWorkbench();
		IWorkbenchActivitySupport as = wb.getActivitySupport();
		IActivityManager am = as.getActivityManager();
		return am.getActivity(id)
				.isEnabled();
	}
}
