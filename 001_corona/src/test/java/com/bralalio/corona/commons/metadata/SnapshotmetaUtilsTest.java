package com.bralalio.corona.commons.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.logging.SnapshotMetaLogging;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SnapshotmetaUtilsTest {

    @TempDir
    Path tmp;

    @Test
    void fieldsAccumulateInTheMetaFileWithTheSystemDetailsFirst() throws Exception {
        Path logDir = tmp.resolve("logs/run1");
        Files.writeString(Files.createDirectories(tmp.resolve("home")).resolve("buildNumber-7.properties"),
                "Version: 1.2\nCommitID: abc\nTimestamp: 12:30\n");
        System.setProperty("CORONA_HOME", tmp.resolve("home").toString());
        try {
            SnapshotmetaUtils.addFieldIntoMetaData(logDir.toString(), "label", "first");
            SnapshotmetaUtils.addFieldIntoMetaData(logDir.toString(), "label", "second");
            SnapshotmetaUtils.addFieldIntoMetaData(logDir.toString(), " ", "ignored");
        } finally {
            System.clearProperty("CORONA_HOME");
        }

        JsonNode meta = new ObjectMapper().readTree(logDir.resolve(SnapshotmetaUtils.SNAPSHOT_META_JSON).toFile());
        assertEquals(System.getProperty("os.name"), meta.get("os.name").get(0).asText());
        assertEquals("[\"first\",\"second\"]", meta.get("label").toString());
        assertEquals("[\"12:30\"]", meta.get("corona_timestamp").toString());
        assertEquals(7, meta.size());
    }

    @Test
    void analysisLogLinesAreAppendedUnderCoronaLog() throws Exception {
        System.setProperty("CORONA_LOG", tmp.toString());
        try {
            SnapshotMetaLogging.addLogsInSnapshotsMetaFile("scan started");
            SnapshotMetaLogging.addLogsInSnapshotsMetaFile("scan ended");
        } finally {
            System.clearProperty("CORONA_LOG");
        }
        String text = Files.readString(tmp.resolve("snapshot_meta.txt"));
        assertTrue(text.startsWith("scan started" + System.lineSeparator() + "scan ended"), text);
    }
}
