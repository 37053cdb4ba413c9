package com.ibm.pdtools.wsim.model.thread;

import com.ibm.pdtools.wsim.model.log.LogManager;

import java.util.Vector;

/**
 * Singleton worker pool. Worker threads are built with this object as their Runnable, and the
 * manager's own thread, started in the constructor, runs the same run() loop. All of them share
 * this monitor.
 */
public class ThreadManager extends Thread {

	public static final int DEFAULT_MIN_SIZE = 0;
	public static final int DEFAULT_MAX_SIZE = 1000;
	public static final long DEFAULT_RELEASE_DELAY =  10000; // 10sec

   /** the min thread pool size	 */
	protected int minSize = DEFAULT_MIN_SIZE;

   /** the max thread pool size	 */
	protected int maxSize = DEFAULT_MAX_SIZE;

   /** the max prepared thread in pool finish executing the last task, and waits for new task until this time. */
	protected long releaseDelay = DEFAULT_RELEASE_DELAY;

   /** the real thread count in the pool	 */
	protected int currentSize; 

   /** the thread count has been preared now, but not loading tasks 	 */
	protected int availableThreads; 

   /** task list, which will be executed	 */
	protected Vector<IThread> taskList = new Vector<IThread>(100);

	/**
	 * Built during class initialization, so the first access to the class starts the manager
	 * thread.
	 */
	private static final ThreadManager INSTANCE = createInstance();

   /** constructor	 */
	private ThreadManager() {
		this.availableThreads = 0;
		// The manager thread runs the worker loop, so it is counted like any other worker.
		this.currentSize++;
		this.start();
	}

	/** This method is used for accessing the instance of ThreadManager.
	 * 
	 * @return instance of ThreadManager
	 */
	public static ThreadManager getSingleton(){
		return INSTANCE;
	}

	private static ThreadManager createInstance() {
		ThreadManager t = new ThreadManager();
		return t;
	}

   /**
    * put a new thread into pool.
    * @param thread
    */
   public synchronized boolean putThread(IThread thread) {

       this.taskList.addElement(thread);

       // A positive count means some worker is inside wait(); notify wakes one of them to take the
       // task.
       if (this.availableThreads > 0) {
           notify();
       } else {		// no available thread

           // The task has already been queued, so it stays in the list when false is returned and
           // a running worker can still take it later.
           if (this.currentSize >= this.maxSize)
           	return false;	// over maxSize limitation

           // create new thread
           Thread t = new Thread(this);
           // Counted before start() so the new worker sees the updated size when it takes the
           // lock.
           this.currentSize++;
           t.start();
       }
       
       return true;
   }	
   
	public IThread createThread(){
		return null;
	}

   public synchronized int getMinSize() {
       return minSize;
   }

   public synchronized void setMinSize(int minSize) {
       this.minSize = minSize;
   }

   public synchronized int getMaxSize() {
       return maxSize;
   }

   public synchronized void setMaxSize(int maxSize) {
       this.maxSize = maxSize;
   }

   public synchronized long getReleaseDelay() {
       return releaseDelay;
   }

   public synchronized void setReleaseDelay(long releaseDelay) {
       this.releaseDelay = releaseDelay;
   }

	public void run() {
		IThread task=null;

		while(true) {

			// obtain task
			synchronized(this) {
				// A lowered maxSize shrinks the pool here: the worker leaves before taking another
				// task.
				if (this.currentSize > this.maxSize){
					this.currentSize--;
					break;
				}
				task=this.getNextTask();

				if (task==null) {
					try {
						// Counts workers blocked in wait(); putThread relies on this to choose
						// between notify and starting a new thread.
						this.availableThreads++;
						// Waits at most releaseDelay ms (10 s by default). Notify, timeout and
						// interrupt all lead to one more poll.
						this.wait(this.releaseDelay);
						this.availableThreads--;
					} catch (InterruptedException e) {}

					task=this.getNextTask();

					if (task==null) {
						// Below minSize the worker stays and waits again. Otherwise it leaves the
						// pool.
						if (this.currentSize<this.minSize) continue; 
						this.currentSize--;
						break;
					}
				}
			}

			// execute the task
			try {
				// Runs outside the lock so putThread and other workers are not blocked. An
				// exception from one task is logged and the worker moves on to the next.
				task.init();
				task.run();
			} catch(Exception e) {
				LogManager.error(e.getMessage());
				e.printStackTrace(System.err);
			}
		}
	}


   /**
    * FIFO. Returns the oldest task and removes it, or null when the list is empty.
    */
   protected synchronized IThread getNextTask() {
       IThread task=null;
       if (this.taskList.size()>0) {
           task=this.taskList.elementAt(0);
           this.taskList.removeElementAt(0);
       }
       return task;
   }
   
   
   /**
    * get the information about your's construct ThreadPool
    */
   public String toString(){
   	StringBuffer sb = new StringBuffer();
   	// The defaults are fixed text here and are not read from the constants.
   	sb.append("DEFAULT_MIN_SIZE : 0\n");
   	sb.append("DEFAULT_MAX_SIZE : 1000\n");
   	sb.append("DEFAULT_RELEASE_DELAY : 10000\n");
   	sb.append("the information about your's construct ThreadPool below : \n");
   	sb.append("minSize \t maxSize \t releaseDelay \n");
   	sb.append(minSize + "\t" + maxSize + "\t" + releaseDelay);
   	return sb.toString();
   }
   
}
