/*
 * Maps GIT and SVN to new counters, while RTC and any other type yield null.
 */
package com.bralalio.corona.commons.devcount;

public class VCSFactory {
	
	public VCSDevCounter createVCSDevCounter(VCSType vcsType) {
		switch (vcsType) {
		case GIT:
			return new GitVCSDevCounter();
		case SVN:
			return new SvnVCSDevCounter();
		default:
			return null;
		}

	}

}
