/*
 * Supplies the lookup dialog's table rows by running the loader in a background Job, showing
 * placeholder text until it finishes. inputChanged records the newest PatternState and cancels any
 * running job. getElements either returns the loaded rows, when the dialog judges the new pattern
 * a subset of the loaded one, or schedules a job. The job fills loadedObjects with results, a
 * cancellation message or a rendered error. A done listener then refreshes the viewer on the UI
 * thread and calls dialog.updateView. The job thread writes loadedObjects, loadedInput and
 * isLoading, which the UI thread reads, hence volatile.
 */
package com.ibm.pdtools.common.component.ui.dialog.lookup;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.logging.ThrowableRenderer;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;
import com.ibm.pdtools.common.component.ui.views.systems.model.ContentLoader;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class LoadingContentProvider implements IStructuredContentProvider {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Software Co. 2013. All rights reserved.";
	protected static final PDLogger logger = PDLogger.get(LoadingContentProvider.class);

	private final ContentLoader.ICallableWithProgress<List<?>> loader;
	private final LookupDialog<?> dialog;
	private final Runnable updateViewRunnable;
	/**
	 * Set by inputChanged; the done listener refreshes it, so a PatternState input must have
	 * arrived before a job finishes.
	 */
	private Viewer viewer = null;
	/**
	 * Latest pattern from the viewer; compared with loadedInput through dialog.isFilteredSubset.
	 */
	private volatile PatternState newInput = null;
	/**
	 * Pattern the most recent job started loading.
	 */
	private volatile PatternState loadedInput = null;
	/**
	 * Keeps getElements from starting a second job; each outcome of the job clears it.
	 */
	private volatile boolean isLoading = false;
	private Job loadJob;
	private volatile List<?> loadedObjects;
	/**
	 * When false, getElements skips the loaded rows and schedules a load unless one is running.
	 */
	private boolean filtered = true;
	/**
	 * True only after the loader returned; cleared for an empty result, cancellation or error.
	 */
	private boolean hasLoadedObjects;

	public List<?> getLoadedObjects() {
		return loadedObjects;
	}

	public void setLoadedObjects(List<?> loadedObjects) {
		this.loadedObjects = loadedObjects;
	}

	public LoadingContentProvider(ContentLoader.ICallableWithProgress<List<?>> loader, final LookupDialog<?> dialog) {
		this.loader = Objects.requireNonNull(loader, "Please provide a non-null loader.");
		this.dialog = Objects.requireNonNull(dialog, "Please provide a non-null dialog.");
		this.updateViewRunnable = new Runnable() {
			@Override
			public void run() {
				dialog.updateView();
			}
		};
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Other input types are ignored. A running job is cancelled because its results belong to
		// the old pattern.
		if (newInput instanceof PatternState) {
			this.newInput = (PatternState) newInput;
			this.viewer = viewer;
			if (loadJob != null) {
				loadJob.cancel();
			}

		}
	}
	
	public PatternState getNewInput() {
		return newInput;
	}
	
	public PatternState getLoadedInput() {
		return loadedInput;
	}
	
	@Override
	public void dispose() {
		if (loadJob != null) {
			loadJob.cancel();
		}
	}

	@Override
	public synchronized Object[] getElements(Object inputElement) {
		// Besides real results, this can return one-string placeholder lists: loading text, the
		// cancellation message or a rendered error.
		if (loadedObjects != null && filtered && dialog.isFilteredSubset(newInput, loadedInput)) {
			if (loadedObjects.size() > 0) {
				return loadedObjects.toArray();
			} else {
				// An empty result shows a single no-match row and marks that nothing usable was
				// loaded.
				setHasLoadedObjects(false);
				return new Object[] { Messages.LoadingContentProvider_NoMatch };
			}
		}

		// Only start a new load job when none is running
		if (!isLoading) {
			this.loadJob = new Job(Messages.LoadingContentProvider_Loading) {
				private IHowIsGoing howIsGoing;

				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public IStatus run(IProgressMonitor monitor) {
					monitor.beginTask(Messages.LoadingContentProvider_Loading, 100);
					IHowIsGoing howIsGoing = PDUtils.convertIprogressToIHowIsGoing(monitor);
					// Stored so canceling can pass the cancellation on to the loader.
					this.howIsGoing = howIsGoing;
					monitor.worked(25);
					monitor.subTask(Messages.LoadingContentProvider_generating);
					// Captured when the job starts, so a pattern typed during loading differs from
					// loadedInput.
					loadedInput = newInput;

					try {
						loadedObjects = Arrays.asList(Messages.LoadingContentProvider_Loading);

						monitor.worked(25);
						monitor.subTask(Messages.LoadingContentProvider_running);
						loadedObjects = (List) loader.call(howIsGoing);
						monitor.worked(50);
						// Cleared before the done listener refreshes. The refresh's getElements
						// can then schedule a new load if the pattern is not a subset.
						isLoading = false;
						setHasLoadedObjects(true);
					} catch (InterruptedException e) {
						logger.debug("Interrupted while loading objects"); //$NON-NLS-1$
						loadedObjects = Arrays.asList(Messages.LoadingContentProvider_cancelled);
						loadJob.cancel();
						isLoading = false;
						setHasLoadedObjects(false);
					} catch (Exception e) {
						// The exception is rendered as one text row in the table.
						loadedObjects = Arrays.asList(ThrowableRenderer.renderLocalizedManyLiner(e));
						isLoading = false;
						setHasLoadedObjects(false);
					}
					// OK is returned in every outcome, so the done listener handles results and
					// failures alike.
					return Status.OK_STATUS;
				}

				@Override
				protected void canceling() {
					howIsGoing.setCanceled(true);
				}
			};
			loadJob.addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					// syncExec runs the refresh on the UI thread and blocks the job thread until
					// it completes; a disposed table is skipped.
					Display.getDefault().syncExec( //
							new Runnable() {
								@Override
								public void run() {
									if (!viewer.getControl().isDisposed()) {
										viewer.refresh();
									}
								}
							});
					// Runs on the thread that finished the job, after the refresh.
					updateViewRunnable.run();
				}
			});
			loadJob.setUser(true);
			IProgressService iProgressService = PlatformUI.getWorkbench().getProgressService();
			// Shows the job in a progress dialog over the active shell.
			iProgressService.showInDialog(Display.getDefault().getActiveShell(), loadJob);

			isLoading = true;
			// Until the job finishes, later calls that pass the subset check return this placeholder
			// through the first branch. Set before scheduling, so a quick job's result is kept.
			loadedObjects = Arrays.asList(Messages.LoadingContentProvider_Loading);
			logger.trace("Schedule loading of pattern " + newInput); //$NON-NLS-1$
			loadJob.schedule();
		}

		// Show a loading placeholder until the job has delivered the content
		dialog.wSelection.setText(Messages.LoadingContentProvider_Loading);
		return new Object[] { Messages.LoadingContentProvider_Loading };
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public boolean isFiltered() {
		return this.filtered;
	}

	public boolean hasLoadedObjects() {
		return hasLoadedObjects;
	}

	public void setHasLoadedObjects(boolean hasLoadedObjects) {
		this.hasLoadedObjects = hasLoadedObjects;
	}
}
