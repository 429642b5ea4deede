/*
 * Builds a Commons CLI option set in the constructor and shares it with subclasses through the
 * protected options field. URL and token each take a value and are required, while verbose and
 * help take no value and are optional. Subclasses supply getOptions.
 */
package io.tellaria.scanner.cli.opt;

import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerOpt;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public abstract class TellariaScannerOptionsBase {

    protected final Options options = new Options();

    public TellariaScannerOptionsBase() {
        buildOptions();
    }

    /**
     * Runs from the base constructor before any subclass fields are initialized, so a subclass
     * that adds options in its own constructor finds these four already present.
     */
    private void buildOptions(){
        Option tellariaURL = new Option(TellariaScannerOpt.TELLARIA_URL.getName(), TellariaScannerOpt.TELLARIA_URL.getLongName(), true, "Tellaria URL");
        tellariaURL.setRequired(true);
        options.addOption(tellariaURL);
        Option tellariaToken = new Option(TellariaScannerOpt.TELLARIA_TOKEN.getName(), TellariaScannerOpt.TELLARIA_TOKEN.getLongName(), true, "Tellaria Token");
        tellariaToken.setRequired(true);
        options.addOption(tellariaToken);
        Option verboseMode = new Option(TellariaScannerOpt.VERBOSE.getName(), TellariaScannerOpt.VERBOSE.getLongName(), false, "Enable verbose mode");
        verboseMode.setRequired(false);
        options.addOption(verboseMode);
        Option helpOpt = new Option(TellariaScannerOpt.HELP.getName(), TellariaScannerOpt.HELP.getLongName(), false, "Help");
        helpOpt.setRequired(false);
        options.addOption(helpOpt);
    }

    public abstract Options getOptions();

}
