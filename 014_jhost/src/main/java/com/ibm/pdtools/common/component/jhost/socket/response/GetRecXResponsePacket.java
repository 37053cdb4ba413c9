/*
 * Reads the reply with code 32. After the common header it takes a record type and a payload
 * length and stores both. It reads no further bytes, so whatever follows these two values stays
 * unread on the socket for the caller.
 */
package com.ibm.pdtools.common.component.jhost.socket.response;

import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.IOException;

public class GetRecXResponsePacket extends SimpleResponsePacket {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Example Corp. 2013, 2017. All rights reserved.";

    private int iRepGetRecType = 0;
    private int iPayLoadLength = 0;

    public int getiRepGetRecType() {
        return iRepGetRecType;
    }

    public int getiPayLoadLength() {
        return iPayLoadLength;
    }

    public GetRecXResponsePacket(NonBlockingSocketIOJhost socketIO, IHowIsGoing howIsGoing) throws IOException, CommunicationException, InterruptedException {
        super(socketIO, howIsGoing);

        // A different reply code closes the connection before the exception is thrown, so nothing
        // more is read from this reply.
        if (getReplyCode() != 32) {
            socketIO.closeConnection();
            throw getBadReplyCodeException(32);
        }
        iRepGetRecType = socketIO.readUnsignedInt(howIsGoing);
        iPayLoadLength = socketIO.readUnsignedInt(howIsGoing);

    }
}
