package com.bralalio.corona.commons.devcount;

import java.util.Date;
import java.util.Objects;

/**
 * One author of commits. Two contributors are equal when username and email are equal, either of
 * which may be null (svn gives no email).
 */
public class Contributor {

	private String username;
	private final String email;
	private Date lastCommitDate;
	private final String name;

	public Contributor(String username, String email, Date lastCommitDate, String name) {
		this.username = username;
		this.email = email;
		this.lastCommitDate = lastCommitDate;
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public Date getLastCommitDate() {
		return lastCommitDate;
	}

	public void setLastCommitDate(Date lastCommitDate) {
		this.lastCommitDate = lastCommitDate;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Contributor)) {
			return false;
		}
		Contributor other = (Contributor) obj;
		return Objects.equals(username, other.username) && Objects.equals(email, other.email);
	}

	@Override
	public int hashCode() {
		return Objects.hash(username, email);
	}

	@Override
	public String toString() {
		return "Contributor [username=" + username + ", email=" + email + ", lastCommitDate=" + lastCommitDate + "]";
	}
}
