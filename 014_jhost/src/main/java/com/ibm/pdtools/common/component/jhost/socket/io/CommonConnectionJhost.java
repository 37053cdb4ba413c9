package com.ibm.pdtools.common.component.jhost.socket.io;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.ConnectionUtilitiesJhost;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IAuthDetailsProvider2;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.Messages;
import com.ibm.pdtools.common.component.jhost.core.model.IPDConnectEndpoint;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.socket.response.GetRecResponsePacket;
import com.ibm.pdtools.common.component.jhost.socket.response.GetRecXResponsePacket;
import com.ibm.pdtools.common.component.jhost.socket.response.PDFunctionResponsePacket;
import com.ibm.pdtools.common.component.jhost.socket.response.SimpleResponsePacket;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("java:S1192") // ignore duplication of strings
public abstract class CommonConnectionJhost  implements IPDFunctionCode, IAuthDetailsProvider2, AutoCloseable {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Acme Software Inc. 2017, 2021. All rights reserved. \u00a9 Copyright Northwind Group 2013, 2017. All rights reserved.";

	/**
	 * Length of the header on every response packet; the total byte counts reported by responses
	 * include it.
	 */
	protected final static int HEADER_SIZE = 32;
	
	private static final String PD_PARAM_COMP = "COMP";
	private static final String PD_PARAM_SSID = "SSID";
	
	protected NonBlockingSocketIOJhost socketIO;
	private static final String UNUSED_CONNECTION = "UnusedConnection";

	protected final static PDLoggerJhost logger = PDLoggerJhost.get(CommonConnectionJhost.class);

	protected final IPDHost pdHost;
	protected final IPDConnectEndpoint endpoint;
	private String connectDetails = UNUSED_CONNECTION;
	private boolean locked;
	protected boolean headersDisabled = false;
	protected boolean xmlErrorsOn = false;

	/**
	 * Creates a new connection.
	 *
	 * @param pdHost     A non-null host to connect to
	 * @param endpoint   A non-null endpoint to connect to
	 * @param authInfo   The user's password, passphrase, or authorization details
	 *                   to authenticate. Depend on Secure and remote server
	 *                   configuration, may not be required for some other
	 *                   arrangement
	 * @param howIsGoing the callback for checking if we need to cancel.
	 * @deprecated do not use, use {@link #CommonConnectionJhost(IPDHost, IPDConnectEndpoint, boolean, AuthDetails, IHowIsGoing) #CommonConnectionJhost(IPDHost, IPDConnectEndpoint, boolean, AuthDetails, IHowIsGoing)}
	 */
	@Deprecated
	public CommonConnectionJhost(IPDHost pdHost, IPDConnectEndpoint endpoint, AuthDetails authInfo, IHowIsGoing howIsGoing) throws CommunicationException, InterruptedException {
		this(pdHost, endpoint, false, authInfo, howIsGoing);
	}
	
	/**
	 * Creates a new connection.
	 *
	 * @param pdHost     A non-null host to connect to
	 * @param endpoint   A non-null endpoint to connect to
	 * @param expectReturnMsgAtInit Whether a return message is expected at startup
	 * @param authInfo   the credentials of the user authenticating.
	 * @param howIsGoing the callback for checking if we need to cancel.
	 */
	public CommonConnectionJhost(IPDHost pdHost, IPDConnectEndpoint endpoint, boolean expectReturnMsgAtInit, AuthDetails authInfo, IHowIsGoing howIsGoing) throws CommunicationException, InterruptedException {
		this.pdHost = Objects.requireNonNull(pdHost, "Please specify a non-null pdHost.");
		Objects.requireNonNull(pdHost.getHostType(), "Specified pdHost HostType has not been set.");
		this.endpoint = Objects.requireNonNull(endpoint, "Please specify a non-null endpoint.");
		Objects.requireNonNull(endpoint.getComponentName(), "Specified endpoint component name not specified.");
		// The socket must be open before connectDetails is set. Until then toString reports an
		// unused connection and skips the closed check.
		this.socketIO = initConnectionTo(pdHost, endpoint, expectReturnMsgAtInit, authInfo, howIsGoing);
		connectDetails = pdHost.getConnectionName() + "->" + DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
	}

