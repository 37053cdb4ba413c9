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

public class WSIMProvider implements IServiceProvider {

	private String newline = "\n";

	public boolean listScheduleByProject(String userName, Message inMsg,
			SocketIO socketIO) {
		
		String createString = "";
		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);

		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento = null;
		
		
		ZFile tempFile = null;
		String tempDataset = "";
		String name = "";
		
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		IMemento actionMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("projectName") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("projectName");
			name = dataMemento.getTextData();
		}
		
		//Clear out the correct file before WSIMGUI munches on it
		clearFile(userName, "SCHED");
		
		//List the schedules
		Exec exec = new Exec("wsimgui SCHED " + userName + " LIST", 
				getEnvironment());
		// GET message - this is the response from the cmd
		try {
			 exec.run();
		     String line; 
		     while ((line = exec.readLine()) != null)
		     {
		            System.out.println("wsimgui: " + line);
		     }
		}
		catch (IOException e){
		   System.out.println(e.toString());
		   e.printStackTrace();
		}
		
		if(!checkMessage(userName, inMsg, socketIO, 544, "schedules"))
		{
			return true;
		}
			
		//Open the temporary file
		try{
			tempFile = new ZFile("//'" + userName + ".WSIMGUI.SCHED'", "rt"); // $NON-NLS-1$ //$NON-NLS-2$
		}
		catch (ZFileException e){
			System.out.println("WSIMProvider failed to open schedule file.");
			e.printStackTrace();
			return false;
		}
		
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString = "";
		String projName = "";
		String projType = "";
		String projDescription = "";
		String spaceDelimiter = "[ ]";
		
		sendMemento = XMLMemento.createWriteRoot("schedules");
		IMemento actionChild = sendMemento.createChild("actionCode");
		actionChild.putTextData("128");
		
		IMemento statusChild = sendMemento.createChild("statusCode");
		statusChild.putTextData("543");
		
		IMemento messageChild = sendMemento.createChild("message");
		messageChild.putTextData("Schedule_List_OK");
		
		try {
			while( (tempString = tempBR.readLine()) != null ){
				
				String[] tempStrings = tempString.split(spaceDelimiter, 3);
				

			    if (tempStrings.length > 0) {
			        projName = tempStrings[0];
			    }
			    if (tempStrings.length > 1) {
			        projType= tempStrings[1];
			    }
			    if (tempStrings.length > 2) {
			        projDescription= tempStrings[2];
			    }
			    
			    if( projType.equalsIgnoreCase("C") )
			    {
			    	projType = "CPI-C";
			    }
			    
			    if( projType.equalsIgnoreCase("V") )
			    {
			    	projType = "VTAMAPPL";
			    }
			    
			    IMemento projectMemento = sendMemento.createChild("schedule");
				IMemento nameMemento = projectMemento.createChild("name");
				IMemento descriptionMemento = projectMemento.createChild("description");
				IMemento workDatasetsHLIMemento = projectMemento.createChild("type");
				              
				nameMemento.putTextData(projName);
				descriptionMemento.putTextData(projDescription);
				workDatasetsHLIMemento.putTextData(projType);
			}
		} 
		catch (IOException e) {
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
		getFileMsg.setData(1,data, 0, data.length,
				1,false);

		socketIO.writeMessage(getFileMsg);
		
		return true;
	}

	public boolean deleteSchedule(String userName, Message inMsg,
			SocketIO socketIO) {
		
		String createString = "";
		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);

		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento = null;
		
		
		ZFile tempFile = null;
		String tempDataset = "";
		String name = "";
		
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		IMemento actionMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("name") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("name");
			name = dataMemento.getTextData();
		}
		
	
		//Delete a single schedule by name
		Exec exec = new Exec("wsimgui SCHED " + userName + " DELETE" + " " + name, 
				getEnvironment());
		// GET message - this is the response from the cmd
		try {
			 exec.run();
		     String line; 
		     while ((line = exec.readLine()) != null)
		     {
		            System.out.println("wsimgui: " + line);
		     }
		}
		catch (IOException e){
		   System.out.println(e.toString());
		   e.printStackTrace();
		}
		
		if(!checkMessage(userName, inMsg, socketIO, 546, "schedule"))
		{
			return true;
		}
		
	
		
		sendMemento = XMLMemento.createWriteRoot("schedule");
		IMemento actionChild = sendMemento.createChild("actionCode");
		actionChild.putTextData("129");
		
		IMemento statusChild = sendMemento.createChild("statusCode");
		statusChild.putTextData("545");
		
		IMemento messageChild = sendMemento.createChild("message");
		messageChild.putTextData("Schedule_Delete_OK");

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
		getFileMsg.setData(1,data, 0, data.length,
				1,false);

		socketIO.writeMessage(getFileMsg);
		
		
		return true;	
		
	}

	public boolean listScheduleResources(String userName, Message inMsg,
			SocketIO socketIO) {
		
		String createString = "";
		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);

		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento = null;
		
		
		ZFile tempFile = null;
		String tempDataset = "";
		String name = "";
		String type = "";
		
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		IMemento actionMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("name") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("name");
			name = dataMemento.getTextData();
		}
		
		if(receiveMemento.getChild("type") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("type");
			type = dataMemento.getTextData();
		}
		
		String description = "none";
		if(receiveMemento.getChild("description") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("description");
			description = dataMemento.getTextData();
		}
		
		if( type.equalsIgnoreCase("VTAMAPPL") )
		{
			type = "V";
		}
		
		if( type.equalsIgnoreCase("CPI-C") )
		{
			type = "C";
		}
		
		//Clear out the correct file before WSIMGUI munches on it
		clearFile(userName, "LU2RFIX");
		
		//Add the schedule and list its resources
		Exec exec = new Exec("wsimgui SCHED " + userName + " ADD RSC" + " " + name + " " + type + " " + description, 
				getEnvironment());
		// GET message - this is the response from the cmd
		try {
			 exec.run();
		     String line; 
		     while ((line = exec.readLine()) != null)
		     {
		            System.out.println("wsimgui: " + line);
		     }
		}
		catch (IOException e){
		   System.out.println(e.toString());
		   e.printStackTrace();
		}
		
		if(!checkMessage(userName, inMsg, socketIO, 548, "schedule"))
		{
			return true;
		}
		
		//Open the temporary file
		try{
			tempFile = new ZFile("//'" + userName + ".WSIMGUI.LU2RFIX'", "rt"); // $NON-NLS-1$ //$NON-NLS-2$
		}
		catch (ZFileException e){
			System.out.println("WSIMProvider failed to open resource file.");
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
		
		sendMemento = XMLMemento.createWriteRoot("schedule");
		IMemento actionChild = sendMemento.createChild("actionCode");
		actionChild.putTextData("130");
		
		IMemento statusChild = sendMemento.createChild("statusCode");
		statusChild.putTextData("547");

		IMemento messageChild = sendMemento.createChild("message");
		messageChild.putTextData("Resource_List_OK");
		
		IMemento resourceMemento = sendMemento.createChild("resources");
		
		try {
			while( (tempString = tempBR.readLine()) != null ){
				
				String[] tempStrings = tempString.split(spaceDelimiter, 2);
		
			    if (tempStrings.length > 0) {
			        projName = tempStrings[0];
			    }
			    if (tempStrings.length > 1) {
			        projDescription= tempStrings[1];
			    }
			        
			    IMemento projectMemento = resourceMemento.createChild("resource");
				IMemento nameMemento = projectMemento.createChild("vtamName");
				IMemento descriptionMemento = projectMemento.createChild("wsimName");
				              
				nameMemento.putTextData(projName);
				descriptionMemento.putTextData(projDescription);
			}
		} 
		catch (IOException e) {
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
		getFileMsg.setData(1,data, 0, data.length,
				1,false);

		socketIO.writeMessage(getFileMsg);
		
		
		return true;		
		
	}

	public boolean listUpdatedSchedule(String userName, Message inMsg,
			SocketIO socketIO) {
		
		String createString = "";
		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringReader tempSR = new StringReader(createString);

		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento = null;
		
		
		ZFile tempFile = null;
		String tempDataset = "";
		String name = "";
		String type = "";
		
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		IMemento actionMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("name") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("name");
			name = dataMemento.getTextData();
		}
		
		if(receiveMemento.getChild("type") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("type");
			type = dataMemento.getTextData();
		}
		
		String description = "none";
		if(receiveMemento.getChild("description") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("description");
			description = dataMemento.getTextData();
		}
		
		if( type.equalsIgnoreCase("VTAMAPPL") )
		{
			type = "V";
		}
		
		if( type.equalsIgnoreCase("CPI-C") )
		{
			type = "C";
		}
			
		//Clear out the correct file before WSIMGUI munches on it
		clearFile(userName, "LU2RFIX");
		
		//List the resources of the schedule with their test flows
		Exec exec = new Exec("wsimgui SCHED " + userName + " RESOURCE" + " " + name + " " + type + " " + description, 
				getEnvironment());
		// GET message - this is the response from the cmd
		try {
			 exec.run();
		     String line; 
		     while ((line = exec.readLine()) != null)
		     {
		            System.out.println("wsimgui: " + line);
		     }
		}
		catch (IOException e){
		   System.out.println(e.toString());
		   e.printStackTrace();
		}
		
		if(!checkMessage(userName, inMsg, socketIO, 550, "schedule"))
		{
			return true;
		}
		//Open the temporary file
		try{
			tempFile = new ZFile("//'" + userName + ".WSIMGUI.LU2RFIX'", "rt"); // $NON-NLS-1$ //$NON-NLS-2$
		}
		catch (ZFileException e){
			System.out.println("WSIMProvider failed to open resource file.");
			e.printStackTrace();
			return false;
		}
		
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString = "";
		String projName = "";
		String projTest = "";
		String projDescription = "";
		String projVtam = "";
		String projWsim = "";
		String spaceDelimiter = "[ ]+";
		
		sendMemento = XMLMemento.createWriteRoot("schedule");
		IMemento actionChild = sendMemento.createChild("actionCode");
		actionChild.putTextData("131");
		
		IMemento statusChild = sendMemento.createChild("statusCode");
		statusChild.putTextData("549");
		
		IMemento messageChild = sendMemento.createChild("message");
		messageChild.putTextData("Resource_List_OK");
		
		IMemento projectMemento = null;
		try {
			while( (tempString = tempBR.readLine()) != null ){
				
				String[] tempStrings = tempString.trim().split(spaceDelimiter, 5);
		
			    if (tempStrings.length > 0) {
			        projVtam = tempStrings[0];
			    }
			    if (tempStrings.length > 1) {
			        projWsim= tempStrings[1];
			    }
			    if (tempStrings.length > 2) {
			        projTest= tempStrings[2];
			    }
			    if (tempStrings.length > 3) {
			        projName= tempStrings[3];
			    }
			    if (tempStrings.length > 4) {
			        projDescription= tempStrings[4];
			    }
			    
			    // A quote in the resource columns means the line belongs to the previous resource
			    if( !projVtam.equalsIgnoreCase("\"") && !projWsim.equalsIgnoreCase("\"") )
			    {
			    	projectMemento = sendMemento.createChild("resource");
					IMemento vtamMemento = projectMemento.createChild("vtamName");
					IMemento wsimMemento = projectMemento.createChild("wsimName");
					              
					vtamMemento.putTextData(projVtam);
					wsimMemento.putTextData(projWsim);				
			    }
				
				
				IMemento flowMemento = projectMemento.createChild("testFlow");
				IMemento testMemento = flowMemento.createChild("test");
				IMemento nameMemento = flowMemento.createChild("name");
				IMemento descriptionMemento = flowMemento.createChild("description");
				
				
				nameMemento.putTextData(projName);
				testMemento.putTextData(projTest);
				descriptionMemento.putTextData(projDescription);
			
			}
		} 
		catch (IOException e) {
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
		getFileMsg.setData(1,data, 0, data.length,
				1,false);

		socketIO.writeMessage(getFileMsg);
		
		
		return true;	
	}

	public boolean listScheduleTestcases(String userName, Message inMsg,
			SocketIO socketIO) {
		
		String createString = "";
		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		System.out.println(createString);
		
		StringReader tempSR = new StringReader(createString);

		XMLMemento receiveMemento = null;
		IMemento configMemento = null;
		XMLMemento sendMemento = null;
		
		
		ZFile tempFile = null;
		String tempDataset = "";
		String name = "";
		String type = "";
		
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		IMemento actionMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("name") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("name");
			name = dataMemento.getTextData();
		}
		
		if(receiveMemento.getChild("type") != null)
		{
			IMemento dataMemento = receiveMemento.getChild("type");
			type = dataMemento.getTextData();
		}
		type = "V";
		if( type.equalsIgnoreCase("VTAMAPPL") )
		{
			type = "V";
		}
		
		if( type.equalsIgnoreCase("CPI-C") )
		{
			type = "C";
		}
		
		//Clear out the correct file before WSIMGUI munches on it
		clearFile(userName, "GRPSUM");
		
		//List the test cases of a single schedule by name
		Exec exec = new Exec("wsimgui SCHED " + userName + " SELECT" + " " + name + " " + type, 
				getEnvironment());
		// GET message - this is the response from the cmd
		try {
			 exec.run();
		     String line; 
		     while ((line = exec.readLine()) != null)
		     {
		            System.out.println("wsimgui: " + line);
		     }
		}
		catch (IOException e){
		   System.out.println(e.toString());
		   e.printStackTrace();
		}
		
		if(!checkMessage(userName, inMsg, socketIO, 552, "schedule"))
		{
			return true;
		}
		
		//Open the temporary file
		try{
			tempFile = new ZFile("//'" + userName + ".WSIMGUI.GRPSUM'", "rt"); // $NON-NLS-1$ //$NON-NLS-2$
		}
		catch (ZFileException e){
			System.out.println("WSIMProvider failed to open resource file.");
			e.printStackTrace();
			return false;
		}
		
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString = "";
		String projName = "";
		String projType = "";
		String projDescription = "";
		String spaceDelimiter = "[ ]";
		
		sendMemento = XMLMemento.createWriteRoot("schedule");
		IMemento actionChild = sendMemento.createChild("actionCode");
		actionChild.putTextData("132");
		
		IMemento statusChild = sendMemento.createChild("statusCode");
		statusChild.putTextData("551");
		
		IMemento messageChild = sendMemento.createChild("message");
		messageChild.putTextData("Schedule_Testcases_List_OK");
		
		try {
			while( (tempString = tempBR.readLine()) != null ){
				
				String[] tempStrings = tempString.split(spaceDelimiter, 3);
				

			    if (tempStrings.length > 0) {
			        projName = tempStrings[0];
			    }
			    if (tempStrings.length > 1) {
			        projType= tempStrings[1];
			    }
			    if (tempStrings.length > 2) {
			        projDescription= tempStrings[2];
			    }

			    if( projType.equalsIgnoreCase("C") )
			    {
			    	projType = "CPI-C";
			    }
			    
			    if( projType.equalsIgnoreCase("V") )
			    {
			    	projType = "VTAMAPPL";
			    }
			    
			    IMemento projectMemento = sendMemento.createChild("testFlow");
				IMemento nameMemento = projectMemento.createChild("name");
				IMemento typeMemento = projectMemento.createChild("type");
				IMemento descriptionMemento = projectMemento.createChild("description");
				              
				nameMemento.putTextData(projName);
				typeMemento.putTextData(projType);
				descriptionMemento.putTextData(projDescription);
			}
		} 
		catch (IOException e) {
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
		getFileMsg.setData(1,data, 0, data.length,
				1,false);

		socketIO.writeMessage(getFileMsg);
		
		
		return true;	
	}

}
