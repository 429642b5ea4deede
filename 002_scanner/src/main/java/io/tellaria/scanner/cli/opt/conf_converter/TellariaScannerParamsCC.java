/*
 * Copies the input and output file values from a parsed command line into fields after the base
 * class has read its own values. Each field stays null when its option was not given.
 */
package io.tellaria.scanner.cli.opt.conf_converter;

import io.tellaria.scanner.cli.opt.TellariaScannerParamsBase;

import org.apache.commons.cli.CommandLine;

/**
 * TellariaScannerParamsCC
 *
 *
 */
public class TellariaScannerParamsCC extends TellariaScannerParamsBase {

    private String inputFile;
    private String outputFile;

    /**
     * Lookup uses the short name, which Commons CLI also matches when the user typed the long
     * form.
     */
    public TellariaScannerParamsCC(CommandLine line) {
        super(line);
        if (line.hasOption(TellariaScannerOptCC.INPUT_FILE.getName())) {
            this.inputFile = line.getOptionValue(TellariaScannerOptCC.INPUT_FILE.getName());
        }
        if (line.hasOption(TellariaScannerOptCC.OUTPUT_FILE.getName())) {
            this.outputFile = line.getOptionValue(TellariaScannerOptCC.OUTPUT_FILE.getName());
        }
    }

    public String getInputFile() {
        return inputFile;
    }

    public String getOutputFile() {
        return outputFile;
    }
}
