/*
 * Pairs a host with a single display string and returns that string from getName, copyName and
 * getFormattedName. Persistent properties are neither stored nor returned.
 */
package com.ibm.pdtools.common.component.jhost.core.model;

public class FakeZRL implements IZRL
{
	private final IPDHost host;
	private final String formattedName;

	public FakeZRL(IPDHost host, String formattedName)
	{
		super();
		this.host = host;
		this.formattedName = formattedName;
	}

	@Override
	public IPDHost getSystem()
	{
		return host;
	}

	@Override
	public String getName()
	{
		return formattedName;
	}

	@Override
	public String copyName()
	{
		return formattedName;
	}

	@Override
	public String getFormattedName()
	{
		return formattedName;
	}

	@Override
	public String getPersistentProperty(String key)
	{
		return null;
	}

	/**
	 * Values are dropped, so getPersistentProperty returns null for any key.
	 */
	@Override
	public void setPersistentProperty(String key, String value)
	{
		
	}

	/**
	 * Makes a distinct instance that holds the same host reference and name string.
	 */
	@Override
	public IZRL clone()
	{
		return new FakeZRL(host, formattedName);
	}
}
