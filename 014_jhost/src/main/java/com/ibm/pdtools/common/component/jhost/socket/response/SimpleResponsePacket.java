/*
 * Reads and decodes the common reply header that each reply class here starts from. The
 * constructor reads six unsigned ints in a fixed order and splits the flags word into booleans. It
 * leaves the socket just after the header, so a subclass constructor can read its own fields next.
 * Messages counted in the header are not read at construction; the first getMessages call reads
 * them from the socket's current position, decodes them and caches them. getBadReplyCodeException
 * builds the error that subclasses throw when the reply code is not the one they expect.
 */
package com.ibm.pdtools.common.component.jhost.socket.response;

import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.core.Messages;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class implements the common reply header read from the server.
 */
public class SimpleResponsePacket {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Ltd. 2017, 2020. All rights reserved. \u00a9 Copyright Example Corp. 2013, 2017. All rights reserved.";

    /**
     * These are kept so that subclasses and later message reads use the same stream and progress
     * callback.
     */
    protected NonBlockingSocketIOJhost socketIO;
    protected IHowIsGoing howIsGoing;

    // 6 header values we always read..
    private int totalBytes = 0;
    private int replyCode = 0;
    private int returnCode = 0;
    private int msgCount = 0;
    private int msgOffset = 0;
    private int flags = 0;

    // parsed from the flags..
    private boolean iRepFinal = false;
    private boolean iRepMoreData = false;
    private boolean iRepNoMoreData = false;
    private boolean iRepDidAttn = false;
    private boolean iRepDidAbend = false;
    private boolean iRepSession = false;
    private boolean iRepXml = false;

    // when pdMessages are choosen to be parsed or read
    private String[] pdMessages = null;
    /**
     * This is set only after a nonzero count of messages has been read, so later calls return the
     * cached array without touching the socket.
     */
    private boolean messagesParsed = false;
    /**
     * This counts every message byte read, including 4 bytes for the id and 4 for the length of
     * each message, so two messages of 10 and 5 bytes give 8+10+8+5 = 31.
     */
    private int totalMessageDataLength = 0;

    public static final int HEADER_LENGATH = 4 * 6; // 24 bytes

    private static final PDLoggerJhost logger = PDLoggerJhost.get(SimpleResponsePacket.class);

    private static final int READ_CHUNK_SIZE = 8192;

    public SimpleResponsePacket(NonBlockingSocketIOJhost socketIO, IHowIsGoing howIsGoing) throws IOException, InterruptedException, CommunicationException {

        if (socketIO == null)
            throw new IllegalArgumentException("Must pass in a non-null NonBlockingSocketIO.");

        // The underlying socket is checked as well as the wrapper, so a wrapper without a socket
        // fails here rather than on the first read.
        Objects.requireNonNull(socketIO.getSocket(), "Underlying socket is null.");

        this.socketIO = socketIO;
        this.howIsGoing = howIsGoing;
        // The header is read here, before any subclass constructor body runs, which is why
        // subclasses can check getReplyCode right after calling super.
        readCommonReplyHeader(socketIO);

    }

    protected CommunicationException getBadReplyCodeException(int... expectedCodes) {
        StringBuilder msg = null;
        // For reply code 5 with expected codes 16 and 20, the message is the invalid-code text for
        // 5, then the expected text for 16, then the "or" text for 20. With no expected codes,
        // only the invalid-code part is used.
        msg = new StringBuilder(MessageFormat.format(Messages.SimpleResponsePacket_INVALID_REPLY_CODE, getReplyCode()));

        if (expectedCodes.length > 0) {
            msg.append(MessageFormat.format(Messages.SimpleResponsePacket_EXPECTED, expectedCodes[0]));
        }

        if (expectedCodes.length > 1) {
            for (int i = 1; i < expectedCodes.length; i++) {
                msg.append(MessageFormat.format(Messages.SimpleResponsePacket_OR, expectedCodes[i]));
            }
        }

        return new CommunicationException(msg.toString());
    }

    private void parseMessages(String codepage) throws IOException, InterruptedException {
        // Messages are decoded only once, so a later call with a different codepage returns the
        // strings decoded by the first call.
        if (messagesParsed) {
            logger.trace("messages parsed before.");
            return;
        }
        // check first whether there were any messages
        if (getMsgCount() == 0) {
            logger.trace("no messages.");
            this.totalMessageDataLength = 0;
            return;
        } else {
            this.totalMessageDataLength = 0;
            if (msgCount < 0) {
                throw new IOException("Invalid message count: " + msgCount);
            }
            List<String> msgs = new ArrayList<>();
            logger.trace("expecting read " + getMsgCount() + " messages.");

            // the message is broken into two parts, the message id, and the string data.
            for (int i = 0; i < msgCount; i++) {
                // Each message is an id, a length and then that many bytes; the id is only traced
                // and not stored.
                int msgID = socketIO.readUnsignedInt(howIsGoing);
                logger.trace("msgID=" + msgID);
                totalMessageDataLength += 4;
                int msgLen = socketIO.readUnsignedInt(howIsGoing);
                logger.trace("msgLen=" + msgLen);
                totalMessageDataLength += 4;
                byte[] msgBytes = readData(msgLen);

                // convert from the given codepage, or the socket encoding, to string
                String msg;
                // A null codepage falls back to the socket's own encoding, which is how the
                // deprecated getMessages() decodes.
                if (codepage != null) {
                    msg = new String(msgBytes, 0, msgLen, codepage);
                } else {
                    msg = new String(msgBytes, 0, msgLen, socketIO.getEncoding());
                }
                msgs.add(msg);
                logger.trace("msg: " + msg);

                totalMessageDataLength += msgLen;
            }
            pdMessages = msgs.toArray(new String[0]);
            messagesParsed = true;
        }
    }

