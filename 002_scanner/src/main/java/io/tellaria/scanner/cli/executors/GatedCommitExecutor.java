/*
 * Runs a quality gate over staged git changes. The output of git diff --staged --name-status is
 * written to .browserstack_cq/log.txt in the base dir and parsed into files whose extension maps
 * to a language. Those languages drive the package download and the coronacli launch, which gets
 * the caller's args and a CORONA env. With no such files, it instead writes Status:NoSupportedLang
 * to GatedCommit/quality_gate_output.txt under the gated data dir and returns 0. It keeps its own
 * copy of the env builder rather than extending BaseExecutor.
 */
package io.tellaria.scanner.cli.executors;

import com.bralalio.corona.commons.lang.Language;
import com.bralalio.corona.commons.lang.LanguageMap;

import io.tellaria.scan.exec.OsCheck;
import io.tellaria.scanner.cli.opt.gated_commit.TellariaScannerParamsGC;
import io.tellaria.scanner.logger.TellariaCLILogger;
import io.tellaria.scanner.logger.LogLevelProgress;
import io.tellaria.scanner.util.CLIException;
import io.tellaria.scanner.util.DownloaderUtil;
import io.tellaria.scanner.util.ProcessExec;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GatedCommitExecutor {

    private static Logger logger = LogManager.getLogger(GatedCommitExecutor.class);
    TellariaScannerParamsGC params;
    TellariaCLILogger customLogger = new TellariaCLILogger(new LogLevelProgress());


    public GatedCommitExecutor(TellariaScannerParamsGC params) {
        this.params = params;
    }

    /**
     * Returns 1 for a blank base dir or a missing launcher, the launcher's exit code when it runs,
     * and 0 for the no-language case. Exceptions raised inside the block are rethrown wrapped as
     * CLIException.
     */
    public int scan(String[] args) throws CLIException {
        customLogger.log("Downloading scanner packages...");

        String coronaHome = params.getCoronaHome();
        String coronaLog = params.getCoronaLogs();
        try {
            Map<String, String> envs = setCoronaHomeAndLogEnv(coronaHome, coronaLog);
            if (StringUtils.isNotBlank(params.getBaseDir())) {
                File dataDir = new File(params.getBaseDir() + File.separator + ".browserstack_cq");
                // The data dir must exist before git output is redirected into its log.txt.
                FileUtils.forceMkdir(dataDir);
                Set<File> files = getModifiedFiles(params.getBaseDir(), params.getBaseDir() + File.separator + ".browserstack_cq");
                Set<Language> languages = findLanguages(files);

                if (CollectionUtils.isNotEmpty(languages)) {
                    DownloaderUtil.downloadPackages(params.getTellariaUrl(), params.getBaseEndPoint(), params.getTellariaToken(), params.getCoronaHome(), params.getCoronaLogs(), customLogger, languages);
                    String coronacliExecutable="coronacli";
                    if (OsCheck.getOperatingSystemType().equals(OsCheck.OSType.Windows)) {
                        coronacliExecutable += ".bat";
                    }

                    // Launcher path is <home>/corona/coronacli/bin/coronacli, with .bat on
                    // Windows, and the caller's args go to it unchanged.
                    String coronaCliExec = coronaHome + File.separator + "corona" + File.separator +
                            "coronacli" + File.separator + "bin" + File.separator + coronacliExecutable;

                    if(new File(coronaCliExec).exists()) {
                        try {
                            DownloaderUtil.makeDirectoriesExecutable(new File(coronaHome + File.separator + "corona"));
                        } catch (IOException e) {
                            throw new CLIException(e);
                        }
                        return ProcessExec.executeProcessSync(coronaCliExec, args, envs, new int[]{0, -1});
                    } else {
                        logger.info("BrowserStackCodeQuality scanner package is not available/downloaded");
                        return 1;
                    }
                } else {
                    // No supported language, creating output file manually
                    String filePath = params.getGatedDataDir() + File.separator + "GatedCommit" + File.separator + "quality_gate_output.txt";
                    // The GatedCommit folder is not created here. If it is missing, FileWriter
                    // throws, the error is only logged and scan still returns 0.
                    File file = new File(filePath);
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
                        writer.write("Status:NoSupportedLang");
                        logger.info("File created successfully at " + filePath);
                    } catch (Exception e) {
                        logger.error("An error occurred: ", e);
                    }
                }
            } else {
                customLogger.log("Base dir is empty");
                customLogger.failed();
                return 1;
            }
        } catch (Exception e) {
            throw new CLIException(e);
        }
        return 0;
    }


    /**
     * Files come from parseLog, which keeps only extensions that map to a language, so each file
     * adds a known language and repeats collapse in the set.
     */
    private Set<Language> findLanguages(Set<File> files) {
        Set<Language> languages = new HashSet<>();
        for (File file : files) {
            String ext = FilenameUtils.getExtension(file.getName());
            languages.add(LanguageMap.langFromExtension(ext));
        }

        return languages;
    }

    /**
     * Same rule as BaseExecutor: CORONA_HOME gets a corona subfolder appended, CORONA_LOG is used
     * as given, and blanks fall back to DownloaderUtil lookups.
     */
    public Map<String, String> setCoronaHomeAndLogEnv(String coronaHome, String coronaLog) {
        Map<String, String> envs = new HashMap<>();
        if (StringUtils.isBlank(coronaHome)) {
            coronaHome = DownloaderUtil.findCoronaHome();
        }
        envs.put("CORONA_HOME", coronaHome + File.separator + "corona");
        if (StringUtils.isBlank(coronaLog)) {
            coronaLog = DownloaderUtil.findCoronaLog();
        }
        envs.put("CORONA_LOG", coronaLog);
        return envs;
    }

    /**
     * Runs git against the repo's .git with an explicit work tree, so the result does not depend
     * on the current directory, then parses the captured output file.
     */
    public Set<File> getModifiedFiles(String baseDir, String dataDir) throws CLIException {
        String log = dataDir + File.separator + "log.txt";
        String gitDir = baseDir + File.separator + ".git";
        String[] args = { "--work-tree", baseDir, "--git-dir", gitDir, "diff", "--staged", "--name-status" };
        try {
            Path path=Paths.get(baseDir);
            // Paths with spaces go through the executor variant without quote handling, while
            // other paths use the plain sync call; both write output to the log file.
            if(path.toString().contains(" ")) {
                logger.info("The path contains spaces.");
                ProcessExec.executeProcessSyncWithoutQuoateHandling("git", args, log, false);
            } else {
                logger.info("The path does not contain spaces.");
                ProcessExec.executeProcessSync("git", args, log);
            }
        } catch (CLIException e) {
            // On failure the log file content is also logged before the error is rethrown as
            // CLIException.
            logger.error("Error occurred while  running git command" + Arrays.toString(args), e);
            try {
                logger.error("Detail error:             \n" + FileUtils.readFileToString(new File(log)));
            } catch (IOException e1) {
                logger.error("Error while reading log file", e1);
            }
            throw new CLIException(e);
        }
        return parseLog(log);
    }

    public Set<File> parseLog(String log) throws CLIException {
        Set<File> commitFiles = new HashSet<File>();
        List<String> lines;
        try {
            lines = FileUtils.readLines(new File(log));
        } catch (IOException e) {
            throw new CLIException(e);
        }
        for (String line : lines) {
            // Only added, modified and deleted entries count; renames, copies and other status
            // letters are skipped. Deleted files stay in the set, so a deletion alone can trigger
            // a language download.
            if (StringUtils.startsWith(line, "A") || StringUtils.startsWith(line, "M") || StringUtils.startsWith(line, "D")) {
                String[] splits = StringUtils.split(line, "\t");
                // Name-status lines are tab separated, so a line M, tab, src/Main.cpp gives the
                // path src/Main.cpp, kept relative to the repo root.
                String filePath = splits[1];
                // Files whose extension has no language are dropped here, which is why an empty
                // result sends scan to the no-language branch.
                if (null != LanguageMap.langFromExtension(FilenameUtils.getExtension(filePath)))
                    commitFiles.add(new File(filePath));
            }
        }
        return commitFiles;
    }
}
