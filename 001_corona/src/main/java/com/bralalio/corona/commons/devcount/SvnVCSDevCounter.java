/*
 * Counts contributors to a Subversion path by running svn log over a revision range from midnight
 * of the start date to 23:59 today, writing the output to svnLog.txt under the data directory.
 * Only revision header lines are parsed, and each yields an author and a date. One Contributor per
 * author name is kept, with no email and with the newest date seen. Arguments are logged with the
 * password masked. Read failures are rethrown as IOException, while command failures become
 * CommonsException.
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

public class SvnVCSDevCounter implements VCSDevCounter {
	private static Logger logger = LogManager.getLogger(SvnVCSDevCounter.class);

	@Override
	public List<Contributor> getContributorList(String baseDir, Date fromDate, String dataDir, Credentials credentials)
			throws CommonsException, IOException {
		String svnLog = dataDir + File.separator + "svnLog.txt";
		String[] args = new String[8];
		List<Contributor> contributors = new ArrayList<>();

		try {

			// This CommonsException is thrown inside the try, so the catch below rewraps it as an
			// 'Unable to run command' error.
			if (StringUtils.isEmpty(baseDir) || fromDate == null) {
				logger.error("BaseDir is null");
				throw new CommonsException("baseDirectory is null");
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String formattedFromDate = sdf.format(fromDate);

			// Get current date
			LocalDate currentDate = LocalDate.now();

			String username = credentials.getUsername();
			String password = credentials.getPassword();
			// format: AUTHOR | COMMIT_DATE
			if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)) {
				logger.info("*********** Running command with username and password");
				args = new String[] { "log", baseDir, "-r ",
						"{" + formattedFromDate + "T00:00:00}:{" + currentDate + "T23:59:00}", "--username", username,
						"--password", password };
			} else {
				logger.info("*********** Running command without username and password");
				args = new String[] { "log", baseDir, "-r ",
						"{" + formattedFromDate + "T00:00:00}:{" + currentDate + "T23:59:00}" };
			}

			logger.info("************* running command svn with arguments = " + argsForLog(args));
			logger.info("generating output in file :" + svnLog);
			// This waits for svn to finish and accepts only exit code 0, so the file read next
			// holds the full log.
			ProcessExec.executeProcessSyncWithExitCode("svn", args, svnLog, false, new int[] { 0 });

			List<String> lines = readTextFile(svnLog);
			String svnLogOutput = String.join(System.lineSeparator(), lines);
			contributors = parseSVNLogOutput(svnLogOutput, fromDate);
		} catch (CommonsException e) {
			logger.error("Unable to run command : " + argsForLog(args), e);
			throw new CommonsException("Unable to run command : " + argsForLog(args), e);
		} catch (IOException e) {
			logger.error("Unable to read file: " + svnLog, e);
			throw new IOException("Unable to read file: " + svnLog,e);
		}
		logger.info("Total contributors = " + contributors.size());

		return contributors;

	}

	// Renders the arguments with the value following "--password" masked
	private static String argsForLog(String[] args) {
		// The array is copied so the real arguments passed to svn keep the password.
		String[] masked = Arrays.copyOf(args, args.length);
		// The bound stops one short of the end so masked[i + 1] stays in range, and a trailing
		// '--password' with no value is left as is. For example, [log, url, --password, pw] logs
		// as [log, url, --password, ****].
		for (int i = 0; i < masked.length - 1; i++) {
			if ("--password".equals(masked[i])) {
				masked[i + 1] = "****";
			}
		}
		return Arrays.toString(masked);
	}

	private static List<String> readTextFile(String filePath) throws IOException {
		return Files.readAllLines(Paths.get(filePath));
	}

	private static List<Contributor> parseSVNLogOutput(String svnLogOutput, Date fromDate) {
		List<Contributor> users = new ArrayList<>();
		String[] lines = svnLogOutput.split("\\r?\\n");
		Date date = null;
		for (String line : lines) {
			// Only revision header lines are parsed; message and path lines are ignored. The zone
			// offset may start with '+' or '-'.
			if (line.matches("[a-zA-Z]\\d+ \\| .+ \\| \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} [+-]\\d{4}.*")) {
				// A header such as 'r12 | <author> | <date> (<weekday form>) | 1 line' splits into
				// four parts: parts[1] is the author and parts[2] is the full date text.
				String[] parts = line.split(" \\| ");
				String author = null;
				String commitDate = null;
				if (parts[1] != null && parts[2] != null) {
					author = parts[1];
					commitDate = parts[2];
					date = convertStringToDate(commitDate);
				}

				// The strict after check compares against the full fromDate, so commits at or
				// before its exact time on the start day are dropped.
				if (null != date && date.after(fromDate)) {
					if (StringUtils.isNotEmpty(author)) {
						if (!users.isEmpty()) {
							// Candidates carry a null email, so both this match and the update
							// loop below go by author name alone.
							if (users.contains(new Contributor(author, null, date, author))) {
								for (Contributor user : users) {
									if (user.getUsername().equals(author) && date.after(user.getLastCommitDate())) {
										user.setLastCommitDate(date);
										logger.trace("commit date updated to : " + date + " for author: " + author);
									}
								}
							} else {
								users.add(new Contributor(author, null, date, author));
								logger.trace("Entry added In contributors : " + line);
							}
						} else {
							users.add(new Contributor(author, null, date, author));
						}
					} else {
						logger.trace("Entry not added: author is null: " + line);
					}
				} else {
					logger.trace("Entry not added: date is null or before the starting date : " + line);
				}
			}
		}
		return users;
	}

	private static Date convertStringToDate(String dateString) {
		// Covers the whole svn header date, including the weekday form in parentheses. Names are
		// parsed in English, as svn prints them.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z (EEE, dd MMM yyyy)", Locale.ENGLISH);

		try {
			// parse reads from the start of the text and ignores anything after the matched
			// pattern.
			return format.parse(dateString);
		} catch (ParseException e) {
			logger.error("Error while Converting String to date : " + dateString, e);
		}
		return null;
	}

}
