package com.bralalio.corona.commons.lang;

import org.apache.commons.lang3.StringUtils;

/**
 * Source languages known to the analysis. The lower-case {@code all} stands for every language,
 * for example for default match weights.
 */
public enum Language {
    JAVA,
    CPP,
    C_SHARP,
    PYTHON,
    TYPESCRIPT,
    JAVASCRIPT,
    GO,
    SCALA,
    OBJECTIVE_C,
    KOTLIN,
    WEB,
    PHP,
    RUST,
    SOLIDITY,
    MULTI,
    SQL,
    SWIFT,
    RUBY,
    APEX,
    HTML,
    CSS,
    LUA,
    INFRASTRUCTURE,
    all;

    /**
     * Matches the constant name ignoring case; blank or unknown input returns null.
     */
    public static Language fromString(String language) {
        if (StringUtils.isNotBlank(language)) {
            for (Language lang : values()) {
                if (lang.name().equalsIgnoreCase(language.trim())) {
                    return lang;
                }
            }
        }
        return null;
    }
}
