package com.ibm.pdtools.debugtool.dtcn.model.xml;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.xml.Config;
import com.ibm.pdtools.common.xml.XmlNode;
import com.ibm.pdtools.common.xml.XmlNodeFactory;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;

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
 * Configuration backed by a profile xml file; the loaded nodes are
 * rebuilt as xmlnodes and kept in memory.
 */
public class XmlConfig implements Config {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private XMLConfiguration _xmlconfig = null;

	// path of the xml file used by the current configuration object.
	private String xmlPath = "";
	
	/**
	 * Construction reads the file at once and writes it back. A missing file is created as an
	 * empty "profiles" document.
	 */
	public XmlConfig(String xmlpath) {
		xmlPath = xmlpath;
		recreateXmlConfiguration();
	}

	/**
	 * recreate the configuration from the xml file at the current path and inflate it to memory<br>
	 * if the file does not exist, an empty configuration is created and saved
	 */
	public void recreateXmlConfiguration() {
		// A new configuration object replaces the old one, so nodes loaded earlier are not carried
		// over.
		if (_xmlconfig != null) {
			_xmlconfig.clear();
			_xmlconfig = null;
			_xmlconfig = new XMLConfiguration();
		}
		if (_xmlconfig == null)
			_xmlconfig = new XMLConfiguration();

		File xmlfileFile = SystemUtility.checkFileExist(xmlPath);

		// The root must be an XmlNode before loading, because getXmlRoot casts it.
		_xmlconfig.setRoot(XmlNodeFactory.create(Profile.XML_ROOT_NODE_NAME));
		_xmlconfig.setFileName(xmlPath);
		// A null result from checkFileExist skips loading and leaves only the empty root.
		if (xmlfileFile != null) {
			try {
				_xmlconfig.load(xmlfileFile);
				// The loaded nodes are plain configuration nodes. They are rebuilt as XmlNodes
				// before the first save.
				reconstructNodesToXmlNodes();
				_xmlconfig.setValidating(true);
				save();
			} catch (ConfigurationException e) {
				// A load failure is printed and the existing file is left as it is.
				e.printStackTrace();
				return;
			}
		}
		
		try {
			// From here on, every property change rewrites the file.
			_xmlconfig.setAutoSave(true);
			_xmlconfig.getRoot().setAttribute(true);
			_xmlconfig.save();
		} catch (ConfigurationException e) {
			LogManager.error("xml configuration failed!");
		}
	}

	/**
	 * recreate the node and compose an xmlnode<br>
	 */
	public void reconstructNodesToXmlNodes() {
		XmlNode root = getXmlRoot();
		reconstructXmlNode(root);
	}


	/**
	 * copy the information from one xml nodes to the other
	 * WARNING: not the recursive function, you may need handle it manually for lower xmlnode levels.
	 * @param n xml node to be copied
	 * @param newNode the target xml node
	 */
	private void copyxmlnode(HierarchicalConfiguration.Node n, XmlNode newNode) {
		for (Object object : n.getAttributes()) {
			HierarchicalConfiguration.Node node = (HierarchicalConfiguration.Node) object;
			newNode.addAttribute(node);
			node.setParent(newNode);
		}
		for (Object object : n.getChildren()) {
			HierarchicalConfiguration.Node node = (HierarchicalConfiguration.Node) object;
			newNode.addChild(node);
			node.setParent(newNode);
		}
		newNode.setName(n.getName());
		newNode.setValue(n.getValue());
		// The source node is detached after its attributes and children have moved to newNode.
		n.setParent(null);
		newNode.setParent(n.getParent());
	}
	
	/**
	 * reconstruct xml node for this node and all subnodes
	 * @param n the node whose attributes and children are rebuilt
	 */
	private void reconstructXmlNode(XmlNode n) {
		// Replacements are collected first and attached only after the loops, so n's lists are not
		// changed while they are being iterated.
		List<XmlNode> attrs = new ArrayList<XmlNode>(); 
		List<XmlNode> childs = new ArrayList<XmlNode>();
		for (Object object : n.getAttributes()) {
			HierarchicalConfiguration.Node node = (HierarchicalConfiguration.Node) object;
			XmlNode newnode = XmlNodeFactory.create(node.getName());
			copyxmlnode(node, newnode);
			attrs.add(newnode);
		}
		// The copies already hold the grandchildren that copyxmlnode moved, so removing the
		// originals loses nothing.
		n.removeAttributes();
			
		for (Object object : n.getChildren()) {
			HierarchicalConfiguration.Node node = (HierarchicalConfiguration.Node) object;
			XmlNode newnode = XmlNodeFactory.create(node.getName());
			copyxmlnode(node, newnode);
			childs.add(newnode);
		}
		n.removeChildren();
			
		for (XmlNode object : attrs) {
			n.addAttribute(object);
		}
		
		for (XmlNode object : childs) {
			n.addChild(object);
		}
		
		// Recursion runs after the new nodes are attached, going down depth first through
		// attributes and children.
		for (XmlNode object : attrs) {
			reconstructXmlNode(object);
		}
		
		for (XmlNode object : childs) {
			reconstructXmlNode(object);
		}

	}

	/** get the string value of the element
	 * 
	 * @param key
	 * @return the target string value
	 */
	public String getString(String key) {
		return _xmlconfig.getString(key);
	}

	/** get the string array of the element
	 * 
	 * @param key
	 * @return the target string array
	 */
	public String[] getStrings(String key) {
		return _xmlconfig.getStringArray(key);
	}

	/**
	 * get the root of a configuration
	 * 
	 * @return the root node
	 */
	public HierarchicalConfiguration.Node getRoot() {
		return _xmlconfig.getRoot();
	}

	/**
	 * get the root node as xmlnode
	 */
	public XmlNode getXmlRoot() {
		// This cast holds only because roots are always created through XmlNodeFactory.
		return (XmlNode) getRoot();
	}
	
	@Override
	public ReturnValue save() {
		try {
			_xmlconfig.save();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return ReturnValue.OK;
	}

	/**
	 * return the pure content of a xml configuration
	 * @return the string value of the content
	 */
	public String getConfigFileContent() {
		String s = null;
		StringBuffer sb = new StringBuffer();
		File f = new File(this.getXmlPath());
		// This check runs only when assertions are enabled. A missing file otherwise ends in the
		// caught exception and an empty result.
		assert (f.exists());
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(f)));
			while ((s = br.readLine()) != null) {
				// Every line, including the last, ends with "\n" whatever the file's own line
				// endings were.
				sb.append(s + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}
	

	/**
	 * add the property directly to the underlying xml configuration
	 */
	@Override
	public ReturnValue addProperty(String prop, Object obj) {
		// While autosave is on, this also rewrites the file.
		_xmlconfig.addProperty(prop, obj);
		return ReturnValue.OK;
	}
	
	/**
	 * clear the xmlconfiguration
	 */
	@Override
	public void clear() {
		_xmlconfig.getRoot().removeChildren();
		getRoot().removeAttributes();
		getRoot().removeChildren();
		// The new configuration does not have autosave set, so later changes reach the file only
		// through save().
		_xmlconfig = new XMLConfiguration();
		_xmlconfig.setFileName(xmlPath);
		_xmlconfig.setValidating(true);
		_xmlconfig.setRoot(XmlNodeFactory.create(Profile.XML_ROOT_NODE_NAME));
		save();
	}

	public String getXmlPath() {
		return xmlPath;
	}

	/**
	 * Only the stored path changes. The loaded configuration keeps writing to the old file until
	 * recreateXmlConfiguration or clear runs.
	 */
	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}
	
}
