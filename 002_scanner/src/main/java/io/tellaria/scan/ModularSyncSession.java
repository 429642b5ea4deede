/*
 * Fetches each package named in ModularSyncOpts, in the set's iteration order, with a bearer-token
 * GET and unpacks the zip body into the folder given as home, so all packages share one tree and a
 * later file replaces an earlier one at the same path.
 */
package io.tellaria.scan;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kong.unirest.HttpResponse;
import kong.unirest.Unirest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Downloads each package as a zip from the server and unpacks it into the scanner home, keeping
 * the paths of its entries.
 */
public class ModularSyncSession {

    private static final Logger logger = LogManager.getLogger(ModularSyncSession.class);

    private final ModularSyncOpts opts;

    public ModularSyncSession(ModularSyncOpts opts) {
        this.opts = opts;
    }

    /**
     * Stops at the first package the server does not answer with 200.
     */
    public void run() throws IOException {
        for (Package aPackage : opts.getPackages()) {
            // Package.toString gives the lowercase name, so with a URL ending in "/" CORE fetches
            // url + "core".
            String url = opts.getUrl() + aPackage;
            logger.info("Downloading package " + aPackage + " from " + url);
            HttpResponse<byte[]> response = Unirest.get(url)
                    .header("Authorization", "Bearer " + opts.getToken()).asBytes();
            // Packages already unpacked stay on disk when a later one fails; the remaining ones
            // are not fetched.
            if (response.getStatus() != 200) {
                throw new IOException("Download of package " + aPackage + " failed with status " + response.getStatus());
            }
            unzip(response.getBody(), new File(opts.getCoronaHome()).toPath());
        }
    }

    private static void unzip(byte[] zip, Path target) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                Path file = target.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(file);
                } else {
                    // Parent folders are made for each file, since a zip may list files without
                    // entries for their folders.
                    Files.createDirectories(file.getParent());
                    Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
