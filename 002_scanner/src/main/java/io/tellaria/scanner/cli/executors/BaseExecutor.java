/*
 * Builds the environment map handed to launched scanner processes. CORONA_HOME is the home with a
 * corona subfolder appended, and CORONA_LOG is the log dir as given; a blank value of either is
 * first replaced by the DownloaderUtil lookup.
 */
package io.tellaria.scanner.cli.executors;

import io.tellaria.scanner.util.DownloaderUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BaseExecutor {
    private static Logger logger = LogManager.getLogger(BaseExecutor.class);

    protected Map<String, String> setCoronaHomeAndLogEnv(String coronaHome, String coronaLog) {
        logger.info("Setting coronaHome: " + coronaHome + ", coronaLog: " + coronaLog);
        Map<String, String> envs = new HashMap<>();
        if (StringUtils.isBlank(coronaHome)) {
            coronaHome = DownloaderUtil.findCoronaHome();
        }
        // Example: home /opt/cq gives CORONA_HOME=/opt/cq/corona, and each call returns a new map.
        envs.put("CORONA_HOME", coronaHome + File.separator + "corona");
        if (StringUtils.isBlank(coronaLog)) {
            coronaLog = DownloaderUtil.findCoronaLog();
        }
        envs.put("CORONA_LOG", coronaLog);
        return envs;
    }
}
