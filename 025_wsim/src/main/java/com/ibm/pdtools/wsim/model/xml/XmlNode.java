/*
 * XmlNode is a HierarchicalConfiguration node that marks itself as an attribute when created. Each
 * accessor forwards to the XmlHelper static method of the same name, passing itself as the node,
 * so typed reads and writes can be called on the node directly. Defaults, parsing and separators
 * are therefore exactly those of XmlHelper.
 */
package com.ibm.pdtools.wsim.model.xml;

import com.ibm.pdtools.wsim.model.util.UniqueID;

import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;

public class XmlNode extends HierarchicalConfiguration.Node{

	private static final long serialVersionUID = 1L;

	public XmlNode(String name) {
		super(name);
		// The attribute flag comes from the HierarchicalConfiguration node base class; both
		// constructors set it, so even nodes added as children carry it.
		setAttribute(true);
	}

	public XmlNode(String name,Object value){
		super(name,value);
		setAttribute(true);
	}	
	
	public XmlNode getSingleChild(String key) {
		return XmlHelper.getSingleChild(this, key);
	}

	public String getAttrString(String key, String def) {
		return XmlHelper.getAttrString(this, key, def);
	}

	public String getAttrString(String key) {
		return XmlHelper.getAttrString(this, key);
	}
	
	public boolean getAttrBool(String key) {
		return XmlHelper.getAttrBool(this, key);
	}

	public boolean getAttrBool(String key, boolean def) {
		return XmlHelper.getAttrBool(this, key,def);
	}	
	
	public int getAttrInt(String key){
		return XmlHelper.getAttrInt(this, key);
	}
	
	public UniqueID getAttrUniqueID(String key){
		return XmlHelper.getAttrUniqueID(this, key);
	}	
	
	public int getAttrInt(String key,int def){
		return XmlHelper.getAttrInt(this, key, def);
	}
	
	public float getAttrFloat(String key,float def){
		return XmlHelper.getAttrFloat(this, key, def);
	}	
	
	public List<String> getAttrStrings(String key){	
		return XmlHelper.getAttrStrings(this, key);
	}
	
	public List<Integer> getAttrIntegers(String key){	
		return XmlHelper.getAttrIntegers(this, key);
	}	
	
	/**
	 * Takes a List, while the helper accepts any Collection; strings are joined with commas.
	 */
	public XmlNode addAttrStrings(String key, List<String> strings){
		return XmlHelper.addAttrStrings(this, key, strings);
	}
	public XmlNode addAttrIntegers(String key, List<Integer> integers){
		return XmlHelper.addAttrIntegers(this, key, integers);
	}	
	
	//TODO move to another class
	public boolean addChildrenIXmlSaverList(String childLable,List<?> objs){
		// Always returns true; list items that are not IXmlSaver are skipped.
		return XmlHelper.addChildrenIXmlSaverList(this, childLable, objs);
	}	
	
	public float getAttrFloat(String key){
		return XmlHelper.getAttrFloat(this, key);
	}	

	public XmlNode addAttr(String key,Object val){
		return XmlHelper.addAttr(this, key, val);
	}	
}
