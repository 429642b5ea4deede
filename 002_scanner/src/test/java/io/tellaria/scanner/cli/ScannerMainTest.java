/*
 * Each test starts ScannerMain as a separate java process with this JVM's class path, working
 * folder tmp and stderr merged into stdout, then checks the exit code, the printed text and the
 * files left under tmp. One v2 StubServerProcess, written with just a token and a product version,
 * serves the whole class; tests needing a v1 server or an error page start their own and stop them
 * when done. Because tmp is a fresh folder per test, each test writes its own project, scan JSON
 * and git repository.
 */
package io.tellaria.scanner.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.StubServerProcess;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the scanner as its users do, in a child JVM from a working folder, against the stand-in
 * server and its engine packages.
 */
class ScannerMainTest {

    static final String TOKEN = "test-token";
    static StubServerProcess server;

    @TempDir
    Path tmp;

    /**
     * Exit code and the combined stdout and stderr of one scanner run.
     */
    record Run(int exit, String output) {
    }

    static StubServerProcess startServer(Path dir, String productVersion) throws IOException {
        // The version goes into the file name so a v1 settings file can sit next to the v2 one.
        Path settings = Files.writeString(dir.resolve("server-" + productVersion + ".properties"),
                "token=" + TOKEN + "\nproductVersion=" + productVersion + "\n");
        return new StubServerProcess(settings, Map.of());
    }

    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        server = startServer(dir, "v2");
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    Run scanner(String... args) throws Exception {
        return scanner(Map.of(), args);
    }

