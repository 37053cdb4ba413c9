package com.ibm.pdtools.common.util;

/**
 * This enum is used by {@link IXmlSaver#loadFromXml} and {@link IXmlSaver#saveToXml}
 */
public enum ReturnValue{
	/**
	 * Normal
	 */
	OK,
	
	/**
	 * Failed but it can still works
	 */
	Warnning,

	/**
	 * Enum constants are singletons, so data set on SpecificCode is seen by every caller using it.
	 */
	Failed,

	InvalidParam,
	
	InvalidState,

	InterruptOperation,
	
	CancelOperation,

	SpecificCode,

	;
	
	/**
	 * Extra data attached to the value, used with {@link #SpecificCode}.
	 */
	@SuppressWarnings("rawtypes")
	public Object data;
}