    private byte[] readData(int length) throws IOException, InterruptedException {
        if (length < 0) {
            throw new IOException("Invalid message length: " + length);
        }
        // Up to 8192 bytes are read into an exact-size array in one call. Longer data goes through
        // a reused 8192-byte buffer, so 10000 bytes are read as 8192 and then 1808.
        if (length <= READ_CHUNK_SIZE) {
            byte[] data = new byte[length];
            socketIO.readBytes(data, length, howIsGoing);
            return data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(READ_CHUNK_SIZE);
        byte[] chunk = new byte[READ_CHUNK_SIZE];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            socketIO.readBytes(chunk, n, howIsGoing);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Read and parse the the server messages. The strings are decoded with the socket encoding.
     * 
     * @return the current messages or empty array if no message.
     * @deprecated Use {@link #getMessages(String)} method instead.
     */
    @Deprecated
    public String[] getMessages() throws IOException, InterruptedException {
        parseMessages(null);
        return pdMessages == null ? new String[0] : pdMessages;
    }

    /**
     * Returns the server messages in the given codepage.
     * 
     * @param codepage the codepage used to decode the messages.
     * @return the current messages or empty array if no messages.
     */
    public String[] getMessages(String codepage) throws IOException, InterruptedException {
        // Messages are read from wherever the socket currently stands, so the first call must
        // happen while the stream is positioned at the message data.
        parseMessages(codepage);
        return pdMessages == null ? new String[0] : pdMessages;
    }

    /**
     * Returns the size of the raw message data that was parsed or read from the socket.
     * 
     * @return the total
     */
    public int getMessageDataSize() {
        // This stays zero until a getMessages call has read a nonzero count of messages.
        return this.totalMessageDataLength;
    }

    private void readCommonReplyHeader(NonBlockingSocketIOJhost socketIO) throws IOException, InterruptedException {
        // Always six values, order should be the same..
        totalBytes = socketIO.readUnsignedInt(howIsGoing);
        replyCode = socketIO.readUnsignedInt(howIsGoing);
        returnCode = socketIO.readUnsignedInt(howIsGoing);
        msgCount = socketIO.readUnsignedInt(howIsGoing);
        msgOffset = socketIO.readUnsignedInt(howIsGoing);
        flags = socketIO.readUnsignedInt(howIsGoing);

        // Each flag is one bit of the flags word, taken from the top bit down, so flags
        // 0xC000_0000 set iRepFinal and iRepMoreData and clear the rest. Bits 0x0200_0000 and
        // 0x0100_0000 and the lower bits are not mapped.
        iRepFinal = (flags & 0x8000_0000) == 0x8000_0000;
        iRepMoreData = (flags & 0x4000_0000) == 0x4000_0000;
        iRepNoMoreData = (flags & 0x2000_0000) == 0x2000_0000;
        iRepDidAttn = (flags & 0x1000_0000) == 0x1000_0000;
        iRepDidAbend = (flags & 0x0800_0000) == 0x0800_0000;
        iRepSession = (flags & 0x0400_0000) == 0x0400_0000;
        iRepXml = (flags & 0x0080_0000) == 0x0080_0000;

        // The long format string is built only when trace is enabled.
        if (PDLoggerJhost.isTraceEnabled()) {
            logger.trace(MessageFormat.format("totalBytes={0} replyCode={1} returnCode={2} msgCount={3} msgOffset={4} iRepFinal={5} iRepMoreData={6} iRepNoMoreData={7} iRepDidAttn={8} iRepDidAbend={9} iRepSession={10} iRepXml={11}", totalBytes, replyCode, returnCode, msgCount, msgOffset, iRepFinal, iRepMoreData, iRepNoMoreData, iRepDidAttn, iRepDidAbend,
                    iRepSession, iRepXml));
        }
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public int getMsgOffset() {
        return msgOffset;
    }

    @Deprecated
    public boolean isiRepFinal() {
        return iRepFinal;
    }

    public boolean isiRepMoreData() {
        return iRepMoreData;
    }

    @Deprecated
    public boolean isiRepNoMoreData() {
        return iRepNoMoreData;
    }

    public boolean isiRepDidAttn() {
        return iRepDidAttn;
    }

    public boolean isiRepDidAbend() {
        return iRepDidAbend;
    }

    public boolean isiRepSession() {
        return iRepSession;
    }

    public boolean isiRepXml() {
        return iRepXml;
    }
}