    Run scanner(Map<String, String> env, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), ScannerMain.class.getName()));
        command.addAll(List.of(args));
        // Running in tmp makes relative paths, such as a build command's output file, land in tmp.
        ProcessBuilder builder = new ProcessBuilder(command).directory(tmp.toFile()).redirectErrorStream(true);
        // The env entries are added to the inherited environment of the child, overriding
        // variables of the same name.
        builder.environment().putAll(env);
        Process process = builder.start();
        // All output is read before waiting, so the child never stalls on a full pipe; the read
        // ends when the child closes its output.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A run that outlives 60 seconds fails the test with whatever it printed.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), output);
        return new Run(process.exitValue(), output);
    }

    /**
     * A project with one source file of the extension and a scan settings JSON for it.
     */
    Path project(String uid, String extension) throws IOException {
        Files.writeString(Files.createDirectories(tmp.resolve("project/src")).resolve("Main." + extension), "code\n");
        // The JSON always lists JAVA as the language and points dataDir at tmp/data and baseDir at
        // tmp/project; an empty uid is written as "uid":"".
        return Files.writeString(tmp.resolve("scan.json"), "{\"repositories\":[{\"dataDir\":\"" + tmp.resolve("data")
                + "\",\"repository\":{\"uid\":\"" + uid + "\",\"languages\":[\"JAVA\"],\"sources\":{\"baseDir\":\""
                + tmp.resolve("project") + "\"}}}]}");
    }

    static void git(Path repo, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("git", "-C", repo.toString()));
        command.addAll(List.of(args));
        // -C runs git in the repository; a non-zero exit fails the test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    static List<Path> files(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            // Paths are relative to dir, so the first name element of one is the folder directly
            // under dir.
            return files.filter(Files::isRegularFile).map(dir::relativize).collect(Collectors.toList());
        }
    }

    @Test
    void withoutACommandItListsTheCommandsAndEachCommandHasHelp() throws Exception {
        // With no command the scanner prints its version and the numbered command list and exits
        // 0.
        Run none = scanner();
        assertEquals(0, none.exit());
        assertTrue(none.output().contains("Tellaria-cli Version"), none.output());
        assertTrue(none.output().contains("1. analyse\n2. tellaria-trace\n3. local-analyse\n4. gated-commit"), none.output());

        Run unknown = scanner("scan");
        assertTrue(unknown.output().contains("Tellaria Command is missing\nUsage: tellaria-scanner COMMAND"), unknown.output());

        Run help = scanner("analyse", "--help");
        // --help ends with exit code 255 after printing the usage of that command.
        assertEquals(255, help.exit());
        assertTrue(help.output().contains("usage: tellaria-scanner analyse"), help.output());
        assertTrue(help.output().contains("-lf,--list-file-path <arg>"), help.output());
    }

    @Test
    void analyseDownloadsThePackagesAndRunsTheEngineOnTheListedFiles() throws Exception {
        Path json = project("repo1", "java");
        // The list names Main.java by absolute path and a Makefile that does not exist; only
        // src/Main.java, relative to baseDir and marked A, reaches scanConfiguration.json.
        Path list = Files.writeString(tmp.resolve("files.txt"), tmp.resolve("project/src/Main.java") + "\nMakefile\n");

        Run run = scanner("analyse", "-u", server.url, "-t", TOKEN, "-c", json.toString(), "-b", tmp.resolve("project").toString(),
                "-d", tmp.resolve("data").toString(), "-sh", tmp.resolve("home").toString(), "-l", tmp.resolve("logs").toString(),
                "-s", "nightly", "-lf", list.toString());

        assertEquals(0, run.exit(), run.output());
        assertTrue(run.output().contains("Downloading packages:core,java"), run.output());
        assertTrue(Files.exists(tmp.resolve("home/corona/scanboxwrapper/bin/gammascanner")));
        assertTrue(Files.exists(tmp.resolve("home/corona/javaparser/STAND-IN.txt")));
        String engineArgs = run.output().lines().filter(l -> l.startsWith("gammascanner args:")).findFirst().orElseThrow();
        assertTrue(engineArgs.contains("-c " + tmp.resolve("data/scanConfiguration.json") + " -b "), engineArgs);
        // The engine's arguments end with -si and an alphanumeric id.
        assertTrue(engineArgs.matches(".* -si [A-Za-z0-9]+$"), engineArgs);
        // -sh and -l are filtered out of what the engine receives, though the scanner itself used
        // them.
        assertFalse(engineArgs.contains("-sh") || engineArgs.contains(" -l "), engineArgs);
        assertTrue(Files.readString(tmp.resolve("data/scanConfiguration.json")).contains("\"files\":[{\"path\":\"src/Main.java\",\"action\":\"A\"}]"));

        Path repoLogs = tmp.resolve("logs/repo1");
        List<Path> logs = files(repoLogs);
        // The first element of the first log file's relative path is the run folder, named from
        // the -s value, here starting "nightly_".
        Path runLogs = repoLogs.resolve(logs.get(0).getName(0));
        assertTrue(runLogs.getFileName().toString().startsWith("nightly_"), logs.toString());
        assertTrue(Files.readString(runLogs.resolve("snapshot_meta.txt")).contains("-sh path = " + tmp.resolve("home")));
        assertTrue(Files.readString(runLogs.resolve("gammascanner.log")).contains("CORONA_HOME=" + tmp.resolve("home/corona")));
        assertTrue(logs.stream().anyMatch(p -> p.endsWith("snapshot_meta.json")), logs.toString());
        // No gamma_generic folder is left in the data folder after the run.
        assertFalse(Files.exists(tmp.resolve("data/gamma_generic")));
    }

    @Test
    void localAnalyseRunsTheEngineLocallyWithADummyUidWhenTheConfigHasNone() throws Exception {
        // An empty uid in the config makes the scanner use "dummy", both on the engine command
        // line and in scanConfiguration.json.
        Path json = project("", "java");
        Path list = Files.writeString(tmp.resolve("files.txt"), tmp.resolve("project/src/Main.java") + "\n");

        Run run = scanner("local-analyse", "-u", server.url, "-t", TOKEN, "-c", json.toString(),
                "-sh", tmp.resolve("home").toString(), "-lf", list.toString());

        assertEquals(0, run.exit(), run.output());
        String engineArgs = run.output().lines().filter(l -> l.startsWith("gammascanner args:")).findFirst().orElseThrow();
        assertTrue(engineArgs.endsWith(" -la -r dummy"), engineArgs);
        assertFalse(engineArgs.contains("-lf"), engineArgs);
        assertTrue(Files.readString(tmp.resolve("data/scanConfiguration.json")).contains("\"uid\":\"dummy\""));

        // Removing the uid key altogether, which the replace matches exactly as project writes it,
        // still yields "dummy".
        Files.writeString(json, Files.readString(json).replace("\"uid\":\"\",", ""));
        Run noUid = scanner("local-analyse", "-u", server.url, "-t", TOKEN, "-c", json.toString(),
                "-sh", tmp.resolve("home").toString(), "-lf", list.toString());
        assertEquals(0, noUid.exit(), noUid.output());
        assertTrue(noUid.output().contains(" -la -r dummy\n"), noUid.output());
        assertTrue(Files.readString(tmp.resolve("data/scanConfiguration.json")).contains("\"uid\":\"dummy\""));
    }

    @Test
    void tellariaTraceRunsTheBuildCommandUnderTheTracer() throws Exception {
        Path json = project("repo1", "cpp");

        // The build command quotes a file name with a space; its creation in tmp shows the command
        // ran in the working folder with its quoting kept.
        Run run = scanner("tellaria-trace", "-u", server.url, "-t", TOKEN, "-bc", "touch \"built file.txt\"",
                "-c", json.toString(), "-sh", tmp.resolve("home").toString());

        assertEquals(0, run.exit(), run.output());
        assertTrue(run.output().contains("Downloading packages:core,cpp"), run.output());
        assertTrue(Files.exists(tmp.resolve("built file.txt")), run.output());

        Path corona = Files.createDirectories(tmp.resolve("env-home/corona"));
        // Without -sh the CORONA_HOME variable decides where packages go, here under
        // env-home/corona.
        Run noHome = scanner(Map.of("CORONA_HOME", corona.toString()), "tellaria-trace", "-u", server.url, "-t", TOKEN,
                "-bc", "touch built.txt", "-c", json.toString());
        assertEquals(0, noHome.exit(), noHome.output());
        assertTrue(Files.exists(corona.resolve("cxxparser/bin/cxxtrace-scanner")) && Files.exists(tmp.resolve("built.txt")), noHome.output());
    }

    /**
     * Runs gated-commit on a new git repository in which only the named file is staged.
     */
    Run gatedCommitWithStaged(String fileName) throws Exception {
        // Each test has its own tmp, so the repository is new and holds only this one staged file.
        Path repo = Files.createDirectories(tmp.resolve("repo"));
        git(repo, "init", "-q");
        Files.writeString(repo.resolve(fileName), "content\n");
        git(repo, "add", fileName);
        return scanner("gated-commit", "-u", server.url, "-t", TOKEN, "-b", repo.toString(), "-c", repo.toString(),
                "-r", "git", "-d", tmp.resolve("data").toString(), "-sh", tmp.resolve("home").toString());
    }

    @Test
    void gatedCommitChecksTheStagedSourceFiles() throws Exception {
        Run run = gatedCommitWithStaged("A.java");

        Path repo = tmp.resolve("repo");
        assertEquals(0, run.exit(), run.output());
        // The args passed on keep -b, -c, -r and -d in order and drop -u, -t and -sh.
        assertTrue(run.output().contains("coronacli args: -b " + repo + " -c " + repo + " -r git -d " + tmp.resolve("data")),
                run.output());
        // A staged .java file leads to the status TellariaFailed being written.
        assertEquals("Status:TellariaFailed", Files.readString(tmp.resolve("data/GatedCommit/quality_gate_output.txt")));

        Path corona = Files.createDirectories(tmp.resolve("env-home/corona"));
        // The second run reuses the repository and relies on CORONA_HOME instead of -sh.
        Run noHome = scanner(Map.of("CORONA_HOME", corona.toString()), "gated-commit", "-u", server.url, "-t", TOKEN,
                "-b", repo.toString(), "-c", repo.toString(), "-r", "git", "-d", tmp.resolve("data").toString());
        assertEquals(0, noHome.exit(), noHome.output());
        assertTrue(noHome.output().contains("coronacli args: -b " + repo), noHome.output());
    }

    @Test
    void gatedCommitWithNoSupportedStagedFileSaysSo() throws Exception {
        Run run = gatedCommitWithStaged("notes.txt");

        assertEquals(0, run.exit(), run.output());
        // A staged .txt file starts no check and writes NoSupportedLang.
        assertFalse(run.output().contains("coronacli args"), run.output());
        assertEquals("Status:NoSupportedLang", Files.readString(tmp.resolve("data/GatedCommit/quality_gate_output.txt")));
    }

    @Test
    void aWrongTokenLeavesTheServerTypeUnknownAndRunsNothing() throws Exception {
        Path json = project("repo1", "java");

        Run run = scanner("analyse", "-u", server.url, "-t", "wrong", "-c", json.toString(), "-sh", tmp.resolve("home").toString());

        assertEquals(0, run.exit(), run.output());
        // A wrong token still exits 0; the scanner reports an unknown server type, runs no engine
        // and makes no home folder.
        assertTrue(run.output().contains("server type is null for " + server.url), run.output());
        assertFalse(run.output().contains("gammascanner args"), run.output());
        assertFalse(Files.exists(tmp.resolve("home")));

        // Port 0 takes a free port on the loopback address; every path answers 502 with an HTML
        // body, which the scanner reports the same way as a wrong token.
        HttpServer errorPage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        errorPage.createContext("/", exchange -> {
            byte[] page = "<html>Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        errorPage.start();
        try {
            String url = "http://localhost:" + errorPage.getAddress().getPort();
            Run page = scanner("analyse", "-u", url, "-t", TOKEN, "-c", json.toString(), "-sh", tmp.resolve("home").toString());
            assertEquals(0, page.exit(), page.output());
            assertTrue(page.output().contains("server type is null for " + url), page.output());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            errorPage.stop(0);
        }
    }

    @Test
    void aMissingScanConfigStopsWithTheCommandList() throws Exception {
        // Without -c the scanner exits 255 with the usage and creates no home folder, so the check
        // comes before any download.
        Run run = scanner("analyse", "-u", server.url, "-t", TOKEN, "-sh", tmp.resolve("home").toString());

        assertEquals(255, run.exit(), run.output());
        assertTrue(run.output().contains("Exception : Missing required option: c\nUsage: tellaria-scanner COMMAND"), run.output());
        assertFalse(Files.exists(tmp.resolve("home")));
    }

    @Test
    void aV1ServerGivesTheLanguagesOfTheConfigAndItsOwnDownloadPath() throws Exception {
        Path json = project("repo1", "txt");
        try (StubServerProcess v1 = startServer(tmp, "v1")) {
            // The URL gets a trailing slash and the project file is .txt, yet the v1 server is
            // asked for core and java, the language the config names, under
            // /api/v1/shardedpackagedownload/.
            Run run = scanner("analyse", "-u", v1.url + "/", "-t", TOKEN, "-c", json.toString(), "-sh", tmp.resolve("home").toString());

            assertEquals(0, run.exit(), run.output());
            String requests = v1.output("shardedpackagedownload/java");
            assertTrue(requests.contains("GET /api/v1/shardedpackagedownload/core -> 200"), requests);
            assertTrue(requests.contains("GET /api/v1/shardedpackagedownload/java -> 200"), requests);
            assertTrue(run.output().contains("gammascanner args:"), run.output());
        }
    }

    @Test
    void aPackageTheServerLacksLeavesTheScanToWhatIsInstalled() throws Exception {
        // The server has no python package; the scanner logs the download failure and still runs
        // the engine with what is installed, exiting 0.
        Path json = project("repo1", "py");

        Run run = scanner("analyse", "-u", server.url, "-t", TOKEN, "-c", json.toString(), "-b", tmp.resolve("project").toString(),
                "-sh", tmp.resolve("home").toString());

        assertEquals(0, run.exit(), run.output());
        assertTrue(run.output().contains("Downloading packages:core,python"), run.output());
        assertTrue(run.output().contains("Exception while downloading scanner package"), run.output());
        assertTrue(run.output().contains("gammascanner args:"), run.output());
    }
}
