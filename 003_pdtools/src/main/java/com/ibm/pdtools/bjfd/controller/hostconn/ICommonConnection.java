package com.ibm.pdtools.bjfd.controller.hostconn;

import com.ibm.cics.core.comm.IConnection;

/**
 * The connection type of the BJFD connection category.
 */
public interface ICommonConnection extends IConnection {
}
