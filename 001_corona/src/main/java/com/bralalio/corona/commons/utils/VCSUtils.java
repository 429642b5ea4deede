/*
 * Works out which developers contributed to a checked-out repository and reports them to a remote
 * service over HTTP. calculateTheContrCount first asks the service for its license version through
 * checkLicenseVersion and returns an empty list when that version is v1. Otherwise it fetches
 * decrypted repository credentials with getCredentials, detects Git or SVN by running the
 * command-line client in the base directory, and hands a 90-day cutoff to VCSDevCountFinder.
 * sendTheContributionList serialises a list to JSON and posts it, asking for the license version
 * again to decide whether a failed post is an error. Each URL is built by trimming a trailing
 * slash and the /api/v1 prefix from the given base URL before appending a path.
 */
package com.bralalio.corona.commons.utils;

import com.bralalio.corona.commons.cry.CryUtils;
import com.bralalio.corona.commons.devcount.Contributor;
import com.bralalio.corona.commons.devcount.ContributorCountModel;
import com.bralalio.corona.commons.devcount.ContributorList;
import com.bralalio.corona.commons.devcount.Credentials;
import com.bralalio.corona.commons.devcount.VCSDevCountFinder;
import com.bralalio.corona.commons.devcount.VCSFactory;
import com.bralalio.corona.commons.devcount.VCSType;
import com.bralalio.corona.commons.exceptions.CommonsException;
import com.bralalio.corona.commons.proc.ProcessExec;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kong.unirest.HttpResponse;
import kong.unirest.JsonNode;
import kong.unirest.Unirest;
import kong.unirest.UnirestException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is used to calculate developer contribution list
 *
 */
public class VCSUtils {
	/**
	 * API prefix that a caller's base URL may already contain; it is stripped and then appended
	 * again so it appears once in the request URL.
	 */
	public static final String BASE_URL = "/api/v1";
	/**
	 * {repositoryUid} is a Unirest route placeholder, filled in by routeParam when the request is
	 * built.
	 */
	public static final String SEND_CONTRIBUTORS_LIST = "/repositories/{repositoryUid}/contributors";
	public static final String LICENSE_VALIDATE_API = "/api/product/details";
	public static final String LICENSE_VERSION ="licenseVersion";
	/**
	 * License version for which contributor counting is skipped and a failed post is only logged.
	 */
	public static final String OLD_LICENSE = "v1";
	/**
	 * getCredentials sends this constant as its bearer token instead of a caller-supplied token.
	 */
	public static final String CORONA_TOKEN = "CORONA_TOKEN_PLACEHOLDER";
	public static final String GET_CREDENTIALS_API ="/repositories/{repoUid}/config";
	private static Logger logger = LogManager.getLogger(VCSUtils.class);
	
	/**
	 * Calculate the contributor count
	 * 
	 * @param  ContributorCountModel object
	 * return List<Contributor> list
	 * @throws CommonsException
	 */
	public static List<Contributor> calculateTheContrCount(ContributorCountModel contributorCountModel) throws CommonsException{
		List<Contributor> contributors = new ArrayList<Contributor>();
		try {
			// checkLicenseVersion throws on a non-2xx reply, and that failure reaches the catch
			// below instead of producing an empty list.
			if (StringUtils.equalsIgnoreCase(OLD_LICENSE, VCSUtils.checkLicenseVersion(contributorCountModel.getBaseUrl(), contributorCountModel.getToken()))) {
				return new ArrayList<Contributor>();
			} else {
				Date dateBefore90Days=getDateBefore90Days();
				VCSFactory vcsFactory = new VCSFactory();
				VCSDevCountFinder vcsDevCountFinder = new VCSDevCountFinder(vcsFactory);
				Credentials credentials = getCredentials(contributorCountModel.getRepoUid(), contributorCountModel.getBaseUrl());

				// Git is tried before SVN, so a directory where git rev-parse succeeds is treated
				// as Git even if svn info would also succeed.
				if (checkForVCSTypeGit(contributorCountModel.getBaseDir())) {
					contributors = vcsDevCountFinder.getContributorList(
							contributorCountModel.getBaseDir(), VCSType.GIT,dateBefore90Days,
							contributorCountModel.getDataDir(), credentials);
				} 
				else 
				{
					if (checkForVCSTypeSVN(contributorCountModel.getBaseDir())) {
						contributors = vcsDevCountFinder.getContributorList(
								contributorCountModel.getBaseDir(), VCSType.SVN,dateBefore90Days,
								contributorCountModel.getDataDir(), credentials);
					}
					else{
						// Reached only when neither command produced any output in the base
						// directory.
						logger.info("Error while calculating contribution list for Git/SVN");
						throw new CommonsException("Error while calculating contribution list for Git/SVN");
					}
				} 
			}
		} catch (CommonsException e) {
			// Every CommonsException here, including the one thrown just above, is wrapped once
			// more, so the specific reason ends up as the cause.
			throw new CommonsException("Error while calculating contributors",e);
		}
		logger.trace(contributors);
		return contributors;
	}
	
