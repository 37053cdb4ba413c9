/*
 * Runs an SSL server whose single accept loop handles each client's handshake itself and then
 * hands the connection to a thread of its own. The handshake is an authenticate message carrying
 * "user:password", an ack, then a start-service message naming a provider class; if that class can
 * be found, a ServiceHandlerThread is added to the handler list and started. startServer must
 * succeed before handleClient, which accepts on the socket it binds. finishServer closes the
 * socket and deletes the temporary keystore copy, and runs both at the end of main and from a
 * shutdown hook.
 */
package com.ibm.pdtools.common.server;

import com.ibm.pdtools.common.util.Message;
import com.ibm.pdtools.common.util.SocketIO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class PDToolsServer 
{
	/**
	 * Charset used to decode the credential and provider-name payloads.
	 */
	public final static String US_ASCII = "US-ASCII";

	private int serverPort = 0;
	/**
	 * Null until startServer creates and binds it, and null again after finishServer.
	 */
	private ServerSocket serverSocket = null;
	private static Logger logger = null;
	/* Milliseconds a new client has for its login and service request; the single accept loop waits no longer. */
	private static final int HANDSHAKE_TIMEOUT = 10000;
	/**
	 * Threads started by handleClient and removed by childThreadFinished from those threads; both
	 * changes happen while holding this server's monitor.
	 */
	private ArrayList<ServiceHandlerThread> handlers = null;
	/**
	 * Temporary copy of the bundled keystore, made by setupSSLProperties and deleted by
	 * finishServer.
	 */
	private File tmpFile = null;

	/**
	 * Expects a port and an optional log4j properties file; exits with status 8 on a bad argument
	 * or when the server cannot bind. With three or more arguments no branch runs, so the port
	 * stays 2000 and no log file is applied.
	 */
	public static void main( String[] args ) 
	{
		int serverPort = 2000;
		
		// Console logging is set up first so that argument errors can be logged; a second argument
		// later replaces it through PropertyConfigurator.
		BasicConfigurator.configure();
		logger = Logger.getLogger( PDToolsServer.class );
		
		if ( args.length == 0 )
		{
			logger.error( "ERROR: MiscServer portNumber [log4j spec file]." );
			System.exit(8);
		}
		else if ( args.length == 1 )
		{
			try
			{
				serverPort = Integer.parseInt( args[0] );
			}
			catch ( Exception e )
			{
				logger.error( "ERROR: MiscServer portNumber [log4j spec file]. The first parameter must be an integer. Specified [" + args[0] + "]." );
				System.exit(8);
			}
		}
		else if ( args.length == 2 )
		{
			try
			{
				serverPort = Integer.parseInt( args[0] );
			}
			catch ( Exception e )
			{
				logger.error( "ERROR: MiscServer portNumber [log4j spec file]. The first parameter must be an integer. Specified [" + args[0] + "]." );
				System.exit(8);
			}
			
			try
			{
				PropertyConfigurator.configure( args[1] );
				System.out.println( "log file specified..." );
				System.out.println( "debug? " + logger.isDebugEnabled() );
			}
			catch ( Exception e )
			{
				logger.error( "ERROR: MiscServer portNumber [log4j spec file]. The second parameter parameter must be a file containing log4j parameters. Invalid input for [" + args[1] + "]." );
				System.exit(8);
			}
		}

		logger.info( "Starting MiscServer server. port=" + serverPort );
		// CLASSPATH decides whether a provider class named by a client can be found, since
		// providers are looked up through the class loader.
		logger.info( "CLASSPATH=[" + System.getenv("CLASSPATH") + "]");
		logger.info( "PATH=[" + System.getenv("PATH") + "]");
		logger.info( "LIBPATH=[" + System.getenv("LIBPATH") + "]");

		final PDToolsServer server = new PDToolsServer( serverPort );

		// handleClient's loop has no normal exit, so this hook is what closes the socket and
		// removes the keystore copy when the JVM shuts down.
		Runtime.getRuntime().addShutdownHook( new Thread()
	    {
            public void run ()
            { 
                server.finishServer();
                logger.info( "The PD Tools server is terminated." ); 
            }
      	});

		if ( !server.startServer() )  
		{
			System.exit(8);
		}

		// Blocks here serving clients; the following cleanup is reached only if handleClient
		// returns.
		server.handleClient();
		server.finishServer();
		logger.info( "MiscServer server terminated." );
	}

	public PDToolsServer( int pServerPort )
	{
		serverPort = pServerPort;
		handlers = new ArrayList<ServiceHandlerThread>();
	}

	/**
	 * setupSSLProperties runs before SSLServerSocketFactory.getDefault so that the default SSL
	 * context is built from the keystore it points to.
	 */
	public boolean startServer()
	{
		try
		{
			setupSSLProperties();
    		SSLServerSocketFactory ssf = (SSLServerSocketFactory) SSLServerSocketFactory.getDefault();
    		// Created unbound so that address reuse can be set before bind, where it takes effect.
    		serverSocket = (SSLServerSocket) ssf.createServerSocket();
			serverSocket.setReuseAddress( true );
			// Binds on all local addresses at the configured port.
			serverSocket.bind( new InetSocketAddress( serverPort ) );
			return true;
		}
		catch ( Exception e )
		{
			logger.error( "ERROR: Failed to start MiscServer server.", e );
			// Removes a keystore copy that was already written before the failure.
			finishServer();
			return false;
		}
	}

	/**
	 * Errors on close and delete are swallowed; because both fields are nulled at the end, a
	 * second call does nothing.
	 */
	public void finishServer()
	{
		if ( serverSocket != null )
		{
			try
			{ 	
				serverSocket.close();
			}
			catch ( Exception e )
			{
				;
			}
		}

		if ( tmpFile != null && tmpFile.exists() )
		{
			try
			{
				tmpFile.delete();
			}
			catch ( Exception e )
			{
			}
		}

		serverSocket = null;
		tmpFile = null;
	}

	/**
	 * Copies the classpath resource "keystore" beside this class into a temporary file, because
	 * the keystore system property takes a file path. If the resource is missing, the first read
	 * throws; the exception is logged and rethrown, so startServer returns false.
	 */
	private void setupSSLProperties() throws Exception
	{
		BufferedInputStream input = null;
		BufferedOutputStream output = null;

		try
		{
			tmpFile = File.createTempFile( "fa-kestore", "store" );
			// Backup for the explicit delete in finishServer, in case the JVM exits without
			// running it.
			tmpFile.deleteOnExit();

			byte[] buffer = new byte[10000];
			int len;
			input = new BufferedInputStream( PDToolsServer.class.getResourceAsStream( "keystore" ) );
			output = new BufferedOutputStream( new FileOutputStream( tmpFile ) );
			// Copies in chunks of up to 10000 bytes until read returns -1 at end of stream.
			len = input.read( buffer );
			while ( len != -1 )
			{
				output.write( buffer, 0, len );
				len = input.read( buffer );
			}

			output.flush();
			output.close();

			System.setProperty( "javax.net.ssl.keyStore", tmpFile.getAbsolutePath() );
			System.setProperty( "javax.net.ssl.keyStorePassword", "<keystore-password>" );
		}
		catch ( Exception e )
		{
			logger.error( "ERROR: Failed to setup properties for SSL.", e );
			throw e;
		}
      	finally
		{
			if ( input != null )
			{
				try { input.close(); } catch ( Exception e2 ) { ; }
			}

			if ( output != null )
			{
				try { output.close(); } catch ( Exception e2 ) { ; }
			}
		}
	}

	/**
	 * Each pass accepts one connection and runs its whole handshake on this thread, so a slow
	 * client holds up the others for up to HANDSHAKE_TIMEOUT per read. Every failure path closes
	 * that connection and loops; the loop never returns.
	 */
	public void handleClient()
	{
		Socket client = null;

		while ( true )
		{ 		
			try
			{
				// Cleared before accept so that, if accept throws, the catch block does not close
				// the previous client, which now belongs to its handler thread.
				client = null;
				client = serverSocket.accept();
				// The timeout applies to each read; a SocketTimeoutException lands in the catch
				// block below, which closes the client.
				client.setSoTimeout( HANDSHAKE_TIMEOUT );
				logger.debug( "Accepted a connection from a client." );

				SocketIO socketIO = new SocketIO(client);
				logger.debug( "Created SocketIO instance for the new client." );
				// A null result is treated as a read error, separately from a message of the wrong
				// type.
				Message authMsg = socketIO.readMessage();
				logger.debug( "just read the first message from the new client!" );
				if ( authMsg == null )
				{
					logger.debug( "authMsg == null!" );
					/* Not a valid message for the initial connection. */
					Message errMsg = new Message();
					byte [] b = "Message.AUTHENTICATE_MSG expected. An error occurred while reading.".getBytes();
					errMsg.setData( Message.RESPONSE_FAILURE_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false );
					logger.debug( "Just about to send the failure message for authMsg=null" );
					socketIO.writeMessage( errMsg );
					logger.debug( "Error occurred while processing the request. Terminating the interaction." );	
					socketIO.closeConnection();
					continue;
				}
				else if ( authMsg.getType() != Message.AUTHENTICATE_MSG )
				{
					logger.debug( "authMsg == authentication_msg!" );
					/* Not a valid message for the initial connection. */
					Message errMsg = new Message();
					byte [] b = ("Message.AUTHENTICATE_MSG expected. Got " + authMsg.getType() + "." ).getBytes();
					errMsg.setData( Message.RESPONSE_FAILURE_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false );
					logger.debug( "just about to send the failure message to indicate invalid initial message..." );
					socketIO.writeMessage( errMsg );
					logger.debug( "Invalid authentication for a new client. Terminating the interaction." );	
					socketIO.closeConnection();
					continue;
				}

				logger.debug( "authMsg == authentication received!" );

				// Splits on the first colon, so the password may contain colons but the user name
				// cannot; for example "usr:pa:ss" gives user "usr" and password "pa:ss".
				String nameAndPassword = new String( authMsg.getData(), US_ASCII );
				int index = nameAndPassword.indexOf( ':' );

				logger.debug( "index of name:password is " + index );

				if ( index == -1 )
				{
					logger.error( "Expected ':' to be the separator for user name and password." );

					Message errMsg = new Message();
					byte [] b = ("Unexpected user name and password [" + nameAndPassword + "]" ).getBytes();
					errMsg.setData( Message.RESPONSE_FAILURE_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false );
					logger.debug( "just about to send authentication name:password failure message." );
					socketIO.writeMessage( errMsg );

					socketIO.closeConnection();
					continue;
				}
				
				String userName = nameAndPassword.substring( 0, index );
				String password = nameAndPassword.substring( index+1 );

				logger.debug( "Successfully retrieve user name [" + userName + "] and password [length=" + password.length() + "]." );

				Message ackMsg = new Message();
				byte [] b = "Successfully retrieved user name and password.".getBytes();
				ackMsg.setData( Message.RESPONSE_SUCCESS_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false );
				// The ack only confirms the format; the credentials are checked later, when the
				// handler thread switches its user ID.
				socketIO.writeMessage( ackMsg );

				logger.debug( "sent ack for user name and password retrieval. Waiting for the service provider name." );

				/* Read the name of the service provider class to load. */
				Message providerSpecMsg = socketIO.readMessage();
				// A null from readMessage here throws on getType and ends in the catch block,
				// which closes the client.
				if ( providerSpecMsg.getType() != Message.START_SERVICE_MSG )
				{
					logger.debug( "Invalid message received while expecting service start request. Got serive type of " + providerSpecMsg.getType() + "." );

					/* Not a valid service start request. */
					Message errMsg = new Message();
					b = ("ERROR: expected Message.START_SERVICE_MSG type. Received " + providerSpecMsg.getType()).getBytes();
					errMsg.setData( Message.RESPONSE_FAILURE_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false );
					socketIO.writeMessage( errMsg );
					socketIO.closeConnection();

					logger.debug( "Terminated interaction with " + userName + " because of invalid service start request." );
					continue;
				}

				String serviceProviderName = new String( providerSpecMsg.getData(), US_ASCII );
				logger.debug( "service provider name is [" + serviceProviderName + "]." );

				ServiceHandlerThread newClientThread = new ServiceHandlerThread( this, socketIO, userName, password, serviceProviderName );
				// Checks only that the class can be found; whether it implements IServiceProvider
				// is checked later, in the handler thread.
				if ( !newClientThread.checkServiceProvider() )
				{
					logger.debug( "Failed to load the specified service provider for " + userName +". Request service is " + serviceProviderName + "." );
					Message serviceErrMsg = new Message();
					b = ("Specified provider does not exist. Check CLASSPATH for service provider: " + serviceProviderName + "." ).getBytes();
					serviceErrMsg.setData( Message.RESPONSE_FAILURE_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false );
					socketIO.writeMessage( serviceErrMsg );
					socketIO.closeConnection();
					logger.debug( "Finished servicing " + userName + " because the requested service does not exist." );
					continue;
				}

				b = "New thread is ready for serving the client.".getBytes();
				// Reuses the earlier ack object with a new payload.
				ackMsg.setData( Message.RESPONSE_SUCCESS_MSG, b, 0, b.length, Message.PROTOCOL_VERSION, false );
				socketIO.writeMessage( ackMsg );

				// Locked because childThreadFinished removes entries from other threads under the
				// same monitor.
				synchronized ( this )
				{
					handlers.add( newClientThread );
				}
				// The read timeout is cleared before the thread starts, so the provider's reads
				// may block for as long as the session lasts.
				client.setSoTimeout( 0 );
				newClientThread.start();	

				logger.debug( "Finished serving a new client: " + userName + ". Started a new thread to serve the client with service provider: " + serviceProviderName + "." );
			} 
			catch ( Exception e )
			{
				/* Ignore this client because an error occurred while serving this client. */
				logger.error( "ERROR: an exception thrown while serving client. Will wait for a new client.", e );
				// Thanks to the reset above, this closes only the connection taken in this pass.
				if ( client != null )
				{
					try { client.close(); } catch ( Exception e2 ) { ; }
				}
			}
		}
	}

	/**
	 * Called from each handler thread's finally block once its session ends.
	 */
	public synchronized void childThreadFinished(ServiceHandlerThread aChild)
	{
		handlers.remove( aChild );
	}
}
