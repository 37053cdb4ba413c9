// Stand-in for a JES job of the z/OS IDE (com.ibm.etools.zos.subsystem.jes.model.JESJob), as listed under
// a system's JES subsystem: id, name, status, return info (NORMAL, ABEND, JCLERROR, CANCELLED) and code.
package com.ibm.etools.zos.subsystem.jes.model;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class JESJob extends PlatformObject {

	private final ISubSystem subSystem;
	private final String jobId;
	private final String jobName;
	private final String status;
	private final String returnInfo;
	private final String returnCode;

	public JESJob(ISubSystem subSystem, String jobId, String jobName, String status, String returnInfo, String returnCode) {
		this.subSystem = subSystem;
		this.jobId = jobId;
		this.jobName = jobName;
		this.status = status;
		this.returnInfo = returnInfo;
		this.returnCode = returnCode;
	}

	public ISubSystem getSubSystem() {
		return subSystem;
	}

	public String getJobID() {
		return jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public String getReturnStatus() {
		return status;
	}

	public String getReturnInfo() {
		return returnInfo;
	}

	public String getReturnCode() {
		return returnCode;
	}

	@Override
	public String toString() {
		return jobName + "(" + jobId + ") " + returnCode; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
