/*
 * Keeps the in-memory list of profile tasks and tells registered ITaskListViewer listeners about
 * additions, removals and changes. On construction and on refreshTasks it checks the shared
 * ConnectionDetails instance. Only when host name, port number, user ID and password are all
 * non-empty does it fetch every profile row through GetCicsProfiles and turn each row map into a
 * DtcnTask. getTasks returns the live vector, so callers see later reloads.
 */
package com.ibm.pdtools.debugtool.dtcn.views;

import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.GetCicsProfiles;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class DtcnTaskList {

	public final static String COPY_RIGHT = " Licensed Materials - Property of Example Vendor"+ //$NON-NLS-1$
											" 5655-W70: Debug Tool for z/OS"+ //$NON-NLS-1$ 
											" Copyright Example Vendor 2009, 2012"+ //$NON-NLS-1$ 
											" All Rights Reserved."+ //$NON-NLS-1$ 
											" US Government Users Restricted Rights - Use, duplication or"+ //$NON-NLS-1$
											" disclosure restricted by GSA ADP Schedule Contract with Example Vendor"; //$NON-NLS-1$
	/** 
	 * DtcnTaskList members    
	 */
	private final int COUNT = 10;

	private Vector<DtcnTask> tasks = new Vector<DtcnTask>(COUNT);

	/**
	 * A set, so a viewer registered twice is still notified once per event; the order in which
	 * viewers are notified is not fixed.
	 */
	private Set<ITaskListViewer> changeListeners = new HashSet<ITaskListViewer>();

	public DtcnTaskList() {
		initData();
	}
	
	/**
	 * Create DTCN DtcnTaskList data from default ConnectionDetails
	 */
	private void initData() {
		// The non-short-circuit | makes all four getters run; if any value is empty, the list
		// stays empty and no GetCicsProfiles is created.
		if (ConnectionDetails.getInstance().getHostname().isEmpty() | ConnectionDetails.getInstance().getPortnumber().isEmpty()
			| ConnectionDetails.getInstance().getUserId().isEmpty() | ConnectionDetails.getInstance().getPassword().isEmpty()) {
			return;
		}
		else {
			
			/* Build data model from DTCN profiles */
			putProfiles();			
		}
	}
	
	
	private void putProfiles() {
		
		// A new GetCicsProfiles is made on each call; each element of getAllRows is one profile,
		// as a map from column key to value.
		GetCicsProfiles allProfiles = new GetCicsProfiles();
		
		/* Extract entries from the retrieved profiles */
		Vector<HashMap<String, String>> vec = allProfiles.getAllRows(); 
		
	    	for(Iterator<HashMap<String, String>> iter = vec.iterator(); iter.hasNext();) { 
	    		
	    		HashMap<String, String> hmProfile = iter.next();
		    		
			DtcnTask task = new DtcnTask(); 
			
			// A key missing from the row makes get return null, which the setter stores as an
			// empty string; e.g. a row without "netname" gives an empty getNetName.
			task.setOwner(hmProfile.get("profileid"));
			task.setTransaction(hmProfile.get("transactionid"));
			task.setTerminalId(hmProfile.get("terminalid"));
			task.setLoadmod(hmProfile.get("loadname"));
			task.setProgram(hmProfile.get("pgmname"));
			task.setUserId(hmProfile.get("userid"));
			task.setNetName(hmProfile.get("netname"));
			task.setClientIp(hmProfile.get("clientip"));
			task.setCommareaOffset(hmProfile.get("commareaoffset"));
			task.setCommareaData(hmProfile.get("commareadata"));
			task.setContName(hmProfile.get("containername"));
			task.setContOffset(hmProfile.get("containeroffset"));
			task.setContData(hmProfile.get("containerdata"));
			task.setPlatformName(hmProfile.get("pmplatform"));
			task.setApplicationName(hmProfile.get("pmapplication"));
			task.setOperationName(hmProfile.get("pmoperation"));
//		    Application Major Version, Minor Version and Micro Version are in the form "x.y.z" where x, y, z are in hexadecimal values
//		    Storing them as individual values because of how they are displayed in DtcnLabelProvider 
			task.setApplicationVersionMaj(hmProfile.get("pmappvermaj"));
			task.setApplicationVersionMin(hmProfile.get("pmappvermin"));
			task.setApplicationVersionMic(hmProfile.get("pmappvermic"));
			task.setSysID(hmProfile.get("pmsysid"));
			task.setUrmDebug(hmProfile.get("urmdeb"));
			// Passes the raw activation code; setStatus turns "A" or "I" into a word and anything
			// else into an empty string.
			task.setStatus(hmProfile.get("activation"));
			task.setTrigger(hmProfile.get("trigger"));
			task.setLevel(hmProfile.get("level"));
			task.setPrompt(hmProfile.get("promptlevel"));
			task.setSessType(hmProfile.get("sesstype"));
			task.setSessAddr(hmProfile.get("sessaddr"));
			task.setSessPort(hmProfile.get("sessport"));
			task.setCmdFile(hmProfile.get("commandfile"));
			task.setPrefFile(hmProfile.get("preferencefile"));
			task.setEqaOptsFile(hmProfile.get("eqaoptsfile"));
			task.setOtherLEopts(hmProfile.get("otheropts"));
			
	    		// Appended without notifying listeners, so loading profiles fires no viewer
	    		// events.
	    		tasks.add(task);
	    		
	    	} 
	} 

	public Vector<DtcnTask> getTasks() {
		// Returns the vector itself, not a copy; refreshTasks clears and refills this same object.
		return tasks;
	}

	public void addTask() {
		// No setter is called, so every field of the new task is null; each listener receives the
		// task after it has been appended at the end.
		DtcnTask task = new DtcnTask();
		tasks.add(tasks.size(), task);
		for (ITaskListViewer viewer : changeListeners) {
			viewer.addTask(task);
		}
	}
	
	public void refreshTasks() {		
		// The list is cleared before the connection check, so incomplete connection details leave
		// it empty; listeners are told of neither the clearing nor the reload.
		tasks.clear();
		
		if (ConnectionDetails.getInstance().getHostname().isEmpty() | ConnectionDetails.getInstance().getPortnumber().isEmpty()
				| ConnectionDetails.getInstance().getUserId().isEmpty() | ConnectionDetails.getInstance().getPassword().isEmpty()) {
				return;
		}
		else {
	    	putProfiles();
		}
	}
	
	public void removeTask(DtcnTask task) {
		// Removes the first element equal to the task, and DtcnTask does not override equals, so
		// the match is by identity; listeners are notified even when the task was not in the list.
		tasks.remove(task);
		for (ITaskListViewer viewer : changeListeners) {
			viewer.removeTask(task);
		}
	}

	/**
	 * Leaves the list unchanged and only passes the task to each listener's updateTask, so callers
	 * call it after they have altered a task.
	 */
	public void taskChanged(DtcnTask task) {
		for (ITaskListViewer viewer : changeListeners) {
			viewer.updateTask(task);
		}
	}

	public void removeChangeListener(ITaskListViewer itlv) {
		changeListeners.remove(itlv);
	}

	public void addChangeListener(ITaskListViewer itlv) {
		changeListeners.add(itlv);
	}

}
