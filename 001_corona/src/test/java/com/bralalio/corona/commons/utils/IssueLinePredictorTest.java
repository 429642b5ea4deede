package com.bralalio.corona.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IssueLinePredictorTest {

    @TempDir
    Path tmp;

    static String lines(int from, int to) {
        StringBuilder text = new StringBuilder();
        for (int i = from; i <= to; i++) {
            text.append("line ").append(i).append('\n');
        }
        return text.toString();
    }

    @Test
    void issueLinesFollowInsertedAndDeletedLines() throws Exception {
        Path oldFile = tmp.resolve("old.txt");
        Path newFile = tmp.resolve("new.txt");
        Files.writeString(oldFile, lines(1, 30));
        // two lines inserted at the top, old line 20 deleted
        Files.writeString(newFile, "added 1\nadded 2\n" + lines(1, 19) + lines(21, 30));

        Map<Integer, Set<Integer>> prediction = new IssueLinePredictor()
                .getIssueLinePrediction(oldFile.toString(), newFile.toString(), Set.of(2, 15, 20, 25));

        assertEquals(Set.of(4), prediction.get(2));
        assertEquals(Set.of(17), prediction.get(15));
        assertEquals(Set.of(0), prediction.get(20));
        assertEquals(Set.of(26), prediction.get(25));
    }

    @Test
    void pendingDeletionsEndAtAContextLine() throws Exception {
        Path oldFile = Files.writeString(tmp.resolve("old.txt"), lines(1, 9) + "int x;\nreturn sum;\n" + lines(12, 20));
        Path newFile = Files.writeString(tmp.resolve("new.txt"), lines(1, 9) + "return sum;\n// done\n" + lines(12, 20));

        Map<Integer, Set<Integer>> prediction = new IssueLinePredictor()
                .getIssueLinePrediction(oldFile.toString(), newFile.toString(), Set.of(10, 11));

        assertEquals(Set.of(0), prediction.get(10));
        assertEquals(Set.of(10), prediction.get(11));
    }

    @Test
    void aMissingNewFileOrNoIssuesGivesNoPrediction() throws Exception {
        Path oldFile = Files.writeString(tmp.resolve("old.txt"), lines(1, 3));
        IssueLinePredictor predictor = new IssueLinePredictor();
        assertTrue(predictor.getIssueLinePrediction(oldFile.toString(), tmp.resolve("gone.txt").toString(), Set.of(1)).isEmpty());
        assertTrue(predictor.getIssueLinePrediction(oldFile.toString(), oldFile.toString(), Set.of()).isEmpty());
    }

    @Test
    void hunkHeaderGivesBothStartLines() {
        HunkRange range = new IssueLinePredictor().getRange("@@ -12,7 +14,8 @@ void f()");
        assertEquals(12, range.getOldFileStartNum());
        assertEquals(14, range.getNewFileStartNum());

        range = new IssueLinePredictor().getRange("@@ -4,6 +4,7 @@ static int offset = -1;");
        assertEquals(4, range.getOldFileStartNum());
        assertEquals(4, range.getNewFileStartNum());
    }
}