	private NonBlockingSocketIOJhost initConnectionTo(IPDHost pdHost, IPDConnectEndpoint endpoint, boolean expectReturnMsgAtInit, AuthDetails authInfo, IHowIsGoing howIsGoing) throws CommunicationException, InterruptedException
	 {
		// This connection is passed in as the auth details provider, and its getAuthInfo always
		// returns null.
		NonBlockingSocketIOJhost socketIO = null;
		HostDetails hostDetails = new HostDetails(pdHost);
		
		Map<Object,String> options = new HashMap<>();
		String compName = endpoint.getComponentName();
		if (compName != null && compName.length() > 4) {
			logger.error("Endpoint component name must be 1 to 4 characters.");
			throw new CommunicationException("Endpoint component name must be 1 to 4 characters.");
		}
		// Pads the component name to 4 characters with trailing spaces, e.g. "AB" becomes "AB  ".
		options.put(PD_PARAM_COMP, compName + "    ".substring(compName.length()));
		options.put(PD_PARAM_SSID, endpoint.getSubsystemID());
		socketIO = ConnectionUtilitiesJhost.newConnection(hostDetails,Objects.requireNonNull(endpoint.getConfigurationID(), "Must Provide a non-null configName."), options, authInfo, this, howIsGoing);

		try{
			if (expectReturnMsgAtInit) {
				// The greeting is length-prefixed: an unsigned int count, then that many bytes in
				// the host encoding.
				int len = socketIO.readUnsignedInt(howIsGoing);
				// A negative length means the session did not start, which is reported as a
				// configuration problem.
				if (len < 0) {
					throw new CommunicationException(Messages.Connection_FAILED_TO_START_SESSION_CHECK_CONFIG);
				} else {
					byte[] msg = new byte[len];
					socketIO.readBytes(msg, msg.length, howIsGoing);
					checkVersionCompatibility(new String(msg, pdHost.getHostType().getCommunicationEncoding()),pdHost , endpoint);
				}
			}
			// Only reached when the handshake succeeded, so a failed connection never updates the
			// host's server properties.
			pdHost.setIPVServerProperties(hostDetails.getServerProperties());
		} catch (InterruptedException e) {
			socketIO.closeConnection();
			throw e;
		} catch (CommunicationException ce) {
			socketIO.closeConnection();
			throw ce;
		} catch (Exception e){
			socketIO.closeConnection();
			throw new CommunicationException(e);
		}

		return socketIO;
	}

	/**
	 * Checks whether Initial message is compatible with this component
	 * 
	 * @param content  the initial message received from the server
	 * @param pdHost   the host connected to
	 * @param endpoint the endpoint connected to
	 * @throws CommunicationException if the message is not compatible
	 */
	public abstract void checkVersionCompatibility(String content, IPDHost pdHost, IPDConnectEndpoint endpoint ) throws CommunicationException;


	
	public IPDConnectEndpoint getEndpoint() {
		return endpoint;
	}
	
	public IPDHost getSystem() {
		return pdHost;
	}

	/**
	 * Locks this connection (will *ignore* all close requests)
	 */
	public synchronized void lock() {
		// The lock only makes requestConnectionClose ignore requests. forceConnectionClose still
		// closes the socket.
		if (PDLoggerJhost.isTraceEnabled()) logger.trace(getClass().getCanonicalName()+ "connection locked! " + "(endpoint=" + endpoint + ")." 
				+ Arrays.toString(PDLoggerJhost.filteredTraceArray(Thread.currentThread().getStackTrace() )));
		locked = true;
	}

