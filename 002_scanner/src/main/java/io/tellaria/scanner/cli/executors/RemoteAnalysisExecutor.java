/*
 * Runs a remote code analysis by preparing the scanner home, log directory and scan configuration,
 * then launching the downloaded gammascanner process and returning its exit code. The scan method
 * drives the flow: getLogDir fixes the per-run log directory, logSnapshotMetaInfo records
 * environment details there, DownloaderUtil fetches packages for the detected languages, and the
 * arguments are adjusted before ProcessExec starts the scanner. When a file list is supplied,
 * settingsLoader and writeScanSettings must run in that order, because both work on the parsed
 * configuration held in the root field. copyDataDirToLogsDir reads the coronaLog field, so it
 * depends on getLogDir having run first.
 */
package io.tellaria.scanner.cli.executors;

import com.bralalio.corona.commons.env.EnvVariableUtils;
import com.bralalio.corona.commons.lang.Language;
import com.bralalio.corona.commons.metadata.SnapshotmetaUtils;
import com.bralalio.corona.commons.utils.CommonUtils;
import com.bralalio.corona.commons.utils.PathManager;

import io.tellaria.scan.exec.OsCheck;
import io.tellaria.scanner.cli.TellariaServerType;
import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerParams;
import io.tellaria.scanner.logger.TellariaCLILogger;
import io.tellaria.scanner.logger.LogLevelProgress;
import io.tellaria.scanner.util.CLIException;
import io.tellaria.scanner.util.DownloaderUtil;
import io.tellaria.scanner.util.ProcessExec;
import io.tellaria.scanner.util.ScanJsonUtil;
import io.tellaria.scanner.util.YamlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the state of one scan run: the parsed parameters, the log directory chosen for the run,
 * the configuration being rewritten and a session id created once per instance.
 */
public class RemoteAnalysisExecutor extends BaseExecutor {

    private static final Logger logger = LogManager.getLogger(RemoteAnalysisExecutor.class);
    TellariaScannerParams params;
    /**
     * Progress messages meant for the user go through this logger, while diagnostic details go to
     * the log4j logger above.
     */
    TellariaCLILogger customLogger = new TellariaCLILogger(new LogLevelProgress());
    /**
     * Set by getLogDir to the session-specific log directory and read later by
     * copyDataDirToLogsDir; it stays null until getLogDir has run.
     */
    String coronaLog;

    private static final String SNAPSHOT_META_TXT= "snapshot_meta.txt";

    /**
     * Parsed scan configuration, filled by settingsLoader and serialised by writeScanSettings; it
     * stays null when no file list is given.
     */
    private JSONObject root;

    /**
     * The dataDir of the first repository in the scan JSON, used by scan when no data directory is
     * passed as a parameter.
     */
    private String dataDirFromJson;

    /**
     * Generated once in the constructor, then passed to the scanner through -si and used in the
     * snapshot metadata path, so a single instance keeps one id for all of its calls.
     */
    private String  sessionId;

    public RemoteAnalysisExecutor(TellariaScannerParams params) {
        this.params = params;
        this.sessionId = CommonUtils.getRandString();
    }

