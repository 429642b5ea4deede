/*
 * Entry point of the scanner command-line tool. The first argument picks one of four subcommands,
 * the remaining arguments are parsed against that subcommand's options, and a matching executor
 * runs with the parser's filtered arguments; its return code becomes the process exit code. Each
 * branch first looks for a lone help flag, then parses. The remote analysis branch also fills in
 * default base and data directories and reloads the logging configuration. Static helpers list
 * staged git changes and map files to known languages.
 */
package io.tellaria.scanner.cli;

import com.bralalio.corona.commons.env.EnvVariableUtils;
import com.bralalio.corona.commons.lang.Language;
import com.bralalio.corona.commons.lang.LanguageMap;
import com.bralalio.corona.commons.opt.HelpPrinter;

import io.tellaria.scanner.cli.executors.CxxTraceExecuter;
import io.tellaria.scanner.cli.executors.GatedCommitExecutor;
import io.tellaria.scanner.cli.executors.LocalAnalysisExecutor;
import io.tellaria.scanner.cli.executors.RemoteAnalysisExecutor;
import io.tellaria.scanner.cli.opt.TellariaCLIParser;
import io.tellaria.scanner.cli.opt.TellariaScannerOptionsBase;
import io.tellaria.scanner.cli.opt.TellariaScannerOptionsToFilter;
import io.tellaria.scanner.cli.opt.TellariaScannerSubCommand;
import io.tellaria.scanner.cli.opt.tellaria_trace.TellariaScannerOptionsET;
import io.tellaria.scanner.cli.opt.tellaria_trace.TellariaScannerParamsET;
import io.tellaria.scanner.cli.opt.gated_commit.TellariaScannerOptionsGC;
import io.tellaria.scanner.cli.opt.gated_commit.TellariaScannerOptionsToFilterGC;
import io.tellaria.scanner.cli.opt.gated_commit.TellariaScannerParamsGC;
import io.tellaria.scanner.cli.opt.local_analysis.TellariaScannerOptionsLA;
import io.tellaria.scanner.cli.opt.local_analysis.TellariaScannerParamsLA;
import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerOpt;
import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerOptions;
import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerParams;
import io.tellaria.scanner.util.CLIException;
import io.tellaria.scanner.util.ProcessExec;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;

public class ScannerMain {

	private static final Logger logger = LogManager.getLogger(ScannerMain.class);

