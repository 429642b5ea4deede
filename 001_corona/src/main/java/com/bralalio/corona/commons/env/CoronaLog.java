package com.bralalio.corona.commons.env;

/**
 * Resolves CORONA_LOG: system property first, then the environment; null when unset.
 */
public class CoronaLog {

    public static String get() {
        return EnvVariableUtils.getEnvVarValue("CORONA_LOG");
    }
}
