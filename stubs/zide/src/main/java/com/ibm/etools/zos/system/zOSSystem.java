// Stand-in for the z/OS IDE's z/OS system (com.ibm.etools.zos.system.zOSSystem): an RSE host with the
// user that logs on to it, the user's MFA factors (what the security manager's LISTUSER shows), its data sets, its JES jobs
// and their spool. ZOSSystems fills it from the systems file.
package com.ibm.etools.zos.system;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.rse.core.model.Host;

import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

public class zOSSystem extends Host {

	private final UserInformation user = new UserInformation();
	/** MFA factor name to its status, e.g. AZFTOTP1 to ACTIVE. */
	final Map<String, String> mfaFactors = new LinkedHashMap<>();
	/** Per data set: name, record format, record length, then member names if partitioned (else null). */
	final List<Object[]> dataSets = new ArrayList<>();
	/** Per job: id, name, status, return info, return code. */
	final List<String[]> jobs = new ArrayList<>();
	final Map<String, StringBuilder> spool = new LinkedHashMap<>();
	private final ZOSSystemImage systemImage = new ZOSSystemImage(this);

	public zOSSystem(String aliasName) {
		super(aliasName);
	}

	public UserInformation getUserInformation() {
		return user;
	}

	@Override
	public String getDefaultUserId() {
		return user.userId;
	}

	public Map<String, String> getMfaFactors() {
		return mfaFactors;
	}

	public List<Object[]> getDataSets() {
		return dataSets;
	}

	public List<String[]> getJobs() {
		return jobs;
	}

	public String getSpool(String jobId) {
		StringBuilder text = spool.get(jobId);
		return text == null ? "" : text.toString(); //$NON-NLS-1$
	}

	public ZOSSystemImage getSystemImage() {
		return systemImage;
	}

	public static class UserInformation {

		String userId;
		String password;

		public String getUserId() {
			return userId;
		}

		public String getPassword() {
			return password;
		}
	}
}
