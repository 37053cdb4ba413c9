/*
 * Builds a UserExitManager from the given load module, program, IMS subsystem, transaction, job
 * and step collections plus a silent flag, then runs it; the public updateDebugProfile only
 * forwards its arguments to the private invokeDTSP.
 */
package com.ibm.pdtools.debugtool.dtsp.imsbts;

import com.ibm.pdtools.debugtool.dtsp.actions.UserExitManager;

import java.util.Collection;

public class StartDTSP {

    private static void invokeDTSP(Collection<String> loadmodules, Collection<String> progNames, Collection<String> imsSubsystemId, Collection<String> imsTransactionId, Collection<String> jobNameId, Collection<String> stepNameId, boolean silentMode) {		
		// This class keeps no state of its own, so each call builds a new manager from that call's
		// arguments.
		UserExitManager userExitManager = new UserExitManager(loadmodules, progNames, imsSubsystemId, imsTransactionId, jobNameId, stepNameId, silentMode);
		userExitManager.run(null);		
    }
    
    public static void updateDebugProfile(Collection<String> loadmodules, Collection<String> progNames, Collection<String> imsSubsystemId, Collection<String> imsTransactionId ,
    		Collection<String> jobNameId, Collection<String> stepNameId,boolean runSilent) 
    {
	invokeDTSP(loadmodules, progNames, imsSubsystemId, imsTransactionId , jobNameId, stepNameId, runSilent);
    }

}
