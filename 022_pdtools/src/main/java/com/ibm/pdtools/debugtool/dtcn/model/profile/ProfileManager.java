/*
 * Keeps one process-wide list of debug profiles, writes it to and reads it from "profile" child
 * elements of an XML node, and compares stored profiles with the server-side profile of the
 * connected user. Profiles enter the list through addProfile, either directly or from loadFromXml,
 * and leave it through deleteProfile. Each add, delete, save and load sends a ManagerEvent through
 * Managers so other managers can react. Name and ownership queries filter the list by the user id
 * from ConnectionDetails, comparing it with each owner while ignoring case. getOwnerServerProfile
 * builds a Profile from the rows of GetCicsProfiles, and the two-argument equals decides field by
 * field whether a local profile matches it; list methods must not run after uninitialise, which
 * drops the list.
 */
package com.ibm.pdtools.debugtool.dtcn.model.profile;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.util.UniqueID;
import com.ibm.pdtools.common.xml.XmlHelper;
import com.ibm.pdtools.common.xml.XmlNode;
import com.ibm.pdtools.common.xml.XmlNodeFactory;
import com.ibm.pdtools.bjfd.model.setting.ManagerEvent;
import com.ibm.pdtools.debugtool.dtcn.model.main.Managers;
import com.ibm.pdtools.debugtool.dtcn.model.xml.ConfigurationManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.GetCicsProfiles;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Profile Manager is used to manage all profiles, including reading/saving to xml file, get one profile/all profiles,
 * delete one profile, add one profile
 */
public class ProfileManager {
	
	/**
	 * Created eagerly when the class loads, through createInstance, so getSingleton never returns
	 * null and every caller shares this one list.
	 */
	private static final ProfileManager INSTANCE = createInstance();
	
	private boolean hasInited = false;
	
	/**
	 * The in-memory store that every query, save and compare walks. Order is insertion order, and
	 * duplicates are kept because List.add does not check for them.
	 */
	private List<Profile> profiles = new ArrayList<Profile>();

	/**
	 * One id object for the whole manager; saveToXml writes its string form into every profile
	 * element it creates.
	 */
	private UniqueID uniqueId = new UniqueID();
	
	/**
	 * Only read and written through setExist and isExist; no other method in this class consults
	 * it.
	 */
	private boolean isExist;
	
	/**
	 * Only stored and returned through its setter and getter; the name lookups in this class do
	 * not use it.
	 */
	private String serverProfileName;

	/**
	 * Get an instance of Profile Manager
	 * @return instance
	 */
	private static ProfileManager createInstance() {
		// The instance is initialised right after private construction, before it is published
		// through INSTANCE.
		ProfileManager singleton = new ProfileManager();
		singleton.initialise();
		return singleton;
	}
	
	/**
	 * The unique exported access point for ProfileManager singleton
	 * @return ProfileManager singleton instance
	 */
	public static ProfileManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Both paths return OK, so callers may call this any number of times.
	 */
	public ReturnValue initialise(){
		if(hasInited){
			return ReturnValue.OK;
		}
		return ReturnValue.OK;
	}
	
	/**
	 * After this the list is null: getProfileByName returns null, but methods that iterate or add
	 * to the list throw NullPointerException, so this must be the last call made on the manager.
	 */
	public ReturnValue uninitialise(){
		profiles = null;
		return ReturnValue.OK;
	}
	
	/**
	 * The list is an ArrayList, whose add returns true, so the ADD event fires with the new
	 * profile as its payload and OK is returned.
	 */
	public ReturnValue addProfile(Profile profile){
		boolean addok = profiles.add(profile);
		if (addok)
		{
			// Listeners are told only after the profile is in the list, so they can already find
			// it through getProfileList or getProfileByName.
			Managers.getSingleton().notifyAllManagers(
					new ManagerEvent(ManagerEvent.ManagerEventType.ADD,
										"Add a new profile", profile));
			return ReturnValue.OK;
		}
		else 
		{
			return ReturnValue.Failed;
		}
	}
	
