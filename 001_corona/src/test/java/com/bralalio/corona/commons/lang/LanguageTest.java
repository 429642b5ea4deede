package com.bralalio.corona.commons.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.langdetection.LangDetectionUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageTest {

    @Test
    void namesAndExtensionsMapToLanguages() {
        assertEquals(Language.C_SHARP, Language.fromString("c_sharp"));
        assertEquals(Language.all, Language.fromString("ALL"));
        for (Language language : Language.values()) {
            assertEquals(language, Language.fromString(language.toString()));
        }
        assertNull(Language.fromString("klingon"));
        assertNull(Language.fromString(" "));

        assertEquals(Language.JAVA, LanguageMap.langFromExtension("JAVA"));
        assertEquals(Language.CPP, LanguageMap.langFromExtension("hpp"));
        assertNull(LanguageMap.langFromExtension("txt"));
        assertNull(LanguageMap.langFromExtension(""));
    }

    @Test
    void detectsTheLanguagesUnderAFolderOutsideHiddenFolders(@TempDir Path tmp) throws Exception {
        Files.writeString(Files.createDirectories(tmp.resolve("src")).resolve("A.java"), "");
        Files.writeString(tmp.resolve("main.py"), "");
        Files.writeString(tmp.resolve("README"), "");
        Files.writeString(Files.createDirectories(tmp.resolve(".git/hooks")).resolve("x.rb"), "");

        LangDetectionUtils detection = new LangDetectionUtils();
        assertEquals(Set.of(Language.JAVA, Language.PYTHON), detection.getAllLangs(tmp.toString()));
        assertTrue(detection.getAllLangs(null).isEmpty());
        assertTrue(detection.getAllLangs(tmp.resolve("missing").toString()).isEmpty());
    }
}
