/*
 * Implements INotifier on an ArrayList of observers. addObserver adds an observer only if that
 * exact instance is not already listed, while addUniqueObserver empties the list first so the
 * given observer becomes the only one. Both notify methods end in the two-argument broadcast,
 * which skips null and inactive entries.
 */
package com.ibm.pdtools.wsim.model.net;

import java.util.ArrayList;
import java.util.List;

public class Notifier implements INotifier {

	/**
	 * observer.
	 */
	private List<IObserver> observers;

	/**
	 * the constructor.
	 */
	public Notifier() {
		this.observers = new ArrayList<IObserver>();
	}

	@Override
	public void addUniqueObserver(IObserver obs) {
		// Removes from the front until the list is empty, leaving obs as its single entry.
		while (observers.size() > 0) {
			observers.remove(0);
		}
		this.getObservers().add(obs);
	}

	@Override
	public void removeObserver(IObserver obs) {
		this.getObservers().remove(obs);
	}

	@Override
	public void removeAllObservers() {
		this.getObservers().clear();
	}

	@Override
	public void notifyAllObservers() {
		// Sends event id 0 with null data, so observers receive onNotify(int, Object), not the
		// no-argument onNotify.
		notifyAllObservers(0, null);
	}

	@Override
	public List<IObserver> getObservers() {
		return observers;
	}

	@Override
	public void setObservers(List<IObserver> observers) {
		// Keeps the caller's list by reference, so later adds, removes and broadcasts act on that
		// list.
		this.observers = observers;
	}

	@Override
	public void notifyAllObservers(int eventid, Object event_data) {
		for (IObserver o : this.getObservers()) {
			if (o != null && o.isActive()) {
				o.onNotify(eventid, event_data);
			}
		}
	}

	@Override
	public void addObserver(IObserver obs) {
		for (IObserver ob : observers) {
			// Compares by identity, so an equal but distinct observer is still added.
			if (ob == obs) {
				return;
			}
		}
		this.getObservers().add(obs);
	}
}