    /**
     * Returns the scanner's exit code, -1 when a V1 server has no scan JSON, and 0 when nothing is
     * launched (missing executable or null server type); any Throwable is wrapped in a
     * CLIException.
     */
    public int scan(String[] args) throws CLIException {
        int exitCode = 0;

        try {
            customLogger.log("Downloading scanner packages...");
            String coronaHome = params.getCoronaHome();
            // getLogDir also stores this path in the coronaLog field, which copyDataDirToLogsDir
            // relies on later.
            String coronaLog = getLogDir();

            Map<String, String> envs = setCoronaHomeAndLogEnv(coronaHome, coronaLog);

            // Log content of snapshot_meta.txt
            try {
                // The repository uid from the scan JSON takes precedence over the command-line
                // value, which is used only when the JSON has none or no JSON is given.
                String repoUid = params.getRepoUid();
                if (StringUtils.isNotBlank(params.getScanJson())) {
                    repoUid = ScanJsonUtil.getRepoUidFromJson(new File(params.getScanJson()));
                    if (StringUtils.isBlank(repoUid)) {
                        repoUid = params.getRepoUid();
                    }
                }
                logSnapshotMetaInfo(coronaLog, repoUid);
            } catch (Throwable e) {
                logger.error("Error while retriving snapshot meta info : ", e);
            }

            Set<Language> languages = new HashSet<>();
            if (StringUtils.isNotBlank(params.getScanJson())) {
                languages = ScanJsonUtil.getLanguagesFromConfigFile(new File(params.getScanJson()),
                    params.getBaseEndPoint());
            }

            // When the scan JSON names no languages, or there is no JSON, the languages are
            // detected from the base directory instead.
            if(CollectionUtils.isEmpty(languages)) {
                languages = ScanJsonUtil.getLanguagesFromBaseDir(params.getBaseDir());
            }

            // A null server type means the server could not be identified, so nothing is
            // downloaded or run and the user is told to check the URL, token and proxy.
            if(params.getBaseEndPoint() != null) {
                DownloaderUtil.downloadPackages(params.getTellariaUrl(), params.getBaseEndPoint(),
                        params.getTellariaToken(), coronaHome, coronaLog, customLogger, languages);

                String scannerExecutable = "gammascanner";
                // Windows needs the batch wrapper; on other systems the plain script name is used.
                if (OsCheck.getOperatingSystemType().equals(OsCheck.OSType.Windows)) {
                    scannerExecutable += ".bat";
                }

                String gammaScannerExec = coronaHome +
                        File.separator + "corona" +
                        File.separator + "scanboxwrapper" +
                        File.separator + "bin" +
                        File.separator + scannerExecutable;

                // The executable only exists if the download delivered a package for the detected
                // languages, so its presence decides whether a scan can start.
                if (new File(gammaScannerExec).exists()) {

                    try {
                        // Downloaded files may lack execute permission, which the process launch
                        // below would need.
                        DownloaderUtil.makeDirectoriesExecutable(new File(coronaHome + File.separator + "corona"));
                    } catch (IOException e) {
                        throw new CLIException(e);
                    }
                    // With a file list, the scan JSON is read and its sources get an explicit file
                    // list; a blank scan JSON path makes settingsLoader throw a CLIException,
                    // which ends the scan.
                    if (null != params.getListFilePath() && !params.getListFilePath().isEmpty()){
                        logger.info("retrieving file path for scan, from :"+ params.getListFilePath());
                        settingsLoader(params.getScanJson(),params.getListFilePath());
                        if (null != root) {
                            String dataDir = params.getDataDir();
                            // A data directory from the parameters wins over the dataDir in the
                            // JSON.
                            if (null == dataDir || StringUtils.isEmpty(dataDir)) {
                                dataDir = dataDirFromJson;
                            }
                            String tempJsonPath = dataDir + File.separator + "scanConfiguration.json";
                            writeScanSettings(tempJsonPath);
                            List<String> argsList = new ArrayList<>(Arrays.asList(args));
                            // Only the short "-c" token is looked for; for args [-c, orig.json,
                            // -b, src] the value at index 1 becomes the rewritten
                            // scanConfiguration.json path. When "-c" is the last argument, args
                            // stay unchanged.
                            if (argsList.contains("-c")) {
                                int index = argsList.indexOf("-c");
                                if (index < argsList.size() - 1) {
                                    argsList.set(index + 1, tempJsonPath);
                                    args = argsList.toArray(new String[0]);
                                }
                            }
                        }
                    }
                    // Without a scan JSON, a YAML config is generated from the detected languages,
                    // except for V1 servers, which need a config file: there the scan stops with -1.
                    if(StringUtils.isBlank(params.getScanJson())) {
                        String configPath = "";
                        // getBaseEndPoint is known to be non-null here because of the check above.
                        if(params.getBaseEndPoint().equals(TellariaServerType.V1)) {
                            logger.error("BrowserStackCodeQuality config is require for analysis");
                            System.err.println("BrowserStackCodeQuality config is require for analysis");
                            return -1;
                        } else {
                            // The generated YAML file is written under the temp folder of the
                            // scanner home and then handed to the scanner through an added -c
                            // option.
                            configPath = YamlUtil.createYamlConfigFromLangs(languages, coronaHome + File.separator + "temp");
                        }

                        List<String> argsList = new ArrayList<>();
                        argsList.addAll(Arrays.asList(args));
                        argsList.add("-c");
                        argsList.add(configPath);
                        exitCode = ProcessExec.executeProcessSync(gammaScannerExec, argsList.toArray(new String[0]), envs,
                                new int[]{ 0, -1 });
                        logger.info("********** exitCode : " + exitCode);
                    }else {

                        List<String> argsList = new ArrayList<>();
                        argsList.addAll(Arrays.asList(args));
                        // With a scan JSON the configuration already comes in through args, so
                        // only this instance's session id is appended.
                        argsList.add("-si");
                        logger.info("Setting sessionId = " + sessionId);
                        argsList.add(this.sessionId);


                        exitCode = ProcessExec.executeProcessSync(gammaScannerExec, argsList.toArray(new String[0]), envs,
                                new int[]{ 0, -1 });
                        logger.info("********** exitCode : " + exitCode);
                    }
                } else {
                    logger.info("BrowserStackCodeQuality scanner package is not available/downloaded, Please check input JSON has correct language");
                }

            } else {
                customLogger.log("BrowserStackCodeQuality server type is null for "
                        + params.getTellariaUrl()
                        + ". Please check if valid BrowserStackCodeQuality URL and token is provided. In case of proxy, please check if valid proxy settings are used."
                        + "\nFor more details please check " + coronaLog);
            }
        } catch (Throwable e) {
            logger.error("Exception while remote scan", e);
            throw new CLIException(e);
        }

        return exitCode;
    }

