/*
 * Holds one XML file as an Apache Commons Configuration tree whose nodes are all XmlNode, so
 * callers can read it through getXmlRoot and the XmlHelper accessors. On construction,
 * recreateXmlConfiguration loads the file if it exists, rebuilds the loaded nodes as XmlNode, then
 * turns on auto-save and writes the file back. clear and save rewrite the same path, and
 * getConfigFileContent reads the raw text from disk.
 */
package com.ibm.pdtools.common.xml;

import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * 
 *	<p>This class encapsulate the details of operation XML configuration files. </p>
 */

public	class	 XmlConfig implements Config
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	/**
	 * Replaced wholesale by recreateXmlConfiguration and clear, so a root fetched before either
	 * call belongs to the discarded configuration.
	 */
	private XMLConfiguration _xmlconfig = null;
		
	private String xmlPath ="";
	
	public XmlConfig(String xmlpath ){
		this.xmlPath = xmlpath;
		recreateXmlConfiguration();
	}
	
	public void recreateXmlConfiguration(){
		
		if( _xmlconfig != null) {
			_xmlconfig.clear();
			_xmlconfig = null;	
			_xmlconfig = new XMLConfiguration();
		}
		if(_xmlconfig == null){
			_xmlconfig = new XMLConfiguration();
		}
		File xmlfileFile = SystemUtility.checkFileExist(xmlPath);
		
		// The root is set before loading, so getRoot returns an XmlNode even when no file exists
		// yet.
		_xmlconfig.setRoot( XmlNodeFactory.create(SystemUtility.getXMLRootNodeName()));
		
		_xmlconfig.setFileName(xmlPath);
		
		if( xmlfileFile != null ) {
			try {
				_xmlconfig.load(xmlfileFile);
				
				// load builds plain Node objects; they are swapped for XmlNode copies so the casts
				// in getXmlRoot and XmlHelper succeed.
				reconstructNodesToXmlNodes();
				
				_xmlconfig.setValidating(true);	
				
				save();
				
			} catch (ConfigurationException e) {
				// A load failure is printed and the existing file is left untouched.
				e.printStackTrace();
				// Returning here skips the auto-save setup below, so later changes are not written
				// automatically.
				return;
			}
		}


		try {
			// With auto-save on, each change made through the configuration, such as addProperty,
			// is written to the file.
			_xmlconfig.setAutoSave(true);
			
			_xmlconfig.getRoot().setAttribute(true);
			
			_xmlconfig.save();
			
		} catch (ConfigurationException e) {
			LogManager.error("xml configuration failed!");
		}
		
	}
	public void reconstructNodesToXmlNodes(){

		XmlNode root = getXmlRoot();

		reconstructXmlNode(root);
	}
	/**
	 * Moves every attribute and child of n under newNode, repointing their parents, and copies the
	 * name and value; the caller attaches the copy to the tree.
	 */
	private void copyxmlnode(HierarchicalConfiguration.Node n , XmlNode newNode){
				
		for(Object object: n.getAttributes()) {
			HierarchicalConfiguration.Node node = (HierarchicalConfiguration.Node) object;
			newNode.addAttribute(node);
			node.setParent(newNode);
		}
		for(Object object: n.getChildren()) {
			HierarchicalConfiguration.Node node = (HierarchicalConfiguration.Node) object;
			newNode.addChild(node);
			node.setParent(newNode);
		}

		newNode.setName(n.getName());
		
		newNode.setValue(n.getValue());
		
		n.setParent(null);

		newNode.setParent(n.getParent());
		
	}
	/**
	 * Collects copies of all attributes and children, removes the originals, re-adds the copies,
	 * then recurses into each copy. Collecting first keeps the node's lists from changing while
	 * they are iterated. The grandchildren moved into each copy stay plain nodes until the
	 * recursive call converts them.
	 */
	private void reconstructXmlNode(XmlNode n) {
		
		List<XmlNode> attrs = new ArrayList<XmlNode>();

		List<XmlNode> childs = new ArrayList<XmlNode>();

		for(Object object: n.getAttributes()) {

			HierarchicalConfiguration.Node node = (HierarchicalConfiguration.Node) object;

			XmlNode newnode = XmlNodeFactory.create(node.getName());

			copyxmlnode(node,newnode);

			attrs.add(newnode);
		}

		n.removeAttributes();

		for(Object object: n.getChildren()) {

			HierarchicalConfiguration.Node node = (HierarchicalConfiguration.Node) object;

			XmlNode newnode = XmlNodeFactory.create(node.getName());

			copyxmlnode(node,newnode);

			childs.add(newnode);
		}
		
		n.removeChildren();
		
		for( XmlNode object: attrs) {

			n.addAttribute(object);
		}

		for( XmlNode object: childs) {

			n.addChild(object);
		}

		for( XmlNode object: attrs) {
			reconstructXmlNode(object);
		}

		for( XmlNode object: childs) {

			reconstructXmlNode(object);
		}

	}
  
	public String getString(String key){
		return _xmlconfig.getString(key);
	}
		
	public String[] getStrings(String key){
		return _xmlconfig.getStringArray(key);
	}
	
	
	public HierarchicalConfiguration.Node getRoot(){
		return _xmlconfig.getRoot();
	}
	/**
	 * The cast holds because recreateXmlConfiguration and clear both install an XmlNode root.
	 */
	public XmlNode getXmlRoot(){
		
		return (XmlNode)getRoot();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ReturnValue save(){
		// Failures are only printed, and the method reports OK either way.
		try {
			_xmlconfig.save();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return ReturnValue.OK;
	}
	
	/**
	 * Reads the file on disk line by line, not the in-memory tree, and ends every line with a
	 * newline; if reading fails, whatever was read so far is returned.
	 */
	public String getConfigFileContent(){
		String s = null;
		StringBuffer sb = new StringBuffer();
		File f = new File(getXmlPath());
		assert f.exists() ;
		try (BufferedReader br = new BufferedReader( 
			new InputStreamReader(new FileInputStream(f) ))) {
			while ( (s = br.readLine()) != null )
			{ 
				sb.append(s+"\n");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ReturnValue addProperty(String prop ,Object obj){
		_xmlconfig.addProperty(prop, obj);
		return ReturnValue.OK;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear(){
		// Builds a new configuration on the same path with an empty root and saves it, so the file
		// is overwritten with only the root element; auto-save is not switched on again.
		_xmlconfig.getRoot().removeChildren();
		getRoot().removeAttributes();
		getRoot().removeChildren();
		_xmlconfig = new XMLConfiguration();
		_xmlconfig.setFileName(xmlPath);
		_xmlconfig.setValidating(true);
		_xmlconfig.setRoot(XmlNodeFactory.create(SystemUtility.getXMLRootNodeName()));
		save();
	}

	public String getXmlPath() {
		return xmlPath;
	}

	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}

	
}
