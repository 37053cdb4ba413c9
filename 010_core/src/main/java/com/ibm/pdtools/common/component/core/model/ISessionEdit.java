package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

/**
 * Editing operations for a session, implemented by AbstractSession alongside its start methods.
 * Unlike save, end returns nothing and declares no InterruptedException.
 */
public interface ISessionEdit {
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * End the session.
     * 
     * @param qh
     *            Supports the interruption of a session
     */
    void end(IHowIsGoing qh);

    /**
     * Save the contents of the entry screen panel.
     * 
     * <p>
     * Some implementers may be saving this via a call to the user's ISPF
     * session. In other cases, it may be placing the contents into the cache
     * for later use.
     * 
     * @param qh
     *            Supports the interruption of a session
     * @return return value of the Save attempt - success
     * @throws InterruptedException
     *             The user interrupted the process.
     */
    Result<StringBuffer> save(IHowIsGoing qh) throws InterruptedException;

}
