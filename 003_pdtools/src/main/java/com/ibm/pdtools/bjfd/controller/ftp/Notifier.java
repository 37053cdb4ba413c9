/*
 * List-backed INotifier that keeps observers in insertion order in a single list. Every add,
 * remove and notify goes through that list, so a list installed by setObservers becomes the live
 * one.
 */
package com.ibm.pdtools.bjfd.controller.ftp;

import java.util.ArrayList;
import java.util.List;

	public class Notifier implements INotifier {
	
		public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
		
		private List<IObserver> observers = new ArrayList<IObserver>();
	
		public Notifier() {
			super();
		}
		
		
		/**
		 * This method ensures that only the passed-in observer is registered in the set of observers
		 * */
		public void addUniqueObserver(IObserver obs) {
			// Empties the list one element at a time before adding, so afterwards obs is the sole
			// entry even if it was already registered.
			while(this.observers.size() > 0) {
				this.observers.remove(0);
			}
			this.getObservers().add(obs);
		}
		
		/**
		 * This method adds the passed-in observer to the set of observers
		 * */
		public void addObserver(IObserver obs) {
			for(IObserver ob : observers) {
				// Compares by identity, not equals, so a distinct but equal observer is still
				// added.
				if(ob == obs) {
					return;
				}
			}
			this.getObservers().add(obs);
		}
	
		public void removeObserver(IObserver obs) {
			this.getObservers().remove(obs);
		}
	
		public void removeAllObservers() {
			this.getObservers().clear();
		}
	
		public void notifyAllObservers() {
			// Sends event id 0 with null data.
			this.notifyAllObservers(0, null);
		}
	
		public void notifyAllObservers(int eventid, Object event_data) {
			for (IObserver o : this.getObservers()) {
				// Null entries and observers whose isActive returns false receive nothing.
				if (o != null && o.isActive()) {
					o.onNotify(eventid, event_data);
				}
			}
		}
	
		public List<IObserver> getObservers() {
			return observers;
		}
	
		public void setObservers(List<IObserver> observers) {
			this.observers = observers;
		}
	
	}
