/*
 * Turns a parsed command line into scanner settings: token, URL, home, log directory and verbose
 * flag. When both token and URL are non-blank, the constructor sets up Unirest for that URL and
 * asks the server's product-details endpoint for its type, which getBaseEndPoint() then returns. A
 * log directory given on the command line or defaulted by settingsLoader sets the CORONA_LOG
 * system property and reconfigures Log4j. settingsLoader also reads data and base directories from
 * a scan-settings JSON, and getCoronaHome and getCoronaLogs fill in fallbacks for fields left
 * blank.
 */
package io.tellaria.scanner.cli.opt;

import com.bralalio.corona.commons.env.EnvVariableUtils;
import com.bralalio.corona.commons.proxy.ProxyUtils;

import io.tellaria.scanner.cli.TellariaServerType;
import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerOpt;
import io.tellaria.scanner.util.DownloaderUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import kong.unirest.HttpResponse;
import kong.unirest.JsonNode;
import kong.unirest.Unirest;
import kong.unirest.UnirestException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.json.JSONObject;

public class TellariaScannerParamsBase {
    private static Logger logger= LogManager.getLogger(TellariaScannerParamsBase.class);
    private String coronaUrl;
    private String coronaToken;
    private String coronaHome;
    private String coronaLogs;
    /**
     * Stays null, not false, when the verbose flag is absent.
     */
    private Boolean verboseMode;
    /**
     * Null when token or URL is blank, or when the product-details call returns a status other
     * than 200.
     */
    private TellariaServerType baseEndPoint;
    /**
     * Starts empty so the JSON-derived getters return "" until settingsLoader has run.
     */
    private String baseDirFromJson="";
    private  String dataDirFromJson="";

    /**
     * Options are looked up by their short names, so only options present in the parsed set are
     * read.
     */
    public TellariaScannerParamsBase(CommandLine line) {

        if(line.hasOption(TellariaScannerOpt.TELLARIA_TOKEN.getName())){
            this.coronaToken = line.getOptionValue(TellariaScannerOpt.TELLARIA_TOKEN.getName());
        }

        if(line.hasOption(TellariaScannerOpt.TELLARIA_URL.getName())){
            this.coronaUrl = line.getOptionValue(TellariaScannerOpt.TELLARIA_URL.getName());
        }
        if (line.hasOption(TellariaScannerOpt.TELLARIA_SCANNER_HOME.getName())){
            this.coronaHome = line.getOptionValue(TellariaScannerOpt.TELLARIA_SCANNER_HOME.getName());
        }

        if (line.hasOption(TellariaScannerOpt.TELLARIA_SCANNER_LOG.getName())) {
            this.coronaLogs = line.getOptionValue(TellariaScannerOpt.TELLARIA_SCANNER_LOG.getName());
            // The property is set before reconfigure so that any lookup of CORONA_LOG during
            // reconfiguration sees the new directory.
            System.setProperty("CORONA_LOG",this.coronaLogs);
            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            context.reconfigure();
        }

        if(line.hasOption(TellariaScannerOpt.VERBOSE.getName())){
            this.verboseMode = true;
        }
        // Both values must be non-blank, or no network call is made and baseEndPoint stays null.
        // Unirest is initialised first so the product-details request uses that setup.
        if(StringUtils.isNotBlank(coronaToken) && StringUtils.isNotBlank(coronaUrl)) {
            ProxyUtils.initUnirest(coronaUrl);
            this.baseEndPoint = getBaseEndPoint(coronaUrl, coronaToken);
        }

    }
    public String getTellariaUrl(){
        return coronaUrl;
    }
    public String getTellariaToken(){
        return coronaToken;
    }
    /**
     * A blank home falls back to DownloaderUtil.findCoronaHome, the lookup the executors' env map
     * uses, so every executor downloads to and launches from that home.
     */
    public String getCoronaHome() { return StringUtils.isBlank(coronaHome) ? DownloaderUtil.findCoronaHome() : coronaHome; }
    /**
     * Resolution order is the field, then the CORONA_LOG environment variable, then a default
     * directory under user.dir. The result is cached in the field. If the directory cannot be
     * created, that is logged and the value returned stays null or empty.
     */
    public String getCoronaLogs() {
        String pwd = System.getProperty("user.dir");
        if(coronaLogs==null || coronaLogs.isEmpty()) {
            // Get the env variable if it is not set via properties
            coronaLogs = EnvVariableUtils.getEnvVarValue("CORONA_LOG");
        }
        // If its null or is empty then create corona logs folder under the working directory
        if(coronaLogs==null || coronaLogs.isEmpty()){
            Path defaultCoronaLogPath = null;
            try {
                // For example, user.dir "/work" gives "/work/.tellaria/tellaria_logs", created along
                // with any missing parents.
                defaultCoronaLogPath = Files.createDirectories(Paths.get(pwd+ File.separator +".tellaria"+File.separator+"tellaria_logs"));
                coronaLogs = defaultCoronaLogPath.toAbsolutePath().toString();
                logger.info("setting CORONA_LOG = "+coronaLogs);
            } catch (IOException e) {
                logger.error("Unable to create the default log directory", e);
            }
        }
        return coronaLogs;
    }
    /**
     * Only stores the value; unlike the constructor, it neither sets CORONA_LOG nor reconfigures
     * logging.
     */
    public void setCoronaLogs(String coronaLog){
        this.coronaLogs = coronaLog;
    }
    /**
     * A blank value stored here still makes getCoronaHome fall back to
     * DownloaderUtil.findCoronaHome.
     */
    public void setCoronaHome(String coronaHome){
        this.coronaHome = coronaHome;
    }
    public Boolean getVerboseMode() {
        return verboseMode;
    }