	/**
	 * Writes one "profile" child per list entry, in list order, and appends to self without
	 * removing children already there. The attribute names match the ones loadFromXml reads, so
	 * saving and then loading restores each field except the program list order rules described
	 * below.
	 */
	public ReturnValue saveToXml(XmlNode self) {
		Iterator<Profile> iter = profiles.iterator();
		while(iter.hasNext()) {
			Profile profile = iter.next();
			XmlNode node = XmlNodeFactory.create("profile");
			XmlHelper.addAttr(node, "owner", profile.getOwner());
			// The uniqueID attribute takes the manager's shared UniqueID, not a value from the
			// profile, and loadFromXml does not read it back.
			XmlHelper.addAttr(node, "uniqueID", getUniqueID().toString());
			XmlHelper.addAttr(node, "name", profile.getName());
			XmlHelper.addAttr(node, "description", profile.getDescription());
			XmlHelper.addAttr(node, "profileType", profile.getProfileType());
			XmlHelper.addAttr(node, "profileId", profile.getProfileId());
			XmlHelper.addAttr(node, "transactionId", profile.getTransactionId());
			XmlHelper.addAttr(node, "terminalId", profile.getTerminalId());
			XmlHelper.addAttr(node, "userId", profile.getUserId());
			XmlHelper.addAttr(node, "netName", profile.getNetName());
			XmlHelper.addAttr(node, "sessionAddr", profile.getSessionAddr());
			XmlHelper.addAttr(node, "clientIP", profile.getClientIP());
			XmlHelper.addAttr(node, "sysID", profile.getSysID());
			XmlHelper.addAttr(node, "commareaOffset", profile.getCommareaOffset());
			XmlHelper.addAttr(node, "commareaData", profile.getCommareaData());
			XmlHelper.addAttr(node, "containerName", profile.getContainerName());
			XmlHelper.addAttr(node, "containerOffset", profile.getContainerOffset());
			XmlHelper.addAttr(node, "containerData", profile.getContainerData());
			XmlHelper.addAttr(node, "platformName", profile.getPlatformName());
			XmlHelper.addAttr(node, "applicationName", profile.getApplicationName());
			XmlHelper.addAttr(node, "operationName", profile.getOperationName());
			XmlHelper.addAttr(node, "applicationVersionMaj", profile.getApplicationVersionMaj());
			XmlHelper.addAttr(node, "applicationVersionMin", profile.getApplicationVersionMin());
			XmlHelper.addAttr(node, "applicationVersionMic", profile.getApplicationVersionMic());
			XmlHelper.addAttr(node, "urmDebugging", profile.getUrmDebugging());
			XmlHelper.addAttr(node, "status", profile.getStatus());
			XmlHelper.addAttr(node, "testType", profile.getTestType());
			XmlHelper.addAttr(node, "testLevel", profile.getTestLevel());
			XmlHelper.addAttr(node, "promptLevel", profile.getPromptLevel());
			XmlHelper.addAttr(node, "sessionType", profile.getSessionType());
			// A port of 0 is written as an empty string; loadFromXml skips parsing an empty value,
			// so a saved port of 0 comes back as the Profile default rather than a parsed number.
			if (profile.getPortNum() == 0){
				XmlHelper.addAttr(node, "portNum", "");
			}
			else {
				XmlHelper.addAttr(node, "portNum", profile.getPortNum());
			}		
			XmlHelper.addAttr(node, "commandsFile", profile.getCommandsFile());
			XmlHelper.addAttr(node, "preferenceFile", profile.getPreferenceFile());
			XmlHelper.addAttr(node, "eqaOptsFile", profile.getEqaOptsFile());
			XmlHelper.addAttr(node, "otherLEOptions", profile.getOtherLEOptions());
			// The profile element is attached to self first; program children are then added to
			// this same node, which is already in the tree.
			self.addChild(node);
			
			// Each load-module/program pair becomes a "program" child carrying loadname and
			// pgmname; a null or empty list writes no children. The cast needs getLmPgmData to
			// hold an ArrayList at run time, which the lists built by loadFromXml and
			// getOwnerServerProfile are.
			ArrayList<LoadModuleProgramData> lmPgmData = new ArrayList<LoadModuleProgramData>();
			if ((ArrayList<LoadModuleProgramData>) profile.getLmPgmData() != null){
				lmPgmData = (ArrayList<LoadModuleProgramData>) profile.getLmPgmData();
				if (! lmPgmData.isEmpty()) {
					Iterator<LoadModuleProgramData> lmPgmIter = lmPgmData.iterator();
					while (lmPgmIter.hasNext()) {
						XmlNode programNode = XmlNodeFactory.create("program");
						LoadModuleProgramData data = lmPgmIter.next();
						XmlHelper.addAttr(programNode, "loadname", data.getLoadModuleName());
						XmlHelper.addAttr(programNode, "pgmname", data.getProgramName());
						node.addChild(programNode);
					}
				}
			}
		}
		// One SAVE event with a null payload is sent after all profiles are written, even when the
		// list is empty.
		Managers.getSingleton().notifyAllManagers(
				new ManagerEvent(ManagerEvent.ManagerEventType.SAVE, "save profiles", null));
		return ReturnValue.OK;
	}

