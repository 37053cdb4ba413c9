package com.ibm.pdtools.debugtool.dtcn.model.main;

import java.util.ArrayList;
import java.util.List;

/**
 * One can extend this class to have ability of dealing with comminication
 * between Objects. Notifier is just to notify Observer what happened, also
 * options can be passed from notifier to observer by eventid and event_data
 * parameters in notifyAllObservers(int eventid, Object eventdata)
 * 
 */
public class Notifier implements INotifier {

	/**
	 * The COPY_RIGHT string
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private List<IObserver> observers = new ArrayList<IObserver>();

	/**
	 * Add an observer uniquely, when adding an observer unique, first the old
	 * observers will be deleted from observer list, then the new observer will
	 * be added after that.
	 * 
	 * @param obs
	 *            the observer
	 */
	public void addUniqueObserver(IObserver obs) {
		// Empties the field's list one entry at a time, leaving obs as the only observer even if
		// it was already present.
		while (observers.size() > 0) {
			observers.remove(0);
		}
		this.getObservers().add(obs);
	}

	/**
	 * Remove an observer.
	 * 
	 * @param obs
	 *            the observer to removed
	 */
	public void removeObserver(IObserver obs) {
		// List.remove(Object) removes only the first entry equal to obs.
		this.getObservers().remove(obs);
	}

	/**
	 * Remove all observers from the notifier object.
	 */
	public void removeAllObservers() {
		this.getObservers().clear();
	}

	/**
	 * Notifies all observers, without any event_data.
	 */
	public void notifyAllObservers() {
		// Observers receive event id 0 and null data for a plain notify.
		notifyAllObservers(0, null);
	}

	public List<IObserver> getObservers() {
		return observers;
	}

	public void setObservers(List<IObserver> observers) {
		// Keeps the given list itself, so later adds and removes also change the caller's list.
		this.observers = observers;
	}

	/**
	 * Notify all active observers.
	 * 
	 * @param eventid
	 *            the event id
	 * @param event_data
	 *            the event data
	 */
	public void notifyAllObservers(int eventid, Object event_data) {
		// Null entries and inactive observers are skipped. The live list is iterated, so an
		// observer that adds or removes observers inside onNotify makes the loop throw
		// ConcurrentModificationException.
		for (IObserver o : getObservers()) {
			if (o != null && o.isActive()) {
				o.onNotify(eventid, event_data);
			}
		}
	}

	@Override
	public void addObserver(IObserver obs) {
		// Duplicates are checked by identity, so two distinct but equal observers are both added.
		for (IObserver ob : observers) {
			if (ob == obs) {
				return;
			}
		}
		this.getObservers().add(obs);
	}

}
