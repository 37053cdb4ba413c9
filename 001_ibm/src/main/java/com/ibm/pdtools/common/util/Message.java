/*
 * Holds one protocol message: a type code, a protocol version, payload bytes and a total length
 * that adds the 12-byte header to the payload. setData sets every field at once. It must run
 * before getData or getDataLength, because the payload starts out null.
 */
package com.ibm.pdtools.common.util;

import java.util.Arrays;

public class Message {
    
    /********************************************
     * Constants
     ********************************************/
    public static final int PROTOCOL_VERSION = 1;

    /*
     * Descriptor length (12): length, message type, and version
     */
    public static final int HEADER_LENGTH = 12;
    
    /*
     * Message types
     */
    public static final int AUTHENTICATE_MSG = 0;
    public static final int RESPONSE_SUCCESS_MSG = 1;
    public static final int RESPONSE_FAILURE_MSG = 2;
    public static final int START_SERVICE_MSG = 3;
    public static final int GENERIC_SERVICE_MSG = 100; 
    
    /********************************************
     * Variables
     ********************************************/
    private int length = 0; // total - both descriptor data and payload data      
    private int type = 0;
    private int version = PROTOCOL_VERSION;
    private byte[] data = null;    
    
    /********************************************
     * Methods
     ********************************************/
    public int getVersion() {
        return version;
    }
    
    public int getLength(){
        return length;
    }
    
    public int getDataLength() {
        return data.length;
    }    
    
    public int getType() {
        return type;
    }
    
    public byte[] getData() {
        // Returns a copy, so callers cannot change the stored payload through it.
        return Arrays.copyOf(data, data.length);
    }
    
    public void setData(int type, byte[] data, int start, int length, int version, boolean allocateBuffer){
        // The stored length counts the header as well: a 20-byte payload gives 32.
        this.length = HEADER_LENGTH + length;
        this.type = type;
        this.version = version;
        
        if (allocateBuffer) {
            // Copies only the slice that begins at start, so the stored array is exactly length
            // bytes long.
            this.data = new byte[length];            
            // deep copy the data
            System.arraycopy(data, start, this.data, 0, length);
        } else {
            // Keeps the caller's array itself, whole, so start is not applied to it.
            this.data = data;            
        }
    }
}
