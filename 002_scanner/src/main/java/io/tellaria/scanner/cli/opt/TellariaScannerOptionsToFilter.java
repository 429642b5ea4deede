/*
 * Holds a Commons CLI option set with only the scanner home and log-directory options, each taking
 * a value and both optional. A command line that gives neither still parses against it. The set is
 * built once in the constructor and returned by getOptions.
 */
package io.tellaria.scanner.cli.opt;

import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerOpt;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class TellariaScannerOptionsToFilter {
    private final Options options = new Options();

    public TellariaScannerOptionsToFilter() {
        buildOptions();
    }

    private void buildOptions(){
        Option tellariaScannerHome = new Option(TellariaScannerOpt.TELLARIA_SCANNER_HOME.getName(), TellariaScannerOpt.TELLARIA_SCANNER_HOME.getLongName(), true, "Tellaria scanner home path");
        tellariaScannerHome.setRequired(false);
        options.addOption(tellariaScannerHome);
        Option tellariaScannerLogs = new Option(TellariaScannerOpt.TELLARIA_SCANNER_LOG.getName(), TellariaScannerOpt.TELLARIA_SCANNER_LOG.getLongName(), true, "Tellaria scanner logs directory path");
        tellariaScannerLogs.setRequired(false);
        options.addOption(tellariaScannerLogs);
    }
    
    /**
     * Returns the same instance on every call, so options a caller adds to it remain for later
     * callers of this object.
     */
    public Options getOptions(){
        return options;
    }
}
