/*
 * Wraps a random UUID as an identifier that compares, hashes and prints by its text form, so two
 * instances built from the same string are equal and can key a map.
 */
package com.ibm.pdtools.common.util;

import com.ibm.pdtools.common.log.LogManager;

import java.util.UUID;

public	class	UniqueID
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private UUID _uuid;
	
	public static String createUniqueString(){
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}
	
	public UniqueID(){
		_uuid = UUID.randomUUID();
	}

	public String getUuidString() {
		return _uuid.toString();
	}

	/**
	 * A string that UUID.fromString rejects is logged and the current value is kept, so the object
	 * still holds a usable id.
	 */
	public void setUuidString(String str) {
		try {
			this._uuid = UUID.fromString(str);
		} catch (Exception e) {
			LogManager.error("UUID.fromString(str) failed! str = " + (str.equals("")?"empty":str));
		}
	}

	/**
	 * create object from string, use this as constructor
	 * @param str
	 * @return
	 */
	public static UniqueID createFromString(String str){
		// The default constructor assigns a random id first, and that id remains when str cannot
		// be parsed.
		UniqueID id = new UniqueID();
		id.setUuidString(str);
		return id;
	}
	/**
     * {@inheritDoc}
     */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof UniqueID)
			return getUuidString().equals(((UniqueID)obj).getUuidString());
		else
			return false;
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public int hashCode() {
		return getUuidString().hashCode();
	}

	
	/**
     * {@inheritDoc}
     */
	@Override
	public String toString() {
		return getUuidString();
	}
	

}
