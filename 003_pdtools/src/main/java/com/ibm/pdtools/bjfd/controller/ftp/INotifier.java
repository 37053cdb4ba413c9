/*
 * Contract for an object that keeps a list of IObserver instances and pushes events to them.
 * notifyAllObservers can carry an event id and an arbitrary payload, and the whole list can be
 * read or swapped through getObservers and setObservers.
 */
package com.ibm.pdtools.bjfd.controller.ftp;

import java.util.List;

public interface INotifier {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public void addUniqueObserver(IObserver obs);
	
	public void addObserver(IObserver obs);
	
	public void removeObserver(IObserver obs);

	public void removeAllObservers();

	public void notifyAllObservers();

	public void notifyAllObservers(int eventid, Object event_data);

	public List<IObserver> getObservers();

	public void setObservers(List<IObserver> observers);

}
