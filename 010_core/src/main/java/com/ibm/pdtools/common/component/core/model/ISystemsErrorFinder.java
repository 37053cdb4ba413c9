package com.ibm.pdtools.common.component.core.model;

/**
 * Optional interface that allows the {@link ILabelProvider} to provide a
 * decoration on-the-fly, or optionally a tooltip text.
 *
 */
public interface ISystemsErrorFinder {
    /**
     * Implicitly public static final. getErrorText returns null when the object has nothing to
     * report.
     */
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * @return a description of the error, else null
     */
    public String getErrorText();

}
