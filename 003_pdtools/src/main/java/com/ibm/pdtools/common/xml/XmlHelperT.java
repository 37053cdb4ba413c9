/*
 * Rebuilds IXmlSaver objects of one class from XmlNode children. Each matching child gets a new
 * instance made through the class's no-argument constructor, and that instance then loads itself
 * with loadFromXml. The Class object passed to create or the constructor is kept for every later
 * instantiation.
 */
package com.ibm.pdtools.common.xml;

import com.ibm.pdtools.common.util.ReturnValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;

public	class	XmlHelperT<T extends IXmlSaver>
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private Class<T> c;
	
	public static <T extends IXmlSaver> XmlHelperT<T> create(Class<T> c){
		return new	XmlHelperT<T>(c);
	}
	
	public XmlHelperT(Class<T> c){
		this.c = c;
	}
	
	/**
	 * Returns null when the class cannot be instantiated, for example if it is abstract or its
	 * no-argument constructor is not accessible.
	 */
	public T createObjectInstance(){
		try {
			return c.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<T> getChildrenIXmlSaverList(HierarchicalConfiguration.Node self, String key){
		List<T> ret = new ArrayList<T>();
		@SuppressWarnings("rawtypes")
		List l = self.getChildren(key);
		for(Object object: l) {
			XmlNode n = (XmlNode) object;

			T t = createObjectInstance();
			ReturnValue re = t.loadFromXml(n);
			assert (re == ReturnValue.OK);
			ret.add(t);
		}

		return ret;
	}
	
	/**
	 * Only the first child with the key is used; with no such child, l.get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public T getChildrenIXmlSaver(HierarchicalConfiguration.Node self, String key){
		@SuppressWarnings("rawtypes")
		List l = self.getChildren(key);
   
		XmlNode n = (XmlNode) l.get(0);
		
		T t = createObjectInstance();
		
		ReturnValue re = t.loadFromXml(n);
		
		assert (re == ReturnValue.OK);

		return t;
 
	}
	
	public void func(){
	}
}