	/**
	 * Unlocks this connection (future close requests will close this connection)
	 */
	public synchronized void unlock(){
		if (PDLoggerJhost.isTraceEnabled()) logger.trace(getClass().getCanonicalName()+ "connection unlocked! " + "(endpoint=" + endpoint + ")."
				+ Arrays.toString(PDLoggerJhost.filteredTraceArray(Thread.currentThread().getStackTrace() )));
		locked = false;
	}

	/**
	 * Checks whether this connection is currently locked (won't allow close requests)
	 * 
	 * @return true if connection is locked
	 */
	public synchronized boolean isLocked() {
		return locked;
	}
		
	@Override
	public String toString(){
		if (UNUSED_CONNECTION.equals(connectDetails)) {
			return connectDetails;
		}
		boolean isClosed = false;
		try {
			isClosed = isClosed(null);
		} catch (InterruptedException e) {
			//should never happen
			isClosed = true;
		}
		return "isLocked? " + this.locked + " closed? " + isClosed + " connect details: " + connectDetails;
	}

	protected void writePacket(int functionCode, String input, String data, IHowIsGoing howIsGoing) throws IOException {
		Objects.requireNonNull(input, "Please specify a non-null input.");
		byte[] ebcdicInput = input.getBytes(pdHost.getHostType().getCommunicationEncoding());

		byte[] ebcdicData = null;
		if (data != null) {
			ebcdicData = data.getBytes(pdHost.getHostType().getCommunicationEncoding());
		}

		// 12 covers three 4-byte ints: total length, function code and input length. Data length
		// is not sent; it is the total minus 12 minus the input length. For example, "VER" with no
		// data gives 15 bytes.
		int packetLen = ebcdicInput.length  + (ebcdicData == null ? 0 : ebcdicData.length) + 12;

		ByteBuffer buf = ByteBuffer.allocate(packetLen);

		// Final packet has size of a header + byte array
		buf.putInt(packetLen);

		// 4 byte - function
		buf.putInt(functionCode);

		// 4 byte - function command/input length
		buf.putInt(ebcdicInput.length);

		// function command/input
		buf.put(ebcdicInput);

		//if data is present.
		if (ebcdicData != null) {
			buf.put(ebcdicData);
		}
		socketIO.writeBytes(buf.array(), 0, buf.position(), howIsGoing);
	}

	/**
	 * Reads 4 bytes big-endian, e.g. 00 00 01 2C gives 300. The 0xFF mask stops sign extension of
	 * negative bytes.
	 */
	protected int byteArrayToInt(byte[] b, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}

	/**
	 * Sends a request to close this connection without any consideration for the
	 * state of this connection.
	 */
	public synchronized void forceConnectionClose() {
		if (socketIO != null) {
			socketIO.closeConnection();
		}
	}

	/**
	 * Requests that this connection be closed. Whether the request is fulfilled or
	 * not depends on various states of this connection (has it been locked for
	 * instance).
	 * 
	 * @return true if the request was fulfilled
	 */
	public synchronized boolean requestConnectionClose() {
		// Locked connections belong to another user, so the close request is refused and false is
		// returned.
		if (isLocked()  ) {
			logger.trace("Ignoring close request for connection " + toString());
			return false;
		} else if (socketIO == null) {
			return true;
		} else {
			socketIO.closeConnection();
			return true;
		}
	}

	/**
	 * Checks whether this connection is closed. When a monitor is given and the
	 * connection is not locked, the server is pinged to verify the connection.
	 * 
	 * @return true if connection is closed else false.
	 * @throws InterruptedException 
	 */
	public synchronized boolean isClosed(IHowIsGoing monitor) throws InterruptedException {
		if (socketIO == null || socketIO.isClosed()) {
			return true;
		}
		// A locked connection is reported open without pinging, because it is in use elsewhere.
		if(isLocked()){
			// if it is locked it is aquired somewhere else. 
			return false;
		}
		if(monitor != null){
			Result<StringBuffer> result = pingServer(new StringWriter(),monitor);
			// The connection counts as alive only when a ping result exists with RC 4 or less; a
			// null or higher RC counts as closed.
			if (result != null && result.getRC() <= Result.WARNING) {
				return false;
			}
			return true;

		}
		return false;

	}

