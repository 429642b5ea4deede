/*
 * Builds the path of the parsed-files dump text file, kept in a metainfo folder inside each
 * project's folder under a data directory.
 */
package com.bralalio.corona.commons.sources;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class ParsedFilesDump {

    public static final String PARSED_FILES_DUMP_NAME = "parsedfiles.txt";

    public static final String PARSED_FILES_DUMP_CONTAINER_DIR = "metainfo";

    public static String getParsedFilesDumpPath(final String dataDir, final String projectId) {

        // separatorsToUnix turns the platform separator into '/' even on Windows, so dataDir
        // "data" and projectId "p1" give "data/p1/metainfo/parsedfiles.txt".
        final String dumpFilePath = dataDir + FilenameUtils.separatorsToUnix(File.separator) + projectId
                + FilenameUtils.separatorsToUnix(File.separator) + PARSED_FILES_DUMP_CONTAINER_DIR
                + FilenameUtils.separatorsToUnix(File.separator) + PARSED_FILES_DUMP_NAME;

        return dumpFilePath;
    }
}
