package com.ibm.pdtools.debugtool.dtcn.views;

/**
 * Told by DtcnTaskList when a task is added, removed or changed.
 */
public interface ITaskListViewer {

	public void addTask(DtcnTask task);

	public void removeTask(DtcnTask task);

	public void updateTask(DtcnTask task);
}
