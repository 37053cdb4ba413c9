package com.ibm.pdtools.wsim;

import com.ibm.jzos.Exec;
import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZFileException;
import com.ibm.jzos.ZUtil;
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
import java.util.Iterator;
import java.util.Properties;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class WSIMProvider implements IServiceProvider {

	private String newline = "\n";
	
	/**
	 * Handler for request to list schedule output
	 * @param userName
	 * @param inMsg
	 * @param socketIO
	 * @return false if an output file could not be opened, true otherwise
	 */
	public boolean listScheduleOutput(String userName, Message inMsg, SocketIO socketIO) {
		
		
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
		String outputType = "";
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		receiveMemento.getChild("actionCode");
		if (receiveMemento.getChild("name") != null){
			name = receiveMemento.getChild("name").getTextData();
		}
		
		if (receiveMemento.getChild("outputType") != null){
			outputType = receiveMemento.getChild("outputType").getTextData();
		}
		
		clearFile(userName, "NOTES");
		Exec exec = null;
		if (outputType.equalsIgnoreCase("NETWORK")){
			exec = new Exec(new String[] {"wsimgui", "SCHED", userName, "NETWORK", name}, getEnvironment());
		} else {
			exec = new Exec(new String[] {"wsimgui", "SCHED", userName, "OUTPUT", outputType, name}, getEnvironment());
		}

		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) {
				// output if there is any...
				System.out.println("wsimgui: " + line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
		
		if (checkMessage (userName,  inMsg,  socketIO, 554, "schedule") == false) return true;
		
		try {
			tempFile = new ZFile("//'" + userName + ".WSIMGUI.NOTES'", "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open resource file.");
			e.printStackTrace();
			return false;
		}
		
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString = "";
		String tempOutput = "";
		String projName = "";
		String projHLQ = "";
		String projDescription = "";
		String spaceDelimiter = "[ ]";
		try {
			tempString = tempBR.readLine();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		try {
			tempFile = new ZFile("//"  +tempString, "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open " + tempString);
			e.printStackTrace();
			return false;
		}
		tempIS = tempFile.getInputStream();
		tempBR = new BufferedReader(new InputStreamReader(tempIS));
		tempString = "";
		
		sendMemento = XMLMemento.createWriteRoot("schedule");
		XMLMemento actionMemento = (XMLMemento)sendMemento.createChild("actionCode");
		actionMemento.putTextData("133");
		XMLMemento statusMemento = (XMLMemento)sendMemento.createChild("statusCode");
		statusMemento.putTextData("553");
		XMLMemento messageMemento = (XMLMemento)sendMemento.createChild("message");
		messageMemento.putTextData("Output_Generated_OK");
		try {
			while ((tempString =tempBR.readLine()) != null){
				tempOutput += tempString + newline ;
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}
		XMLMemento outputMemento = (XMLMemento)sendMemento.createChild("output");
		outputMemento.putTextData(tempOutput);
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
	 * Handler to execute a schedule
	 * @param userName
	 * @param inMsg
	 * @param socketIO
	 * @return false if an output file could not be opened, true otherwise
	 */
	public boolean executeSchedule(String userName, Message inMsg, SocketIO socketIO) {
		
		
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
		
		receiveMemento.getChild("actionCode");
		if (receiveMemento.getChild("name") != null){
			name = receiveMemento.getChild("name").getTextData();
		}
		
		clearFile(userName, "NOTES");
		Exec exec = new Exec(new String[] {"wsimgui", "SCHED", userName, "EXECUTE", name}, getEnvironment());

		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) {
				// output if there is any...
				System.out.println("wsimgui: " + line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}

		if (checkMessage (userName,  inMsg,  socketIO, 556, "schedule") == false) return true;
		
		try {
			tempFile = new ZFile("//'" + userName + ".WSIMGUI.NOTES'", "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open resource file.");
			e.printStackTrace();
			return false;
		}
		
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString = "";
		String tempOutput = "";
		String projName = "";
		String projHLQ = "";
		String projDescription = "";
		String spaceDelimiter = "[ ]";
		try {
			tempString = tempBR.readLine();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		try {
			tempFile = new ZFile("//'"  +tempString, "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open " + tempString);
			e.printStackTrace();
			return false;
		}
		tempIS = tempFile.getInputStream();
		tempBR = new BufferedReader(new InputStreamReader(tempIS));
		tempString = "";
		
		sendMemento = XMLMemento.createWriteRoot("schedule");
		XMLMemento actionMemento = (XMLMemento)sendMemento.createChild("actionCode");
		actionMemento.putTextData("134");
		XMLMemento statusMemento = (XMLMemento)sendMemento.createChild("statusCode");
		statusMemento.putTextData("555");
		XMLMemento messageMemento = (XMLMemento)sendMemento.createChild("message");
		messageMemento.putTextData("Schedule_Execute_OK");
		try {
			while ((tempString =tempBR.readLine()) != null){
				tempOutput += tempString + newline ;
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}
		XMLMemento outputMemento = (XMLMemento)sendMemento.createChild("output");
		outputMemento.putTextData(tempOutput);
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
	 * Cleanup method to delete a file
	 * @param userName
	 * @param fileName
	 */
	public void clearFile(String userName, String fileName) {
		try {
			if (ZFile.dsExists("//'" + userName+".WSIMGUI."+fileName+"'")) {
				try {
					ZFile.remove("//'" + userName+".WSIMGUI."+fileName+"'");
				} catch (ZFileException e) {
					e.printStackTrace();
				}
			}
		} catch (ZFileException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Read the SYSTEM file for the user
	 * @param userName
	 * @return up to six lines of the file, "0" for each line not read
	 */
	public String[] checkSystem(String userName) {

		String messageFile = "//'"+userName +".WSIMGUI.SYSTEM'";
		String[] tempString = {"0", "0", "0", "0", "0", "0"};
		String messageString = "";
		try {
			if (ZFile.dsExists(messageFile)) {
				ZFile tempFile = new ZFile(messageFile, "rt");
				InputStream tempIS = tempFile.getInputStream();
				BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
				for (int i=0; i < 6; i++){
					if ((tempString[i] = tempBR.readLine()) == null) break;
				}
				tempFile.close();
			}

		} catch (ZFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempString;
	}

	/**
	 * Check the MSGS file for the user
	 * @param userName
	 * @param inMsg
	 * @param socketIO
	 * @param failCode
	 * @param failType
	 * @return false if an error message was sent to the caller, true otherwise
	 */
	public boolean checkMessage(String userName, Message inMsg, SocketIO socketIO, int failCode, String failType) {

		String messageFile = "//'"+userName +".WSIMGUI.MSGS'";
		String tempString = "";
		String messageString = "";
		try {
			if (ZFile.dsExists(messageFile)) {
				ZFile tempFile = new ZFile(messageFile, "rt");
				InputStream tempIS = tempFile.getInputStream();
				BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
				tempString = tempBR.readLine();
				if (tempString == null || tempString.length() < 4){
					tempFile.close();
					return true;
				}
				if (Integer.valueOf(tempString.substring(4)) == 0){
					tempFile.close();
					return true;
				} else if  (Integer.valueOf(tempString.substring(4)) < 9){
					while ((tempString =tempBR.readLine()) !=null){
						messageString += tempString;
					}
					System.out.println("Message :" +	messageString);
					tempFile.close();
					return true;
				} else {
					int errorCode = Integer.valueOf(tempString.substring(4));
					messageString = "RC(" + errorCode + ") : ";
					while ((tempString =tempBR.readLine()) !=null){
						messageString += tempString;
					}
					System.out.println(messageString);
					tempFile.close();
				}
			} else {
				return true;
			}

		} catch (ZFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		XMLMemento sendMemento = XMLMemento.createWriteRoot(failType);
		XMLMemento actionMemento = (XMLMemento)sendMemento.createChild("actionCode");
		actionMemento.putTextData(String.valueOf(inMsg.getType()));
		XMLMemento statusMemento = (XMLMemento)sendMemento.createChild("statusCode");
		statusMemento.putTextData(String.valueOf(failCode));
		XMLMemento messageMemento = (XMLMemento)sendMemento.createChild("message");
		messageMemento.putTextData(messageString);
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
		return false;
	}

	public boolean fileDoesExist(Message inMsg){
		
		String checkFileName = null;
		try {
			checkFileName = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {
			if (ZFile.dsExists("//'" +checkFileName + "'")){
				return true;
			} else {
				return false;
			}
		} catch (ZFileException e) {
				e.printStackTrace();
			return false;
		}		
	}
	
	public boolean fileXMLDoesExist(Message inMsg){
		
		String checkFileString ="";
		try {
			checkFileString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		StringReader tempSR = new StringReader(checkFileString);
		XMLMemento putMemento = null;
		String tempDataset = "";
		
		try {
			putMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
		
		if (putMemento.getChild("profiledataset") != null){
				tempDataset = putMemento.getChild("profiledataset").getTextData();				
		}		
		
		try {
			if (ZFile.dsExists("//'" +tempDataset + "'")){
				return true;
			} else {
				return false;
			}
		} catch (ZFileException e) {
				e.printStackTrace();
			return false;
		}		
	}

	public boolean deleteFile(Message inMsg){
		
		String deleteFileName = "";
		try {
			deleteFileName = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		
		try {
			if (ZFile.dsExists("//'" + deleteFileName +"'")){
				try {
					ZFile.remove("//'" + deleteFileName +"'");
				} catch (ZFileException e1) {
					e1.printStackTrace();
					return false;
				}
				try {
					if (ZFile.dsExists("//'" + deleteFileName + "'")){
						return false;
					} else {
						return true;
					}
				} catch (ZFileException e) {
					e.printStackTrace();
					return false;
				}	
			} else {
				return false;
			}
		} catch (ZFileException e) {
				e.printStackTrace();
				return false;
		}		
	}
	
	public static String[] getEnvironment() {
		Properties p = ZUtil.getEnvironment();

		p.put("_BPX_SHAREAS", "NO");

		p.put("_BPX_SPAWN_SCRIPT", "NO");

		// Convert Properties into String[].
		// Ex. assume p = {A=B,C=D,...}
		// Then environ = {"A=B","C=D"}
		String[] environ = new String[p.size()];
		int i = 0;
		int j = 0;
		for (Iterator<Object> iter = p.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			environ[i++] = key + "=" + p.getProperty(key);
			j++;
		}
		return environ;
	}
		
		
	/**
	 * Routine to generate a generic Error message to be sent to the caller
	 * @param errorType
	 * @param errorAction
	 * @param errorCode
	 * @param errorMessage
	 */
	public String buildError(String errorType, String errorAction, String errorCode, String errorMessage){
		String xmlErrorMessage = "";
		XMLMemento sendMemento = XMLMemento.createWriteRoot(errorType);
		XMLMemento actionMemento = (XMLMemento)sendMemento.createChild("actionCode");
		actionMemento.putTextData(errorAction);
		XMLMemento statusMemento = (XMLMemento)sendMemento.createChild("statusCode");
		statusMemento.putTextData(errorCode);
		XMLMemento messageMemento = (XMLMemento)sendMemento.createChild("message");
		messageMemento.putTextData(errorMessage);
		StringWriter tempSW = new StringWriter();
		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		xmlErrorMessage = tempSW.toString();
		System.out.println("error message : " + xmlErrorMessage);
		return xmlErrorMessage;	
	}
	
	/**
	 * method used to stop the service
	 */
	public void stopService() {
		System.out.println("SampleServiceProvider.stopService() called.");
	}

}