	/**
	 * For each "profile" child it builds a new Profile, copies every attribute and adds it through
	 * addProfile, so each loaded profile sends an ADD event before the single LOAD event at the
	 * end. Existing entries are kept, so loading the same node twice leaves each profile in the
	 * list twice.
	 */
	public ReturnValue loadFromXml(XmlNode self) {
		List<?> profileList = self.getChildren("profile");
		for (Object object : profileList ){
			XmlNode profileNode = (XmlNode)object;
			Profile profile = new Profile();
			
			profile.setOwner(profileNode.getAttrString("owner"));
			profile.setName(profileNode.getAttrString("name"));
			profile.setDescription(profileNode.getAttrString("description"));
			profile.setProfileType(profileNode.getAttrString("profileType"));
			profile.setProfileId(profileNode.getAttrString("profileId"));
			profile.setTransactionId(profileNode.getAttrString("transactionId"));
			profile.setTerminalId(profileNode.getAttrString("terminalId"));
			profile.setUserId(profileNode.getAttrString("userId"));
			profile.setNetName(profileNode.getAttrString("netName"));
			profile.setSessionAddr(profileNode.getAttrString("sessionAddr"));
			profile.setClientIP(profileNode.getAttrString("clientIP"));
			profile.setSysID(profileNode.getAttrString("sysID"));
			profile.setCommareaOffset(profileNode.getAttrString("commareaOffset"));
			profile.setCommareaData(profileNode.getAttrString("commareaData"));
			profile.setContainerName(profileNode.getAttrString("containerName"));
			profile.setContainerOffset(profileNode.getAttrString("containerOffset"));
			profile.setContainerData(profileNode.getAttrString("containerData"));
			profile.setPlatformName(profileNode.getAttrString("platformName"));
			profile.setApplicationName(profileNode.getAttrString("applicationName"));
			profile.setOperationName(profileNode.getAttrString("operationName"));
			profile.setApplicationVersionMaj(profileNode.getAttrString("applicationVersionMaj"));
			profile.setApplicationVersionMin(profileNode.getAttrString("applicationVersionMin"));
			profile.setApplicationVersionMic(profileNode.getAttrString("applicationVersionMic"));
			profile.setUrmDebugging(profileNode.getAttrString("urmDebugging"));
			profile.setStatus(profileNode.getAttrString("status"));
			profile.setTestType(profileNode.getAttrString("testType"));
			profile.setTestLevel(profileNode.getAttrString("testLevel"));
			profile.setPromptLevel(profileNode.getAttrString("promptLevel"));
			profile.setSessionType(profileNode.getAttrString("sessionType"));
			// An empty portNum leaves the port unset; text that is not a number throws
			// NumberFormatException, ending the load with the profiles before it already added and
			// no LOAD event sent.
			if(!profileNode.getAttrString("portNum").equals("")){
				profile.setPortNum(Integer.parseInt(profileNode.getAttrString("portNum")));
			}
			profile.setCommandsFile(profileNode.getAttrString("commandsFile"));
			profile.setPreferenceFile(profileNode.getAttrString("preferenceFile"));
			profile.setEqaOptsFile(profileNode.getAttrString("eqaOptsFile"));
			profile.setOtherLEOptions(profileNode.getAttrString("otherLEOptions"));
			
			// The program list is always set, empty when there are no "program" children, so a
			// loaded profile never has a null list.
			List<LoadModuleProgramData> lmPgmData = new ArrayList<LoadModuleProgramData>();
			List<?> programList = profileNode.getChildren("program");
			for (Object program : programList){
				XmlNode programNode = (XmlNode)program;
				lmPgmData.add(new LoadModuleProgramData(
						programNode.getAttrString("loadname"), programNode.getAttrString("pgmname")));
			}

			profile.setLmPgmData(lmPgmData);
			addProfile(profile);
		}
		Managers.getSingleton().notifyAllManagers(
									new ManagerEvent(ManagerEvent.ManagerEventType.LOAD, "load profiles", null));
		return ReturnValue.OK;
	}

	/**
	 * Delegates to getOwnerServerProfile, which fetches the server rows again on every call.
	 */
	public Profile retrieveServerProfile() {
		return getOwnerServerProfile();
	}
	
	/**
	 * True only when a profile owned by the current user has this name, with both owner and name
	 * compared ignoring case. With no user id it returns false at once; profiles with a null name
	 * are skipped, but a null owner would throw.
	 */
	public boolean checkExist(String name) {
		Iterator<Profile> iter = profiles.iterator();
		String userId = ConnectionDetails.getInstance().getUserId();
		if (userId == null || userId.equals("")) {
			return false;
		}else {
			while(iter.hasNext()) {
				Profile profile = iter.next();
				String profileName = profile.getName(); 
				if (profileName != null){
					if((profile.getOwner()).equalsIgnoreCase(userId) ) {
						if (profileName.equalsIgnoreCase(name)){
							return true;
						}
					}
				}
			}
			return false;		
		}
	}

	/**
	 * Used when a profile is renamed in the editor. If modifiedName equals currentName ignoring
	 * case, the owner test fails for every profile and the result is false, so keeping the same
	 * name is never a clash. Example: current "A", modified "b", and the user owns "B" gives true.
	 */
	public boolean checkNameExistForEditor(String modifiedName, String currentName) {
		Iterator<Profile> iter = profiles.iterator();
		String userId = ConnectionDetails.getInstance().getUserId();
		if (userId == null || userId.equals("")) {
			return false;
		}else {
			while(iter.hasNext()) {
				Profile profile = iter.next();
				String profileName = profile.getName();
				if (profileName != null){
					if((profile.getOwner()).equalsIgnoreCase(userId) && !modifiedName.equalsIgnoreCase(currentName)  ) {
						if (profileName.equalsIgnoreCase(modifiedName)){
							return true;
						}
					}
				}
			}
			return false;		
		}
	}
	
