package com.ibm.pdtools.wsim;

import com.ibm.jzos.Exec;
import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZFileException;
import com.ibm.pdtools.common.server.IServiceProvider;
import com.ibm.pdtools.common.util.Message;
import com.ibm.pdtools.common.util.SocketIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/*
 * Handles requests that list, create and delete test groups and create test
 * cycles through the wsimgui command, and builds the XML replies sent back
 * over the socket.
 */
public class WSIMProvider implements IServiceProvider {

	/** Newline string */
	private String newline = "\n";

	// 117 Server->Client Send TestGroup List
	public boolean getTestgroupsByProject(String userName, Message inMsg, SocketIO socketIO) {
		Message getFileMsg;
		byte[] data;
		String tempDataset, name;
		String tempString, blanks[];
		String projName, projType, projDescription;
		String delim, createString;
		ZFile tempFile;
		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento = null;
		InputStream tempIS;
		BufferedReader tempBR;

		StringWriter tempSW;
		createString = ""; 

		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);

		tempFile = null;
		tempDataset = new String();
		name = new String();

		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		if (receiveMemento.getChild("actionCode") != null) {
			System.out.println("actionCode = " + receiveMemento.getChild("actionCode").getTextData());
		}
		if (receiveMemento.getChild("projectName") != null)
			name = receiveMemento.getChild("projectName").getTextData();

