/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

import java.util.UUID;

/**
 * A user ID and password under an ID of their own; profiles refer to it by that ID. The password is
 * kept across restarts only when savePassword is set.
 */
public class CredentialsConfiguration {

	private final String id;
	private String name;
	private String userID;
	private String password;
	private boolean savePassword;

	public CredentialsConfiguration(String id, String name, String userID, String password, boolean savePassword) {
		this.id = id;
		this.name = name;
		this.userID = userID;
		this.password = password;
		this.savePassword = savePassword;
	}

	public static CredentialsConfiguration createCredentialsConfigurationWithNewId(String name, String userID,
			String password, boolean savePassword) {
		return new CredentialsConfiguration(UUID.randomUUID().toString(), name, userID, password, savePassword);
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSavePassword() {
		return savePassword;
	}

	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}
}
