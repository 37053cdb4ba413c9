/*
 * Starts the server once for all tests on a free local port, then talks to it over TLS with
 * SocketIO frames and checks the reply types: 1 for success, 2 for failure and 100 for a service
 * message. Every test shares that one server thread and the client TLS context built in
 * startServer, so each test opens its own connection and closes it at the end.
 */
package com.ibm.pdtools.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.pdtools.common.util.Message;
import com.ibm.pdtools.common.util.SocketIO;

import java.io.FileInputStream;
import java.net.ServerSocket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.BeforeClass;
import org.junit.Test;

public class PDToolsServerTest
{
	private static int port;
	private static SSLContext clientContext;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Binding port 0 lets the OS choose a free port; the probe is closed again so the server
		// can bind that port itself.
		try ( ServerSocket probe = new ServerSocket( 0 ) )
		{
			port = probe.getLocalPort();
		}
		Thread serverThread = new Thread( () -> PDToolsServer.main( new String[] { String.valueOf( port ) } ) );
		// A daemon thread does not keep the JVM alive, so the test run can end while the server is
		// still listening.
		serverThread.setDaemon( true );
		serverThread.start();

		/* The client side as 025 WSIMConnections holds it: its truststore with the server certificate. */
		KeyStore trustStore = KeyStore.getInstance( KeyStore.getDefaultType() );
		try ( FileInputStream in = new FileInputStream( "../025_wsim/src/main/java/com/ibm/pdtools/wsim/controller/communication/truststore" ) )
		{
			trustStore.load( in, "FaultAnalyzer".toCharArray() );
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
		tmf.init( trustStore );
		clientContext = SSLContext.getInstance( "TLS" );
		// With no key managers the client sends no certificate of its own; it only checks the
		// server's certificate against the truststore.
		clientContext.init( null, tmf.getTrustManagers(), null );
	}

	private static SocketIO connect() throws Exception
	{
		// The server thread may not be listening yet, so only a refused connection is retried: up
		// to 101 attempts 100 ms apart, about 10 seconds. Any other failure propagates at once.
		for ( int i = 0; ; i++ )
		{
			try
			{
				SSLSocket socket = (SSLSocket) clientContext.getSocketFactory().createSocket( "localhost", port );
				// Forcing the handshake here makes certificate or TLS errors fail inside connect
				// instead of on the first write.
				socket.startHandshake();
				return new SocketIO( socket );
			}
			catch ( java.net.ConnectException e )
			{
				if ( i == 100 ) throw e;
				Thread.sleep( 100 );
			}
		}
	}

	private static Message send( SocketIO socketIO, int type, String text )
	{
		Message msg = new Message();
		byte [] b = text.getBytes();
		// Passing start 0 and the full array length with allocateBuffer false keeps getLength and
		// getDataLength consistent. Version 1 is the protocol version.
		msg.setData( type, b, 0, b.length, 1, false );
		assertTrue( socketIO.writeMessage( msg ) );
		// readMessage returns null on a failed read, so a missing reply surfaces as a
		// NullPointerException in the caller's assertion.
		return socketIO.readMessage();
	}

	/* S1: the server takes TLS clients on the port it is given, and refuses a port that is no number. */
	@Test
	public void listensWithTlsAndRefusesBadPort() throws Exception
	{
		SocketIO socketIO = connect();
		assertEquals( 1, send( socketIO, 0, "TESTER:pw1" ).getType() );
		socketIO.closeConnection();

		// A separate JVM is used because the test checks the exit status, 8, of the whole server
		// process.
		Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-cp", System.getProperty( "java.class.path" ),
				PDToolsServer.class.getName(), "abc" ).redirectErrorStream( true ).start();
		// readAllBytes returns only once the child closes its output, so the process has ended or
		// is ending before waitFor.
		String out = new String( p.getInputStream().readAllBytes() );
		assertEquals( 8, p.waitFor() );
		assertTrue( out, out.contains( "The first parameter must be an integer. Specified [abc]." ) );
	}

	/* S2: authenticate, start the sample provider, get its greeting. */
	@Test
	public void sampleServiceGreets() throws Exception
	{
		SocketIO socketIO = connect();
		Message reply = send( socketIO, 0, "TESTER:pw1" );
		assertEquals( "Successfully retrieved user name and password.", new String( reply.getData() ) );
		reply = send( socketIO, 3, "com.ibm.misc.sample.SampleServiceProvider" );
		assertEquals( "New thread is ready for serving the client.", new String( reply.getData() ) );
		// The start-service reply is followed by two unrequested messages: an acknowledgement of
		// type 1, then the provider's greeting of type 100.
		reply = socketIO.readMessage();
		assertEquals( 1, reply.getType() );
		assertTrue( new String( reply.getData() ).startsWith( "Ack: successfully started the specified handler" ) );
		reply = socketIO.readMessage();
		assertEquals( 100, reply.getType() );
		assertEquals( "Hello world from SampleServiceProvider!", new String( reply.getData() ) );
		socketIO.closeConnection();
	}

	@Test
	public void errorsAnswerType2() throws Exception
	{
		SocketIO socketIO = connect();
		// Starting a service before logging in is refused, and so is a login text with no colon.
		assertEquals( 2, send( socketIO, 3, "TESTER:pw1" ).getType() );
		socketIO.closeConnection();

		socketIO = connect();
		assertEquals( 2, send( socketIO, 0, "TESTER" ).getType() );
		socketIO.closeConnection();

		socketIO = connect();
		send( socketIO, 0, "TESTER:pw1" );
		Message reply = send( socketIO, 3, "com.ibm.misc.sample.NoSuchProvider" );
		assertEquals( 2, reply.getType() );
		assertTrue( new String( reply.getData() ).startsWith( "Specified provider does not exist." ) );
		socketIO.closeConnection();

		/* a password the users file (in place of the security manager) does not hold */
		socketIO = connect();
		send( socketIO, 0, "TESTER:wrong" );
		// With a wrong password, login and the start request are still answered with type 1; the
		// refusal arrives as a separate message after them.
		assertEquals( 1, send( socketIO, 3, "com.ibm.misc.sample.SampleServiceProvider" ).getType() );
		Message refused = socketIO.readMessage();
		assertEquals( 2, refused.getType() );
		assertEquals( "Failed to set user ID for the thread for TESTER.", new String( refused.getData() ) );
		socketIO.closeConnection();
	}

	/* A client that logs in and then stops sending, naming no service, gets its connection closed by the server. */
	@Test
	public void clientWithoutServiceIsClosed() throws Exception
	{
		SocketIO socketIO = connect();
		assertEquals( 1, send( socketIO, 0, "TESTER:pw1" ).getType() );
		// Half-closing the output lets the server see end of stream. The 10-second timeout makes
		// the read fail instead of hanging, and -1 means the server closed its side.
		socketIO.getSocket().shutdownOutput();
		socketIO.getSocket().setSoTimeout( 10000 );
		assertEquals( -1, socketIO.getSocket().getInputStream().read() );
		socketIO.closeConnection();
	}

	/* A client that connects and sends nothing holds the next client back only until its handshake read times out. */
	@Test( timeout = 30000 )
	public void silentClientDoesNotBlockOthers() throws Exception
	{
		// The first connection makes sure the server is up. The plain socket never starts a TLS
		// handshake, so the next client must get through within the 30-second limit.
		connect().closeConnection();
		try ( java.net.Socket silent = new java.net.Socket( "localhost", port ) )
		{
			SocketIO socketIO = connect();
			assertEquals( 1, send( socketIO, 0, "TESTER:pw1" ).getType() );
			socketIO.closeConnection();
		}
	}
}
