package com.ibm.pdtools.wsim.controller.testcase;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.model.io.IStream;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.FilesUtility;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the local data for a test case object.
 */ 
public class TestCase extends BaseObject {

	// Copyright notice
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final int NEWCASESTEP1_EVENT = 300;
	public static final int NEWCASESTEP1_IDC_EVENT = 400;
	public static final int NEWCASESTEP2_IDC_EVENT = 500;
	
	//TestCase types
	public static final String TYPE_IDC = "VTAMAPPL";
	public static final String TYPE_SNA = "SNA";
	public static final String TYPE_LOG = "LOG";
	public static final String TYPE_MODEL = "MODEL";
	public static final String TYPE_SKELETON = "SKELETON";
	public static final String TYPE_CPIC = "CPIC";

	// Default testcase type value as CPIC
	private String type = TYPE_CPIC;
	/**
	 * Rebuilt by convertScript whenever a non-empty CPIC script is set or loaded. It is cleared in
	 * place, so a list shared with another TestCase is cleared too.
	 */
	private List <TestCaseTransaction> transactions = 
		new ArrayList <TestCaseTransaction> ();
	
	private String script_NETWORK;
	private String script_STL;
	
	// the complete string which comprises part of the testcase scripts
	private String script;
	
	private String destName = "";
	private String partner_lu_name = "";
	private String mode_name = "";
	/**
	 * Holds the names of transactions that do not start with "@", rebuilt by convertScript.
	 */
	private List<String> networks;
	
	/**
	 * buffer_stream store the buffer's content in script,
	 * the buffer content in script will be replaced by something
	 * like "Buffer_0", "Buffer_1" and etc.
	 */
	private List <byte[]> bufferStream = new ArrayList <byte[]>();
	
