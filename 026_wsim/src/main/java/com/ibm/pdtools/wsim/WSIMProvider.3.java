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

/**
 * Request handlers for listing, deleting and activating projects, and for listing test cases.
 * They read an XML request, run the wsimgui command, and send back an XML reply.
 */
public class WSIMProvider implements IServiceProvider
{
	private String userName;
	private String newline = "\n";

	/**
    * Read the line of input received and process accordingly
    *
    * @param inMsg    - The message block received from the GUI client
    * @param socketIO - The socket we talk through
    * @return         - True if no errors, false if error occurred
    */
	public boolean getProjectList(Message inMsg, SocketIO socketIO)
	{
		//Get the string from the inMsg parameter
		String createString = "";
		try {
			createString = new String(inMsg.getData(),"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);
		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento =null;
		ZFile tempFile=null;
		String tempDataset = "";
		String name = "";
		
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		IMemento actionCodeMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("name") != null){
			name = receiveMemento.getChild("name").getTextData();
		}
		
		String[] wsimName = checkSystem(userName);
		clearFile(userName, "PROJ");
		
		Exec exec = new Exec("wsimgui PROJ "+userName+" LIST"+" "+"0"+" "+wsimName[0]+" "+wsimName[1]+" "+ wsimName[2]+".BROKEN"+
				" "+ wsimName[3]+" "+ wsimName[4]+" "+ wsimName[5]+" "+"0", WSIMProvider.getEnvironment());			

		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) 
			{
		    	System.out.println("wsimgui: " + line);
			}
		}
		catch (IOException e) { 
			System.out.println(e.toString());
			e.printStackTrace();
		}
		if(!checkMessage(userName, inMsg, socketIO, 502, "projects")) return true;
			
