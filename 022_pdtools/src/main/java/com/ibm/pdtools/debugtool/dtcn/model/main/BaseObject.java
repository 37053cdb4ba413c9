/*
 * Gives persisted model objects a name, a description and a unique ID, and stores them as XML
 * attributes: saveToXml writes them, with name and description URL-encoded as UTF-8, and
 * loadFromXml reads and decodes them back. getXmlDescription makes a node named after the short
 * class name, lets saveToXml (which subclasses can override) fill it, and writes it out through an
 * XMLConfiguration; getDetails returns the same text. getParentProfile asks the Managers singleton
 * for this object's manager, then asks that manager for the profile holding the object.
 */
package com.ibm.pdtools.debugtool.dtcn.model.main;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.UniqueID;
import com.ibm.pdtools.common.xml.XmlHelper;
import com.ibm.pdtools.common.xml.XmlNode;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * The base class of all persisted model objects. BaseObject supports xml load
 * and save, and indicates that the object is managed by a manager.
 * 
 * @see IBaseObject, IManager, Managers
 */
public abstract class BaseObject extends Notifier implements IBaseObject {

	/**
	 * The COPY_RIGHT String
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	 
	 
	@Override
	public String getClassShortName() {
		String classname = this.getClass().getCanonicalName();
		// For a class com.x.Foo this keeps "Foo"; with no dot, lastIndexOf gives -1, so the whole
		// name is kept.
		classname = classname.substring(classname.lastIndexOf(".") + 1);
		return classname;
	}
	
	@Override
	public String getDetails() {
		return getXmlDescription();
	}
	

	
	@Override
	public String getXmlDescription()
	{
		XmlNode node = new XmlNode(getClassShortName(), "");
		// Anything but OK from saveToXml makes the method return null.
		if(saveToXml(node)==ReturnValue.OK)
		{
			XMLConfiguration conf = new XMLConfiguration();
			conf.setRoot(node);
			conf.setRootElementName(getClassShortName());
			conf.setRootNode(node);
			StringWriter w = new StringWriter();
			try {
				conf.save(w);
				return w.getBuffer().toString().substring(56); 
				//substring(56) skips the leading XML declaration of the output
			} catch (ConfigurationException e) {
				e.printStackTrace();
				// Callers of getXmlDescription and getDetails get null when writing fails.
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Name and description start empty.
	 */
	public BaseObject() {

		_name = "";
		_description = "";
	}

	public BaseObject(String name, String desc) {
		_name = name;
		_description = desc;
	}

	/**
	 * Each instance gets its own ID object, and loadFromXml overwrites its value in place.
	 */
	private UniqueID uniqueId = new UniqueID();
	private String _name = "";
	private String _description = "";

	public UniqueID getUniqueID() {
		return this.uniqueId;
	}

	public String getName() {
		assert _name.equals("") == false; // presume name will never be empty
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public ReturnValue saveToXml(XmlNode self) {
		try {
			
			
			// For example "my prog" is stored as "my+prog", and loadFromXml decodes it back; UTF-8
			// is a charset every Java platform must support.
			XmlHelper.addAttr(self, "name", java.net.URLEncoder.encode(getName(),"UTF-8"));
			XmlHelper.addAttr(self, "description", java.net.URLEncoder.encode(this.getDescription(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The ID is stored as is, with no encoding.
		XmlHelper.addAttr(self, "uniqueID", getUniqueID().toString());
		return ReturnValue.OK;
	}

	public ReturnValue loadFromXml(XmlNode self) {
		try {
			setName(java.net.URLDecoder.decode(XmlHelper.getAttrString(self, "name"),"UTF-8"));
			setDescription(java.net.URLDecoder.decode(XmlHelper.getAttrString(self,
					"description"),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		uniqueId.setUuidString(XmlHelper.getAttrString(self, "uniqueID"));
		return ReturnValue.OK;
	}

	public Profile getParentProfile()
	{
		// The manager is found from this object, and the profile is then looked up in that
		// manager.
		IManager<?> mgr = (Managers.getSingleton().getManagerByBaseObject(this));
		return mgr.getProfileByManagedObject(this);
	}

}
