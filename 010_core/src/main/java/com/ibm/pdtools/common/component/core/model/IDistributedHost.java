package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IZRL;

/**
 * Support for an implementation class to override the retrieval of the session
 * specific to its distribution model.
 */
@Deprecated
public interface IDistributedHost {
    /**
     * Implicitly public static final. getSessionDistributed returns a plain Object, so callers
     * cast to the type they expect.
     */
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * @param target
     * @return  Object specified
     */
    Object getSessionDistributed(IZRL target);

}
