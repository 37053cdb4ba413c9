// Stand-in for a z/OS system image of the z/OS IDE (com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage).
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IRemoteCommand;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

public interface IZOSSystemImage {

	String getName();

	boolean isConnected();

	void connect() throws OperationFailedException;

	IRemoteCommand getCommandObject();
}
