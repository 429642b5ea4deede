package com.bralalio.corona.commons.env;

import com.bralalio.corona.commons.exceptions.CommonsException;

import org.apache.commons.configuration2.EnvironmentConfiguration;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Encapsulate the retrieval and manipulation of the CORONA_SCANNER_HOME
 * environment variable
 */
public class CoronaScannerHome {

	private static Logger logger = LogManager.getLogger(CoronaScannerHome.class);

	/**
	 * Return the corona scanner home directory, including a trailing directory
	 * delimiter
	 *
	 * @return The home directory or exits the jvm
	 */
	public static String getExit() {
		// Returns the value only; when it is unset, getExit below stops the JVM.
		String coronaScannerHome = getInner();
		if (coronaScannerHome == null) {
			logger.error("ERROR!!!! CORONA_SCANNER_HOME not defined");
			// Exits with status -1 instead of returning, so callers of getExit never receive null.
			System.exit(-1);
		}

		return coronaScannerHome;
	}

	/**
	 * Return the corona scanner home directory, including a trailing directory
	 * delimiter
	 *
	 * @return The home directory or throws exception
	 * @throws CommonsException
	 */
	public static String getThrow() throws CommonsException {
		String coronaScannerHome = getInner();
		if (coronaScannerHome == null) {
			logger.error("ERROR!!!! CORONA_SCANNER_HOME not defined");
			throw new CommonsException("ERROR!!!! CORONA_SCANNER_HOME not defined");
		}

		return coronaScannerHome;
	}

	/**
	 * Return the corona scanner home directory, including a trailing directory
	 * delimiter
	 *
	 * @return The home directory or null if the CORONA_SCANNER_HOME is not defined
	 */
	public static String get() {
		// May return null; use getThrow or getExit when the value is required.
		return getInner();
	}

	/**
	 * Retrieve the CORONA_SCANNER_HOME and add "/" to the end of the path
	 */
	private static String getInner() {
		// System properties take precedence over the environment
		String coronaScannerHome = System.getProperty("CORONA_SCANNER_HOME");
		// Only a missing (null) property falls back to the environment; a property set to any
		// value wins.
		if (coronaScannerHome == null) {
			// Resolve Environment Variable from operating system
			EnvironmentConfiguration env = new EnvironmentConfiguration();
			coronaScannerHome = env.getString("CORONA_SCANNER_HOME");
		}

		// Append a separator unless the path already ends with one
		if (coronaScannerHome != null
				&& (!coronaScannerHome.endsWith("/") && !coronaScannerHome.endsWith("\\"))) {
			// Example: "/opt/scanner" becomes "/opt/scanner/", while a path already ending in "/"
			// or "\" is kept unchanged.
			coronaScannerHome = coronaScannerHome + '/';
		}
		return coronaScannerHome;
	}

}
