/*
 * Models one connection of a schedule: its address, applid, trace and option strings, a list of
 * concurrency integers and the simulated users attached to it. saveToXml and loadFromXml move
 * these fields to and from XML attributes. The network text is kept apart, in a file named NETWORK
 * under the workspace folder Project/Schedule/ScheduleName/Conn_ConnName. Both methods build that
 * path from parentProjectName, parentScheduleName and the name held by BaseObject, so all three
 * must be set before either call. The parent schedule is not held as a reference; it is looked up
 * by name in the ScheduleManager singleton on each request.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.util.FilesUtility;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlHelperT;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class ScheduleConn extends BaseObject{
	private String address="";
	private String applid="";
	/**
	 * Defaults to true for a new connection, yet loadFromXml falls back to false when the conrate
	 * attribute is absent.
	 */
	private boolean conrate=true;
	private String cpitrace="";
	private String options="";	
	private List<Integer> concurrencyList=new ArrayList<Integer>();
	private String parentProjectName="";
	private String parentScheduleName="";
	private String network="";
	public  ScheduleConn()
	{
		
	}
	

	public ScheduleConn(String sName) {
		
		// The schedule name must be stored first, because getParentSchedule resolves the parent
		// through ScheduleManager by that name, and the project name is taken from that parent.
		setParentScheduleName(sName);
		setParentProjectName(this.getParentSchedule().getParentProject().getName());
	}
	


	private List<ScheduleUser> users=new ArrayList<ScheduleUser>();	


	public List<ScheduleUser> getUsers() {
		return users;
	}
	public void setUsers(List<ScheduleUser> users) {
		this.users = users;
	}
	public ReturnValue saveToXml(XmlNode self) {
		XmlHelper.addChildrenIXmlSaverList(self, "users", getUsers());		
		XmlHelper.addAttr(self, "address",address);
		XmlHelper.addAttr(self, "applid",applid);
		XmlHelper.addAttr(self, "conrate",conrate );
		XmlHelper.addAttr(self, "cpitrace", cpitrace);
		XmlHelper.addAttr(self, "options", options);
		XmlHelper.addAttr(self, "parentProjectName", parentProjectName);
		self.addAttrIntegers("concurrencyList", concurrencyList);
		XmlHelper.addAttr(self, "parentScheduleName",parentScheduleName);
	      // The network text is turned into bytes with the platform default charset, the same
	      // charset new String uses when loadFromXml reads the file back.
	      FilesUtility.overWriteFile(SystemUtility.getWSimWorkspacePath()+"/"+parentProjectName+"/Schedule/"+parentScheduleName+"/Conn_"+this.getName(), "NETWORK",network.getBytes());
		

		return super.saveToXml(self);	
		}

		public void deleteUser(ScheduleUser u)
	{
		getUsers().remove(u);
	}

	public ReturnValue loadFromXml(XmlNode self){
		   // Base fields load first so that getName() is available for the NETWORK file path
		   // below.
		   super.loadFromXml(self);
		   setUsers(XmlHelperT.create(ScheduleUser.class).getChildrenIXmlSaverList(self, "users"));
		   
		   
		   address=XmlHelper.getAttrString(self, "address");
		   applid=XmlHelper.getAttrString(self, "applid");
		   conrate=XmlHelper.getAttrBool(self, "conrate",false);
		   cpitrace=XmlHelper.getAttrString(self, "cpitrace");
		   options=XmlHelper.getAttrString(self, "options");
		   concurrencyList=self.getAttrIntegers("concurrencyList");
		   parentProjectName=XmlHelper.getAttrString(self, "parentProjectName");
		   parentScheduleName=self.getAttrString("parentScheduleName");
		   // The path uses the two parent names read just above, so this read has to stay after
		   // them.
		   byte[] readFileRet= FilesUtility.readFile(SystemUtility.getWSimWorkspacePath()+"/"+parentProjectName+"/Schedule/"+parentScheduleName+"/Conn_"+this.getName(), "NETWORK");
		   network=new String(readFileRet);
		   return ReturnValue.OK;
	}

	public boolean addUser(ScheduleUser u)
	{
		return getUsers().add(u);
	}
	/**
	 * Linear scan with case-sensitive equals; it returns true at the first user whose name
	 * matches.
	 */
	public boolean checkUserExist(String user_name) {
		
		for(ScheduleUser u:getUsers())
		{
			if(u.getName().equals(user_name))
				return true;
		}
		return false;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getApplid() {
		return applid;
	}
	public void setApplid(String applid) {
		this.applid = applid;
	}
	public boolean isConrate() {
		return conrate;
	}
	public void setConrate(boolean conrate) {
		this.conrate = conrate;
	}
	public String getCpitrace() {
		return cpitrace;
	}
	public void setCpitrace(String cpitrace) {
		this.cpitrace = cpitrace;
	}
	public String getOptions() {
		return options;
	}
	public void setOptions(String options) {
		this.options = options;
	}
	public void setConcurrencyList(List<Integer> concurrencyList) {
		this.concurrencyList = concurrencyList;
	}
	public Schedule getParentSchedule() {
		// Resolved by name on every call, so it returns whatever schedule the manager currently
		// holds under parentScheduleName.
		return ScheduleManager.getSingleton().getManagedObject(this.getParentScheduleName());
	}
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public String getParentProjectName() {
		return parentProjectName;
	}
	public void setParentProjectName(String parentProjectName) {
		this.parentProjectName = parentProjectName;
	}
	public String getParentScheduleName() {
		return parentScheduleName;
	}
	public void setParentScheduleName(String parentScheduleName) {
		this.parentScheduleName = parentScheduleName;
	}
}
