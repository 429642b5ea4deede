package io.tellaria.scanner.cli.opt.local_analysis;

/**
 * Short and long flag names for a local scan. The short name is also the key that
 * TellariaScannerParamsLA uses to look up each value.
 */
public enum TellariaScannerOptLA {
	
	SCAN_JSON("c", "scan-config-file"),
	BASE_DIR("b", "repository-base-dir"),
	DATA_DIR("d", "data-dir"),
	OUTPUT_DIR("od", "output-dir"),
	OUTPUT_FORMAT("of", "output-format"),
	TELLARIA_SCANNER_HOME("sh", "scanner-home"),
	TELLARIA_SCANNER_LOG("l", "scanner-logs"),
	HELP("h", "help"),
	LIST_FILE_PATH("lf", "list-file-path");
	
	private String name;
	  
	private String longName;

	TellariaScannerOptLA(String name, String longName) {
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
