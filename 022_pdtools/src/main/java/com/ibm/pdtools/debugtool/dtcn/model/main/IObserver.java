/*
 * Observer with an activity check and notifications, plain or carrying an event id and its data.
 */
package com.ibm.pdtools.debugtool.dtcn.model.main;

public interface IObserver {

	public abstract boolean isActive();

	public abstract void onNotify();

	public abstract void onNotify(int eventid, Object event_data);

}
