package com.bralalio.corona.commons.metadata;

import com.bralalio.corona.commons.env.CoronaHome;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps a snapshot_meta.json in a log directory in which every key maps to a JSON array of string
 * values.
 */
public class SnapshotmetaUtils {

	private static Logger logger = LogManager.getLogger(SnapshotmetaUtils.class);

	public final static String SNAPSHOT_META_JSON = "snapshot_meta.json";

	/**
	 * Adds fields and values into the meta data file
	 * 
	 * @param logDir
	 * @param key
	 * @param value
	 */
	public static void addFieldIntoMetaData(String logDir, String key, String value) {
		logger.info("logDir: " + logDir);
		String filePath = logDir + File.separator + SNAPSHOT_META_JSON;
		try {
			File file = getOrCreateMetaFile(logDir, filePath);
			appendToJsonFile(file, key, value);
		} catch (Exception e) {
			logger.error("Exception while adding fields into the metadata file", e);
		}
	}

	/**
	 * Returns existing file or creates new and adds initial details to the file
	 * 
	 * @param logDir
	 * @param filePath
	 * @return the meta data file
	 * @throws IOException
	 */
	private static File getOrCreateMetaFile(String logDir, String filePath) throws IOException {
		File metaFile = new File(filePath);
		if (!metaFile.exists()) {
			logger.info("getOrCreateMetaFile, creating metafile");
			// The file must exist before the detail writers run: they call back into
			// addFieldIntoMetaData, which would otherwise re-enter this creation branch without
			// end.
			FileUtils.touch(metaFile);
			// These entries land before the caller's own key, which is appended only after this
			// method returns.
			addOperatingSystemDetails(logDir);
			addCoronaDetails(logDir);
		}
		return metaFile;
	}

	/**
	 * Appends the given value for the provided key to the JSON file. If the key
	 * already exists, the value is appended to its list; otherwise, a new key is
	 * created.
	 * 
	 * @param file  The file to append the JSON data to.
	 * @param key   The key for the value.
	 * @param value The value to append.
	 * @throws IOException If an I/O error occurs while reading/writing to the file.
	 */
	public static void appendToJsonFile(File file, String key, String value) throws IOException {
		logger.info("appendToJsonFile, " + key + ", " + value);
		// A blank or null key writes nothing and raises no error.
		if (StringUtils.isNotBlank(key)) {
			ObjectMapper mapper = new ObjectMapper();

			ObjectNode rootNode;
			// A freshly touched, zero-length file starts a new empty object instead of being
			// parsed.
			if (file.length() == 0) {
				rootNode = mapper.createObjectNode();
			} else {
				// The file's root must be a JSON object, or the cast throws ClassCastException.
				rootNode = (ObjectNode) mapper.readTree(file);
			}

			ArrayNode valuesArray;
			if (rootNode.has(key)) {
				// An existing key must hold an array, so repeated values accumulate rather than
				// overwrite.
				valuesArray = (ArrayNode) rootNode.get(key);
			} else {
				valuesArray = mapper.createArrayNode();
				rootNode.set(key, valuesArray);
			}

			valuesArray.add(value);
			// The whole document is rewritten on every call.
			mapper.writeValue(file, rootNode);
		}
	}

	/**
	 * get information of operating system.
	 */
	private static void addOperatingSystemDetails(String logDir) {
		String operatingSystem = System.getProperty("os.name");
		addFieldIntoMetaData(logDir, "os.name", operatingSystem);

		String operatingSystemVersion = System.getProperty("os.version");
		addFieldIntoMetaData(logDir, "os.version", operatingSystemVersion);

		String operatingSystemArchitecture = System.getProperty("os.arch");
		addFieldIntoMetaData(logDir, "os.arch", operatingSystemArchitecture);
	}

	/**
	 * get and write the corona details into metadata file
	 */
	private static void addCoronaDetails(String logDir) {
		String version = null; // Initialize version variable
		String commitId = null; // Initialize commitId variable
		String timestamp = null; // Initialize timestamp variable
		String coronaHome = CoronaHome.get();
		logger.info("coronaHome:" + coronaHome);
		String wildcardFilename = "buildNumber*.properties";
		try {
			FileFilter fileFilter = new WildcardFileFilter(wildcardFilename);
			File[] files = new File(coronaHome).listFiles(fileFilter);

			// listFiles returns null when coronaHome is not a readable directory.
			if (files != null && files.length > 0) {
				// Only one match is read, and listFiles gives no ordering guarantee among several.
				File fileToRead = files[0];

				try (BufferedReader reader = new BufferedReader(new FileReader(fileToRead))) {
					String line;
					while ((line = reader.readLine()) != null) {
						if (line.startsWith("Version:")) {
							// Everything after the first colon is kept, so "Timestamp: 12:30"
							// yields "12:30".
							version = line.substring(line.indexOf(":") + 1).trim(); // Extract version
						} else if (line.startsWith("CommitID:")) {
							commitId = line.substring(line.indexOf(":") + 1).trim(); // Extract commitId
						} else if (line.startsWith("Timestamp:")) {
							timestamp = line.substring(line.indexOf(":") + 1).trim(); // Extract timestamp
						}
					}
				}
				// Fields missing from the file are still written, with a null value.
				addFieldIntoMetaData(logDir, "corona_version", version);
				addFieldIntoMetaData(logDir, "corona_commitId", commitId);
				addFieldIntoMetaData(logDir, "corona_timestamp", timestamp);
			} else {
				logger.info("No file found with the specified filename starting with buildNumber");
			}
		} catch (Exception e) {
			logger.error("exception while retriving content of buildNumberFile from : " + coronaHome, e);
		}
	}
}
