package com.ibm.pdtools.common.component.ui.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.util.PDSafeRunner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * User jobs. The public members of this class should be used in most cases.
 *
 */

public class PDUserTask {
	
	private static final PDLogger logger = PDLogger.get(PDUserTask.class);

	/**
	 * Create and schedule a non-user, non-rule job. The calling stack trace is logged when tracing is enabled.
	 * 
	 * @see PDUserTask
	 */
	public static Job createAndRunJob(String name, PDUserJobFunction r) {
		return createJob(name, null, r, false, true, null);
	}

	/**
	 * Create and schedule a non-user, non-rule job with a given plain listener. The calling stack trace is logged when tracing is enabled.
	 * 
	 * @see PDUserTask
	 */
	public static Job createAndRunJob(String name, PDUserJobFunction r, JobChangeAdapter jobListener) {
		return createJob(name, null, r, false, true, jobListener);
	}

	/**
	 * Create and schedule a non-rule job with a given plain listener. The calling stack trace is logged when tracing is enabled.
	 * 
	 * @see PDUserTask
	 */
	public static Job createAndRunJob(String name, PDUserJobFunction r, boolean isUser, JobChangeAdapter jobListener) {
		return createJob(name, null, r, isUser, true, jobListener);
	}

	/**
	 * Create a new job. The rule and listener are only set when they are not &lt;null&gt;.
	 * 
	 * @param name
	 *            The job name
	 * @param rule
	 *            The scheduling rule, may be &lt;null&gt;
	 * @param r
	 *            The functionality to be executed by the job
	 * @param user
	 *            Whether the job springs from a user operation
	 * @param schedule
	 *            Whether the job should be scheduled immediately
	 * @param jobListener
	 *            An optional job change listener
	 * @return The corresponding job
	 */
	private static Job createJob(String name, ISchedulingRule rule, PDUserJobFunction r, boolean user, boolean schedule, JobChangeAdapter jobListener) {
		// The stack is captured here, on the caller's thread, because inside run() it would show
		// only the job worker thread. When tracing is off, no stack walk happens and trace stays
		// null.
		Objects.requireNonNull(name, "Must provide a non-null name.");
		Objects.requireNonNull(r, "Must provide a non-null Runnable.");
		final String trace;
		if (PDLogger.isTraceEnabled()) {
			// extract calling stacktrace
			StackTraceElement[] stackTrace = PDLogger.filteredTraceArray(Thread.currentThread().getStackTrace());
			// Frames from this class and the two runner wrappers are dropped, so the logged trace
			// starts at the code that requested the job.
			final String[] filterableClassNames = new String[] { PDUserTask.class.getName(), PDSafeUIRunner.class.getName(), PDSafeRunner.class.getName() };
			trace = Arrays.toString(PDLogger.filter(stackTrace, filterableClassNames));
		} else {
			trace = null ;
		}

		Job job = new Job(name) {
			private String originalThreadName;
			

			// This always returns OK_STATUS, even if the function threw or the job was cancelled.
			// Failures reach only the log, so listeners cannot detect them from the job result.
			protected IStatus run(IProgressMonitor monitor) {		
				
				// rename thread after the job while it runs
				originalThreadName = getThread().getName();
				getThread().setName(name);
								
				monitor.beginTask(name, IProgressMonitor.UNKNOWN);
	
				try {	
					if(PDLogger.isTraceEnabled()) {
						logger.trace("Running job " + name + " | " + trace);
					}
					
					try {
						// do not run anything if operation has been canceled
						if(!monitor.isCanceled()) {
						 r.run(monitor);
						}
					} catch (Throwable t) {
						StringWriter sw2 = new StringWriter();
						t.printStackTrace(new PrintWriter(sw2));
						logger.error(new Object[] { "An error occurred while performing an operation: ", sw2.toString(), trace });
					}					
				} finally {
					if(PDLogger.isTraceEnabled()) {
						logger.trace("Ended job " + name);
					}
					monitor.done();
					getThread().setName(originalThreadName);
				}
				return Status.OK_STATUS;
			}
		};

		// The rule, user flag and listener are all set before schedule(). Eclipse requires setUser
		// before scheduling, and the listener then receives every event from scheduled onward.
		if (rule != null) {
			job.setRule(rule);
		}

		job.setUser(user);

		if (jobListener != null) {
			job.addJobChangeListener(jobListener);
		}

		if (schedule) {
			job.schedule();
		}

		if(PDLogger.isTraceEnabled()) {
			logger.trace("Created job " + name + " scheduled=" + schedule);
		}
				
		return job;
	}

	/**
	 * This is the work run by the job. Exceptions it throws are logged and swallowed.
	 */
	public interface PDUserJobFunction {
		public void run(IProgressMonitor monitor);
	}

}
