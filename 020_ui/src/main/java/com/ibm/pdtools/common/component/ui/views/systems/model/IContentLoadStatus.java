package com.ibm.pdtools.common.component.ui.views.systems.model;

/**
 * A load status which has content
 *
 * @param <V> the type of the content
 */
public interface IContentLoadStatus<V> {
    String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved.";

    /**
     * Phase queries are separate booleans; the interface itself sets no rule between them.
     */
    boolean isStarted();
    boolean isLoading();
    boolean isCompleted();

    Exception getError();
    V getContentOnly();
}
