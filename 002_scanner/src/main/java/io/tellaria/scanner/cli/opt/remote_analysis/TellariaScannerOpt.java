/*
 * Defines each remote-scan flag as a pair of a short key and a long form. TellariaScannerOptions
 * builds Commons CLI options from some of these entries, and TellariaScannerParams reads values
 * back by the short key, so each short key must stay unique across entries.
 */
package io.tellaria.scanner.cli.opt.remote_analysis;

public enum TellariaScannerOpt {

	SCAN_JSON("c", "scan-config-file"),
	ANALYSIS_MODE("am", "analysis-mode"),
	TELLARIA_URL("u", "url"),
	TELLARIA_TOKEN("t", "token"),
	REPOSITORY_UID("r", "repository-uid"),
	TELLARIA_SCANNER_HOME("sh", "scanner-home"),
	TELLARIA_SCANNER_LOG("l", "scanner-logs"),
	DB_PORT("p", "db-port"),
	DB_IP_ADDR("i", "db-ip-address"),
	SNAPSHOT_LABEL("s", "snapshot-label"),
	BASE_DIR("b", "repository-base-dir"),
	BUILD_COMMAND("bc", "tellaria-trace-build-command"),
	DATA_DIR("d", "data-dir"),
	SCAN_PROFILE("sp", "scan-profile"),
	SESSION_ID("si", "session-id"),
	GATED_COMMIT("g", "gated-commit"),
	DOUBLE_SCAN_MODE("ds", "double-scan-mode"),
	VERBOSE("v", "verbose"),
	SKIP_SOURCE_UPLOAD("ssu", "skip-source-upload"),
	HELP("h", "help"),
	LIST_FILE_PATH("lf", "list-file-path"),
	REVISION_NUMBER("rn", "revision-number"),
	RTC_COMPONENT("ci", "component-uid"),
	/**
	 * Entered as -sd or --snapshot-id. TellariaScannerParams keeps its value in snapshotDate.
	 */
	SNAPSHOT_DATE("sd", "snapshot-id"),
	VCS_DETAILS("vd", "vcs_details"),
	SCM_TOKEN("st", "scm-token"),
	QUALITY_GATE_STATUS("qg", "quality-gate-status");

	private String name;
	private String longName;

	TellariaScannerOpt(String name, String longName) {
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
