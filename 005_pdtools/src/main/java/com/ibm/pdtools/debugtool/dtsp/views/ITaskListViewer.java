package com.ibm.pdtools.debugtool.dtsp.views;

/**
 * Told by UserExitTaskList when a task is added, removed or changed.
 */
public interface ITaskListViewer {

	public void addTask(UserExitTask task);

	public void removeTask(UserExitTask task);

	public void updateTask(UserExitTask task);
}
