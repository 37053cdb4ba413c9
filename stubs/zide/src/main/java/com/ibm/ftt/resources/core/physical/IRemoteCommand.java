// Stand-in for a TSO command run on a z/OS system (com.ibm.ftt.resources.core.physical.IRemoteCommand).
package com.ibm.ftt.resources.core.physical;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

public interface IRemoteCommand {

	void setCommandString(String command);

	void setShellId(String shellId);

	void run() throws OperationFailedException;

	String getResults();
}
