/*
 * Persists one schedule user's settings. Scalar attributes and two integer lists go into the
 * user's XML node, and the owned TestFlow is saved as a "testFlow" child. The network text is kept
 * out of the XML and goes to a NETWORK file under
 * workspace/project/Schedule/schedule/Conn_connection/User_name. Because that path is built from
 * the three parent names, they must be set before a save or a load.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.util.FilesUtility;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.XmlNode;
import com.ibm.pdtools.wsim.model.xml.XmlNodeFactory;

import java.util.ArrayList;
import java.util.List;

public class ScheduleUser extends BaseObject {

	//////////////////////////////////////////
	//	Saved
	//////////////////////////////////////////
	private TestFlow testFlow = new TestFlow(this);
	private String prientProject = "";
	private String parentScheduleName = "";
	private String parentConnectionName = "";
	private String ucd = "";
	private String tptype = "";
	// stored in a separate NETWORK file in the user's workspace folder
	private String network = "";

	/**
	 * Written and read as integer-list attributes; loading replaces the list instance rather than
	 * filling it.
	 */
	private List<Integer> concurrencyList = new ArrayList<Integer>();
	private List<Integer> initialList = new ArrayList<Integer>();

	@Override
	public ReturnValue saveToXml(XmlNode self) {
		self.addAttr("prientProject", prientProject);
		self.addAttr("parentScheduleName", parentScheduleName);
		self.addAttr("parentConnectionName", parentConnectionName);

		XmlNode n = XmlNodeFactory.create("testFlow");
		ReturnValue rr = getTestFlow().saveToXml(n);
		// Evaluated only when the JVM runs with assertions enabled; otherwise the flow's result is
		// not examined.
		assert rr == ReturnValue.OK;
		self.addChild(n);

		self.addAttr("ucd", ucd);
		self.addAttr("tptype", tptype);
		self.addAttrIntegers("concurrencyList", concurrencyList);
		self.addAttrIntegers("initialList", initialList);

		// Example: project P, schedule S, connection C and user U give
		// workspace/P/Schedule/S/Conn_C/User_U/NETWORK. The bytes use the platform default
		// charset, matching the decode in loadFromXml.
		FilesUtility.overWriteFile(SystemUtility.getWSimWorkspacePath() + "/" + prientProject + "/Schedule/" + parentScheduleName +  "/Conn_" + parentConnectionName+ "/User_" + this.getName(), "NETWORK", this.network.getBytes());

		return super.saveToXml(self);
	}

	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		super.loadFromXml(self);

		parentScheduleName = self.getAttrString("parentScheduleName");
		parentConnectionName = self.getAttrString("parentConnectionName");
		prientProject = self.getAttrString("prientProject");

		XmlNode n = self.getSingleChild("testFlow");
		getTestFlow().loadFromXml(n);

		ucd = self.getAttrString("ucd");
		tptype = self.getAttrString("tptype");
		concurrencyList = self.getAttrIntegers("concurrencyList");
		initialList = self.getAttrIntegers("initialList");

		// The three parent names are read above before this path is built, so the file comes from
		// the folder saveToXml wrote to.
		network = new String(FilesUtility.readFile(SystemUtility.getWSimWorkspacePath() + "/" + prientProject + "/Schedule/" + parentScheduleName +  "/Conn_" + parentConnectionName + "/User_" + this.getName(),"NETWORK"));

		return ReturnValue.OK;
	}

	public TestFlow getTestFlow() {
		return testFlow;
	}

	public void setTestFlow(TestFlow testFlow) {
		// Does not make this user the new flow's owner.
		this.testFlow = testFlow;
	}

	public String getUcd() {
		// An empty value defaults to "YES" and is stored back in the field. saveToXml writes the
		// field directly, so an empty value is saved unless this getter ran first. A null ucd
		// makes length() throw.
		if(ucd.length() < 1){
			ucd = "YES";
		}
		return ucd;
	}

	public void setUcd(String ucd) {
		this.ucd = ucd;
	}

	public String getTptype() {

		// Same lazy default as getUcd, using "CLIENT".
		if(tptype.length()<1){
			tptype="CLIENT";
		}
		return tptype;
	}

	public void setTptype(String tptype) {
		this.tptype = tptype;
	}

	public Schedule getParentSchedule() {
		// Looks the schedule up by name on every call, so it depends on parentScheduleName
		// matching the manager's key.
		return ScheduleManager.getSingleton().getManagedObject(parentScheduleName);
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getParentScheduleName() {
		return parentScheduleName;
	}

	public void setParentScheduleName(String parentScheduleName) {
		this.parentScheduleName = parentScheduleName;
	}

	public String getParentConnectionName() {
		return parentConnectionName;
	}

	public void setParentConnectionName(String parentConnectionName) {
		this.parentConnectionName = parentConnectionName;
	}

	public String getPrientProject() {
		return prientProject;
	}

	public void setPrientProject(String prientProject) {
		this.prientProject = prientProject;
	}

}
