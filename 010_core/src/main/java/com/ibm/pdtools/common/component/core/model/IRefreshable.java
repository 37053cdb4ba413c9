package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IZRL;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

/**
 * Extends IZRL, so every refreshable object is also an IZRL.
 */
public interface IRefreshable extends IZRL {
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * @param monitor Supports the interruption of the refresh
     * @return The result of the refresh.
     * @throws InterruptedException
     *             The user interrupted the process.
     */
    Result<?> refreshSelf(IHowIsGoing monitor) throws InterruptedException;

    /**
     * Refreshes only whether the object exists, and getConfirmedExists reports the outcome.
     */
    Result<?> refreshExistence(IHowIsGoing monitor) throws InterruptedException;

    /**
     * @return Whether the existence of the object has been confirmed.
     */
    boolean getConfirmedExists();
}
