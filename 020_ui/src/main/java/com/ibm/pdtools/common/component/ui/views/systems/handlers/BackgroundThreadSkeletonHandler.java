package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * <p>
 * A skeleton handler that runs the implemented handleInBackGround method in a background thread.
 * In order to create handlers with minimal boilerplate code and create handlers that are easier to test,
 * it is suggested that all implementers of this class use the methods in {@link PDTreeHandlerUtil} to
 * access the tree structure.
 * </p>
 */
public abstract class BackgroundThreadSkeletonHandler extends SkeletonHandler{

	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";
	private final static PDLogger logger = PDLogger.get(BackgroundThreadSkeletonHandler.class);

	@Override
	protected final void handle(final ExecutionEvent event) throws ExecutionException {

		// Every invocation starts its own new thread named SKELETON_WORKER. Nothing limits how
		// many run at once.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handleInBackGround(event);
				} catch (Exception e) {
					// Checked and runtime exceptions are only logged here. Nothing is reported
					// back to the caller or the user.
					logger.error("Exception in handler "+BackgroundThreadSkeletonHandler.this.getClass().getName(), e);
				}
			}
		}, "SKELETON_WORKER").start();
	}

	/**
	 * Overridden to run the tasks in a background thread with the same execution event.
	 *
	 * @param event to act on
	 * @throws ExecutionException if unable to execute
	 */
	protected abstract void handleInBackGround(ExecutionEvent event) throws ExecutionException;

}
