/*
 * Extends BaseExecutor with a config conversion entry point that returns status 0 without reading
 * or writing either named file.
 */
package io.tellaria.scanner.cli.executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigFileConverter extends BaseExecutor {
    private static Logger logger = LogManager.getLogger(ConfigFileConverter.class);

    public int convertConfig(String inputFile, String outputFile) {
       int status=0;
        return status;
    }
}
