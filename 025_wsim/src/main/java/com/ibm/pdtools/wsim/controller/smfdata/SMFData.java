/*
 * Describes one SMF data capture for a project and an MVS image. The project name, image name and
 * a set of data set names go to XML. The raw data is written to and read from a file named after
 * the object in the project's "SMF Data" workspace folder.
 */
package com.ibm.pdtools.wsim.controller.smfdata;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.util.FilesUtility;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SMFData extends BaseObject {

	public static final int EVENT_SMFDATA = 900;

	////////////////////////////////////////////////

	private String parentProjectName = "";
	private String mvsImage = "";
	/**
	 * A HashSet, so duplicate data set names collapse and the saved order is not defined.
	 */
	private Set<String> smfDataSets = new HashSet<String>();

	/**
	 * This class neither writes nor reads this field in XML, so after loading it keeps its prior
	 * value, which is null after the no-arg constructor.
	 */
	private java.util.Date createDate;

	///////////////////////////////////////

	public SMFData(){

	}

	public SMFData(String parentProject, String mvsImage, Date createDate){
		this.parentProjectName = parentProject;
		this.mvsImage = mvsImage;
		this.createDate = createDate;
	}

	@Override
	public ReturnValue saveToXml(XmlNode self) {
		self.addAttr("parentProjectName", parentProjectName);
		self.addAttr("mvsImage", mvsImage);
		XmlHelper.addAttrStrings(self, "smfDataSets", smfDataSets);
		return super.saveToXml(self);
	}

	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		this.parentProjectName = self.getAttrString("parentProjectName");
		this.mvsImage = self.getAttrString("mvsImage");
		this.smfDataSets = XmlHelper.getAttrStringsSet(self, "smfDataSets");
		return super.loadFromXml(self);
	}

	public String getMvsImage() {
		return mvsImage;
	}

	public void setMvsImage(String mvsImage) {
		this.mvsImage = mvsImage;
	}

	public java.util.Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(java.util.Date createDate) {
		this.createDate = createDate;
	}

	public String getParentProjectName() {
		return parentProjectName;
	}
	public void setParentProjectName(String parentProjectName) {
		this.parentProjectName = parentProjectName;
	}

	public Set<String> getSmfDataSets() {
		return smfDataSets;
	}

	public void setSmfDataSets(Set<String> smfDataSets) {
		this.smfDataSets = smfDataSets;
	}

	public void saveSMFData(ByteArrayOutputStream b){
		// A null stream writes nothing. Example: project P and name N give workspace/P/SMF Data/N,
		// the same file that loadSMFDataFile looks up.
		if(b != null)
			FilesUtility.overWriteFile(SystemUtility.getWSimWorkspacePath() + "/" + parentProjectName + "/" + "SMF Data" + "/", getName(), b.toByteArray());

	}

	public File loadSMFDataFile(){
		File file = new File(SystemUtility.getWSimWorkspacePath() + "/" + parentProjectName + "/" + "SMF Data" , getName());
		// Returns null rather than a File when nothing has been saved under this name yet.
		if(file.exists())
			return file;
		else
			return null;
	}

}
