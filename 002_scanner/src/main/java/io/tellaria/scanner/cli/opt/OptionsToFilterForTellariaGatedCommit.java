package io.tellaria.scanner.cli.opt;

import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerOpt;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * This set has the same optional home and log options as TellariaScannerOptionsToFilter, plus URL
 * and token marked required. Parsing against it fails with a missing-option error when either URL
 * or token is absent, even if home and log are given.
 */
public class OptionsToFilterForTellariaGatedCommit {
    private final Options options = new Options();

    public OptionsToFilterForTellariaGatedCommit() {
        buildOptions();
    }

    private void buildOptions(){
        Option tellariaScannerHome = new Option(TellariaScannerOpt.TELLARIA_SCANNER_HOME.getName(), TellariaScannerOpt.TELLARIA_SCANNER_HOME.getLongName(), true, "Tellaria scanner home path");
        tellariaScannerHome.setRequired(false);
        options.addOption(tellariaScannerHome);
        Option tellariaScannerLogs = new Option(TellariaScannerOpt.TELLARIA_SCANNER_LOG.getName(), TellariaScannerOpt.TELLARIA_SCANNER_LOG.getLongName(), true, "Tellaria scanner logs directory path");
        tellariaScannerLogs.setRequired(false);
        options.addOption(tellariaScannerLogs);
        Option tellariaURL = new Option(TellariaScannerOpt.TELLARIA_URL.getName(), TellariaScannerOpt.TELLARIA_URL.getLongName(), true, "Tellaria URL");
        tellariaURL.setRequired(true);
        options.addOption(tellariaURL);
        Option tellariaToken = new Option(TellariaScannerOpt.TELLARIA_TOKEN.getName(), TellariaScannerOpt.TELLARIA_TOKEN.getLongName(), true, "Tellaria Token");
        tellariaToken.setRequired(true);
        options.addOption(tellariaToken);
    }

    public Options getOptions(){
        return options;
    }
}
