package com.ibm.pdtools.wsim.model.thread;

/**
 * A pooled task. ThreadManager calls init() and then run() on one of its worker threads for each
 * queued instance.
 */
public interface IThread extends Runnable {
	
	/**
	 * It's called by ThreadManager before the task is run. 
	 * In the method you can create/clean/reset/... any before-using resource.
	 */
	public void init();
	
	/**
	 * Check if the task function is running
	 * @return
	 */
	public boolean isRunning();
	
	/**
	 * set status to running 
	 * in the run() function of a thread, you can set status to true;
	 * you also can set status as you like
	 * if you want to stop the thread, you can set it status to false; 
	 */
	void setRunning(boolean r);
}
