package com.ibm.pdtools.common.component.lookup.view;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * OpenCodeHandler
 *
 * <p>
 * This class contains the functionality to support the opening of an error's code explanation.
 *
 * @see LookupView
 */
public class OpenCodeHandler extends AbstractHandler {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	private static final PDLogger logger = PDLogger.get(OpenCodeHandler.class);

	/** com.ibm.pdtools.common.component.lookup.view.OpenCodeHandler */
	public static final String ID = "com.ibm.pdtools.common.component.lookup.view.OpenCodeHandler"; //$NON-NLS-1$

	/** com.ibm.pdtools.common.component.lookup.view.OpenCodeHandler.param.type */
	@Deprecated
	public static final String PARAM_TYPE = "com.ibm.pdtools.common.component.lookup.view.OpenCodeHandler.param.type"; //$NON-NLS-1$

	/** com.ibm.pdtools.common.component.lookup.view.OpenCodeHandler.param.subtype */
	@Deprecated
	public static final String PARAM_SUBTYPE = "com.ibm.pdtools.common.component.lookup.view.OpenCodeHandler.param.subtype"; //$NON-NLS-1$

	/** com.ibm.pdtools.common.component.lookup.view.OpenCodeHandler.param.code */
	public static final String PARAM_CODE = "com.ibm.pdtools.common.component.lookup.view.OpenCodeHandler.param.code"; //$NON-NLS-1$

	/** ABEND */
	public static final String TYPE_ABEND = "ABEND"; //$NON-NLS-1$

	/** MESSAGE */
	public static final String TYPE_MESSAGE = "MESSAGE"; //$NON-NLS-1$

	/** OTHER */
	public static final String TYPE_OTHER = "OTHER"; //$NON-NLS-1$

	/** SUBTYPE: CEE */
	public static final String SUBTYPE_LE = "CEE"; //$NON-NLS-1$

	/** SUBTYPE: CICS */
	public static final String SUBTYPE_CICS = "CICS"; //$NON-NLS-1$

	/** SUBTYPE: DFS */
	public static final String SUBTYPE_IMS = "DFS"; //$NON-NLS-1$

	/** SUBTYPE: SYS */
	public static final String SUBTYPE_MVS = "SYS"; //$NON-NLS-1$

	/** SUBTYPE: COBOL_FILE_STATUS */
	public static final String SUBTYPE_COBOL_FILE_STATUS = "COBOL_FILE_STATUS"; //$NON-NLS-1$

	/** SUBTYPE: IMS_AIB */
	public static final String SUBTYPE_IMS_AIB = "IMS_AIB"; //$NON-NLS-1$

	/** SUBTYPE: IMS_DIB_STATUS */
	public static final String SUBTYPE_IMS_DIB_STATUS = "IMS_DIB_STATUS"; //$NON-NLS-1$

	/** SUBTYPE: IMS_STATUS */
	public static final String SUBTYPE_IMS_STATUS = "IMS_STATUS"; //$NON-NLS-1$

	/** SUBTYPE: IMS_UIB_STATUS */
	public static final String SUBTYPE_IMS_UIB_STATUS = "IMS_UIB_STATUS"; //$NON-NLS-1$

	/** SUBTYPE: MQS */
	public static final String SUBTYPE_MQS = "MQS"; //$NON-NLS-1$

	/** SUBTYPE: MQSERIES_REASON */
	public static final String SUBTYPE_MQSERIES_REASON = "MQSERIES_REASON"; //$NON-NLS-1$

	/** SUBTYPE: PIC */
	public static final String SUBTYPE_PIC = "PIC"; //$NON-NLS-1$

	/** SUBTYPE: SQLCODE */
	public static final String SUBTYPE_SQLCODE = "SQLCODE"; //$NON-NLS-1$

	/** SUBTYPE: SQLREAS */
	public static final String SUBTYPE_SQLREAS = "SQLREAS"; //$NON-NLS-1$

	/** SUBTYPE: SQLSTATE */
	public static final String SUBTYPE_SQLSTATE = "SQLSTATE"; //$NON-NLS-1$

	/** SUBTYPE: VSAM_FEEDBACK */
	public static final String SUBTYPE_VSAM_FEEDBACK = "VSAM_FEEDBACK"; //$NON-NLS-1$

	/**
	 * Performs a search for the given messageCode and returns the search
	 * results.
	 *
	 * @param messageCode
	 *            the message code to search for.
	 * @return a Map<String,String> containing results for the search; Empty if
	 *         no results.
	 */
	public static Map<String, String> openCode(String messageCode) {
		Objects.requireNonNull(messageCode, "Please provide a non-null messageCode to search for."); //$NON-NLS-1$
		Map<String, String> result;
		try {
			// Bring up the view.
			LookupView view = LookupView.showView();
			if (view != null) {
				result = view.performSearch(messageCode, true, null);
			} else {
				logger.info("The lookupView didn't / couldn't open. searching headlessly..."); //$NON-NLS-1$
				result = new LookupView().performSearchHeadless(messageCode);
			}
		} catch (Exception e) {
			logger.error("Exception thrown while searching in lookup view", e); //$NON-NLS-1$
			result = Collections.emptyMap();
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public Map<String, String> execute(ExecutionEvent executionEvent) throws ExecutionException {
		Objects.requireNonNull(executionEvent, "Must provide a non-null executionEvent."); //$NON-NLS-1$

		Map<String, String> param = executionEvent.getParameters();

		// Use the code parameter (if any) and perform the appropriate lookup. Show the results:
		String arg = ""; //$NON-NLS-1$
		// A missing or empty code parameter becomes "", which is still searched. The deprecated
		// type and subtype parameters are not read; only the code drives the lookup.
		if (param.get(OpenCodeHandler.PARAM_CODE) != null && !param.get(OpenCodeHandler.PARAM_CODE).isEmpty()) {
			arg = param.get(OpenCodeHandler.PARAM_CODE);
		}
		return OpenCodeHandler.openCode(arg);
	}

}
