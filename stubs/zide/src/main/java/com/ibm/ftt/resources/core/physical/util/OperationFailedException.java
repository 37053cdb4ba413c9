// Stand-in for the z/OS IDE's failed-operation exception (com.ibm.ftt.resources.core.physical.util.OperationFailedException).
package com.ibm.ftt.resources.core.physical.util;

public class OperationFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public OperationFailedException(String message) {
		super(message);
	}
}
