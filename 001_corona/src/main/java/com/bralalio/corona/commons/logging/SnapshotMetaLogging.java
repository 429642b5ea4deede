package com.bralalio.corona.commons.logging;

import com.bralalio.corona.commons.env.CoronaLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * It contains method for logging the analysis' log inside snapshot_meta.txt file.
 */
public class SnapshotMetaLogging {

    private static Logger logger = LogManager.getLogger(SnapshotMetaLogging.class);

    private static final String SNAPSHOT_META_TXT = "snapshot_meta.txt";

    /**
     * It appends the <log> to snapshot_meta.txt in the Corona log directory
     * @param log analysis's log
     */
    public static void addLogsInSnapshotsMetaFile(String log) {
        String logDir = CoronaLog.get();
        // The file sits in the directory returned by CoronaLog.get().
        File filePath = new File(logDir + File.separator + SNAPSHOT_META_TXT);
        try {
            // The append flag keeps earlier entries. The platform charset and line separator make
            // the bytes depend on the host.
            FileUtils.write(filePath, log + System.lineSeparator(), Charset.defaultCharset(), true);
        } catch (IOException e) {
            // A write failure is only logged, so callers carry on without the entry.
            logger.error("Exception while logging " + log + " into the "+SNAPSHOT_META_TXT +" file", e);
        }
    }
}
