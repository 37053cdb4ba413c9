/*
 * Keeps every debug profile in one in-memory list held by a single shared instance, and offers
 * lookups by name, by owner and by settings. Name and owner lookups are scoped to the user id held
 * by ConnectionDetails and compare ignoring case. loadFromXml appends profiles parsed from
 * "profile" child elements, and saveToXml writes the whole list back under the same attribute
 * names, so the two round-trip. Settings comparison ignores names and treats null and empty
 * strings as the same unset value. getOwnerServerProfile builds a profile from the rows returned
 * by GetOtherProfiles, which is the source used by equals(Profile).
 */
package com.ibm.pdtools.debugtool.dtsp.model.profile;

import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.xml.XmlHelper;
import com.ibm.pdtools.common.xml.XmlNode;
import com.ibm.pdtools.common.xml.XmlNodeFactory;
import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtsp.util.GetOtherProfiles;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * <P>
 * ProfileManager                            <BR>
 * </P>
 * <P>
 * This class is used to manage all profiles in system. Like add/delete/search.
 * </P>
 * 
 */

public class ProfileManager {
	public final static String  COPY_RIGHT =" Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private boolean hasInited = false;

	/**
	 * Backing store for every profile, in insertion order; saveToXml writes them in that order and
	 * lookups return the first match. uninitialise sets it to null.
	 */
	private List<Profile> profiles;
	
	/**
	 * Shared "" used to treat an empty string like null in equals and when saving the prompt
	 * level.
	 */
	private String emptyString="";



	/**
	 * Private so that INSTANCE is the only object; it starts with an empty list.
	 */
	private ProfileManager() {
		this.profiles = new ArrayList<Profile>();
	}

	private static ProfileManager createInstance() {
		ProfileManager singleton = new ProfileManager();
		singleton.initialise();
		return singleton;
	}

	/**
	 * Built eagerly when the class is loaded, so getSingleton never returns null and needs no
	 * locking.
	 */
	private final static ProfileManager INSTANCE = createInstance();

	public static ProfileManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Returns OK on every call whether or not hasInited is set, and does no other work.
	 */
	public ReturnValue initialise() {
		if (hasInited) {
			return ReturnValue.OK;
		}
		return ReturnValue.OK;
	}

	/**
	 * Drops the reference to the whole list rather than emptying it; getProfileByName checks for a
	 * null list and returns null.
	 */
	public ReturnValue uninitialise() {
		profiles = null;
		return ReturnValue.OK;
	}

