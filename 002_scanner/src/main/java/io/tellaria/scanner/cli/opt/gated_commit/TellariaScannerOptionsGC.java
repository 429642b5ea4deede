/*
 * Builds the option set for the gated-commit run, in which the base directory, current directory
 * and repository type are required and the others are optional. Each option takes its short and
 * long name from TellariaScannerOptGC, except the scanner home and log path, which come from
 * TellariaScannerOptLA. The constructor fills the inherited options collection once, and
 * getOptions returns that same instance. A parser given this set throws MissingOptionException
 * when a command line lacks any required option. Options built with false as the third argument
 * are bare flags that take no value; the rest expect one value each.
 */
package io.tellaria.scanner.cli.opt.gated_commit;

import io.tellaria.scanner.cli.opt.TellariaScannerOptionsBase;
import io.tellaria.scanner.cli.opt.local_analysis.TellariaScannerOptLA;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * TellariaScannerOptionsGC
 *
 *
 */
public class TellariaScannerOptionsGC extends TellariaScannerOptionsBase {
    public TellariaScannerOptionsGC() {
        buildOptions();
    }

    /**
     * Every option is first created and configured, then added further down; an option created
     * here but never passed to addOption is unknown to the parser.
     */
    private void buildOptions() {
        Option baseDir = new Option(TellariaScannerOptGC.BASEDIR.getName(), TellariaScannerOptGC.BASEDIR.getLongName(), true, "Base directory");
        baseDir.setRequired(true);
        Option currentDir = new Option(TellariaScannerOptGC.CURRENTDIR.getName(), TellariaScannerOptGC.CURRENTDIR.getLongName(), true, "Current working directory");
        currentDir.setRequired(true);
        // Flag options (full analysis, gated commit, historical scan mode, local config, double
        // scan) are detected by presence alone, so readers should test them with hasOption;
        // getOptionValue yields null for them.
        Option fullAnalysisMode = new Option(TellariaScannerOptGC.FULL.getName(), TellariaScannerOptGC.FULL.getLongName(), false, "Run full scan");
        fullAnalysisMode.setRequired(false);
        Option language = new Option(TellariaScannerOptGC.LANGUAGE.getName(), TellariaScannerOptGC.LANGUAGE.getLongName(), true, "Source language for analysis");
        language.setRequired(false);
        Option repoType = new Option(TellariaScannerOptGC.REPO_TYPE.getName(), TellariaScannerOptGC.REPO_TYPE.getLongName(), true, "Repository type");
        repoType.setRequired(true);
        Option format = new Option(TellariaScannerOptGC.OUTPUT_FORMAT.getName(), TellariaScannerOptGC.OUTPUT_FORMAT.getLongName(), true, "Output format");
        format.setRequired(false);
        Option gatedCommitMode = new Option(TellariaScannerOptGC.GATED_COMMIT.getName(), TellariaScannerOptGC.GATED_COMMIT.getLongName(), false, "Gated Commit");
        gatedCommitMode.setRequired(false);
        Option dataDir = new Option(TellariaScannerOptGC.DATADIR.getName(), TellariaScannerOptGC.DATADIR.getLongName(), true, "Data directory");
        dataDir.setRequired(false);
        Option pluginsXml = new Option(TellariaScannerOptGC.PLUGINS_XML.getName(), TellariaScannerOptGC.PLUGINS_XML.getLongName(), true, "Plugins Xml config file");
        pluginsXml.setRequired(false);

        Option commitlist = new Option(TellariaScannerOptGC.COMMIT_LIST.getName(), TellariaScannerOptGC.COMMIT_LIST.getLongName(), true, "commitlist");
        commitlist.setRequired(false);

        Option historicalCommitMode = new Option(TellariaScannerOptGC.HISTORICAL_SCAN_MODE.getName(), TellariaScannerOptGC.HISTORICAL_SCAN_MODE.getLongName(), false, "Historical commit mode");
        historicalCommitMode.setRequired(false);

        // The start and end dates are taken as plain strings here; no date format is checked at
        // parse time.
        Option historicalCommitStartDate = new Option(TellariaScannerOptGC.COMMIT_START_DATE.getName(), TellariaScannerOptGC.COMMIT_START_DATE.getLongName(), true, "commit start date");
        historicalCommitStartDate.setRequired(false);

        Option historicalCommitEndDate = new Option(TellariaScannerOptGC.COMMIT_END_DATE.getName(), TellariaScannerOptGC.COMMIT_END_DATE.getLongName(), true, "commit end date");
        historicalCommitEndDate.setRequired(false);

        Option useLocalScanConfig = new Option(TellariaScannerOptGC.USE_LOCAL_CONFIG.getName(), TellariaScannerOptGC.USE_LOCAL_CONFIG.getLongName(), false, "Use Local Scan Config");
        useLocalScanConfig.setRequired(false);

        Option doubleScanMode = new Option(TellariaScannerOptGC.DOUBLE_SCAN_MODE.getName(), TellariaScannerOptGC.DOUBLE_SCAN_MODE.getLongName(), false, "Scan both current and prevous commit");
        doubleScanMode.setRequired(false);

        Option outputDir = new Option(TellariaScannerOptGC.OUTPUT_DIR.getName(), TellariaScannerOptGC.OUTPUT_DIR.getLongName(), true, "Output directory");
        outputDir.setRequired(false);



        // Home and log options are added immediately, before the mode options below. Commons CLI
        // keys options by short name, so a later addOption with the same short name would replace
        // an earlier one.
        Option tellariaScannerHome = new Option(TellariaScannerOptLA.TELLARIA_SCANNER_HOME.getName(),
                TellariaScannerOptLA.TELLARIA_SCANNER_HOME.getLongName(), true, "Tellaria scanner home path");
        tellariaScannerHome.setRequired(false);
        options.addOption(tellariaScannerHome);

        Option tellariaScannerLogs = new Option(TellariaScannerOptLA.TELLARIA_SCANNER_LOG.getName(),
                TellariaScannerOptLA.TELLARIA_SCANNER_LOG.getLongName(), true, "Tellaria scanner logs directory path");
        tellariaScannerLogs.setRequired(false);
        options.addOption(tellariaScannerLogs);

        options.addOption(baseDir);
        options.addOption(currentDir);
        options.addOption(fullAnalysisMode);
        options.addOption(language);
        options.addOption(format);
        options.addOption(repoType);
        options.addOption(gatedCommitMode);
        options.addOption(dataDir);
        options.addOption(pluginsXml);
        options.addOption(commitlist);
        options.addOption(historicalCommitMode);
        options.addOption(historicalCommitStartDate);
        options.addOption(historicalCommitEndDate);
        options.addOption(useLocalScanConfig);
        options.addOption(doubleScanMode);
        options.addOption(outputDir);

    }

    /**
     * Returns the collection filled by the constructor, not a copy, so changes a caller makes to
     * it affect later parses that use this object.
     */
    @Override
    public Options getOptions() {
        return options;
    }
}
