package com.ibm.pdtools.common.component.core.model;

/**
 * Optional interface that allows the {@link ILabelProvider} to provide a tooltip
 * text on-the-fly for a decorator.
 *
 */
public interface ISystemsDecoratingLabelProvider {
    /**
     * Implicitly public static final. getToolTipText returns null when there is no decoration
     * tooltip.
     */
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * @return a description for the "decoration" tooltip, else null
     */
    public String getToolTipText();
}