	/**
	 * Add a new profile.
	 * 
	 * @param profile
	 *            the profile to be added.
	 * @return ReturnValue.OK success,ReturnValue.Failed failure
	 */
	public ReturnValue addProfile(Profile profile) {
		// No duplicate check is made here; checkExist by name or by settings is the way to test
		// first. loadFromXml also passes every parsed profile through this method.
		boolean addok = this.profiles.add(profile);
		if (addok) {
			LogManager.info("Profile: " + profile.getName()+ " is added to profile manager");
			return ReturnValue.OK;
		}
		return ReturnValue.Failed;

	}
	/**
	 * Check if profile already exists.
	 * 
	 * @param name
	 *            profile name
	 * @return true: profile exists, false: no profile exists
	 */
	public boolean checkExist(String name){
		Iterator<Profile> iter = this.profiles.iterator();
		// The match is scoped to the current user's profiles; with no user id (null or empty) the
		// answer is false. Owner and name both compare ignoring case, so "Prof1" matches "PROF1",
		// and profiles with a null name are skipped.
		String userId = ConnectionDetails.getInstance().getUserId();
		if(userId != null && !userId.equals("")){
			Profile profile;
			String profileName;
			while (iter.hasNext()) {
				profile = iter.next();
				profileName = profile.getName();
				if(profileName != null && profile.getOwner().equalsIgnoreCase(userId) && profileName.equalsIgnoreCase(name)){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Get the profiles owned by the current user.
	 * 
	 * @return profile array
	 */
	public Profile[] getProfileByID(){
		List<Profile> profileList = new ArrayList<Profile>();
		// Owner is compared ignoring case against the connection's user id; no user id yields an
		// empty array, never null.
		String userId = ConnectionDetails.getInstance().getUserId();
		if(userId != null && !userId.equals("")){
			for (Profile profile : profiles) {
				if(profile.getOwner().equalsIgnoreCase(userId)){
					profileList.add(profile);
				}
			}
		}
		Profile[] profileStr = new Profile[profileList.size()];
		profileStr = profileList.toArray(profileStr);
		return profileStr;
	}

	/**
	 * Get the names of the profiles owned by the current user.
	 * 
	 * @return profile name array
	 */
	public String[] getProfileNameListByID(){
		List<String> nameListById = new ArrayList<String>();
		// Same filter as getProfileByID, returning names in list order; a profile with a null name
		// contributes a null entry.
		String userId = ConnectionDetails.getInstance().getUserId();
		if(userId != null && !userId.equals("")){
			for (Profile profile : profiles) {
				if(profile.getOwner().equalsIgnoreCase(userId)){
					nameListById.add(profile.getName());
				}
			}
		}
		String[] nameList = new String[nameListById.size()];
		nameList = nameListById.toArray(nameList);
		return nameList;
	}

	/**
	 * Check if a profile with the same settings already exists.
	 * 
	 * @param server profile to compare
	 * @return true: profile exists, false: no profile exists
	 */
	public boolean checkExist(Profile server){
		// The argument goes in as the server side of equals(Profile, Profile) and each stored
		// profile as the local side. Names, owner and description take no part, so a differently
		// named profile with the same settings counts as existing.
		Iterator<Profile> iter = this.profiles.iterator();
		Profile local;
		while (iter.hasNext()) {
			local = iter.next();
			if (equals(server, local)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Tells an editor renaming currentName to modifiedName whether another profile of the current
	 * user already has the new name. A change only in case, such as "prof1" to "PROF1", returns
	 * false at once because the names are equal ignoring case. Renaming "A" to "B" returns true
	 * when the user owns "B".
	 */
	public boolean checkNameExistForEditor(String modifiedName,String currentName){
		Iterator<Profile> iter = this.profiles.iterator();
		String userId = ConnectionDetails.getInstance().getUserId();
		if(userId != null && !userId.equals("")){
			Profile profile;
			String profileName;
			while (iter.hasNext()) {
				profile = iter.next();
				profileName = profile.getName();
				if(profileName != null && profile.getOwner().equalsIgnoreCase(userId)&&(!modifiedName.equalsIgnoreCase(currentName))&& profileName.equalsIgnoreCase(modifiedName)){
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Check if another profile with a different name has the same settings.
	 * 
	 * @param server 
	 * 		  profile to compare
	 * @return 
	 * 		  true: profile exists, false: no profile exists
	 */
	public boolean checkExistForEditor(Profile server){
		// Stored profiles whose name equals the argument's name ignoring case are skipped, so the
		// profile under edit does not match itself. Unlike checkExist(String), this does not
		// filter by owner.
		Iterator<Profile> iter = this.profiles.iterator();
		Profile local;
		while (iter.hasNext()) {
			local = iter.next();
			if(!server.getName().equalsIgnoreCase(local.getName())){
				if (equals(server, local)) {
					return true;
				}
			}
		}
		return false;
	}

	public ReturnValue loadFromXml(XmlNode self) {

		// Each "profile" child becomes one Profile appended through addProfile, so loading into a
		// non-empty manager adds to what is there without replacing or de-duplicating.
		List<?> profileList = self.getChildren("profile");
		XmlNode profileNode;
		Profile profile;
		for (Object object : profileList) {
			profileNode = (XmlNode) object;
			profile = new Profile();
			profile.setUserExitDSN(profileNode.getAttrString("userExitDSN"));
			profile.setOwner(profileNode.getAttrString("owner"));
			profile.setName(profileNode.getAttrString("name"));
			profile.setDescription(profileNode.getAttrString("description"));
			profile.setProfileType(profileNode.getAttrString("profileType"));
			profile.setImsSubsystemId(profileNode.getAttrString("imsSubsystemID"));
			profile.setImsTransactionId(profileNode.getAttrString("imsTransactionID"));
			profile.setTestType(profileNode.getAttrString("testType"));
			profile.setTestLevel(profileNode.getAttrString("testLevel"));
			profile.setPromptLevel(profileNode.getAttrString("promptLevel"));
			profile.setSessionType(profileNode.getAttrString("sessionType"));
			profile.setSessionAddr(profileNode.getAttrString("sessionAddress"));
			// An empty portNum leaves the port at the Profile default, which pairs with saveToXml
			// writing "" for port 0. A non-numeric value makes parseInt throw
			// NumberFormatException, ending the load partway with earlier profiles already added.
			if(!profileNode.getAttrString("portNum").equals(""))
			   profile.setPortNum(Integer.parseInt(profileNode.getAttrString("portNum")));
			profile.setCommandsFile(profileNode.getAttrString("commandsFile"));
			profile.setPreferenceFile(profileNode.getAttrString("preferenceFile"));
			profile.setEqaOptsFile(profileNode.getAttrString("eqaOptsFile"));
			profile.setOtherLEOptions(profileNode.getAttrString("otherLEOptions"));
			profile.setJobName(profileNode.getAttrString("jobName"));
			profile.setStepName(profileNode.getAttrString("stepName"));
			ArrayList<LoadModuleData> lmPgmData = new ArrayList<LoadModuleData>();
			List<?> programList = profileNode.getChildren("loadModule");
			for(Object program: programList) {
				XmlNode programNode = (XmlNode)program;
				
				// Each loadModule child becomes one LoadModuleData, kept in document order. A file
				// written without program names gives "*" (any program).
				lmPgmData.add(new LoadModuleData(programNode.getAttrString("loadname"), programNode.getAttrString("pgmname", "*")));
			}
			profile.setLmData(lmPgmData);
			this.addProfile(profile);
		}
		// Returns OK once all children are processed; the result of addProfile is not checked.
		return ReturnValue.OK;
	}

	public ReturnValue saveToXml(XmlNode self) {

		// Writes one "profile" element per stored profile, using the same attribute names
		// loadFromXml reads, so a save followed by a load restores these fields.
		Iterator<Profile> iter = this.profiles.iterator();
		while (iter.hasNext()) {
			Profile profile = iter.next();
			XmlNode node = XmlNodeFactory.create("profile");
			XmlHelper.addAttr(node, "userExitDSN", profile.getUserExitDSN());
			XmlHelper.addAttr(node, "owner", profile.getOwner());
			XmlHelper.addAttr(node, "name", profile.getName());
			XmlHelper.addAttr(node, "description", profile.getDescription());
			XmlHelper.addAttr(node, "profileType", profile.getProfileType());
			XmlHelper.addAttr(node, "imsSubsystemID", profile.getImsSubsystemId());
			XmlHelper.addAttr(node, "imsTransactionID", profile.getImsTransactionId());
			XmlHelper.addAttr(node, "testType", profile.getTestType());
			XmlHelper.addAttr(node, "testLevel", profile.getTestLevel());
			// A missing prompt level is saved as "PROMPT", so after a round trip the profile
			// carries that value instead of null or empty.
			if(profile.getPromptLevel() == null || profile.getPromptLevel().equals(emptyString)){
				XmlHelper.addAttr(node, "promptLevel", "PROMPT");
			}else{
				XmlHelper.addAttr(node, "promptLevel", profile.getPromptLevel());
			}
			
			XmlHelper.addAttr(node, "sessionType", profile.getSessionType());
			XmlHelper.addAttr(node, "sessionAddress", profile.getSessionAddr());
		    // Port 0 is written as "" so that loadFromXml skips parsing it.
		    if(profile.getPortNum() == 0) XmlHelper.addAttr(node, "portNum", "");
		    else XmlHelper.addAttr(node, "portNum", profile.getPortNum());
			XmlHelper.addAttr(node, "commandsFile", profile.getCommandsFile());
			XmlHelper.addAttr(node, "preferenceFile", profile.getPreferenceFile());
			XmlHelper.addAttr(node, "eqaOptsFile", profile.getEqaOptsFile());
			XmlHelper.addAttr(node, "otherLEOptions", profile.getOtherLEOptions());
			XmlHelper.addAttr(node, "jobName", profile.getJobName());
			XmlHelper.addAttr(node, "stepName", profile.getStepName());
			// The profile node is attached before its loadModule children are added; they still
			// end up under it because they are added to the same node object.
			self.addChild(node);
			ArrayList<LoadModuleData> lmPgmData = new ArrayList<LoadModuleData>();
			// getLmData is cast to ArrayList, so the profile's list must be an ArrayList, as those
			// built by loadFromXml and getOwnerServerProfile are. Each entry is written with both
			// loadname and pgmname.
			if ((ArrayList<LoadModuleData>) profile.getLmData() != null) {
				lmPgmData = (ArrayList<LoadModuleData>) profile.getLmData();
				if (!lmPgmData.isEmpty()) {
					Iterator<LoadModuleData> lmPgmIter = lmPgmData.iterator();
					while (lmPgmIter.hasNext()) {
						XmlNode lmNode = XmlNodeFactory.create("loadModule");
						LoadModuleData data = lmPgmIter.next();
						XmlHelper.addAttr(lmNode, "loadname", data.getLoadModuleName());
						XmlHelper.addAttr(lmNode, "pgmname", data.getProgramName());
						node.addChild(lmNode);
			}
		}
	}
	
			
		}

		return ReturnValue.OK;
	}
	/**
	 * Delete profile by name.
	 *
	 */
	public ReturnValue deleteProfileByName(String name){
		// The name match is exact and case-sensitive, unlike checkExist(String). OK is returned
		// whether or not a profile was found.
		Profile profile = this.getProfileByName(name);
		if(profile != null){
			return this.deleteProfile( this.getProfileByName(name));
		}
		else{
			return ReturnValue.OK;
		}

	}

	/**
	 * Get profile by name.
	 *
	 */
	public Profile getProfileByName(String name){
		List<Profile> list = this.getProfileList();
		Iterator<Profile> iter;
		Profile profile;
		if(list == null){
			return null;
		}
		if(list.isEmpty()){
			return null;
		}
		else{
			iter = list.iterator();
			while (iter.hasNext()) {
				profile = iter.next();
				// The == test lets a null name find a profile whose name is null; otherwise equals
				// is used, so "prof1" does not find "PROF1". The first match in list order wins.
				if( profile.getName() == name || (name != null && name.equals(profile.getName()))){
					return profile;
				}
			}
		}
		return null;
	}

	private List<Profile> getProfileList(){
		return profiles;
	}

	/**
	 * List.remove relies on Profile.equals(Object) and removes only the first element it matches.
	 * The log line is written only when something was removed, and OK is returned either way.
	 */
	public ReturnValue deleteProfile(Profile profile) {
		if (this.profiles.remove(profile)) {
			LogManager.info(NLS.bind(DTSPUIMessages.PROFILE_NAME_WAS_DELETED, profile.getName()));
		}

		return ReturnValue.OK;
	}

	/**
	 * Builds the current user's profile from the rows GetOtherProfiles returns, not from the
	 * stored list. A row belongs to the user when the part of its profiledataset before the first
	 * '.' equals the user id ignoring case, so "USER1.DT.PROFILE" gives "USER1". Every matching
	 * row overwrites the same Profile, so the last one wins; with no match a new empty Profile is
	 * returned.
	 */
	public Profile getOwnerServerProfile() {

		Profile profile = new Profile();
		GetOtherProfiles allProfiles = new GetOtherProfiles(true);
		Vector<HashMap<String, String>> vec = allProfiles.getAllRows();
		Iterator<HashMap<String, String>> iter = vec.iterator();
		HashMap<String, String> hmProfile;
		while (iter.hasNext()) {
			hmProfile = iter.next();
			String dataSet = hmProfile.get("profiledataset");
			// Each row's profiledataset must be non-null and contain a '.'; otherwise indexOf
			// gives -1 and substring throws.
			String userId = dataSet.substring(0,dataSet.indexOf("."));
			if (userId.equalsIgnoreCase(ConnectionDetails.getInstance().getUserId())) {
				profile.setUserExitDSN(dataSet);
				profile.setOwner(ConnectionDetails.getInstance().getUserId());
				profile.setCommandsFile(hmProfile.get("commandfile"));
				profile.setEqaOptsFile(hmProfile.get("eqaoptsfile"));
				profile.setImsSubsystemId(hmProfile.get("imsid"));
				profile.setImsTransactionId(hmProfile.get("imstranid"));
				profile.setOtherLEOptions(hmProfile.get("otheropts"));
				// The port is set only when sessport is present and non-empty.
				if ((hmProfile.get("sessport") != null) && !hmProfile.get("sessport").equals("")){
					profile.setPortNum(Integer.parseInt(hmProfile.get("sessport")));
				}
				profile.setPreferenceFile(hmProfile.get("preferencefile"));
				profile.setPromptLevel(hmProfile.get("promptlevel"));
				profile.setSessionAddr(hmProfile.get("sessaddr"));
				profile.setSessionType(hmProfile.get("sesstype"));
				profile.setTestLevel(hmProfile.get("level"));
				profile.setTestType(hmProfile.get("trigger"));
				List<LoadModuleData> lmData =  new ArrayList<LoadModuleData>();
				String loadModStr = hmProfile.get("loadname");
				// loadname holds a comma-separated list that becomes one LoadModuleData per entry,
				// built with the one-argument constructor. When it is absent or empty, the
				// load-module list is left as it was.
				if(loadModStr != null && loadModStr.length()>0) {
					String[] loadModArr =  SystemUtility.commaStrToArray(loadModStr);
					for(String loadMod:loadModArr) {
					lmData.add(new LoadModuleData(loadMod));
				}
					profile.setLmData(lmData);
			}
		}
	}
		return profile;

}

	/**
	 * Fetches the server profile anew on each call, so each comparison queries the server rows.
	 * This overloads rather than overrides Object.equals, so collections, such as the remove in
	 * deleteProfile, do not use it.
	 */
	public boolean equals(Profile localProfile) {
		if (this.equals(this.getOwnerServerProfile(), localProfile)) {
			return true;
		}
		return false;
	}

	/**
	 * Fields fall into two groups. Optional strings (IMS ids, commands, EQA options, other LE
	 * options, preference file, prompt level, session address) treat null and "" as the same unset
	 * value. A set local value must equal the server value ignoring case, so local "" matches
	 * server null, and local "A.CMD" matches server "a.cmd". Load-module lists match when both are
	 * empty or null, or when List.equals finds equal elements in the same order.
	 */
	public  boolean equals(Profile serverProfile,
			Profile localProfile) {
		boolean lmData = false;
		boolean imsSubsystemId =false;
		boolean  imsTransactionId =false;
		boolean promptLevel = false;
		boolean sessionAddr= false;
		boolean preferenceFile =false;
		boolean commandsFile =false;
		boolean eqaOptsFile =false;
		boolean otherLEOptions =false;

		if(localProfile.getLmData() == null || localProfile.getLmData().size() == 0){
				if(serverProfile.getLmData() == null || serverProfile.getLmData().size() == 0){
					lmData = true;
				}

		}else{
			if(localProfile.getLmData().equals(serverProfile.getLmData())){
				lmData = true;
			}

		}
		
		if(localProfile.getImsSubsystemId() == null || localProfile.getImsSubsystemId().equals(emptyString)){
			if(serverProfile.getImsSubsystemId() == null || serverProfile.getImsSubsystemId().equals(emptyString)){
				imsSubsystemId = true;
			}
		}else{
			if(localProfile.getImsSubsystemId().equalsIgnoreCase(serverProfile.getImsSubsystemId())){
				imsSubsystemId = true;
			}
				
		}
		
		if(localProfile.getImsTransactionId() == null || localProfile.getImsTransactionId().equals(emptyString)){
			if(serverProfile.getImsTransactionId() == null|| serverProfile.getImsTransactionId().equals(emptyString)){
				imsTransactionId = true;
			}
		}else{
			if(localProfile.getImsTransactionId().equalsIgnoreCase(serverProfile.getImsTransactionId())){
				imsTransactionId = true;
			}

		}
		
		if(localProfile.getCommandsFile() == null ||localProfile.getCommandsFile().equals(emptyString)){
			if(serverProfile.getCommandsFile() == null ||serverProfile.getCommandsFile().equals(emptyString)){
				commandsFile = true;
			}
		}else{
			if(localProfile.getCommandsFile().equalsIgnoreCase(serverProfile.getCommandsFile())){
				commandsFile = true;
			}

		}

		if(localProfile.getEqaOptsFile() == null || localProfile.getEqaOptsFile().equals(emptyString)){
			if(serverProfile.getEqaOptsFile() == null || serverProfile.getEqaOptsFile().equals(emptyString)){
				eqaOptsFile = true;
			}
		}else{
			if(localProfile.getEqaOptsFile().equalsIgnoreCase(serverProfile.getEqaOptsFile())){
				eqaOptsFile = true;
			}

		}
		
		if(localProfile.getOtherLEOptions() == null || localProfile.getOtherLEOptions().equals(emptyString)){
			if(serverProfile.getOtherLEOptions() == null || serverProfile.getOtherLEOptions().equals(emptyString)){
				otherLEOptions = true;
			}
		}else{
			if(localProfile.getOtherLEOptions().equalsIgnoreCase(serverProfile.getOtherLEOptions())){
				otherLEOptions = true;
			}

		}
		
		if(localProfile.getPreferenceFile() == null || localProfile.getPreferenceFile().equals(emptyString)){
			if(serverProfile.getPreferenceFile() == null ||serverProfile.getPreferenceFile().equals(emptyString)){
				preferenceFile = true;
			}
		}else{
			if(localProfile.getPreferenceFile().equalsIgnoreCase(serverProfile.getPreferenceFile())){
				preferenceFile = true;
			}
		}


		if(localProfile.getPromptLevel() == null || localProfile.getPromptLevel().equals(emptyString)){
			if(serverProfile.getPromptLevel() == null || serverProfile.getPromptLevel().equals(emptyString)){
				promptLevel = true;
			}
		}else{
			if(localProfile.getPromptLevel().equalsIgnoreCase(serverProfile.getPromptLevel())){
				promptLevel = true;
			}

		}


		if(localProfile.getSessionAddr() == null || localProfile.getSessionAddr().equals(emptyString)){
			if(serverProfile.getSessionAddr() == null || serverProfile.getSessionAddr().equals(emptyString)){
				sessionAddr = true;
			}
		}else{
			if(localProfile.getSessionAddr().equalsIgnoreCase(serverProfile.getSessionAddr())){
				sessionAddr = true;
			}

		}
		
	
		// Required fields are compared directly: session type, test level and test type ignoring
		// case, port by value, and user exit data set name exactly, case included. Name, owner,
		// description, profile type, job name and step name take no part. The local side's
		// required strings must be non-null because they are dereferenced.
		if(  lmData &&
			imsSubsystemId &&
			imsTransactionId &&
  		    promptLevel &&
  		    sessionAddr &&
  		    preferenceFile &&
  		    commandsFile &&
  		    eqaOptsFile &&
  		    otherLEOptions &&
				localProfile.getSessionType().equalsIgnoreCase(serverProfile.getSessionType()) &&
				localProfile.getTestLevel().equalsIgnoreCase(serverProfile.getTestLevel()) &&
				localProfile.getTestType().equalsIgnoreCase(serverProfile.getTestType()) &&
				localProfile.getPortNum() == (serverProfile.getPortNum())&&
				localProfile.getUserExitDSN().equals(serverProfile.getUserExitDSN())){
			return true;
		}
		return false;
	}
}
