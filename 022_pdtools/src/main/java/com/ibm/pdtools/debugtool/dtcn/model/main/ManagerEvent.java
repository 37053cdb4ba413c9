package com.ibm.pdtools.debugtool.dtcn.model.main;

/**
 * Event passed to every manager by Managers.notifyAllManagers. The data is an untyped payload and
 * may be null.
 */
public  class ManagerEvent{
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
			"5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2013 " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp."	;
	
	
	public enum ManagerEventType {ALERT, ADD, DELETE, REFRESH, LOAD, RELOAD, SAVE};
	
	private ManagerEventType _eventType;
	public ManagerEventType getEventType() {
		return _eventType;
	}
	
	public void setEventType(ManagerEventType eventType) {
		_eventType = eventType;
	}
	
	private String _description = "";
	public String getDescription() {
		return _description;
	}
	
	public void setDescription(String description) {
		_description = description;
	}
	
	private Object _data = null;
	public Object getData() {
		return _data;
	}

	public void setData(Object data) {
		_data = data;
	}

	/**
	 * The description is overwritten by the argument, even when the argument is null.
	 */
	public ManagerEvent(ManagerEventType eventType, String desc, Object data){
		this.setEventType(eventType);
		this.setDescription(desc);
		this.setData(data);
	}
}
