package com.bralalio.corona.commons.env;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces ${NAME} references with the setting's value from EnvVariableUtils.
 */
public class EnvVariableExpander {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * Unknown names stay as written, and null stays null. Example: "${HOME}/data" gives
     * "/home/me/data".
     */
    public static String expandEnvironmentVariables(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = VARIABLE.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String value = EnvVariableUtils.getEnvVarValue(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
