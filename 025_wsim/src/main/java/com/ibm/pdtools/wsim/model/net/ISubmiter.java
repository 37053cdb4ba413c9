/*
 * Submits a job, with no argument or from JCL text, and exposes the job id.
 */
package com.ibm.pdtools.wsim.model.net;

import com.ibm.pdtools.wsim.model.util.ReturnValue;

public interface ISubmiter {

	public abstract ReturnValue submit();

	public abstract ReturnValue submitByJclContent(String jclContent);

	public abstract String getJobId();

}
