package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * This is currently a remote Data Set resource. (x dataset or member or member and dataset)
 * 
 *
 */
public interface IZRL extends IHostProviderName
{
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/** The name of the encoding property */
	public static final String KEY_ENCODING = "encoding"; //$NON-NLS-1$

	/** The name of the DBCS encoding property */
	public static final String KEY_DBCS_ENCODING = "dbcsEncoding"; //$NON-NLS-1$

	/** The name of the bidi format property */
	public static final String KEY_BIDI_FORMAT = "bidiFormat"; //$NON-NLS-1$
	
	/**
	 * @return the name of the object which this ZRL is linked to.
	 */
	public String getName();
	
	/**
	 * @return get the names of objects which can be reached by using this ZRL.
	 */
	public String getFormattedName();

	/**
	 * May return null. The ZRL classes shown always do.
	 */
	public String getPersistentProperty(final String key);
	public void setPersistentProperty(final String key, final String value);
	
	
	/**
	 * Redeclared as public and returning IZRL so callers can clone without a cast. Whether the
	 * result is a new object depends on the implementation.
	 */
	public IZRL clone();

}
