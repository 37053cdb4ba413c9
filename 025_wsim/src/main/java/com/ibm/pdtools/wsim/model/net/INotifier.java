/*
 * Subject side of an observer pair: keeps a list of IObserver, adds or removes entries, and
 * broadcasts either plainly or with an event id and data.
 */
package com.ibm.pdtools.wsim.model.net;

import java.util.List;

public interface INotifier {

	public abstract void addUniqueObserver(IObserver obs);

	public abstract void addObserver(IObserver obs);

	public abstract void removeObserver(IObserver obs);

	public abstract void removeAllObservers();

	public abstract void notifyAllObservers();

	public abstract void notifyAllObservers(int eventid, Object event_data);

	public abstract List<IObserver> getObservers();

	public abstract void setObservers(List<IObserver> observers);

}
