/*
 * Copies the local-scan flag values out of a parsed CommandLine into fields, looking each one up
 * by its TellariaScannerOptLA short key. It then hands the settings file path to the inherited
 * settingsLoader. The getters only return what the constructor stored.
 */
package io.tellaria.scanner.cli.opt.local_analysis;

import io.tellaria.scanner.cli.opt.TellariaScannerParamsBase;

import org.apache.commons.cli.CommandLine;

public class TellariaScannerParamsLA extends TellariaScannerParamsBase {

	private String scanJson;
	private String baseDir;
	private String outputDir = null;
	/**
	 * This value is used when -of is absent. The omitted path flags stay null instead.
	 */
	private String outputFormat = "csv";
	private String listFilePath;
	private String dataDir;

	public TellariaScannerParamsLA(CommandLine line) {
		super(line);
		if (line.hasOption(TellariaScannerOptLA.SCAN_JSON.getName())) {
			this.scanJson = line.getOptionValue(TellariaScannerOptLA.SCAN_JSON.getName());
		}
		if (line.hasOption(TellariaScannerOptLA.BASE_DIR.getName())) {
			this.baseDir = line.getOptionValue(TellariaScannerOptLA.BASE_DIR.getName());
		}
		if (line.hasOption(TellariaScannerOptLA.OUTPUT_DIR.getName())) {
			this.outputDir = line.getOptionValue(TellariaScannerOptLA.OUTPUT_DIR.getName());
		}
		if (line.hasOption(TellariaScannerOptLA.OUTPUT_FORMAT.getName())) {
			this.outputFormat = line.getOptionValue(TellariaScannerOptLA.OUTPUT_FORMAT.getName());
		}
		if (line.hasOption(TellariaScannerOptLA.LIST_FILE_PATH.getName())) {
			this.listFilePath = line.getOptionValue(TellariaScannerOptLA.LIST_FILE_PATH.getName());
		}
		if (line.hasOption(TellariaScannerOptLA.DATA_DIR.getName())) {
			this.dataDir = line.getOptionValue(TellariaScannerOptLA.DATA_DIR.getName());
		}

		// Runs last so that scanJson is already set when it is passed as the second argument. The
		// first argument is the JVM's current working directory, read from the user.dir property.
		super.settingsLoader(System.getProperty("user.dir"), this.scanJson);
	}

	public String getScanJson() {
		return scanJson;
	}

	public String getBaseDir() {
		return baseDir;
	}

	public String getOutputDir() {
		return outputDir;
	}

	public String getOutputFormat() {
		return outputFormat;
	}

	public String getListFilePath() {
		return listFilePath;
	}

	public String getDataDir() {
		return dataDir;
	}
	
	
}
