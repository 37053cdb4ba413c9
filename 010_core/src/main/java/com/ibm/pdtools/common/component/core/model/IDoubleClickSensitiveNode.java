package com.ibm.pdtools.common.component.core.model;

/**
 * Identify this node as being switchable to a subordinate display when
 * double-clicked
 *
 */
public interface IDoubleClickSensitiveNode {
    /**
     * A marker interface; this implicitly static constant is its only field.
     */
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";
}
