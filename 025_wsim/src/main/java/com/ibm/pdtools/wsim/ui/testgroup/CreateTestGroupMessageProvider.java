/*
 * Turns a test group into an XML create-request string, and interprets the XML reply to that
 * request. processRequest writes a testGroup root holding the action code, name, description,
 * active project name and one testFlow child per test case. processResponse reads actionCode and
 * statusCode back and maps them to "OK", a failure text, or null. Both methods override the base
 * message provider.
 */
package com.ibm.pdtools.wsim.ui.testgroup;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class CreateTestGroupMessageProvider extends MessageProvider {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	@Override
	public String processRequest(Object obj){
		// The cast assumes the caller passes a TestGroup; any other object throws
		// ClassCastException.
		TestGroup testGroup = (TestGroup) obj;
		
		XMLMemento root = XMLMemento.createWriteRoot("testGroup");
		root.createChild("actionCode").putTextData(Integer.toString(Message.TESTGROUP_CREATE));
		root.createChild("name").putTextData(testGroup.getName());
		
		if(testGroup.getDescription()!=null){
			root.createChild("description").putTextData(testGroup.getDescription());
		}else{
			// An empty description element is still written, so the request always contains a
			// description tag.
			root.createChild("description");
		}
		
		
		// The project name comes from whichever project is active when the request is built, not
		// from the group itself.
		String projectName = ActiveProjectManager.getSingleton()
				.getActiveProject().getName();
		root.createChild("projectName").putTextData(projectName);
		
		List<TestCase> testCaseList = testGroup.getTestCaseList();
		if(testCaseList!=null&&testCaseList.size()>0){
			for ( TestCase testCase : testCaseList){
				// Each test case becomes a testFlow entry with test "CASE" and the group's type,
				// so all entries share one type.
				IMemento testFlowTag = root.createChild("testFlow");
				testFlowTag.createChild("name").putTextData(testCase.getName());
				testFlowTag.createChild("test").putTextData("CASE");
				testFlowTag.createChild("type").putTextData(testGroup.getType());
				testFlowTag.createChild("description").putTextData(testCase.getDescription());
				
			}
		}
		
		// Serialized into memory. If saving fails, the user is alerted, and whatever was written
		// so far is returned.
		Writer writer = new StringWriter();
	    try {
	      root.save(writer);
	    } catch (IOException e) {
	      SystemUtility.alert(e.getMessage());
	    } finally {
	        try {
	          writer.close();
	          
	        } catch (IOException e) {
	          SystemUtility.alert(e.getMessage());
	        }
	    }
	    
		return writer.toString();
		
	}
	
	@Override
	public String processResponse(String returnMsg ) {
		StringReader buffReader = new StringReader(returnMsg);
		XMLMemento root;
		String msg =null;
		try {
			root = XMLMemento.createReadRoot(buffReader);
			IMemento actionCode = root.getChild("actionCode");
			IMemento statusCode = root.getChild("statusCode");
			// Only replies carrying the create action code are interpreted. Any other code, a
			// missing actionCode, or an unknown status leaves msg null. Example: actionCode
			// TESTGROUP_CREATE with status TESTGROUP_CREATE_OK returns "OK".
			if(actionCode !=null && Integer.parseInt(actionCode.getTextData())==Message.TESTGROUP_CREATE) {
				if(Integer.parseInt(statusCode.getTextData())==Message.TESTGROUP_CREATE_OK){
					msg = "OK";
				} else if(Integer.parseInt(statusCode.getTextData())==Message.TESTGROUP_CREATE_FAILED){
					// The failure text joins the creating-group label, the failed label and the
					// reply's message element, separated by spaces.
					msg= WSIMUIMessages.CREATING_TESTGROUP + " " + WSIMUIMessages.FAILED + " " + root.getChild("message").getTextData();
				}
				
			}
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
			// Unparseable XML is both alerted and returned, prefixed with the creating-group
			// label.
			msg = WSIMUIMessages.CREATING_TESTGROUP + " " +e.getMessage();
		}	
		return msg;
		
	

	}
}