    /**
     * Reads the scan JSON, keeps its first repository's dataDir, and replaces
     * repository.sources.files with entries built from the list file. The result stays in root
     * until writeScanSettings saves it. Lines are joined without separators, which JSON parsing
     * tolerates between tokens. Missing keys, an empty repositories array or an unreadable file
     * all end up as a CLIException.
     */
    public void settingsLoader(String jsonFile, String filesPath)  throws CLIException{
        try(InputStream in = Files.newInputStream(new File(jsonFile).toPath());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String content = reader.lines().collect(Collectors.joining());
            root = new JSONObject(content);
            JSONObject repoWrpElem = (JSONObject) root.getJSONArray("repositories").get(0);
            dataDirFromJson = repoWrpElem.getString("dataDir");
            JSONObject repoElem = repoWrpElem.getJSONObject("repository");
            JSONObject sourcesElem = repoElem.getJSONObject("sources");
            JSONArray jsonArray = filesArray(filesPath, sourcesElem.getString("baseDir"));
            sourcesElem.put("files", jsonArray);
        } catch(Throwable e) {
            throw new CLIException("Error while loading tellaria settings", e);
        }
    }

    /**
     * Needs settingsLoader to have filled root first; the file is overwritten with the
     * configuration in the platform default charset.
     */
    public void writeScanSettings(String file) throws CLIException {
        try {
            FileUtils.write(new File(file), root.toString(), Charset.defaultCharset());
        } catch(IOException e) {
            throw new CLIException("Error while creating tellaria scan settings", e);
        }
    }

