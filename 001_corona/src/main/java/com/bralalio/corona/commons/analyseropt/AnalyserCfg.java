/*
 * Loads the analyser's properties file from the classpath, using the file name held by
 * AnalyserParams, and answers settings queries by combining that file with the launch parameters.
 * The database choice hinges on useLocalDbForAnalysis. In local mode, analysis runs against a
 * templated embedded H2 URL and results are published to the configured database. Otherwise
 * analysis uses the configured database directly and there is no publish URL. The configured
 * database URL is the command-line connection string passed through ConnStrUtils.decryptConnStr
 * when one was given, else a per-database-type key in the file.
 */
package com.bralalio.corona.commons.analyseropt;

import com.bralalio.corona.commons.cfg.PropsCfgHandler;
import com.bralalio.corona.commons.cry.ConnStrUtils;
import com.bralalio.corona.commons.exceptions.CommonsException;

import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnalyserCfg {
    private final static Logger logger = LogManager.getLogger(AnalyserCfg.class);

    public final static String ANALYSER_DEFAULT_CORE_CONFIG = "analyser_default.properties";

    private PropsCfgHandler cfg;

    private AnalyserParams launchParams;
    private String cfgFile;

    public final static String KEY_EXECUTORS = "core.executors";
    public final static String KEY_PARSER_TIMEOUT_SECONDS = "core.parser.timeout";

    public final static String KEY_DB = "core.db";
    public final static String KEY_FRAG_DB_CONNSTR = "connstr";
    public final static String KEY_FRAG_DB_USERNAME = "username";
    public final static String KEY_FRAG_DB_PASSWORD = "password";

    public final static String KEY_CODX_PUBLISH = "core.publish.codx";
    public final static String KEY_CODX_URL = "core.codx.url";

    public final static String KEY_DATAMSG_STUB = "core.datamsg.stub";

    public final static String KEY_SEP = ".";
    public static final String PLUGINS_XML = "plugins.xml";


    public AnalyserCfg(AnalyserParams params) throws CommonsException {
        init(params);
    }

    /**
     * Init config instance from analyser arguments.
     *
     * @param params analyser arguments
     * @throws CommonsException when problem loading config file
     */
    private void init(AnalyserParams params) throws CommonsException {
        // Store launch params
        launchParams = params;

        cfg = new PropsCfgHandler();
        try {
            logger.info("Loading config from: " + params.getAnalyserConfigFile());
            // The name is resolved as a classpath resource, not as a file system path.
            URL url = AnalyserCfg.class.getClassLoader().getResource(params.getAnalyserConfigFile());
            cfg.loadConfigFile(url);

            // Recorded only after a successful load; getDbKey quotes it in its error messages.
            cfgFile = params.getAnalyserConfigFile();
        }
        catch (CommonsException ex) {
            logger.error("Error loading config", ex);
            throw ex;
        }
    }

    public int getNumExecutors() {
        return cfg.getInt(KEY_EXECUTORS);
    }

    public int getParserTimeOutSecs() {
        return cfg.getInt(KEY_PARSER_TIMEOUT_SECONDS);
    }

    public AnalyserParams getLaunchParams() {
        return launchParams;
    }

    private String getCoronaLocalDbUrl() {
        // Returned with the ${dataDir} and ${projectName} placeholders untouched; nothing here
        // substitutes them.
        return "jdbc:h2:${dataDir}/${projectName}/corona.db;user=coronadb;password=coronadb;WRITE_DELAY=25000";
    }

    private String getCoronaDbUrl() {
        // An empty or absent command-line connection string falls back to the config file.
        return StringUtils.isEmpty(launchParams.getDbConnStr()) ?
               getDbKey(KEY_FRAG_DB_CONNSTR) : ConnStrUtils.decryptConnStr(launchParams.getDbConnStr());
    }

    public String getAnalysisDbUrl() {
        if (useLocalDbForAnalysis()) {
            return getCoronaLocalDbUrl();
        }
        else {
            return getCoronaDbUrl();
        }
    }

    public String getPublishDbUrl() {
        if (useLocalDbForAnalysis()) {
            return getCoronaDbUrl();
        }
        else {
            // With a shared analysis database there is no separate publish target, so callers get
            // null.
            return null;
        }
    }

    public Boolean useLocalDbForAnalysis() {
        // If defined use value from commandline, else use config value
        boolean runLocalAnalysis = launchParams.getRunLocalAnalysis();
        boolean isLocalAnalysisFlagDefined = launchParams.getIsLocalAnalysisFlagDefined();

        // When the flag came from the launch parameters its value wins, even if it is false. Only
        // when the flag was absent is core.local_analysis consulted, and only the integer 1 counts
        // as true.
        if(!isLocalAnalysisFlagDefined && !runLocalAnalysis) {
            runLocalAnalysis = (cfg.hasKey("core.local_analysis")
                    && (cfg.getInt("core.local_analysis") == 1));
        }

        return runLocalAnalysis;
    }

    public Boolean publishToCodx() {
        return cfg.getBoolean(KEY_CODX_PUBLISH, Boolean.FALSE);
    }

    public String codxUrl() {
        return cfg.getString(KEY_CODX_URL);
    }

    private String getDbKey(String frag) {
        String dbType = cfg.getString(KEY_DB);
        Validate.notEmpty(dbType, "Property: " + KEY_DB + " not defined in " + cfgFile);

        // Builds the key from the selected database type, e.g. core.db=h2 and frag connstr give
        // core.db.h2.connstr.
        String key = KEY_DB + KEY_SEP + dbType + KEY_SEP + frag;
        String value = cfg.getString(key);
        // Validate.notEmpty throws NullPointerException for a missing value and
        // IllegalArgumentException for an empty one.
        Validate.notEmpty(value, "Property: " + key + " not defined in " + cfgFile);

        return value;
    }

    public Boolean runStubForDataMsgs() {
        return cfg.getBoolean(KEY_DATAMSG_STUB, Boolean.FALSE);
    }
}
