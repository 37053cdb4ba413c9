package com.ibm.pdtools.common.xml;

import com.ibm.pdtools.common.util.ReturnValue;

public	class	XmlNodeFactory
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	public static XmlNode create(String name, Object value){
		return new XmlNode(name,value);
	}
	
	public static XmlNode create(String name){
		return new XmlNode(name);
	}
	/**
	 * load from an IXmlSaver
	 * @param name
	 * @param saver
	 * @return
	 */
	public	static XmlNode	createFromLoadIXmlSaver(String name, IXmlSaver saver) {
		// The saver's result is checked only by assertion; with assertions off, the node is
		// returned even when saving failed.
		XmlNode n = create(name);
		ReturnValue re = saver.saveToXml(n);
		assert (re == ReturnValue.OK);
		return n;
	}

}
