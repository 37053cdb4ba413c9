/*
 * A null-object IZRL with empty names and no host. Its properties always read as null, and clone
 * returns the same instance because there is no state to copy.
 */
package com.ibm.pdtools.common.component.jhost.core.model;

public class EmptyZRL implements IZRL
{
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	@Override
	public String getPersistentProperty(final String key)
	{
		return null;
	}
	
	/**
	 * The arguments are discarded, so a later getPersistentProperty call still returns null.
	 */
	@Override
	public void setPersistentProperty(final String key, final String value)
	{
		
	}

	@Override
	public String copyName()
	{
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getName()
	{
		return ""; //$NON-NLS-1$
	}
	
    @Override
	public String getFormattedName()
    {
        return ""; //$NON-NLS-1$
    }

    @Override
	public IPDHost getSystem()
	{
		return null;
	}

	/**
	 * Returns this instead of a copy, so subclasses that add fields share them with their clones.
	 */
	@Override
	public IZRL clone()
	{
		return this;
	}
}
