package com.ibm.pdtools.common.component.lookup.view.internal.tree.handler;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.lookup.view.LookupPreferencePage;

import org.eclipse.core.expressions.PropertyTester;

/**
 * <p>Implementation of the property tester for the lookup view and its elements.</p>
 */
public class LookupPropertyTester extends PropertyTester {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Group 2017, 2018. "
			+ "All rights reserved. © Copyright Sample Systems Company 2013, 2017. All rights reserved.";

	/**
	 * The logger for this class
	 */
	protected static final PDLogger logger = PDLogger.get(LookupPropertyTester.class);

	/** The namespace for property testing of elements in the lookup view - com.ibm.pdtools.common.component.lookup */
	public static final String NAMESPACE = "com.ibm.pdtools.common.component.lookup"; //$NON-NLS-1$

	/** The name to test whether the user code explanation providers are enabled - isUserCodeExplanationProvidersEnabled */
	public static final String PROPERTY_USER_CODE_PROIVDERS_ENABLED = "isUserCodeExplanationProvidersEnabled"; //$NON-NLS-1$

	/**
	 * Only PROPERTY_USER_CODE_PROIVDERS_ENABLED is answered, from the preference page setting. The
	 * receiver, args and expectedValue are not consulted.
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if(PROPERTY_USER_CODE_PROIVDERS_ENABLED.equals(property)) {
			return LookupPreferencePage.isUserCodeExplanationProvidersEnabled();
		}

		// Any other property name is logged and evaluates to false, so its expression never
		// enables anything.
		logger.trace("Can't test for property=" + property);
		return false;
	}
}
