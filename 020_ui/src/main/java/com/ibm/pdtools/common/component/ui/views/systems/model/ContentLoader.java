package com.ibm.pdtools.common.component.ui.views.systems.model;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.registery.IContentLoadStatus;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;
import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;

import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * An encapsulator for loading a piece of content in a job and keeping the
 * loaded content, or the error encountered while loading it.
 * 
 *
 * @param <V> The type of the loaded content
 */
public class ContentLoader<V> implements IContentLoadStatus<V> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Limited 2017, 2021. All rights reserved. "
			+ "© Copyright Sample Software Company 2013, 2017. All rights reserved.";
	protected static final PDLogger logger = PDLogger.get(ContentCache.class);

	public interface ICallableWithProgress<V> {
		V call(IHowIsGoing howIsGoing) throws CommunicationException, InterruptedException;
	}

	/**
	 * Guarded by this. The reference also marks the current load: a job that no longer finds
	 * itself here discards its result.
	 */
	private Job loadJob = null;
	private V content = null;
	private Exception error = null;
	/**
	 * Set when the first load is scheduled and never reset, not even by unloadContent.
	 */
	private boolean started = false;

	public ContentLoader() {
	}

	/**
	 * Encapsulates the loading of the content, as a job
	 * 
	 * @param loader     A class which knows how to load the content, and can be run
	 *                   as a job
	 * @param onComplete A class which can be run when the job has completed to
	 *                   perform work after the job exits
	 * @param jobName    The name of the job, or null for the default name
	 */
	synchronized public void loadContent(final ICallableWithProgress<V> loader, final Runnable onComplete,
			final String jobName) {
		Objects.requireNonNull(loader, "Please provide a non-null loader.");
		// A loader loads once. After completion, even with an error or null content, further calls
		// are ignored until unloadContent clears the job.
		if (isLoading() || isCompleted()) {
			return;
		}

		final String name = jobName == null ? Messages.ContentLoader_Loading : jobName;
		final String trace;
		if (PDLogger.isTraceEnabled()) {
			// Captured on the caller's thread; inside the job only the job's own stack is visible.
			trace = PDLogger.filteredTrace(Thread.currentThread().getStackTrace());
		} else {
			trace = null;
		}
		loadJob = new Job(name) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				monitor.beginTask(name, IProgressMonitor.UNKNOWN);
				IHowIsGoing howIsGoing = PDUtils.convertIprogressToIHowIsGoing(monitor);
				try {
					if (!monitor.isCanceled()) {
						V loadedContent = loader.call(howIsGoing);
						synchronized (ContentLoader.this) {
							// After unloadContent or a newer load, loadJob points elsewhere and
							// this result is dropped.
							if (loadJob == this) {
								content = loadedContent;
								if (PDLogger.isTraceEnabled()) {
									logger.trace("Loaded content " + content);
//								most of the time content can be empty or null and it's not a bug. Don't trace unless
//								we printed the detailed stack trace.
									if (trace != null && (content == null || "[]".equals(content.toString()))) {
										logger.trace(trace);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Errors from a superseded job are dropped the same way. When an error is
					// stored, content stays null.
					synchronized (ContentLoader.this) {
						if (loadJob == this) {
							setError(e);
						}
					}
				} finally {
					monitor.done();
				}
				// Always OK, even after an error; failures are reported through getError, not the
				// job status.
				return Status.OK_STATUS;
			}
		};

		// Launch onComplete when the job is done
		loadJob.addJobChangeListener(new JobChangeAdapter() {

			@Override
			public void done(IJobChangeEvent event) {
				// Job done also fires for cancelled jobs, so onComplete runs after unloadContent
				// cancels a load.
				onComplete.run();
			}
		});

		// Launch the job
		started = true;
		loadJob.setUser(true);
		loadJob.setPriority(Job.LONG);
		final List<PDSystemsView> pdSystemView = PDSystemsView.getInstances();
		// Progress goes to the first open systems view's site. Otherwise it goes to the active
		// part's site, or the job is scheduled without a site when there is no active part.
		if (pdSystemView.size() > 0) {
			final IWorkbenchSiteProgressService siteService = pdSystemView.get(0).getSite()
					.<IWorkbenchSiteProgressService>getAdapter(IWorkbenchSiteProgressService.class);
			// Delay 0, with the part showing a half-busy cursor while the job runs.
			siteService.schedule(loadJob, 0, true);
		} else {
			// still might be good to show a progress if we intended one, depending on the
			// caller
			final IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench != null) {
				final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
				final IWorkbenchPart activePart = workbenchWindow == null ? null
						: workbenchWindow.getPartService().getActivePart();
				if (activePart != null) {
					final IWorkbenchSiteProgressService siteService = activePart
							.getSite().<IWorkbenchSiteProgressService>getAdapter(IWorkbenchSiteProgressService.class);
					siteService.schedule(loadJob, 0, true);
					return;
				}
			}
			loadJob.schedule();
		}
	}

	/**
	 * Clear the stored content and cancel any existing/running job
	 */
	@SuppressWarnings("PMD.NullAssignment")
	synchronized public void unloadContent() {
		if (loadJob != null) {
			loadJob.cancel();
			loadJob = null;
		}
		content = null;
		error = null;
	}

	@Override
	synchronized public boolean isStarted() {
		return started;
	}

	@Override
	synchronized public boolean isLoading() {
		// Job.NONE means not scheduled or already finished. A finished job therefore counts as
		// completed, not loading, and no job at all counts as neither.
		if (loadJob != null && loadJob.getState() != Job.NONE) {
			return true;
		}
		return false;
	}

	@Override
	synchronized public boolean isCompleted() {
		if (loadJob != null && loadJob.getState() == Job.NONE) {
			return true;
		}
		return false;
	}

	synchronized private void setError(Exception error) {
		this.error = error;
		// Interruption is expected when a load is cancelled, so it is only traced.
		if (error instanceof InterruptedException) {
			logger.trace(error);
		} else {
			logger.error(error);
		}
	}

	@Override
	synchronized public Exception getError() {
		return error;
	}

	/**
	 * This function will bypass the load. It is the responsibility of the caller to
	 * make sure this call is appropriate.
	 * 
	 * @return The loaded content, or null if the load has not completed
	 */
	@Override
	synchronized public V getContentOnly() {
		// Null before completion. After completion, null can also mean the load failed (see
		// getError) or really produced null.
		if (!isCompleted()) {
			return null;
		}
		return content;
	}

}