	/**
	 * To send the contribution list to service
	 * @param  List of contributors
	 * @param  sub-system unique id
	 * @param  gamma url
	 * @param  token(jwt)
	 * @throws CommonsException
	 */
	public static void sendTheContributionList(List<Contributor> contributors,String subsystemId,String baseUrl,String token) throws CommonsException{	
		logger.info("sendTheContributionList of "+contributors.size()+ " contributors for subsystemId : "+subsystemId);
		String url = baseUrl;		
		String json = null;	
		try {
			url= StringUtils.removeEnd(url, "/");
			if(StringUtils.containsIgnoreCase(baseUrl,VCSUtils.BASE_URL)) {
				url= StringUtils.replace(url, VCSUtils.BASE_URL, "");
			}
			ObjectMapper mapper = new ObjectMapper();
			ContributorList contributorsList = new ContributorList(contributors);
			// The list is wrapped in ContributorList so the body is a JSON object, not a bare
			// array.
			json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(contributorsList);
		} catch (JsonProcessingException e) {
			logger.error("Error while creating json from contributors list",e);
			throw new CommonsException("Error while creating json from contributors list",e);
		}
		try {
			logger.info("BaseURL : " + baseUrl);
			HttpResponse<String> response = Unirest
					.post(url+VCSUtils.BASE_URL + SEND_CONTRIBUTORS_LIST) 
					.header("Authorization", "Bearer " + token)
					.routeParam("repositoryUid", subsystemId) 
					.body(json)
					.header("Content-Type", "application/json") 
					.asString();

			if (response.getStatus() >= 200 && response.getStatus() < 300) {
				logger.info("ContributionList sent successfully to GAMMA, response.getStatus() : "+response.getStatus());
			} else {
				logger.info("response status: "+ response.getStatus());
				// to check the end point version
				if (!StringUtils.equalsIgnoreCase(OLD_LICENSE, VCSUtils.checkLicenseVersion(baseUrl, token))) {
					logger.error("Error while sending Contribution List for subsystem:" + subsystemId + " response " + response.getStatus());
					throw new CommonsException("Error while sending Contribution List for subsystem:" + subsystemId + " response " + response.getStatus());
				} else {
					logger.error("Reponse from Gamma :" + response.getBody());
					logger.error("Error while sending Contribution List for subsystem:" + subsystemId + " response " + response.getStatus());
				}
			}
		} catch (UnirestException | CommonsException e) {
			logger.error("Unable to send Contribution List to GAMMA for subsystem : " + subsystemId+ " ", e);
			throw new CommonsException("Unable to send Contribution List to GAMMA for subsystem : " + subsystemId + " ",e);
		}
	}
	
	/*
	 * To check the SVN type 
	 */
	private static boolean checkForVCSTypeSVN(String baseDir) {

		String rootDir = null;
		String[] svnArgs = { "info" };
		try {
			// Any non-null output means the directory is a working copy; a failing command is
			// logged and swallowed, so the method returns false instead of throwing.
			rootDir = ProcessExec.executeProcessFromDir("svn", baseDir, svnArgs, 0);
		} catch (CommonsException e) {			
			logger.error("Error occurred while running svn command " + Arrays.toString(svnArgs),e);			
		}

		if (rootDir != null) {
			logger.info(rootDir);
			return true;
		}
		return false;
	}