    private TellariaServerType getBaseEndPoint(String url, String token){
        HttpResponse<JsonNode> details = null;
        try {
            if(StringUtils.substringAfterLast(url,"/").equals("")){
                url = StringUtils.substringBeforeLast(url,"/");
            }
            logger.info("Product details URL : {}/api/product/details", url);
            details = Unirest.get(url +"/api/product/details")
                    .header("Authorization", "Bearer " + token)
                    .asJson();
            if(details!=null) {
                JsonNode jsonNode = details.getBody();
                logger.info("Product details - {}", null == jsonNode ? null : jsonNode.toPrettyString());
                // if status is OK, read the server type from the response, otherwise log the status code.
                int statusCode = details.getStatus();
                // Only status 200 yields a server type; any other status is logged and the method
                // falls through to return null.
                if(200 == statusCode) {
                    String serverType = details.getBody().getObject().getString("productVersion");
                    // The license type is read only for the log line below; the server type comes
                    // from productVersion alone.
                    String userType = details.getBody().getObject().getJSONObject("license").getString("type");
                    logger.info("serverType : {}, userType : {}", serverType, userType);
                    return TellariaServerType.fromString(serverType);
                }else{
                    logger.error("Unirest Api returned Non Ok status code - {}", details.getStatus());
                }
            }else{
                logger.info("Product details response is null.");
            }

            return null;
        } catch (UnirestException e) {
            logger.error("Exception occurred in Unirest API call :", e);
            // Wraps and rethrows, so a failed call propagates out of the constructor instead of
            // leaving baseEndPoint null.
            throw new UnirestException(e);
        }
    }

    public TellariaServerType getBaseEndPoint(){
        return baseEndPoint;
    }
    /**
     * Precondition: scanJson names a readable JSON file. Any failure prints a message to stdout,
     * logs it and ends the JVM with exit status -1 rather than throwing.
     */
    public void settingsLoader(String pwd, String scanJson) {
        InputStream in = null;
        // Trimming the separator avoids a doubled one in derived paths: "/work/" becomes "/work",
        // giving "/work/.tellaria/tellaria_logs".
        if (StringUtils.endsWith(pwd, File.separator)) {
            pwd = StringUtils.removeEnd(pwd, File.separator);
        }
        try {
            in = Files.newInputStream(new File(scanJson).toPath());
            try(BufferedReader reader= new BufferedReader(new InputStreamReader(in))){
                // Lines are joined with no separator, so the parser sees the whole file as one
                // string without line breaks.
                String content = reader.lines().collect(Collectors.joining());
                try {
                    JSONObject root = new JSONObject(content);

                    // Only the first repository is used, with the shape
                    // {"repositories":[{"dataDir":…,"repository":{"sources":{"baseDir":…}}}]}. An
                    // empty array or a missing key throws and leads to the exit below.
                    JSONObject repoWrpElem= (JSONObject) root.getJSONArray("repositories").get(0);
                    dataDirFromJson=repoWrpElem.getString("dataDir");

                    JSONObject repoElem= repoWrpElem.getJSONObject("repository");
                    JSONObject sourcesElem= repoElem.getJSONObject("sources");
                    baseDirFromJson=sourcesElem.getString("baseDir");

                    // Applies only when no log directory was set, so one given on the command line
                    // wins. With pwd "/work" the value is "/work/.tellaria/tellaria_logs", the
                    // same path getCoronaLogs would default to when user.dir is "/work".
                    if (null==this.coronaLogs || StringUtils.isEmpty(this.coronaLogs)){
                        this.coronaLogs = pwd + File.separator +".tellaria"+File.separator+"tellaria_logs";
                        System.setProperty("CORONA_LOG",this.coronaLogs);
                        LoggerContext context = (LoggerContext) LogManager.getContext(false);
                        context.reconfigure();
                    }
                    if (null==this.coronaHome || StringUtils.isEmpty(this.coronaHome)){
                        // With pwd "/work" the home becomes
                        // "/work/.tellaria/tellaria_scanner_home", used only when no home was set.
                        this.coronaHome= pwd+File.separator+".tellaria"+File.separator+"tellaria_scanner_home";
                    }

                }catch(Throwable e){
                    System.out.println("Error while validating configuration json: " + scanJson);
                    System.out.println("Either the JSON file is not valid or not present.");

                    logger.error("Error while validating configuration json: " + scanJson+" : ",e);
                    System.exit(-1);
                }
            }
        } catch (Throwable e) {
            System.out.println("Error while validating configuration json: " + scanJson);
            System.out.println("Either the JSON file is not valid or not present.");

            logger.error("Error while validating configuration json: " + scanJson + " : ",e);
            System.exit(-1);
        }
    }

    public String getDataDirFromJson() {
        return dataDirFromJson;
    }

    public String getBaseDirFromJson() {
        return baseDirFromJson;
    }
}
