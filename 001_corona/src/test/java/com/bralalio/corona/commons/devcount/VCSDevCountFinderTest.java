package com.bralalio.corona.commons.devcount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.utils.VCSUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class VCSDevCountFinderTest {

    @TempDir
    Path tmp;

    static void run(Path dir, Map<String, String> env, String... command) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
        builder.environment().putAll(env);
        Process process = builder.start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), String.join(" ", command) + ": " + output);
    }

    /**
     * Commits a change as the author, daysAgo days before now.
     */
    static void gitCommit(Path repo, String author, String email, int daysAgo) throws Exception {
        String date = ZonedDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        Files.writeString(repo.resolve("file.txt"), author + daysAgo + System.nanoTime());
        run(repo, Map.of(), "git", "add", "file.txt");
        run(repo, Map.of("GIT_AUTHOR_NAME", author, "GIT_AUTHOR_EMAIL", email, "GIT_COMMITTER_NAME", author,
                "GIT_COMMITTER_EMAIL", email, "GIT_AUTHOR_DATE", date, "GIT_COMMITTER_DATE", date),
                "git", "commit", "-q", "-m", "change");
    }

    public static Path gitRepoWithAuthors(Path tmp) throws Exception {
        Path repo = Files.createDirectories(tmp.resolve("repo"));
        run(repo, Map.of(), "git", "init", "-q");
        gitCommit(repo, "Old Timer", "old@example.com", 120);
        gitCommit(repo, "Ann", "ann@example.com", 30);
        gitCommit(repo, "Bob", "bob@example.com", 20);
        gitCommit(repo, "Ann", "ann@example.com", 5);
        return repo;
    }

    @Test
    void gitContributorsOfTheLast90DaysKeepTheirLatestCommit() throws Exception {
        Path repo = gitRepoWithAuthors(tmp);
        Date from = VCSUtils.getDateBefore90Days();

        List<Contributor> contributors = new VCSDevCountFinder(new VCSFactory())
                .getContributorList(repo.toString(), VCSType.GIT, from, tmp.toString(), new Credentials("", ""));

        assertEquals(List.of("Ann", "Bob"), contributors.stream().map(Contributor::getUsername).sorted().collect(Collectors.toList()));
        Contributor ann = contributors.stream().filter(c -> c.getUsername().equals("Ann")).findFirst().get();
        long annDaysAgo = (System.currentTimeMillis() - ann.getLastCommitDate().getTime()) / 86_400_000L;
        assertEquals(5, annDaysAgo);
    }

    public static Path svnWorkingCopyWithAuthors(Path tmp) throws Exception {
        run(tmp, Map.of(), "svnadmin", "create", "svnrepo");
        run(tmp, Map.of(), "svn", "checkout", "-q", tmp.resolve("svnrepo").toUri().toString(), "wc");
        Path wc = tmp.resolve("wc");
        for (String author : new String[] { "carol", "dave", "carol" }) {
            Files.writeString(wc.resolve("file.txt"), author + System.nanoTime());
            run(wc, Map.of(), "svn", "add", "-q", "--force", "file.txt");
            run(wc, Map.of(), "svn", "commit", "-q", "-m", "change", "--username", author);
        }
        run(wc, Map.of(), "svn", "update", "-q");
        return wc;
    }

    @Test
    void svnContributorsAreCountedOncePerAuthor() throws Exception {
        Path wc = svnWorkingCopyWithAuthors(tmp);

        List<Contributor> contributors = new VCSDevCountFinder(new VCSFactory()).getContributorList(wc.toString(),
                VCSType.SVN, VCSUtils.getDateBefore90Days(), tmp.toString(), new Credentials("", ""));

        assertEquals(List.of("carol", "dave"), contributors.stream().map(Contributor::getUsername).sorted().collect(Collectors.toList()));
    }

    @Test
    void rtcHasNoCounterAndGivesAnEmptyList() throws Exception {
        assertTrue(new VCSDevCountFinder(new VCSFactory())
                .getContributorList(tmp.toString(), VCSType.RTC, new Date(), tmp.toString(), new Credentials("", "")).isEmpty());
    }
}
