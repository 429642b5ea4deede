package com.bralalio.corona.commons.env;

import org.apache.commons.configuration2.EnvironmentConfiguration;
import org.apache.commons.lang3.StringUtils;

/**
 * Reads named settings, checking JVM system properties before the process environment.
 */
public class EnvVariableUtils {

	public static String getEnvVarValue(String var) {
		// System properties take precedence over the environment
		String envValue = System.getProperty(var);
		// An empty property is treated like a missing one and falls back to the environment.
		if (StringUtils.isEmpty(envValue)) {
			// Resolve Environment Variable from operating system
			EnvironmentConfiguration env = new EnvironmentConfiguration();
			envValue = env.getString(var);
		}

		return envValue;
	}

	/**
	 * Ignores system properties and reads the environment only, falling back to
	 * EnvironmentConfiguration when the value is null or empty.
	 */
	public static String getUserEnvVarValue(String var) {
		String userEnvValue = System.getenv(var);
		if (StringUtils.isEmpty(userEnvValue)) {
			// Resolve Environment Variable from operating system
			EnvironmentConfiguration env = new EnvironmentConfiguration();
			userEnvValue = env.getString(var);
		}
		return userEnvValue;
	}

	// This method checks if EMB_NEW_PRICING_ENABLED environment variable is set
	// in the system and returns true if it's value is "true" else returns false
	public static boolean getNewPricingEnabled() {
		String isEnabled = getEnvironmentVariable("EMB_NEW_PRICING_ENABLED");

		// Case-insensitive, so "TRUE" or "True" also enable it; unset or any other value gives
		// false.
		if (isEnabled != null && StringUtils.equalsIgnoreCase(isEnabled, "true")) {
			return true;
		} else {
			return false;
		}
	}

	private static String getEnvironmentVariable(final String env) {
		String value = System.getProperty(env);
		if (StringUtils.isEmpty(value)) {
			value = System.getenv(env);
		}

		return value;
	}

}
