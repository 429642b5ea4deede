package com.bralalio.corona.commons.env;

import com.bralalio.corona.commons.exceptions.CommonsException;

import org.apache.commons.configuration2.EnvironmentConfiguration;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Resolves GAMMA_DATA like CoronaScannerHome resolves its home: system property first, then
 * environment.
 */
public class GammaData {

	private static Logger logger = LogManager.getLogger(GammaData.class);

	/**
	 * Return the GAMMA_DATA directory, including a trailing directory
	 * delimiter
	 * 
	 * @return The GAMMA_DATA directory or throws a CommonsException
	 */
	public static String getThrow() throws CommonsException {
		String gammaData = getInner();
		if (gammaData == null) {
			// Reported on standard output as well as in the log before throwing.
			System.out.println("ERROR!!!! GAMMA_DATA not defined");
			logger.error("ERROR!!!! GAMMA_DATA not defined");
			throw new CommonsException("ERROR!!!! GAMMA_DATA not defined");
		}

		return gammaData;
	}

	/**
	 * Retrieve the GAMMA_DATA and add "/" to the end of the path
	 */
	private static String getInner() {
		// System properties take precedence over the environment
		String gammaData = System.getProperty("GAMMA_DATA");
		// Only a null property falls back to the environment.
		if (gammaData == null) {
			// Resolve Environment Variable from operating system
			EnvironmentConfiguration env = new EnvironmentConfiguration();
			gammaData = env.getString("GAMMA_DATA");
		}

		// Append a separator unless the path already ends with one
		if (gammaData != null && (!gammaData.endsWith("/") && !gammaData.endsWith("\\"))) {
			// Example: "/data/gamma" becomes "/data/gamma/"; a trailing "/" or "\" is left as is.
			gammaData = gammaData + '/';
		}
		return gammaData;
	}
}