	/**
	 * Constructor
	 */
	public TestCase() {
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param name
	 * @param desc
	 */
	public TestCase(String name, String desc) {
		super(name, desc);
	}
	
	public ReturnValue setTransactions(List<TestCaseTransaction> transactions) {
		this.transactions = transactions;
		return ReturnValue.OK;
	}

	public ReturnValue load(IStream stream) {
		return null;
	}

	/**
	 * setType must run before setScript, because setScript calls convertScript, which acts only on
	 * CPIC. The later setNetworks, setScript_NETWORK and setScript_STL then replace what that
	 * conversion produced. Lists are shared with source, not copied.
	 */
	public ReturnValue save(TestCase source) {
		if(source == null)
			return ReturnValue.Failed;
		// Saving an object onto itself copies nothing.
		if(source.equals(this))
			return ReturnValue.OK;
		setDescription(source.getDescription());
		setType(source.getType());
		setTransactions(source.getTransactions());
		setScript(source.getScript());
		setDestName(source.getDestName());
		setPartner_lu_name(source.getPartner_lu_name());
		setMode_name(source.getMode_name());
		setBufferStream(source.getBufferStream());
		setNetworks(source.getNetworks());
		setScript_NETWORK(source.getScript_NETWORK());
		setScript_STL(source.getScript_STL());
		return ReturnValue.OK;
	}

	@Override
	public String getDetails() {
        StringBuilder str = new StringBuilder();
		str.append("TestCase: ");
		str.append(getName());
		str.append(", description: ");
		str.append(getDescription());
		return str.toString();
	}
	public ApplicationGroup getApplicationGroup() {
		return null;
	}

	public ReturnValue setApplicationGroup(ApplicationGroup group) {
		return ReturnValue.OK;
	}

	/* Must be invoked after script is set. */
	private ReturnValue convertScript() {
		/*not a CPIC testcase, nothing should be done*/
		if (!type.equals(TYPE_CPIC))
			return ReturnValue.OK;
		/*script pieces should be filled into script_stl etc*/
		String[] strings = script.split("@ENDNET");
		// Example: "N@ENDNET\r\nT1" gives script_NETWORK "N@ENDNET" and script_STL "\r\nT1". Only
		// the first two pieces are used. A script ending in "@ENDNET" splits to one piece, because
		// split drops trailing empty strings, and is then taken as STL only.
		if(strings.length > 1) {//has network
			script_NETWORK = strings[0] + "@ENDNET";
			script_STL = strings[1];
		}
		else if(strings.length == 1) {//only STLs 
			script_NETWORK = null;
			script_STL = strings[0];
		}
		/*Split the STL part into transactions*/
		String[] tranStrings = script_STL.split("\r\nENDTXT\r\n");
		/*Clear original transactions from list*/
		if(transactions!=null && transactions.size()>0) {
			// Removes from the end of the existing list rather than replacing it, so any other
			// holder of the list sees it emptied.
			for(;transactions.size() > 0; ) {				
				transactions.remove(transactions.size()-1);
			}
			
		}
		/*Clear all networks from the list*/
		if(networks != null && networks.size()>0) {
			for(;networks.size() > 0; ) {				
				networks.remove(networks.size()-1);
			}
		}
		else {
			// A null or empty list is replaced by a new one; a non-empty list is cleared in place
			// above.
			networks = new ArrayList<String>();
		}
		// Example: "T1\r\nENDTXT\r\nT2\r\nENDTXT\r\n" splits to ["T1","T2"], and each piece gets
		// the separator appended back. A script with no separator yields one piece, and then no
		// transactions or networks are created.
		if(tranStrings.length > 1 || script_STL.endsWith("\r\nENDTXT\r\n")) {//one or more transactions exist
			for (int i=0; i<tranStrings.length; i++) {
				// Falls back to the active project when no project manages this test case.
				Project p=TestCaseManager.getSingleton()
				.getProjectByManagedObject(this);
				if (p == null)
					p=ActiveProjectManager.getSingleton().getActiveProject();				
				
				TestCaseTransaction testCaseTransaction = new TestCaseTransaction(
						tranStrings[i] + "\r\nENDTXT\r\n",
						p.getName(),
						this.getName());
				transactions.add(testCaseTransaction);
				//scan for name of transaction and add to network
				if (!testCaseTransaction.getName().startsWith("@")) {
					networks.add(testCaseTransaction.getName());
				}
			}
		}
		return ReturnValue.OK;
	}
	
	/**
	 * Currently performs no filtering.
	 * @return
	 */
	public ReturnValue filterScript() {
		return ReturnValue.OK;
	}

	public ReturnValue addTestCaseTransaction(TestCaseTransaction transaction) {
		transactions.add(transaction);
		return ReturnValue.OK;

	}

	/**
	 * Read testcase transactions, re-concat into a full testcase script
	 * and return it; falls back to the stored script when nothing was composed.
	 * @return
	 */
	public String composeScript() {
		// This local variable shadows the field; the stored script is used only as the fallback.
		String script = "";
		if (script_NETWORK != null && script_NETWORK.length()>0)
			script += script_NETWORK;
		if (transactions.size() > 0) {
			for (TestCaseTransaction transaction : transactions) {
				script += transaction.getTransaction_script();
			}
		}
		// Output is the network part followed by each transaction script in list order. When both
		// are empty, the stored script is returned unchanged.
		return script.length()>0 ? script : this.script;
	}
	
	/**
	 * Get full script
	 * Get positions according to Buffer name, than fill the corresponding content into these positions
	 * @return
	 */
	public byte[] getFullScript() {
		// getScript turns a null script into "", so a null is never passed on.
		return getFullScript(getScript(), bufferStream);
	}

	
	/**
	 * Replaces the "Buffer_n" placeholders in the script with the buffer contents.
	 * 
	 * @param lackScript
	 * @param bufferStream
	 * @return
	 */
	public static byte[] getFullScript(String lackScript, List <byte[]> bufferStream) {
		
		// Works on bytes so that buffer contents can be written in place.
		byte[] byteScript = lackScript.getBytes();
		// Buffer bytes overwrite the placeholder in place from its first byte, so the result keeps
		// the length of the script bytes. Placeholders are searched as Buffer_0, Buffer_1, and so
		// on, each from the previous match onward, so they should appear in that order. Example:
		// in "x Buffer_0 y", buffer 0 is written starting at byte 2.
		byte[] sign;
		/*Start position is a backtrack. Script should be marked "Buffer_n" in sequence*/
		int startNum = 0;
		for(int i = 0 ; i < bufferStream.size() ; ++i ) {
			sign = new StringBuilder("Buffer_").append(i).toString().getBytes();
			boolean findFlag = false;
			while(findFlag == false  && startNum + sign.length <= byteScript.length) {
				for (int j = 0; j < sign.length; j++) {
					if(byteScript[startNum + j] != sign[j]) {
						findFlag = false;
						startNum ++;
						break;
					}
					else 
						findFlag = true;
				}
			}
			if(findFlag) {
				for (int j = 0; j < bufferStream.get(i).length && startNum + j < byteScript.length; j++) {
					byteScript[startNum + j] = bufferStream.get(i)[j];
				}
			}
			else {
				// Placeholder not found; restart the search from the beginning.
				startNum = 0;
			}
		}
		return byteScript;
	}

	/**
	 * Delete transactions in the testcase
	 * @param testCaseTransaction
	 * @return
	 */
	public ReturnValue deleteTransaction(
			TestCaseTransaction testCaseTransaction) {
		// Removes by equals from the live list, so the change is visible to every holder of that
		// list.
		getCaseTransactions().remove(testCaseTransaction);
		return ReturnValue.OK;

	}

	/**
	 * Just get testcase transactions. 
	 * 
	 * @return TestCaseTransactions <List>
	 */
	public List<TestCaseTransaction> getCaseTransactions() {
		return this.transactions;
	}

	@Override
	public ReturnValue saveToXml(XmlNode self) {
		
		// The script is recomposed before writing, so edits to transactions reach the file
		// <workspace>/<project>/Testcase/<name>/Script.
		script = composeScript();
		//script save to special folder
		FilesUtility.overWriteFile(SystemUtility.getWSimWorkspacePath() +
				"/"+getParentProject().getName()+"/Testcase/"+getName(),
				"Script", getScript().getBytes());
		super.saveToXml(self);
		// buffer save to special folder
		if(bufferStream != null && bufferStream.size() > 0) {
			// Files are named BufferFile_0, BufferFile_1, and so on. loadFromXml stops at the
			// first missing index, so numbering must stay contiguous from 0.
			for(int i=0; i<bufferStream.size(); i++) {
				FilesUtility.overWriteFile(SystemUtility.getWSimWorkspacePath() +
						"/"+getParentProject().getName()+"/Testcase/"+getName()+"/BufferFile/",
						"BufferFile_"+i, bufferStream.get(i));			
			}
		}
		
		return ReturnValue.OK;
	}

	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		super.loadFromXml(self);
		// The Script file is decoded with the platform default charset, mirroring getBytes() in
		// saveToXml.
		script = new String(FilesUtility.readFile(SystemUtility.getWSimWorkspacePath() +
				"/"+getParentProject().getName()+"/Testcase/"+getName(),
				"Script"));
		//read buffer into bufferStream
		int bufFileNum = 0;
		
		try {
			// Stops at the first missing BufferFile_n. Loaded buffers are appended to bufferStream
			// and do not replace entries already there.
			while(true) {
				File bufferfile = new File(
						SystemUtility.getWSimWorkspacePath() +
						"/"+getParentProject().getName()+"/Testcase/"+getName()+"/BufferFile/",
								"BufferFile_"+bufFileNum);
				if(!bufferfile.exists())break;
				InputStream bufferInput = new FileInputStream(bufferfile);
				try {
					byte[] buffer = new byte[bufferInput.available()];
					bufferInput.read(buffer);
					bufferStream.add(buffer);
					bufFileNum++;
				} finally {
					bufferInput.close();
				}
			}
		
		} catch (UnsupportedEncodingException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			LogManager.error(e.getMessage());	
			e.printStackTrace();
		} catch (IOException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}

		// For a non-empty CPIC script, convertScript below replaces these
		// networks.
		networks = XmlHelper.getAttrStrings(self, "networks");
		destName = XmlHelper.getAttrString(self, "destName");
		partner_lu_name = XmlHelper.getAttrString(self, "partner_lu_name");
		mode_name = XmlHelper.getAttrString(self, "mode_name");
		type = XmlHelper.getAttrString(self, "type");
		// An empty type attribute means CPIC. The type must be set before convertScript runs
		// below, since it acts only on CPIC.
		if(type.length() < 1)
			type = TYPE_CPIC;
		//transactions are regenerated by scripts
		if(script != null && script.length() > 0)
			convertScript();
		
		return ReturnValue.OK;
	}

