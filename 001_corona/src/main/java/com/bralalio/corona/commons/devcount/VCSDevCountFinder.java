/*
 * Picks the counter for a version control type through the injected factory and delegates the
 * contributor lookup to it, turning any checked failure into a CommonsException.
 */
package com.bralalio.corona.commons.devcount;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VCSDevCountFinder {

	private VCSFactory vcsFactory;
	
	private static Logger logger = LogManager.getLogger(VCSDevCountFinder.class);
	
	public VCSDevCountFinder(VCSFactory vcsFactory) {
		super();
		this.vcsFactory = vcsFactory;
	}
	
	public List<Contributor> getContributorList(String baseDir, VCSType vcsType, Date fromDate, String dataDir, Credentials credentials) throws CommonsException {
		try {
			VCSDevCounter devCounter = vcsFactory.createVCSDevCounter(vcsType);
			if (null!= devCounter) {
				return devCounter.getContributorList(baseDir, fromDate, dataDir, credentials);
			}
		} catch (CommonsException | IOException e) {
			logger.error("error while fetching contributors: ", e);
			throw new CommonsException("error while fetching contributors: ", e);
		}
		// This is reached when the factory has no counter for the type, such as RTC. The shared
		// empty list returned here is immutable.
		return ListUtils.EMPTY_LIST;
	}

}
