/*
 * Builds a standalone option set, kept in its own final field rather than an inherited one, that
 * holds only the scanner home path, the log directory, the service URL and the token, all keyed by
 * TellariaScannerOpt names. URL and token are required, so parsing with this set throws
 * MissingOptionException when either is absent, while home and log may be omitted.
 */
package io.tellaria.scanner.cli.opt.gated_commit;

import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerOpt;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * TellariaScannerOptionsToFilterGC
 *
 *
 */
public class TellariaScannerOptionsToFilterGC {
    private final Options options = new Options();

    public TellariaScannerOptionsToFilterGC() {
        buildOptions();
    }

    private void buildOptions() {
        Option tellariaScannerHome = new Option(TellariaScannerOpt.TELLARIA_SCANNER_HOME.getName(),
                TellariaScannerOpt.TELLARIA_SCANNER_HOME.getLongName(), true, "Tellaria scanner home path");
        tellariaScannerHome.setRequired(false);
        options.addOption(tellariaScannerHome);

        Option tellariaScannerLogs = new Option(TellariaScannerOpt.TELLARIA_SCANNER_LOG.getName(),
                TellariaScannerOpt.TELLARIA_SCANNER_LOG.getLongName(), true, "Tellaria scanner logs directory path");
        tellariaScannerLogs.setRequired(false);
        options.addOption(tellariaScannerLogs);

        Option url = new Option(TellariaScannerOpt.TELLARIA_URL.getName(), TellariaScannerOpt.TELLARIA_URL.getLongName(), true, "Tellaria URL");
        url.setRequired(true);
        options.addOption(url);

        Option token= new Option(TellariaScannerOpt.TELLARIA_TOKEN.getName(), TellariaScannerOpt.TELLARIA_TOKEN.getLongName(), true, "Tellaria Token");
        token.setRequired(true);
        options.addOption(token);
    }

     /**
      * Returns the same instance on each call; the constructor has already filled it.
      */
     public Options getOptions() {
        return options;
    }
}
