/*
 * Reads the base and data directory values from a parsed command line after the base class has
 * taken its own values. Each field is left null when its option is absent.
 */
package io.tellaria.scanner.cli.opt.gated_commit;

import io.tellaria.scanner.cli.opt.TellariaScannerParamsBase;
import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerOpt;

import org.apache.commons.cli.CommandLine;

/**
 * TellariaScannerParamsGC
 *
 *
 */
public class TellariaScannerParamsGC extends TellariaScannerParamsBase {

    private String baseDir;
    private String dataDir;

    /**
     * The keys come from TellariaScannerOpt, so a value is found only if they match the short
     * names under which the parsed options were registered.
     */
    public TellariaScannerParamsGC(CommandLine line) {
        super(line);
        if(line.hasOption(TellariaScannerOpt.BASE_DIR.getName())) {
            this.baseDir = line.getOptionValue(TellariaScannerOpt.BASE_DIR.getName());
        }
        if (line.hasOption(TellariaScannerOpt.DATA_DIR.getName())){
            this.dataDir = line.getOptionValue(TellariaScannerOpt.DATA_DIR.getName());
        }
    }

    public String getBaseDir() {
        return baseDir;
    }


    public String getGatedDataDir() {
        return this.dataDir;
    }


}