	/**
	 * Looks at the saved configuration's XML root, not the in-memory list, so profiles added but
	 * not yet saved do not count.
	 */
	public boolean checkExist() {
		final XmlNode rootNode = ConfigurationManager.getSingleton().getXMLConfiguration().getXmlRoot();
		if(rootNode.getChildren("profile").size() > 0) {
			return true;	
		}else{
			return false;
		}
	}
	
	/**
	 * Returns the first local profile that the two-argument equals accepts, or null when none
	 * matches; profile names play no part in the match.
	 */
	public Profile localMatchServer(Profile server){
		Iterator<Profile> iter = profiles.iterator();
		while(iter.hasNext()) {
			Profile local = iter.next();
			if (equals(server, local)){
				return local;
			} 
		}
		return null;
	}

	/**
	 * The same scan as localMatchServer, reporting only whether a match exists.
	 */
	public boolean checkExist(Profile server) {
		Iterator<Profile> iter = profiles.iterator();
		while(iter.hasNext()) {
			Profile local = iter.next();
			if (equals(server, local)){
				return true;
			} 
		}
		return false;
	}
	
	// compare the Profile with same content but not same name.
	public boolean checkExistForEditor(Profile server) {
		// A local profile whose name equals the server's ignoring case is skipped, so the profile
		// being edited never matches itself; server must have a non-null name or
		// getName().equalsIgnoreCase throws.
		Iterator<Profile> iter = profiles.iterator();
		while(iter.hasNext()) {
			Profile local = iter.next();
			if (!(server.getName()).equalsIgnoreCase(local.getName()) && equals(server, local)){
				return true;
			} 
		}
		return false;
	}
	
	public UniqueID getUniqueID() {
		return this.uniqueId;
	}
	
	/**
	 * Returns the live list itself, so changes made by callers go straight into it without ADD or
	 * DELETE events.
	 */
	public List<Profile> getProfileList() {
		return this.profiles;
	}
	
	public String[] getProfileNameList() {
		// The array follows list order and holds every profile's name, whatever its owner,
		// including null names.
		String[] nameList = new String[profiles.size()];
		int i = 0;
		for (Profile profile : profiles) {
			nameList[i++] = profile.getName();
		}
		return nameList;
	}
	
	//Filter the profiles list and store qualified profile's name(userID equal to owner)	
	public String[] getProfileNameListByID() {
		// Keeps only the names of profiles whose owner equals the current user id ignoring case;
		// with no user id the result is an empty array.
		List<String> nameListById = new ArrayList<String>();
		String userId=ConnectionDetails.getInstance().getUserId();
		if (userId != null && !userId.equals("")) {
			for (Profile profile : profiles) {
				if((profile.getOwner()).equalsIgnoreCase(userId)) {
					nameListById.add(profile.getName());
				}
			}
		}
		String[] nameList = new String[nameListById.size()];
		nameList = nameListById.toArray(nameList);
		return nameList;
	}
	
	//Get the actual profiles by owner / user Id.
	public Profile[] getProfileByID() {
		// The same owner filter as getProfileNameListByID, but it returns the Profile objects
		// themselves in list order.
		List<Profile> profileList = new ArrayList<Profile>();
		String userId = ConnectionDetails.getInstance().getUserId();
		if (userId != null && !userId.equals(""))
		{
			for (Profile profile : profiles) {
				if((profile.getOwner()).equalsIgnoreCase(userId)) {
					profileList.add(profile);
				}
			}
		}
		Profile[] profileStr = new Profile[profileList.size()];
		profileStr = profileList.toArray(profileStr);		
		return profileStr;
	}
	
	//find profile by profile name
	public Profile getProfileByName(String name){
		// The list is null only after uninitialise; the name match below is exact and
		// case-sensitive, unlike checkExist, and the first match wins when names repeat.
		List<Profile> list = getProfileList();
		if(list == null){
			return null;
		}
		
		if(list.isEmpty()){
			return null;
		}
		
		Iterator<Profile> iter = list.iterator();
		while(iter.hasNext()) {
			Profile profile = iter.next();
			if(profile.getName() != null && profile.getName().equals(name)){
				return profile;
			}
		}
		return null;
	}
	
	/**
	 * A name that is not found is not an error: OK is returned and no event is sent. Only the
	 * first profile with that exact name is deleted.
	 */
	public ReturnValue deleteProfileByName(String name){
		Profile profile = getProfileByName(name);
		if(profile != null){
			return deleteProfile(getProfileByName(name));
		}
		return ReturnValue.OK;
	}

	public ReturnValue deleteProfile(Profile profile) {
		// remove takes out the first element equal to profile and reports whether it found one;
		// the DELETE event is sent only then, while OK is returned either way.
		if (profiles.remove(profile)) {
			Managers.getSingleton().notifyAllManagers(
									new ManagerEvent(ManagerEvent.ManagerEventType.DELETE, 
													"delete a profile", profile));
		}
		return ReturnValue.OK;
	}
	
