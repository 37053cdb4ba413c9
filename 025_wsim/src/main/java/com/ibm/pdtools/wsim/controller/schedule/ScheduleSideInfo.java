/*
 * Holds a side-information entry as three strings, name, partner_lu_name and mode_name, each of
 * them empty by default.
 */
package com.ibm.pdtools.wsim.controller.schedule;

public class ScheduleSideInfo {

	private String name = "";
	private String partner_lu_name = "";
	private String mode_name = "";
	public ScheduleSideInfo() {

		
	}
	/**
	 * The second argument goes to partner_lu_name and the third to mode_name, so the fields are
	 * assigned in a different order from the parameters.
	 */
	public ScheduleSideInfo(String name, String lu_name, String mode_name) {
		this.name = name;
		this.mode_name = mode_name;
		this.partner_lu_name = lu_name;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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

}
