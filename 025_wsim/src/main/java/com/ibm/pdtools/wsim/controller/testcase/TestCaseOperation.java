/*
 * Holds one operation of a test case transaction: its name and its script text.
 * TestCaseTransaction builds each operation from a head/body pair, then sets parentTransRoute
 * before calling saveToXml. saveToXml stores the name and route as XML attributes and writes the
 * script to a separate file under that route; loadFromXml reads the route first and uses it to
 * find that file again.
 */
package com.ibm.pdtools.wsim.controller.testcase;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.IXmlSaver;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class TestCaseOperation extends BaseObject  implements IXmlSaver {
	private String script_Operation;
	private String operation_head;
	/**
	 * Path below the workspace of the owning transaction's folder; this operation's script file
	 * sits in a subfolder named after the operation.
	 */
	private String parentTransRoute;
	
	public TestCaseOperation(){
		
	}
	public TestCaseOperation(String script){
		script_Operation = script;
	}
	
	public TestCaseOperation(String head, String body){
		script_Operation = body;
		operation_head = head;
		parseScript(operation_head,script_Operation);
	}
		
	public String getScript() {
		return script_Operation;
	}

	public ReturnValue setScript(String script) {
		this.script_Operation = script;
		return ReturnValue.OK;
	}

	@Override
	public ReturnValue saveToXml(XmlNode self) {
		super.saveToXml(self);
		XmlHelper.addAttr(self, "parentTransRoute", parentTransRoute);
		File networkFile = new File(SystemUtility.getWSimWorkspacePath()+"/"+parentTransRoute+"/"+this.getName(),"script_Operation");
		// An old file is deleted so createNewFile can make it fresh; otherwise the folders are
		// created first, since createNewFile needs its parent directory.
		if (networkFile.exists()) {
			networkFile.delete();
		} else {
			File route = new File(SystemUtility.getWSimWorkspacePath()+"/"+parentTransRoute+"/"+this.getName());
			route.mkdirs();
		}
		try {
			networkFile.createNewFile();
			OutputStream networkOutput = new FileOutputStream(networkFile);
			try {
				// getBytes uses the platform default charset; I/O errors are only logged, and OK
				// is returned either way.
				networkOutput.write(this.script_Operation.getBytes());
				networkOutput.flush();
			} finally {
				networkOutput.close();
			}
		} catch (FileNotFoundException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
		return ReturnValue.OK;
	}

	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		super.loadFromXml(self);
		this.parentTransRoute = XmlHelper.getAttrString(self, "parentTransRoute");
		File networkFile = new File(SystemUtility.getWSimWorkspacePath()+"/"+this.parentTransRoute+"/"+this.getName(),"script_Operation");
		if (networkFile.exists()) {
			InputStream networkInput;
			try {
				networkInput = new FileInputStream(networkFile);
				BufferedReader in = new BufferedReader(new InputStreamReader(networkInput));
				try {
				StringBuffer buffer = new StringBuffer();
		    	String line = "";
				while ((line = in.readLine()) != null){
					// Every line is rejoined with CRLF, whatever the file used, so a script gains
					// a trailing line break on reload.
					buffer.append(line+"\r\n");
				}
				this.script_Operation = buffer.toString();
				} finally {
					in.close();
					networkInput.close();
				}
			} catch (FileNotFoundException e) {
				LogManager.error(e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				LogManager.error(e.getMessage());
				e.printStackTrace();
			}	
		}
		return ReturnValue.OK;
	}
	
	public void parseScript(String head,String body){
		// The name is the five characters starting at the first "0000" in the head, e.g. "OP 00012
		// X" gives "00012"; without "0000", indexOf returns -1 and substring throws.
		int start_index = head.indexOf("0000");
		int end_index = start_index + 5;
		this.setName(head.substring(start_index,end_index));
		// The body must contain "conversation" too; text before it is dropped.
		start_index = body.indexOf("conversation");
		script_Operation = body.substring(start_index);
	}
	public String getParentTransRoute() {
		return parentTransRoute;
	}
	public void setParentTransRoute(String parentTransRoute) {
		this.parentTransRoute = parentTransRoute;
	}

	

}
