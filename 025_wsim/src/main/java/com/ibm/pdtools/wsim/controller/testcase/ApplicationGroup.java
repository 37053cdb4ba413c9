/*
 * Named, described object with no fields of its own; both constructors pass straight through to
 * BaseObject.
 */
package com.ibm.pdtools.wsim.controller.testcase;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.io.IStream;
import com.ibm.pdtools.wsim.model.util.ReturnValue;

/**
 * Defines an Application Group.
 */
public class ApplicationGroup extends BaseObject {

	public ApplicationGroup() {
		super();
	}

	/**
	 * Name and description are stored only by the base class constructor.
	 */
	public ApplicationGroup(String name, String desc) {
		super(name, desc);
	}

	public ReturnValue load(IStream stream) {
		return null;
	}

	public ReturnValue save(IStream stream) {
		return null;
	}

	@Override
	public String getDetails() {
		return null;
	}

}
