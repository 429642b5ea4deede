/*
 * Contract for listing a repository's contributors since a date, using a data directory for
 * intermediate output and the given credentials.
 */
package com.bralalio.corona.commons.devcount;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface VCSDevCounter {
	
	List<Contributor> getContributorList(String baseDir, Date fromDate, String dataDir, Credentials credentials) throws CommonsException,IOException;

}