	//builds the server profile owned by the connected user from the CICS profile rows
	public Profile getOwnerServerProfile() {
		// Fetches every row on each call and copies each row whose profileid equals the current
		// user id, ignoring case, into this one Profile, so a later matching row overwrites the
		// earlier one's fields. When no row matches, a Profile with default fields is returned.
		Profile profile = new Profile();
		GetCicsProfiles allProfiles = new GetCicsProfiles();
		Vector<HashMap<String, String>> vec = allProfiles.getAllRows();
		Iterator<HashMap<String, String>> iter = vec.iterator();
		while(iter.hasNext()) {
			HashMap<String, String> hmProfile = iter.next();
			// The owner is set from the connection's user id, not from the row, so it matches the
			// owner test used by the name queries.
			if((hmProfile.get("profileid")).equalsIgnoreCase(ConnectionDetails.getInstance().getUserId())) {
				profile.setOwner(ConnectionDetails.getInstance().getUserId());
				profile.setUserId(hmProfile.get("userid"));
				profile.setTransactionId(hmProfile.get("transactionid"));
				profile.setTerminalId(hmProfile.get("terminalid")); 
				profile.setNetName(hmProfile.get("netname"));
				profile.setSessionAddr(hmProfile.get("sessaddr"));
				// The port is parsed only when sessport is present and not empty; otherwise the
				// Profile default stays.
				if(hmProfile.get("sessport") != null && !hmProfile.get("sessport").equals("")){
					profile.setPortNum(Integer.parseInt((hmProfile.get("sessport"))));
				}
				profile.setSysID(hmProfile.get("pmsysid"));
				profile.setCommareaOffset(hmProfile.get("commareaoffset"));
				profile.setCommareaData(hmProfile.get("commareadata"));
				profile.setContainerName(hmProfile.get("containername"));
				profile.setContainerData(hmProfile.get("containerdata"));
				profile.setContainerOffset(hmProfile.get("containeroffset"));
				profile.setPlatformName(hmProfile.get("pmplatform"));
				profile.setApplicationName(hmProfile.get("pmapplication"));
				profile.setOperationName(hmProfile.get("pmoperation"));
				profile.setApplicationVersionMaj(hmProfile.get("pmappvermaj"));
				profile.setApplicationVersionMin(hmProfile.get("pmappvermin"));
				profile.setApplicationVersionMic(hmProfile.get("pmappvermic"));
				// The one-letter flags are expanded: "N" becomes NO and "Y" becomes YES, in either
				// case; any other value leaves urmDebugging unchanged. A row without urmdeb throws
				// here.
				if(hmProfile.get("urmdeb").equalsIgnoreCase("N")){
					profile.setUrmDebugging("NO");
				}else if(hmProfile.get("urmdeb").equalsIgnoreCase("Y")){
					profile.setUrmDebugging("YES");
				}
				// Activation is expanded the same way: "A" becomes ACTIVE and "I" becomes
				// INACTIVE, and any other value leaves the status unchanged.
				if(hmProfile.get("activation").equalsIgnoreCase("A")){
					profile.setStatus("ACTIVE");
				}else if(hmProfile.get("activation").equalsIgnoreCase("I")){
					profile.setStatus("INACTIVE");
				}
				profile.setTestLevel(hmProfile.get("level"));
				profile.setPromptLevel(hmProfile.get("promptlevel"));
				profile.setSessionType(hmProfile.get("sesstype"));
				profile.setProfileId(hmProfile.get("profileid"));
				profile.setClientIP(hmProfile.get("clientip"));
				profile.setCommandsFile(hmProfile.get("commandfile"));
				profile.setPreferenceFile(hmProfile.get("preferencefile"));
				profile.setEqaOptsFile(hmProfile.get("eqaoptsfile"));
				profile.setOtherLEOptions(hmProfile.get("otheropts"));
				// The trigger column supplies the test type that equals later compares.
				profile.setTestType(hmProfile.get("trigger"));
				/*
				 * This list is used to map each program to the corresponding load module
				 */
				List<LoadModuleProgramData> lmPgmData = new ArrayList<LoadModuleProgramData>();
				/*
				 * This string holds the multiple load modules delimited by comma 
				 * i.e "PlusX,PlusY"
				 */
				String loadModStr = hmProfile.get("loadname");
				/*
				 * This string holds the multiple programs delimited by comma 
				 * i.e "Program1,Program2"
				 */
				String progStr = hmProfile.get("pgmname");
				// With no load modules the list is not set and the Profile keeps its default;
				// equals treats a null list and an empty one alike.
				if (loadModStr != null && loadModStr.length() > 0){
					/*
					 * Split the load modules in to an array based on comma (,) i.e PlusX,PlusY
					 * parsed into an array = [PlusX] [PlusY]
					 */
					String[] loadModArr = SystemUtility.commaStrToArray(loadModStr);
					/*
					 * Split the programs in to an array based on comma (,) i.e Program1,Program2
					 * parsed into an array = [Program1] [Program2]
					 */
					String[] programArr = SystemUtility.commaStrToArray(progStr);

					/*
					 * Each load module should have a corresponding program
					 * we can match based on the position in the above two arrays
					 */ 
					int i = 0;
					// Pairs by position: "PlusX,PlusY" with "Program1,Program2" gives (PlusX,
					// Program1) and (PlusY, Program2). The program array must be at least as long
					// as the load-module array, or indexing throws ArrayIndexOutOfBoundsException.
					for (String loadMod : loadModArr){
						lmPgmData.add(new LoadModuleProgramData(loadMod, programArr[i]));
						i++;
					}
					profile.setLmPgmData(lmPgmData);
				}
			}
		}
		return profile;
	}
	