    /**
     * Turns each line of the list file into an entry {path, action "A"}, with the path passed
     * through PathManager.stripPath against sourceDir. The base directory from the parameters is
     * preferred, and the JSON baseDir is used when it is blank. A line such as src/Makefile has no
     * extension and is skipped, while src/App.java is kept. An empty result is logged but still
     * returned, so the configuration then carries an empty files array.
     */
    private JSONArray filesArray(String filesPath, String baseDir) throws IOException, CLIException {
        String sourceDir = params.getBaseDir();
        JSONArray jsonArrayBuilder = new JSONArray();
        int fileCount = 0;
        for (String line : FileUtils.readLines(new File(filesPath), Charset.defaultCharset())) {
            // entries without a file extension are skipped
            String ext = FilenameUtils.getExtension(line);
            if(null == sourceDir || StringUtils.isEmpty(sourceDir)) {
                sourceDir = baseDir;
            }

            if(StringUtils.isNotBlank(ext)) {
                fileCount++;
                JSONObject jo = new JSONObject();
                jo.put("path", PathManager.stripPath(line, sourceDir));
                jo.put("action", "A");
                jsonArrayBuilder.put(jo);
            }
        }

        if (fileCount == 0) {
            logger.error("File list is empty or no supported files found...");
        }

        return jsonArrayBuilder;
    }

    /**
     * Checks that -c names an existing config file and that baseDir, dataDir and the repository
     * uid come either from its first repository or from the matching options, and that a scanner
     * home option is present.
     */
    private boolean validateJsonAndArguments(String[] args) {
        Map<String, String> arguments = commandlineParser(args);
        try {
            String dataDir, baseDir, uid;
            if(arguments.containsKey("-c") && new File(arguments.get("-c")).exists()   ) {
                JSONObject scanConfiguration = readJSONFromFile(arguments.get("-c"));
                JSONArray repositoriesDetails = scanConfiguration.getJSONArray("repositories");
                JSONObject object = repositoriesDetails.getJSONObject(0);
                dataDir = object.getString("dataDir");
                JSONObject repository = object.getJSONObject("repository");
                uid = repository.getString("uid");
                JSONObject sources = repository.getJSONObject("sources");
                baseDir = sources.getString("baseDir");
                if (!optionAndPathValidator(baseDir, "-b", "--repository-base-dir", arguments))
                    return false;
                if ((null == dataDir || StringUtils.isEmpty(dataDir)) && !arguments.containsKey("-d") && !arguments.containsKey("--data-dir")) {
                    System.out.println("dataDir is not given ");
                    return false;
                }
                if ((null == uid || StringUtils.isEmpty(uid)) && !arguments.containsKey("-r") && !arguments.containsKey("--repository-uid")) {
                    System.out.println("repository Uid is not given");
                    return false;
                }
                if (!arguments.containsKey("-sh") && !arguments.containsKey("--scanner-home")) {
                    System.out.println("-sh(--scanner-home) is not given");
                    return false;
                }
                return true;
            } else {
                System.out.println("-c(scan-config-file) is not given or the file does not exist");
                return false;
            }
        } catch (Exception e) {
            System.out.println("Error while validating Arguments: " + arguments + ", Error:" + e);
            logger.error("Error while validating Arguments: " + arguments, e);
            return true;
        }
    }

