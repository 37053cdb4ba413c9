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
		
		public boolean putFile(Message inMsg, SocketIO socketIO) {
		String putFileString = "";
			try {
				putFileString = new String(inMsg.getData(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			StringReader tempSR = new StringReader(putFileString);
			XMLMemento putMemento = null;
			IMemento[] programMemento = null;
			ZFile tempFile = null;
			String tempDataset = "";
			String tempLoadname = "";
			String tempTrigger = "";
			String tempLevel = "";
			String tempSesstype = "";
			String tempSessaddr = "";
			String tempSessport = "";
			String tempCommandfile = "";
			String tempPreferencefile = "";
			String tempEqaoptsfile = "";
			String tempOtheropts = "";
			String tempIMSID =  "";
			String tempIMSTranID =  "";
			String tempPGM =  "";
			String tempTST =  "";
			String tempRTO =  "";
			String tempEQO =  "";
			String tempIID =  "";
			String tempITR =  "";
		
			try {
				putMemento = XMLMemento.createReadRoot(tempSR);
			} catch (WorkbenchException e) {
				e.printStackTrace();
			}
		
			if (putMemento.getChild("profiledataset") != null) {
				tempDataset = putMemento.getChild("profiledataset").getTextData();
			}
		
			if (putMemento.getChild("program") != null) {
				programMemento = putMemento.getChildren("program");
				if (programMemento.length > 0) {
		
					for (int j = 0; j < programMemento.length; j++) {
						if (programMemento[j].getChild("loadname") != null) {
							if (programMemento[j].getChild("loadname").getTextData() != null) {
								tempLoadname = tempLoadname + programMemento[j].getChild("loadname").getTextData();
								if (j+1 < programMemento.length) {
									tempLoadname = tempLoadname + ",";
								}
							}
						}
					}
				} else {
					System.out.println("length zero");
				}
			} else {
				System.out.println("program null");
			}
		
			if (putMemento.getChild("trigger") != null) {
				if (putMemento.getChild("trigger").getTextData() != null) {
					tempTrigger = putMemento.getChild("trigger").getTextData();
				}
			}
			if (putMemento.getChild("level") != null) {
				if (putMemento.getChild("level").getTextData() != null) {
					tempLevel = putMemento.getChild("level").getTextData();
				}
			}
			if (putMemento.getChild("sesstype") != null) {
				if (putMemento.getChild("sesstype").getTextData() != null) {
					tempSesstype = putMemento.getChild("sesstype").getTextData();
				}
			}
			if (putMemento.getChild("sessaddr") != null) {
				if (putMemento.getChild("sessaddr").getTextData() != null) {
					tempSessaddr = putMemento.getChild("sessaddr").getTextData();
				}
			}
			if (putMemento.getChild("sessport") != null) {
				if (putMemento.getChild("sessport").getTextData() != null) {
					tempSessport = putMemento.getChild("sessport").getTextData();
				}
			}
			if (putMemento.getChild("commandfile") != null) {
				if (putMemento.getChild("commandfile").getTextData() != null) {
					tempCommandfile = putMemento.getChild("commandfile").getTextData();
				}
			}
			if (putMemento.getChild("preferencefile") != null) {
				if (putMemento.getChild("preferencefile").getTextData() != null) {
					tempPreferencefile = putMemento.getChild("preferencefile").getTextData();
				}
			}
			if (putMemento.getChild("eqaoptsfile") != null) {
				if (putMemento.getChild("eqaoptsfile").getTextData() != null) {
					tempEqaoptsfile = putMemento.getChild("eqaoptsfile").getTextData();
				}
			}
			if (putMemento.getChild("otheropts") != null) {
				if (putMemento.getChild("otheropts").getTextData() != null) {
					tempOtheropts = putMemento.getChild("otheropts").getTextData();
				}
			}
			if (putMemento.getChild("imsid") != null) {
				if (putMemento.getChild("imsid").getTextData() != null) {
					tempIMSID = putMemento.getChild("imsid").getTextData();
				}
			}
			if (putMemento.getChild("imstranid") != null) {
				if (putMemento.getChild("imstranid").getTextData() != null) {
					tempIMSTranID = putMemento.getChild("imstranid").getTextData();
				}
			}
		
			if (tempSesstype.compareToIgnoreCase("TCP") == 0) {
				tempSesstype = "TCPIP";
			}
		
			// build the profile lines; the TST line format depends on the session type
			tempPGM = "<PGM>" + tempLoadname + newline;
			if (tempSesstype.compareToIgnoreCase("TCPIP") == 0) {
				if (tempSessport.length() == 0) {
					tempSessport = "8001";
				}
				tempTST =  "<TST>" + tempTrigger + "(" + tempLevel + "," + tempCommandfile + "," + "" + "," + tempSesstype + "&" + tempSessaddr + "%" + tempSessport + ":" + tempPreferencefile + ")" + newline;
			}
			if (tempSesstype.compareToIgnoreCase("VTAM") == 0) {
				tempTST =  "<TST>" + tempTrigger + "(" + tempLevel + "," + tempCommandfile + "," + "" + "," + tempSesstype + "%" + tempSessaddr + ":" + tempPreferencefile + ")" + newline;
			}
			if ((tempSesstype.compareToIgnoreCase("MFI") == 0) && (tempSessaddr.length() > 0)) {
				tempTST =  "<TST>" + tempTrigger + "(" + tempLevel + "," + tempCommandfile + "," + "" + "," + tempSesstype + "%" + tempSessaddr + ":" + tempPreferencefile + ")" + newline;
			}
			if ((tempSesstype.compareToIgnoreCase("MFI") == 0) && (tempSessaddr.length() == 0)) {
				tempTST =  "<TST>" + tempTrigger + "(" + tempLevel + "," + tempCommandfile + "," + "" + "," + tempSesstype + ":" + tempPreferencefile + ")" + newline;
			}
			if (tempOtheropts.length() > 0) {
				tempRTO =  "<RTO>" + tempOtheropts + newline;
			}
			if (tempEqaoptsfile.length() > 0) {
				tempEQO =  "<EQO>" + tempEqaoptsfile + newline;
			}
			if (tempIMSID.length() > 0) {
				tempIID =  "<IID>" + tempIMSID + newline;
			}
			if (tempIMSTranID.length() > 0) {
				tempITR =  "<ITR>" + tempIMSTranID;
			}
		
			try {
				if (ZFile.dsExists("//'" + tempDataset + "'")) {
					try {
						ZFile.remove("//'" + tempDataset + "'");
					} catch (ZFileException e) {
						e.printStackTrace();
						return false;
					}
				}
			} catch (ZFileException e1) {
				e1.printStackTrace();
			}
			try {
				tempFile = new ZFile("//'" + tempDataset + "'", "wt");
			} catch (ZFileException e) {
				e.printStackTrace();
			}
		
			try {
				tempFile.write(tempPGM.getBytes());
			} catch (ZFileException e2) {
				e2.printStackTrace();
			}
			try {
				tempFile.write(tempTST.getBytes());
			} catch (ZFileException e1) {
				e1.printStackTrace();
			}
			try {
				tempFile.write(tempRTO.getBytes());
			} catch (ZFileException e) {
				e.printStackTrace();
			}
			try {
				tempFile.write(tempEQO.getBytes());
			} catch (ZFileException e) {
				e.printStackTrace();
			}
			try {
				tempFile.write(tempIID.getBytes());
			} catch (ZFileException e) {
				e.printStackTrace();
			}
			try {
				tempFile.write(tempITR.getBytes());
			} catch (ZFileException e) {
				e.printStackTrace();
			}
		
			try {
				tempFile.close();
			} catch (ZFileException e) {
				e.printStackTrace();
			}
		
		
			return true;
		}
		
		public boolean updateSystem(String userName, Message inMsg, SocketIO socketIO) {
			System.out.println("Entering WSIM update system routine.");
			
			String createString = "";
			try {
				createString = new String(inMsg.getData(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			System.out.println(createString);
			StringReader tempSR = new StringReader(createString);
			XMLMemento receiveMemento = null;
			XMLMemento sendMemento = null;
			ZFile tempFile = null;
			String vtamAppName = "0" + newline;
			String wsimName = "0" + newline;
			String hliName = "0" + newline;
			String vNameName = "0" + newline;
			String wNameName = "0" + newline;
			String startName = "0" + newline;
		
			try {
				receiveMemento = XMLMemento.createReadRoot(tempSR);
			} catch (WorkbenchException e) {
				e.printStackTrace();
			}
		
			if (receiveMemento.getChild("actionCode") != null) {
				System.out.println("actionCode = " + receiveMemento.getChild("actionCode").getTextData());
			}
				
			if (receiveMemento.getChild("displayMonitorVTAMAppName") != null) {
				vtamAppName = receiveMemento.getChild("displayMonitorVTAMAppName").getTextData() + newline;
			}
		
			if (receiveMemento.getChild("wSIMLoadLib") != null) {
				wsimName = receiveMemento.getChild("wSIMLoadLib").getTextData() + newline;
			}
		
			if (receiveMemento.getChild("workDatasetsHLI") != null) {
				hliName = receiveMemento.getChild("workDatasetsHLI").getTextData() + ".WRM" + newline;
			}
		
			if (receiveMemento.getChild("vTamNameModel") != null) {
				vNameName = receiveMemento.getChild("vTamNameModel").getTextData() + newline;
			}
		
			if (receiveMemento.getChild("wSimNameModel") != null) {
				wNameName = receiveMemento.getChild("wSimNameModel").getTextData() + newline;
			}
		
			if (receiveMemento.getChild("numSubStartValue") != null) {
				startName = receiveMemento.getChild("numSubStartValue").getTextData() + newline;
			}
				
			try {
				if (ZFile.dsExists("//'" + userName + ".WSIMGUI.SYSTEM'")) {
					try {
						ZFile.remove("//'" + userName + ".WSIMGUI.SYSTEM'");
					} catch (ZFileException e) {
						e.printStackTrace();
						return false;
					}
				}
			} catch (ZFileException e1) {
				e1.printStackTrace();
			}
			try {
				tempFile = new ZFile("//'" + userName + ".WSIMGUI.SYSTEM'", "wt");
			} catch (ZFileException e) {
				e.printStackTrace();
			}
		
			try {
				tempFile.write(vtamAppName.getBytes());
				tempFile.write(wsimName.getBytes());
				tempFile.write(hliName.getBytes());
				tempFile.write(vNameName.getBytes());
				tempFile.write(wNameName.getBytes());
				tempFile.write(startName.getBytes());
			} catch (ZFileException e2) {
				e2.printStackTrace();
			}
		
			try {
				tempFile.close();
			} catch (ZFileException e) {
				e.printStackTrace();
			}
		
			//now send back a reply telling the GUI the update was completed	
			
			sendMemento = XMLMemento.createWriteRoot("projects");
			XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
			actionMemento.putTextData("102");
			XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
			statusMemento.putTextData("301");
			XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
			messageMemento.putTextData("System_Update_OK");
			
			
			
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
		
		public boolean createProject(String userName, Message inMsg, SocketIO socketIO) {
			System.out.println("Entering WSIM create routine.");
			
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
			String tempName = "";
			String tempName1 = "";
			String tempName2 = "";
			String tempName3 = "";
			String tempName4 = "";
			String tempName5 = "";
			String tempName6 = "";
			String name = "";
			String description = "";
			String displayMonitorVTAMAppName = "";
			String wSIMLoadLib = "";
			String workDatasetsHLI = "";
			String vTamNameModel = "";
			String wSimNameModel = "";
			String numSubStartValue = "";
			
			String projName = "";
			String projHLQ = "";
			String projDescription = "";
			
			String spaceDelimiter = "[ ]";
		
			try {
				receiveMemento = XMLMemento.createReadRoot(tempSR);
			} catch (WorkbenchException e) {
				e.printStackTrace();
			}
				
			receiveMemento.getChild("actionCode");
			
			if (receiveMemento.getChild("name") != null) {
				name = receiveMemento.getChild("name").getTextData();
			}
				
			if (receiveMemento.getChild("description") != null) {
				description = receiveMemento.getChild("description").getTextData();
			}
				
			
			if (receiveMemento.getChild("wSIMConfig") != null) {
				configMemento = receiveMemento.getChild("wSIMConfig");
				if (configMemento.getChild("displayMonitorVTAMAppName") != null) {
					if (configMemento.getChild("displayMonitorVTAMAppName").getTextData() != null) {
						displayMonitorVTAMAppName = configMemento.getChild("displayMonitorVTAMAppName").getTextData();
					}
				}
				if (configMemento.getChild("wSIMLoadLib") != null) {
					if (configMemento.getChild("wSIMLoadLib") != null) {
						wSIMLoadLib = configMemento.getChild("wSIMLoadLib").getTextData();
					}
				}
				if (configMemento.getChild("workDatasetsHLI") != null) {
					if (configMemento.getChild("workDatasetsHLI") != null) {
						workDatasetsHLI = configMemento.getChild("workDatasetsHLI").getTextData();
					}
				}
				
				if (configMemento.getChild("vTamNameModel") != null) {
					if (configMemento.getChild("vTamNameModel") != null) {
						vTamNameModel = configMemento.getChild("vTamNameModel").getTextData();
					}
				}
				
				if (configMemento.getChild("wSimNameModel") != null) {
					if (configMemento.getChild("wSimNameModel") != null) {
						wSimNameModel = configMemento.getChild("wSimNameModel").getTextData();
					}
				}
				
				if (configMemento.getChild("numSubStartValue") != null) {
					if (configMemento.getChild("numSubStartValue") != null) {
						numSubStartValue = configMemento.getChild("numSubStartValue").getTextData();
					}
				} else {
					System.out.println("length zero");
				}
			} else {
				System.out.println("program null");
			}
		
				
				
		
		
			String wsimName[] = checkSystem(userName);
			
			clearFile(userName, "PROJ");
		
			Exec exec = new Exec("wsimgui " + "PROJ " + userName + " ADD" + " " + name + " " + wsimName[0] + " " + wsimName[1] + " " + wsimName[2] + "." + name + " " + wsimName[3] + " " + wsimName[4] + " " + wsimName[5] + " " + description, getEnvironment());
		
			try {
				exec.run();
				String line;
				while ((line = exec.readLine()) != null) {
					System.out.println("wsimgui: " + line);
				}
			} catch (IOException e) {
				System.out.println(e.toString());
				e.printStackTrace();
			}
			if (checkMessage(userName, inMsg, socketIO, 202, "projects") == false) {
				return true;
			}
		
			try {
				tempFile = new ZFile("//'" + userName + ".WSIMGUI.PROJ'", "rt");
			} catch (ZFileException e) {
				System.out.println("WSIMProvider failed to open file.");
				e.printStackTrace();
				return false;
			}
		
			InputStream tempIS = tempFile.getInputStream();
		
			BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		
			String tempString = "";
			String tempString1 = "";
			
			//create the memento for general actionCode, statusCode and message items
			sendMemento = XMLMemento.createWriteRoot("projects");
			XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
			actionMemento.putTextData("103");
			XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
			statusMemento.putTextData("201");
			XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
			messageMemento.putTextData("Project_Create_OK");
				
		
			//now create the project memento
			try {
				while ((tempString = tempBR.readLine()) != null) {
					String tempStrings[] = tempString.split(spaceDelimiter, 3);
					if (tempStrings.length > 0) { 
						projName = tempStrings[0];
					}
					
					if (tempStrings.length > 1) { 
						projHLQ = tempStrings[1];
					}
					
					if (tempStrings.length > 2) {
						projDescription = tempStrings[2];
					}
					//now we have the project name and description
		
					//create the new project memento
					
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
			tempString1 = tempSW.toString();
			System.out.println("Sending message :" + newline + tempString1);
			byte[] data = tempString1.getBytes();
			Message getFileMsg = new Message();
			getFileMsg.setData(1, data, 0, data.length, 1, false);
			socketIO.writeMessage(getFileMsg);
			
			return true;
		}
}
