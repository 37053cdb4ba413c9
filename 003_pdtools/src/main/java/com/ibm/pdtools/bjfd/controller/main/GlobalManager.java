package com.ibm.pdtools.bjfd.controller.main;

import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.CopyFileUtil;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.xml.ConfigurationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * there is only one GlobalManager object in all the processes. 
 */
public enum GlobalManager {
	/**
	 * The single enum constant gives one instance per loaded class, with no locking needed.
	 */
	INSTANCE;

	/**
	 * The workspace file of the BJFD settings; the plug-in keeps its own file, apart from the
	 * other users of ConfigurationManager.
	 */
	public static final String XML_FILE_NAME = "BJFD.xml";
	public static GlobalManager getSingleton(){
		return INSTANCE;
	}
	
	/**
	 * Returns Failed only when the settings fail to load, and then no backup or parser set-up is
	 * done. Errors while extracting the parser are logged and OK is still returned.
	 */
	public ReturnValue initBeforeUI(){
		//some managers must be inited in right order. 
		SettingManager.getSingleton();//first by SettingManager
		// The configuration must be created before loadAllSettings reads its XML root.
		ConfigurationManager.getSingleton(XML_FILE_NAME);
		ReturnValue ret = loadAllSettings();
		if (ret != ReturnValue.OK){
			LogManager.error("SettingManager.getSingleton().loadAllSettings() failed");
			return ReturnValue.Failed;
		}
		//backup the configuration file after loading the settings.
		CopyFileUtil.copyFile(SystemUtility.getWorkspacePath()+"/"+XML_FILE_NAME, SystemUtility.getWorkspacePath()+"/"+"BJFDbackup.xml", true);
	
		String destdir = SystemUtility.getWorkspacePath()+"/parser";
		// unzip parser files needed by translate, unless the parser folder is already set up
		final File parserfile = new File(destdir+"/"+"dmh4000.exe");
		// dmh4000.exe marks a finished set-up. While it is absent, the zip is copied and unzipped
		// again on every start.
		if (parserfile.exists() == false) 
		{	try {
			// extract files needed to parse to the parser folder
			extractExtFilesFromJar();
			String parserzipflie = destdir+"/"+"parser.zip";
			SystemUtility.unzipZipFile(parserzipflie, destdir);
		} catch (IOException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
	}
	
		
		return ReturnValue.OK;
	}
	
	public ReturnValue loadAllSettings(){
		return SettingManager.getSingleton().loadFromXml(ConfigurationManager.getSingleton(XML_FILE_NAME).getXMLConfiguration().getXmlRoot());
	}
	
	/**
	 * The XML is cleared first so settings deleted in memory are not written back. Always returns
	 * OK.
	 */
	public ReturnValue saveAll() {		
			//first clear all existed data in the xml
		ConfigurationManager.getSingleton(XML_FILE_NAME).getXMLConfiguration().clear();
		//save
		SettingManager.getSingleton().saveToXml(ConfigurationManager.getSingleton(XML_FILE_NAME).getXMLConfiguration().getXmlRoot());
		//persist data to xml file
		ConfigurationManager.getSingleton(XML_FILE_NAME).getXMLConfiguration().save();		
		return ReturnValue.OK;
	}
	
	/**
	 * Saves only when the update succeeds, and then writes every setting, not just this one.
	 */
	public ReturnValue updateSetting(Setting setting){
		ReturnValue ret = SettingManager.getSingleton().updateSetting(setting);
		if (ret == ReturnValue.OK) {
			GlobalManager.getSingleton().saveAll();
			return ReturnValue.OK;
		}
		else
			return ReturnValue.Failed;
		
	}
	
	//copy the parser.zip resource out of the plugin jar into the workspace parser folder.
	private ReturnValue extractExtFilesFromJar() throws IOException {

		URL url = getClass().getClassLoader().getResource("com/ibm/pdtools/bjfd/ui/wizards/parser.zip"); //loads  .zip
		File FoldCheck = new File(SystemUtility.getWorkspacePath()+"/parser");
		if (!FoldCheck.exists())
			FoldCheck.mkdir();
		
		// Overwrites any parser.zip already in the folder. The copy is done in 4096-byte chunks.
		FileOutputStream output = new FileOutputStream( FoldCheck +"/parser.zip");
		InputStream input = url.openStream();
		byte[] buffer = new byte[4096];
		int bytesRead = input.read(buffer);
		while(bytesRead != -1) {
			output.write(buffer, 0, bytesRead);
			bytesRead = input.read(buffer);
		}
		output.close();
		input.close();
		return ReturnValue.OK;
	}
	

}
