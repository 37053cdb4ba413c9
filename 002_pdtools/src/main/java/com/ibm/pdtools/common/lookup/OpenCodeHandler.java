/*
 * Opens the lookup view and runs a search for a code, either from a command execution or from a
 * direct static call. execute reads only the code parameter from the command's parameter map and
 * hands it to openCode. openCode shows the view in the active workbench page and calls
 * performSearch on it. Any failure while opening or searching is logged and never reaches the
 * caller. The type and subtype constants are not used by this class's own methods.
 */
package com.ibm.pdtools.common.lookup;

import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class OpenCodeHandler extends AbstractHandler {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	private static final PDLogger logger = PDLogger.get(OpenCodeHandler.class);

	// Constants
	public static final String ID = "com.ibm.pdtools.common.lookup.OpenCodeHandler"; //$NON-NLS-1$
	public static final String PARAM_TYPE = "com.ibm.pdtools.common.lookup.OpenCodeHandler.param.type"; //$NON-NLS-1$
	public static final String PARAM_SUBTYPE = "com.ibm.pdtools.common.lookup.OpenCodeHandler.param.subtype"; //$NON-NLS-1$
	public static final String PARAM_CODE = "com.ibm.pdtools.common.lookup.OpenCodeHandler.param.code"; //$NON-NLS-1$

	public static final String TYPE_ABEND = "ABEND"; //$NON-NLS-1$
	public static final String TYPE_MESSAGE = "MESSAGE"; //$NON-NLS-1$
	public static final String TYPE_OTHER = "OTHER"; //$NON-NLS-1$

	public static final String SUBTYPE_LE = "CEE"; //$NON-NLS-1$
	public static final String SUBTYPE_CICS = "CICS"; //$NON-NLS-1$
	public static final String SUBTYPE_IMS = "DFS"; //$NON-NLS-1$
	public static final String SUBTYPE_MVS = "SYS"; //$NON-NLS-1$

	public static final String SUBTYPE_COBOL_FILE_STATUS = "COBOL_FILE_STATUS"; //$NON-NLS-1$
	public static final String SUBTYPE_IMS_AIB = "IMS_AIB"; //$NON-NLS-1$
	public static final String SUBTYPE_IMS_DIB_STATUS = "IMS_DIB_STATUS"; //$NON-NLS-1$
	public static final String SUBTYPE_IMS_STATUS = "IMS_STATUS"; //$NON-NLS-1$
	public static final String SUBTYPE_IMS_UIB_STATUS = "IMS_UIB_STATUS"; //$NON-NLS-1$
	public static final String SUBTYPE_MQS = "MQS"; //$NON-NLS-1$
	public static final String SUBTYPE_MQSERIES_REASON = "MQSERIES_REASON"; //$NON-NLS-1$
	public static final String SUBTYPE_PIC = "PIC"; //$NON-NLS-1$
	public static final String SUBTYPE_SQLCODE = "SQLCODE"; //$NON-NLS-1$
	public static final String SUBTYPE_SQLREAS = "SQLREAS"; //$NON-NLS-1$
	public static final String SUBTYPE_SQLSTATE = "SQLSTATE"; //$NON-NLS-1$
	public static final String SUBTYPE_VSAM_FEEDBACK = "VSAM_FEEDBACK"; //$NON-NLS-1$

	public static void openCode(String messageCode) {
		try {
			// The cast assumes the view with this ID is a LookupView. A ClassCastException, or a
			// NullPointerException when there is no active window or page, falls into the catch
			// below.
			LookupView view = (LookupView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("com.ibm.pdtools.common.lookup.LookupView", null, IWorkbenchPage.VIEW_VISIBLE); //$NON-NLS-1$
			view.performSearch(messageCode);
		} catch (Exception e) {
			logger.error("Exception thrown while searching in lookup view", e); //$NON-NLS-1$
		}
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Map<String, String> parameters = event.getParameters();
		// A missing code parameter and an empty one both leave arg as the empty string, so
		// openCode is never given null from here.
		String arg = ""; //$NON-NLS-1$
		if (parameters.get(PARAM_CODE) != null && !parameters.get(PARAM_CODE).isEmpty()) {
			arg = parameters.get(PARAM_CODE);
		}
		openCode(arg);
		// The command produces no result value, so null is returned after the search is requested.
		return null;
	}
}
