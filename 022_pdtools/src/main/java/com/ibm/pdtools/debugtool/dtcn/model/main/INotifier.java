package com.ibm.pdtools.debugtool.dtcn.model.main;

import java.util.List;

/**
 * The Interface INotifier.
 */
public interface INotifier {
	/** The COPY_RIGHT. */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Adds the unique observer.
	 * 
	 * @param obs
	 *            the observer
	 */
	public void addUniqueObserver(IObserver obs);

	/**
	 * Adds the observer.
	 * 
	 * @param obs
	 *            the observer
	 */
	public void addObserver(IObserver obs);

	/**
	 * Removes the observer.
	 * 
	 * @param obs
	 *            the observer
	 */
	public void removeObserver(IObserver obs);

	/**
	 * Removes the all observers.
	 */
	public void removeAllObservers();

	/**
	 * Notify all observers.
	 */
	public void notifyAllObservers();

	/**
	 * Notify all observers.
	 */
	public void notifyAllObservers(int eventid, Object event_data);

	/**
	 * Gets the observers.
	 * 
	 * @return the observers
	 */
	public List<IObserver> getObservers();

	/**
	 * Sets the observers.
	 * 
	 * @param observers
	 *            the new observers
	 */
	public void setObservers(List<IObserver> observers);

}
