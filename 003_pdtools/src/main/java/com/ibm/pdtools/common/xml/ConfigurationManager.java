/*
 * Hands out XmlConfig objects backed by files in the workspace directory. The no-argument
 * getSingleton lazily sets up one shared instance on the default file name. The String overload
 * keeps a map from file name to its own instance, created on first request and reused afterwards.
 * Each instance creates its XmlConfig once, and that is the moment the file is loaded or created.
 */
package com.ibm.pdtools.common.xml;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;

import java.util.HashMap;
import java.util.Map;

public	class	ConfigurationManager{
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
		public static ConfigurationManager INSTANCE = new ConfigurationManager();
		
		private boolean _inited = false;
		private XmlConfig _xmlConfig = null;
	
		public static ConfigurationManager getSingleton(){
				if (INSTANCE._inited == false){
					INSTANCE.init();		
				}
		return INSTANCE;	
		}

		/**
		 * Keyed by the file name exactly as passed in, so the same name always returns the same
		 * manager; access goes through the synchronized getter.
		 */
		private static final Map<String, ConfigurationManager> BY_FILE = new HashMap<String, ConfigurationManager>();

		/**
		 * The configuration kept in the given file of the workspace, one instance per file, so a
		 * plug-in with a file of its own does not overwrite the others'.
		 */
		public static synchronized ConfigurationManager getSingleton(String xmlFileName){
			ConfigurationManager mgr = BY_FILE.get(xmlFileName);
			if (mgr == null) {
				mgr = new ConfigurationManager();
				mgr._xmlConfig = new XmlConfig(SystemUtility.getWorkspacePath() + "/" + xmlFileName);
				mgr._inited = true;
				BY_FILE.put(xmlFileName, mgr);
			}
			return mgr;
		}
		
	public ReturnValue init(){
		
		if (INSTANCE._inited) return ReturnValue.OK;
		
		String xmlpath ;
		
		xmlpath = SystemUtility.getWorkspacePath() + "/" + SystemUtility.getXMLFlieName();

		_xmlConfig = new XmlConfig(xmlpath);

		_inited = true;

		return ReturnValue.OK;
	}
	
	/**
	 * The instance must come from a getSingleton overload, which sets the config; before that it
	 * is still null.
	 */
	public XmlConfig getXMLConfiguration(){
		assert _xmlConfig != null;
		return _xmlConfig;
	}

}
