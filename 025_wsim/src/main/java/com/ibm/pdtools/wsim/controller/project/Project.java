/*
 * A project model object whose name and description are held by BaseObject. It adds a guard flag
 * for init and hooks for loading and saving through a stream.
 */
package com.ibm.pdtools.wsim.controller.project;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.io.IStream;
import com.ibm.pdtools.wsim.model.util.ReturnValue;

public class Project extends BaseObject {

	private boolean _hasInited = false;	

	/**
	 * Constructor.
	 */
	public Project() {
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param name
	 *            Project Name
	 * @param desc
	 *            Project Description
	 */
	public Project(String name, String desc) {
		// The name and description are stored by the BaseObject constructor.
		super(name, desc);

	}
	
	public void init() {
		if(_hasInited)
			return;
	}
	
	public ReturnValue load(IStream stream) {
		return null;
	}
	
	public ReturnValue save(IStream stream) {
		return null;
	}

}
