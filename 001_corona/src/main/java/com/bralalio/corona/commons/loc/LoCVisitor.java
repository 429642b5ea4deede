/*
 * Walks a file tree and, for each directory it enters, counts the lines of that directory's direct
 * files that the extension and exclusion filter accepts, adding each file's count to the shared
 * result. Files are counted from the directory listing, not from per-file visits. I/O failures are
 * logged and the walk goes on.
 */
package com.bralalio.corona.commons.loc;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoCVisitor extends SimpleFileVisitor<Path> {

    private static Logger logger = LoggerFactory.getLogger(LoCVisitor.class);

    private final List<String> knownExtensions;

    private final Matcher exclusionMatcher;

    private LoCResult result;



    public LoCVisitor(List<String> knownExtensions, LoCResult result) {
        this(knownExtensions, result, null);
    }

    public LoCVisitor(List<String> knownExtensions, LoCResult result, Matcher exclusionMatcher) {
        this.knownExtensions = knownExtensions;
        this.result = result;
        this.exclusionMatcher = exclusionMatcher;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException
    {
        // Each directory gets a new filter, but all of them share the same matcher object.
        DirectoryStream.Filter<Path> filter = new CodeFileFilter(knownExtensions, exclusionMatcher);

        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, filter)) {
            for (Path path : ds) {
                result.add(LoCCounter.countFile(path));
            }
        } catch (IOException e) {
            logger.error("IOException while visiting {}", dir, e);
        }
        // Returning CONTINUE means the walk still goes into subdirectories, even after a listing
        // error.
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed (Path file, IOException exc) {
        logger.error("IOException while visiting {}", file, exc.toString());
        // A file or directory that cannot be visited is skipped rather than ending the walk.
        return FileVisitResult.CONTINUE;
    }
}
