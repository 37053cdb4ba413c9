package com.ibm.pdtools.common.component.jhost.registery;

/**
 * Interface for encapsulating load status of an object
 * 
 *
 * @param <V>
 *            Type of the loaded content
 */
public interface IContentLoadStatus<V> {

	/**
	 * By the contracts below, isLoading means started and not yet completed. getContentOnly is
	 * non-null only once completed, and getError is null when no error occurred.
	 */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * @return {@code true} if loading has started
	 */
	public boolean isStarted();

	/**
	 * @return {@code true} if loading is occurring, or in other words if has
	 *         started and has not completed yet
	 */
	public boolean isLoading();

	/**
	 * @return {@code true} if requested content loading has completed, or in other
	 *         words has started and has finished
	 */
	public boolean isCompleted();

	/**
	 * @return {@code null} if no error generated, else the exception that occurred
	 *         can be retrieved
	 */
	public Exception getError();

	/**
	 * Returns the loaded content only if the status is completed (
	 * {@link #isCompleted()}), otherwise returns {@code null} if the status is not
	 * complete
	 * 
	 * @return the loaded content if completed
	 */
	public V getContentOnly();

}
