/*
 * Declares what a persisted model object offers: a short class name, a unique ID, a name and
 * description that can be read and set, text from getDetails and getXmlDescription, and the
 * Profile it belongs to, on top of IXmlSaver.
 */
package com.ibm.pdtools.debugtool.dtcn.model.main;

import com.ibm.pdtools.common.util.UniqueID;
import com.ibm.pdtools.common.xml.IXmlSaver;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;

/**
 * The Interface IBaseObject.
 */
public interface IBaseObject extends IXmlSaver {

	/** The COPY_RIGHT. */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	public String getClassShortName();


	public UniqueID getUniqueID();

	public String getName();

	public void setName(String name) ;

	public String getDescription();

	public void setDescription(String description);

	public String getDetails();
	
	public String getXmlDescription();
	
	/**
	 * BaseObject resolves this through the Managers singleton.
	 */
	public Profile getParentProfile();

}
