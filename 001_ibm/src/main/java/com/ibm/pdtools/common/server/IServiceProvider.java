/*
 * Contract for providers loaded by class name: startService runs the session, and stopService
 * follows only when it returns true.
 */
package com.ibm.pdtools.common.server;

import com.ibm.pdtools.common.util.SocketIO;

public interface IServiceProvider
{
	public boolean startService( SocketIO socketIO, String userName, String password );
	public void stopService();
}
