/*
 * Reads scan settings from JSON shaped like
 * {"repositories":[{"dataDir":…,"repository":{"uid":…,"languages":[…]}}]}, looking only at the
 * first repository, or detects languages from a source directory. Each reader method opens its own
 * JsonReader and closes it in finally. The two uid readers differ on failure: getRepoUidFromJson
 * returns "" on any error, while getRepouidFromJson throws CLIException for a missing file and
 * lets other errors propagate.
 */
package io.tellaria.scanner.util;

import com.bralalio.corona.commons.lang.Language;
import com.bralalio.corona.commons.langdetection.LangDetectionUtils;

import io.tellaria.scanner.cli.TellariaServerType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScanJsonUtil {

	private static Logger logger = LogManager.getLogger(ScanJsonUtil.class);

	/**
	 * To get used languages from scanSettings.json for V1.
	 * Errors are swallowed and the languages read so far are returned.
	 */
	@SuppressWarnings("finally")
	public static Set<Language> getLanguagesFromJson(File scanSettingsJsonFile) {
		Set<Language> languages = new HashSet<>();
		JsonReader reader = null;
		try {
			reader = Json.createReader(new FileReader(scanSettingsJsonFile));
			JsonObject scanSettings = reader.readObject();

			JsonArray jsonArray = scanSettings.getJsonArray("repositories");
			JsonObject repositoriesObj = jsonArray.getJsonObject(0);

			JsonObject repositoryObj = repositoriesObj.getJsonObject("repository");

			JsonArray languagesArray = repositoryObj.getJsonArray("languages");

			JsonString language = languagesArray.getJsonString(0);

			// Only the first entry of the languages array is read, so the set holds at most one
			// language.
			languages.add(Language.fromString(language.getString()));

		} catch (FileNotFoundException e) {
			// The return in finally discards this CLIException, which is why the method needs no
			// throws clause and a missing file yields an empty set.
			throw new CLIException("File Not found", e);
		} finally {
			if (reader != null)
				reader.close();
			return languages;
		}
	}

	/**
	 * To get repoUid from scanSettings.json for V1; returns an empty string on errors
	 */
	public static String getRepoUidFromJson(File scanSettingsJsonFile) {
		JsonReader reader = null;
		try {
			reader = Json.createReader(new FileReader(scanSettingsJsonFile));
			JsonObject scanSettings = reader.readObject();

			JsonArray jsonArray = scanSettings.getJsonArray("repositories");
			JsonObject repositoriesObj = jsonArray.getJsonObject(0);

			JsonObject repositoryObj = repositoriesObj.getJsonObject("repository");

			JsonString repoUid = repositoryObj.getJsonString("uid");

			return repoUid.getString();

		} catch (Throwable e) {
			return "";
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * to get used languages from scanSettings.json/yaml
	 */
	public static Set<Language> getLanguagesFromConfigFile(File scanSettingsJsonFile, TellariaServerType baseEndPoint) {

		// The constant is the receiver, so a null baseEndPoint raises no exception; it falls
		// through to the error log and null is returned.
		if (TellariaServerType.V1.equals(baseEndPoint)) {
			return getLanguagesFromJson(scanSettingsJsonFile);
		} else if (TellariaServerType.V2.equals(baseEndPoint)) {
			return getLanguagesFromYaml(scanSettingsJsonFile);
		} else {
			logger.error("TellariaServerType is not V1 or V2");
		}
		return null;
	}

	/**
	 * To get used languages from config.yaml; not implemented, returns null
	 */
	private static Set<Language> getLanguagesFromYaml(File scanSettingsJsonFile) {
		Set<Language> languages = null;

		// TODO read languages from config.yaml
		return languages;
	}

	public static Set<Language> getLanguagesFromBaseDir(String baseDir) {
		LangDetectionUtils langDetectionUtils = new LangDetectionUtils();
		return langDetectionUtils.getAllLangs(baseDir);
	}

	/**
	 * to get repoUid from scanSettings.json
	 */
	public static String getRepouidFromJson(File scanSettingsJsonFile) throws CLIException {
		JsonReader reader = null;
		try {
			reader = Json.createReader(new FileReader(scanSettingsJsonFile));
			JsonObject scanSettings = reader.readObject();

			JsonArray jsonArray = scanSettings.getJsonArray("repositories");
			JsonObject repositoriesObj = jsonArray.getJsonObject(0);

			JsonObject repositoryObj = repositoriesObj.getJsonObject("repository");

			JsonString uid = repositoryObj.getJsonString("uid");

			return uid.getString();

		} catch (FileNotFoundException e) {
			throw new CLIException("File Not found", e);
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * to get dataDir from scanSettings.json
	 */
	public static String getDataDirFromJson(File scanSettingsJsonFile) throws CLIException {
		JsonReader reader = null;
		try {

			reader = Json.createReader(new FileReader(scanSettingsJsonFile));
			JsonObject scanSettings = reader.readObject();

			JsonArray jsonArray = scanSettings.getJsonArray("repositories");
			JsonObject repositoriesObj = jsonArray.getJsonObject(0);

			// dataDir is read from the first repositories entry itself, not from its nested
			// repository object.
			JsonString dataDir = repositoriesObj.getJsonString("dataDir");

			return dataDir.getString();

		} catch (FileNotFoundException e) {
			throw new CLIException("File Not found", e);
		} finally {
			if (reader != null)
				reader.close();
		}
	}

}
