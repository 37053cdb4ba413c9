/*
 * Holds the settings of one trace data set as strings: ID, applid, ID type, amount and advanced
 * commands, together with the base object's name and description. saveToXml and loadFromXml write
 * or read each field as an attribute of the same name on the node. They then delegate to the base
 * class and return its result.
 */
package com.ibm.pdtools.wsim.controller.tracedataset;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.io.IStream;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

public class TraceDataset extends BaseObject {

	/**
	 * All fields start as empty strings. loadFromXml overwrites each one with whatever
	 * getAttrString returns, with no fallback for a missing attribute.
	 */
	private String traceID = "";
	private String traceApplid = "";
	private String traceIDType = "";
	private String traceAmount = "";
	private String advCommands = "";

	// 200-trace on rungtf event
	public static final int RUNGTF_EVENT = 200;

	public TraceDataset() {
	}
	
	/**
	 * traceIDType comes before traceAmount in the parameter list, so callers must keep that order.
	 * advCommands is not set here and stays empty until setAdvCommands is called.
	 */
	public TraceDataset(String name, String desc, String traceID, String traceApplid, String traceIDType, String traceAmount) {
		super(name, desc);
		this.traceID = traceID;
		this.traceApplid = traceApplid;
		this.traceAmount = traceAmount;
		this.traceIDType = traceIDType;
	}

	public ReturnValue load(IStream stream) {
		return null;
	}

	public ReturnValue save(IStream stream) {
		return null;
	}

	@Override
	public ReturnValue saveToXml(XmlNode self) {
		self.addAttr("traceID", traceID);
		self.addAttr("traceApplid", traceApplid);
		self.addAttr("traceAmount", traceAmount);
		self.addAttr("traceIDType", traceIDType);
		self.addAttr("advCommands", advCommands);
		// The subclass attributes are added before the base class's own, and the value the caller
		// receives comes from the base class.
		return super.saveToXml(self);
	}

	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		traceID = self.getAttrString("traceID");
		traceApplid = self.getAttrString("traceApplid");
		traceAmount = self.getAttrString("traceAmount");
		traceIDType = self.getAttrString("traceIDType");
		advCommands = self.getAttrString("advCommands");
		// Fields are read before the base class loads, in the same order in which saveToXml writes
		// them.
		return super.loadFromXml(self);
	}

	public String getTraceApplid() {
		return traceApplid;
	}

	public void setTraceApplid(String traceApplid) {
		this.traceApplid = traceApplid;
	}

	public String getTraceID() {
		return traceID;
	}

	public void setTraceID(String traceID) {
		this.traceID = traceID;
	}

	public String getTraceIDType() {
		return traceIDType;
	}

	public void setTraceIDType(String traceIDType) {
		this.traceIDType = traceIDType;
	}

	public String getTraceAmount() {
		return traceAmount;
	}

	public void setTraceAmount(String traceAmount) {
		this.traceAmount = traceAmount;
	}

	public String getAdvCommands() {
		return advCommands;
	}

	public void setAdvCommands(String advCommands) {
		this.advCommands = advCommands;
	}

}