	/**
	 * To check the license version
	 * @param Gamma URL
	 * @param token(jwt)
	 * @throws CommonsException
	 */
	public static String checkLicenseVersion(String baseUrl, String inputToken) throws CommonsException {
		// Defaulting to v1 means a 2xx reply without a licenseVersion key is treated as the old
		// license.
		String licenseVersion = VCSUtils.OLD_LICENSE;
		String url = baseUrl; 			
		url = StringUtils.removeEnd(url, "/");	
		if(StringUtils.containsIgnoreCase(baseUrl,VCSUtils.BASE_URL))
			url = StringUtils.replace(baseUrl, VCSUtils.BASE_URL, "");
		try {

			HttpResponse<JsonNode> response = Unirest.get(url + VCSUtils.LICENSE_VALIDATE_API)
					.header("Authorization", "Bearer " + inputToken).asJson();
			logger.info("response = " + response.getStatus());
			if (response != null && (response.getStatus() >= 200 && response.getStatus() < 300)) {
				if (response.getBody().getObject().has(VCSUtils.LICENSE_VERSION)) {
					licenseVersion = response.getBody().getObject().getString(VCSUtils.LICENSE_VERSION);

				}
			} else {
				logger.info("Response = " + response.getStatus());
				// Unlike a missing key, a non-2xx reply throws, so callers never get a version
				// from a failed check.
				throw new CommonsException("License validation api response is not valid = " + response.getStatus());

			}
		} catch (UnirestException e) {
			logger.error("Error while calling api " + url + VCSUtils.LICENSE_VALIDATE_API, e);
			throw new CommonsException("Error while calling api " + url + VCSUtils.LICENSE_VALIDATE_API, e);
		}
		return licenseVersion;
	}
	
	/*
	 * To check the Git type 
	 */
	private static boolean checkForVCSTypeGit(String baseDir) {

		String rootDir = null;
		// rev-parse --show-toplevel prints the working tree root only when run inside a Git
		// repository.
		String[] args = { "rev-parse", "--show-toplevel" };
		try {
			rootDir = ProcessExec.executeProcessFromDir("git", baseDir, args, 0);
		} catch (CommonsException e) {
			logger.error("Error occurred while  running git command " +Arrays.toString(args),e);
		}

		if (rootDir != null) {
			logger.info(rootDir);
			return true;
		}
		return false;
	}
	
	/**
	 * @return the date before 90 days from the current date
	 */
	public static Date getDateBefore90Days() {
		Calendar calendar = Calendar.getInstance();
		// Calendar rolls over months and years; for example, in a non-leap year, 90 days before
		// March 31 is December 31 of the previous year.
		calendar.add(Calendar.DATE, -90); 
		return calendar.getTime();
	}

	/**
	 * Method to get credentials from the gamma.
	 * 
	 * @param repoUid, baseUrl of the gamma
	 * @return Credentials(username, password)
	 */
	public static Credentials getCredentials(String repoUid, String baseUrl) {
		// Empty defaults mean a Credentials object is always returned, holding empty strings when
		// the lookup or decryption is skipped.
		String username = "", password = "", encPassword = "", encUsername = "";
		if (StringUtils.endsWith(baseUrl, VCSUtils.BASE_URL)) {
			baseUrl = StringUtils.removeEnd(baseUrl, VCSUtils.BASE_URL);
		}
		if (StringUtils.endsWith(baseUrl, "/")) {
			baseUrl = StringUtils.removeEnd(baseUrl, "/");
		}
		String url = baseUrl + VCSUtils.BASE_URL + VCSUtils.GET_CREDENTIALS_API;

		logger.info("To get credentials using url: " + url + " with repo Uid :" + repoUid);
		try {
			HttpResponse<JsonNode> response = Unirest.get(url).header("Authorization", "Bearer " + VCSUtils.CORONA_TOKEN)
					.header("Content-Type", "application/json").routeParam("repoUid", repoUid).asJson();
			logger.info("response: " + response.getStatus());
			// Statuses from 200 through 300 inclusive are accepted here.
			if (null != response && (response.getStatus() >= 200 && response.getStatus() <= 300)) {
				// optString yields an empty string when the key is absent, which the check below
				// relies on.
				encUsername = response.getBody().getObject().optString("username");
				encPassword = response.getBody().getObject().optString("password");
				// Both values must be present before either is decrypted; otherwise both stay
				// empty.
				if (StringUtils.isNotEmpty(encUsername) && StringUtils.isNotEmpty(encPassword)) {
					username = CryUtils.getDecryptedValue(encUsername);
					password = CryUtils.getDecryptedValue(encPassword);
				}
			} else {
				logger.info("Response = " + response.getStatus());
			}
		} catch (UnirestException e) {
			// The failure is only logged, so the caller receives empty credentials rather than an
			// exception.
			logger.error("Error while calling api " + baseUrl + VCSUtils.GET_CREDENTIALS_API + " with repo Uid = " + repoUid, e);
		}
		return new Credentials(username, password);
	}

}
