/*
 * Reads the reply with code 20. The base constructor consumes the common header, then a type value
 * and a length value are read in that order and exposed through getType and getLength. No bytes
 * after these two values are read here.
 */
package com.ibm.pdtools.common.component.jhost.socket.response;

import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.IOException;

public class PDFunctionResponsePacket extends SimpleResponsePacket {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Example Corp. 2013, 2017. All rights reserved.";
    private int type;
    private int length;

    public PDFunctionResponsePacket(NonBlockingSocketIOJhost socketIO, IHowIsGoing howIsGoing) throws IOException, CommunicationException, InterruptedException {
        super(socketIO, howIsGoing);

        // A mismatched reply code closes the connection before throwing, the same check the other
        // reply classes make with their own code.
        if (getReplyCode() != 20) {
            socketIO.closeConnection();
            throw getBadReplyCodeException(20);

        }

        type = socketIO.readUnsignedInt(howIsGoing);
        length = socketIO.readUnsignedInt(howIsGoing);
    }

    public int getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

}
