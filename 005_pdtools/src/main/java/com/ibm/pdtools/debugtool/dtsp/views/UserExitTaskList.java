/*
 * Keeps the rows of a profile table as a Vector of UserExitTask and tells every registered
 * ITaskListViewer when a row is added, removed or changed. Rows come from GetOtherProfiles, one
 * per map returned by getAllRows, but only when the ConnectionDetails singleton holds a non-empty
 * hostname, port number, user ID and password. The refresh methods clear the vector and reload it
 * without notifying any listener. All methods work on the shared tasks vector and listener set.
 */
package com.ibm.pdtools.debugtool.dtsp.views;

import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtsp.util.GetOtherProfiles;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * This is the Model for the User Exit Table Viewer
 *
 */
public class UserExitTaskList {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
		+ "5655-W70: Debug Tool for z/OS "
		+ "Copyright IBM Corp. 2009, 2012"
		+ " All Rights Reserved."
		+ " US Government Users Restricted Rights "
		+ "- Use, duplication or disclosure restricted by"
		+ " GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Only the vector's initial capacity; Vector grows past it, so it does not limit the number of
	 * rows.
	 */
	private final int COUNT = 10;
	
	private Vector<UserExitTask> tasks = new Vector<UserExitTask>(COUNT);
	/**
	 * Holds ITaskListViewer listeners; because it is a set, a viewer that is added twice is still
	 * notified once per event.
	 */
	private Set changeListeners = new HashSet();

	public UserExitTaskList() {
		initData();
		}

	private void initData() {
		Boolean uidFlag, pwFlag, hFlag, pFlag;        
		// The & operator does not short-circuit, so all four checks run. Profiles load only when
		// each value is non-empty; otherwise the list stays empty.
		hFlag 	   = !ConnectionDetails.getInstance().getHostname().isEmpty();
		pFlag 	   = !ConnectionDetails.getInstance().getPortnumber().isEmpty();
		uidFlag    = !ConnectionDetails.getInstance().getUserId().isEmpty();
		pwFlag     = !ConnectionDetails.getInstance().getPassword().isEmpty();
		if (hFlag & pFlag & uidFlag & pwFlag)
	    this.putProfiles();
	}

	private void putProfiles() {

		GetOtherProfiles gp = new GetOtherProfiles();
		Vector<HashMap<String,String>> vec = gp.getAllRows();
		Iterator iter = vec.iterator();
		while(iter.hasNext()) {
			// Each row map is keyed by column name. An absent key gives null, which the setters
			// turn into an empty string, so loaded tasks have no null fields.
			HashMap<String,String> hmProfile = (HashMap<String,String>)iter.next();
			UserExitTask ueTask = new UserExitTask();
			ueTask.setProfile(hmProfile.get("profiledataset") );
			ueTask.setLoadModule(hmProfile.get("loadname") );
			ueTask.setProgName(hmProfile.get("pgmname"));
			ueTask.setImsId(hmProfile.get("imsid") );
			ueTask.setImsTranId(hmProfile.get("imstranid") );
			ueTask.setJobNameId(hmProfile.get("jobname") );
			ueTask.setStepNameId(hmProfile.get("stepname") );
			ueTask.setTrigger(hmProfile.get("trigger") );
			ueTask.setLevel(hmProfile.get("level") );
			ueTask.setPrompt(hmProfile.get("promptlevel") );
			ueTask.setSessType(hmProfile.get("sesstype") );
			ueTask.setSessAddr(hmProfile.get("sessaddr") );
			ueTask.setSessPort(hmProfile.get("sessport") );
			ueTask.setCmdFile(hmProfile.get("commandfile") );
			ueTask.setPrefFile(hmProfile.get("preferencefile") );
			ueTask.setEqaOptsFile(hmProfile.get("eqaoptsfile") );
			ueTask.setOtherLEopts(hmProfile.get("otheropts") );
			tasks.add( ueTask );
            }
        }

