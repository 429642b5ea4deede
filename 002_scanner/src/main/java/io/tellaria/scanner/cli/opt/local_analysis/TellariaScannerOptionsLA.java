/*
 * Builds the Apache Commons CLI option set for a local scan: the constructor registers each flag
 * on the inherited options object, and getOptions hands that same object to the parser. Each flag
 * takes its key and long form from a TellariaScannerOptLA entry, and TellariaScannerParamsLA later
 * reads the parsed CommandLine back under the same short keys. Only the scan settings file is
 * required. HELP is the one TellariaScannerOptLA entry this class does not register.
 */
package io.tellaria.scanner.cli.opt.local_analysis;

import io.tellaria.scanner.cli.opt.TellariaScannerOptionsBase;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class TellariaScannerOptionsLA extends TellariaScannerOptionsBase {
	public TellariaScannerOptionsLA() {
		buildOptions();
	}

	private void buildOptions() {
		Option json = new Option(TellariaScannerOptLA.SCAN_JSON.getName(), TellariaScannerOptLA.SCAN_JSON.getLongName(),
				true, "Scan settings json/yaml file path");
		// Because this option is required, a Commons CLI parser working from these options throws
		// MissingOptionException when -c or --scan-config-file is absent. That keeps the settings
		// path that TellariaScannerParamsLA passes on from being empty.
		json.setRequired(true);
		options.addOption(json);

		// Every flag from here on takes one value and may be omitted. When a flag is omitted,
		// TellariaScannerParamsLA keeps its field's initial value.
		Option baseDirOpt = new Option(TellariaScannerOptLA.BASE_DIR.getName(), TellariaScannerOptLA.BASE_DIR.getLongName(),
				true, "Scan will happen for this directory");
		baseDirOpt.setRequired(false);
		options.addOption(baseDirOpt);

		Option dataDirOpt = new Option(TellariaScannerOptLA.DATA_DIR.getName(), TellariaScannerOptLA.DATA_DIR.getLongName(),
				true, "Data directory for temporary use");
		dataDirOpt.setRequired(false);
		options.addOption(dataDirOpt);

		Option outputDirOpt = new Option(TellariaScannerOptLA.OUTPUT_DIR.getName(),
				TellariaScannerOptLA.OUTPUT_DIR.getLongName(), true, "Output dir");
		outputDirOpt.setRequired(false);
		options.addOption(outputDirOpt);

		Option outputFormatOpt = new Option(TellariaScannerOptLA.OUTPUT_FORMAT.getName(),
				TellariaScannerOptLA.OUTPUT_FORMAT.getLongName(), true, "Output format");
		outputFormatOpt.setRequired(false);
		options.addOption(outputFormatOpt);

		Option tellariaScannerHome = new Option(TellariaScannerOptLA.TELLARIA_SCANNER_HOME.getName(),
				TellariaScannerOptLA.TELLARIA_SCANNER_HOME.getLongName(), true, "Tellaria scanner home path");
		tellariaScannerHome.setRequired(false);
		options.addOption(tellariaScannerHome);

		Option tellariaScannerLogs = new Option(TellariaScannerOptLA.TELLARIA_SCANNER_LOG.getName(),
				TellariaScannerOptLA.TELLARIA_SCANNER_LOG.getLongName(), true, "Tellaria scanner logs directory path");
		tellariaScannerLogs.setRequired(false);
		options.addOption(tellariaScannerLogs);

		Option fileListPath = new Option(TellariaScannerOptLA.LIST_FILE_PATH.getName(),
				TellariaScannerOptLA.LIST_FILE_PATH.getLongName(), true, "List File Path");
		fileListPath.setRequired(false);
		options.addOption(fileListPath);
	}

	@Override
	public Options getOptions() {
		// Returns the inherited instance itself, so options a caller adds through it become part
		// of this object.
		return this.options;
	}
}
