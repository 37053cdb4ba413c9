package com.ibm.pdtools.bjfd.model.utils;

public enum RetVal {

	/* OK means no problems and operation is complete */
	OK,
	
	/* Warnning means something is abnormal, but still other results are available. */
	Warnning,
	
	/* Failed means something is wrong and operation is incomplete.*/
	Failed,
	
	/* The given parameter is invalid. */
	InvalidParam,
	
	/* The flow is in an invalid state. */
	InvalidState,
	
	/*Interrupted the operation*/
	InterruptOperation,
	
	/*The user cancel the operation*/
	CancelOperation,
	
	/* More info is provided by data inside the return value. */
	SpecificCode;
	
	/**
	 * An enum constant exists once per class loader, so a value stored in data by one caller stays
	 * visible to every other user of that constant until overwritten.
	 */
	public Object data;
}