		clearFile(userName,"GROUP");
		String command = "wsimgui GROUP " + userName + " LIST";
		String[] envp = getEnvironment();
		Exec exec = new Exec(command, envp);
		try {
			exec.run();
			String line = "";
			/** Display all output from the local script */
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: " + line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}

		// stop here if checkMessage reports a failure
		if (!checkMessage(userName, inMsg, socketIO, 246, "testGroups")){
			return true;
		}

		try {
			tempFile = new ZFile("//'" + userName + ".WSIMGUI" + ".GROUP'", "rt");
		} catch (ZFileException e) {
			e.printStackTrace();
			return false;
		}
		tempIS = tempFile.getInputStream();

		tempBR = new BufferedReader(new InputStreamReader(tempIS));
		tempString = new String();
		projName = new String();
		projType = new String();
		projDescription = new String();
		delim = new String("[ ]");

		// Read the file serially and create a memento
		sendMemento = XMLMemento.createWriteRoot("testGroups");
		XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
		actionMemento.putTextData("117");
		XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
		statusMemento.putTextData("245");
		XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
		messageMemento.putTextData("TestGroup_List_OK");

		try {
			while ((tempString = tempBR.readLine()) != null) {
				blanks = tempString.split(delim, 3);
				if (blanks.length > 0) {
					projName = new String(blanks[0]);
				}
				if (blanks.length > 1) {
					projType = new String(blanks[1]);
				}
				if (blanks.length > 2) {
					projDescription = new String(blanks[2]);
				}

				if (projType.equalsIgnoreCase("C")){
					projType = "CPI-C";
				}
				if (projType.equalsIgnoreCase("V")){
					projType = "VTAMAPPL";
				}

				XMLMemento projectMemento = (XMLMemento) sendMemento.createChild("testGroup");

				XMLMemento nameMemento = (XMLMemento) projectMemento.createChild("name");
				XMLMemento descriptionMemento = (XMLMemento) projectMemento.createChild("description");
				XMLMemento workDatasetsHLIMemento = (XMLMemento) projectMemento.createChild("type");
				nameMemento.putTextData(projName);
				descriptionMemento.putTextData(projDescription);
				workDatasetsHLIMemento.putTextData(projType);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}

		tempSW = new StringWriter();

		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		tempString = tempSW.toString();

		System.out.println("Sending message :" + newline + tempString);
		data = tempString.getBytes();

		getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}

	// 118 Server->Client Create New TestGroup
	public boolean createTestgroup(String userName, Message inMsg, SocketIO socketIO) {
		Message getFileMsg;
		byte[] data;
		String name;
		String testName, testType, testDescription, testLine;
		String delim, createString;
		ZFile tempFile;
		String tempString1;
		XMLMemento receiveMemento = null;
		XMLMemento sendMemento = null;
		IMemento[] testflowMemento;
		testflowMemento = null;
		String description;
		String groupType;
		String projectName;

		StringWriter tempSW;
		createString = ""; 

		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);

		tempFile = null;
		tempString1 = new String();
		name = new String();
		testName = new String();
		testType = new String();
		testDescription = new String();
		testLine = new String();
		delim = new String("[,]");
		description = new String();
		groupType = new String();
		projectName = new String();

		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		receiveMemento.getChild("actionCode");
		if (receiveMemento.getChild("name") != null)
			name = receiveMemento.getChild("name").getTextData();
		if (receiveMemento.getChild("description") != null)
			description = receiveMemento.getChild("description").getTextData();
		if (receiveMemento.getChild("groupType") != null)
			groupType = receiveMemento.getChild("groupType").getTextData();
		if (receiveMemento.getChild("projectName") != null)
			projectName = receiveMemento.getChild("projectName").getTextData();

		// Open a tempfile
		try {
			if (ZFile.dsExists("//'" + userName + ".WSIMGUI" + ".GRPSUM'"))
				ZFile.remove("//'" + userName + ".WSIMGUI" + ".GRPSUM'");
			tempFile = new ZFile("//'" + userName + ".WSIMGUI" + ".GRPSUM'", "wt");
			if (receiveMemento.getChild("testFlow") != null) {
				testflowMemento = receiveMemento.getChildren("testFlow");
				for(int j=0;j<testflowMemento.length;j++){
					if (testflowMemento[j].getChild("name") != null)
						testName = testflowMemento[j].getChild("name").getTextData();
					else{
						testName = "";
					}
					if (testflowMemento[j].getChild("type") != null)
						testType = testflowMemento[j].getChild("type").getTextData();
					else{
						testType = "";
					}

					if (testType.equalsIgnoreCase("CPI-C")){
						testType = "C";
					}
					if (testType.equalsIgnoreCase("VTAMAPPL")){
						testType = "V";
					}

					if (testflowMemento[j].getChild("description") != null)
						testDescription = testflowMemento[j].getChild("description").getTextData();
					else{
						testDescription = "";
					}

					testLine = testName+" "+testType+" "+testDescription+newline;
					tempFile.write(testLine.getBytes());
				}
			}	
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
			return false;
		}
		groupType = testType;
		String command = "wsimgui GROUP " + userName + " ADD" + " "+ name + " "+ groupType+" "+description ;
		String[] envp = getEnvironment();
		Exec exec = new Exec(command, envp);
		try {
			exec.run();
			String line = "";
			/** Display all output from the local script */
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: " + line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}

		// stop here if checkMessage reports a failure
		if (!checkMessage(userName, inMsg, socketIO, 242, "testGroup")){
			return true;
		}

		// Build the reply memento
		sendMemento = XMLMemento.createWriteRoot("testGroup");
		XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
		actionMemento.putTextData("118");
		XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
		statusMemento.putTextData("241");
		XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
		messageMemento.putTextData("Testgroup_Created_OK");

		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}

		tempSW = new StringWriter();

		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		tempString1 = tempSW.toString();

		System.out.println("Sending message :" + newline + tempString1);
		data = tempString1.getBytes();

		getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}



	// 119 Server->Client Select Test Case by Group
	public boolean listTestcaseByGroup(String userName, Message inMsg, SocketIO socketIO) {
		Message getFileMsg;
		byte[] data;
		String tempDataset, name;
		String tempString, blanks[];
		String projName, projHLQ, projDescription;
		String delim, createString;
		ZFile tempFile;
		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento = null;
		InputStream tempIS;
		BufferedReader tempBR;

		StringWriter tempSW;
		createString = ""; 

		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);

