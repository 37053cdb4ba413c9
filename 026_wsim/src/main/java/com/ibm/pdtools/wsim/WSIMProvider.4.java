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
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class WSIMProvider implements IServiceProvider {
	private String newline = "\n";
	String addSourceType = "";

	private static String[] commandArgs(String[] fields, String trailing) {
		List<String> args = new ArrayList<String>();
		for (String field : fields) {
			if (field != null && field.length() > 0) {
				args.add(field);
			}
		}
		if (trailing != null) {
			for (String word : trailing.trim().split("\\s+")) {
				if (word.length() > 0) {
					args.add(word);
				}
			}
		}
		return args.toArray(new String[args.size()]);
	}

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
		if (source.equalsIgnoreCase("IDC")) {
			source = "1";
		}
		if (source.equalsIgnoreCase("VTAMAPPL")) {
			source = "2";
		}
		if (source.equalsIgnoreCase("CPIC")) {
			source = "6";
		}
		addSourceType = source + "R";
		clearFile(userName, "LU2RFIX");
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
		sendMemento = (XMLMemento) XMLMemento.createWriteRoot("testCase");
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

		IMemento logMemento = resourceMemento.createChild("log");

		try {
			// Read the log file one line at a time
			while ((tempString = tempBR.readLine()) != null) {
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
		byte[] data = tempString1.getBytes();
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}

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

		if (!checkMessage(userName, inMsg, socketIO, 232, "testCase"))
			return true;

		// Send the reply message with the info

		sendMemento = (XMLMemento) XMLMemento.createWriteRoot("testCase");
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
		byte[] data = tempString1.getBytes();
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}

	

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

		if (!checkMessage(userName, inMsg, socketIO, 223, "testCase"))
			return true;

		// Send the reply message with the info

		sendMemento = (XMLMemento) XMLMemento.createWriteRoot("testCase");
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
		byte[] data = tempString1.getBytes();
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}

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
		sendMemento = (XMLMemento) XMLMemento.createWriteRoot("testCase");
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
		byte[] data = tempString1.getBytes();
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);

		socketIO.writeMessage(getFileMsg);
		return true;
	}
}
