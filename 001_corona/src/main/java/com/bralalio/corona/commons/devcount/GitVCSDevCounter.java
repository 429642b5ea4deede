/*
 * Counts contributors to a git working copy by running git log from a start date up to today,
 * writing the output to gitLog.txt under the data directory and reading that file back. Each line
 * is split into author name, email and author date. Lines dated at or before the start date are
 * dropped, and one Contributor is kept per name and email, with its last commit date raised to the
 * newest date seen. Command failures and reading failures both surface as CommonsException, with
 * different messages.
 */
package com.bralalio.corona.commons.devcount;

import com.bralalio.corona.commons.exceptions.CommonsException;
import com.bralalio.corona.commons.proc.ProcessExec;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GitVCSDevCounter implements VCSDevCounter {

	private static Logger logger = LogManager.getLogger(GitVCSDevCounter.class);

	@Override
	public List<Contributor> getContributorList(String baseDir, Date fromDate, String dataDir, Credentials credentials)
			throws CommonsException {
		List<Contributor> contributors = new ArrayList<>();
		String gitLog = dataDir + File.separator + "gitLog.txt";
		String[] args = new String[8];
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String formattedFromDate = sdf.format(fromDate);

			// Get current date
			LocalDate currentDate = LocalDate.now();

			// format: <last.committer> <last.committer.email> <last.commit.date>
			args = new String[] { "-C", baseDir, "log", "--since=" + formattedFromDate, "--until=" + currentDate, "--pretty=format:%an|%ae|%ad" };
			logger.info("************* running command git with arguments = " + Arrays.toString(args));
			logger.info("generating output in file :" + gitLog);
			// This runs synchronously, so the file is complete before it is read below, and 0 is
			// the only accepted exit code.
			ProcessExec.executeProcessSyncWithExitCode("git", args, gitLog, false, new int[] { 0 });
			List<String> lines = readTextFile(gitLog);
			// The lines are rejoined only to be split again in the parser, which accepts both \n
			// and \r\n endings.
			String gitLogOutput = String.join(System.lineSeparator(), lines);
			contributors = parseGitLogOutput(gitLogOutput, fromDate);

		} catch (CommonsException e) {
			logger.error("Unable to run command : " + Arrays.toString(args), e);
			throw new CommonsException("Unable to run command : " + Arrays.toString(args), e);
		} catch (Exception e) {
			logger.error("Unable to read file: " + gitLog, e);
			throw new CommonsException("Unable to read file: " + gitLog, e);
		}

		logger.info("Total contributors = " + contributors.size());
		return contributors;
	}

	private static List<String> readTextFile(String filePath) throws IOException {
		return Files.readAllLines(Paths.get(filePath));
	}

	private static List<Contributor> parseGitLogOutput(String gitLogOutput, Date fromDate) {
		List<Contributor> users = new ArrayList<>();
		String[] lines = gitLogOutput.split("\\r?\\n");
		for (String line : lines) {
			String author = null;
			String commitDateValue = null;
			String emailId = null;
			Date date = null;
			String[] parts = line.split("\\|"); // escaping | using backslashes
			// A line needs exactly two '|' separators. A name or email containing '|' yields more
			// parts and leaves date null, so the line is skipped.
			if (parts.length == 3) {
				author = parts[0].trim();
				emailId = parts[1].trim();
				commitDateValue = parts[2].trim();
				date = convertStringToDate(commitDateValue);
			}
			// git only receives the start as a day, so this strict after check against the full
			// fromDate also drops commits made earlier that day than fromDate's time.
			if (null != date && date.after(fromDate)) {
				if (StringUtils.isNotEmpty(author) || StringUtils.isNotEmpty(emailId)) {
					if (!users.isEmpty()) {
						// contains relies on Contributor equality with a freshly built candidate.
						// On a match, only entries with the same email and name and an older date
						// are moved forward.
						if (users.contains(new Contributor(author, emailId, date, author))) {
							for (Contributor user : users) {
								if (user.getEmail().equals(emailId) && user.getUsername().equals(author)
										&& date.after(user.getLastCommitDate())) {
									user.setLastCommitDate(date);
									user.setUsername(author);
									logger.trace("commit date updated to : " + date + " for author: " + author);
								}
							}
						} else {
							users.add(new Contributor(author, emailId, date, author));
							logger.trace("Entry added In contributors : " + line);
						}
					} else {
						users.add(new Contributor(author, emailId, date, author));
						logger.trace("Entry added In contributors : " + line);
					}
				} else {
					logger.trace("Entry not added: emailId and author Name are empty : " + line);
				}
			} else {
				logger.trace("Entry not added: date is null or before the starting date : " + line);
			}
		}
		return users;
	}

	private static Date convertStringToDate(String dateString) {
		// Matches git's default %ad form: weekday, month, day, time, year and zone offset. Day and
		// month names are parsed in English, as git prints them.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy Z", Locale.ENGLISH);
		try {
			return dateFormat.parse(dateString);
		} catch (ParseException e) {
			logger.error("Error while converting String to date: " + dateString, e);
			// Returning null makes the caller skip the line instead of aborting the whole count.
			return null;
		}
	}

}
