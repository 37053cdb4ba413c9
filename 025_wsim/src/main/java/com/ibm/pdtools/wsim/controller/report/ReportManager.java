package com.ibm.pdtools.wsim.controller.report;

import com.ibm.pdtools.wsim.controller.base.BaseObjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.xml.IXmlSaver;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton manager for Report objects, built on BaseObjectManager and registered with the
 * managers at construction. It collects reports across all projects by schedule name. It also
 * splits report text lines into field arrays using a separator that callers can change.
 */
public class ReportManager extends BaseObjectManager<Report> implements IXmlSaver {

	
	/**
	 * Passed to String.split, so it is a regular expression; a separator such as "|" would need
	 * escaping.
	 */
	private String SPLITCHAR = ";";
	
	/**
	 * Built while the class initialises, so registration and initialise run once, before first
	 * use.
	 */
	private static final ReportManager INSTANCE = createInstance(); 
	
	private ReportManager(){		
		registerToManagers();
	}
	
	private static ReportManager createInstance() {
		ReportManager singleton = new ReportManager();
		singleton.initialise();
		return singleton; 
	}
	
	public static ReportManager getSingleton(){
		return INSTANCE;
	}

	@Override
	public String getManagerName() {
		return "ReportManager";
	}

	@Override
	public ReturnValue reload() {
		return null;
	}
	
	/**
	 * Walks every project's reports and matches schedule names exactly. The result follows the
	 * map's iteration order and then each list's order.
	 */
	public List<Report> getReportsBySchedule(Schedule s) {
		List<Report> ret = new ArrayList<Report>();
		for ( Map.Entry<Project,List<Report>> e : getManagedAllObjects().entrySet()) {
			for ( Report r: e.getValue()) {
				if ( r.getParentScheduleName().equals(s.getName()))
					ret.add(r);
			}
		}
		return ret;
	}

	
	/**
	 * Returns one array per line until the reader is exhausted, or null for a null reader, and
	 * does not close it. String.split drops trailing empty fields. For example, "a;b;;" gives
	 * ["a","b"], while an empty line gives [""].
	 */
	public ArrayList<String[]> convertReportFileToMAP(BufferedReader br) throws IOException{
		if(br!=null){
			ArrayList<String[]> result = new ArrayList<String[]>();
			String headline="";
			while((headline=br.readLine())!=null){
				String[] heads=headline.split(SPLITCHAR);
				result.add(heads);
			}
			return result;
		}
		return null;
	}

	public String getSPLITCHAR() {
		return SPLITCHAR;
	}

	public void setSPLITCHAR(String sPLITCHAR) {
		SPLITCHAR = sPLITCHAR;
	}

	
	
	
}
