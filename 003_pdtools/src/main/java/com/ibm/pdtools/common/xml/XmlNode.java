/*
 * A configuration tree node with typed attribute helpers. Both constructors set the attribute
 * flag. Every helper delegates to the static method of the same name in XmlHelper, passing this
 * node as self, so defaults, parsing and separators are defined there. XmlConfig converts every
 * loaded node to this type, which is what lets the tree be cast to XmlNode throughout.
 */
package com.ibm.pdtools.common.xml;

import com.ibm.pdtools.common.util.UniqueID;

import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;

public	class	XmlNode extends HierarchicalConfiguration.Node{
	
	public 		XmlNode(String name)
	{
		super(name);
		// Sets the attribute flag at construction; XmlHelper.addAttr and the list writers pass
		// such nodes straight to addAttribute.
		this.setAttribute(true);

	}
	public 		XmlNode(String name, Object value)
	{
		super(name,value);
		this.setAttribute(true);

	}
	/**
	 * Declared because HierarchicalConfiguration.Node is serializable.
	 */
	private static final long serialVersionUID = 1L;
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public 	XmlNode getSingleChild(String key){
		return XmlHelper.getSingleChild(this,key);
	}

	public String getAttrString(String key,String def){
		
		return XmlHelper.getAttrString(this, key,def);
	}
	
	public String getAttrString(String key){
		
		return XmlHelper.getAttrString(this,key);
	}
	public boolean getAttrBool(String key){
	
		return XmlHelper.getAttrBool(this,key);
	}
	public boolean getAttrBool(String key, boolean def){
	
		return XmlHelper.getAttrBool(this,key,def);
	}
	
	public int getAttrInt(String key){
		
		return XmlHelper.getAttrInt(this,key);
	}
	public UniqueID getAttrUniqueID(String key){
		
		return XmlHelper.getAttrUniqueID(this,key);
	}

	public int getAttrInt(String key, int def){
		
		return XmlHelper.getAttrInt(this, key,def);
	}

	public float getAttrFloat(String key,float  def){
		
		return XmlHelper.getAttrFloat(this,key, def);
	}

	
	public List<String> getAttrStrings(String key){
	
		return XmlHelper.getAttrStrings(this,key);
	}	
	public List<Integer> getAttrIntegers(String key){
		
		return XmlHelper.getAttrIntegers(this,key);
	}
	
	/**
	 * Takes a List, although XmlHelper accepts any Collection; the strings are stored as one
	 * comma-joined attribute.
	 */
	public XmlNode addAttrStrings(String key, List<String> strings){
		
		return XmlHelper.addAttrStrings(this,key, strings);
	}

	public XmlNode addAttrIntegers(String key, List<Integer> integers){
		
		return XmlHelper.addAttrIntegers(this,key, integers);
	}

	
	public boolean addChildrenIXmlSaverList(String key, List<?> objs){
	
		return XmlHelper.addChildrenIXmlSaverList(this,key, objs);
	}
	
	public float getAttrFloat(String key){
	
		return XmlHelper.getAttrFloat(this, key);
	}
	
	public XmlNode addAttr(String key, Object val){
	
		return XmlHelper.addAttr(this,key, val);
	}

	
}
