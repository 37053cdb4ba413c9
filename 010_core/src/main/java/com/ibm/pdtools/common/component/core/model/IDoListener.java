package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.Result;

/**
 * Callback action during interaction to allow clients code to 'hear' when
 * Eclipse is ready to proceed.
 */
public interface IDoListener {
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";
    /**
     * Every implementer sees the same IDoListenerImp singleton through this implicitly static
     * field.
     */
    public static IDoListenerImp iDoListenerImp = IDoListenerImp.INSTANCE;

    void setResult(Result<StringBuffer> info);
    
    public void infoReady();

}
