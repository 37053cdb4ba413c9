/*
 * Native bridge that sets the calling thread's user ID; the library loads when the class is first
 * used.
 */
package com.ibm.pdtools.common.server;

public class NativeThreadUtility
{
	static
	{
		System.loadLibrary( "IPVUtility" );
	}

	public native static int setThreadUserID( String userName, String password );
}
