/*
 * Holds one test case transaction: its full script, the name parsed from that script, and the
 * operations split out of it. setScript parses the text into TestCaseOperation objects. saveToXml
 * writes the script to a file under project/Testcase/case/transaction in the workspace and nests
 * each operation as an "Operation" child, giving it that same route. loadFromXml reads the file
 * back and rebuilds the operations from the child nodes. The parent project and case names must be
 * set before saving or loading, because every path is built from them.
 */
package com.ibm.pdtools.wsim.controller.testcase;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.IXmlSaver;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlHelperT;
import com.ibm.pdtools.wsim.model.xml.XmlNode;
import com.ibm.pdtools.wsim.model.xml.XmlNodeFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TestCaseTransaction extends BaseObject  implements IXmlSaver{
	
	private List<TestCaseOperation> operations = new ArrayList<TestCaseOperation>();
	private String transaction_script;
	private String transaction_name = "";
	private String parentProjectName ;
	private String parentCaseName ;
	public TestCaseTransaction(){
	}
	
	public TestCaseTransaction(String script, String parentProjectName, String parentName) {
		this.parentCaseName = parentName;
		this.parentProjectName = parentProjectName;
		setScript(script);
		
	}
	
	@Override
	public ReturnValue saveToXml(XmlNode self) {
		super.saveToXml(self);
		XmlHelper.addAttr(self, "parentCaseName", this.parentCaseName);// This parentCaseName may be used for transaction's children's route
		XmlHelper.addAttr(self, "parentProjectName", this.parentProjectName);// same.
		try {
			File networkFile = new File(SystemUtility.getWSimWorkspacePath()+"/"+this.parentProjectName+"/Testcase"
					+"/"+this.parentCaseName+"/"+this.getName(),"transaction_script");
			// An existing file is deleted and recreated; otherwise its folders are made first,
			// since createNewFile needs the parent directory.
			if(networkFile.exists()){
				networkFile.delete();
			}else{
				networkFile.getParentFile().mkdirs();
			}
			networkFile.createNewFile();
			OutputStream networkOutput = new FileOutputStream(networkFile);
			try {
				networkOutput.write(this.transaction_script.getBytes());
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
		
		if (operations.size()>0){
			for (TestCaseOperation operation:this.operations){
				// This route matches the folder that holds transaction_script, so each operation's
				// file lands in a subfolder of it.
				String parentTransRoute = this.parentProjectName + "/Testcase"
						+ "/" + parentCaseName+"/"+this.getName();
				operation.setParentTransRoute(parentTransRoute);
				XmlNode n = XmlNodeFactory.create("Operation");				
				ReturnValue r = operation.saveToXml(n);
				// The assert is checked only when assertions are enabled; otherwise the result is
				// ignored.
				assert (r == ReturnValue.OK);
				self.addChild(n);
			}
		}
		return ReturnValue.OK;
	}

	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		super.loadFromXml(self);
		this.parentCaseName = XmlHelper.getAttrString(self, "parentCaseName");// This parentCaseName may be used for transaction's children's route
		this.parentProjectName = XmlHelper.getAttrString(self, "parentProjectName");// same.
		File networkFile = new File(SystemUtility.getWSimWorkspacePath()+"/"+
				this.parentProjectName+"/Testcase"+"/"+this.parentCaseName+"/"+this.getName(),"transaction_script");
		if (networkFile.exists()){
			InputStream networkInput;
			try {
				networkInput = new FileInputStream(networkFile);
				BufferedReader in = new BufferedReader(new InputStreamReader(networkInput));
				try {
					StringBuffer buffer = new StringBuffer();
			    	String line = "";
					while ((line = in.readLine()) != null){
						// Lines are rejoined with CRLF, so the loaded script may differ in line
						// endings from the one that was saved.
						buffer.append(line+"\r\n");
					}
					this.transaction_script = buffer.toString();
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
		// The list is replaced with one built from the saved Operation children; the script is not
		// parsed again.
		setOperations(XmlHelperT.create(TestCaseOperation.class).getChildrenIXmlSaverList(self, "Operation"));	
		return ReturnValue.OK;
	}
	
	
	private ReturnValue setOperations(List<TestCaseOperation> operations) {
		this.operations = operations;
		return ReturnValue.OK;
	}
	
	public List<TestCaseOperation> getTestCaseOperation() {
		return operations;
	}
	
	public ReturnValue deleteOperation(TestCaseOperation testCaseOperation) {
		getTestCaseOperation().remove(testCaseOperation);
		return ReturnValue.OK;
	}
	/*
	The transaction name is the text between the start of the line and
	": MSGTXT"; operations follow as head/body pairs separated by dashed lines.
	*/
	public void setScript(String script) {
		this.transaction_script = script;
		// Example: for "x\nTR01: MSGTXT" the marker index is 6, the loop walks back to the newline
		// at 1, start moves to 2, and the name is "TR01". If the marker is missing, indexOf gives
		// -1 and charAt throws.
		int end_index = script.indexOf(": MSGTXT");
		int start_index = end_index;
		while (script.charAt(start_index)!='\n'&&start_index!=0){
			start_index--;
		}
		// At index 0 there is no newline to step past, so the name starts at the beginning of the
		// script.
		if (start_index!=0){
			start_index++;
		}
		transaction_name = script.substring(start_index, end_index);
		
		super.setName(transaction_name);
		
		String[] strings = script.split("--------------------------------------------------------------------");
		TestCaseOperation operation;

		int operationName = 1;
		// The first two dash-separated segments are skipped, and each pair after them becomes an
		// operation's head and body; the extra ++i moves past the body. With six segments, pairs
		// (2,3) and (4,5) are used; with five, segment 4 has no partner and is dropped. Operations
		// are appended, so a second setScript call adds to the earlier ones.
		for (int i = 2; i < strings.length - 1; i++) {

			operation = new TestCaseOperation(strings[i], strings[++i]);
			operationName++;
			
			this.operations.add(operation);
		}	
		
	}

	public String getParentCaseName() {
		return parentCaseName;
	}

	public void setParentCaseName(String parentCaseName) {
		this.parentCaseName = parentCaseName;
	}

	public String getTransaction_script() {
		return transaction_script;
	}

	public void setTransaction_script(String transaction_script) {
		this.transaction_script = transaction_script;
		// parentCaseName must name a test case that the singleton manager holds; composeScript is
		// then called on that test case.
		TestCase parent = TestCaseManager.getSingleton().getManagedObject(this.parentCaseName);
		parent.composeScript();
	}

}