    /**
     * Passes when the option's value, falling back to baseDir if the option has no value, names an
     * existing path; the short option is read before the long one. It fails when neither baseDir
     * nor either option is given.
     */
    private boolean optionAndPathValidator(String baseDir, String shortName, String longName, Map<String, String> arguments){
        String mainPath = null;
        if ((null == baseDir || StringUtils.isEmpty(baseDir)) && !arguments.containsKey(shortName)  && !arguments.containsKey(longName)) {
            System.out.println("baseDir is not given ");
            return false;
        } else {
            mainPath = arguments.containsKey(shortName)? arguments.get(shortName):arguments.get(longName);
            if (null == mainPath || StringUtils.isEmpty(mainPath)) {
                mainPath = baseDir;
            }
            if(!(new File(mainPath).exists())){
                System.out.println("baseDir path does not exist");
                return false;
            }
        }
        return true;
    }
    /**
     * Builds a map from option to value: a value option takes the next token unless that token
     * starts with "-". For [-c, cfg.json, -b, -v] the map is {-c: cfg.json, -b: null, -v: null}. A
     * value that itself begins with "-" is therefore never captured, and unknown tokens are
     * ignored.
     */
    private Map<String, String> commandlineParser(String[] args) {
        Map<String, String> optionsMap = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-u":
                case "--url":
                case "-t":
                case "--token":
                case "-c":
                case "--scan-config-file":
                case "-am":
                case "--analysis-mode":
                case "-r":
                case "--repository-uid":
                case "-b":
                case "--repository-base-dir":
                case "-d":
                case "--data-dir":
                case "-sh":
                case "--scanner-home":
                case "-l":
                case "--scanner-logs":
                case "-s":
                case "--snapshot-label":
                case "-sp":
                case "--scan-profile":
                case "-si":
                case "--session-id":
                    if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
                        optionsMap.put(args[i], args[i + 1]);
                        i++;
                    } else {
                        optionsMap.put(args[i], null);
                    }
                    break;
                case "-v":
                case "--verbose":
                case "-h":
                case "--help":
                case "-ssu":
                case "--skip-source-upload":
                    optionsMap.put(args[i], null);
                    break;
                default:
                    break;
            }
        }
        return optionsMap;
    }

    /**
     * Reads the whole file as UTF-8 and returns null after logging if reading or parsing fails, so
     * callers must handle null.
     */
    public static JSONObject readJSONFromFile(String filePath) {
        try (InputStream is = new FileInputStream(filePath)) {
            String jsonText = IOUtils.toString(is, "UTF-8");
            return new JSONObject(jsonText);
        }catch (Exception e){
            logger.error("Error while reading JSON file: " + filePath, e);
            return null;
        }
    }

    /**
     * Moves the scanner output into the log directory by copying and then deleting: gamma_generic
     * goes into coronaLog itself, and the repository's apiResponse folder goes into
     * coronaLog/apiResponse. It relies on the coronaLog field, so it should run after scan. Any
     * failure is logged and swallowed, and a failed copy also skips the deletes that follow it.
     */
    public void copyDataDirToLogsDir(){

        logger.info("Coping data dir into logs dir");
        String dataDir = null;
        try {
            dataDir = params.getDataDir();
            // Without a data directory parameter, the path falls back to the dataDir stored in the
            // scan JSON.
            if(StringUtils.isBlank(dataDir)) {
                File scanJson = new File(params.getScanJson());
                dataDir = ScanJsonUtil.getDataDirFromJson(scanJson);
            } 

            File apiResponseFolder = new File(coronaLog + File.separator + "apiResponse");

            if(!apiResponseFolder.exists()) {
                apiResponseFolder.mkdirs();
                logger.info("folder created : "+apiResponseFolder.getAbsolutePath());
            }

            FileUtils.copyDirectory( new File(dataDir + File.separator + "gamma_generic"), new File(coronaLog));
            FileUtils.deleteDirectory(new File(dataDir + File.separator + "gamma_generic"));
            
            FileUtils.copyDirectory( new File(dataDir + File.separator + params.getRepoUid() +File.separator +"apiResponse"), apiResponseFolder);
            FileUtils.deleteDirectory(new File(dataDir +File.separator + params.getRepoUid() +File.separator +"apiResponse"));

        } catch (Throwable e ) {
            logger.error("Exception while coping data dir to logs dir");
        }
    }

    
    /**
     * Builds logs/repoUid/[label_]sessionId; for logs L, repository r1, label s2 and session abc
     * the result is L/r1/s2_abc, and without a label it is L/r1/abc. The session id here comes
     * from the parameters or a fresh random string, independent of the sessionId field.
     */
    private String getLogDir() {
        coronaLog = params.getCoronaLogs();

        try {
            // defaultString turns a null scan JSON path into an empty one, so the File can still
            // be built.
            File scanJson = new File(StringUtils.defaultString(params.getScanJson()));
            String repoUid = params.getRepoUid();
            if(StringUtils.isBlank(repoUid)) {
                try {
                    // If repo uid is not set in cmd ln args then get it from json
                    repoUid = ScanJsonUtil.getRepouidFromJson(scanJson);
                } catch (Exception e) {
                    logger.error("Exception while parsing the json", e);
                }
            }

            String sessionId = params.getSessionId();
            if(StringUtils.isBlank(sessionId)) {
                sessionId = CommonUtils.getRandString();
            }

            if(StringUtils.isNotBlank(params.getSnapshotLabel())) {
                coronaLog = coronaLog + File.separator + repoUid + File.separator + params.getSnapshotLabel() + "_" + sessionId;
            } else {
                coronaLog = coronaLog + File.separator + repoUid + File.separator + sessionId;
            }
        } catch (Throwable e) {
            logger.error("Exception while creating a log directory", e);
        }

        return coronaLog;
    }

    /**
     * Appends system, proxy and environment details to snapshot_meta.txt in the given log
     * directory and adds a subset of them to the snapshot metadata through SnapshotmetaUtils.
     * Proxy credentials and EMB settings are reduced to "Set" or "Not Set".
     */
    private void logSnapshotMetaInfo(String coronaLog, String repoUid) {

        String osName = System.getProperty("os.name");
        String osVersion = System.getProperty("os.version");
        String osArch = System.getProperty("os.arch");

        String tellariaScannerVersionFileContent = getBuildNameFileContent();

        String httpProxyUrl = EnvVariableUtils.getEnvVarValue("http_proxy");
        String httpProxy = null;
        String httpUser = null;
        String httpPassword = null;

        String httpsUser = null;
        String httpsPassword = null;

        if(null != httpProxyUrl && !StringUtils.isEmpty(httpProxyUrl)) {
            try {
                URL url = new URL(httpProxyUrl);
                // URL.getPort gives -1 when the proxy URL has no explicit port, so a URL for host
                // h without a port is logged as h:-1.
                httpProxy =  url.getHost() + ":" + url.getPort();
                String userInfo = url.getUserInfo();
                if(StringUtils.isNotBlank(userInfo)) {
                   // split drops trailing empty parts: user info "u:" gives [u], so the password
                   // counts as "Not Set", while ":p" gives ["", p], so the user is "Not Set" and
                   // the password "Set".
                   String[] userInfoArray = userInfo.split(":");
                   httpUser = userInfoArray[0].isEmpty() ? "Not Set" : "Set";
                   httpPassword = userInfoArray.length < 2 || userInfoArray[1].isEmpty() ? "Not Set" : "Set";
                }
            } catch(Exception e) {
                logger.error("Error while checking http_proxy");
            }
        }

        String httpsProxyUrl = EnvVariableUtils.getEnvVarValue("https_proxy");
        String httpsProxy = null;

        if(null != httpsProxyUrl && !StringUtils.isEmpty(httpsProxyUrl)) {
            try {
                URL url = new URL(httpsProxyUrl);
                httpsProxy = url.getHost() + ":" + url.getPort();
                String userInfo = url.getUserInfo();
                if(StringUtils.isNotBlank(userInfo)) {
                    String[] userInfoArray = userInfo.split(":");
                    httpsUser = userInfoArray[0].isEmpty() ? "Not Set" : "Set";
                    httpsPassword = userInfoArray.length < 2 || userInfoArray[1].isEmpty() ? "Not Set" : "Set";
                }
            } catch(Exception e) {
                logger.error("Error while checking https_proxy");
            }
        }

        // Only whether each variable is present is recorded, never its value
        String embHost = EnvVariableUtils.getEnvVarValue("EMB_PROXY_HOST")==null?"Not Set":"Set";
        String embPort = EnvVariableUtils.getEnvVarValue("EMB_PROXY_PORT")==null?"Not Set":"Set";
        String embUser = EnvVariableUtils.getEnvVarValue("EMB_PROXY_USERNAME")==null?"Not Set":"Set";
        String embPass = EnvVariableUtils.getEnvVarValue("EMB_PROXY_PASSWORD")==null?"Not Set":"Set";

        String embDeleteCodeIssuesFiles = EnvVariableUtils.getEnvVarValue("EMB_DELETE_CODEISSUES_FILES")==null?"Not Set":"Set";
        String embDeleteExtReportFiles = EnvVariableUtils.getEnvVarValue("EMB_DELETE_EXT_REPORT_FILES")==null?"Not Set":"Set";
        String embCCppUseMultilang = EnvVariableUtils.getEnvVarValue("EMB_C_CPP_USE_MULTILANG")==null?"Not Set":"Set";

        // The metadata path is built from the log directory argument, the repository uid and this
        // instance's session id.
        String metaJsonFilePath = coronaLog + File.separator + repoUid + File.separator+ this.sessionId;

        SnapshotmetaUtils.addFieldIntoMetaData(metaJsonFilePath, "Tellaria Scanner Version", tellariaScannerVersionFileContent);
        SnapshotmetaUtils.addFieldIntoMetaData(metaJsonFilePath, "EMB_PROXY_HOST", embHost);
        SnapshotmetaUtils.addFieldIntoMetaData(metaJsonFilePath, "EMB_PROXY_PORT", embPort);
        SnapshotmetaUtils.addFieldIntoMetaData(metaJsonFilePath, "EMB_PROXY_USERNAME", embUser);
        SnapshotmetaUtils.addFieldIntoMetaData(metaJsonFilePath, "DELETE CODEISSUES FILES", embDeleteCodeIssuesFiles);
        SnapshotmetaUtils.addFieldIntoMetaData(metaJsonFilePath, "DELETE EXT_REPORT FILES", embDeleteExtReportFiles);
        SnapshotmetaUtils.addFieldIntoMetaData(metaJsonFilePath, "EMB_C_CPP_USE_MULTILANG", embCCppUseMultilang);


        File filePath = new File(coronaLog + File.separator + SNAPSHOT_META_TXT);

        try {
            // Every write opens the file in append mode, so running again into the same directory
            // adds another block of lines instead of replacing the old ones.
            FileUtils.write(filePath, "Operating System = " + osName + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "Operating System Version = " + osVersion + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "Operating System Architecture = " + osArch + System.lineSeparator(), Charset.defaultCharset(), true);

            FileUtils.write(filePath, "Tellaria-Scanner version = " + tellariaScannerVersionFileContent + System.lineSeparator(), Charset.defaultCharset(), true);

            FileUtils.write(filePath, "http_proxy = " + httpProxy + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "https_proxy = " + httpsProxy + System.lineSeparator(), Charset.defaultCharset(), true);

            FileUtils.write(filePath, "http_proxy username = " + httpUser + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "https_proxy username = " + httpsUser + System.lineSeparator(), Charset.defaultCharset(), true);

            FileUtils.write(filePath, "http_proxy password = " + httpPassword + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "https_proxy password = " + httpsPassword + System.lineSeparator(), Charset.defaultCharset(), true);

            FileUtils.write(filePath, "EMB_PROXY_USERNAME = " + embUser + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "EMB_PROXY_PASSWORD = " + embPass + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "EMB_PROXY_HOST = " + embHost + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "EMB_PROXY_PORT = " + embPort + System.lineSeparator(), Charset.defaultCharset(), true);


            FileUtils.write(filePath, "EMB_DELETE_CODEISSUES_FILES = " + embDeleteCodeIssuesFiles + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "EMB_DELETE_EXT_REPORT_FILES = " + embDeleteExtReportFiles + System.lineSeparator(), Charset.defaultCharset(), true);

            // CORONA_HOME and CORONA_LOG are written with their actual values next to the -sh and
            // -l parameters, so the two sources can be compared.
            FileUtils.write(filePath, "CORONA_HOME = " + EnvVariableUtils.getEnvVarValue("CORONA_HOME") + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "-sh path = " + params.getCoronaHome() + System.lineSeparator(), Charset.defaultCharset(), true);

            FileUtils.write(filePath, "CORONA_LOG = " + EnvVariableUtils.getEnvVarValue("CORONA_LOG") + System.lineSeparator(), Charset.defaultCharset(), true);
            FileUtils.write(filePath, "-l path = " + params.getCoronaLogs() + System.lineSeparator(), Charset.defaultCharset(), true);

        } catch( Throwable e) {
            logger.error("Exception while logging into the snapshot_meta.txt file", e);
        }

    }
    private String  getBuildNameFileContent() {
        return "";
    }
}
