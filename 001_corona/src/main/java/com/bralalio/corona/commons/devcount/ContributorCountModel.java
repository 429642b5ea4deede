/*
 * Immutable value object bundling five strings for a contributor count: base and data directories,
 * a base URL, a token and a repository id, each set once in the constructor and exposed through
 * getters.
 */
package com.bralalio.corona.commons.devcount;

public class ContributorCountModel {

	private final String baseDir;
	private final String dataDir;
	private final String baseUrl;
	private final String token;
	private final String repoUid;

	public ContributorCountModel(String baseDir, String dataDir, String baseUrl, String token, String repoUid) {
		// Only Object's constructor runs here, and no argument is validated, so any field may be
		// null.
		super();
		this.baseDir = baseDir;
		this.dataDir = dataDir;
		this.baseUrl = baseUrl;
		this.token = token;
		this.repoUid = repoUid;
	}

	/**
	 * @return the baseDir
	 */
	public String getBaseDir() {
		return baseDir;
	}

	/**
	 * @return the dataDir
	 */
	public String getDataDir() {
		return dataDir;
	}

	/**
	 * @return the baseUrl
	 */
	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @return the repoUid
	 */
	public String getRepoUid() {
		return repoUid;
	}

}
