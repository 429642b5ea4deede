package com.bralalio.corona.commons.opt;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

/**
 * Prints the usage line and the options of a command.
 */
public class HelpPrinter {

    public static void print(String syntax, Options options) {
        new HelpFormatter().printHelp(syntax, options);
    }
}
