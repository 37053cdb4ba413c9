/*
 * Carries one manager notification (its kind, a text description and an untyped payload), all set
 * through the constructor and changeable afterwards through setters.
 */
package com.ibm.pdtools.wsim.controller.base;

public  class ManagerEvent{
	
	public enum ManagerEventType {PROJECT_ADD, PROJECT_DELETE, PROJECT_ALERT, SAVE, LOAD};
	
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
	 * Each argument goes through its setter, so passing a null desc replaces the empty-string
	 * default with null.
	 */
	public ManagerEvent(ManagerEventType eventType, String desc, Object data){
		this.setEventType(eventType);
		this.setDescription(desc);
		this.setData(data);
	}
}
