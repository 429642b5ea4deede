/*
 * Exercises VCSUtils and SnapshotUtils against one StubServerProcess built from a properties file:
 * counting git and svn contributors, sending the contributor list, fetching credentials, checking
 * the license version and listing snapshots. A random key is made once per class and set both as a
 * system property of this JVM and in the map handed to the server process, so both sides hold the
 * same key; the property is cleared after all tests. Tests that need an older license start their
 * own server, closed by try-with-resources.
 */
package com.bralalio.corona.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.StubServerProcess;
import com.bralalio.corona.commons.cry.CryUtils;
import com.bralalio.corona.commons.devcount.Contributor;
import com.bralalio.corona.commons.devcount.ContributorCountModel;
import com.bralalio.corona.commons.devcount.Credentials;
import com.bralalio.corona.commons.devcount.VCSDevCountFinderTest;
import com.bralalio.corona.commons.exceptions.CommonsException;
import com.bralalio.corona.commons.reanalyse.SnapshotUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VCSUtilsServerTest {

    static final String TOKEN = "test-token";
    static String key;
    static StubServerProcess server;

    @TempDir
    Path tmp;

    /**
     * The file name carries the license version, so a v1 server can be written next to the shared
     * v2 one in the same folder. The snapshot entries are listed in the order 5, 9, 7, 3 so that
     * an ascending result can only come from sorting.
     */
    static StubServerProcess startServer(Path dir, String licenseVersion) throws Exception {
        Path settings = Files.writeString(dir.resolve("server-" + licenseVersion + ".properties"), String.join("\n",
                "token=" + TOKEN, "licenseVersion=" + licenseVersion,
                "snapshot.r1.5=2026-01-01 10:00:00+00:00", "snapshot.r1.9=2026-03-01 10:00:00+00:00",
                "snapshot.r1.7=2026-02-01 10:00:00+00:00", "snapshot.r1.3=2025-12-01 10:00:00+00:00",
                "credentials.r1.username=carol", "credentials.r1.password=s3cret pass"));
        return new StubServerProcess(settings, Map.of(CryUtils.KEY_SETTING, key));
    }

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        // 16 random bytes encode to a 24-character Base64 string.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        key = Base64.getEncoder().encodeToString(bytes);
        System.setProperty(CryUtils.KEY_SETTING, key);
        server = startServer(dir, "v2");
    }

    @AfterAll
    static void stop() {
        server.close();
        // Clearing the property keeps this key from reaching other test classes run in the same
        // JVM.
        System.clearProperty(CryUtils.KEY_SETTING);
    }

    static List<String> names(List<Contributor> contributors) {
        // Sorted by username so the assertions do not depend on the order the counter returns.
        return contributors.stream().map(Contributor::getUsername).sorted().collect(Collectors.toList());
    }

    @Test
    void countsGitContributorsAndPublishesThem() throws Exception {
        Path repo = VCSDevCountFinderTest.gitRepoWithAuthors(tmp);

        List<Contributor> contributors = VCSUtils.calculateTheContrCount(
                new ContributorCountModel(repo.toString(), tmp.toString(), server.url + "/api/v1", TOKEN, "r1"));
        assertEquals(List.of("Ann", "Bob"), names(contributors));

        VCSUtils.sendTheContributionList(contributors, "r1", server.url, TOKEN);
        String received = server.output("contributors received for r1");
        assertTrue(received.contains("contributors received for r1: { \"contributors\" : [ {"), received);
        assertTrue(received.contains("\"email\" : \"ann@example.com\""), received);
    }

    @Test
    void countsSvnContributorsWithTheCredentialsTheServerSendsEncrypted() throws Exception {
        Credentials credentials = VCSUtils.getCredentials("r1", server.url + "/api/v1");
        assertEquals("carol", credentials.getUsername());
        assertEquals("s3cret pass", credentials.getPassword());
        // A repository the server has no credentials for gives an empty username rather than an
        // error.
        assertEquals("", VCSUtils.getCredentials("unknown", server.url).getUsername());

        Path wc = VCSDevCountFinderTest.svnWorkingCopyWithAuthors(tmp);
        List<Contributor> contributors = VCSUtils.calculateTheContrCount(
                new ContributorCountModel(wc.toString(), tmp.toString(), server.url, TOKEN, "r1"));
        assertEquals(List.of("carol", "dave"), names(contributors));
    }

    @Test
    void aFolderUnderNoVersionControlOrAWrongTokenFails() {
        // tmp holds no repository yet, so counting fails; a wrong token makes the license check
        // throw as well.
        assertThrows(CommonsException.class, () -> VCSUtils.calculateTheContrCount(
                new ContributorCountModel(tmp.toString(), tmp.toString(), server.url, TOKEN, "r1")));
        assertThrows(CommonsException.class, () -> VCSUtils.checkLicenseVersion(server.url, "wrong"));
    }

    @Test
    void anOldLicenseCountsNoOne() throws Exception {
        try (StubServerProcess oldServer = startServer(tmp, "v1")) {
            Path repo = VCSDevCountFinderTest.gitRepoWithAuthors(tmp);
            assertEquals("v1", VCSUtils.checkLicenseVersion(oldServer.url, TOKEN));
            // With a v1 license the counter returns an empty list even though the git repository
            // has two authors.
            assertTrue(VCSUtils.calculateTheContrCount(
                    new ContributorCountModel(repo.toString(), tmp.toString(), oldServer.url, TOKEN, "r1")).isEmpty());
        }
    }

    @Test
    void snapshotListComesOldestFirst() throws Exception {
        Map<Integer, String> snapshots = SnapshotUtils.getSnapshotList(server.url + "/api/v1/", "r1", TOKEN);

        // Keys come back ascending, 3, 5, 7, 9, though the settings list them 5, 9, 7, 3.
        assertEquals(List.of(3, 5, 7, 9), new ArrayList<>(snapshots.keySet()));
        // The date of snapshot 9 has 7 as its next older snapshot.
        assertEquals(7, SnapshotUtils.findPreviousId(snapshots.get(9), snapshots, null));
        // An unknown repository and a wrong token both give an empty map, not an exception.
        assertTrue(SnapshotUtils.getSnapshotList(server.url, "none", TOKEN).isEmpty());
        assertTrue(SnapshotUtils.getSnapshotList(server.url, "r1", "wrong").isEmpty());
    }

}
