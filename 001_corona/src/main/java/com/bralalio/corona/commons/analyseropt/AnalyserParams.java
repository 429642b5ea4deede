/*
 * Turns launch options, given either as a parsed command line or as a PropertiesConfiguration,
 * into analyser settings with defaults and checks. The command-line constructor copies each option
 * value under its Opt short name into a fresh PropertiesConfiguration. Both constructors then
 * share loadFromProps for defaulting, environment-variable expansion and range checks. The
 * resulting object is read through getters, and AnalyserCfg uses it to find its config file and to
 * decide the database and local-analysis mode.
 */
package com.bralalio.corona.commons.analyseropt;

import com.bralalio.corona.commons.env.EnvVariableExpander;
import com.bralalio.corona.commons.exceptions.CommonsException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.ex.ConversionException;
import org.apache.commons.lang3.StringUtils;

public class AnalyserParams {
    private String sessionId;
    private String controlIntf;
    private String controlPort;
    private String dataIntf;
    private String reportIntf;
    private String dataDir;
    private String analyserConfigFile;
    private String scanProfileFile;
    private String srcDir;
    private String langs;
    /**
     * Stays null unless a non-empty connection string is supplied, which lets AnalyserCfg fall
     * back to the config file.
     */
    private String dbConnStr = null;
    private boolean enableDuplication = false;
    /**
     * Default worker count, kept when no thread option is given.
     */
    private int numThreads = 4;
    private boolean runLocalAnalysis = false;
    /**
     * Records whether the local-analysis option was present at all, so a supplied 0 can override
     * the config file in AnalyserCfg.
     */
    private boolean isLocalAnalysisFlagDefined = false;
    private String pluginsXmlFile;
    private String publisherConfigFile;

    public AnalyserParams(PropertiesConfiguration props) throws CommonsException {
        loadFromProps(props);
    }

    public AnalyserParams(CommandLine line) throws CommonsException {
        PropertiesConfiguration props = new PropertiesConfiguration();

        props.addProperty(Opt.CONTROLINTF.getName(), line.getOptionValue(Opt.CONTROLINTF.getName()));
        props.addProperty(Opt.CONTROLPORT.getName(), line.getOptionValue(Opt.CONTROLPORT.getName()));
        props.addProperty(Opt.DATAINTF.getName(), line.getOptionValue(Opt.DATAINTF.getName()));
        props.addProperty(Opt.REPORTINTF.getName(), line.getOptionValue(Opt.REPORTINTF.getName()));
        props.addProperty(Opt.DATADIR.getName(), line.getOptionValue(Opt.DATADIR.getName()));
        props.addProperty(Opt.ANALYSERCFG.getName(), line.getOptionValue(Opt.ANALYSERCFG.getName()));
        props.addProperty(Opt.SCANPROF.getName(), line.getOptionValue(Opt.SCANPROF.getName()));
        props.addProperty(Opt.SRCDIR.getName(), line.getOptionValue(Opt.SRCDIR.getName()));
        props.addProperty(Opt.LANGS.getName(), line.getOptionValue(Opt.LANGS.getName()));
        // Stored as a boolean from the option's presence rather than from a value, so this key is
        // always present on the command-line path.
        props.addProperty(Opt.ENABLE_DUPLICATION.getName(), line.hasOption(Opt.ENABLE_DUPLICATION.getName()));
        props.addProperty(Opt.DBCONNSTR.getName(), line.getOptionValue(Opt.DBCONNSTR.getName()));
        props.addProperty(Opt.SESSION_ID.getName(), line.getOptionValue(Opt.SESSION_ID.getName()));
        props.addProperty(Opt.THREADS.getName(), line.getOptionValue(Opt.THREADS.getName()));
        props.addProperty(Opt.LOCAL_ANALYSIS.getName(), line.getOptionValue(Opt.LOCAL_ANALYSIS.getName()));
        props.addProperty(Opt.PLUGINS_XML.getName(), line.getOptionValue(Opt.PLUGINS_XML.getName()));
        props.addProperty(Opt.PUBLISHER_CONFIG.getName(), line.getOptionValue(Opt.PUBLISHER_CONFIG.getName()));


        loadFromProps(props);
    }

