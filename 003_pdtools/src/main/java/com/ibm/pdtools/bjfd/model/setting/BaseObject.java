/*
 * Base for named model objects with descriptions, stored as XML nodes. saveToXml writes the name
 * and description as UTF-8 URL-encoded attributes, and loadFromXml decodes them back.
 * getXmlDescription renders whatever saveToXml writes as XML text. getParentSetting finds the
 * owning Setting through the Managers registry, which is keyed by short class name.
 */
package com.ibm.pdtools.bjfd.model.setting;

import com.ibm.pdtools.bjfd.controller.ftp.Notifier;
import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.xml.XmlHelper;
import com.ibm.pdtools.common.xml.XmlNode;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

public  abstract class BaseObject extends Notifier implements IBaseObject 
{	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
			"5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2013 " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp."	;
	
	@Override
	public String getClassShortName() {
		// class name without the package part
		String classname = this.getClass().getCanonicalName();
		// Drops the package part, e.g. "a.b.FtpHost" becomes "FtpHost".
		classname = classname.substring(classname.lastIndexOf(".")+1);
		return classname;
	}
	
	@Override
	public String getDetails(){
		return getXmlDescription();
	}
	
	public String getXmlDescription(){
		// The node is named after the short class name, and subclasses that override saveToXml add
		// their own attributes to it.
		XmlNode node = new XmlNode(this.getClassShortName(),"");
		if (this.saveToXml(node) == ReturnValue.OK){
			XMLConfiguration conf = new XMLConfiguration();
			conf.setRoot(node);
			conf.setRootElementName(getClassShortName());
			conf.setRootNode(node);		
			
			StringWriter w = new StringWriter(); 			
			try {
				// The text is cut at a fixed offset of 56 characters, so the result depends on the
				// exact length of the declaration that save writes.
				conf.save(w);
				// skip the leading xml declaration
				return w.getBuffer().toString().substring(56);
			} catch (ConfigurationException e) {
				e.printStackTrace();
				return null;
			}		
		}
		// Returns null when saveToXml does not return OK or saving the text fails.
		return null;
	}
	
	private String _name = "";	
	private String _description = "";
	
	public BaseObject() {
	}
	
	public BaseObject(String name, String desc){
		this._name = name;
		this._description = desc;
	}
	
	@Override
	public String getName() {
		// The check runs only when JVM assertions are enabled, and the no-argument constructor
		// leaves the name as "".
		assert(!_name.equals(""));
		return _name;
	}
	
	public void setName(String name){
		_name = name;
	}
	
	@Override
	public String getDescription() {
		return _description;
	}
	
	public void setDescription(String description){
		_description = description;
	}
	
	public ReturnValue saveToXml(XmlNode self){
		try{
			// URL-encoding keeps any characters in the attribute value, e.g. "my host" is stored
			// as "my+host" and loadFromXml decodes it back.
			XmlHelper.addAttr(self, "name", URLEncoder.encode(this.getName(),"UTF-8"));
			XmlHelper.addAttr(self, "description", URLEncoder.encode(this.getDescription(),"UTF-8"));
		}catch(UnsupportedEncodingException e){
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
		return ReturnValue.OK;
	}
	
	public ReturnValue loadFromXml(XmlNode self){
		try{
			// Still returns OK after a decoding exception, leaving the fields as they were.
			this.setName(URLDecoder.decode(XmlHelper.getAttrString(self, "name"),"UTF-8"));
			this.setDescription(URLDecoder.decode(XmlHelper.getAttrString(self, "description"),"UTF-8"));
		}catch(UnsupportedEncodingException e){
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
		return ReturnValue.OK;
	}
	
	@Override
	public Setting getParentSetting(){
		// Needs a manager registered under this object's short class name.
		IManager<?> mgr = Managers.getSingleton().getManagerByBaseObject(this);
		return (mgr.getSettingByManagedObject(this));
	}
}