	/**
	 * Pings the server to check if the connection is still alive.
	 * 
	 * @return the result of the server's version command; communication
	 *         exceptions are wrapped in the result.
	 * @throws InterruptedException 
	 */
	public Result<StringBuffer> pingServer(StringWriter output, IHowIsGoing howIsGoing) throws InterruptedException {
		logger.trace("Checking connection is alive - pinging server...");
		Result<StringBuffer> result = null ; 
		try {
			// A failed ping is returned as a Result holding the exception, so callers only need to
			// check the RC.
			result = executeUtilityFunction("VER", null, output, howIsGoing);
		} catch (CommunicationException e) {
			//ignore the exception and set the Return Code to fail.
			result = new Result<>(e);
		}
		logger.trace("Checking connection is alive - finished, RC=" + result.getRC());
		return result;
	}


	/**
	 * Executes a PD roadmap command, the input is specified in roadmapCommand and the output contents of the roadmap are placed in writer.
	 * @param roadmapCommand the roadmap command in the clear text form.
	 * @param data The data required to be sent with the command. Can be null if no data required.
	 * @param writer used to store the output of the command. The
	 *               output is XML if the server replies in XML or it is a normal
	 *               list of messages.
	 * @return the result holding the return code of the command.
	 * @throws InterruptedException 
	 */
	public Result<StringBuffer> executeUtilityFunction(String roadmapCommand, String data, StringWriter writer, IHowIsGoing howIsGoing) throws InterruptedException, CommunicationException {
		Objects.requireNonNull(roadmapCommand, "Please specify a non-null roadmapCommand");
		Objects.requireNonNull(writer, "Please specify a non-null writer");
		Result<StringBuffer> result = new Result<>(new StringBuffer());
		try {
			// request FM list (function code 20: perform utility)
			this.writePacket(PDI_PDFunction, roadmapCommand, data , howIsGoing);
			PDFunctionResponsePacket fmResp = new PDFunctionResponsePacket(socketIO, howIsGoing);

			byte[] fmBuffer = new byte[payloadLength(fmResp.getTotalBytes())];
			socketIO.readBytes(fmBuffer, fmBuffer.length , howIsGoing);

			// build list of FM
			if (fmResp.isiRepXml()) {
				retrieveFMUtilityXMLOutput(fmBuffer,writer); // output the message.
			} else {
				readUtilityFunctionMessages(fmBuffer, fmResp.getMsgCount() ,writer); // output the message.
			}

			// do we have more data to process?
			if (fmResp.isiRepMoreData()) {
				// Continuation requests must match the first reply's format: GETRECX (code 32) for
				// XML, GETREC (code 16) for plain messages.
				SimpleResponsePacket respPacket = null;
				do {
					// request more data - xml records if xml, else plain records

					if (fmResp.isiRepXml()) {
						this.writePacket(PDI_GetRecX, "GETRECX", null ,howIsGoing);
						respPacket = new GetRecXResponsePacket(socketIO, howIsGoing);
					} else {
						this.writePacket(PDI_GetRec, "GETREC", null ,howIsGoing);
						respPacket = new GetRecResponsePacket(socketIO, howIsGoing);
					}

					// An RC above 8 on a continuation stops the loop. The writer keeps the output
					// gathered so far, and that RC is returned.
					if (respPacket.getReturnCode() > 8) {
						result.setRC(respPacket.getReturnCode());
						return result;
					}

					byte[] dataBuffer = new byte[payloadLength(respPacket.getTotalBytes())];
					socketIO.readBytes(dataBuffer, dataBuffer.length , howIsGoing);

					if (fmResp.isiRepXml()) {
						retrieveFMUtilityXMLOutput(dataBuffer,writer); // output the message.
					} else {
						readUtilityFunctionMessages(dataBuffer, respPacket.getMsgCount() ,writer); // output the message.
					}

				} while (respPacket.isiRepMoreData());

			}
			// On normal completion the RC comes from the first reply, not from any continuation
			// packet.
			result.setRC(fmResp.getReturnCode());
			return result;
		} catch (IOException e) {
			throw new CommunicationException(e);
		}
	}