		//Read the file written by wsimgui and send its entries back
		try {
			tempFile = new ZFile("//'"+userName+".WSIMGUI.PROJ'", "rt");
		}
		catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open file.");
			e.printStackTrace();
			return false;
		} 
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString = "";
		String projName = "";
		String projHLQ = "";
		String projDescription = "";
		String spaceDelimiter = "[ ]";
		String tempStrings[];
		
		sendMemento = XMLMemento.createWriteRoot("projects");
		XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
		actionMemento.putTextData("105");
		XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
		statusMemento.putTextData("501");
		XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
		messageMemento.putTextData("Project_List_OK");
		try {
			while((tempString = tempBR.readLine()) != null){
				tempStrings = tempString.split(spaceDelimiter, 3);
				if(tempStrings.length > 0) projName = tempStrings[0];
				if(tempStrings.length > 1) projHLQ = tempStrings[1];
				if(tempStrings.length > 2) projDescription = tempStrings[2];
				
				XMLMemento projectMemento = (XMLMemento) sendMemento.createChild("project");
				XMLMemento nameMemento = (XMLMemento) projectMemento.createChild("name");
				XMLMemento descriptionMemento = (XMLMemento) projectMemento.createChild("description");
				XMLMemento workDatasetsHLIMemento = (XMLMemento) projectMemento.createChild("workDatasetsHLI");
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
		
		StringWriter tempSW = new StringWriter();
		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		
		System.out.println("Sending message :" + newline + tempString1);
		
		byte[] data = tempString1.getBytes();
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}
	
	/**
    * Read the line of input received and process accordingly
    *
    * @param userName - The user the request is made for
    * @param inMsg    - The message block received from the GUI client
    * @param socketIO - The socket we talk through
    * @return         - True if no errors, false if error occurred
    */
	public boolean deleteProject(String userName, Message inMsg, SocketIO socketIO)
	{
		//Get the string from the inMsg parameter
		String createString = "";
		try {
			createString = new String(inMsg.getData(),"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);
		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento =null;
		ZFile tempFile=null;
		String tempDataset = "";
		String name = "";
		
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		IMemento actionCodeMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("name") != null){
			name = receiveMemento.getChild("name").getTextData();
		}
		
		String[] wsimName = checkSystem(userName);
		clearFile(userName, "PROJ");
		Exec exec = new Exec(new String[] {"wsimgui", "PROJ", userName, "DELETE", name, wsimName[0], wsimName[1], wsimName[2]+"."+name,
				wsimName[3], wsimName[4], wsimName[5], "0"}, WSIMProvider.getEnvironment());			

		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) 
			{
		    	System.out.println("wsimgui: " + line);
			}
		}
		catch (IOException e) { 
			System.out.println(e.toString());
			e.printStackTrace();
		}
		if(!checkMessage(userName, inMsg, socketIO, 204, "projects")) return true;
			
		//Read the file written by wsimgui and send its entries back
		try {
			tempFile = new ZFile("//'"+userName+".WSIMGUI.PROJ'", "rt");
		}
		catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open file.");
			e.printStackTrace();
			return false;
		} 
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString = "";
		String projName = "";
		String projHLQ = "";
		String projDescription = "";
		String spaceDelimiter = "[ ]";
		String tempStrings[];
		
		sendMemento = XMLMemento.createWriteRoot("projects");
		XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
		actionMemento.putTextData("104");
		XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
		statusMemento.putTextData("203");
		XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
		messageMemento.putTextData("Project_Deleted_OK");
		try {
			while((tempString = tempBR.readLine()) != null){
				tempStrings = tempString.split(spaceDelimiter, 3);
				if(tempStrings.length > 0) projName = tempStrings[0];
				if(tempStrings.length > 1) projHLQ = tempStrings[1];
				if(tempStrings.length > 2) projDescription = tempStrings[2];
				
				XMLMemento projectMemento = (XMLMemento) sendMemento.createChild("project");
				XMLMemento nameMemento = (XMLMemento) projectMemento.createChild("name");
				XMLMemento descriptionMemento = (XMLMemento) projectMemento.createChild("description");
				XMLMemento workDatasetsHLIMemento = (XMLMemento) projectMemento.createChild("workDatasetsHLI");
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
		
		StringWriter tempSW = new StringWriter();
		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		
		System.out.println("Sending message :" + newline + tempString1);
		
		byte[] data = tempString1.getBytes();
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}
	
	/**
    * Read the line of input received and process accordingly
    *
    * @param userName - The user the request is made for
    * @param inMsg    - The message block received from the GUI client
    * @param socketIO - The socket we talk through
    * @return         - True if no errors, false if error occurred
    */
	public boolean activateProject(String userName, Message inMsg, SocketIO socketIO)
	{
		//Get the string from the inMsg parameter
		String createString = "";
		try {
			createString = new String(inMsg.getData(),"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);
		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento =null;
		ZFile tempFile=null;
		String tempDataset = "";
		String name = "";
		
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		IMemento actionCodeMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("name") != null){
			name = receiveMemento.getChild("name").getTextData();
		}
		
		String[] wsimName = checkSystem(userName);
		clearFile(userName, "PROJ");
		Exec exec = new Exec(new String[] {"wsimgui", "PROJ", userName, "UPDATE", name, wsimName[0], wsimName[1], wsimName[2]+"."+name,
				wsimName[3], wsimName[4], wsimName[5], "0"}, WSIMProvider.getEnvironment());			

		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) 
			{
		    	System.out.println("wsimgui: " + line);
			}
		}
		catch (IOException e) { 
			System.out.println(e.toString());
			e.printStackTrace();
		}
		if(!checkMessage(userName, inMsg, socketIO, 208, "projects")) return true;
			
		//Read the file written by wsimgui and send its entries back
		try {
			tempFile = new ZFile("//'"+userName+".WSIMGUI.PROJ'", "rt");
		}
		catch (ZFileException e) {
			e.printStackTrace();
			return false;
		} 
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString = "";
		String projName = "";
		String projHLQ = "";
		String projDescription = "";
		String spaceDelimiter = "[ ]";
		String tempStrings[];
		
		sendMemento = XMLMemento.createWriteRoot("projects");
		XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
		actionMemento.putTextData("111");
		XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
		statusMemento.putTextData("207");
		XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
		messageMemento.putTextData("Project_Activate_OK");
		try {
			while((tempString = tempBR.readLine()) != null){
				tempStrings = tempString.split(spaceDelimiter, 3);
				if(tempStrings.length > 0) projName = tempStrings[0];
				if(tempStrings.length > 1) projHLQ = tempStrings[1];
				if(tempStrings.length > 2) projDescription = tempStrings[2];
				
				XMLMemento projectMemento = (XMLMemento) sendMemento.createChild("project");
				XMLMemento nameMemento = (XMLMemento) projectMemento.createChild("name");
				XMLMemento descriptionMemento = (XMLMemento) projectMemento.createChild("description");
				XMLMemento workDatasetsHLIMemento = (XMLMemento) projectMemento.createChild("workDatasetsHLI");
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
		
		StringWriter tempSW = new StringWriter();
		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		
		System.out.println("Sending message :" + newline + tempString1);
		
		byte[] data = tempString1.getBytes();
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}
	
	public boolean getTestcaseList(String userName, Message inMsg, SocketIO socketIO)
	{
		//Get the string from the inMsg parameter
		String createString = "";
		try {
			createString = new String(inMsg.getData(),"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);
		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento =null;
		ZFile tempFile=null;
		String tempDataset = "";
		String name = "";
		
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		IMemento actionCodeMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("projectName") != null){
			name = receiveMemento.getChild("projectName").getTextData();
		}
		
		clearFile(userName, "CASE");
		
		Exec exec = new Exec("wsimgui CASE "+userName+" LIST", WSIMProvider.getEnvironment());			

		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) 
			{
		    	System.out.println("wsimgui: " + line);
			}
		}
		catch (IOException e) { 
			System.out.println(e.toString());
			e.printStackTrace();
		}
		if(!checkMessage(userName, inMsg, socketIO, 228, "testCases")) return true;
			
		//Read the file written by wsimgui and send its entries back
		try {
			tempFile = new ZFile("//'"+userName+".WSIMGUI.CASE'", "rt");
		}
		catch (ZFileException e) {
			e.printStackTrace();
			return false;
		} 
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString = "";
		String projName = "";
		String projHLQ = "";
		String projDescription = "";
		String spaceDelimiter = "[ ]";
		String tempStrings[];
		
		sendMemento = XMLMemento.createWriteRoot("testCases");
		XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
		actionMemento.putTextData("112");
		XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
		statusMemento.putTextData("227");
		XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
		messageMemento.putTextData("TestCase_List_OK");
		try {
			while((tempString = tempBR.readLine()) != null){
				tempStrings = tempString.split(spaceDelimiter, 3);
				if(tempStrings.length > 0) projName = tempStrings[0];
				if(tempStrings.length > 1) projHLQ = tempStrings[1];
				if(tempStrings.length > 2) projDescription = tempStrings[2];
				if(projHLQ.equalsIgnoreCase("C")) projHLQ = "CPI-C";
				if(projHLQ.equalsIgnoreCase("V")) projHLQ = "VTAMAPPL";
				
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
		
		StringWriter tempSW = new StringWriter();
		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		
		System.out.println("Sending message :" + newline + tempString1);
		
		byte[] data = tempString1.getBytes();
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}
}
