/*
 * Builds the option set for the trace mode, in which a build command and a scan settings file path
 * are both required and take one value each, while the scanner home and log directory are
 * optional. All names come from TellariaScannerOptET, and the constructor fills the inherited
 * options collection that getOptions returns.
 */
package io.tellaria.scanner.cli.opt.tellaria_trace;

import io.tellaria.scanner.cli.opt.TellariaScannerOptionsBase;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * TellariaScannerOptionsET
 *
 *
 */
public class TellariaScannerOptionsET extends TellariaScannerOptionsBase {


    public TellariaScannerOptionsET() {
        buildOptions();
    }

    private void buildOptions() {

        // A build command containing spaces must reach the parser as a single argument, since this
        // option takes exactly one value.
        Option buildCmd = new Option(TellariaScannerOptET.EMB_TRACE.getName(), TellariaScannerOptET.EMB_TRACE.getLongName(), true,
                "tellaria-trace build command");
        buildCmd.setRequired(true);
        options.addOption(buildCmd);

        Option json = new Option(TellariaScannerOptET.SCAN_JSON.getName(), TellariaScannerOptET.SCAN_JSON.getLongName(), true,
                "Scan settings json/yaml file path");
        json.setRequired(true);
        options.addOption(json);

        Option tellariaScannerHome = new Option(TellariaScannerOptET.TELLARIA_SCANNER_HOME.getName(),
                TellariaScannerOptET.TELLARIA_SCANNER_HOME.getLongName(), true, "Tellaria scanner home path");
        tellariaScannerHome.setRequired(false);
        options.addOption(tellariaScannerHome);

        Option tellariaScannerLogs = new Option(TellariaScannerOptET.TELLARIA_SCANNER_LOG.getName(),
                TellariaScannerOptET.TELLARIA_SCANNER_LOG.getLongName(), true, "Tellaria scanner logs directory path");
        tellariaScannerLogs.setRequired(false);
        options.addOption(tellariaScannerLogs);
    }


    @Override
    public Options getOptions() {
        return options;
    }

}