	@Override
	public TestCase clone() throws CloneNotSupportedException {
		// Builds a new object instead of calling super.clone. The lists and byte arrays are
		// shared, not copied, and setScript clears and refills the transactions list shared with
		// this object.
		TestCase t = new TestCase();
		t.setName(this.getName());
		t.setDescription(this.getDescription());
		t.setType(this.type);
		//transactions are regenerated by scripts
		t.setTransactions(this.transactions);
		t.setScript(script);
		t.setDestName(this.destName);
		t.setPartner_lu_name(partner_lu_name);
		t.setMode_name(mode_name);
		t.setBufferStream(bufferStream);
		t.setNetworks(networks);
		t.setScript_NETWORK(script_NETWORK);
		t.setScript_STL(script_STL);
		return t;
	}

	public List<String> getNetworks() {
		return networks;
	}

	public void setNetworks(List<String> networks) {
		this.networks = networks;
	}

	public List<byte[]> getBufferStream() {
		return bufferStream;
	}

	public void setBufferStream(List<byte[]> bufferStream) {
		this.bufferStream = bufferStream;
	}

	public String getScript() {
		// Never returns null; a null script is replaced by an empty string and stored.
		if(script == null)
			script = new String();
		return script;
	}

	public void setScript(String script) {
		// A null script throws NullPointerException here. An empty script skips conversion and
		// leaves the previous transactions as they were.
		this.script = script;
		if(script.length() >0)
			convertScript();
	}


	public String getDestName() {
		return destName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPartner_lu_name() {
		return partner_lu_name;
	}

	public void setPartner_lu_name(String partner_lu_name) {
		this.partner_lu_name = partner_lu_name;
	}

	public String getMode_name() {
		return mode_name;
	}

	public void setMode_name(String mode_name) {
		this.mode_name = mode_name;
	}

	public void setScript_NETWORK(String script_NETWORK) {
		this.script_NETWORK = script_NETWORK;
	}

	public void setScript_STL(String script_STL) {
		this.script_STL = script_STL;
	}

	public List<TestCaseTransaction> getTransactions() {
		return transactions;
	}

	public String getScript_NETWORK() {
		return script_NETWORK;
	}

	public String getScript_STL() {
		return script_STL;
	}
}
