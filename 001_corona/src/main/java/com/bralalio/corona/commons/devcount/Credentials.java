package com.bralalio.corona.commons.devcount;

/**
 * Username and password for the version control system; either may be empty.
 */
public class Credentials {

	private final String username;
	private final String password;

	public Credentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
