package com.ibm.pdtools.wsim;
import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZFileException;
import com.ibm.pdtools.common.server.IServiceProvider;
import com.ibm.pdtools.common.util.Message;
import com.ibm.pdtools.common.util.SocketIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import org.eclipse.ui.XMLMemento;

public class WSIMProvider implements IServiceProvider {
	
	public static final String COPY_RIGHT = " ";
	private SocketIO socketIO;
	private String userName;
	private String password;
	private String newline = "\n"; //$NON-NLS-1$
	String addSourceType = ""; //$NON-NLS-1$

	public WSIMProvider() {
		socketIO = null;
		userName = "";//$NON-NLS-1$
		password = ""; //$NON-NLS-1$
	}

	public boolean startService(SocketIO socketIO, String userName, String password) {
		this.socketIO = socketIO;
		this.userName = userName;
		this.password = password;
		Message inMsg;
		byte[] confData = (byte[]) null;
		Message confMsg = new Message();
		confData = "Connected to WSIMProvider".getBytes(); //$NON-NLS-1$
		confMsg.setData(100,confData,0,confData.length,1, false);
		socketIO.writeMessage(confMsg);
		boolean mainLoop = true;
		do {
			inMsg = new Message();
			inMsg = socketIO.readMessage();
			System.out.println("WSIMProvider request received.  Request type : " + inMsg.getType()); //$NON-NLS-1$
			
			switch (inMsg.getType()) {
			case 103:
				if (!createProject(userName, inMsg, socketIO)) {
					confData = "Unable to create project.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 104:
				if (!deleteProject(userName, inMsg, socketIO)) {
					confData = "Delete failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 111:
				if (!activateProject(userName, inMsg, socketIO)) {
					confData = "Activate failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
			case 105: 
				if (!getProjectList(inMsg, socketIO)) {
					confData = buildError("projects", "105", "502", "Project_List_Failed").getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;

			case 102:       
				if (!updateSystem(userName, inMsg, socketIO)) {
					confData = "Update failed - could not write file.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;

			case 112:
				if (!getTestcaseList(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 113:
				if (!addTestcase1(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 114:
				if (!addTestcase2(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 115:
				if (!deleteTestcase1(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 117:
				if (!getTestgroupsByProject(userName, inMsg, socketIO)) {
					confData = "List test groups by project failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 118:
				if (!createTestgroup(userName, inMsg, socketIO)) {
					confData = "Create testcases failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 119:
				if (!listTestcaseByGroup(userName, inMsg, socketIO)) {
					confData = "List testcases by group failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 120:
				if (!deleteTestgroup(userName, inMsg, socketIO)) {
					confData = "Delete test group failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 121:
				if (!createTestcycle(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 122:
				if (!listTestcycles(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 123:
				if (!deleteTestcycle(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 124:
				if (!listTestcaseByCycle(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 127:
				if (!createSchedule(userName, inMsg, socketIO)) {
					confData = "Create schedule failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 128:
				if (!listScheduleByProject(userName, inMsg, socketIO)) {
					confData = "List schedule failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 129:
				if (!deleteSchedule(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 130:
				if (!listScheduleResources(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 131:
				if (!listUpdatedSchedule(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 132:
				if (!listScheduleTestcases(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 133:
				if (!listScheduleOutput(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 134:
				if (!executeSchedule(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(); //$NON-NLS-1$
					confMsg.setData(2,confData,0,confData.length,1, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 101:
				break;
				
			case 106:
				break;

			case 152:
				confData = "Terminate received.".getBytes(); //$NON-NLS-1$
				confMsg.setData(1,confData,0,confData.length,1, false);
				socketIO.writeMessage(confMsg);
				mainLoop = false;
				break;
				
			case 151:
				break;

			default:
				confData = "Unsupported request.".getBytes(); //$NON-NLS-1$
				confMsg.setData(2,confData,0,confData.length,1, false);
				socketIO.writeMessage(confMsg);
				break;
			}
		} while (mainLoop);
		return true;
	}

	
	public boolean getFile(Message inMsg, SocketIO socketIO) {
		
		ZFile tempFile = null;
		String getFileName = "";
		try { 
			getFileName = new String(inMsg.getData(), "UTF-8"); 
			} catch (UnsupportedEncodingException e1) { 
				e1.printStackTrace(); 
				}

		try {
			tempFile = new ZFile("//'" + getFileName + "'", "rt"); //$NON-NLS-1$
		} catch ( ZFileException e ) {
			System.out.println("DebugToolProvider failed to open file."); //$NON-NLS-1$
			e.printStackTrace();
			return false;
		}
		Message getFileMsg = new Message();
		String tempString1 = ""; String tempString2 = "";
		String tempPGM = ""; String tempTST = ""; String tempRTO = ""; 
		String tempEQO = ""; String tempIID = ""; String tempITR = "";
		XMLMemento getMemento = null;
		XMLMemento programMemento = null;
		XMLMemento loadnameMemento = null;
		String tempDataset = getFileName;
		String tempTrigger = ""; String tempLevel = ""; String tempSesstype = "";
		String tempSessaddr = ""; String tempSessport = ""; String tempCommandfile = "";
		String tempPreferencefile = ""; String tempEqaoptsfile = "";
		String tempOtheropts = ""; String tempIMSID = "";
		String tempIMSTranID = "";
		String tempName1 = ""; String tempName2 = "";
		int k; boolean no_amp = false; boolean no_percent = false;
				
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader (new InputStreamReader(tempIS));
		
		try { tempString2 = tempBR.readLine(); } catch (IOException e) 
			{ System.out.println("Problem with initial readLine"); e.printStackTrace(); }
		if (tempString2 != null)
		 if (tempString2.length() > 4) {
			if (tempString2.substring(0,5).compareToIgnoreCase("<PGM>") == 0) tempPGM+=tempString2.substring(5);
			if (tempString2.substring(0,5).compareToIgnoreCase("<TST>") == 0) tempTST+=tempString2.substring(5);
			if (tempString2.substring(0,5).compareToIgnoreCase("<RTO>") == 0) tempRTO+=tempString2.substring(5);
			if (tempString2.substring(0,5).compareToIgnoreCase("<EQO>") == 0) tempEQO+=tempString2.substring(5);
			if (tempString2.substring(0,5).compareToIgnoreCase("<IID>") == 0) tempIID+=tempString2.substring(5);
			if (tempString2.substring(0,5).compareToIgnoreCase("<ITR>") == 0) tempITR+=tempString2.substring(5);
		 }
		while (tempString2 != null) { // Continue reading the remaining lines and collecting the tagged values
			try { tempString2 = tempBR.readLine(); } catch (IOException e) 
				{ System.out.println("Problem with readLine"); e.printStackTrace(); }
			if (tempString2 != null)
			 if (tempString2.length() > 4) {
				if (tempString2.substring(0,5).compareToIgnoreCase("<PGM>") == 0) tempPGM+=tempString2.substring(5);
				if (tempString2.substring(0,5).compareToIgnoreCase("<TST>") == 0) tempTST+=tempString2.substring(5);
				if (tempString2.substring(0,5).compareToIgnoreCase("<RTO>") == 0) tempRTO+=tempString2.substring(5);
				if (tempString2.substring(0,5).compareToIgnoreCase("<EQO>") == 0) tempEQO+=tempString2.substring(5);
				if (tempString2.substring(0,5).compareToIgnoreCase("<IID>") == 0) tempIID+=tempString2.substring(5);
				if (tempString2.substring(0,5).compareToIgnoreCase("<ITR>") == 0) tempITR+=tempString2.substring(5);
			 }
		}
		try { tempFile.close(); } catch (ZFileException e) { e.printStackTrace(); }
		
		getMemento = XMLMemento.createWriteRoot("profile");
		
		XMLMemento datasetMemento = (XMLMemento) getMemento.createChild("profiledataset");
		datasetMemento.putTextData(tempDataset);
		
		// locate and populate programs.  May require a while loop if multiple programs indicated
		tempName1 = tempPGM;
		if (tempName1 != "") { 
			k=0;
			do {
				k = tempName1.indexOf(",");
				if (k == -1) tempName2 = tempName1;
				else {
					tempName2 = tempName1.substring(0,k);
					tempName1 = tempName1.substring(k+1);
				}
				programMemento = (XMLMemento) getMemento.createChild("program");
				loadnameMemento = (XMLMemento) programMemento.createChild("loadname");
				loadnameMemento.putTextData(tempName2); 
			} while (k != -1);
		}
		else {
			programMemento = (XMLMemento) getMemento.createChild("program");
			loadnameMemento = (XMLMemento) programMemento.createChild("loadname");
			loadnameMemento.putTextData(tempName1);
		}
		
		tempName1 = tempTST;
		
		// split the TST runtime option into trigger, level, command file, session and preference file
		if (tempName1 != "") {
			k=0;
			
			k = tempName1.indexOf("(");
			if (k == -1) {
				System.out.println("improperly formatted runtime option");
				return false;
			}
			else {
				tempTrigger = tempName1.substring(0,k);
				tempName1 = tempName1.substring(k+1);
			}
			
			k = tempName1.indexOf(",");
			if (k == -1) {
				System.out.println("improperly formatted runtime option");
				return false;
			}
			else {
				tempLevel = tempName1.substring(0,k);
				tempName1 = tempName1.substring(k+1);
			}
			
			k = tempName1.indexOf(",");
			if (k == -1) {
				System.out.println("improperly formatted runtime option");
				return false;
			}
			else {
				tempCommandfile = tempName1.substring(0,k);
				tempName1 = tempName1.substring(k+1);
			}		
			
			k = tempName1.indexOf(",");
			if (k == -1) {
				System.out.println("improperly formatted runtime option");
				return false;
			}
			else {
				tempName1 = tempName1.substring(k+1);
			}
			
			k = tempName1.indexOf("&");
			if (k == -1) {
				no_amp = true;
			}
			else {
				tempSesstype = tempName1.substring(0,k);
				tempName1 = tempName1.substring(k+1);
			}
			
			k = tempName1.indexOf("%");
			if (k == -1) {
				no_percent = true;
			}
			else {
				if (no_amp != true) tempSessaddr = tempName1.substring(0,k);
				else {
					tempSesstype = tempName1.substring(0,k);
				}
				tempName1 = tempName1.substring(k+1);
			}
			
			k = tempName1.indexOf(":");
			if (k == -1) {
				System.out.println("improperly formatted runtime option");
				return false;
			}
			else {
				if ((no_percent == true) && (no_amp == true)) tempSesstype = tempName1.substring(0,k);
				else {
					if ((no_amp != true) && (no_amp == true || no_percent != true)) tempSessport = tempName1.substring(0,k);
					else tempSessaddr = tempName1.substring(0,k);
				}
				tempName1 = tempName1.substring(k+1);
			}
			
			k = tempName1.indexOf(")");
			if (k == -1) {
				System.out.println("improperly formatted runtime option");
				return false;
			}
			else {
				tempPreferencefile = tempName1.substring(0,k);
			}
		}
		
		XMLMemento triggerMemento = (XMLMemento) getMemento.createChild("trigger");
		triggerMemento.putTextData(tempTrigger);
		
		XMLMemento levelMemento = (XMLMemento) getMemento.createChild("level");
		levelMemento.putTextData(tempLevel);
		
		XMLMemento sesstypeMemento = (XMLMemento) getMemento.createChild("sesstype");
		sesstypeMemento.putTextData(tempSesstype);
		
		XMLMemento sessaddrMemento = (XMLMemento) getMemento.createChild("sessaddr");
		sessaddrMemento.putTextData(tempSessaddr);
		
		XMLMemento sessportMemento = (XMLMemento) getMemento.createChild("sessport");
		sessportMemento.putTextData(tempSessport);
		
		XMLMemento commandfileMemento = (XMLMemento) getMemento.createChild("commandfile");
		commandfileMemento.putTextData(tempCommandfile);
		
		XMLMemento preferencefileMemento = (XMLMemento) getMemento.createChild("preferencefile");
		preferencefileMemento.putTextData(tempPreferencefile);
		
		tempEqaoptsfile = tempEQO;
		XMLMemento eqaoptsfileMemento = (XMLMemento) getMemento.createChild("eqaoptsfile");
		eqaoptsfileMemento.putTextData(tempEqaoptsfile); 
		
		tempOtheropts = tempRTO;
		XMLMemento otheroptsMemento = (XMLMemento) getMemento.createChild("otheropts");
		otheroptsMemento.putTextData(tempOtheropts);
		
		tempIMSID = tempIID;
		XMLMemento imsidMemento = (XMLMemento) getMemento.createChild("imsid");
		imsidMemento.putTextData(tempIMSID);
		
		tempIMSTranID = tempITR;
		XMLMemento imstranidMemento = (XMLMemento) getMemento.createChild("imstranid");
		imstranidMemento.putTextData(tempIMSTranID);
		
		// convert memento to xml string and then into a byte array to convert and send over message
		StringWriter tempSW = new StringWriter();
		try { getMemento.save(tempSW); } catch (IOException e1) { e1.printStackTrace(); }
		tempString1 = tempSW.toString();
		byte[] data = tempString1.getBytes();
		// set the data onto message and write it
		getFileMsg.setData(1,data,0,data.length,1, false);
		socketIO.writeMessage(getFileMsg);
		return true;	
	}
}
