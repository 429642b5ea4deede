package com.bralalio.corona.commons.devcount;

import java.util.List;

/**
 * The body published to the server: {"contributors":[...]}.
 */
public class ContributorList {

	private final List<Contributor> contributors;

	public ContributorList(List<Contributor> contributors) {
		this.contributors = contributors;
	}

	public List<Contributor> getContributors() {
		return contributors;
	}
}
