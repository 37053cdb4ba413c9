/*
 * Declares a byte stream that can seek relative to Begin, Current or End, and read or write whole
 * arrays or offset and count slices.
 */
package com.ibm.pdtools.wsim.model.io;

public interface IStream {

	public enum SeekOrigin {
		Begin, Current, End;
	}

	public void close();

	public void seek(long position, SeekOrigin origin);

	public void getOffset();

	public void write(byte[] buf, int offset, int count);
	
	public void write(byte[] buf);

	public int Read(byte[] buf, int offset, int count);
	
	public int Read(byte[] buf);
}
