/*
 * Pairs each command-line option of this mode with two names: a short name, used after a single
 * dash and as the lookup key, and a long name, used after a double dash. Option builders read both
 * through the getters.
 */
package io.tellaria.scanner.cli.opt.gated_commit;

/**
 * TellariaScannerOptGC
 *
 *
 */
public enum TellariaScannerOptGC  {
    BASEDIR("b", "base-dir"),
    CURRENTDIR("c", "current-dir"),
    LANGUAGE("l", "lang"),
    FULL("f", "full-analysis"),
    OUTPUT_FORMAT("o", "output-format"),
    REPO_TYPE("r", "repository-type"),
    GATED_COMMIT("g", "gated-commit"),
    DATADIR("d", "data-dir"),
    PLUGINS_XML("p", "plugins-xml"),
    /**
     * Short names may span several letters, as here, and are then typed whole after one dash, for
     * example -cl.
     */
    COMMIT_LIST("cl", "commit-list"),
    HISTORICAL_SCAN_MODE("h", "historical-scan-mode"),
    COMMIT_END_DATE("e", "commit-end-date"),
    COMMIT_START_DATE("s", "commit-start-date"),
    USE_LOCAL_CONFIG("lc","use-local-config-json"),
    DOUBLE_SCAN_MODE("ds", "double-scan-mode"),
    OUTPUT_DIR("od", "output-dir"),
    GIT_LOG("gl","git-log");
    private String name;
    private String longName;

    TellariaScannerOptGC(String name, String longName) {
        this.name = name;
        this.longName = longName;
    }

    public String getName() {
        return name;
    }

    public String getLongName() {
        return longName;
    }
}
