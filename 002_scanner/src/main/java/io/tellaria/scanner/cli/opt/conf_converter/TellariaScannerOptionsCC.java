/*
 * Registers two optional options that each take one argument in the inherited options collection
 * when the object is built. Their short and long names come from TellariaScannerOptCC, so
 * getOptions can be handed straight to a Commons CLI parser.
 */
package io.tellaria.scanner.cli.opt.conf_converter;

import io.tellaria.scanner.cli.opt.TellariaScannerOptionsBase;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * TellariaScannerOptionsCC
 *
 *
 */
public class TellariaScannerOptionsCC extends TellariaScannerOptionsBase {
    public TellariaScannerOptionsCC() {
        buildOptions();
    }

    /**
     * Neither option is required, so parsing succeeds when either or both are absent.
     */
    private void buildOptions() {
        Option inputFile = new Option(TellariaScannerOptCC.INPUT_FILE.getName(), TellariaScannerOptCC.INPUT_FILE.getLongName(), true, "Output dir");
        inputFile.setRequired(false);
        options.addOption(inputFile);
        Option outputFile = new Option(TellariaScannerOptCC.OUTPUT_FILE.getName(), TellariaScannerOptCC.OUTPUT_FILE.getLongName(), true, "Output dir");
        outputFile.setRequired(false);
        options.addOption(outputFile);
    }

    @Override
    public Options getOptions() {
        return options;
    }

}
