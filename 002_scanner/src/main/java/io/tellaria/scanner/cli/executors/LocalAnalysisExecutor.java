/*
 * Runs a local analysis scan: it picks the languages from the scan JSON, or from the base
 * directory when that yields none, downloads the matching scanner packages, then runs the
 * gammascanner script synchronously. Before launching, it rewrites the argument list. It appends
 * "-la", points "-c" at a regenerated JSON when a file list is given, drops the "-lf" pair, adds
 * "-r dummy" when the JSON's first repository has an empty uid, and adds a generated YAML config
 * when no JSON is supplied. settingsLoader fills the shared root field, which writeScanSettings
 * then serialises, so they must run in that order.
 */
package io.tellaria.scanner.cli.executors;

import com.bralalio.corona.commons.lang.Language;
import com.bralalio.corona.commons.utils.PathManager;

import io.tellaria.scan.exec.OsCheck;
import io.tellaria.scanner.cli.opt.local_analysis.TellariaScannerParamsLA;
import io.tellaria.scanner.logger.TellariaCLILogger;
import io.tellaria.scanner.logger.LogLevelProgress;
import io.tellaria.scanner.util.CLIException;
import io.tellaria.scanner.util.DownloaderUtil;
import io.tellaria.scanner.util.ProcessExec;
import io.tellaria.scanner.util.ScanJsonUtil;
import io.tellaria.scanner.util.YamlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocalAnalysisExecutor extends BaseExecutor {

	private static Logger logger = LogManager.getLogger(LocalAnalysisExecutor.class);
	TellariaScannerParamsLA params;
	 TellariaCLILogger customLogger = new TellariaCLILogger(new LogLevelProgress());
	private JSONObject root;
	private String dataDirFromJson;
	public LocalAnalysisExecutor(TellariaScannerParamsLA params) {
		this.params = params;
	}
	
	public int scan(String[] args) throws CLIException{
		
		customLogger.log("Downloading scanner packages...");
		String coronaHome = params.getCoronaHome();
		String coronaLog = params.getCoronaLogs();
		Map<String, String> envs = setCoronaHomeAndLogEnv(coronaHome, coronaLog);

		Set<Language> languages = new HashSet<>();

		// Languages from the JSON come first; a null or empty result falls through to detection
		// from the base directory.
		if (StringUtils.isNotBlank(params.getScanJson())) {
			languages = ScanJsonUtil.getLanguagesFromConfigFile(new File(params.getScanJson()),
					params.getBaseEndPoint());

		}
		if (CollectionUtils.isEmpty(languages)) {
			languages = ScanJsonUtil.getLanguagesFromBaseDir(params.getBaseDir());
		}

		DownloaderUtil.downloadPackages(params.getTellariaUrl(), params.getBaseEndPoint(), params.getTellariaToken(),
				coronaHome, coronaLog, customLogger, languages);

		
		String scannerExecutable = "gammascanner";
		if(OsCheck.getOperatingSystemType().equals(OsCheck.OSType.Windows)){
			scannerExecutable += ".bat";
		}
		
		// Expected layout is coronaHome/corona/scanboxwrapper/bin/gammascanner, with ".bat" added
		// on Windows.
		String gammaScannerExec = coronaHome + File.separator +
				"corona" + File.separator +
				"scanboxwrapper"+ File.separator +
				"bin" + File.separator +
				scannerExecutable; 

		// A missing script means the download produced no package for these languages, so the scan
		// stops with exit code 1 without launching anything.
		if(new File(gammaScannerExec).exists()){			
			try {
				// Marks the corona tree executable so the script can be launched; an IOException
				// is wrapped as CLIException.
				DownloaderUtil.makeDirectoriesExecutable(new File(coronaHome + File.separator +"corona"));
			} catch (IOException e) {
				throw new CLIException(e);
			}
		}else{
			logger.info("Tellaria scanner package is not available/downloaded, Please check input JSON has correct language");
			return 1;
		}

		List<String> argsList = new ArrayList<String>();
		argsList.addAll(Arrays.asList(args));
		argsList.add("-la");
		
		//Build JSON file from inputFilesList, if -lf option is specified
		if(null != params.getListFilePath() && (!params.getListFilePath().isEmpty())){
			logger.info("retrieving file path for scan, from :" + params.getListFilePath());
			// Loads the JSON into root, records its dataDir and replaces its file list with the
			// entries read from the list file.
			settingsLoader(params.getScanJson(), params.getListFilePath());
			if(null != root){

				String dataDir = params.getDataDir();
				// An explicit data dir from the parameters wins over the dataDir read from the
				// JSON.
				if(null==dataDir || StringUtils.isEmpty(dataDir)){				
					dataDir = dataDirFromJson;
				}
				String tempJsonPath = dataDir + File.separator + "scanConfiguration.json";
				writeScanSettings(tempJsonPath);

				//Update -c parameter with above JSON file for local analysis
				if(argsList.contains("-c")){
					int index = argsList.indexOf("-c");
					// Replacement needs a value after "-c". For example, [-c, old.json, -la]
					// becomes [-c, <dataDir>/scanConfiguration.json, -la]; a trailing "-c" is left
					// untouched.
					if(index<argsList.size()-1){
						argsList.set((index+1), tempJsonPath);
					}
				}
			}
			
			if (argsList.contains("-lf")) {
				int index = argsList.indexOf("-lf");
				if (index < argsList.size() - 1) {
					// The value at index+1 is removed before the flag so that index still points
					// at "-lf"; the reverse order would remove the wrong element.
					argsList.remove(index + 1);
					argsList.remove(index);
				}
			}
		}
		
		// isRepoUidEmpty re-reads the JSON from disk, so it sees the original uid, not the "dummy"
		// placed in root.
		if(StringUtils.isNotBlank(params.getScanJson()) && isRepoUidEmpty(params.getScanJson())){
			argsList.add("-r");
		    argsList.add("dummy");
		}
		
		if(StringUtils.isBlank(params.getScanJson())) {
			// With no JSON, a YAML config is built from the detected languages under
			// coronaHome/temp.
			String yamlPath = YamlUtil.createYamlConfigFromLangs(languages,
					coronaHome + File.separator + "temp");

			//Update -c parameter with YAML file for local analysis without JSON File
			argsList.add("-c");
			argsList.add(yamlPath);
		}

		// The merged environment from setCoronaHomeAndLogEnv is passed to the process together
		// with the int array {0, -1}.
		return ProcessExec.executeProcessSync(gammaScannerExec, argsList.toArray(new String[0]), envs,
				new int[]{0, -1});
	}
	
	/**
	 * Lines are joined with no separator before parsing, and only the first entry of
	 * "repositories" is used. A missing uid, or one whose string form is "", is set to "dummy".
	 * Any Throwable becomes CLIException.
	 */
	public void settingsLoader(String jsonFile, String filesPath) throws CLIException {
		JSONArray jsonArray;
		try (InputStream in = Files.newInputStream(new File(jsonFile).toPath());
				BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			String content = reader.lines().collect(Collectors.joining());
			root = new JSONObject(content);
			JSONObject repoWrpElem= (JSONObject) root.getJSONArray("repositories").get(0);
			dataDirFromJson=repoWrpElem.getString("dataDir");
			JSONObject repoElem= repoWrpElem.getJSONObject("repository");
			
			//Check whether repo uid is null or not			
			if(null == repoElem.opt("uid") || StringUtils.equalsIgnoreCase(repoElem.opt("uid").toString(), "")  ){
				repoElem.put("uid", "dummy");
			}
						
			JSONObject sourcesElem= repoElem.getJSONObject("sources");
			jsonArray	=	filesArray(filesPath,sourcesElem.getString("baseDir"));
			sourcesElem.put("files",jsonArray);
		} catch (Throwable error) {
			throw new CLIException("Error while loading tellaria settings", error);
		}

	}
	
	/**
	 * Returns true when the first repository's uid is absent or its string form is empty; any read
	 * or parse failure is wrapped as CLIException.
	 */
	public boolean isRepoUidEmpty(String jsonFile) throws CLIException {
		try (InputStream in = Files.newInputStream(new File(jsonFile).toPath());
				BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			String content = reader.lines().collect(Collectors.joining());
			JSONObject root = new JSONObject(content);
			JSONObject repoWrpElem= (JSONObject) root.getJSONArray("repositories").get(0);
			JSONObject repoElem= repoWrpElem.getJSONObject("repository");			
			//Check whether repo uid is null or not			
			if(null != repoElem.opt("uid") && (!StringUtils.equalsIgnoreCase( repoElem.opt("uid").toString(), ""))  ){
				return false;
			}else {
				return true;
			}
			
		} catch (Throwable error) {
			throw new CLIException("Error while loading tellaria settings", error);
		}
	}

	public void writeScanSettings(String file) throws CLIException {
		try {
			// Uses the platform default charset. If settingsLoader has not run, root is null and
			// the resulting exception is wrapped as CLIException.
			FileUtils.write(new File(file), root.toString(), Charset.defaultCharset());
		} catch (Throwable error) {
			throw new CLIException("Error while creating tellaria scan settings", error);
		}
	}
	
	/**
	 * Each list line with a non-blank extension becomes {"path": line stripped of the source dir,
	 * "action": "A"}. For example, "src/A.java" is kept and "Makefile" is skipped. The base dir
	 * from the parameters takes precedence over the JSON's baseDir.
	 */
	private JSONArray filesArray(String filesPath,String baseDir) throws IOException, CLIException {
		String sourceDir=params.getBaseDir();
		JSONArray jsonArrayBuilder = new JSONArray();
		int fileCount = 0;
		for (String line : FileUtils.readLines(new File(filesPath), Charset.defaultCharset())) {
			String ext = FilenameUtils.getExtension(line);
			if(null == sourceDir || StringUtils.isEmpty(sourceDir)){
				sourceDir=baseDir;
			}
			if (StringUtils.isNotBlank(ext)){
				fileCount++;
				JSONObject jo=new JSONObject();
				jo.put("path", PathManager.stripPath(line, sourceDir));
				jo.put("action", "A");
				jsonArrayBuilder.put(jo);
			}
		}
		// When no line qualifies, only an error is logged, and the empty array is still returned
		// and stored.
		if (fileCount == 0) {
			logger.error("File list is empty or no supported files found...");
		}
		return jsonArrayBuilder;
	}
}
