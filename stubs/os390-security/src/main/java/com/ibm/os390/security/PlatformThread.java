/*
 * Stand-in for z/OS com.ibm.os390.security.PlatformThread (the thread's security environment).
 * Off z/OS a thread has no security environment of its own, so the user of the thread is the
 * user the server process runs under.
 */
package com.ibm.os390.security;

public class PlatformThread
{
	public static String getUserName()
	{
		return System.getProperty( "user.name" );
	}
}
