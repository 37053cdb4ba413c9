/*
 * Reads a reply that carries records. The base class first consumes the common header. The
 * constructor then checks that the reply code is 16, reads a record type and a record count, and
 * reads that many length-prefixed records, storing one byte array per record. All reading happens
 * during construction, so the socket must sit at the start of this reply when the object is built.
 * getRecordsAsString later decodes the stored records with a caller-chosen encoding and joins them
 * with newlines.
 */
package com.ibm.pdtools.common.component.jhost.socket.response;

import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GetRecResponsePacket extends SimpleResponsePacket {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Example Corp. 2013, 2017. All rights reserved.";

    private int iRepGetRecType = 0;
    private int iRepNum = 0;

    private static final PDLoggerJhost logger = PDLoggerJhost.get(GetRecResponsePacket.class);

    private static final int READ_CHUNK_SIZE = 8192;

    public int getiRepGetRecType() {
        return iRepGetRecType;
    }

    public int getiRepNum() {
        return iRepNum;
    }

    private byte[][] records = null;

    public GetRecResponsePacket(NonBlockingSocketIOJhost socketIO, IHowIsGoing howIsGoing) throws IOException, CommunicationException, InterruptedException {
        super(socketIO, howIsGoing);

        // Any other reply code closes the connection before throwing, so the rest of an unexpected
        // reply is never read as record data.
        if (getReplyCode() != 16) {
            socketIO.closeConnection();
            throw getBadReplyCodeException(16);
        }
        // These two values follow the common header directly on the stream, and they are read in
        // the order the reply lays them out.
        iRepGetRecType = socketIO.readUnsignedInt(howIsGoing);
        iRepNum = socketIO.readUnsignedInt(howIsGoing);

        // parse records...
        parseRecords();

    }

    private void parseRecords() throws IOException, InterruptedException {
        // With a count of zero, records stays null, and getRecordsAsString turns that into an
        // empty string.
        if (getiRepNum() == 0) {
            logger.trace("no records to read.");
            return;
        } else {
            int count = getiRepNum();
            if (count < 0) {
                throw new IOException("Invalid record count: " + count);
            }
            List<byte[]> recs = new ArrayList<>();
            logger.trace("expecting to read " + count + " records.");
            for (int i = 0; i < count; i++) {
                // Each record is preceded by its own length value, so a count of 2 reads length,
                // bytes, length, bytes.
                int recLen = socketIO.readUnsignedInt(howIsGoing);
                recs.add(readData(recLen));
            }
            records = recs.toArray(new byte[0][]);
        }
    }

    private byte[] readData(int length) throws IOException, InterruptedException {
        if (length < 0) {
            throw new IOException("Invalid record length: " + length);
        }
        // Records up to 8192 bytes are read into an exact-size array in one call. Longer ones go
        // through a reused 8192-byte buffer and are collected, so 20000 bytes arrive as 8192, 8192
        // and 3616.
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

    private byte[][] getRecords() {
        return records;
    }

    /**
     * Returns the current records as string type. Please provide a non-null encoding otherwise the method will throw NPE.
     * 
     * @param encoding the encoding to use.
     * @return the current records as string or empty string if no records.
     */
    public String getRecordsAsString(String encoding) throws UnsupportedEncodingException {
        Objects.requireNonNull(encoding, "Please provide a non-null encoding.");

        StringBuffer sb = new StringBuffer();
        byte[][] recs = getRecords();
        if (recs == null) {
            return "";
        }
        for (int i = 0; i < recs.length; i++) {
            String s = new String(recs[i], encoding);
            // Every record, including the last, is followed by a newline, so records "A" and "B"
            // give "A\nB\n".
            sb.append(s + "\n");
        }
        return sb.toString();
    }

}