	/**
	 * Compares with a freshly built server profile, so each call fetches the server rows again.
	 */
	public boolean equals(Profile localProfile) {
		if(equals(getOwnerServerProfile(), localProfile)){
			return true;
		}
		return false;
	}
	
	/**
	 * Optional string fields follow one rule: a non-empty local value must equal the server value
	 * ignoring case, and a null or empty local value matches only a null or empty server value.
	 * Example: local commandsFile "X" and server "x" match; local "" and server null match; local
	 * "" and server "X" do not. Owner, name, description and profile type are never compared.
	 */
	public boolean equals(Profile serverProfile, Profile localProfile) {
		// Initialize booleans to false
		boolean clientIp = false;
		boolean commandsFile = false;
		boolean commareaData = false;
		boolean commareaOffset = false;
		boolean containerData = false;
		boolean containerName = false;
		boolean containerOffset = false;
		boolean eqaOptsFile = false;
		boolean netName = false;
		boolean otherLEOptions = false;
		boolean preferenceFile = false;
		boolean profileId = false;
		boolean promptLevel = false;
		boolean sessionAddr = false;
		boolean terminalId = false;
		boolean transactionId = false;
		boolean lmPgmData = false;
		boolean userId = false;
		boolean sysID = false;
		boolean platformName = false;
		boolean applicationName = false;
		boolean operationName = false;
		boolean applicationVersionMaj = false;
		boolean applicationVersionMin = false;
		boolean applicationVersionMic = false;
		// Client IP
		if ((localProfile.getClientIP() != null)&& ! localProfile.getClientIP().equals(emptyString)){
			if(localProfile.getClientIP().equalsIgnoreCase(serverProfile.getClientIP())){
				clientIp = true;
			}
		}else if((serverProfile.getClientIP() == null) || serverProfile.getClientIP().equals(emptyString)){	
			clientIp = true;
		}
		
		// Commands file String
		if ((localProfile.getCommandsFile() != null)&& ! localProfile.getCommandsFile().equals(emptyString)){
			if(localProfile.getCommandsFile().equalsIgnoreCase(serverProfile.getCommandsFile())){
				commandsFile = true;
			}
		}else if((serverProfile.getCommandsFile() == null) || serverProfile.getCommandsFile().equals(emptyString)){	
			commandsFile = true;
		}
		// Commarea Data
		if ((localProfile.getCommareaData() != null)&& ! localProfile.getCommareaData().equals(emptyString)){
			if(localProfile.getCommareaData().equalsIgnoreCase(serverProfile.getCommareaData())){
				commareaData = true;
			}
		}else if((serverProfile.getCommareaData() == null) || serverProfile.getCommareaData().equals(emptyString)){	
			commareaData = true;
		}
		// Commarea Offset
		if ((localProfile.getCommareaOffset() != null)&& ! localProfile.getCommareaOffset().equals(emptyString)){
			if(localProfile.getCommareaOffset().equalsIgnoreCase(serverProfile.getCommareaOffset())){
				commareaOffset = true;
			}
		}else if((serverProfile.getCommareaOffset() == null) || serverProfile.getCommareaOffset().equals(emptyString)){	
			commareaOffset = true;
		}
		// Container Data
		if ((localProfile.getContainerData() != null)&& ! localProfile.getContainerData().equals(emptyString)){
			if(localProfile.getContainerData().equalsIgnoreCase(serverProfile.getContainerData())){
				containerData = true;
			}
		}else if((serverProfile.getContainerData() == null) || serverProfile.getContainerData().equals(emptyString)){	
			containerData = true;
		}
		// Container Name
		if ((localProfile.getContainerName() != null)&& ! localProfile.getContainerName().equals(emptyString)){
			if(localProfile.getContainerName().equalsIgnoreCase(serverProfile.getContainerName())){
				containerName = true;
			}
		}else if((serverProfile.getContainerName() == null) || serverProfile.getContainerName().equals(emptyString)){	
			containerName = true;
		}
		// Container Offset
		if ((localProfile.getContainerOffset() != null)&& ! localProfile.getContainerOffset().equals(emptyString)){
			if(localProfile.getContainerOffset().equalsIgnoreCase(serverProfile.getContainerOffset())){
				containerOffset = true;
			}
		}else if((serverProfile.getContainerOffset() == null) || serverProfile.getContainerOffset().equals(emptyString)){	
			containerOffset = true;
		}
		// SysId
		if ((localProfile.getSysID() != null)&& ! localProfile.getSysID().equals(emptyString)){
			if(localProfile.getSysID().equalsIgnoreCase(serverProfile.getSysID())){
				sysID = true;
			}
		}else if((serverProfile.getSysID() == null) || serverProfile.getSysID().equals(emptyString)){	
			sysID = true;
		}
		// PlatformName
		if ((localProfile.getPlatformName() != null)&& ! localProfile.getPlatformName().equals(emptyString)){
			if(localProfile.getPlatformName().equalsIgnoreCase(serverProfile.getPlatformName())){
				platformName = true;
			}
		}else if((serverProfile.getPlatformName() == null) || serverProfile.getPlatformName().equals(emptyString)){	
			platformName = true;
		}
		// ApplicationName
		if ((localProfile.getApplicationName() != null)&& ! localProfile.getApplicationName().equals(emptyString)){
			if(localProfile.getApplicationName().equalsIgnoreCase(serverProfile.getApplicationName())){
				applicationName = true;
			}
		}else if((serverProfile.getApplicationName() == null) || serverProfile.getApplicationName().equals(emptyString)){	
			applicationName = true;
		}
		// OperationName
		if ((localProfile.getOperationName() != null)&& ! localProfile.getOperationName().equals(emptyString)){
			if(localProfile.getOperationName().equalsIgnoreCase(serverProfile.getOperationName())){
				operationName = true;
			}
		}else if((serverProfile.getOperationName() == null) || serverProfile.getOperationName().equals(emptyString)){	
			operationName = true;
		}
		// ApplicationVersionMaj
		if ((localProfile.getApplicationVersionMaj() != null)&& ! localProfile.getApplicationVersionMaj().equals(emptyString)){
			if(localProfile.getApplicationVersionMaj().equalsIgnoreCase(serverProfile.getApplicationVersionMaj())){
				applicationVersionMaj = true;
			}
		}else if((serverProfile.getApplicationVersionMaj() == null) || serverProfile.getApplicationVersionMaj().equals(emptyString)){	
			applicationVersionMaj = true;
		}
		// ApplicationVersionMin
		if ((localProfile.getApplicationVersionMin() != null)&& ! localProfile.getApplicationVersionMin().equals(emptyString)){
			if(localProfile.getApplicationVersionMin().equalsIgnoreCase(serverProfile.getApplicationVersionMin())){
				applicationVersionMin = true;
			}
		}else if((serverProfile.getApplicationVersionMin() == null) || serverProfile.getApplicationVersionMin().equals(emptyString)){	
			applicationVersionMin = true;
		}
		// ApplicationVersionMic
		if ((localProfile.getApplicationVersionMic() != null)&& ! localProfile.getApplicationVersionMic().equals(emptyString)){
			if(localProfile.getApplicationVersionMic().equalsIgnoreCase(serverProfile.getApplicationVersionMic())){
				applicationVersionMic = true;
			}
		}else if((serverProfile.getApplicationVersionMic() == null) || serverProfile.getApplicationVersionMic().equals(emptyString)){	
			applicationVersionMic = true;
		}
		
		// EqaOpts File String
		if ((localProfile.getEqaOptsFile() != null)&& ! localProfile.getEqaOptsFile().equals(emptyString)){
			if(localProfile.getEqaOptsFile().equalsIgnoreCase(serverProfile.getEqaOptsFile())){
				eqaOptsFile = true;
			}
		}else if((serverProfile.getEqaOptsFile() == null) || serverProfile.getEqaOptsFile().equals(emptyString)){	
			eqaOptsFile = true;
		}
		// Net Name
		if ((localProfile.getNetName() != null)&& ! localProfile.getNetName().equals(emptyString)){
			if(localProfile.getNetName().equalsIgnoreCase(serverProfile.getNetName())){
				netName = true;
			}
		}else if((serverProfile.getNetName() == null)|| serverProfile.getNetName().equals(emptyString)){	
			netName = true;
		}
		// Other LE Options
		if ((localProfile.getOtherLEOptions() != null)&& ! localProfile.getOtherLEOptions().equals(emptyString)){
			if(localProfile.getOtherLEOptions().equalsIgnoreCase(serverProfile.getOtherLEOptions())){
				otherLEOptions = true;
			}
		}else if((serverProfile.getOtherLEOptions() == null)|| serverProfile.getOtherLEOptions().equals(emptyString)){	
			otherLEOptions = true;
		}
		// Preference File String
		if ((localProfile.getPreferenceFile() != null)&& ! localProfile.getPreferenceFile().equals(emptyString)){
			if(localProfile.getPreferenceFile().equalsIgnoreCase(serverProfile.getPreferenceFile())){
				preferenceFile = true;
			}
		}else if((serverProfile.getPreferenceFile() == null)|| serverProfile.getPreferenceFile().equals(emptyString)){	
			preferenceFile = true;
		}
		// Profile ID
		if ((localProfile.getProfileId() != null)&& ! localProfile.getProfileId().equals(emptyString)){
			if(localProfile.getProfileId().equalsIgnoreCase(serverProfile.getProfileId())){
				profileId = true;
			}
		}else if((serverProfile.getProfileId() == null) || serverProfile.getProfileId().equals(emptyString)){	
			profileId = true;
		}
		// Profile Prompt Level
		if ((localProfile.getPromptLevel() != null)&& ! localProfile.getPromptLevel().equals(emptyString)){
			if(localProfile.getPromptLevel().equalsIgnoreCase(serverProfile.getPromptLevel())){
				promptLevel = true;
			}
		}else if((serverProfile.getPromptLevel() == null)|| serverProfile.getPromptLevel().equals(emptyString)){	
			promptLevel = true;
		}
		//Session Addr
		if ((localProfile.getSessionAddr() != null)&& ! localProfile.getSessionAddr().equals(emptyString)){
			if(localProfile.getSessionAddr().equalsIgnoreCase(serverProfile.getSessionAddr())){
				sessionAddr = true;
			}
		}else if((serverProfile.getSessionAddr() == null)|| serverProfile.getSessionAddr().equals(emptyString)){	
			sessionAddr = true;
		}
		// Terminal ID
		if ((localProfile.getTerminalId() != null)&& ! localProfile.getTerminalId().equals(emptyString)){
			if(localProfile.getTerminalId().equalsIgnoreCase(serverProfile.getTerminalId())){
				terminalId = true;
			}
		}else if((serverProfile.getTerminalId() == null)|| serverProfile.getTerminalId().equals(emptyString)){	
			terminalId = true;
		}
		// Transaction ID
		if ((localProfile.getTransactionId() != null)&& ! localProfile.getTransactionId().equals(emptyString)){
			if(localProfile.getTransactionId().equalsIgnoreCase(serverProfile.getTransactionId())){
				transactionId = true;
			}
		}else if((serverProfile.getTransactionId() == null)|| serverProfile.getTransactionId().equals(emptyString)){	
			transactionId = true;
		}
		//LM Program Data
		if ((localProfile.getLmPgmData() != null)&& localProfile.getLmPgmData().size() != 0){
			if(localProfile.getLmPgmData().equals(serverProfile.getLmPgmData())){
				lmPgmData = true;
			}
		}else if((serverProfile.getLmPgmData() == null)|| serverProfile.getLmPgmData().size() == 0){	
			lmPgmData = true;
		}
		//User Id
		if ((localProfile.getUserId() != null)&& ! localProfile.getUserId().equals(emptyString)){
			if(localProfile.getUserId().equalsIgnoreCase(serverProfile.getUserId())){
				userId = true;
			}
		}else if((serverProfile.getUserId() == null)|| serverProfile.getUserId().equals(emptyString)){	
			userId = true;
		}
		// Every flag must be true. The port is compared as a number, and session type, status,
		// test level, test type and URM debugging are compared directly with equalsIgnoreCase: a
		// null on the local side throws, and a null on the server side gives false.
		if (clientIp && 
				commandsFile && 
				commareaData && commareaOffset &&
				containerData && containerName && containerOffset &&
				eqaOptsFile &&
				netName &&
				otherLEOptions &&
				localProfile.getPortNum() == serverProfile.getPortNum() &&
				preferenceFile &&
				profileId &&
				promptLevel &&
				sessionAddr &&
				sysID &&
				platformName && applicationName && operationName &&
				applicationVersionMaj && applicationVersionMin && applicationVersionMic &&
				localProfile.getSessionType().equalsIgnoreCase(serverProfile.getSessionType()) &&
				localProfile.getStatus().equalsIgnoreCase(serverProfile.getStatus()) &&
				terminalId &&
				localProfile.getTestLevel().equalsIgnoreCase(serverProfile.getTestLevel()) &&
				localProfile.getTestType().equalsIgnoreCase(serverProfile.getTestType()) &&
				localProfile.getUrmDebugging().equalsIgnoreCase(serverProfile.getUrmDebugging()) &&
				transactionId &&
				userId && lmPgmData){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Plain setter; no method in this class reads the flag besides isExist.
	 */
	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}

	public boolean isExist() {
		return isExist;
	}

	/**
	 * Used by equals so that an empty value is handled like null on both sides.
	 */
	private String emptyString = "";
	

	/**
	 * Copyright Statement Field
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * private constructor for the singleton
	 */
	private ProfileManager() {
	}

	/**
	 * Only stored; nothing in this class reads it except getServerProfileName.
	 */
	public void setServerProfileName(String serverProfileName) {
		this.serverProfileName = serverProfileName;
		
	}
	
	public String getServerProfileName(){
		return this.serverProfileName;
	}

}