		tempFile = null;
		tempDataset = new String();
		name = new String();

		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		receiveMemento.getChild("actionCode");
		if (receiveMemento.getChild("groupName") != null)
			name = receiveMemento.getChild("groupName").getTextData();

		clearFile(userName,"GRPSUM");
		String command = "wsimgui GROUP " + userName + " SELECT"+ " "+ name;
		String[] envp = getEnvironment();
		Exec exec = new Exec(command, envp);
		try {
			exec.run();
			String line = "";
			/** Display all output from the local script */
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: " + line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}

		// stop here if checkMessage reports a failure
		if (!checkMessage(userName, inMsg, socketIO, 248, "testCases")){
			return true;
		}

		try {
			tempFile = new ZFile("//'" + userName + ".WSIMGUI" +".GRPSUM'", "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open testcase file.");
			e.printStackTrace();
			return false;
		}
		tempIS = tempFile.getInputStream();

		tempBR = new BufferedReader(new InputStreamReader(tempIS));
		tempString = new String();
		projName = new String();
		projHLQ = new String();
		projDescription = new String();
		delim = new String("[ ]");

		// Read the file serially and create a memento
		sendMemento = XMLMemento.createWriteRoot("testCases");
		XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
		actionMemento.putTextData("119");
		XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
		statusMemento.putTextData("247");
		XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
		messageMemento.putTextData("Testgroup_TestCase_List_OK");

		try {
			while ((tempString = tempBR.readLine()) != null) {
				blanks = tempString.split(delim, 3);
				if (blanks.length > 0) {
					projName = new String(blanks[0]);
				}
				if (blanks.length > 1) {
					projHLQ = new String(blanks[1]);
				}
				if (blanks.length > 2) {
					projDescription = new String(blanks[2]);
				}

				if (projHLQ.equalsIgnoreCase("C")){
					projHLQ = "CPI-C";
				}
				if (projHLQ.equalsIgnoreCase("V")){
					projHLQ = "VTAMAPPL";
				}

				XMLMemento projectMemento = (XMLMemento) sendMemento.createChild("testCase");

				XMLMemento nameMemento = (XMLMemento) projectMemento.createChild("name");
				XMLMemento descriptionMemento = (XMLMemento) projectMemento.createChild("description");
				XMLMemento workDatasetsHLIMemento = (XMLMemento) projectMemento.createChild("type");
				nameMemento.putTextData(projName);
				descriptionMemento.putTextData(projDescription);
				workDatasetsHLIMemento.putTextData(projHLQ);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}

		tempSW = new StringWriter();

		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		tempString = tempSW.toString();

		System.out.println("Sending message :" + newline + tempString);
		data = tempString.getBytes();

		getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}

	// 120 Server->Client Delete Testgroup
	public boolean deleteTestgroup(String userName, Message inMsg, SocketIO socketIO) {
		Message getFileMsg;
		byte[] data;
		String name;
		String createString;
		XMLMemento receiveMemento = null;
		XMLMemento sendMemento = null;
		ZFile tempFile;
		String tempString1;

		StringWriter tempSW;
		createString = ""; 

		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);

		tempFile = null;
		tempString1 = new String();
		name = new String();

		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		receiveMemento.getChild("actionCode");
		if (receiveMemento.getChild("name") != null)
			name = receiveMemento.getChild("name").getTextData();

		String command = "wsimgui GROUP " + userName + " DELETE"+ " "+ name;
		String[] envp = getEnvironment();
		Exec exec = new Exec(command, envp);
		try {
			exec.run();
			String line = "";
			/** Display all output from the local script */
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: " + line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}

		// stop here if checkMessage reports a failure
		if (!checkMessage(userName, inMsg, socketIO, 244, "testGroup")){
			return true;
		}

		// Build the reply memento
		sendMemento = XMLMemento.createWriteRoot("testGroup");
		XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
		actionMemento.putTextData("120");
		XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
		statusMemento.putTextData("243");
		XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
		messageMemento.putTextData("Testgroup_Deleted_OK");

		tempSW = new StringWriter();

		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		tempString1 = tempSW.toString();

		System.out.println("Sending message :" + newline + tempString1);
		data = tempString1.getBytes();

		getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}


	// 121 Server->Client Create New Testcycle
	public boolean createTestcycle(String userName, Message inMsg, SocketIO socketIO) {
		Message getFileMsg;
		byte[] data;
		String tempDataset;
		String name;
		String createString;
		ZFile tempFile;
		String tempString1;
		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento = null;
		IMemento[] testflowMemento;
		testflowMemento = null;
		String description, type, projectName;
		String testName, testType, testDescription, testLine, testTest;

		StringWriter tempSW;
		createString = ""; 

		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);

		tempFile = null;
		tempDataset = new String();
		name = new String();
		description = new String();
		type = new String();
		projectName = new String();
		testName = new String();
		testType = new String();
		testDescription = new String();
		testLine = new String();
		testTest = new String();

		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		receiveMemento.getChild("actionCode");
		if (receiveMemento.getChild("name") != null)
			name = receiveMemento.getChild("name").getTextData();
		if (receiveMemento.getChild("description") != null)
			description = receiveMemento.getChild("description").getTextData();
		if (receiveMemento.getChild("type") != null)
			type = receiveMemento.getChild("type").getTextData();
		if (receiveMemento.getChild("projectName") != null)
			projectName = receiveMemento.getChild("projectName").getTextData();

		// Open a tempfile
		try {
			if (ZFile.dsExists("//'" + userName + ".WSIMGUI" + ".GRPSUM'"))
				ZFile.remove("//'" + userName + ".WSIMGUI" + ".GRPSUM'");
			tempFile = new ZFile("//'" + userName + ".WSIMGUI" + ".GRPSUM'", "wt");
			if (receiveMemento.getChild("testFlow") != null) {
				testflowMemento = receiveMemento.getChildren("testFlow");
				for(int j=0;j<testflowMemento.length;j++){
					if (testflowMemento[j].getChild("name") != null)
						testName = testflowMemento[j].getChild("name").getTextData();
					else{
						testName = "";
					}
					if (testflowMemento[j].getChild("type") != null)
						testType = testflowMemento[j].getChild("type").getTextData();
					else{
						testType = "";
					}

					if (testType.equalsIgnoreCase("CPI-C")){
						testType = "C";
					}
					if (testType.equalsIgnoreCase("VTAMAPPL")){
						testType = "V";
					}

					if (testflowMemento[j].getChild("test") != null)
						testTest = testflowMemento[j].getChild("test").getTextData();
					else{
						testTest = "";
					}
					
					if (testTest.equalsIgnoreCase("CASE")){
						testTest = "Case";
					}
					if (testTest.equalsIgnoreCase("GROUP")){
						testTest = "Group";
					}

					if (testflowMemento[j].getChild("description") != null)
						testDescription = testflowMemento[j].getChild("description").getTextData();
					else{
						testDescription = "";
					}

					testLine = testName+" "+testTest+" "+testType+" "+testDescription+newline;
					tempFile.write(testLine.getBytes());
				}
			}	
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
			return false;
		}

		type = testType;
		String command = "wsimgui CYCLE " + userName + " ADD"+ " "+ name + " "+ type+" "+description ;
		String[] envp = getEnvironment();
		Exec exec = new Exec(command, envp);
		try {
			exec.run();
			String line = "";
			/** Display all output from the local script */
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: " + line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}

		// stop here if checkMessage reports a failure
		if (!checkMessage(userName, inMsg, socketIO, 522, "testCycle")){
			return true;
		}

		// Build the reply memento
		sendMemento = XMLMemento.createWriteRoot("testCycle");
		XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
		actionMemento.putTextData("121");
		XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
		statusMemento.putTextData("521");
		XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
		messageMemento.putTextData("TestCycle_Created_OK");

		tempSW = new StringWriter();

		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		tempString1 = tempSW.toString();

		System.out.println("Sending message :" + newline + tempString1);
		data = tempString1.getBytes();

		getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}

}
