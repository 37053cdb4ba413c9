package com.ibm.pdtools.common.component.core.model;

/**
 * Interface to supply a means to quickly shutdown an object.
 * This level of control would be implemented primarily in objects that may 
 * be no-longer-needed, accessing a slow remote host.
 * 
 * <p>
 * The core node object should be marked with this interface. Most associated
 * contents merely refer or reflect back to the root.
 * 
 * 
 */
public interface IAbortablePropertySource {
    /**
     * Interface fields are implicitly public, static and final, so every implementing class
     * inherits this constant.
     */
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * There is no longer any need to fully populate the model.
     * 
     * <p>
     * the abort mechanism should not add significant time into any loop that
     * was not already there.
     */
    public void abortLoadingProperties();
}