	/**
	 * Every branch that runs a subcommand ends in System.exit, with the executor's code, or -1 on
	 * a help request or error. With no arguments or an unknown subcommand, it only prints the
	 * command list and returns normally, so the exit status is 0.
	 */
	public static void main(String[] args) {

		// These flags are set when a directory came neither from the command line nor from the
		// JSON parameters and the working-directory default was appended to args.
		boolean isBaseDirDefault = false;
		boolean isDataDirDefault = false;
		// The outer try catches any Throwable the inner handlers let through, logs it, prints it
		// to stderr and exits with -1.
		try {
			TellariaScannerOptionsToFilter tellariaScannerOptionsToFilter = new TellariaScannerOptionsToFilter();
			TellariaScannerOptionsBase optBuilder = null;
			CommandLine line = null;
			String baseDir = "";
			String dataDir = "";
			System.out.println("***********************************");
			System.out.println("Tellaria-cli Version: 1.9.9");
			System.out.println("***********************************");
			try {
				if (null == args || ArrayUtils.isEmpty(args)) {
					showMainCommandHelp();
				} else if (StringUtils.equalsIgnoreCase(args[0], TellariaScannerSubCommand.ANALYSE.getName())) {
					// Drops the subcommand name so that only its own options reach the parsers.
					args = Arrays.copyOfRange(args, 1, args.length);
					optBuilder = new TellariaScannerOptions();
					// The help check parses only the help option and stops at anything else, so
					// any options in the result mean help was asked for.
					CommandLine cl = getHelpCommandLine(args);
					if (ArrayUtils.isNotEmpty(cl.getOptions())) {
						HelpPrinter.print("tellaria-scanner " + TellariaScannerSubCommand.ANALYSE.getName(),
								optBuilder.getOptions());
						System.exit(-1);
					}
					try {
						TellariaCLIParser parser = new TellariaCLIParser(tellariaScannerOptionsToFilter.getOptions());
						line = parser.parse(optBuilder.getOptions(), args, false);

						TellariaScannerParams params = null;
						try {
							// Any exception while building the params is reported as a bad server
							// URL, token or proxy setting. The message points at the CORONA_LOG
							// environment variable's location, and the process exits with -1.
							params = new TellariaScannerParams(line);
						} catch (Exception e) {
							System.out.println(
									"Unable to scan using BrowserStackCodeQuality scanner, please verify if the given URL and Token are correct, In case of proxy, please check if valid proxy setting is applied."
											+ "\nFor more info, please check the logs at : "
											+ EnvVariableUtils.getEnvVarValue("CORONA_LOG"));
							System.exit(-1);
						}

						if (params != null) {
							String pwd = System.getProperty("user.dir");
							// A data dir given directly wins over one read from JSON. The
							// working-directory default is used only when both are null or empty.
							if ((null != params.getDataDir() && !StringUtils.isEmpty(params.getDataDir()))
									|| (null != params.getDataDirFromJson()
											&& !StringUtils.isEmpty(params.getDataDirFromJson()))) {
								dataDir = StringUtils.isNotEmpty(params.getDataDir()) ? params.getDataDir() : params.getDataDirFromJson();
							} else {
								// Default data dir example: with pwd /work/proj it is
								// /work/proj/.tellaria/tellaria_data, appended to args as "-d".
								args = addNewEntry(args, "-d", pwd + File.separator + ".tellaria" + File.separator
										+ "tellaria_data");
								dataDir = pwd + File.separator + ".tellaria" + File.separator + "tellaria_data";
								isDataDirDefault = true;
							}
							// The same precedence applies to the base dir, whose default is the
							// working directory itself, for example /work/proj.
							if ((null != params.getBaseDir() && !StringUtils.isEmpty(params.getBaseDir()))
									|| (null != params.getBaseDirFromJson() && !StringUtils.isEmpty(params.getBaseDirFromJson())) ) {
								baseDir = StringUtils.isNotEmpty(params.getBaseDir()) ? params.getBaseDir() : params.getBaseDirFromJson();
							} else {
								args = addNewEntry(args, "-b", pwd);
								baseDir = pwd;
								isBaseDirDefault = true;
							}
							// Re-parses only when a default was appended, so the parser later
							// asked for filtered arguments has seen the added -d or -b pair. The
							// returned CommandLine is not kept, so line and params still reflect
							// the original parse.
							if (isBaseDirDefault || isDataDirDefault) {
								parser = new TellariaCLIParser(tellariaScannerOptionsToFilter.getOptions());
								parser.parse(optBuilder.getOptions(), args, false);
							}

							System.out.println("Setting defult value for CORONA_HOME= " + params.getCoronaHome());
							System.out.println("Setting defult value for CORONA_LOG= " + params.getCoronaLogs());
							System.out.println("Setting defult value for dataDir= " + dataDir);
							System.out.println("Setting defult value for baseDir= " + baseDir);

							// Re-initialise log4j so the configuration picks up the CORONA_LOG property
							String coronaLog = params.getCoronaLogs();
							// When the log location is blank, the logging configuration already
							// running stays in place.
							if (StringUtils.isNotBlank(coronaLog)) {
								// The property is set before the configuration is read from the
								// classpath, so it sees the new value; reconfigure replaces the one
								// already started.
								System.setProperty("CORONA_LOG", coronaLog);
								// The classpath config is read fully into a string and its stream
								// closed before a new source is built from those bytes.
								InputStream configStream = ScannerMain.class.getResourceAsStream("/log4j2.xml");
								String configString = IOUtils.toString(configStream, StandardCharsets.UTF_8);
								configStream.close();
								ConfigurationSource source = new ConfigurationSource(
										new ByteArrayInputStream(configString.getBytes()));
								Configurator.reconfigure(ConfigurationFactory.getInstance().getConfiguration(null, source));
							}

							params.getBaseEndPoint();

							RemoteAnalysisExecutor tellariaScanner = new RemoteAnalysisExecutor(params);
							// The executor receives the filtered argument list, not the parsed
							// CommandLine.
							int returnCode = tellariaScanner.scan(parser.getFilteredArguments());
							 logger.info("Exit code : " + returnCode);

							// Copy the data dir to the logs dir
							tellariaScanner.copyDataDirToLogsDir();
							// A -1 result also prints the command list before exiting with that
							// same code.
							if (returnCode == -1) {
								showMainCommandHelp();
							}
							System.exit(returnCode);
						} else {
							showMainCommandHelp();
						}
					} catch (Throwable e) {
						// After printing, the process exits with -1.
						System.out.println("Exception : " + e.getMessage());
						logger.error("Exception", e);
						showMainCommandHelp();
						System.exit(-1);
					}
				} else if (StringUtils.equalsIgnoreCase(args[0], TellariaScannerSubCommand.LOCAL_ANALYSE.getName())) {
					args = Arrays.copyOfRange(args, 1, args.length);
					optBuilder = new TellariaScannerOptionsLA();
					CommandLine cl = getHelpCommandLine(args);
					if (ArrayUtils.isNotEmpty(cl.getOptions())) {
						HelpPrinter.print("tellaria-scanner " + TellariaScannerSubCommand.LOCAL_ANALYSE.getName(),
								optBuilder.getOptions());
						System.exit(-1);
					}
					// Local analysis gets no default directories; params come straight from the
					// single parse.
					TellariaCLIParser parser = new TellariaCLIParser(tellariaScannerOptionsToFilter.getOptions());
					line = parser.parse(optBuilder.getOptions(), args, false);
					TellariaScannerParamsLA params = new TellariaScannerParamsLA(line);
					LocalAnalysisExecutor tellariaScanner = new LocalAnalysisExecutor(params);
					int returnCode = tellariaScanner.scan(parser.getFilteredArguments());
					if (returnCode == -1) {
						showMainCommandHelp();
					}
					System.exit(returnCode);

				} else if (StringUtils.equalsIgnoreCase(args[0], TellariaScannerSubCommand.TELLARIA_TRACE.getName())) {
					args = Arrays.copyOfRange(args, 1, args.length);
					optBuilder = new TellariaScannerOptionsET();
					// The help header for this branch uses the tellaria-trace prefix instead of
					// tellaria-scanner.
					CommandLine cl = getHelpCommandLine(args);
					if (ArrayUtils.isNotEmpty(cl.getOptions())) {
						HelpPrinter.print("tellaria-trace " + TellariaScannerSubCommand.TELLARIA_TRACE.getName(),
								optBuilder.getOptions());
						System.exit(-1);
					}
					TellariaCLIParser parser = new TellariaCLIParser(tellariaScannerOptionsToFilter.getOptions());
					line = parser.parse(optBuilder.getOptions(), args, false);
					TellariaScannerParamsET params = new TellariaScannerParamsET(line);
					CxxTraceExecuter cxxTraceExecuter = new CxxTraceExecuter(params);
					int returnCode = cxxTraceExecuter.runTrace(parser.getFilteredArguments());
					if (returnCode == -1) {
						showMainCommandHelp();
					}
					System.exit(returnCode);
				} else if (StringUtils.equalsIgnoreCase(args[0], TellariaScannerSubCommand.GATED_COMMIT.getName())) {
					args = Arrays.copyOfRange(args, 1, args.length);
					optBuilder = new TellariaScannerOptionsGC();
					CommandLine cl = getHelpCommandLine(args);
					if (ArrayUtils.isNotEmpty(cl.getOptions())) {
						HelpPrinter.print("tellaria-scanner " + TellariaScannerSubCommand.GATED_COMMIT.getName(),
								optBuilder.getOptions());
						System.exit(-1);
					}
					// Gated commit filters with its own option set instead of the shared one used
					// by the other branches.
					TellariaScannerOptionsToFilterGC tellariaScannerOptionsToFilterGC = new TellariaScannerOptionsToFilterGC();
					TellariaCLIParser parser = new TellariaCLIParser(tellariaScannerOptionsToFilterGC.getOptions());
					line = parser.parse(optBuilder.getOptions(), args, false);
					// Pre-create quality_gate_output.txt with status TellariaFailed before the scan runs
					String gatedBaseDir = "";
					String gatedDataDir = "";
					// The option names come from TellariaScannerOpt, shared with the remote analysis
					// options.
					if (line.hasOption(TellariaScannerOpt.BASE_DIR.getName())) {
						gatedBaseDir = line.getOptionValue(TellariaScannerOpt.BASE_DIR.getName());
					}
					if (line.hasOption(TellariaScannerOpt.DATA_DIR.getName())) {
						gatedDataDir = line.getOptionValue(TellariaScannerOpt.DATA_DIR.getName());
					}
					// The output file is prepared only when both directories were given. A failing
					// forceMkdir throws out to the outer handler and exits -1, while a failing
					// write is only logged and the scan still runs.
					if (!gatedDataDir.isEmpty() && !gatedBaseDir.isEmpty()) {
						File dataDirGatedCommit = new File(gatedBaseDir + File.separator + ".browserstack_cq");
						FileUtils.forceMkdir(dataDirGatedCommit);
						FileUtils.forceMkdir(new File(gatedDataDir + File.separator + "GatedCommit"));
						String filePath = gatedDataDir + File.separator + "GatedCommit" + File.separator
								+ "quality_gate_output.txt";
						File file = new File(filePath);
						// FileWriter replaces any existing file, so the file holds the failed
						// status from before the scan starts.
						try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
							writer.write("Status:TellariaFailed");
							logger.info("File created successfully at " + filePath);
						} catch (Exception e) {
							logger.error("An error occurred: ", e);
						}
					}
					TellariaScannerParamsGC params = new TellariaScannerParamsGC(line);
					GatedCommitExecutor tellariaScanner = new GatedCommitExecutor(params);
					int returnCode = tellariaScanner.scan(parser.getFilteredArguments());
					// Unlike the other branches, a -1 result here does not print the command list.
					System.exit(returnCode);

				}

				else {
					System.out.println("Tellaria Command is missing");
					showMainCommandHelp();
				}
			} catch (ParseException | CLIException e) {
				logger.error("Exception in BrowserStackCodeQuality scanner ScannerMain", e);
				new HelpFormatter().printHelp("BrowserStackCodeQuality CLI", optBuilder.getOptions(), true);
				System.exit(-1);
			}
		} catch (Throwable e) {
			logger.error("Exception in BrowserStackCodeQuality scanner ScannerMain", e);
			System.err.println("Exception in BrowserStackCodeQuality scanner ScannerMain, \n " + e);
			System.exit(-1);
		}
	}

	private static void showMainCommandHelp() {
		System.out.println("Usage: tellaria-scanner COMMAND [OPTIONS]\n");
		System.out.println("Tellaria Commands:");
		System.out.println("1. " + TellariaScannerSubCommand.ANALYSE.getName());
		System.out.println("2. " + TellariaScannerSubCommand.TELLARIA_TRACE.getName());
		System.out.println("3. " + TellariaScannerSubCommand.LOCAL_ANALYSE.getName());
		System.out.println("4. " + TellariaScannerSubCommand.GATED_COMMIT.getName() + "\n");
		System.out.println("Run 'tellaria-scanner COMMAND --help' for more information on a command.");
	}

	/**
	 * Returns a new array two longer, with the input left unchanged. For example, ["-t","x"] with
	 * "-b" and "/w" gives ["-t","x","-b","/w"].
	 */
	private static String[] addNewEntry(String[] args, String option, String value) {
		String[] combinedArgs = new String[args.length + 2];
		System.arraycopy(args, 0, combinedArgs, 0, args.length);
		combinedArgs[args.length] = option;
		combinedArgs[args.length + 1] = value;
		return combinedArgs;
	}

	/**
	 * Uses stopAtNonOption true, so unknown tokens are left as arguments instead of raising a
	 * ParseException. The result carries an option only when the help flag was present.
	 */
	private static CommandLine getHelpCommandLine(String[] args) throws ParseException {
		Options helpOptions = new Options();
		Option helpOpt = new Option(TellariaScannerOpt.HELP.getName(), TellariaScannerOpt.HELP.getLongName(), false,
				"Help");
		helpOpt.setRequired(false);
		helpOptions.addOption(helpOpt);
		return new DefaultParser().parse(helpOptions, args, true);
	}

	/**
	 * Runs git diff --staged --name-status against the given work tree, with its output going to
	 * log.txt in the data dir, then parses that file. For example, baseDir /repo uses /repo/.git
	 * as the git dir.
	 */
	public static Set<File> getModifiedFiles(String baseDir, String dataDir) throws CLIException {
		String log = dataDir + File.separator + "log.txt";
		String gitDir = baseDir + File.separator + ".git";
		String[] args = { "--work-tree", baseDir, "--git-dir", gitDir, "diff", "--staged", "--name-status" };

		try {
			Path path = Paths.get(baseDir);
			// A base dir containing a space is run through the call that skips quote handling. Any
			// other path uses the plain synchronous call.
			if (path.toString().contains(" ")) {
				logger.info("The path contains spaces.");
				ProcessExec.executeProcessSyncWithoutQuoateHandling("git", args, log, false);
			} else {
				logger.info("The path does not contain spaces.");
				ProcessExec.executeProcessSync("git", args, log);
			}

		} catch (CLIException e) {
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

	/**
	 * Keeps lines starting with A, M or D and takes the second tab-separated field as the path.
	 * For example, "M\tsrc/App.java" gives src/App.java if its extension maps to a language. Lines
	 * such as "R100\told\tnew" are skipped, duplicates collapse in the set, and an empty log gives
	 * an empty set.
	 */
	public static Set<File> parseLog(String log) throws CLIException {
		Set<File> commitFiles = new HashSet<>();
		List<String> lines = null;
		try {
			lines = FileUtils.readLines(new File(log));
		} catch (IOException e) {
			throw new CLIException(e);
		}

		for (String line : lines) {
			if (StringUtils.startsWith(line, "A") || StringUtils.startsWith(line, "M")
					|| StringUtils.startsWith(line, "D")) {
				String[] splits = StringUtils.split(line, "\t");
				String filePath = splits[1];
				// Keep only files whose extension maps to a known language
				if (null != LanguageMap.langFromExtension(FilenameUtils.getExtension(filePath))) {
					commitFiles.add(new File(filePath));
				}
			}
		}

		return commitFiles;
	}

	/**
	 * An extension with no mapped language adds null to the set, at most once, since the HashSet
	 * holds a single null.
	 */
	private static Set<Language> findLanguages(Set<File> files) {
		Set<Language> languages = new HashSet<Language>();
		for (File file : files) {
			String ext = FilenameUtils.getExtension(file.getName());
			languages.add(LanguageMap.langFromExtension(ext));
		}
		return languages;
	}
}
