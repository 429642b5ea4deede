/*
 * Holds the trace-mode values taken from a parsed command line. The constructor reads the build
 * command and the scan settings path after the base class has read its own values.
 */
package io.tellaria.scanner.cli.opt.tellaria_trace;

import io.tellaria.scanner.cli.opt.TellariaScannerParamsBase;

import org.apache.commons.cli.CommandLine;

/**
 * TellariaScannerParamsET
 *
 *
 */
public class TellariaScannerParamsET extends TellariaScannerParamsBase {
    private String scanJson;
    private String repoUid;
    private String sessionId = null;

    private String snapshotLabel;
    private String baseDir;
    private String buildCommand;

    /**
     * The hasOption guards leave a field null when its option is absent. With the required options
     * of TellariaScannerOptionsET, a successful parse supplies both.
     */
    public TellariaScannerParamsET(CommandLine line) {
        super(line);
        if (line.hasOption(TellariaScannerOptET.EMB_TRACE.getName())) {
            this.buildCommand = line.getOptionValue(TellariaScannerOptET.EMB_TRACE.getName());
        }
        if (line.hasOption(TellariaScannerOptET.SCAN_JSON.getName())) {
            this.scanJson = line.getOptionValue(TellariaScannerOptET.SCAN_JSON.getName());
        }
    }

    public String getBuildCommand() {
        return buildCommand;
    }

    public String getScanJson() {
        return scanJson;
    }

    public String getRepoUid() {
        return repoUid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSnapshotLabel() {
        return snapshotLabel;
    }

    public String getBaseDir() {
        return baseDir;
    }
}
