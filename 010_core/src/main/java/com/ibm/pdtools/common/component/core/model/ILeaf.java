package com.ibm.pdtools.common.component.core.model;

/**
 * Marker interface - a model object with no child nodes. Should be used
 * carefully since sometimes the system moves beyond the original simple
 * assumption.
 * 
 */
public interface ILeaf {
    /**
     * Marker only: implementing it declares that the model object has no children.
     */
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Systems Co. 2016. All rights reserved.";
}