	// Reloads the profiles after a deletion; only "justDeleted" creates a profile source
	private void putProfiles(String deletemsg) {

		GetOtherProfiles gp = null;
		// The match ignores case. The source is built with GetOtherProfiles(true), not with the
		// no-argument constructor that putProfiles() uses.
		if(deletemsg.equalsIgnoreCase("justDeleted")) {
			gp = new GetOtherProfiles(true);
			}
		Vector<HashMap<String,String>> vec = gp.getAllRows();
		Iterator iter = vec.iterator();
		while(iter.hasNext()) {
			HashMap<String,String> hmProfile = (HashMap<String,String>)iter.next();
			UserExitTask ueTask = new UserExitTask();
			ueTask.setProfile(hmProfile.get("profiledataset") );
			ueTask.setLoadModule(hmProfile.get("loadname") );
			ueTask.setProgName(hmProfile.get("pgmname"));
			ueTask.setImsId(hmProfile.get("imsid") );
			ueTask.setImsTranId(hmProfile.get("imstranid") );
			ueTask.setJobNameId(hmProfile.get("jobname") );
			ueTask.setStepNameId(hmProfile.get("stepname") );
			ueTask.setTrigger(hmProfile.get("trigger") );
			ueTask.setLevel(hmProfile.get("level") );
			ueTask.setPrompt(hmProfile.get("promptlevel") );
			ueTask.setSessType(hmProfile.get("sesstype") );
			ueTask.setSessAddr(hmProfile.get("sessaddr") );
			ueTask.setSessPort(hmProfile.get("sessport") );
			ueTask.setCmdFile(hmProfile.get("commandfile") );
			ueTask.setPrefFile(hmProfile.get("preferencefile") );
			ueTask.setEqaOptsFile(hmProfile.get("eqaoptsfile") );
			ueTask.setOtherLEopts(hmProfile.get("otheropts") );
			tasks.add( ueTask );
        }
	}     

	/**
	 * Return the Tasks
	 * @return Vector the Tasks
	 */
	public Vector getTasks() {
		return tasks;
	}

	/**
	 * Add a Task to the collection
	 */
	public void addTask() {
		UserExitTask ueTask = new UserExitTask();
		// Inserting at index size() appends at the end. The new task's fields stay null because no
		// setter is called, and each listener receives this same instance.
		tasks.add( tasks.size(), ueTask);	
		Iterator iterator = changeListeners.iterator();
		while (iterator.hasNext())	 {
			ITaskListViewer viewer = (ITaskListViewer) iterator.next();
			viewer.addTask(ueTask);
		}
	}
        
	// Refresh the tasks in the view at this time.
    public void refreshTasks() {
        // The list is cleared first because putProfiles appends; without the clear, each refresh
        // would repeat every row.
        tasks.clear();
        Boolean uidFlag, pwFlag, hFlag, pFlag;

        hFlag 	  = !ConnectionDetails.getInstance().getHostname().isEmpty();
        pFlag 	  = !ConnectionDetails.getInstance().getPortnumber().isEmpty();
        uidFlag    = !ConnectionDetails.getInstance().getUserId().isEmpty();
        pwFlag     = !ConnectionDetails.getInstance().getPassword().isEmpty();

		if (hFlag & pFlag & uidFlag & pwFlag)
	    this.putProfiles();
    }

    public void refreshTasks(String deletemsg) {
        // Same clear-then-reload as refreshTasks(), but deletemsg is passed on to the reload
        // overload that chooses the profile source.
        tasks.clear();
        Boolean uidFlag, pwFlag, hFlag, pFlag;
        hFlag 	  = !ConnectionDetails.getInstance().getHostname().isEmpty();
        pFlag 	  = !ConnectionDetails.getInstance().getPortnumber().isEmpty();
        uidFlag    = !ConnectionDetails.getInstance().getUserId().isEmpty();
        pwFlag     = !ConnectionDetails.getInstance().getPassword().isEmpty();

		if (hFlag & pFlag & uidFlag & pwFlag)
	    this.putProfiles(deletemsg);
    }

	/**
	 * Remove a Task from the collection
	 */
	public void removeTask( UserExitTask ueTask) {
		// UserExitTask does not override equals, so this removes the first entry that is the same
		// object. Listeners are told to remove it even if it was not in the list.
		tasks.remove(ueTask);	
		Iterator iterator = changeListeners.iterator();
		while (iterator.hasNext())	 {
			ITaskListViewer viewer = (ITaskListViewer) iterator.next();
			viewer.removeTask(ueTask);
		}
	}
	
	/**
	 * Leaves the vector untouched and only forwards the edited task to each listener's updateTask.
	 */
	public void taskChanged(UserExitTask ueTask) {
		Iterator iterator = changeListeners.iterator();
		while (iterator.hasNext())	 {
			ITaskListViewer viewer = (ITaskListViewer) iterator.next();
			viewer.updateTask(ueTask);
		}
	}

	/**
	 * Remove a changeListener from this model. After this
	 * call, the changeListener will not be notified of
	 * change.
	 * @param viewer the change listener to be removed from this model
	 */
	public void removeChangeListener(ITaskListViewer viewer) {
		changeListeners.remove(viewer);
	}

	/**
	 * Add a changeListener to this model. After this
	 * call, the changeListener will be notified of
	 * change.
	 * @param viewer the change listener to be added to this model
	 */
	public void addChangeListener(ITaskListViewer viewer) {
		// Because listeners are kept in a set, registering the same viewer again has no effect.
		changeListeners.add(viewer);
	}
}
