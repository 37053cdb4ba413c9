package com.ibm.pdtools.debugtool.dtsp.model.xml;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.xml.XmlConfig;

/**
 * The DTSP local profile store: its own file DTSPProfiles.xml in the workspace, apart from the
 * configuration of the other plug-ins.
 */
public	class	ConfigurationManager{
	
		public static ConfigurationManager INSTANCE = new ConfigurationManager();
		
		private boolean _inited = false;
		private XmlConfig _xmlConfig = null;
	
		/**
		 * Builds the configuration on the first call; later calls return the same instance.
		 */
		public static ConfigurationManager getSingleton(){
				if (INSTANCE._inited == false){
					INSTANCE.init();		
				}
		return INSTANCE;	
		}
		
	public ReturnValue init(){
		
		if (INSTANCE._inited) return ReturnValue.OK;
		
		// The file is DTSPProfiles.xml in the workspace folder, joined by a forward slash.
		_xmlConfig = new XmlConfig(SystemUtility.getWorkspacePath() + "/" + "DTSPProfiles.xml");

		_inited = true;

		return ReturnValue.OK;
	}
	
	public XmlConfig getXMLConfiguration(){
		assert _xmlConfig != null;
		return _xmlConfig;
	}

}
