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
                    // the comment that starts first decides: a block goes on, a single line ends it
                    int single = rest.indexOf("//");
                    int block = rest.indexOf("/*");
                    CommentType first = block >= 0 && (single < 0 || block < single) ? CommentType.START_BLOCK : CommentType.SINGLE_LINE;
                    hasCode |= (first == CommentType.START_BLOCK ? block : single) != 0;
                    if (first == CommentType.START_BLOCK) {
                        inBlock = true;
                        rest = rest.substring(block + 2);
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
}
