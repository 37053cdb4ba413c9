/*
 * Adapts a JES job to a PDJob describing its outcome, with a connection built from the job's
 * subsystem host through GetPortFromIhost. The return info is checked in a fixed order: JCLERROR,
 * then NORMAL with a code other than "CC 0000", then CANCELLED. After that a general case flags
 * failure unless the code is "CC 0000" and the info is "NORMAL".
 */
package com.ibm.pdtools.common.component.core.rse.adapter;

import com.ibm.etools.zos.subsystem.jes.model.JESJob;
import com.ibm.pdtools.common.component.core.api.PDJob;
import com.ibm.pdtools.common.component.core.integration.PDMVSConnection;
import com.ibm.pdtools.common.component.core.logging.PDLogger;

import org.eclipse.core.runtime.IAdapterFactory;

public class JESJobAF implements IAdapterFactory {

	private static final PDLogger logger = PDLogger.get(JESJobAF.class);

	@Override
	public Object getAdapter(Object o, @SuppressWarnings("rawtypes") Class adapterType) {
		try {
			if (!(o instanceof JESJob) || adapterType != PDJob.class) {
				return null;
			}
			JESJob j = (JESJob) o;
			String jobID = j.getJobID();
			// Figure out the return code or abend when it is not "CC 0000"
			PDMVSConnection conn = GetPortFromIhost.createConnectionFromHost(j.getSubSystem().getHost());

			if ("JCLERROR".equals(j.getReturnInfo())) { //$NON-NLS-1$
				// in this case, j.getReturnInfo() was JCLERROR and getReturnStatus() was, e.g., "IEF450I EXPORTSAVEDFILE
				// EXPORTE - ABEND=SD37"
				return new PDJob(j.getReturnInfo(), j.getReturnInfo(), j.getReturnStatus(), true, jobID, conn);
			}

			// Example: info "NORMAL" with code "CC 0004" gives the message "BAD RETURN CODE CC
			// 0004" and the failure flag true. A null code also lands here and gives "BAD RETURN
			// CODE ".
			if ("NORMAL".equals(j.getReturnInfo()) && //$NON-NLS-1$
					!"CC 0000".equals(j.getReturnCode())) { //$NON-NLS-1$
				return new PDJob("BAD RETURN CODE " + (j.getReturnCode() == null ? "" : j.getReturnCode()), j.getReturnInfo(), j.getReturnStatus(), true, jobID, conn); //$NON-NLS-1$ //$NON-NLS-2$
			}

			if ("CANCELLED".equals(j.getReturnInfo())) { //$NON-NLS-1$
				return new PDJob("CANCELLED", j.getReturnInfo(), j.getReturnStatus(), true, jobID, conn); //$NON-NLS-1$
			}

			// Jobs lacking either value are not adapted, which also keeps the
			// getReturnInfo().equals call below from meeting null.
			if (j.getReturnCode() == null || j.getReturnInfo() == null) {
				return null;
			}

			return new PDJob(j.getReturnCode(), j.getReturnInfo(), j.getReturnStatus(),
					!"CC 0000".equals(j.getReturnCode()) || !j.getReturnInfo().equals("NORMAL"), jobID, conn);
		} catch (Throwable t) {
			logger.error("Throwable caught while adapting " + o + " --> " + t);
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class[] { JESJob.class };
	}

}