	/**
	 * Rejects totals below the header size so no negative array size can follow, e.g. a total of
	 * 132 leaves a 100-byte payload.
	 */
	private static int payloadLength(int totalBytes) throws IOException {
		if (totalBytes < HEADER_SIZE) {
			throw new IOException("Invalid packet length: " + totalBytes);
		}
		return totalBytes - HEADER_SIZE;
	}

	/**
	 * Utility to get file manager command XML output into another buffer.
	 * 
	 * @param data   the bytes received from the server
	 * @param writer used to store the output of the command.
	 * @return true once all data has been written.
	 * @throws IOException
	 */
	private boolean retrieveFMUtilityXMLOutput(byte[] data, StringWriter writer) throws IOException {
		Objects.requireNonNull(writer, "Please provide a non-null writer.");
		// Decodes the whole payload from the host encoding into the writer in 1000-byte chunks; it
		// always returns true.
		try (ByteArrayInputStream input = new ByteArrayInputStream(data)) {
			byte[] buffer = new byte[1000];
			int len = 0;
			while((len = input.read(buffer)) != -1){
				String s = new String(buffer, 0, len, pdHost.getHostType().getCommunicationEncoding());
				writer.write(s);
			}
		}
		return true;
	}

	/**
	 * Each message is a 4-byte message number (skipped), a 4-byte big-endian length, then the
	 * text. Each one is written with a trailing newline. A count of 0 writes nothing.
	 */
	private boolean readUtilityFunctionMessages(byte[] bytes, int messageCount, StringWriter writer) throws IOException {
		Objects.requireNonNull(writer, "Please provide a non-null writer.");
		byte[] msgLenBuff = new byte[4];
		try (InputStream input = new ByteArrayInputStream(bytes)) {
			for (int i = 0; i < messageCount; i++) {
				if( input.skip(4) != 4) { // Skip msgNumberBuff
					throw new ArrayIndexOutOfBoundsException();
				}
				if( input.read(msgLenBuff, 0, 4) == -1) {
					throw new ArrayIndexOutOfBoundsException();
				}
				int msgLen = byteArrayToInt(msgLenBuff, 0);
				// A length that is negative or larger than the remaining bytes means the payload
				// is malformed, so reading stops before going past the buffer.
				if (msgLen < 0 || msgLen > input.available()) {
					throw new ArrayIndexOutOfBoundsException();
				}
				byte[] msgBuff = new byte[msgLen];
				input.read(msgBuff, 0,  msgLen);
				String s = new String(msgBuff, 0, msgLen, pdHost.getHostType().getCommunicationEncoding());
				writer.write(s + "\n");
			}
		}
		return true;
	}

