package io.tellaria.scanner.cli.opt.tellaria_trace;

/**
 * Short and long flag names for tellaria-trace. Home and log keep the short names of
 * TellariaScannerOpt, by which the base params and the filter read them.
 */
public enum TellariaScannerOptET {

    EMB_TRACE("bc", "tellaria-trace-build-command"),
    SCAN_JSON("c", "scan-config-file"),
    TELLARIA_SCANNER_HOME("sh", "scanner-home"),
    TELLARIA_SCANNER_LOG("l", "scanner-logs");

    private String name;
    private String longName;

    TellariaScannerOptET(String name, String longName) {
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
