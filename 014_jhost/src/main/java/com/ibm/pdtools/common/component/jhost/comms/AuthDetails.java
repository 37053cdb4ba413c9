package com.ibm.pdtools.common.component.jhost.comms;

import java.io.Serializable;

/**
 * Represents a Username/password pair.
 *
 *
 * <p>
 * Username must be non-null.
 *
 */
public class AuthDetails implements Serializable {

	/**
	 * Changing this value stops instances serialized with the current value from being read back.
	 */
	private static final long serialVersionUID = 2l;

	private String profileName;
	private String username;
	private String password;
	private boolean savePassword = false;
	private String passToken;
	private boolean authenticationRequired = true;

	/**
	 * Check if username is valid, i.e. at least one character long
	 *
	 * @return true if username is valid, false otherwise.
	 * @throws NullPointerException
	 *             if username is null
	 */
	public static boolean isValidUsername(String username) {
		// Null is rejected by exception and empty by returning false; the constructor turns false
		// into IllegalArgumentException.
		if (username == null) {
			throw new NullPointerException();
		}
		if (username.length() < 1)
			return false;
		return true;
	}

	/**
	 * Create a new username password pair object
	 *
	 * @param profileName
	 *            host profile name, empty if null
	 * @param username
	 *            user name. Must not be null or empty
	 * @param password
	 *            password.
	 * @throws IllegalArgumentException
	 *             if username is empty
	 */
	public AuthDetails(String profileName, String username, String password) {
		if (!isValidUsername(username)) {
			throw new IllegalArgumentException(username);
		}
		// A null profile name becomes ""; setProfileName does not do this, so null can still be
		// stored later.
		this.profileName = (profileName != null) ? profileName : "" ; //$NON-NLS-1$
		this.username = username;
		this.password = password;
	}

	/**
	 * Get username
	 *
	 * @return username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Set username
	 *
	 * @param username
	 *            username
	 */
	public void setUsername(String username) {
		// No validation here, unlike the constructor, so null or empty can be set after
		// construction.
		this.username = username;
	}

	/**
	 * Set password
	 *
	 * @param password
	 *            password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Get password
	 *
	 * @return password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Set savePassword
	 *
	 * @param savePassword
	 *            save password
	 */
	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}

	/**
	 * Get savePassword
	 *
	 * @return save password
	 */
	public boolean getSavePassword() {
		return this.savePassword;
	}

	/**
	 * Set ProfileName
	 *
	 * @param profileName
	 *            host profile name
	 */
	public void setProfileName(String profileName){
		this.profileName = profileName;
	}
	/**
	 * Get ProfileName
	 *
	 * @return profileName
	 */
	public String getProfileName(){
		return profileName;
	}

	/**
	 * Get the pass token the server issued for this user, null when the password is used
	 *
	 * @return pass token
	 */
	public String getPassToken() {
		return passToken;
	}

	/**
	 * Set the pass token sent in place of the password
	 *
	 * @param passToken
	 *            pass token, null to use the password
	 */
	public void setPassToken(String passToken) {
		this.passToken = passToken;
	}

	/**
	 * False when the details only test existing credentials, so a failed authentication is not
	 * treated as an error
	 *
	 * @return true if authentication must succeed
	 */
	public boolean isAuthenticationRequired() {
		return authenticationRequired;
	}

	/**
	 * Get string representation of username and password pair.
	 *
	 * The resulting String is the username and the password masked with
	 * asterisks, separated by a slash ('/')
	 *
	 * @return String representation of username password pair
	 */
	@Override
	public String toString() {
		String strRep = username + "/"; //$NON-NLS-1$
		if (password == null) {
			strRep += "<No Password Saved>"; //$NON-NLS-1$
		} else {
			strRep += password.replaceAll(".", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return strRep;
	}

	/**
	 * This method is required so that AuthDetails objects can be used as Map
	 * keys.
	 */
	@Override
	public int hashCode() {
		return username.hashCode();
	}

	/**
	 * This method is required so that AuthDetails objects can be used as Map
	 * keys.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AuthDetails) {
			AuthDetails otherAuth = (AuthDetails) obj;
			// While this password is null, any AuthDetails with the same username is equal,
			// whatever its password. profileName and savePassword never take part in equality.
			if (password == null) {
				return username.equals(otherAuth.username);
			}
			if (username.equals(otherAuth.username) && password.equals(otherAuth.password)) {
				return true;
			}
			return false;
		}
		return false;
	}
}
