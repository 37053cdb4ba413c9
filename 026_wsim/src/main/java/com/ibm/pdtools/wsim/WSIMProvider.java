/*
 * Serves one client connection of a WSIM GUI on z/OS. startService sends a greeting, then reads
 * messages and sends each to a handler chosen by its type number, until a terminate request
 * arrives or the socket yields no message. Most handlers follow one pattern: decode the UTF-8
 * payload as XML with XMLMemento, delete a work dataset under the user's WSIMGUI prefix, and run
 * the wsimgui command through JZOS Exec. checkMessage then reads the MSGS dataset and sends a
 * failure reply when the return code is high; otherwise the handler reads the dataset wsimgui
 * wrote and sends it back as XML encoded with HOST_CHARSET. State shared between requests is the
 * connection fields set by startService and addSourceType, which request 113 fills for request
 * 114. getFile and putFile convert between a profile dataset of tagged lines and an XML profile.
 */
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
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class WSIMProvider implements IServiceProvider {
	
	public static final String COPY_RIGHT = " ";
	/** Replies go in the host code page, EBCDIC 037, which the client decodes. */
	private static final Charset HOST_CHARSET = Charset.forName("Cp037"); //$NON-NLS-1$
	/**
	 * Socket of the current connection, stored by startService; the handlers use the socket passed
	 * to them as a parameter instead.
	 */
	private SocketIO socketIO;
	/**
	 * User name stored by startService. Most handlers take the user name as a parameter, but
	 * getProjectList reads this field, so startService must run before it.
	 */
	private String userName;
	private String password;
	/** Newline string */
	private String newline = "\n"; //$NON-NLS-1$
	/**
	 * Source-type code set by addTestcase1 (for example "2R" for VTAMAPPL) and passed to wsimgui
	 * by addTestcase2, so a 114 request relies on an earlier 113 request on the same instance; it
	 * starts empty.
	 */
	String addSourceType = ""; //$NON-NLS-1$

	/**
	 * Starts with no socket and empty credentials; startService fills them before any request is
	 * handled.
	 */
	public WSIMProvider() {
		socketIO = null;
		userName = "";//$NON-NLS-1$
		password = ""; //$NON-NLS-1$
	}

	/**
	 * Runs the request loop for one connection and returns only when the loop ends, always with
	 * true. The greeting is written before the first read.
	 */
	public boolean startService(SocketIO socketIO, String userName, String password) {
		this.socketIO = socketIO;
		this.userName = userName;
		this.password = password;
		Message inMsg;
		byte[] confData = null;
		// One Message object is reused for the greeting and for every failure or terminate reply;
		// setData is called again before each write.
		Message confMsg = new Message();
		confData = "Connected to WSIMProvider".getBytes(HOST_CHARSET); //$NON-NLS-1$
		confMsg.setData(Message.GENERIC_SERVICE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(confMsg);
		// Cleared only by a terminate request; a null read leaves the loop through break instead.
		boolean mainLoop = true;
		do {
			// The freshly built Message is replaced at once by whatever readMessage returns.
			inMsg = new Message();
			inMsg = socketIO.readMessage();
			if (inMsg == null) {
				break; // the client went away without WSIM_TERMINATE (152)
			}
			// The type numbers matched below are the action codes the handlers also echo in the
			// actionCode element of their replies, for example 105 for the project list.
			System.out.println("WSIMProvider request received.  Request type : " + inMsg.getType()); //$NON-NLS-1$
			
			switch (inMsg.getType()) {
			// Every handler case has the same shape. A false result comes before the handler has
			// written anything, so a short plain-text failure in HOST_CHARSET goes out as
			// RESPONSE_FAILURE_MSG. A true result means the handler has already written its own
			// reply, either its success XML or the failure XML from checkMessage.
			case 103:
				if (!createProject(userName, inMsg, socketIO)) {
					confData = "Unable to create project.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 104:
				if (!deleteProject(userName, inMsg, socketIO)) {
					confData = "Delete failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 111:
				if (!activateProject(userName, inMsg, socketIO)) {
					confData = "Activate failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
			case 105: 
				if (!getProjectList(inMsg, socketIO)) {
					// A failed project list is answered with XML from buildError rather than plain
					// text, carrying statusCode 502, the same code getProjectList passes to
					// checkMessage.
					confData = buildError("projects", "105", "502", "Project_List_Failed").getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;

			case 102:       
				// updateSystem returns false only when the old SYSTEM dataset cannot be removed.
				if (!updateSystem(userName, inMsg, socketIO)) {
					confData = "Update failed - could not write file.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;

			case 112:
				if (!getTestcaseList(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 113:
				// Besides running wsimgui, a 113 request records addSourceType, which the
				// following 114 request reads.
				if (!addTestcase1(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 114:
				// A 114 request uses the addSourceType left by the last 113 request; if no 113
				// request came first the value is empty and commandArgs leaves it out of the
				// wsimgui arguments.
				if (!addTestcase2(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 115:
				if (!deleteTestcase1(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 117:
				if (!getTestgroupsByProject(userName, inMsg, socketIO)) {
					confData = "List test groups by project failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 118:
				if (!createTestgroup(userName, inMsg, socketIO)) {
					confData = "Create testcases failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 119:
				if (!listTestcaseByGroup(userName, inMsg, socketIO)) {
					confData = "List testcases by group failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 120:
				if (!deleteTestgroup(userName, inMsg, socketIO)) {
					confData = "Delete test group failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 121:
				if (!createTestcycle(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 122:
				if (!listTestcycles(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 123:
				if (!deleteTestcycle(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 124:
				if (!listTestcaseByCycle(userName, inMsg, socketIO)) {
					confData = "List testcases failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 127:
				// A 127 request can run wsimgui three times per resource before replying; a false
				// result here means the GRPSUM work dataset could not be written.
				if (!createSchedule(userName, inMsg, socketIO)) {
					confData = "Create schedule failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 128:
				if (!listScheduleByProject(userName, inMsg, socketIO)) {
					confData = "List schedule failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 129:
				if (!deleteSchedule(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 130:
				if (!listScheduleResources(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 131:
				if (!listUpdatedSchedule(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 132:
				if (!listScheduleTestcases(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 133:
				if (!listScheduleOutput(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			case 134:
				if (!executeSchedule(userName, inMsg, socketIO)) {
					confData = "Delete schedule failed.".getBytes(HOST_CHARSET); //$NON-NLS-1$
					confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
					socketIO.writeMessage(confMsg);
				}
				break;
				
			// Types 101, 106 and 151 are accepted without any reply, and the loop goes straight to
			// the next read.
			case 101:
				break;
				
			case 106:
				break;

			// The success reply is written before the loop ends; startService then returns without
			// closing the socket itself.
			case 152:
				confData = "Terminate received.".getBytes(HOST_CHARSET); //$NON-NLS-1$
				confMsg.setData(Message.RESPONSE_SUCCESS_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
				socketIO.writeMessage(confMsg);
				mainLoop = false;
				break;
				
			case 151:
				break;

			// Any other type number gets a plain-text failure, and the loop continues, so an
			// unknown request does not end the session.
			default:
				confData = "Unsupported request.".getBytes(HOST_CHARSET); //$NON-NLS-1$
				confMsg.setData(Message.RESPONSE_FAILURE_MSG,confData,0,confData.length,Message.PROTOCOL_VERSION, false);
				socketIO.writeMessage(confMsg);
				break;
			}
		} while (mainLoop);
		// Returns true whether the loop ended by terminate or by a null read.
		return true;
	}

	
	/**
	 * Reads a profile dataset of tagged lines named by the payload and replies with it as an XML
	 * profile. It returns false, without any reply, when the dataset cannot be opened or its TST
	 * value lacks a required separator.
	 */
	public boolean getFile(Message inMsg, SocketIO socketIO) {
		
		ZFile tempFile = null;
		String getFileName = "";
		try { 
			// The payload is the dataset name itself, not XML; below it is wrapped in //'...' so
			// ZFile takes it as a fully qualified dataset name.
			getFileName = new String(inMsg.getData(), "UTF-8"); 
			} catch (UnsupportedEncodingException e1) { 
				e1.printStackTrace(); 
				}

		try {
			// "rt" opens the dataset for reading in text mode.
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
		
		// The first line is handled before the loop and each pass of the loop reads one more, so
		// every line is checked once; the loop ends after the read that returns null.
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
		
		// The XML root is profile; putFile later looks its children up by name, so their order
		// here does not matter to it.
		getMemento = XMLMemento.createWriteRoot("profile");
		
		// The dataset name goes back as profiledataset, the element putFile reads to choose the
		// dataset it rewrites.
		XMLMemento datasetMemento = (XMLMemento) getMemento.createChild("profiledataset");
		datasetMemento.putTextData(tempDataset);
		
		// locate and populate programs.  May require a while loop if multiple programs indicated
		tempName1 = tempPGM;
		// Comma-separated names each become one program element holding a loadname, so "A,B,C"
		// yields three. The loop stops once indexOf finds no comma, after emitting the remaining
		// text. When this branch is not taken, one program element with an empty loadname is still
		// written.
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
			
			// Worked example using the TCPIP form putFile writes:
			// "TEST(ALL,CMD,,TCPIP&ADDR%8001:PREF)". The "(" splits off trigger TEST, the next two
			// commas give level ALL and command file CMD, and the third comma, found at index 0,
			// skips the empty field, leaving "TCPIP&ADDR%8001:PREF)". A missing "(" or comma
			// returns false with no reply.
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
			
			// The session part has three shapes: TYPE&address%port:pref, TYPE%address:pref as in
			// the VTAM form, and TYPE:pref as in MFI without an address. The two flags record
			// which of "&" and "%" were absent, so the ":" step knows what its text holds.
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
				// When "&" was seen, the text before "%" is the address, ADDR in the example.
				// Without "&" it is the session type: "VTAM%LU1:PREF" gives type VTAM.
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
				// The text before ":" is the session type when neither "&" nor "%" appeared
				// ("MFI:PREF" gives MFI). It is the port when both appeared (8001 in the example),
				// and the address otherwise (LU1 in the VTAM form).
				if ((no_percent == true) && (no_amp == true)) tempSesstype = tempName1.substring(0,k);
				else {
					if ((no_amp != true) && (no_amp == true || no_percent != true)) tempSessport = tempName1.substring(0,k);
					else tempSessaddr = tempName1.substring(0,k);
				}
				tempName1 = tempName1.substring(k+1);
			}
			
			// The text up to ")" is the preference file, PREF in the example; anything after ")"
			// is ignored.
			k = tempName1.indexOf(")");
			if (k == -1) {
				System.out.println("improperly formatted runtime option");
				return false;
			}
			else {
				tempPreferencefile = tempName1.substring(0,k);
			}
		}
		
		// All seven TST-derived elements are always written, empty when no TST line was present.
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
		
		// The EQO, RTO, IID and ITR values go out unchanged as eqaoptsfile, otheropts, imsid and
		// imstranid.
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
		// If saving fails the trace is printed and whatever text was written so far is still sent
		// as a success reply.
		try { getMemento.save(tempSW); } catch (IOException e1) { e1.printStackTrace(); }
		tempString1 = tempSW.toString();
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		// set the data onto message and write it
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG,data,0,data.length,Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);
		return true;	
	}

		
		/**
		 * Takes an XML profile like the one getFile sends and rewrites the dataset named in
		 * profiledataset as tagged lines. It returns false only when an existing dataset cannot be
		 * removed; it sends no reply of its own.
		 */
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
		
			// Missing elements leave their values empty. The payload must parse as XML, since
			// every later step reads from putMemento.
			if (putMemento.getChild("profiledataset") != null) {
				tempDataset = putMemento.getChild("profiledataset").getTextData();
			}
		
			if (putMemento.getChild("program") != null) {
				programMemento = putMemento.getChildren("program");
				if (programMemento.length > 0) {
		
					// Loadnames are joined with commas, with a comma added only when another
					// program follows, so programs A and B give "A,B" and the line "<PGM>A,B".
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
		
			// "TCP" in any letter case is turned into TCPIP, so it takes the TCPIP format below.
			if (tempSesstype.compareToIgnoreCase("TCP") == 0) {
				tempSesstype = "TCPIP";
			}
		
			// build the profile lines; the TST line format depends on the session type
			tempPGM = "<PGM>" + tempLoadname + newline;
			// The TCPIP form gets the default port "8001" when none is given, so trigger TEST,
			// level ALL, command file CMD, address ADDR, no port and preference PREF give
			// "<TST>TEST(ALL,CMD,,TCPIP&ADDR%8001:PREF)". The fourth field inside the parentheses
			// is always empty. Session types other than TCPIP, VTAM and MFI leave tempTST empty,
			// so no TST line is written.
			if (tempSesstype.compareToIgnoreCase("TCPIP") == 0) {
				if (tempSessport.length() == 0) {
					tempSessport = "8001";
				}
				tempTST =  "<TST>" + tempTrigger + "(" + tempLevel + "," + tempCommandfile + "," + "" + "," + tempSesstype + "&" + tempSessaddr + "%" + tempSessport + ":" + tempPreferencefile + ")" + newline;
			}
			// VTAM, and MFI with an address, use TYPE%address; MFI without an address uses
			// TYPE:pref. These match the three shapes getFile parses.
			if (tempSesstype.compareToIgnoreCase("VTAM") == 0) {
				tempTST =  "<TST>" + tempTrigger + "(" + tempLevel + "," + tempCommandfile + "," + "" + "," + tempSesstype + "%" + tempSessaddr + ":" + tempPreferencefile + ")" + newline;
			}
			if ((tempSesstype.compareToIgnoreCase("MFI") == 0) && (tempSessaddr.length() > 0)) {
				tempTST =  "<TST>" + tempTrigger + "(" + tempLevel + "," + tempCommandfile + "," + "" + "," + tempSesstype + "%" + tempSessaddr + ":" + tempPreferencefile + ")" + newline;
			}
			if ((tempSesstype.compareToIgnoreCase("MFI") == 0) && (tempSessaddr.length() == 0)) {
				tempTST =  "<TST>" + tempTrigger + "(" + tempLevel + "," + tempCommandfile + "," + "" + "," + tempSesstype + ":" + tempPreferencefile + ")" + newline;
			}
			// Optional lines are built only when their value is non-empty; the ITR line comes last
			// and has no trailing newline.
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
		
			// The old dataset is removed and then recreated with "wt", so the file holds only the
			// lines written here. A failed remove returns false; a failed existence check is only
			// printed.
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
				// Lines go out in PGM, TST, RTO, EQO, IID, ITR order; a skipped option is an empty
				// string and adds no bytes.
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
		
		/**
		 * Stores the client's system settings as the six-line SYSTEM dataset that checkSystem
		 * reads back for the PROJ commands, then replies with actionCode 102 and statusCode 301.
		 */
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
			// Each setting defaults to "0" plus newline, the same value checkSystem puts in a slot
			// it cannot read, so the dataset always gets six lines.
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
				// ".WRM" is appended to the work-dataset prefix here. The PROJ commands later
				// append "." and the project name, so prefix A.B and project P1 give the argument
				// A.B.WRM.P1.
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
				
			// The dataset is deleted and recreated so the six lines replace any earlier contents;
			// only a failed delete returns false.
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
				// The line order fixes the slots checkSystem returns: 0 VTAM application name, 1
				// load library, 2 work prefix, 3 and 4 the name models, 5 the start value. The
				// PROJ commands pass these slots on by position.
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
			// This reply holds only the three status elements and no data.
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
			byte[] data = tempString1.getBytes(HOST_CHARSET);
			Message getFileMsg = new Message();
			getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
			socketIO.writeMessage(getFileMsg);
			
			return true;
		}
		
		/**
		 * Adds a project with wsimgui PROJ ADD, then replies with the full project list that
		 * wsimgui leaves in the PROJ dataset.
		 */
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
		
				
				
		
		
			// checkSystem supplies the six positional settings, with "0" in any slot the SYSTEM
			// dataset does not fill.
			String wsimName[] = checkSystem(userName);
			
			// PROJ is deleted first so the dataset read afterwards is the one this run wrote; if
			// wsimgui writes none, the open below fails and false is returned.
			clearFile(userName, "PROJ");
		
			// Arguments in order: PROJ, user, ADD, project name, settings 0 and 1, work prefix
			// plus "." plus name, settings 3 to 5, then the description. Because the description
			// is last, its words follow all the fixed positions.
			Exec exec = new Exec("wsimgui " + "PROJ " + userName + " ADD" + " " + name + " " + wsimName[0] + " " + wsimName[1] + " " + wsimName[2] + "." + name + " " + wsimName[3] + " " + wsimName[4] + " " + wsimName[5] + " " + description, getEnvironment());
		
			try {
				// Output lines from wsimgui are only echoed to standard output; success or failure
				// is judged from the MSGS dataset by checkMessage.
				exec.run();
				String line;
				while ((line = exec.readLine()) != null) {
					System.out.println("wsimgui: " + line);
				}
			} catch (IOException e) {
				System.out.println(e.toString());
				e.printStackTrace();
			}
			// A false result means checkMessage has already sent the failure XML with statusCode
			// 202, so true is returned to keep startService from sending a second reply.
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
			// The success reply carries actionCode 103 and statusCode 201, followed by one project
			// element per line of PROJ.
			XMLMemento actionMemento = (XMLMemento) sendMemento.createChild("actionCode");
			actionMemento.putTextData("103");
			XMLMemento statusMemento = (XMLMemento) sendMemento.createChild("statusCode");
			statusMemento.putTextData("201");
			XMLMemento messageMemento = (XMLMemento) sendMemento.createChild("message");
			messageMemento.putTextData("Project_Create_OK");
				
		
			//now create the project memento
			try {
				while ((tempString = tempBR.readLine()) != null) {
					// Each PROJ line splits at single spaces into at most three parts: "P1
					// A.B.WRM.P1 First test" gives name P1, workDatasetsHLI A.B.WRM.P1 and
					// description "First test". These variables are not reset between lines, so a
					// line with fewer parts keeps the previous line's values for the missing ones.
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
			byte[] data = tempString1.getBytes(HOST_CHARSET);
			Message getFileMsg = new Message();
			getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
			socketIO.writeMessage(getFileMsg);
			
			return true;
		}


	/**
	 * Request handlers for listing, deleting and activating projects, and for listing test cases.
	 * They read an XML request, run the wsimgui command, and send back an XML reply.
	 */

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
		// Lists projects. The request supplies only a name, which fills the work-dataset argument,
		// and wsimgui PROJ LIST writes the PROJ dataset that becomes the reply.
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
		
		// Only the name element is taken from the request.
		IMemento actionCodeMemento = receiveMemento.getChild("actionCode");
		if(receiveMemento.getChild("name") != null){
			name = receiveMemento.getChild("name").getTextData();
		}
		
		// Uses the userName field set by startService, since this handler has no user-name
		// parameter.
		String[] wsimName = checkSystem(userName);
		clearFile(userName, "PROJ");
		
		// LIST passes "0" in the project-name and description positions that ADD fills with real
		// values; the other positions match createProject.
		Exec exec = new Exec("wsimgui PROJ "+userName+" LIST"+" "+"0"+" "+wsimName[0]+" "+wsimName[1]+" "+ wsimName[2]+"."+name+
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
		// On failure checkMessage replies with statusCode 502; on success the reply below uses
		// actionCode 105 and statusCode 501.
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
		// Each line of PROJ becomes one project element, split the same way as in createProject.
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
		
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);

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
		// Deletes a project with wsimgui PROJ DELETE, then replies with the projects listed in
		// PROJ afterwards.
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
		// The arguments are given as an array, one element per position, with the same layout as
		// createProject's command and "0" in the description position.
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
		// Failure is reported by checkMessage with statusCode 204; success uses actionCode 104 and
		// statusCode 203.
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
		
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);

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
		// Follows the same steps as deleteProject but with the UPDATE sub-command; success uses
		// actionCode 111 and statusCode 207, failure statusCode 208.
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
		
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}
	
	public boolean getTestcaseList(String userName, Message inMsg, SocketIO socketIO)
	{
		//Get the string from the inMsg parameter
		String createString = "";
		// Lists test cases with wsimgui CASE LIST, which writes the CASE dataset; the command
		// takes only the user name, so every test case of the user is listed.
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
		
		// CASE is cleared so a dataset left by an earlier request is not read back.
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
		// Failure is reported with statusCode 228; success uses actionCode 112 and statusCode 227.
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
				// Single-letter types from the dataset are widened for the client: C becomes CPI-C
				// and V becomes VTAMAPPL; other values pass through unchanged. Here the second
				// field goes into a type element.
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
		
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}


	/**
	 * Builds an Exec argument array. Null or empty fields are skipped so they do not become empty
	 * arguments, then the trailing text is appended split on whitespace. Fields
	 * {"wsimgui","CASE","U","ADD","","1"} with trailing " two  words " give wsimgui CASE U ADD 1
	 * two words. A field such as "''", built from an empty name in quotes, is not empty and is
	 * kept.
	 */
	private static String[] commandArgs(String[] fields, String trailing) {
		List<String> args = new ArrayList<String>();
		for (String field : fields) {
			if (field != null && field.length() > 0) {
				args.add(field);
			}
		}
		if (trailing != null) {
			// The trim keeps leading spaces from creating an empty first word. The length check
			// still matters for blank trailing text, where split returns a single empty word.
			for (String word : trailing.trim().split("\\s+")) {
				if (word.length() > 0) {
					args.add(word);
				}
			}
		}
		return args.toArray(new String[args.size()]);
	}

	/**
	 * First step of adding a test case: runs CASE ADD with the trace and log dataset names, then
	 * replies with the resource list from LU2RFIX and the job log from WTM.SYSPRINT.
	 */
	public boolean addTestcase1(String userName, Message inMsg,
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
		String description = "";
		String source = "";
		String snaTraceDataSetName = "";
		String logDataSetName = "";
		String testGroupName = "";
		String testGroupDescription = "";

		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {

			e.printStackTrace();
		}

		IMemento actionMemento = receiveMemento.getChild("actionCode");

		if (receiveMemento.getChild("name") != null)
			name = receiveMemento.getChild("name").getTextData();
		if (receiveMemento.getChild("description") != null) {

			description = receiveMemento.getChild("description").getTextData();
		}
		if (receiveMemento.getChild("source") != null) {

			source = receiveMemento.getChild("source").getTextData();
		}
		if (receiveMemento.getChild("snaTraceDataSetName") != null) {
			snaTraceDataSetName = receiveMemento.getChild(
					"snaTraceDataSetName").getTextData();
		}
		if (receiveMemento.getChild("logDataSetName") != null) {
			logDataSetName = receiveMemento.getChild("logDataSetName")
					.getTextData();
		}
		if (receiveMemento.getChild("testGroup") != null) {
			configMemento = receiveMemento.getChild("testGroup");

			if (configMemento.getChild("name") != null
					&& configMemento.getChild("name").getTextData() != null) {
				testGroupName = configMemento.getChild("name").getTextData();
			}
			if (configMemento.getChild("description") != null) {
				if (configMemento.getChild("description") != null) {
					testGroupDescription = configMemento
							.getChild("description").getTextData();
				}
			} else {
				System.out.println("length zero");
			}
		}
		// Source names map to wsimgui codes without regard to case: IDC to 1, VTAMAPPL to 2, CPIC
		// to 6; any other value goes through unchanged.
		if (source.equalsIgnoreCase("IDC")) {
			source = "1";
		}
		if (source.equalsIgnoreCase("VTAMAPPL")) {
			source = "2";
		}
		if (source.equalsIgnoreCase("CPIC")) {
			source = "6";
		}
		// The code plus "R" is kept in addSourceType for the follow-up addTestcase2 call, so
		// VTAMAPPL gives "2R".
		addSourceType = source + "R";
		// LU2RFIX is cleared so the resource list read below comes from this run.
		clearFile(userName, "LU2RFIX");
		// The dataset names are wrapped in single quotes; the description follows the fixed
		// arguments split into words, and an empty name or source is dropped by commandArgs.
		Exec exec = new Exec(commandArgs(new String[] { "wsimgui", "CASE",
				userName, "ADD", name, source,
				"'" + snaTraceDataSetName + "'",
				"'" + logDataSetName + "'" }, description), getEnvironment());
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

		// Failure is reported with statusCode 230; success uses actionCode 113 and statusCode 229.
		if (!checkMessage(userName, inMsg, socketIO, 230, "testCase"))
			return true;

		// Send the reply message with the info
		// Open the resourceList
		try {
			tempFile = new ZFile("//'" + userName + ".WSIMGUI.LU2RFIX'", "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open resource file.");
			e.printStackTrace();
			return false;
		}
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(
				tempIS));
		String tempString = "";
		String projName = "";
		String projHLQ = "";
		String projDescription = "";
		// Need a delimiter to split on
		String spaceDelimiter = "[ ]";
		// Make the XMLMemento
		sendMemento = XMLMemento.createWriteRoot("testCase");
		actionMemento = sendMemento.createChild("actionCode");
		actionMemento.putTextData("113");
		IMemento statusMemento = sendMemento.createChild("statusCode");
		statusMemento.putTextData("229");
		IMemento messageMemento = sendMemento.createChild("message");
		messageMemento.putTextData("Resource_List_OK");

		IMemento resourceMemento = sendMemento.createChild("resources");
		try {
			// Read the file one line at a time
			// and add a child entry per resource
			while ((tempString = tempBR.readLine()) != null) {
				// Each LU2RFIX line splits at its first space only: "LU01 APPL1 rest" gives name
				// LU01 and appRec "APPL1 rest".
				String[] tempStrings = tempString.split(spaceDelimiter, 2);
				if (tempStrings.length > 0) {
					projName = tempStrings[0];
				}
				if (tempStrings.length > 1) {
					projDescription = tempStrings[1];
				}
				IMemento projectMemento = resourceMemento
						.createChild("resource");
				IMemento nameMemento = projectMemento.createChild("name");
				IMemento descriptionMemento = projectMemento
						.createChild("appRec");

				nameMemento.putTextData(projName);

				descriptionMemento.putTextData(projDescription);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}

		// WTM.SYSPRINT lies under the user's prefix but outside WSIMGUI, and it is not cleared
		// before the command; it is opened only after LU2RFIX has been closed.
		try {
			tempFile = new ZFile("//'" + userName + ".WTM.SYSPRINT'", "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open log file.");
			e.printStackTrace();
			return false;
		}
		tempIS = tempFile.getInputStream();
		tempBR = new BufferedReader(new InputStreamReader(tempIS));
		String tempString2 = "";

		// The log element is added as a child of resources, after all the resource elements.
		IMemento logMemento = resourceMemento.createChild("log");

		try {
			// Read the log file one line at a time
			while ((tempString = tempBR.readLine()) != null) {
				// A newline is placed before every line, so lines a and b give "\na\nb" and the
				// text starts with a newline.
				tempString2 = tempString2 + newline + tempString;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		logMemento.putTextData(tempString2);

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
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}

	/**
	 * Second step of adding a test case: runs CASE ADD with the name, the source code saved by
	 * addTestcase1 and the chosen resource, then replies with WTM.SYSPRINT as the script text.
	 */
	public boolean addTestcase2(String userName, Message inMsg,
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
		String description = "";

		String snaTraceDataSetName = "";
		String logDataSetName = "";

		String resourceName = "";

		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {

			e.printStackTrace();
		}

		// Only name and resourceName are taken from the request.
		IMemento actionMemento = receiveMemento.getChild("actionCode");

		if (receiveMemento.getChild("name") != null)
			name = receiveMemento.getChild("name").getTextData();
		if (receiveMemento.getChild("resourceName") != null) {

			resourceName = receiveMemento.getChild("resourceName")
					.getTextData();
		}

		// Add the case
		Exec exec = new Exec(commandArgs(new String[] { "wsimgui", "CASE",
				userName, "ADD", name, addSourceType, resourceName }, null),
				getEnvironment());
		// The command is CASE ADD name addSourceType resourceName; commandArgs drops empty values,
		// so without an earlier 113 request the source code is simply absent from the arguments.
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

		// Failure is reported with statusCode 232; success uses actionCode 114 and statusCode 231.
		if (!checkMessage(userName, inMsg, socketIO, 232, "testCase"))
			return true;

		// Send the reply message with the info

		sendMemento = XMLMemento.createWriteRoot("testCase");
		actionMemento = sendMemento.createChild("actionCode");
		actionMemento.putTextData("114");
		IMemento statusMemento = sendMemento.createChild("statusCode");
		statusMemento.putTextData("231");
		IMemento messageMemento = sendMemento.createChild("message");
		messageMemento.putTextData("Script_Generated_OK");

		try {
			tempFile = new ZFile("//'" + userName + ".WTM.SYSPRINT'", "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open log file.");
			e.printStackTrace();
			return false;
		}
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(
				tempIS));
		String tempString = "";
		String tempString2 = "";
		// The script text is built like addTestcase1's log, with a newline before each line.
		IMemento scriptMemento = sendMemento.createChild("script");

		try {
			while ((tempString = tempBR.readLine()) != null) {
				tempString2 = tempString2 + newline + tempString;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		scriptMemento.putTextData(tempString2);

		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}


		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}

		// Send the reply message with the appropriate information
		StringWriter tempSW = new StringWriter();

		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		System.out.println("Sending message :" + newline + tempString1);
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}

	

	/**
	 * Deletes a test case by name with CASE DELETE. The reply carries actionCode 115 and
	 * statusCode 223 and no data, or checkMessage sends statusCode 224.
	 */
	public boolean deleteTestcase1(String userName, Message inMsg,
			SocketIO socketIO) {
		String createString = "";
		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		StringReader tempSR = new StringReader(createString);
		XMLMemento receiveMemento = null;
		XMLMemento sendMemento = null;
		ZFile tempFile = null;

		String name = "";

		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {

			e.printStackTrace();
		}

		IMemento actionMemento = receiveMemento.getChild("actionCode");

		if (receiveMemento.getChild("name") != null)
			name = receiveMemento.getChild("name").getTextData();

		// Delete the case
		Exec exec = new Exec(commandArgs(new String[] { "wsimgui", "CASE",
				userName, "DELETE", name }, null), getEnvironment());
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

		if (!checkMessage(userName, inMsg, socketIO, 224, "testCase"))
			return true;

		// Send the reply message with the info

		sendMemento = XMLMemento.createWriteRoot("testCase");
		actionMemento = sendMemento.createChild("actionCode");
		actionMemento.putTextData("115");
		IMemento statusMemento = sendMemento.createChild("statusCode");
		statusMemento.putTextData("223");
		IMemento messageMemento = sendMemento.createChild("message");
		messageMemento.putTextData("Testcase_Deleted_OK");

		StringWriter tempSW = new StringWriter();

		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		System.out.println("Sending message :" + newline + tempString1);
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}

	/**
	 * Runs CASE ADD with the fixed source "2" and returns the lines of WTM.SYSPRINT as a resource
	 * list under actionCode 113. It does not call checkMessage, so the reply is built whatever
	 * wsimgui reported.
	 */
	public boolean deleteTestcase2(String userName, Message inMsg,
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
		String description = "";
		String source = "";
		String snaTraceDataSetName = "";
		String logDataSetName = "";
		String testGroupName = "";
		String testGroupDescription = "";

		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		} catch (WorkbenchException e) {

			e.printStackTrace();
		}

		IMemento actionMemento = receiveMemento.getChild("actionCode");

		if (receiveMemento.getChild("name") != null)
			name = receiveMemento.getChild("name").getTextData();
		if (receiveMemento.getChild("description") != null) {

			description = receiveMemento.getChild("description").getTextData();
		}
		if (receiveMemento.getChild("source") != null) {

			source = receiveMemento.getChild("source").getTextData();
		}
		if (receiveMemento.getChild("snaTraceDataSetName") != null) {
			snaTraceDataSetName = receiveMemento.getChild(
					"snaTraceDataSetName").getTextData();
		}
		if (receiveMemento.getChild("logDataSetName") != null) {
			logDataSetName = receiveMemento.getChild("logDataSetName")
					.getTextData();
		}
		if (receiveMemento.getChild("testGroup") != null) {
			configMemento = receiveMemento.getChild("testGroup");

			if (configMemento.getChild("name") != null
					&& configMemento.getChild("name").getTextData() != null) {
				testGroupName = configMemento.getChild("name").getTextData();
			}
			if (configMemento.getChild("description") != null) {
				if (configMemento.getChild("description") != null) {
					testGroupDescription = configMemento
							.getChild("description").getTextData();
				}
			} else {
				System.out.println("length zero");
			}
		}

		// Unlike addTestcase1, the trace and log names are passed without quotes and no test-case
		// name is given.
		Exec exec = new Exec(commandArgs(new String[] { "wsimgui", "CASE",
				userName, "ADD", "2", snaTraceDataSetName, logDataSetName },
				description), getEnvironment());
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
		// Send the reply message with the info
		try {
			tempFile = new ZFile("//'" + userName + ".WTM.SYSPRINT'", "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open resource file.");
			e.printStackTrace();
			return false;
		}
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(
				tempIS));
		String tempString = "";
		String projName = "";
		String projHLQ = "";
		String projDescription = "";
		// Need a delimiter to split on
		String spaceDelimiter = "[ ]";
		// Make the XMLMemento
		sendMemento = XMLMemento.createWriteRoot("testCase");
		actionMemento = sendMemento.createChild("actionCode");
		actionMemento.putTextData("113");
		IMemento statusMemento = sendMemento.createChild("statusCode");
		statusMemento.putTextData("229");
		IMemento messageMemento = sendMemento.createChild("message");
		messageMemento.putTextData("Resource_List_OK");

		IMemento resourceMemento = sendMemento.createChild("resources");
		try {
			// Read the file one line at a time
			// and add a child entry per resource
			while ((tempString = tempBR.readLine()) != null) {
				// Lines split at their first space into name and appRec, as in addTestcase1.
				String[] tempStrings = tempString.split(spaceDelimiter, 2);
				if (tempStrings.length > 0) {
					projName = tempStrings[0];
				}
				if (tempStrings.length > 1) {
					projDescription = tempStrings[1];
				}
				IMemento projectMemento = resourceMemento
						.createChild("resource");
				IMemento nameMemento = projectMemento.createChild("name");
				IMemento descriptionMemento = projectMemento
						.createChild("appRec");


				nameMemento.putTextData(projName);

				descriptionMemento.putTextData(projDescription);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}

		// Placeholder text for the log entry
		IMemento logMemento = resourceMemento.createChild("log");
		logMemento.putTextData("log data to go here");
		// Send the reply message with the appropriate information
		StringWriter tempSW = new StringWriter();

		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		System.out.println("Sending message :" + newline + tempString1);
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}



	/*
	 * Handles requests that list, create and delete test groups and create test
	 * cycles through the wsimgui command, and builds the XML replies sent back
	 * over the socket.
	 */

	// 117 Server->Client Send TestGroup List
	public boolean getTestgroupsByProject(String userName, Message inMsg, SocketIO socketIO) {
		// Lists test groups with GROUP LIST into the GROUP dataset. The command takes only the
		// user name, so every group of the user is listed.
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

		// GROUP is cleared so the list read afterwards comes from this run.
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
			// checkMessage has already sent the statusCode 246 failure; success uses actionCode
			// 117 and statusCode 245.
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
				// "G1 V Login flows" gives name G1, type VTAMAPPL after widening, and description
				// "Login flows".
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
		data = tempString.getBytes(HOST_CHARSET);

		getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}

	// 118 Server->Client Create New TestGroup
	public boolean createTestgroup(String userName, Message inMsg, SocketIO socketIO) {
		// Defines a test group. Each testFlow child of the request is written as one line of
		// GRPSUM, and the dataset is closed before GROUP ADD runs with the name, a type and the
		// description.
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
			// GRPSUM is deleted and recreated so it holds only this request's lines; any
			// ZFileException here returns false, and startService then sends its failure text.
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

					// Client type names are narrowed to wsimgui letters, the reverse of the list
					// handlers: CPI-C becomes C and VTAMAPPL becomes V.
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

					// A flow named T1 of type CPI-C with description "First case" is written as
					// "T1 C First case"; missing children become empty strings, leaving adjacent
					// spaces.
					testLine = testName+" "+testType+" "+testDescription+newline;
					tempFile.write(testLine.getBytes());
				}
			}	
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
			return false;
		}
		// The command takes the type of the last flow written, replacing the groupType read from
		// the request; with no testFlow children it is the empty string.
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
			// checkMessage has already sent the statusCode 242 failure; success uses actionCode
			// 118 and statusCode 241.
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
		data = tempString1.getBytes(HOST_CHARSET);

		getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}



	// 119 Server->Client Select Test Case by Group
	public boolean listTestcaseByGroup(String userName, Message inMsg, SocketIO socketIO) {
		// Lists the members of a group with GROUP SELECT, which leaves them in GRPSUM, and replies
		// with testCase elements. GRPSUM is also written by createTestgroup, createTestcycle and
		// createSchedule, so it holds whatever the latest of these requests put there.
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

		// GRPSUM is cleared so the members read afterwards come from this run.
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
			// checkMessage has already sent the statusCode 248 failure; success uses actionCode
			// 119 and statusCode 247.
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
		data = tempString.getBytes(HOST_CHARSET);

		getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}

	// 120 Server->Client Delete Testgroup
	public boolean deleteTestgroup(String userName, Message inMsg, SocketIO socketIO) {
		// Deletes a group by name with GROUP DELETE; no dataset is read back.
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
			// checkMessage has already sent the statusCode 244 failure; success uses actionCode
			// 120 and statusCode 243.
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
		data = tempString1.getBytes(HOST_CHARSET);

		getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}


	// 121 Server->Client Create New Testcycle
	public boolean createTestcycle(String userName, Message inMsg, SocketIO socketIO) {
		// Follows createTestgroup for cycles: GRPSUM lines get an extra test column, and CYCLE ADD
		// runs after the dataset is closed.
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
					
					// The test kind is rewritten in capitalised form, CASE to Case and GROUP to
					// Group, so a flow T1 with test CASE, type VTAMAPPL and description d becomes
					// "T1 Case V d".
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

		// As with groups, the cycle type sent to wsimgui is the last flow's type, not the
		// request's type element.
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
			// checkMessage has already sent the statusCode 522 failure; success uses actionCode
			// 121 and statusCode 521.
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
		data = tempString1.getBytes(HOST_CHARSET);

		getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);
		return true;
	}


	
	/**
	 * This method will collect the test cycle names, types and descriptions using
	 * the WSIMGUI and will send them to the client
	 * @param userName the user who made the request
	 * @param inMsg the received message
	 * @param socketIO the TCP/IP communication object
	 * @return <b>true</b> if operation was successful<br>
	 * <b>false</b> if the result file could not be opened
	 */
	public boolean listTestcycles(String userName, Message inMsg, SocketIO socketIO) {
		/* Make a string from the byte array returned by the client so it can
		 * be read into the memento */
		String createString="";
		// Lists test cycles with CYCLE LIST into the CYCLE dataset; the command takes only the
		// user name. The reply uses actionCode 122, statusCode 523 and the message text
		// Project_List_OK, or checkMessage sends statusCode 524.
		try {
			createString = new String( inMsg.getData(), "UTF-8" );
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		StringReader tempSR = new StringReader(createString);
		
		// Initialize mementos
		XMLMemento receiveMemento=null;
		IMemento configMemento=null;
		XMLMemento sendMemento=null;
		ZFile tempFile=null;
		
		String tempDataset = "";
		
		String projectName = "";

		
		// Load the memento from the given Reader
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		}
		catch (WorkbenchException e) {
			e.printStackTrace();
		}

		
		// Load client information from the received memento
		receiveMemento.getChild("actionCode");
		
		if(receiveMemento.getChild("projectName") != null)
        	projectName = receiveMemento.getChild("projectName").getTextData();
		
		// Clear the CYCLE file in order to re-write it
		clearFile(userName, "CYCLE");
		
		// Run the WSIMGUI command with the parameters received from the client
		Exec exec = new Exec("wsimgui CYCLE " + userName +" LIST" , 
				getEnvironment());
		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: "+line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
		
		
		// Determine if there was an error in the exec
		if (!checkMessage(userName, inMsg, socketIO, 524, "testCycles"))
			return true;
				
		
		// Open the file in order to send it to client
		try {
			// The \' escapes are plain single quotes, giving the same //'...' form used elsewhere.
			tempFile = new ZFile("//\'"+userName+".WSIMGUI." +"CYCLE\'","rt");
		}
		catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open file.");
			e.printStackTrace();
			return false;
		}
		
		// Collect data to be written back to client
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		
		
		// Initialize local variables
		String tempString="";
		String projName="";
		String projHLQ="";
		String projDescription="";
		String spaceDelimiter = "[ ]"; 
		
		
		// Initialize the memento
		sendMemento=XMLMemento.createWriteRoot("testCycles");
		XMLMemento actionMemento=(XMLMemento)sendMemento.createChild("actionCode");
		actionMemento.putTextData("122");
		XMLMemento statusMemento=(XMLMemento)sendMemento.createChild("statusCode");
		statusMemento.putTextData("523");
		XMLMemento messageMemento=(XMLMemento)sendMemento.createChild("message");
		messageMemento.putTextData("Project_List_OK");
		
		/* Read from the stored file and continue to build the XML file
		 * which will be sent to the client */
		try {
			while((tempString=tempBR.readLine()) != null) {
				// Lines split like the group list into name, type and description, with C and V
				// widened.
				String[] tempStrings = tempString.split(spaceDelimiter,3);

				if (tempStrings.length >0)
				projName = tempStrings[0];
				
				if (tempStrings.length >1)
				projHLQ = tempStrings[1];
				
				if (tempStrings.length>2)
				projDescription = tempStrings[2];
				
				if (projHLQ.equalsIgnoreCase("C"))
					projHLQ = "CPI-C";
				
				if (projHLQ.equalsIgnoreCase("V"))
					projHLQ = "VTAMAPPL";
				
				XMLMemento projectMemento=(XMLMemento)sendMemento.createChild("testCycle");
				XMLMemento nameMemento=(XMLMemento)projectMemento.createChild("name");
				XMLMemento descriptionMemento=(XMLMemento)projectMemento.createChild("description");
				XMLMemento workDatasetsHLIMemento=(XMLMemento)projectMemento.createChild("type");

				nameMemento.putTextData(projName);
				descriptionMemento.putTextData(projDescription);
				workDatasetsHLIMemento.putTextData(projHLQ);
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// Close the file
		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}

		
		// Create a writer to send the contents of the memento to the socket
		
		StringWriter tempSW = new StringWriter();
		
		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		System.out.println("Sending message :"+newline+tempString1);
		
		byte[] data = tempString1.getBytes(HOST_CHARSET);

		// Put the data into a message and send it to the client
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);

		return true;
	}
	
	/**
	 * This method will use the WSIMGUI to delete a Testcycle specified by the user
	 * @param userName the user name of the client
	 * @param inMsg the received message
	 * @param socketIO the TCP/IP communication object
	 * @return <b>true</b> in all cases
	 */
	public boolean deleteTestcycle(String userName, Message inMsg, SocketIO socketIO) {
		/* Make a string from the byte array returned by the client so it can
		 * be read into the memento */
		String createString="";
		// Deletes a test cycle by name with CYCLE DELETE; no dataset is read back.
		try {
			createString = new String( inMsg.getData(), "UTF-8" );
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		StringReader tempSR = new StringReader(createString);
		
		// Initialize mementos
		XMLMemento receiveMemento=null;
		IMemento configMemento=null;
		XMLMemento sendMemento=null;
		ZFile tempFile=null;
		
		String tempDataset = "";
		
		String name = "";
		
		// Load the memento from the given Reader
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		}
		catch (WorkbenchException e) {
			e.printStackTrace();
		}

		
		// Load client information from the received memento
		receiveMemento.getChild("actionCode");
		
		if(receiveMemento.getChild("name") != null)
        	name = receiveMemento.getChild("name").getTextData();
		
		// Run the WSIMGUI command with the parameters received from the client
		Exec exec = new Exec("wsimgui CYCLE " + userName +" DELETE" + " " + name, 
				getEnvironment());
		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: "+line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
		
		
		// Determine if there was an error in the exec
		if (!checkMessage(userName, inMsg, socketIO, 526, "testCycle"))
			return true;		
								
		// Initialize the memento
		sendMemento=XMLMemento.createWriteRoot("testCycle");
		// Reached only when checkMessage found no failure; otherwise it has sent statusCode 526.
		// Success uses actionCode 123 and statusCode 525.
		XMLMemento actionMemento=(XMLMemento)sendMemento.createChild("actionCode");
		actionMemento.putTextData("123");
		XMLMemento statusMemento=(XMLMemento)sendMemento.createChild("statusCode");
		statusMemento.putTextData("525");
		XMLMemento messageMemento=(XMLMemento)sendMemento.createChild("message");
		messageMemento.putTextData("Testcycle_Deleted_OK");
						
		// Create a writer to send the contents of the memento to the socket
		
		StringWriter tempSW = new StringWriter();
		
		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		System.out.println("Sending message :"+newline+tempString1);
		
		byte[] data = tempString1.getBytes(HOST_CHARSET);

		// Put the data into a message and send it to the client
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);

		return true;
	}
	
	/**
	 * This method will list all test flows belonging to a testcycle using the WSIMGUI
	 * @param userName the user who made the request
	 * @param inMsg the received message
	 * @param socketIO the TCP/IP communication object
	 * @return <b>true</b> if operation was successful<br>
	 * <b>false</b> if the result file could not be opened
	 */
	public boolean listTestcaseByCycle(String userName, Message inMsg, SocketIO socketIO) {
		/* Make a string from the byte array returned by the client so it can
		 * be read into the memento */
		String createString="";
		// Lists the flows of a cycle with CYCLE SELECT, which writes them into GRPSUM. The reply
		// has one testFlow element per line, using the four-column layout that createTestcycle
		// writes.
		try {
			createString = new String( inMsg.getData(), "UTF-8" );
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		StringReader tempSR = new StringReader(createString);
		
		// Initialize mementos
		XMLMemento receiveMemento=null;
		IMemento configMemento=null;
		XMLMemento sendMemento=null;
		ZFile tempFile=null;
		
		String tempDataset = "";
		
		String name = "";

		
		// Load the memento from the given Reader
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		}
		catch (WorkbenchException e) {
			e.printStackTrace();
		}

		
		// Load client information from the received memento
		receiveMemento.getChild("actionCode");
		
		if(receiveMemento.getChild("name") != null)
        	name = receiveMemento.getChild("name").getTextData();
		
		// Clear the GRPSUM file in order to re-write it
		clearFile(userName, "GRPSUM");
		
		// Run the WSIMGUI command with the parameters received from the client
		Exec exec = new Exec("wsimgui CYCLE " + userName +" SELECT" + " " + name, 
				getEnvironment());
		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: "+line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
		
		
		// Determine if there was an error in the exec
		if (!checkMessage(userName, inMsg, socketIO, 528, "testCycle"))
			return true;
				
		
		// Open the file in order to send it to client
		try {
			// Reached only when checkMessage found no failure; otherwise it has sent statusCode
			// 528. Success uses actionCode 124 and statusCode 527.
			tempFile = new ZFile("//\'"+userName+".WSIMGUI." +"GRPSUM\'","rt");
		}
		catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open testcase file.");
			e.printStackTrace();
			return false;
		}
		
		// Collect data to be written back to client
		InputStream tempIS = tempFile.getInputStream();
		BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
		
		
		// Initialize local variables
		String tempString="";
		String projName="";
		String projTest="";
		String projHLQ="";
		String projDescription="";
		String spaceDelimiter = "[ ]"; 
		
		
		// Initialize the memento
		sendMemento=XMLMemento.createWriteRoot("testCycle");
		XMLMemento actionMemento=(XMLMemento)sendMemento.createChild("actionCode");
		actionMemento.putTextData("124");
		XMLMemento statusMemento=(XMLMemento)sendMemento.createChild("statusCode");
		statusMemento.putTextData("527");
		XMLMemento messageMemento=(XMLMemento)sendMemento.createChild("message");
		messageMemento.putTextData("TestCycle_List_TestFlow_OK");
		
		/* Read from the stored file and continue to build the XML file
		 * which will be sent to the client */
		try {
			while((tempString=tempBR.readLine()) != null) {
				// "T1 Case V Login test" gives name T1, test Case, type VTAMAPPL and description
				// "Login test".
				String[] tempStrings = tempString.split(spaceDelimiter,4);

				if (tempStrings.length >0)
				projName = tempStrings[0];
				
				if (tempStrings.length >1)
				projTest = tempStrings[1];
				
				if (tempStrings.length >2)
				projHLQ = tempStrings[2];

				if (tempStrings.length >3)
				projDescription = tempStrings[3];
				
				if (projHLQ.equalsIgnoreCase("C"))
					projHLQ = "CPI-C";
				
				if (projHLQ.equalsIgnoreCase("V"))
					projHLQ = "VTAMAPPL";
				
				XMLMemento projectMemento=(XMLMemento)sendMemento.createChild("testFlow");
				XMLMemento nameMemento=(XMLMemento)projectMemento.createChild("name");
				XMLMemento testMemento=(XMLMemento)projectMemento.createChild("test");
				XMLMemento descriptionMemento=(XMLMemento)projectMemento.createChild("description");
				XMLMemento workDatasetsHLIMemento=(XMLMemento)projectMemento.createChild("type");

				nameMemento.putTextData(projName);
				testMemento.putTextData(projTest);
				descriptionMemento.putTextData(projDescription);
				workDatasetsHLIMemento.putTextData(projHLQ);
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// Close the file
		try {
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}

		
		// Create a writer to send the contents of the memento to the socket
		
		StringWriter tempSW = new StringWriter();
		
		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		System.out.println("Sending message :"+newline+tempString1);
		
		byte[] data = tempString1.getBytes(HOST_CHARSET);

		// Put the data into a message and send it to the client
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);

		return true;
	}
	
	/**
	 * This method will create a schedule using the WSIMGUI.
	 * @param userName the user who made the request
	 * @param inMsg the received message
	 * @param socketIO the TCP/IP communication object
	 * @return <b>true</b> if operation was successful<br>
	 *		   <b>false</b> if the GRPSUM file could not be written
	 */
	public boolean createSchedule(String userName, Message inMsg, 
			SocketIO socketIO) {
		/* Make a string from the byte array returned by the client so it can
		 * be read into the memento */
		String createString="";
		// Creates a schedule resource by resource. For each resource element it runs SCHED ADD
		// PROCS, rewrites GRPSUM with that resource's flows, runs SCHED ADD UPDATE, then SCHED ADD
		// TIME with the response-time values, checking MSGS after each command. The 127/541 reply
		// is sent only after every resource has passed these steps.
		try {
			createString = new String( inMsg.getData(), "UTF-8" );
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		StringReader tempSR = new StringReader(createString);
		
		// Initialize mementos
		XMLMemento receiveMemento=null;
		XMLMemento sendMemento=null;
		XMLMemento testcaseMemento=null;
		IMemento[] resourceMemento=null;
		IMemento[] testflowMemento=null;
		XMLMemento timeMemento=null;
		XMLMemento percentMemento=null;
		
		ZFile tempFile=null;
		
		String name = "";
		String[] testNames = null;
		
		String commaDelimiter = "[,]";
		
		String description = "";
		String type = "";
		String projectName = "";
		
		String vtamName = "";
		String wsimName = "";
		String test= "";
		String tname = "";
		String tdesc = "";
		String testString = "";
		
		String mean = "";
		String median = "";
		String mode = "";
		String high = "";
		
		String perc95 = "";
		String perc90 = "";
		String perc80 = "";
		String perc70 = "";
		
		// Load the memento from the given Reader
		try {
			receiveMemento = XMLMemento.createReadRoot(tempSR);
		}
		catch (WorkbenchException e) {
			e.printStackTrace();
		}

				
		// Load client information from the received memento
		receiveMemento.getChild("actionCode");
		
		if(receiveMemento.getChild("name") != null)
        	name = receiveMemento.getChild("name").getTextData();
		
		if(receiveMemento.getChild("description") != null)
        	description = receiveMemento.getChild("description").getTextData();
		
		if(receiveMemento.getChild("type") != null)
        	type = receiveMemento.getChild("type").getTextData();
		
		// Type names are narrowed to C and V, as for groups and cycles.
		if (type.equalsIgnoreCase("CPI-C"))
			type = "C";
		if (type.equalsIgnoreCase("VTAMAPPL"))
			type = "V";
		
		if(receiveMemento.getChild("projectName") != null)
        	projectName = receiveMemento.getChild("projectName").getTextData();
		
		// A statistic missing from responseTime or percentile becomes "-", so each of the eight
		// TIME positions gets a value; if the whole responseTime or percentile element is absent,
		// its four values stay empty strings.
		if(receiveMemento.getChild("responseTime") != null){
			timeMemento = (XMLMemento)receiveMemento.getChild("responseTime");
				if(timeMemento.getChild("mean") != null)
					mean = timeMemento.getChild("mean").getTextData();
				else
					mean = "-";

				if(timeMemento.getChild("median") != null)
					median = timeMemento.getChild("median").getTextData();
				else
					median = "-";

				if(timeMemento.getChild("mode") != null)
					mode = timeMemento.getChild("mode").getTextData();
				else
					mode = "-";

				if(timeMemento.getChild("high") != null)
					high = timeMemento.getChild("high").getTextData();
				else
					high = "-";
		}

		if(receiveMemento.getChild("percentile") != null){
			percentMemento = (XMLMemento)receiveMemento.getChild("percentile");
				if(percentMemento.getChild("perc95") != null)
					perc95 = percentMemento.getChild("perc95").getTextData();
				else
					perc95 = "-";
				
				if(percentMemento.getChild("perc90") != null)
					perc90 = percentMemento.getChild("perc90").getTextData();
				else
					perc90 = "-";
				
				if(percentMemento.getChild("perc80") != null)
					perc80= percentMemento.getChild("perc80").getTextData();
				else
					perc80 = "-";
				
				if(percentMemento.getChild("perc70") != null)
					perc70 = percentMemento.getChild("perc70").getTextData();
				else
					perc70 = "-";

			
		}
		
		// With no resource element nothing is run, and the success reply is still sent.
		if(receiveMemento.getChild("resource") != null) {
        	resourceMemento = receiveMemento.getChildren("resource");
			for (int j=0; j<resourceMemento.length; j++) {
	        	// vtamName and wsimName are set again for each resource, to empty when the child
	        	// is absent.
	        	if(resourceMemento[j].getChild("vtamName") != null)
	        		vtamName = resourceMemento[j].getChild("vtamName").getTextData();
	        	else vtamName="";
	        	if(resourceMemento[j].getChild("wsimName") != null)
	        		wsimName = resourceMemento[j].getChild("wsimName").getTextData();
	        	else wsimName="";
	        	

		// Run the WSIMGUI command with the parameters received from the client
		Exec exec = new Exec("wsimgui SCHED " + userName + " ADD PROCS" + " " + vtamName + " " + wsimName + " " + name + " " + type + " "+description, 
				getEnvironment());		
							
		// Three commands run per resource; a failure at any of them makes checkMessage send
		// statusCode 542, and the method returns at once, leaving later resources unprocessed.
		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: "+line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
			
		// Determine if there was an exec error
		if (!checkMessage(userName, inMsg, socketIO, 542, "schedule"))
			return true;				
		
		try {
			// If the GRPSUM (group summary) file exists, delete it, 
			// and create a new one
			if (ZFile.dsExists("//\'"+userName+".WSIMGUI." +"GRPSUM\'"))
				ZFile.remove("//\'"+userName+".WSIMGUI." + "GRPSUM\'");

			// GRPSUM holds only the current resource's flows, because it is recreated for each
			// resource before UPDATE runs.
			tempFile = new ZFile("//\'"+userName+".WSIMGUI." +"GRPSUM\'","wt");
			
			if(resourceMemento[j].getChild("testFlow") != null) {
	        	testflowMemento = resourceMemento[j].getChildren("testFlow");
		        for (int k=0; k<testflowMemento.length; k++) {
		        	// test, tname and tdesc keep the previous flow's value when a child is
		        	// missing. CYCLE also becomes Cycle. Each line starts with "- ": flow T1 with
		        	// test GROUP, type V and description d gives "- T1 Group V d".
		        	if(testflowMemento[k].getChild("test") != null)
		        		test = testflowMemento[k].getChild("test").getTextData();
		        	if (test.equalsIgnoreCase("CASE"))
		        		test = "Case";
		        	if (test.equalsIgnoreCase("GROUP"))
		        		test = "Group";
		        	if (test.equalsIgnoreCase("CYCLE"))
		        		test = "Cycle";
		        	if(testflowMemento[k].getChild("name") != null)
		        		tname = testflowMemento[k].getChild("name").getTextData();
		        	if(testflowMemento[k].getChild("description") != null)
		        		tdesc = testflowMemento[k].getChild("description").getTextData();
	        		testString = "- "+tname+" "+test+" "+type+" "+tdesc+newline;
	        		tempFile.write(testString.getBytes());
		        }
	        }
	        
	    	tempFile.close();
	    	
	
		} catch (ZFileException e) {
			e.printStackTrace();
			return false;
		}
		
		// UPDATE gets the same arguments as PROCS and runs after GRPSUM is written and closed.
		exec = new Exec("wsimgui SCHED " + userName + " ADD UPDATE" + " " + vtamName + " " + wsimName + " " + name + " "+ type + " "+description, 
				getEnvironment());		
		 
		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: "+line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
			
		// Determine if there was an exec error
		if (!checkMessage(userName, inMsg, socketIO, 542, "schedule"))
			return true;				
		
		// The TIME command names the dataset userName.MLOG.name, so user U and schedule S1 give
		// U.MLOG.S1. Then come mean, median, mode and high, followed by the 95, 90, 80 and 70
		// percentile values, in that order.
		exec = new Exec("wsimgui SCHED " + userName + " ADD TIME" + " " + "TLOGNAME" + " " + userName + ".MLOG." +name+ " " + mean + " " + median+ " " + mode+ " " + high+ " " + perc95+ " " + perc90+ " " + perc80+ " " + perc70, 
				getEnvironment());		
		 
		try {
			exec.run();
			String line;
			while ((line = exec.readLine()) != null) {
				System.out.println("wsimgui: "+line);
			}
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
						
		// Determine if there was an exec error
		if (!checkMessage(userName, inMsg, socketIO, 542, "schedule"))
			return true;				
		}
		}
		
		// Initialize the memento
		sendMemento=XMLMemento.createWriteRoot("schedule");
		// The success reply carries no data beyond the three status elements.
		XMLMemento actionMemento=(XMLMemento)sendMemento.createChild("actionCode");
		actionMemento.putTextData("127");
		XMLMemento statusMemento=(XMLMemento)sendMemento.createChild("statusCode");
		statusMemento.putTextData("541");
		XMLMemento messageMemento=(XMLMemento)sendMemento.createChild("message");
		messageMemento.putTextData("Schedule_Created_OK");
		
		// Close the file, if one was opened
		if (tempFile != null) {
			try {
				tempFile.close();
			} catch (ZFileException e) {
				e.printStackTrace();
			}
		}


		// Create a writer to send the contents of the memento to the socket
		
		StringWriter tempSW = new StringWriter();
		
		try {
			sendMemento.save(tempSW);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String tempString1 = tempSW.toString();
		System.out.println("Sending message :"+newline+tempString1);
		
		byte[] data = tempString1.getBytes(HOST_CHARSET);

		// Put the data into a message and send it to the client
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);

		return true;
	}



	public boolean listScheduleByProject(String userName, Message inMsg,
			SocketIO socketIO) {
		
		// Lists schedules with SCHED LIST into the SCHED dataset; the command takes only the user
		// name. Success uses actionCode 128 and statusCode 543; failure uses statusCode 544.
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
			// Reached only when checkMessage found no failure.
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
				
				// Lines split at single spaces into name, type and description, with C and V
				// widened as elsewhere.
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
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG,data, 0, data.length,
				Message.PROTOCOL_VERSION,false);

		socketIO.writeMessage(getFileMsg);
		
		return true;
	}

	public boolean deleteSchedule(String userName, Message inMsg,
			SocketIO socketIO) {
		
		// Deletes a schedule by name with SCHED DELETE. The reply carries actionCode 129 and
		// statusCode 545, or checkMessage sends statusCode 546.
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
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG,data, 0, data.length,
				Message.PROTOCOL_VERSION,false);

		socketIO.writeMessage(getFileMsg);
		
		
		return true;	
		
	}

	public boolean listScheduleResources(String userName, Message inMsg,
			SocketIO socketIO) {
		
		// Runs SCHED ADD RSC with the name, the type letter and the description, then returns the
		// LU2RFIX lines as resources with vtamName and wsimName.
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
		
		// The description defaults to "none" when the element is absent, so that argument position
		// always has text.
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
		
		// checkMessage sends statusCode 548 on failure; success uses actionCode 130 and statusCode
		// 547.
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
				
				// "LU01 WSIM01" gives vtamName LU01 and wsimName WSIM01; only the first space
				// splits.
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
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG,data, 0, data.length,
				Message.PROTOCOL_VERSION,false);

		socketIO.writeMessage(getFileMsg);
		
		
		return true;		
		
	}

	public boolean listUpdatedSchedule(String userName, Message inMsg,
			SocketIO socketIO) {
		
		// Runs SCHED RESOURCE and replies with each resource and the test flows listed under it,
		// read from LU2RFIX.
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
		
		// checkMessage sends statusCode 550 on failure; success uses actionCode 131 and statusCode
		// 549.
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
		// Together with trim, "[ ]+" treats any run of spaces as one separator, so columns
		// separated by several spaces still give separate fields, unlike the single-space splits
		// elsewhere.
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
				
				// At most five fields; the fifth keeps the rest of the line, spaces included.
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
			    	// For the lines "LU01 W01 Case T1 first" and "\" \" Group G1 second", one
			    	// resource LU01/W01 is created, and it gets two testFlow children.
			    	projectMemento = sendMemento.createChild("resource");
					IMemento vtamMemento = projectMemento.createChild("vtamName");
					IMemento wsimMemento = projectMemento.createChild("wsimName");
					              
					vtamMemento.putTextData(projVtam);
					wsimMemento.putTextData(projWsim);				
			    }
				
				
				// Every line, continuation or not, adds one testFlow holding test, name and
				// description to the current resource.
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
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG,data, 0, data.length,
				Message.PROTOCOL_VERSION,false);

		socketIO.writeMessage(getFileMsg);
		
		
		return true;	
	}

	public boolean listScheduleTestcases(String userName, Message inMsg,
			SocketIO socketIO) {
		
		// Lists the test cases of one schedule with SCHED SELECT name type into GRPSUM. The reply
		// has testFlow elements under actionCode 132 and statusCode 551, or checkMessage sends
		// statusCode 552.
		String createString = "";
		try {
			createString = new String(inMsg.getData(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// The raw request XML is echoed to standard output.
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
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG,data, 0, data.length,
				Message.PROTOCOL_VERSION,false);

		socketIO.writeMessage(getFileMsg);
		
		
		return true;	
	}


	
	/**
	 * Handler for request to list schedule output
	 * @param userName
	 * @param inMsg
	 * @param socketIO
	 * @return false if an output file could not be opened, true otherwise
	 */
	public boolean listScheduleOutput(String userName, Message inMsg, SocketIO socketIO) {
		
		
		// Two-step read: the first line of NOTES names the dataset that holds the output, and that
		// dataset's lines become the output element.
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
		// An outputType of NETWORK in any case uses the NETWORK sub-command with just the name.
		// Any other value, including empty, is passed as the first argument of OUTPUT.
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
		
		// checkMessage sends statusCode 554 on failure.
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
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}
		try {
			// The name from NOTES follows "//" with no quotes added, so the line itself must be in
			// a form ZFile accepts.
			tempFile = new ZFile("//"  +tempString, "rt");
		} catch (ZFileException e) {
			System.out.println("WSIMProvider failed to open " + tempString);
			e.printStackTrace();
			return false;
		}
		tempIS = tempFile.getInputStream();
		tempBR = new BufferedReader(new InputStreamReader(tempIS));
		tempString = "";
		
		// Success uses actionCode 133 and statusCode 553.
		sendMemento = XMLMemento.createWriteRoot("schedule");
		XMLMemento actionMemento = (XMLMemento)sendMemento.createChild("actionCode");
		actionMemento.putTextData("133");
		XMLMemento statusMemento = (XMLMemento)sendMemento.createChild("statusCode");
		statusMemento.putTextData("553");
		XMLMemento messageMemento = (XMLMemento)sendMemento.createChild("message");
		messageMemento.putTextData("Output_Generated_OK");
		try {
			while ((tempString =tempBR.readLine()) != null){
				// Each line gets a trailing newline, so lines a and b give "a\nb\n", unlike the
				// leading newlines in the SYSPRINT readers.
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
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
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
		
		
		// Runs SCHED EXECUTE for the named schedule and then does the same two-step read of NOTES
		// as listScheduleOutput. Success uses actionCode 134 and statusCode 555; failure uses
		// statusCode 556.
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
			tempFile.close();
		} catch (ZFileException e) {
			e.printStackTrace();
		}
		try {
			// As in listScheduleOutput, the dataset named on the first NOTES line is opened with
			// no quotes added.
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
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);					
		return true;
	}

	/**
	 * Cleanup method to delete a file
	 * @param userName
	 * @param fileName
	 */
	public void clearFile(String userName, String fileName) {
		// Removes userName.WSIMGUI.fileName if it exists, so ("U","PROJ") removes U.WSIMGUI.PROJ.
		// The handlers call it before wsimgui so that a dataset from an earlier request is not
		// read back; errors are only printed.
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

		// Reads up to six lines of SYSTEM in order. A missing dataset or a short file leaves "0"
		// in the remaining slots, and a read error keeps the lines already stored, so three lines
		// A, B, C give {"A","B","C","0","0","0"}.
		String messageFile = "//'"+userName +".WSIMGUI.SYSTEM'";
		String[] tempString = {"0", "0", "0", "0", "0", "0"};
		String messageString = "";
		try {
			if (ZFile.dsExists(messageFile)) {
				ZFile tempFile = new ZFile(messageFile, "rt");
				InputStream tempIS = tempFile.getInputStream();
				BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
				for (int i=0; i < 6; i++){
					if ((messageString = tempBR.readLine()) == null) break;
					tempString[i] = messageString;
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

		// The text of the first MSGS line from index 4 onward is read as the return code. A
		// missing MSGS dataset, an empty file, or a first line of four characters or fewer counts
		// as success.
		String messageFile = "//'"+userName +".WSIMGUI.MSGS'";
		String tempString = "";
		String messageString = "";
		try {
			if (ZFile.dsExists(messageFile)) {
				ZFile tempFile = new ZFile(messageFile, "rt");
				InputStream tempIS = tempFile.getInputStream();
				BufferedReader tempBR = new BufferedReader(new InputStreamReader(tempIS));
				tempString = tempBR.readLine();
				if (tempString == null || tempString.length() <= 4){
					tempFile.close();
					return true;
				}
				// A code of 0 is success. Any code below 9 is also success, with the remaining
				// lines printed. A code of 9 or more builds "RC(n) : " plus the remaining lines
				// joined without separators, then falls through to the failure reply; code 12 with
				// one more line "Bad name" gives "RC(12) : Bad name".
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
			// A ZFile or I/O error while reading also falls through, so the client gets a failure
			// reply holding whatever text was collected.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The failure reply's root is failType, actionCode echoes the request's type and
		// statusCode is failCode. It is sent as RESPONSE_SUCCESS_MSG, so the client sees the
		// failure only through statusCode.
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
		byte[] data = tempString1.getBytes(HOST_CHARSET);
		Message getFileMsg = new Message();
		getFileMsg.setData(Message.RESPONSE_SUCCESS_MSG, data, 0, data.length, Message.PROTOCOL_VERSION, false);
		socketIO.writeMessage(getFileMsg);					
		// false tells the caller that a reply has already been sent.
		return false;
	}

	public boolean fileDoesExist(Message inMsg){
		
		// The payload is a plain dataset name, wrapped in quotes as a fully qualified name; a
		// lookup error is reported as not existing.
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
		
		// The same existence check, but for the profiledataset element of an XML request, the form
		// putFile takes.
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
		
		// Returns true only when the dataset existed, was removed and is gone on a second check; a
		// dataset that did not exist gives false.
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
		// Starts from the process environment returned by ZUtil, then adds or overwrites two z/OS
		// UNIX spawn settings, _BPX_SHAREAS and _BPX_SPAWN_SCRIPT, as NO for every wsimgui run.
		Properties p = ZUtil.getEnvironment();

		p.put("_BPX_SHAREAS", "NO");

		p.put("_BPX_SPAWN_SCRIPT", "NO");

		// Convert Properties into String[].
		// Ex. assume p = {A=B,C=D,...}
		// Then environ = {"A=B","C=D"}
		String[] environ = new String[p.size()];
		int i = 0;
		int j = 0;
		// Each key becomes "KEY=value" in the iteration order of the Properties; the array is
		// sized from p.size(), so every slot is filled.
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
		// Builds the same actionCode, statusCode and message XML as the failure reply of
		// checkMessage but returns it as text; startService sends it when the project list fails.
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
		// Only logs the call; nothing is released here.
		System.out.println("SampleServiceProvider.stopService() called.");
	}
}
