/*
 * Holds one user-supplied code and its explanation text. The constructor passes both unchanged to
 * AbstractCodeExplanation, and the file loaders in this package return their entries as this type.
 */
package com.ibm.pdtools.common.component.lookup.view.internal.tree;

/**
 * Represents a user provided code explanation
 */
public class CodeExplanationUser extends AbstractCodeExplanation {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
            "© Copyright IBM Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$
    
    public CodeExplanationUser(String code, String explanation) {
        super(code, explanation);
    }
}
