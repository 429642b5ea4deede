package com.bralalio.corona.commons.loc;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Counts the lines of one source file with C-style comments. A line holding any code counts as
 * code, a line holding only comment text as comment, and an empty line as blank.
 */
public class LoCCounter {

    public static LoCResult countFile(Path file) throws IOException {
        long code = 0, comment = 0, blank = 0;
        boolean inBlock = false;
        try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.ISO_8859_1)) {
            String line;
            while ((line = reader.readLine()) != null) {
                String rest = line.trim();
                if (rest.isEmpty()) {
                    blank++;
                    continue;
                }
                boolean hasCode = false;
                while (!rest.isEmpty()) {
                    if (inBlock) {
                        int end = rest.indexOf("*/");
                        inBlock = end < 0;
                        rest = inBlock ? "" : rest.substring(end + 2).trim();
                        continue;
                    }
                    CommentType next = nextComment(rest);
                    int start = next == null ? -1 : rest.indexOf(next == CommentType.SINGLE_LINE ? "//" : "/*");
                    hasCode |= start != 0;
                    if (next == CommentType.START_BLOCK) {
                        inBlock = true;
                        rest = rest.substring(start + 2);
                    } else {
                        rest = "";
                    }
                }
                if (hasCode) {
                    code++;
                } else {
                    comment++;
                }
            }
        }
        return new LoCResult(1, code, comment, blank);
    }

    /**
     * The comment that starts first in the text, or null when there is none.
     */
    private static CommentType nextComment(String text) {
        int single = text.indexOf("//");
        int block = text.indexOf("/*");
        if (single < 0 && block < 0) {
            return null;
        }
        if (block < 0 || (single >= 0 && single < block)) {
            return CommentType.SINGLE_LINE;
        }
        return CommentType.START_BLOCK;
    }
}
