package com.bralalio.corona.commons.env;

/**
 * Resolves CORONA_HOME: system property first, then the environment; null when unset.
 */
public class CoronaHome {

    public static String get() {
        return EnvVariableUtils.getEnvVarValue("CORONA_HOME");
    }
}
