/*
 * Runs external commands through Apache Commons Exec and waits for each to finish. The variants
 * differ in whether arguments get quotes, whether extra environment variables are merged over the
 * JVM's own, and where output goes: the console, a returned string or a file. Launch failures
 * surface as CLIException.
 */
package io.tellaria.scanner.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.exec.ShutdownHookProcessDestroyer;
import org.apache.commons.exec.environment.EnvironmentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessExec {

	private static Logger logger = LogManager.getLogger(ProcessExec.class);

	/**
	 * env is merged over the current process environment, winning on duplicate keys; exitValues
	 * lists the exit codes counted as success, and any other code is logged and returned as -1.
	 */
	public static int executeProcessSync(String executable, String[] args, Map<String, String> env, int[] exitValues)
			throws CLIException {
		try {
			Map<String, String> envs = EnvironmentUtils.getProcEnvironment();
			envs.putAll(env);

			logger.info("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));
			CommandLine cmdLine = new CommandLine(executable);
			for (int i = 0; i < args.length; i++) {
				// With quoting off, commons-exec adds no quotes around arguments that contain
				// spaces.
				cmdLine.addArgument(args[i], false);
			}
			DefaultExecutor executor = new DefaultExecutor();
			// No time limit; the watchdog only allows the process to be destroyed.
			ExecuteWatchdog watchdog = new ExecuteWatchdog(ExecuteWatchdog.INFINITE_TIMEOUT);
			executor.setWatchdog(watchdog);
			// The shutdown hook destroys the child if the JVM exits while it is still running.
			executor.setProcessDestroyer(new ShutdownHookProcessDestroyer());
			executor.setExitValues(exitValues);

			int errorCode = executor.execute(cmdLine, envs);

			logger.info("errorCode : " + errorCode);

			return errorCode;
		} catch (ExecuteException e) {
			logger.error("ExecuteException", e);
			return -1;
		} catch (IOException e) {
			throw new CLIException("Error while launching BrowserStackCodeQuality scan", e);
		}
	}

	public static String executeProcessSyncNGetOutput(String executable, String[] args, Map<String, String> env)
			throws CLIException {

		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

			logger.info("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));
			Map<String, String> envs = EnvironmentUtils.getProcEnvironment();
			envs.putAll(env);
			CommandLine cmdLine = new CommandLine(executable);
			// Quoting on: arguments containing spaces are wrapped in quotes before launch.
			cmdLine.addArguments(args, true);

			DefaultExecutor executor = new DefaultExecutor();

			// One stream receives both stdout and stderr, so the returned text interleaves them;
			// toString decodes with the platform default charset.
			PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);

			executor.setStreamHandler(streamHandler);

			int exitCode = executor.execute(cmdLine, envs);

			if (!executor.isFailure(exitCode)) {
				return outputStream.toString();
			} else
				return "";

		} catch (IOException e) {
			throw new CLIException(e);
		}

	}

	/**
	 * Passes append=false, so an existing outFile is overwritten.
	 */
	public static void executeProcessSync(String executable, String[] args, String outFile) throws CLIException {
		executeProcessSync(executable, args, outFile, false);

	}

	// append controls whether the output is added to an existing file
	public static void executeProcessSync(String executable, String[] args, String outFile, boolean append)
			throws CLIException {
		// The file is opened, and truncated unless append is set, before the process starts;
		// stdout and stderr both go into it, and the child inherits the JVM environment unchanged.
		try (FileOutputStream os = new FileOutputStream(outFile, append);) {

			logger.info("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));
			CommandLine cmdLine = new CommandLine(executable);
			cmdLine.addArguments(args, true);

			PumpStreamHandler streamHandler = new PumpStreamHandler(os);

			DefaultExecutor executor = new DefaultExecutor();
			executor.setStreamHandler(streamHandler);

			// With the default exit values, a non-zero exit raises ExecuteException, which is
			// reported as a CLIException.
			executor.execute(cmdLine);
		} catch (IOException e) {
			throw new CLIException(e);
		}
	}

	public static void executeProcessSyncWithoutQuoateHandling(String executable, String[] args, String outFile,
			boolean append) throws CLIException {
		try (FileOutputStream os = new FileOutputStream(outFile, append);) {

			logger.info("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));
			CommandLine cmdLine = new CommandLine(executable);
			// Differs from the method above only here: arguments are passed without added quotes.
			cmdLine.addArguments(args, false);

			PumpStreamHandler streamHandler = new PumpStreamHandler(os);

			DefaultExecutor executor = new DefaultExecutor();
			executor.setStreamHandler(streamHandler);

			executor.execute(cmdLine);
		} catch (IOException e) {
			throw new CLIException(e);
		}
	}

}
