package com.ibm.pdtools.common.component.jhost.util;

import java.util.Arrays;

/** 
 * This class implements the elementary construct for messaging between nodes using PDSocket.
 */
public class Message
{
	//****************************************************************************************
	//* Constants
	//****************************************************************************************

	// Message header:
	//
	// 0				1				2				3
	// 0              1 1 1 1 1 1 2 2 2 2 2 3 3 3 3 3 4 4 4 4 4 5
	// 0                       2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9
	// |<--------------------->|<--------------------->|<--------------------->|
	// +-----+-----------------+-----------------------+-----------------------+-----
	// |     |                 |                       |                       |
	// | 00  | Length          | Type                  | Version               |
	// |     |                 |                       |                       |
	// +-----+-----------------+-----------------------+-----------------------+-----

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2018. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$

	// Protocol version
	public static final int PROTOCOL_VERSION = 1;

	// Protocol header length
	public static final int HEADER_LENGTH = 12;

	// Message types
	public static final int AUTHENTICATE_MSG = 0;
	public static final int RESPONSE_SUCCESS_MSG = 1;
	public static final int RESPONSE_FAILURE_MSG = 2;
	public static final int START_SERVICE_MSG = 3;

	public static final int GENERIC_SERVICE_MSG = 100;


	//****************************************************************************************
	//* Members
	//****************************************************************************************

	// Message
	private int length = 0; // Entire message, including the header
	private int type = AUTHENTICATE_MSG;
	private int version = PROTOCOL_VERSION;
	/**
	 * A message never given data has length 0 and an empty payload. readMessage reads a length of
	 * 0 as "no payload".
	 */
	private byte[] data = new byte[0];


	//****************************************************************************************
	//* Methods
	//****************************************************************************************

	/** 
	 * Get the version number associated with this message instance.
	 */
	public int getVersion()
	{
		return version;
	}

	/** 
	 * Get the length of the message measured in bytes, including the header.
	 */
	public int getLength()
	{
		return length;
	}
	
	/** 
	 * Get the data length of the message data measured in bytes.
	 */
	public int getDataLength() {
		return data.length;
	}

	/** 
	 * Get the type of the message data.
	 */
	public int getType()
	{
		return type;
	}

	/** 
	 * Get a copy of the data of the message.
	 */
	public byte[] getData()
	{
		// Returns a copy so callers cannot change the stored payload.
		return Arrays.copyOf(data, data.length);
	}


	/** 
	 * Set the type, length, and data for this message.
	 */
	public void setData(int aType,
		byte data[],
		int offset,
		int aLength,
		int protocolVersion,
		boolean copy)
	{
		// The length includes the 12-byte header of three 4-byte ints, so 20 data bytes give a
		// length of 32.
		length = HEADER_LENGTH + aLength;
		type = aType;
		version = protocolVersion;
		// Without copying, the array is stored as-is and offset is not applied. Pass offset 0 and
		// aLength equal to the array length, or getLength and getDataLength will disagree.
		if (copy)
		{
			this.data = new byte[aLength];
			System.arraycopy(data,offset,this.data,0,aLength);
		}
		else
		{
			this.data = data;
		}
	} // end public void setData


} // end class Message
