/*
 * Serves one client after the server's handshake. The accept loop calls checkServiceProvider
 * before start; run then switches the thread to the client's user ID through the native call,
 * instantiates the named provider, reports success or failure to the client, and calls
 * startService, followed by stopService only if that returns true. In every path the finally block
 * closes the connection and removes this thread from the server's list.
 */
package com.ibm.pdtools.common.server;

import com.ibm.os390.security.PlatformThread;
import com.ibm.pdtools.common.util.Message;
import com.ibm.pdtools.common.util.SocketIO;

import org.apache.log4j.Logger;

public class ServiceHandlerThread extends Thread
{
	private PDToolsServer server = null;
	private SocketIO socketIO = null;
	private String userName = null;
	private String password = null;
	/**
	 * Static, but reassigned by each constructor; log4j returns the same logger for the class each
	 * time.
	 */
	private static Logger logger = null;

	private String fullyQualifiedServiceName = "";

	public ServiceHandlerThread( PDToolsServer pServer, SocketIO pSocketIO, String pUserName, String pPassword, String pFullyQualifiedServiceName )
	{
		server        = pServer;
		socketIO      = pSocketIO;
		userName      = pUserName;
		password      = pPassword;
		logger = Logger.getLogger( ServiceHandlerThread.class );
		logger.debug( "Constructor called. UserName = [" + userName + "]." );
		fullyQualifiedServiceName = pFullyQualifiedServiceName;
	}

	/**
	 * Loads the class without running its initializers, so no provider code runs on the accept
	 * thread; a ClassNotFoundException gives false.
	 */
	public boolean checkServiceProvider()
	{
		logger.debug( "checkServiceProvider() called.");
		try
		{
			Class.forName( fullyQualifiedServiceName, false, ServiceHandlerThread.class.getClassLoader() );
			logger.debug( "success: " + fullyQualifiedServiceName );
			return true;
		}
		catch ( Exception e )
		{
			logger.debug( "failed to find " + fullyQualifiedServiceName + " provider. Check CLASSPATH." );
			return false;
		}
	}

	@Override
	public void run()
	{
		try
		{
			logger.debug( "A thread is starting to handle interaction with " + userName + "." );
			// The identity switch comes before the provider is loaded, so the provider's
			// initialization and its session run as the client's user.
			if ( !setThreadUserID() )
			{
				logger.error( "Failed to assign user ID " + userName + " to the handler thread. Terminating connection with the client." );
				Message threadErrMsg = new Message();
				byte [] msg = ("Failed to set user ID for the thread for " + userName + ".").getBytes();
				threadErrMsg.setData( Message.RESPONSE_FAILURE_MSG, msg, 0, msg.length, Message.PROTOCOL_VERSION, false );
				socketIO.writeMessage( threadErrMsg );
				// The return still runs the finally block, which closes the connection and
				// deregisters the thread.
				return;
			}

			logger.debug( "The current user of thread is " + PlatformThread.getUserName() + "." );

			logger.debug( "Trying to instantiate: " + fullyQualifiedServiceName + "." );

			IServiceProvider aProvider = getServiceProvider( fullyQualifiedServiceName );

			if ( aProvider == null )
			{
				Message errMsg = new Message();
				byte [] b = ("Error: failed to create the specified handler: " + fullyQualifiedServiceName + ".").getBytes();
				errMsg.setData( Message.RESPONSE_FAILURE_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false );
				socketIO.writeMessage( errMsg );
				logger.debug( "Failed to create the specified handler: " + fullyQualifiedServiceName );
				return;
			}
			else
			{
				Message ackMsg = new Message();
				byte [] b = ("Ack: successfully started the specified handler: " + fullyQualifiedServiceName + ".").getBytes();
				ackMsg.setData( Message.RESPONSE_SUCCESS_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false );
				socketIO.writeMessage( ackMsg );
				logger.debug( "Successfully created the specified handler: " + fullyQualifiedServiceName );
			}

			// A false result skips stopService; the connection is closed in either case.
			if ( !aProvider.startService( socketIO, userName, password ) )
			{
				logger.debug( "Service provider " + fullyQualifiedServiceName + " returned false. Terminating the thread for " + userName + "." );
				return;
			}

			aProvider.stopService();

			logger.debug( "Finished servicing " + userName + " + with " + fullyQualifiedServiceName + "." );
		}
		catch ( Exception e )
		{
			logger.error( "Exception thrown while serving " + userName + ". Terminating session the client.", e );
		}
		finally
		{
			logger.debug( "finally called..." );

			if ( socketIO != null )
			{
				try
				{
					socketIO.closeConnection();
				}
				catch ( Exception e1)
				{
				}
			}

			if ( server != null )
			{
				server.childThreadFinished( this );
			}
		}
	}

	/**
	 * Returns null if the class cannot be found, does not implement IServiceProvider, or cannot be
	 * instantiated through newInstance, which needs an accessible no-arg constructor such as the
	 * one SampleServiceProvider has.
	 */
	private IServiceProvider getServiceProvider( String pFullyQualifiedServiceName )
	{
		try
		{
			Class aClass = Class.forName( pFullyQualifiedServiceName, false, ServiceHandlerThread.class.getClassLoader() );
			if ( !IServiceProvider.class.isAssignableFrom( aClass ) )
			{
				return null;
			}
			// Class initialization happens here, on the handler thread after the user switch,
			// because the class was loaded with initialize set to false.
			return (IServiceProvider) aClass.newInstance();
		}
		catch ( Exception e )
		{
			return null;
		}
	}

	/**
	 * Returns true only when the native call returns 0. Any other code is logged with its meaning
	 * for -1 and 1 through 8, or as unknown otherwise, and an exception also gives false.
	 */
	private boolean setThreadUserID()
	{
		try
		{
			logger.debug( "Setting user ID for " + userName + "." );
			// The first call loads the native library through NativeThreadUtility's static
			// initializer.
			int rc = NativeThreadUtility.setThreadUserID( userName, password );

			if ( rc != 0 )
			{
				logger.error( "Failed to switch user id " + userName + ". Terminating session with the client." );

				switch ( rc )
				{
					case -1:
						logger.error( "iconv() error." );
						break;
					case 1:
						logger.error( "EACCES: The password provided is not valid for the passed userid." );
						break;
					case 2:
						logger.error( "See error description for 'EINVAL' pthread_security_np() call." );
						break;
					case 3:
						logger.error( "See error description for 'EMVSERR' pthread_security_np() call.");
						break;
					case 4:
						logger.error( "EMVSEXPIRE: The password provided has expired." );
						break;
					case 5:
						logger.error( "See error description for 'EMVSSAF2ERR' pthread_security_np() call." );
						break;
					case 6:
						logger.error( "See error description for 'EMVSSAFEXTRERR' pthread_security_np() call." );
						break;
					case 7:
						logger.error( "The server doesn't appear to have the right privileges. See error description for 'EPERM' pthread_security_np() call." );
						break;
					case 8:
						logger.error( "The userid provided as input is not defined to RACF or does not have an OMVS segment defined. See error description for 'ESRCH' pthread_security_np() call." );
						break;
					default:
						logger.error( "Unknown. rc=" + rc + "." );
				}

				logger.debug( "Failed to set user ID for " + userName + "." );
				return false;
			}

			logger.debug( "Finished setting user ID for " + userName + "." );
			return true;
		}
		catch ( Exception e )
		{
			logger.error( "An exception thrown while setting thread user id.", e );
			return false;
		}
	}
}
