package com.ibm.pdtools.common.client.core.model;

public interface IZRL extends IHostProviderName{
	
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Key under which get/setPersistentProperty store this object's encoding setting.
	 */
	public final static String KEY_ENCODING = "encoding"; //$NON-NLS-1$
	/**
	 * Key under which the DBCS encoding setting is stored, separately from KEY_ENCODING.
	 */
	public final static String KEY_DBCS_ENCODING = "dbcsEncoding"; //$NON-NLS-1$
	/**
	 * This narrows Object.clone to public with an IZRL return type, so implementers must declare a
	 * public clone without CloneNotSupportedException. That is the public clone that
	 * BasicModelObject.getCloneOf finds reflectively.
	 */
	public IZRL clone();
	
	public String getName();

	/**
	 * A pre-formatted ready to display string name for ui display viewers.
	 * <p>
	 * Contains the object name and any other decoration that qualifies it, usually in order to distinguish
	 * objects of the same type from one another.
	 * 
	 * @return formatted ready to display name.
	 */
	public String getFormattedName();
	
	
	/**
	 * Gets the value of a persistent property saved for this object between runs.
	 * 
	 * @param key - the key of the property
	 * 
	 * @return persistent property value
	 */
	public String getPersistentProperty(String key);
	
	/**
	 * Sets a persistent property saved for this object between runs.
	 * 
	 * @param key - The key under which the value will be stored, and must match the returned key value to correctly find it.
	 * @param value - the value that is under the given key, and may be superseded in subsequent runs. 
	 */
	public void setPersistentProperty(String key, String value);

}
