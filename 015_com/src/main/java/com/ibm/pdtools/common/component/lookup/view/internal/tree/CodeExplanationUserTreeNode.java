/*
 * Tree node for one code explanation, whose parent is a CategoryTreeNode. It overrides only the
 * customizeLabel hook, returning the given code unchanged, and leaves everything else to
 * AbstractCodeExplanationTreeNode.
 */
package com.ibm.pdtools.common.component.lookup.view.internal.tree;

public class CodeExplanationUserTreeNode extends AbstractCodeExplanationTreeNode {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
            "© Copyright IBM Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$
    
    public CodeExplanationUserTreeNode(CategoryTreeNode parent, AbstractCodeExplanation data) {
        super(parent, data);
    }
    
    @Override
    protected String customizeLabel(String code) {
        return code;
    }
}
