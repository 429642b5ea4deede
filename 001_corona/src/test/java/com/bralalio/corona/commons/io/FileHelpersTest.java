package com.bralalio.corona.commons.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.filedata.FileDataWorkerThread;
import com.bralalio.corona.commons.filedata.FileTextData;
import com.bralalio.corona.commons.sources.ParsedFilesDump;
import com.bralalio.corona.commons.utils.JsonObjectToFileWriter;
import com.bralalio.corona.commons.utils.PathManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.json.Json;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileHelpersTest {

    @TempDir
    Path tmp;

    @Test
    void listsFilesAndKeepsThoseAboveTheLineThreshold() throws Exception {
        Path big = Files.writeString(Files.createDirectories(tmp.resolve("a/b")).resolve("Big.java"), "1\n2\n3\n");
        Files.writeString(tmp.resolve("a/Small.java"), "1\n");
        Files.writeString(tmp.resolve("a/b/skip.txt"), "1\n2\n3\n4\n");

        ArrayList<String> files = new ArrayList<>();
        IOUtility.getFilesInFolder(tmp.toString(), files);
        assertEquals(3, files.size());

        Set<String> above = FileSizeFilter.getFilesAboveThresholdSize(tmp.toString(), 2,
                f -> f.isDirectory() || f.getName().endsWith(".java"));
        assertEquals(Set.of(big.toString()), above);
    }

    @Test
    void indentedCommentLinesAreCounted() throws Exception {
        Path file = Files.writeString(tmp.resolve("A.java"), "// one\n/* two\n   * three\n   */\nclass A {\n    // five\n    int x;\n}\n");
        assertEquals(5, IOUtility.getCommentLineCountPerFile(file.toString()));
    }

    @Test
    void aFolderCopyHoldsEveryFileAndSaysItWorked() throws Exception {
        Path src = Files.createDirectories(tmp.resolve("src"));
        Files.writeString(src.resolve("A.java"), "class A {\n}\n");
        Files.writeString(src.resolve("b.txt"), "b\n");

        assertTrue(IOUtility.createFolderCopy(src.toString(), tmp.resolve("copy").toString()));
        assertEquals("class A {\n}\n", Files.readString(tmp.resolve("copy/A.java")));
        assertEquals("b\n", Files.readString(tmp.resolve("copy/b.txt")));
    }

    @Test
    void readsTheRequestedLinesOfAFileStripped() throws Exception {
        Path file = Files.writeString(tmp.resolve("A.java"), "class A {\n    int x;\n}\n");

        FileTextData data = new FileDataWorkerThread(file.toString(), 7, new HashSet<>(Set.of(2, 3, 9))).call();
        assertEquals(Map.of(2, "int x;", 3, "}"), data.getText());

        FileTextData missing = new FileDataWorkerThread(tmp.resolve("gone.java").toString(), 8, Set.of(1)).call();
        assertEquals(Map.of(1, "NA"), missing.getText());
    }

    @Test
    void writesJsonAndBuildsPaths() throws Exception {
        Path json = tmp.resolve("deep/dir/out.json");
        JsonObjectToFileWriter.write(json.toString(), Json.createObjectBuilder().add("k", "v").build());
        assertEquals("{\"k\":\"v\"}", Files.readString(json));

        assertEquals("a" + File.separator + "B.java", PathManager.stripPath(tmp.resolve("a/B.java").toString(), tmp.toString()));
        assertEquals("/elsewhere/C.java", PathManager.stripPath("/elsewhere/C.java", tmp.toString()));
        Path source = Files.createDirectories(tmp.resolve("source"));
        Path link = Files.createSymbolicLink(tmp.resolve("lnk"), source);
        assertEquals("a" + File.separator + "B.java", PathManager.stripPath(link.resolve("a/B.java").toString(), link.toString()));
        String sibling = tmp.resolve("source-gen/C.java").toString();
        assertEquals(sibling, PathManager.stripPath(sibling, source.toString()));
        assertEquals("d/p/metainfo/parsedfiles.txt", ParsedFilesDump.getParsedFilesDumpPath("d", "p"));
        assertTrue(IOUtility.shortenFileName("averyveryverylongname.txt", 5).endsWith("_0.txt"));
    }
}
