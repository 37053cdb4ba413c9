/*
 * Holds one shared XmlConfig for DTCNProfiles.xml in the workspace. getSingleton runs init on
 * first use, and init creates the XmlConfig once and marks the instance as set up, so later calls
 * reuse the same object.
 */
package com.ibm.pdtools.debugtool.dtcn.model.xml;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;

public	class	ConfigurationManager{
	
		public static ConfigurationManager INSTANCE = new ConfigurationManager();
		
		private boolean _inited = false;
		private XmlConfig _xmlConfig = null;
	
		public static ConfigurationManager getSingleton(){
				if (INSTANCE._inited == false){
					INSTANCE.init();		
				}
		return INSTANCE;	
		}
		
	public ReturnValue init(){
		
		if (INSTANCE._inited) return ReturnValue.OK;
		
		String xmlpath ;
		
		// The file is DTCNProfiles.xml in the workspace folder, joined by a forward
		// slash.
		xmlpath = SystemUtility.getWorkspacePath() + "/" + "DTCNProfiles.xml";

		_xmlConfig = new XmlConfig(xmlpath);

		_inited = true;

		return ReturnValue.OK;
	}
	
	public XmlConfig getXMLConfiguration(){
		// The assert only runs when assertions are enabled; without them a config that was never
		// made is returned as null.
		assert _xmlConfig != null;
		return _xmlConfig;
	}

}