    private void loadFromProps(PropertiesConfiguration props) throws CommonsException {
        sessionId = props.getString(Opt.SESSION_ID.getName());

        controlIntf = props.getString(Opt.CONTROLINTF.getName());
        if (StringUtils.isEmpty(controlIntf)) {
            // controlIntf is defaulted before dataIntf is read, because dataIntf falls back to the
            // already defaulted control interface. With neither given, both end up as localhost.
            controlIntf = "localhost";
        }

        controlPort = props.getString(Opt.CONTROLPORT.getName());

        dataIntf = props.getString(Opt.DATAINTF.getName());
        if (StringUtils.isEmpty(dataIntf)) {
            dataIntf = controlIntf;
        }

        reportIntf = props.getString(Opt.REPORTINTF.getName());

        dataDir = EnvVariableExpander.expandEnvironmentVariables(props.getString(Opt.DATADIR.getName()));

        analyserConfigFile = EnvVariableExpander.expandEnvironmentVariables(props.getString(Opt.ANALYSERCFG.getName()));
        // Expansion runs before the emptiness check, so a value that expands to an empty string
        // also selects analyser_default.properties.
        if (StringUtils.isEmpty(analyserConfigFile)) {
            analyserConfigFile = AnalyserCfg.ANALYSER_DEFAULT_CORE_CONFIG;
        }

        scanProfileFile = props.getString(Opt.SCANPROF.getName());

        srcDir = props.getString(Opt.SRCDIR.getName());
        langs = props.getString(Opt.LANGS.getName());

        if (props.containsKey(Opt.ENABLE_DUPLICATION.getName())) {
            enableDuplication = props.getBoolean(Opt.ENABLE_DUPLICATION.getName());
        }

        if (!StringUtils.isEmpty(props.getString(Opt.DBCONNSTR.getName()))) {
            dbConnStr = props.getString(Opt.DBCONNSTR.getName());
        }
        String strThreads = props.getString(Opt.THREADS.getName());
        if (StringUtils.isNotEmpty(strThreads)) {
            // Integer.parseInt throws NumberFormatException for non-numeric text, and that
            // exception escapes as it is. Numeric values outside 1..100, e.g. 0 or 101, raise
            // CommonsException.
            numThreads = Integer.parseInt(strThreads);

            if (numThreads < 1 || numThreads > 100) {
                throw new CommonsException("Please use a valid thread-count value (between 1 and 100): " + numThreads);
            }
        }

        if (props.containsKey(Opt.LOCAL_ANALYSIS.getName())) {
            // Set before parsing, so the flag counts as defined even when its value is then
            // rejected.
            isLocalAnalysisFlagDefined = true;
            try {
                // getInt with default 0 maps "1" to true and "0" or "2" to false. Text such as
                // "yes" raises ConversionException, which is rewrapped below as CommonsException.
                runLocalAnalysis = (props.getInt(Opt.LOCAL_ANALYSIS.getName(), 0) == 1);
            } catch (ConversionException e) {
                throw new CommonsException("Please use a valid Input (1 ot 0) for Local Analysis Option. Provided was : " + props.getString(Opt.LOCAL_ANALYSIS.getName()));
            }
        }

        pluginsXmlFile = EnvVariableExpander.expandEnvironmentVariables(props.getString(Opt.PLUGINS_XML.getName()));
        if (StringUtils.isEmpty(pluginsXmlFile)) {
            pluginsXmlFile = AnalyserCfg.PLUGINS_XML;
        }
        // Unlike the plugins file, no default is applied here.
        publisherConfigFile =
                EnvVariableExpander.expandEnvironmentVariables(props.getString(Opt.PUBLISHER_CONFIG.getName()));
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getControlIntf() {
        return controlIntf;
    }

    public String getControlPort() {
        return controlPort;
    }

    public String getDataIntf() {
        return dataIntf;
    }

    public String getReportIntf() {
        return reportIntf;
    }

    public String getDataDir() {
        return dataDir;
    }

    public String getAnalyserConfigFile() {
        return analyserConfigFile;
    }

    public String getScanProfileFile() {
        return scanProfileFile;
    }

    public boolean isEphemeralControlPort() {
        // StringUtils.equals is null-safe, so an absent port gives false; only the exact string -1
        // marks the port as ephemeral.
        return StringUtils.equals(controlPort, "-1");
    }

    public String getSrcDir() {
        return srcDir;
    }

    public String getLangs() {
        return langs;
    }

    public String getDbConnStr() {
        return dbConnStr;
    }

    public boolean isEnableDuplication() {
        return enableDuplication;
    }

    /**
     * Update data directory.
     * @param dir The new data directory
     */
    protected void updateDataDir(String dir) {
        // Replaces the value without environment-variable expansion, unlike the path set in
        // loadFromProps.
        dataDir = dir;
    }

    public int getNumThreads() { return numThreads; }

    public boolean getRunLocalAnalysis() {
        return runLocalAnalysis;
    }

    public boolean getIsLocalAnalysisFlagDefined() {
        return isLocalAnalysisFlagDefined;
    }

    public String getPluginsXmlFile() {
        return pluginsXmlFile;
    }

    public String getPublisherConfigFile() {
        return publisherConfigFile;
    }
}
