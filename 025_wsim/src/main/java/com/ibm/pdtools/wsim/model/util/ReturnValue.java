package com.ibm.pdtools.wsim.model.util;

/**
 * Enum constants are single shared instances, so data is one slot per constant. A value set by one
 * caller is visible to every later user of that constant.
 */
public enum ReturnValue {
	/** This operation is valid*/
	OK,
	/** This operation is valid, but there must be some warnings,speak the hint*/
	Warnning,
	/** The operation was failed for some reasons and the caller need to be processed specilly*/
	Failed,
	/** Maybe some parameters are invalid,and the caller need to be processed specilly */
	InvalidParam,
	/** The Caller's state is invalid and this operation can NOT be processed,the caller need to be processed specilly*/
	InvalidState,
	/** This operation couldn't be processed correct by some errors*/
	InterruptOperation,
	/** The user cancelled the operation so can't continue*/
	CancelOperation,
	/** This Code is specific for user*/
	SpecificCode;
	
	/** For special case,use data to save a useful result*/
	public Object data;
}
