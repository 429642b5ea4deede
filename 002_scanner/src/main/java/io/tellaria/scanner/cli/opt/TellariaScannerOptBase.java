/*
 * Pairs each scanner option with a short name and a long name, which getName and getLongName
 * return: the two strings a Commons CLI Option is built from. Long names vary in form: some are
 * single words or hyphenated, like "repository-uid", and others are phrases with spaces, like "DB
 * Port".
 */
package io.tellaria.scanner.cli.opt;

public enum TellariaScannerOptBase {
    
    SCAN_JSON("c","scansettings"),
    ANALYSIS_MODE("am", "Analysis Mode"),
    TELLARIA_URL("u","url"),
    TELLARIA_TOKEN("t","token"),
    REPOSITORY_UID("r","repository-uid"),
    TELLARIA_SCANNER_HOME("sh", "scanner_home"),
    TELLARIA_SCANNER_LOG("l", "scanner_logs"),
    DB_PORT("p","DB Port"),
    DB_IP_ADDR("i","DB IP Address"),
    SNAPSHOT_LABEL("s","Snapshot label"),
    BASE_DIR("b","Repository Base Directory"),
    DATA_DIR("d","Data Directory"),
    SCAN_PROFILE("sp","Scan Profile"),
    SESSION_ID("si","session-id"),
    VERBOSE("v","verbose"),
    HELP("h","help");

    private String name;
    private String longName;

    private TellariaScannerOptBase(String name, String longName){
        this.name = name;
        this.longName = longName;
    }

    public String getName() {
        return name;
    }

    public String getLongName(){
        return longName;
    }
}
