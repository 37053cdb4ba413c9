/*
 * Holds a list of DatasetAttribute entries and refills it with a fixed set of defaults whenever it
 * is found null or empty. getDsAttributeList fills it lazily, resetDsAttributeList always starts
 * it over, and setDsAttributeList stores whatever list the caller passes in. Callers therefore
 * never get a null or empty list back from the getter.
 */
package com.ibm.pdtools.wsim.controller.project;

import com.ibm.pdtools.wsim.controller.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

public class WSimConfig extends BaseObject{
	public static final String COPY_RIGHT=
	" Licensed Materials - Property of IBM 5655-I39: IBM Workload "+
	"Simulator for z/OS and OS/390" +
	" Copyright IBM Corp. 2012 All Rights Reserved. US Government "+
	"Users Restricted Rights - Use, duplication or disclosure "+
	"restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Starts empty and is filled on the first call to getDsAttributeList.
	 */
	private List<DatasetAttribute> dsAttributeList = new ArrayList<DatasetAttribute>();

	
	public WSimConfig(){
		
	}
	
	public WSimConfig(String name, String desc){
		super(name,desc);
	}

	/**
	 * A null or empty list is filled with the defaults before it is returned. A caller who sets an
	 * empty list will therefore get the defaults on the next call. The returned list is the stored
	 * object itself.
	 */
	public List<DatasetAttribute> getDsAttributeList() {
		if(dsAttributeList==null||dsAttributeList.size()<1){
			if(dsAttributeList==null){
				dsAttributeList=new ArrayList<DatasetAttribute>();
			}
			initDsAttributeList();
		}
		return dsAttributeList;
	}
	
	/**
	 * Drops every entry, including ones added by callers, and puts back only the defaults.
	 */
	public void resetDsAttributeList() {
		dsAttributeList=new ArrayList<DatasetAttribute>();
		initDsAttributeList();
	}

	/**
	 * Stores the reference as given; a null or empty list is replaced with defaults on the next
	 * get.
	 */
	public void setDsAttributeList(List<DatasetAttribute> dsAttributeList) {
		this.dsAttributeList = dsAttributeList;
	}
	
	/**
	 * Appends fifteen entries in a fixed order to the current list and clears nothing first. Both
	 * callers make sure the list is empty beforehand, so no entry appears twice.
	 */
	private void initDsAttributeList(){
		dsAttributeList.add(new DatasetAttribute("CONTROL", "CYL",
				"5", "5", "40", "PDS", "FB", "80", "6160"));
		dsAttributeList.add(new DatasetAttribute("DOC", "TRK",
				"5", "5", "-", "PS", "VB", "255", "6231"));
		dsAttributeList.add(new DatasetAttribute("MODELS", "TRK",
				"5", "5", "10", "PDS", "FB", "80", "6160"));
		dsAttributeList.add(new DatasetAttribute("MSGTSTS", "CYL",
				"5", "5", "40", "PDS", "FB", "80", "6160"));
		dsAttributeList.add(new DatasetAttribute("NTWRKS", "CYL",
				"5", "5", "40", "PDS", "FB", "80", "6160"));
		dsAttributeList.add(new DatasetAttribute("SCRIPT", "CYL",
				"5", "5", "40", "PDS", "FB", "80", "6160"));
		dsAttributeList.add(new DatasetAttribute("SGENSTL", "CYL",
				"5", "5", "30", "PDS", "FB", "80", "6160"));
		dsAttributeList.add(new DatasetAttribute("STL", "CYL",
				"5", "5", "40", "PDS", "FB", "80", "6160"));
		dsAttributeList.add(new DatasetAttribute("VTAMLST", "CYL",
				"5", "5", "40", "PDS", "FB", "80", "6160"));
		dsAttributeList.add(new DatasetAttribute("WTMTAB.CASE", "TRK",
				"5", "5", "-", "PS", "VB", "255", "6233"));
		dsAttributeList.add(new DatasetAttribute("WTMTAB.CREP", "TRK",
				"5", "5", "-", "PS", "VB", "255", "6233"));
		dsAttributeList.add(new DatasetAttribute("WTMTAB.CYCLE", "TRK",
				"5", "5", "-", "PS", "VB", "255", "6233"));
		dsAttributeList.add(new DatasetAttribute("WTMTAB.GROUP", "TRK",
				"5", "5", "-", "PS", "VB", "255", "6233"));
		dsAttributeList.add(new DatasetAttribute("WTMTAB.SCHED", "TRK",
				"5", "5", "-", "PS", "VB", "255", "6233"));
		dsAttributeList.add(new DatasetAttribute("WTMTAB.UTBL", "TRK",
				"5", "5", "-", "PS", "VB", "255", "6233"));
		
		
		
	}
	
	

}
