package com.ibm.pdtools.wsim.model.xml;

import com.ibm.pdtools.wsim.model.util.ReturnValue;

public class XmlNodeFactory {

	public static XmlNode create(String name,Object value){
		return new XmlNode(name,value);
	}
	
	public static XmlNode create(String name){
		return new XmlNode(name);
	}	

	/**
	 * The new node starts empty and holds what the saver's saveToXml writes into it.
	 */
	public static XmlNode createFromLoadIXmlSaver(String name,IXmlSaver saver){
		XmlNode n = create(name);
		ReturnValue rv = saver.saveToXml(n);
		assert rv == ReturnValue.OK;
		return n;
	}	
	
}
