package com.bralalio.corona.commons.loc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoCVisitorTest {

    @TempDir
    Path tmp;

    static final String EVERY_COMMENT_KIND = String.join("\n",
            "// single line comment",
            "int a = 1; // trailing comment",
            "",
            "/* one-line block */",
            "/*",
            " * inside a block",
            "",
            " */",
            "int b = 2; /* starts a block",
            "   ends it */ int c = 3;",
            "/* a */ /* b */",
            "   ",
            "return a;");

    @Test
    void countsCodeCommentAndBlankLinesOfEveryCommentKind() throws Exception {
        Path file = Files.writeString(tmp.resolve("A.java"), EVERY_COMMENT_KIND);

        LoCResult result = LoCCounter.countFile(file);

        assertEquals(1, result.getFiles());
        assertEquals(4, result.getCodeLines());
        assertEquals(6, result.getCommentLines());
        assertEquals(3, result.getBlankLines());
    }

    @Test
    void walkingATreeSumsTheKnownFilesOutsideTheExclusion() throws Exception {
        Files.writeString(Files.createDirectories(tmp.resolve("src/main")).resolve("A.java"), "int a;\n// c\n");
        Files.writeString(tmp.resolve("src/B.java"), "int b;\nint c;\n");
        Files.writeString(tmp.resolve("src/notes.txt"), "text\n");
        Files.writeString(Files.createDirectories(tmp.resolve("src/generated")).resolve("G.java"), "int g;\n");

        LoCResult total = new LoCResult();
        Files.walkFileTree(tmp, new LoCVisitor(List.of("java"), total, Pattern.compile("generated").matcher("")));

        assertEquals(2, total.getFiles());
        assertEquals(3, total.getCodeLines());
        assertEquals(1, total.getCommentLines());
    }
}
