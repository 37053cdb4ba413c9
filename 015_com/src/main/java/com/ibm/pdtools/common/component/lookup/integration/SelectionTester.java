/*
 * Answers the "hasAbend" property test for expressions by adapting the tested object to a job and
 * reporting whether that job completed badly.
 */
package com.ibm.pdtools.common.component.lookup.integration;

import com.ibm.pdtools.common.component.core.api.PDJob;
import com.ibm.pdtools.common.component.core.logging.PDLogger;

import org.eclipse.core.expressions.PropertyTester;

public class SelectionTester extends PropertyTester {
    
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00A9 Copyright Example Software Ltd. 2017, 2018. All rights reserved. \u00A9 Copyright Sample Corp. 2013, 2017. All rights reserved.";
    private static final PDLogger logger = PDLogger.get(SelectionTester.class);

    /**
     * Constructor for SelectionTester.
     */
    public SelectionTester() {
        super();
    }

    /**
     * For the "hasAbend" property, tests whether the receiver adapts to a job that completed badly.
     * 
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[],
     * java.lang.Object)
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        // A null property, any other property name or a null receiver falls through to false; args
        // and expectedValue are never consulted.
        if (property != null && property.equals("hasAbend")) { //$NON-NLS-1$
            if (receiver != null) {
                PDJob p = PDJob.adapt(receiver);
                
                if (p != null) {
                    return p.isBadCompletion();
                } else {
                    // An object that does not adapt to a job counts as having no abend, and only a
                    // trace entry is written.
                    logger.trace("p = null; i.e. job could not be adapted."); //$NON-NLS-1$
                    return false;
                }
            }
        }
        return false;
    }
}
