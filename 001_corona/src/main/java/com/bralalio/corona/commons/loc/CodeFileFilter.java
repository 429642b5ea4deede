/*
 * Accepts a directory entry when its file name ends with a dot plus one of the known extensions,
 * unless an optional matcher finds a match anywhere in the entry's absolute path.
 */
package com.bralalio.corona.commons.loc;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;

public class CodeFileFilter implements DirectoryStream.Filter<Path> {

    private final List<String> knownExtensions;

    private final Matcher exclusionMatcher;

    public CodeFileFilter(List<String> knownExtensions) {
        this(knownExtensions, null);
    }

    public CodeFileFilter(List<String> knownExtensions, Matcher exclusionMatcher) {
        this.knownExtensions = knownExtensions;
        this.exclusionMatcher = exclusionMatcher;
    }

    @Override
    public boolean accept(final Path entry) throws IOException
    {
        for (String s : knownExtensions) {
            // The dot is prepended, so with extension "java" the name "Foo.java" passes but
            // "Foojava" does not.
            if (entry.getFileName().toString().endsWith("." + s)) {
                // A null matcher excludes nothing; reset rebinds the one shared matcher to each
                // path in turn.
                if (exclusionMatcher == null || !exclusionMatcher.reset(entry.toAbsolutePath().toString()).find())
                    return true;
            }
        }
        return false;
    }
}
