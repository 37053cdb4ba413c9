package com.ibm.pdtools.common.component.core.comms;

import com.ibm.cics.core.comm.IConnection;

/**
 * A connection to a mainframe system.
 */
public interface IPDCommonConnection extends IConnection {
	
	/**
	 * Copyright notice.
	 */
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2018. All rights reserved. " //$NON-NLS-1$
            + "© Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
}
