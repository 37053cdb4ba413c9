/*
 * Sample provider that a handler thread loads by name: when started it keeps the socket and
 * credentials it was given and sends one greeting message back to the client over that socket.
 */
package com.ibm.misc.sample;

import com.ibm.pdtools.common.server.IServiceProvider;
import com.ibm.pdtools.common.util.Message;
import com.ibm.pdtools.common.util.SocketIO;

public class SampleServiceProvider implements IServiceProvider
{
	private SocketIO	socketIO = null;
	private String		userName = "";
	private String		password = "";

	/**
	 * Invoked by class loader when instantiated.
	 */
	public SampleServiceProvider()		
	{
	}

	/**
	 * Returns true after the single write, so the handler thread then calls stopService; the
	 * stored fields are not read again in this class.
	 */
	public boolean startService( SocketIO pSocketIO, String pUserName, String pPassword )
	{
		socketIO = pSocketIO;
		userName = pUserName;
		password = pPassword;
		Message msg = new Message();
		byte [] data = "Hello world from SampleServiceProvider!".getBytes();
		msg.setData(Message.GENERIC_SERVICE_MSG,data,0,data.length,Message.PROTOCOL_VERSION,false);
		pSocketIO.writeMessage(msg);
		return true;
	}

	public void stopService()
	{
		System.out.println( "SampleServiceProvider.stopService() called." );
	}

}
