package com.ibm.pdtools.common.component.ui.memento;

import org.eclipse.ui.IMemento;

/**
 * Persists one value of type T in an IMemento; loadFrom may return a partial result when some
 * entries are absent.
 */
public interface IMementoSaver<T> {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor Inc. 2017, 2018. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
    /**
     * Loads what it can from {@code memento} into a single result.
     * 
     * @param memento
     * @return the single result
     */
    T loadFrom(IMemento memento);

    /**
     * Saves the {@code val} to the {@code memento}
     * 
     * @param memento
     * @param val
     */
    void saveTo(IMemento memento, T val);
    
    /**
     * Returns the name of the saved type.
     */
    public String getTypeName();
}
