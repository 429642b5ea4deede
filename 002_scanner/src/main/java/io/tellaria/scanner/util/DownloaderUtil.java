/*
 * Resolves the scanner home and log directories and fetches scanner packages. downloadPackages
 * builds a download URL for the server type and an ordered package set led by CORE, then runs a
 * sync session with the token and home directory; failures are only logged, so the caller carries
 * on. findCoronaHome and findCoronaLog check a system property, then an environment variable, then
 * an OS-dependent default. makeDirectoriesExecutable sets the executable bit across a directory
 * tree.
 */
package io.tellaria.scanner.util;

import com.bralalio.corona.commons.lang.Language;

import io.tellaria.scan.ModularSyncOpts;
import io.tellaria.scan.ModularSyncSession;
import io.tellaria.scan.Package;
import io.tellaria.scanner.cli.TellariaServerType;
import io.tellaria.scanner.logger.TellariaCLILogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.exec.OS;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility class used in BrowserStackCodeQuality cli
 * 
 *
 */
public class DownloaderUtil {

	public static final String LINUX_DEFAULT_DIR = "/usr/lib";

	public static final String SCANNER_FOLDER_NAME = "Scanner";
	public static final String SCANNER_LOGS_FOLDER_NAME = "ScannerLogs";

	private static Logger logger = LogManager.getLogger(DownloaderUtil.class);

	/*
	 * Download packages
	 */
	public static void downloadPackages(String url, TellariaServerType serverType, String token, String coronaHome, String coronaLog,
			TellariaCLILogger customLogger, Set<Language> languages) {

		if (StringUtils.substringAfterLast(url, "/").equals("")) {
			url = StringUtils.substringBeforeLast(url, "/");
		}

		if (serverType.equals(TellariaServerType.V1)) {
			url = url + "/api/v1/" + "shardedpackagedownload/";
		} else {
			url = url + "/api/v2/" + "sharedpackagedownload/";
		}

		// LinkedHashSet keeps CORE first, then packages in the languages' iteration order, and
		// stores a package once even if two languages map to it; languages without a mapping are
		// skipped.
		Set<Package> packs = new LinkedHashSet<>();
		try {
			packs.add(Package.CORE);
			for (Language language : languages) {
				if (null != language && StringUtils.isNotBlank(language.toString())) {
					Package aPackage = LanguageMap.getPackageForTellariaLanguage(language);
					if (null != aPackage && StringUtils.isNotBlank(aPackage.toString())) {
                        packs.add(aPackage);
                    }
				}

			}
			customLogger.log("Downloading packages:" + StringUtils.join(packs, ","));

			ModularSyncOpts syncOpts = new ModularSyncOpts(url, token, coronaHome, packs);
			ModularSyncSession syncSession = new ModularSyncSession(syncOpts);

			syncSession.run();
			customLogger.log("Downloading completed, Starting the scan...");

		} catch (Exception e) {
			logger.error("Exception while downloading scanner package from server (" + url + ")" + e);
			customLogger.log("Exception while downloading scanner package from server (" + url + ")"
					+ " \n For more details please check " + coronaLog);
			logger.info("Scan will start with existing scanner package...");
		}
	}

	public static String findCoronaHome() {
		// The system property wins over the environment variable; only a null or empty value falls
		// through to the next source.
		String coronaHome = System.getProperty("CORONA_HOME");
		if (StringUtils.isEmpty(coronaHome)) {
			coronaHome = System.getenv("CORONA_HOME");
		}

              // use the parent of CORONA_HOME when it exists
		if (StringUtils.isNotEmpty(coronaHome) && new File(coronaHome + File.separator + "..").exists())
			coronaHome = coronaHome + File.separator + "..";

		// Defaults are set after the parent step above, so they are used as built: ProgramFiles
		// plus a fixed folder plus "Scanner" on Windows, "/usr/lib" plus that folder plus
		// "Scanner" elsewhere.
		if (StringUtils.isEmpty(coronaHome)) {
			if (OS.isFamilyWindows()) {
				logger.trace("coronaHome is not set, using default location, " + System.getenv("ProgramFiles")
						+ File.separator + "browserstack_cq" + File.separator + SCANNER_FOLDER_NAME);

				coronaHome = System.getenv("ProgramFiles") + File.separator + "browserstack_cq" + File.separator
						+ SCANNER_FOLDER_NAME;
			} else {
				logger.trace("coronaHome is not set, using default location, " + LINUX_DEFAULT_DIR + File.separator
						+ "browserstack_cq" + File.separator + SCANNER_FOLDER_NAME);
				coronaHome = LINUX_DEFAULT_DIR + File.separator + "browserstack_cq";
				coronaHome += File.separator + SCANNER_FOLDER_NAME;
			}
		}

		return coronaHome;
	}

	/**
	 * Same lookup order as findCoronaHome, but without the parent-directory step and ending in the
	 * ScannerLogs folder by default.
	 */
	public static String findCoronaLog() {
		String coronaLog = System.getProperty("CORONA_LOG");
		if (StringUtils.isEmpty(coronaLog)) {
			coronaLog = System.getenv("CORONA_LOG");
		}

		if (StringUtils.isEmpty(coronaLog)) {
			if (OS.isFamilyWindows()) {
				coronaLog = System.getenv("ProgramFiles") + File.separator + "browserstack_cq" + File.separator
						+ SCANNER_LOGS_FOLDER_NAME;
			} else {
				coronaLog = LINUX_DEFAULT_DIR + File.separator + "browserstack_cq";
				coronaLog += File.separator + SCANNER_LOGS_FOLDER_NAME;
			}
		}

		return coronaLog;
	}

	public static void makeDirectoriesExecutable(File srcDir) throws IOException {
		logger.debug("Marking directories writable: {}", srcDir);
		// walkFileTree does not follow symbolic links by default; a root whose attributes cannot
		// be read goes to visitFileFailed and nothing is changed.
		Files.walkFileTree(srcDir.toPath(), new FileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				// setExecutable(true) affects the owner only and its boolean result is ignored, so
				// a file that cannot be changed is passed over silently.
				file.toFile().setExecutable(true);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
				// Directories are marked after their contents are visited, and srcDir itself is
				// the last one marked.
				dir.toFile().setExecutable(true);
				return FileVisitResult.CONTINUE;
			}
		});

	}

}
