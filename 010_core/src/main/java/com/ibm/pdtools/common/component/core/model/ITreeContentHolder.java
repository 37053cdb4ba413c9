package com.ibm.pdtools.common.component.core.model;

import org.eclipse.ui.IMemento;

/**
 * Delegate handles "allow me to save/load myself from a memento"
 * 
 * 
 */
public interface ITreeContentHolder {
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    INaiveTreeUpdater createNaiveTreeUpdater();

    /**
     * Saving takes the holder whose selection is recorded, while loading takes only the memento,
     * so the two calls are not symmetric.
     */
    public void saveTreeStateToMemento(ITreeContentHolder selectionHolder, IMemento memento);

    public void loadTreeStateFromMemento(IMemento memento);

    /**
     * Refresh all mapped representations of the modelObject.
     * 
     * @param modelObject
     *            The candidate object in need of a refresh
     * @return Whether an update of the 'model' tree occurred
     */
    public boolean refreshAllRelatedTo(Object modelObject);

}
