package com.ibm.pdtools.wsim.model.util;

import com.ibm.pdtools.wsim.model.xml.XmlConfig;

/**
 * This class manages configurations of WSim. 
 * The configurations are stored in an xml file.
 */
public class ConfigurationManager {

	public static final String	COPY_RIGHT	= " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Created eagerly but left uninitialised. getSingleton() runs init(), which needs the
	 * workspace to be available.
	 */
	public static ConfigurationManager INSTANCE=new ConfigurationManager(); 
	
	public static final String WSIM_XML_FILENAME = "WSimConfig.xml";
	public static final String WSIM_XML_BACKUP_FILENAME = "WSimConfig_backup.xml";
	public static final String WSIM_XML_CLIENT_CONFIG_FILENAME = "WSimClientConfig.xml";
	
	private boolean _inited = false;
	private XmlConfig _xmlConfig = null;
	private XmlConfig _xmlClientConfig = null;
	
	/**
	 * get the singleton reference of ConfigurationManager class
	 * @return
	 * 		ConfigurationManager singleton reference
	 */
	public static ConfigurationManager  getSingleton() {
		if (!INSTANCE._inited) {
			INSTANCE.init();
		}
		return INSTANCE;
	}
	
	public ReturnValue init() {
		// Checks the shared INSTANCE's flag, so a repeat call returns OK without reloading.
		if (INSTANCE._inited)
			return ReturnValue.OK;
		
		
		// Both files sit in the WSim temp project folder. Resolving that path creates or reopens
		// the project if needed.
		String xmlpath=SystemUtility.getWSimWorkspacePath() + "/" + WSIM_XML_FILENAME;
		String xmlClientpath=SystemUtility.getWSimWorkspacePath()+ "/" + WSIM_XML_CLIENT_CONFIG_FILENAME;
		_xmlConfig = new XmlConfig(xmlpath);
		_xmlClientConfig = new XmlConfig(xmlClientpath);
		_inited = true;
		
		return ReturnValue.OK;
	}
		
	/**
	 * return the reference to the xml configuration;
	 * @return
	 * 		the reference to the xml configuration;
	 */
	public XmlConfig getXMLConfiguration() {
		// Null until init() has run. The assert is only evaluated when assertions are enabled.
		assert(_xmlConfig!=null);
		return _xmlConfig;
	}
	public XmlConfig getClientXMLConfiguration() {
		assert(_xmlClientConfig!=null);
		return _xmlClientConfig;
	}
	public void deleteConfigData() {
		_xmlConfig.clear();
	}
	public void deleteClientConfigData() {
		_xmlClientConfig.clear();
	}
}
