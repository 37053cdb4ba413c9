package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.text.MessageFormat;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * abstract class that does the generic parts of implementing a core handler.
 * Only exception handling and tracing variables is done in here. The real work
 * goes into {@link #handle(ExecutionEvent)}
 * 
 *
 */
public abstract class SkeletonHandler extends AbstractHandler {
	private static PDLogger logger = PDLogger.get(SkeletonHandler.class);
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Limited 2017, 2018. All rights reserved. "
			+ "© Copyright Sample Software Company 2013, 2017. All rights reserved.";

	@Deprecated
	public static PDLogger getLogger() {
		return logger;
	}

	/**
	 * Final so that subclasses put their work in handle. Any exception from handle,
	 * ExecutionException included, is logged and swallowed, and the result is always null.
	 */
	@Override
	public final Object execute(final ExecutionEvent event) throws ExecutionException {
		try {
			// Only the trace is skipped for a null event; handle still receives it.
			if (event != null) {
				logger.trace(MessageFormat.format("command={0} args: {1} trigger: {2}",
						event.getCommand().getId(), event.getParameters(), event.getTrigger()));
			}
			handle(event);
		} catch (Exception e) {
			/*
			 * Log the failure instead of propagating it to the caller.
			 */
			logger.error("Exception in handler " + this.getClass().getName(), e);
		}
		return null;
	}

	/**
	 * Handler implementation
	 *
	 * @param event - The execution event
	 */
	protected abstract void handle(ExecutionEvent event) throws ExecutionException;
}
