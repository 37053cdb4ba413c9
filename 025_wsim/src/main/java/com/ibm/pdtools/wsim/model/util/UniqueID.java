/*
 * Wraps a random UUID as an identifier that can be reset from its text form; equality and hashing
 * both compare the UUID strings, so instances holding the same UUID match.
 */
package com.ibm.pdtools.wsim.model.util;

import com.ibm.pdtools.wsim.model.log.LogManager;

import java.util.UUID;

public class UniqueID {
	private UUID _uuid;
	
	public UniqueID()
	{
		_uuid = UUID.randomUUID();
	}
	
	public static String createUniqueString() {
		return UUID.randomUUID().toString();
	}

	public String getUuidString() {
		return _uuid.toString();
	}
	
	/**
	 * On a null or unparsable string the error is only logged and the old UUID stays, so
	 * createFromString then yields a new random ID.
	 */
	public void setUuidString(String str) {
		try
		{
			_uuid = UUID.fromString(str);
		}
		catch (Exception e)
		{
			LogManager.error("UUID.fromString(str) failed! str = " + ("".equals(str) ? "empty" : str));
		}
	}
	
	public static UniqueID createFromString(String str)
	{
		UniqueID id = new UniqueID();
		id.setUuidString(str);
		return id;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof UniqueID)
			return this.getUuidString().equals(((UniqueID)obj).getUuidString());
		else
			return false;
	}
	
	public int hashCode() {
		return getUuidString().hashCode();
	}
	
	public String toString() {
		return this.getUuidString();
	}
}
