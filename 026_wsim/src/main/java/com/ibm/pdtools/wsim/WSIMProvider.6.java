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
		
		byte[] data = tempString1.getBytes();

		// Put the data into a message and send it to the client
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);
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
		
		byte[] data = tempString1.getBytes();

		// Put the data into a message and send it to the client
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);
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
		if (!checkMessage(userName, inMsg, socketIO, 5288, "testCycle"))
			return true;
				
		
		// Open the file in order to send it to client
		try {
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
		
		byte[] data = tempString1.getBytes();

		// Put the data into a message and send it to the client
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);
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
		
		if (type.equalsIgnoreCase("CPI-C"))
			type = "C";
		if (type.equalsIgnoreCase("VTAMAPPL"))
			type = "V";
		
		if(receiveMemento.getChild("projectName") != null)
        	projectName = receiveMemento.getChild("projectName").getTextData();
		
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
		
		if(receiveMemento.getChild("resource") != null) {
        	resourceMemento = receiveMemento.getChildren("resource");
			for (int j=0; j<resourceMemento.length; j++) {
	        	if(resourceMemento[j].getChild("vtamName") != null)
	        		vtamName = resourceMemento[j].getChild("vtamName").getTextData();
	        	else vtamName="";
	        	if(resourceMemento[j].getChild("wsimName") != null)
	        		wsimName = resourceMemento[j].getChild("wsimName").getTextData();
	        	else wsimName="";
	        	

		// Run the WSIMGUI command with the parameters received from the client
		Exec exec = new Exec("wsimgui SCHED " + userName + " ADD PROCS" + " " + vtamName + " " + wsimName + " " + name + " " + type + " "+description, 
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
		
		try {
			// If the GRPSUM (group summary) file exists, delete it, 
			// and create a new one
			if (ZFile.dsExists("//\'"+userName+".WSIMGUI." +"GRPSUM\'"))
				ZFile.remove("//\'"+userName+".WSIMGUI." + "GRPSUM\'");

			tempFile = new ZFile("//\'"+userName+".WSIMGUI." +"GRPSUM\'","wt");
			
			if(resourceMemento[j].getChild("testFlow") != null) {
	        	testflowMemento = resourceMemento[j].getChildren("testFlow");
		        for (int k=0; k<testflowMemento.length; k++) {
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
		
		byte[] data = tempString1.getBytes();

		// Put the data into a message and send it to the client
		Message getFileMsg = new Message();
		getFileMsg.setData(1, data, 0, data.length, 1, false);
		socketIO.writeMessage(getFileMsg);

		return true;
	}
	
}
