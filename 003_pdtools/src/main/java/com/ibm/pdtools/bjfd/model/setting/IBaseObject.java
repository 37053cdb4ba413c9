package com.ibm.pdtools.bjfd.model.setting;

/**
 * Contract for named objects kept by an IManager. Managers are matched to objects by
 * getClassShortName.
 */
public  interface IBaseObject{
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
			"5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2013 " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp."	;
	
	/*
	 * return with no package name.
	 */
	public String getClassShortName(); 
	
	public String getName();
	
	public void setName(String name);
	
	public String getDescription();
	
	public void setDescription(String description);

	/*
	 * if the object has sub level contains for display on the tree, call it, else call the getXmlDescription()
 	 */
	public String getDetails();
	
	/**
	 * XML text of the object's saved attributes, or null.
	 */
	public String getXmlDescription();
	
	/*
	 * for now, every baseobject can be sure to belongs to only 1 setting. 
	 */
	public Setting getParentSetting();
}
