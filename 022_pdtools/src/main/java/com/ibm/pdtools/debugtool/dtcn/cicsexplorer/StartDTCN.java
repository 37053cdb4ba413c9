package com.ibm.pdtools.debugtool.dtcn.cicsexplorer;

import com.ibm.pdtools.debugtool.dtcn.actions.DtcnManager;

import java.util.Collection;

/**
 * This class is used for handling integration of DTCN feature.
 * 
 */
public class StartDTCN {

	/**
	 * Invoke the DTCN function to update DTCN profile with programs and/or transactions list. 
	 * @param programs The programs list to be updated
	 * @param transactions The transactions list to be updated
	 * @param runSilent Whether the profile is updated in silent mode
	 */
	private static void invokeDTCN(Collection<String> programs, Collection<String> transactions, boolean runSilent) {
		DtcnManager dtcnManager = new DtcnManager(programs, transactions, runSilent);
		dtcnManager.run(null);
	}
	
	/**
	 * Update the DTCN profile for the selected programs and/or transactions
	 * @param programs The programs list to be updated
	 * @param transactions The transactions list to be updated
	 * @param runSilent If runSilent is true, the profile will be updated in
	 *                  silent mode.
	 */
	public static void updateDtcnProfile(Collection<String> programs, Collection<String> transactions,
			boolean runSilent) {
		invokeDTCN(programs, transactions, runSilent);
	}
}
