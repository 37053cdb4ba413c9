/*
 * Adapts a JESJob to a PDJob carrying a summary text, return info, status, an error flag, the job
 * ID and a connection built from the job's subsystem host. The work runs through
 * PDSafeRunner.call, which returns the callable's result.
 */
package com.ibm.pdtools.common.component.core.rse.adapter;

import com.ibm.etools.zos.subsystem.jes.model.JESJob;
import com.ibm.pdtools.common.component.core.api.PDJob;
import com.ibm.pdtools.common.component.core.integration.PDMVSConnection;
import com.ibm.pdtools.common.component.jhost.util.PDSafeRunner;

import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * An adapter factory to adapt a JESJob to a PDJob.
 */
public class JESJobAF implements IAdapterFactory
{

  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE =   "© Copyright Acme Software 2017, 2018. All rights reserved. © Copyright Globex Systems 2013, 2017. All rights reserved.";
  
  @SuppressWarnings("unchecked")
  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
   */
  @Override
  public Object getAdapter( final Object o, final Class adapterType )
  {
    return PDSafeRunner.call(new Callable<PDJob>() {
      @Override
      public PDJob call() {

        // The checks run in order and the first match wins: JCLERROR, NORMAL with a code other
        // than "CC 0000", CANCELLED, then any job with both code and info; all other cases return
        // null.
        if ((o instanceof JESJob) && adapterType == PDJob.class)
        {
          JESJob j = (JESJob) o;
          String jobID = j.getJobID();
          // The connection is built before any status check, so it is created even for jobs that
          // end up returning null.
          PDMVSConnection conn = GetPortFromIhost.createConnectionFromHost(j.getSubSystem().getHost());
          if ("JCLERROR".equals(j.getReturnInfo())) return new PDJob(j.getReturnInfo(), j.getReturnInfo(), j.getReturnStatus(), true,jobID,conn);

          // e.g. NORMAL with "CC 0004" gives "BAD RETURN CODE CC 0004", and a null code gives "BAD
          // RETURN CODE ".
          if ("NORMAL".equals(j.getReturnInfo()) && !"CC 0000".equals(j.getReturnCode())) return new PDJob("BAD RETURN CODE " + (j.getReturnCode() == null ? "" : j.getReturnCode()), j.getReturnInfo(), j.getReturnStatus(), true,jobID,conn);

          if ("CANCELLED".equals(j.getReturnInfo())) return new PDJob("CANCELLED", j.getReturnInfo(), j.getReturnStatus(), true,jobID,conn);

          // Only NORMAL with "CC 0000" can reach here as NORMAL, so the flag is false for it and
          // true for any other return info.
          if (j.getReturnCode() != null && j.getReturnInfo() != null) return new PDJob(j.getReturnCode(), j.getReturnInfo(), j.getReturnStatus(), (!( "CC 0000".equals(j.getReturnCode()) && j.getReturnInfo().equals("NORMAL"))), jobID,conn);

        }

        return null;
      }
      
    });
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
   */
  @Override
  public Class<?>[] getAdapterList() { return new Class[] { JESJob.class }; }

}
