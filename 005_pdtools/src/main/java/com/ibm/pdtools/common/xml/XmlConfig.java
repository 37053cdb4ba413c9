/*
 * Wraps an Apache Commons Configuration XMLConfiguration that is bound to one file path and rooted
 * at a "profiles" node made by XmlNodeFactory. The constructor calls recreateXmlConfiguration,
 * which loads the file if it exists, rebuilds the loaded tree so each node is an XmlNode, saves,
 * and then turns on auto-save. Reads and property additions go straight to the wrapped
 * configuration. clear and recreateXmlConfiguration swap in a new configuration object, so root
 * nodes obtained earlier stop belonging to the live configuration.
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

public class XmlConfig implements Config {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. Copyright Example Corp. All Rights Reserved.";

	private XMLConfiguration _xmlconfig = null;
	private String xmlPath = "";

	public XmlConfig(String xmlpath) {
		xmlPath = xmlpath;
		recreateXmlConfiguration();
	}

	/**
	 * Builds a new configuration on xmlPath each time it is called, so it can be used to reload
	 * the file after it changes on disk.
	 */
	public void recreateXmlConfiguration() {
		if (this._xmlconfig != null) {
			this._xmlconfig.clear();
			this._xmlconfig = null;
			this._xmlconfig = new XMLConfiguration();
		}
		if (this._xmlconfig == null)
			this._xmlconfig = new XMLConfiguration();
		// A null result skips loading, and only the empty "profiles" root is written to xmlPath by
		// the save below.
		File xmlfileFile = SystemUtility.checkFileExist(this.xmlPath);
		this._xmlconfig.setRoot(XmlNodeFactory.create("profiles"));
		this._xmlconfig.setFileName(this.xmlPath);
		if (xmlfileFile != null) {
			try {
				this._xmlconfig.load(xmlfileFile);
				// The rebuild runs before save so that the file is written from the converted
				// XmlNode tree.
				this.reconstructNodesToXmlNodes();
				this._xmlconfig.setValidating(true);
				this.save();
			} catch (ConfigurationException e) {
				e.printStackTrace();
				// A failed load returns here, before auto-save is enabled, so later changes are
				// not written automatically.
				return;
			}
		}
		try {
			// With auto-save on, each later addProperty also writes the file.
			this._xmlconfig.setAutoSave(true);
			this._xmlconfig.getRoot().setAttribute(true);
			this._xmlconfig.save();
		} catch (ConfigurationException e) {
			LogManager.error("xml configuration failed!");
		}

	}

	public void reconstructNodesToXmlNodes() {
		XmlNode root = this.getXmlRoot();
		reconstructXmlNode(root);
	}

	@SuppressWarnings("unchecked")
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
		n.setParent(null);
		newNode.setParent(n.getParent());
	}

	@SuppressWarnings("unchecked")
	private void reconstructXmlNode(XmlNode n) {
		List<XmlNode> attrs = new ArrayList<XmlNode>();
		List<XmlNode> childs = new ArrayList<XmlNode>();
		for (Object object : n.getAttributes()) {
			HierarchicalConfiguration.Node node = (HierarchicalConfiguration.Node) object;
			XmlNode newnode = XmlNodeFactory.create(node.getName());
			copyxmlnode(node, newnode);
			attrs.add(newnode);
		}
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

		// Recursion runs on the copies after they are re-attached, so every nested level is
		// converted, to the depth of the XML nesting.
		for (XmlNode object : attrs) {
			reconstructXmlNode(object);
		}
		for (XmlNode object : childs) {
			reconstructXmlNode(object);
		}

	}

	public String getString(String key) {
		return this._xmlconfig.getString(key);
	}

	public String[] getStrings(String key) {
		return this._xmlconfig.getStringArray(key);
	}

	public HierarchicalConfiguration.Node getRoot() {
		return this._xmlconfig.getRoot();
	}

	public XmlNode getXmlRoot() {
		return (XmlNode) this.getRoot();
	}

	/**
	 * Any ConfigurationException is printed, and ReturnValue.OK is returned in every case.
	 */
	public ReturnValue save() {
		try {
			this._xmlconfig.save();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return ReturnValue.OK;
	}

	/**
	 * Reads the file as text with the platform charset and appends "\n" after each line. On a read
	 * error it returns whatever text was gathered before the error. The assert is only checked
	 * when assertions are enabled.
	 */
	public String getConfigFileContent() {
		String s = null;
		StringBuffer sb = new StringBuffer();
		File f = new File(this.getXmlPath());
		assert f.exists();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(f)));
			while ((s = br.readLine()) != null) {
				sb.append(new StringBuilder(s).append("\n").toString());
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

	public ReturnValue addProperty(String prop, Object obj) {
		this._xmlconfig.addProperty(prop, obj);
		return ReturnValue.OK;
	}

	/**
	 * Replaces the configuration with a fresh one that has an empty "profiles" root and writes it
	 * to xmlPath. Auto-save is not turned on for the new instance.
	 */
	public void clear() {
		this._xmlconfig.getRoot().removeChildren();
		this.getRoot().removeAttributes();
		this.getRoot().removeChildren();
		this._xmlconfig = new XMLConfiguration();
		this._xmlconfig.setFileName(this.xmlPath);
		this._xmlconfig.setValidating(true);
		this._xmlconfig.setRoot(XmlNodeFactory.create("profiles"));
		this.save();
	}

	public String getXmlPath() {
		return xmlPath;
	}

	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}

}
