/*
 * An empty ZRL tied to a host, whose name and formatted name are both "?". It inherits the null
 * properties, empty copyName and self-returning clone from EmptyZRL.
 */
package com.ibm.pdtools.common.component.jhost.core.model;

public final class EmptyWildcardZRL extends EmptyZRL
{
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2018. All rights reserved. All rights reserved."; //$NON-NLS-1$

	private final IPDHost host;
	
	public EmptyWildcardZRL(IPDHost host)
	{
		super();
		// Because clone is inherited and returns this same instance, any clone keeps this host.
		this.host = host;
	}

	@Override
	public String getName()
	{
		return "?"; //$NON-NLS-1$
	}
	
    @Override
	public String getFormattedName()
    {
        return "?"; //$NON-NLS-1$
    }

    @Override
	public IPDHost getSystem()
	{
		return host;
	}
}
