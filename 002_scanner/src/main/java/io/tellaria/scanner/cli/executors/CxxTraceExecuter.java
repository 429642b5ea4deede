/*
 * Runs the C/C++ trace scan. It builds a per-run log directory, builds the CORONA env from it,
 * downloads the C++ scanner package, and launches cxxtrace-scanner with the build command split
 * into arguments. The log path from getLogDir flows into both the download and CORONA_LOG.
 * runTrace returns the launcher's exit code, or 1 when the base endpoint is null or the launcher
 * is not found after download.
 */
package io.tellaria.scanner.cli.executors;

import com.bralalio.corona.commons.lang.Language;
import com.bralalio.corona.commons.utils.CommonUtils;

import io.tellaria.scan.exec.OsCheck;
import io.tellaria.scanner.cli.opt.tellaria_trace.TellariaScannerParamsET;
import io.tellaria.scanner.logger.TellariaCLILogger;
import io.tellaria.scanner.logger.LogLevelProgress;
import io.tellaria.scanner.util.CLIException;
import io.tellaria.scanner.util.DownloaderUtil;
import io.tellaria.scanner.util.ProcessExec;
import io.tellaria.scanner.util.ScanJsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CxxTraceExecuter extends BaseExecutor {

    private final static Logger logger = LogManager.getLogger(CxxTraceExecuter.class);
    TellariaScannerParamsET params;
    TellariaCLILogger customLogger = new TellariaCLILogger(new LogLevelProgress());
    String coronaLog;

    public CxxTraceExecuter(TellariaScannerParamsET params) {
        super();
        this.params = params;
    }


    public int runTrace(String[] args) throws CLIException {
        customLogger.log("Downloading scanner packages...");
        // A blank home is resolved by the params with the same lookup as the env map, so the
        // download, the launcher path and CORONA_HOME name one home.
        String coronaHome = params.getCoronaHome();
        String coronaLog = getLogDir();
        Map<String, String> envs = setCoronaHomeAndLogEnv(coronaHome, coronaLog);

        Set<Language> languages = new HashSet<Language>();
        languages.add(Language.CPP);

        if (CollectionUtils.isEmpty(languages)) {
            languages = ScanJsonUtil.getLanguagesFromBaseDir(params.getBaseDir());
        }

        // A null base endpoint skips the download entirely, and 1 is returned after pointing the
        // user to the log dir.
        if (params.getBaseEndPoint() != null) {
            DownloaderUtil.downloadPackages(params.getTellariaUrl(), params.getBaseEndPoint(), params.getTellariaToken(), coronaHome, coronaLog, customLogger, languages);
            String traceExecutable = "cxxtrace-scanner";
            if (OsCheck.getOperatingSystemType().equals(OsCheck.OSType.Windows)) {
                traceExecutable += ".bat";
            }
            // Launcher path is <home>/corona/cxxparser/bin/cxxtrace-scanner, with .bat appended on
            // Windows.
            String traceScannerExec = coronaHome + File.separator + "corona" + File.separator +
                    "cxxparser" + File.separator + "bin" + File.separator + traceExecutable;

            // Only when the download produced the launcher is the corona tree made executable and
            // the process started; a missing launcher falls through to return 1.
            if(new File(traceScannerExec).exists()) {
                try {
                    DownloaderUtil.makeDirectoriesExecutable(new File(coronaHome + File.separator + "corona"));
                } catch (IOException e) {
                    throw new CLIException(e);
                }
                String buildCommand = params.getBuildCommand();
                // The build command is passed as separate argv entries, so a quoted part
                // containing spaces must stay one argument.
                String[] traceArgs = splitStringIgnoringQuotes(buildCommand);
                return ProcessExec.executeProcessSync(traceScannerExec, traceArgs, envs, new int[]{0, -1});
            } else {
                logger.info("BrowserStackCodeQuality scanner package is not available/downloaded, Please check input JSON has correct language");
            }
        } else {
            customLogger.log("BrowserStackCodeQuality server type is null for " + params.getTellariaUrl()
                    + ". Please check if valid BrowserStackCodeQuality URL and token is provided. In case of proxy, please check if valid proxy settings are used." +
                    "\nFor more details please check " + coronaLog);
        }
        return 1;
    }

    /**
     * Each match is either a token starting with a non-quote character and running to whitespace,
     * or a quoted span ended by the next quote; all quote characters are then removed. Example:
     * make -j4 "CFLAGS=-O2 -g" gives make, -j4 and CFLAGS=-O2 -g. A quote inside a token does not
     * group, so a"b c" gives ab and c.
     */
    public static String[] splitStringIgnoringQuotes(String input) {
        List<String> result = new ArrayList<>();
        // Split arguments while preserving quoted substrings
        Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(input);
        while (m.find()) {
            result.add(m.group(1).replace("\"", ""));
        }
        return result.toArray(new String[0]);
    }


    /**
     * Builds <logs>/<repoUid>/<label>_<sessionId>, or <logs>/<repoUid>/<sessionId> when there is
     * no snapshot label, and a blank session id becomes a random string. Example: logs /var/cq,
     * repo r1, label v2, session s9 gives /var/cq/r1/v2_s9. The result is also stored in the
     * coronaLog field.
     */
    private String getLogDir() {

        coronaLog = params.getCoronaLogs();
        // The field is reassigned only at the end, so any failure before that returns the plain
        // log root from params.
        try {
            File scanJson = new File(StringUtils.defaultString(params.getScanJson()));
            String repoUid = params.getRepoUid();

            //when repo uid s not provided try using scan json to get repo_uid
            if (StringUtils.isBlank(repoUid)) {
                try {
                    // A JSON parse failure is logged and the repo uid stays blank.
                    repoUid = ScanJsonUtil.getRepouidFromJson(scanJson);
                } catch (Exception e) {
                    logger.error("Exception while parsing the json", e);
                }
            }
            String sessionId=params.getSessionId();
            if(StringUtils.isBlank(sessionId))
                sessionId= CommonUtils.getRandString();

            if(StringUtils.isNotBlank(params.getSnapshotLabel()))
                coronaLog = coronaLog + File.separator + repoUid+ File.separator +params.getSnapshotLabel()+"_"+sessionId;
            else
                coronaLog = coronaLog + File.separator + repoUid+ File.separator +sessionId;

        } catch (Throwable e) {
            logger.error("Exception while creating a log directory", e);
        }
        return coronaLog;
    }
}
