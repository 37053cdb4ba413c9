/*
 * Sends and receives Message frames over a NonBlockingSocketIO. writeMessage writes the three
 * header ints and then the payload in one call; readMessage reads the three ints, works out the
 * payload size and reads the payload into a buffer that grows as it fills. Neither method throws:
 * failures are logged, and writeMessage then returns false while readMessage returns null.
 */
package com.ibm.pdtools.comms.utils;

import com.ibm.pdtools.comms.NonBlockingSocketIO;
import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Utility class for Non Blocking IO operations
 */
public class NonBlockingSocketIOUtils {

    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";//$NON-NLS-1$
    private static final PDLogger logger = PDLogger.get(NonBlockingSocketIOUtils.class);

    /** Initial size of the payload buffer; it grows as payload data arrives. */
    private static final int INITIAL_READ_CHUNK = 8192;

    public static boolean writeMessage(NonBlockingSocketIO nbsio, Message message, IProgressMonitor monitor) {
        try {

            // ByteBuffer writes big-endian by default, putting length, type and version first.
            ByteBuffer buf = ByteBuffer.allocate(Message.HEADER_LENGTH + message.getDataLength());
            buf.putInt(message.getLength()); // 4 bytes              
            buf.putInt(message.getType()); // 4 bytes
            buf.putInt(message.getVersion()); // 4 bytes 

            buf.put(message.getData(), 0, message.getDataLength());

            // Write to ByteStream
            nbsio.writeBytes(buf.array(), 0, buf.position(), monitor);

            return true;

        } catch (Exception e) {
            logger.error("writeMessage() failed", e);
            return false;
        }
    }

    public static Message readMessage(NonBlockingSocketIO nbsio, IProgressMonitor monitor) {

        Message msg = null;
        byte[] buffer = null;
        int length = 0;
        int type = 0;
        int version = 0;

        try {

            length = nbsio.readUnsignedInt(monitor);
            // -1 is the failure value from readUnsignedInt; any of the three header reads can end
            // the call this way.
            if (length == -1) {
                logger.error("ERROR: readMessage() failed to read length.");
                return null;
            }

            type = nbsio.readUnsignedInt(monitor);
            if (type == -1) {
                logger.error("ERROR: readMessage() failed to read type.");
                return null;
            }

            version = nbsio.readUnsignedInt(monitor);
            if (version == -1) {
                logger.error("ERROR: readMessage() failed to read version.");
                return null;
            }

            // The header is included in length, so a length of 12 means an empty payload; anything
            // below 12 is rejected.
            int dataLength = length - Message.HEADER_LENGTH;
            if (dataLength < 0) {
                logger.error("ERROR: readMessage() read an invalid length.");
                return null;
            }

            // Tracing a 20000-byte payload: start at 8192 and read 8192; grow to 16384 and read
            // 8192 more; grow to min(20000, 32768) = 20000 and read the last 3616.
            buffer = new byte[Math.min(dataLength, INITIAL_READ_CHUNK)];
            try {
                int read = 0;
                while (read < dataLength) {
                    if (read == buffer.length) {
                        // The doubling is done in long so a large buffer cannot overflow int
                        // before it is capped at dataLength.
                        buffer = Arrays.copyOf(buffer, (int) Math.min((long) dataLength, (long) buffer.length * 2));
                    }
                    int chunk = buffer.length - read;
                    nbsio.readBytes(buffer, read, chunk, monitor);
                    // This counts each chunk as fully read, so readBytes is expected to fill the
                    // whole range or throw.
                    read += chunk;
                }
            } catch (IOException e) {
                logger.error("ERROR: readMessage() failed to read reserved data.", e);
                return null;
            }

            msg = new Message();
            // The buffer is passed without copying; after the loop its length always equals
            // dataLength.
            msg.setData(type, buffer, 0, buffer.length, version, false);

            return msg;

        } catch (Exception e) {
            logger.error("readMessage() failed", e);
            return null;
        }
    }
}