	/**
	 * Sets the XML errors mode.
	 * 
	 * @param xmlErrorsOn true if required to turn on otherwise, false to set it off.
	 * @param howIsGoing  the callback for checking if we need to cancel.
	 * @return the XML response.
	 * @throws InterruptedException the operation was cancelled.
	 */
	public Result<StringBuffer> setXMLErrorsWrapped(boolean xmlErrorsOn, IHowIsGoing howIsGoing) throws InterruptedException {
		Result<StringBuffer> result;
		try {
			result = setXMLErrorsRaw(xmlErrorsOn, false , howIsGoing);
		} catch ( CommunicationException e ) {
			result = new Result<>(e);
		}
		return result;
	}
	/**
	 * Sets the XML errors mode.
	 * 
	 * @param xmlErrorsOn   true if required to turn on otherwise, false to set it off.
	 * @param xmlRegardless true to send the command even if the mode is already set.
	 * @param howIsGoing    the callback for checking if we need to cancel.
	 * @return the XML response.
	 * @throws InterruptedException the operation was cancelled.
	 * @throws CommunicationException if communication with the server failed.
	 */
	public Result<StringBuffer> setXMLErrorsRaw(boolean xmlErrorsOn, boolean xmlRegardless, IHowIsGoing howIsGoing) throws InterruptedException, CommunicationException {
		// Skips the round trip when the mode is already set, returning an empty Result.
		if (!xmlRegardless && this.xmlErrorsOn == xmlErrorsOn) {
			return new Result<>();
		}
		StringWriter sw = new StringWriter();
		Result<StringBuffer> result = executeUtilityFunction("SETF XMLMSG=" + (xmlErrorsOn? "ON":"OFF"),null, sw, howIsGoing);

		String messages = sw.getBuffer().toString();
		if(!messages.isEmpty()){
			// process messages as necessary.
			result.add(messages);
		}
		// The cached flag changes only on success, so a failed attempt is sent again on the next
		// call.
		if (!result.hasError()) {
			this.xmlErrorsOn = xmlErrorsOn;
		}

		return result;
	}

	/**
	 * Sets the header off.
	 * 
	 * @param howIsGoing the callback for checking if we need to cancel.
	 * @return a list of Utility messages.
	 * @throws InterruptedException the operation was cancelled.
	 * @throws CommunicationException if we detect an error from the server.
	 */
	public Result<StringBuffer> setHeaderPagesOff(IHowIsGoing howIsGoing) throws InterruptedException , CommunicationException {
		// Once disabled, headers are never requested again on this connection; nothing here turns
		// them back on.
		if (this.headersDisabled) {
			return new Result<>();
		}
		StringWriter sw = new StringWriter();
		Result<StringBuffer> result = executeUtilityFunction("SET HEADERPG=NO",null, sw, howIsGoing);
		String messages = sw.getBuffer().toString();
		if (!messages.isEmpty()) {
			// process messages as necessary.
			result.add(messages);
		}
		if (!result.hasError()) {
			this.headersDisabled = true;
		}

		return result;
	}
	
	/**
	 * Returns how many bytes are left in the socket. Any leftover bytes are read,
	 * logged as unexpected and the connection is closed.
	 * @return the number of bytes left, or -1
	 */
	public int bytesAvailable(IHowIsGoing monitor){ 				
		// A value of 0 or -1 is returned as is, without reading or closing.
		int size = socketIO.bytesAvailable();
		if (size == 0) {
			return 0;
		} else if (size == -1) {
			return size;
		}
		
		// Leftover bytes would be read as the start of the next response, so they are drained,
		// logged and the connection is closed.
		byte[] buffer = new byte[size];
		try {
			socketIO.readBytes(buffer, size, monitor);
			String s = new String(buffer, 0, size, pdHost.getHostType().getCommunicationEncoding());
			logger.error("Unexpected " + size + " bytes left in the socket reader. Value ["+s+"]");
		} catch (Exception e) {
			logger.error("Unexpected bytes left in the socket reader.", e);
		}
		socketIO.closeConnection();
		return size;
	}

	
	public NonBlockingSocketIOJhost getSocketIOJhost() {
		return socketIO;
	}

	/**
	 * Always returns null.
	 */
	@Override
	@Deprecated
	public AuthDetails getAuthInfo(TheHost theHost) throws InterruptedException {
		return getAuthInfo(theHost, null);
	}

	/**
	 * Always returns null.
	 */
	@Override
	@Deprecated
	public AuthDetails getAuthInfo(TheHost theHost, IHowIsGoing monitor) throws InterruptedException {
		return null;
	}
	
	/**
	 * Closing as an AutoCloseable only unlocks; the socket stays open until requestConnectionClose
	 * or forceConnectionClose.
	 */
	@Override
	public void close() {
		unlock();
	}

}
