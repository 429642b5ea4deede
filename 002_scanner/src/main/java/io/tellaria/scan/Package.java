package io.tellaria.scan;

import java.util.Locale;

/**
 * The engine packages the server hands out: the core and one for each language.
 */
public enum Package {
    CORE,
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
    INFRASTRUCTURE;

    /**
     * The package's name as the server knows it, e.g. "core" or "c_sharp".
     */
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
