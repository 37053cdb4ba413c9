package com.ibm.pdtools.wsim.controller.base;

import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.model.util.UniqueID;
import com.ibm.pdtools.wsim.model.xml.IXmlSaver;

/**
 * Base contract for objects held by an IManager. Each object carries a UniqueID, a name and a
 * description, and can write itself to XML.
 */
public interface IBaseObject extends IXmlSaver {

	final static String COPY_RIGHT = " Licensed Materials - Property of Acme " + //$NON-NLS-1$
			"5655-I39: Acme Workload Simulator for z/OS and OS/390 "			  + //$NON-NLS-1$
			"Copyright Acme Ltd. 2012 " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users "//$NON-NLS-1$
			+ "Restricted Rights - Use, duplication or disclosure "//$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * Managers looks up an object's owning manager by comparing this value with
	 * IManager.getManagedBaseObjectShortClassName() using exact, case-sensitive equals.
	 */
	public abstract String getClassShortName();

	/**
	 * Unique ID.
	 * 
	 * @return
	 */
	public abstract UniqueID getUniqueID();

	/**
	 * Name of this base object.
	 * 
	 * @return
	 */
	public abstract String getName();

	/**
	 * Set name of this base object.
	 * 
	 * @param name
	 */
	public abstract void setName(String name);

	/**
	 * Get descriptions
	 * 
	 * @return
	 */
	public abstract String getDescription();

	/**
	 * Set description
	 * 
	 * @param description
	 */
	public abstract void setDescription(String description);

	/**
	 * Details about this base object.
	 * 
	 * @return
	 */
	public abstract String getDetails();

	/**
	 * Get the XML description of this base object.
	 * 
	 * @return
	 */
	public abstract String getXmlDescription();

	public abstract Project getParentProject();

}
