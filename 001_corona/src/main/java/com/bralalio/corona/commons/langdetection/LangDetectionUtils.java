package com.bralalio.corona.commons.langdetection;

import com.bralalio.corona.commons.lang.Language;
import com.bralalio.corona.commons.lang.LanguageMap;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Finds the languages of the source files under a folder by their extensions.
 */
public class LangDetectionUtils {

    private static Logger logger = LogManager.getLogger(LangDetectionUtils.class);

    /**
     * Hidden folders such as .git are not entered. A null or missing folder gives an empty set.
     */
    public Set<Language> getAllLangs(String baseDir) {
        Set<Language> languages = new HashSet<>();
        if (baseDir == null || !Files.isDirectory(Paths.get(baseDir))) {
            return languages;
        }
        Path root = Paths.get(baseDir);
        try {
            Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
                    boolean hidden = !dir.equals(root) && dir.getFileName().toString().startsWith(".");
                    return hidden ? FileVisitResult.SKIP_SUBTREE : FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                    Language language = LanguageMap.langFromExtension(FilenameUtils.getExtension(file.toString()));
                    if (language != null) {
                        languages.add(language);
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) {
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            logger.error("Error while detecting languages under " + baseDir, e);
        }
        return languages;
    }
}
