/*
 * Runs external programs through Apache Commons Exec and either waits for them to exit or hands
 * back an ExecProcessWrapper for a process left running. Each public method builds a CommandLine
 * from an executable and an argument array and configures a DefaultExecutor before calling
 * execute. That configuration can include a stream handler for a file, buffer or tee, a watchdog,
 * accepted exit codes, a working directory and an environment. Synchronous calls block until the
 * child exits and its output has been pumped, so a returned String or a closed file holds the
 * complete output. Several overloads only fill in defaults and delegate, and the static logger is
 * the only state the methods share.
 */
package com.bralalio.corona.commons.proc;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.exec.ShutdownHookProcessDestroyer;
import org.apache.commons.io.output.TeeOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers around Apache Commons Exec. Every IOException, including a rejected exit code, is
 * rethrown as CommonsException.
 */
public class ProcessExec {

	/**
	 * Shared by all static methods; debug messages are built only after isDebugEnabled checks, so
	 * the string concatenation is skipped when debug is off.
	 */
	private static Logger logger = LoggerFactory.getLogger(ProcessExec.class);

	public static void executeProcessSync(String executable, String[] args) throws CommonsException {
		try {

			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			// Builds a space-prefixed copy of the arguments for a second debug line, e.g.
			// {"-a","b"} gives " -a b"; it plays no part in the command that runs.
			String strArg = "";
			for (int i = 0; i < args.length; i++)
				strArg = strArg + " " + args[i];
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + strArg);

			CommandLine cmdLine = new CommandLine(executable);
			// With quote handling on, an argument with a space such as "my file" is wrapped in
			// quotes by the library, so it reaches the child as one argument.
			cmdLine.addArguments(args, true);

			DefaultExecutor executor = new DefaultExecutor();

			// Blocks until exit with the default stream handler, which writes the child's output
			// to this JVM's console; any exit code other than 0 raises ExecuteException, an
			// IOException, which is wrapped below.
			executor.execute(cmdLine);

		} catch (IOException e) {
			throw new CommonsException(e);
		}

	}

	public static void executeProcessSync(String executable, String[] args, Map<String, String> env)
			throws CommonsException {
		try {

			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			// The map passed to execute becomes the child's whole environment, so the parent
			// variables are copied in first to keep things such as PATH; a fresh map also leaves
			// the caller's map unchanged.
			Map<String, String> envs = new HashMap<String, String>();
			// System.getenv() goes in first and the caller entries are copied over it, so on a
			// duplicate key the caller's value wins: env PATH=/opt/bin with parent PATH=/usr/bin
			// gives the child /opt/bin.
			envs.putAll(System.getenv());
			envs.putAll(env);
			String strArg = "";
			for (int i = 0; i < args.length; i++)
				strArg = strArg + " " + args[i];
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + strArg);

			CommandLine cmdLine = new CommandLine(executable);
			cmdLine.addArguments(args, true);

			DefaultExecutor executor = new DefaultExecutor();

			executor.execute(cmdLine, envs);

		} catch (IOException e) {
			throw new CommonsException(e);
		}

	}

	public static void executeProcessSync(String executable, String[] args, String outFile) throws CommonsException {
		// Delegates with append false, so an existing output file is truncated before the run.
		executeProcessSync(executable, args, outFile, false);
	}
	
	public static void executeProcessSyncWithExitCode(String executable, String[] args, String outFile) throws CommonsException {
		// Delegates with append false, and the exit-value list {128} replaces the library's
		// default list, so this run succeeds only when the child exits with 128.
		executeProcessSyncWithExitCode(executable, args, outFile, false, new int[] { 128 });
	}

	public static void executeProcessSync(String executable, String[] args, OutputStream os) throws CommonsException {
		try {
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			cmdLine.addArguments(args, true);
			// The one-stream PumpStreamHandler sends both standard output and standard error to
			// os, interleaved as they arrive.
			PumpStreamHandler streamHandler = new PumpStreamHandler(os);
			DefaultExecutor executor = new DefaultExecutor();
			executor.setStreamHandler(streamHandler);
			executor.execute(cmdLine);

		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	public static void executeProcessSync(String executable, String[] args, OutputStream os, Map<String, String> env)
			throws CommonsException {
		try {
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			Map<String, String> envs = new HashMap<String, String>();
			// Same order as the other env overload: a caller key overwrites the parent's value of
			// the same name.
			envs.putAll(System.getenv());
			envs.putAll(env);

			CommandLine cmdLine = new CommandLine(executable);
			cmdLine.addArguments(args, true);
			PumpStreamHandler streamHandler = new PumpStreamHandler(os);
			DefaultExecutor executor = new DefaultExecutor();
			executor.setStreamHandler(streamHandler);

			executor.execute(cmdLine, envs);
		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	/**
	 * Runs the command with the input file as its last argument, an optional output file, a
	 * timeout, accepted exit codes and an optional working directory.
	 */
	public static void executeProcessSyncInDir(String executable, String inputFile, String[] args, String outFile,
			boolean append, long timeout, int[] exitValues, String processingDir) throws CommonsException {
		// Declared outside the try so the finally block can close it; it stays null when outFile
		// is null.
		FileOutputStream os = null;
		try {
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			Map<String, File> map = new HashMap<String, File>();
			// The File goes into the substitution map under FILE and replaces the ${FILE} token
			// when the command line is turned into strings; e.g. args {"-v"} with inputFile
			// /tmp/in.txt runs executable -v /tmp/in.txt.
			File file = new File(inputFile);
			map.put("FILE", file);
			cmdLine.setSubstitutionMap(map);
			for (int i = 0; i < args.length; i++) {
				cmdLine.addArgument(args[i]);
			}

			// Appended after every caller argument, so the file is always last; quote handling is
			// off for this token.
			cmdLine.addArgument("${FILE}", false);

			// -1 is turned into the library's infinite timeout, so the watchdog never kills the
			// process; any other value is passed on to the watchdog as is.
			if (timeout == -1) {
				timeout = ExecuteWatchdog.INFINITE_TIMEOUT;
			}

			ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);

			DefaultExecutor executor = new DefaultExecutor();
			executor.setWatchdog(watchdog);

			// When outFile is null no handler is set, so the default one writes the child's output
			// to the console.
			if (null != outFile) {
				// append true adds to an existing file, false truncates it first.
				os = new FileOutputStream(outFile, append);
				PumpStreamHandler streamHandler = new PumpStreamHandler(os);
				executor.setStreamHandler(streamHandler);
			}

			executor.setExitValues(exitValues);
			// A blank directory, or one that does not exist, leaves the working directory
			// unchanged, so the child runs in this JVM's current directory with no error.
			if (StringUtils.isNotBlank(processingDir)) {
				File dir = new File(processingDir);
				if (dir.exists()) {
					executor.setWorkingDirectory(dir);
					logger.info("Directory changed to run the process to " + dir);
				}
			}

			executor.execute(cmdLine);

		} catch (IOException e) {
			throw new CommonsException(e);
		} finally {
			// A failure while closing the file is swallowed so it cannot hide the exception thrown
			// from the try block.
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
				}
		}
	}

	public static void executeProcessSync(String executable, String[] args, String outFile, boolean append)
			throws CommonsException {
		// try-with-resources closes the file only after execute has returned and the pumps have
		// finished writing.
		try (FileOutputStream os = new FileOutputStream(outFile, append)) {

			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			cmdLine.addArguments(args, true);
			PumpStreamHandler streamHandler = new PumpStreamHandler(os);
			DefaultExecutor executor = new DefaultExecutor();
			executor.setStreamHandler(streamHandler);
			executor.execute(cmdLine);

		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	/*
	 * Arguments are added without quote handling, which is useful when the
	 * command is run through bash or another sh shell.
	 */
	public static void executeProcessSyncWithoutQuoateHandling(String executable, String[] args, String outFile,
			boolean append) throws CommonsException {
		try (FileOutputStream os = new FileOutputStream(outFile, append)) {

			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			// Quote handling off: each argument is passed exactly as given, so an argument with
			// spaces is not wrapped in quotes.
			cmdLine.addArguments(args, false);
			PumpStreamHandler streamHandler = new PumpStreamHandler(os);
			DefaultExecutor executor = new DefaultExecutor();
			executor.setStreamHandler(streamHandler);
			executor.execute(cmdLine);

		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	public static void executeProcessSyncWithExitCode(String executable, String[] args, String outFile, boolean append,
			int[] exitValues) throws CommonsException {
		try (FileOutputStream os = new FileOutputStream(outFile, append)) {

			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			cmdLine.addArguments(args, true);
			PumpStreamHandler streamHandler = new PumpStreamHandler(os);
			DefaultExecutor executor = new DefaultExecutor();
			executor.setStreamHandler(streamHandler);
			// Replaces the default accepted exit codes with exitValues; an exit code outside the
			// array raises ExecuteException.
			executor.setExitValues(exitValues);
			executor.execute(cmdLine);

		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	/**
	 * Same configuration as the other executeProcessSyncInDir overload, without an input file and
	 * with arguments added in one call with quote handling.
	 */
	public static void executeProcessSyncInDir(String executable, String[] args, String outFile, boolean append,
			long timeout, int[] exitValues, String processingDir) throws CommonsException {
		FileOutputStream os = null;
		try {
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			// Unlike the input-file overload, arguments are added in one call and no ${FILE} token
			// is appended.
			cmdLine.addArguments(args, true);

			if (timeout == -1) {
				timeout = ExecuteWatchdog.INFINITE_TIMEOUT;
			}

			ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);

			DefaultExecutor executor = new DefaultExecutor();
			executor.setWatchdog(watchdog);

			if (null != outFile) {
				os = new FileOutputStream(outFile, append);
				PumpStreamHandler streamHandler = new PumpStreamHandler(os);
				executor.setStreamHandler(streamHandler);
			}

			executor.setExitValues(exitValues);
			if (StringUtils.isNotBlank(processingDir)) {
				File dir = new File(processingDir);
				if (dir.exists()) {
					executor.setWorkingDirectory(dir);
					logger.debug("Directory changed to run the process to " + dir);
				}
			}

			executor.execute(cmdLine);
		} catch (IOException e) {
			throw new CommonsException(e);
		} finally {
			// Closing here rather than with try-with-resources lets os stay null when no output
			// file was requested.
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
				}
		}
	}

	public static void executeProcessSync(String executable, String[] args, String outFile, boolean append,
			long timeout, int[] exitValues) throws CommonsException {
		// A null directory fails the isNotBlank check, so the process runs in the current
		// directory.
		executeProcessSyncInDir(executable, args, outFile, append, timeout, exitValues, null);

	}

	/*
	 * Runs the command synchronously and appends its error stream to the
	 * output file; the standard output goes to System.out.
	 */
	public static void executeProcessSynchronousWithErrStream(String executable, String[] args, String outputFile,
			long timeout, String processingDir) throws CommonsException {
		// CustomDefaultExecutor is used because this method waits through its getLatch and
		// getExecutorThread after an asynchronous execute.
		CustomDefaultExecutor executor;

		// Opened in append mode in every case, so repeated runs add to the same error log.
		try (FileOutputStream os = new FileOutputStream(outputFile, true)) {
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			cmdLine.addArguments(args, true);
			if (timeout == -1)
				timeout = ExecuteWatchdog.INFINITE_TIMEOUT;
			ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);
			// The result handler records the exit or the failure of the background run; it is
			// checked once the waits below return.
			DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
			executor = new CustomDefaultExecutor();

			executor.setWatchdog(watchdog);

			PumpStreamHandler streamHandler = new PumpStreamHandler(System.out, os);

			if (StringUtils.isNotBlank(processingDir)) {
				File dir = new File(processingDir);
				if (dir.exists()) {
					executor.setWorkingDirectory(dir);
					logger.info("Directory changed to run the process to " + dir);
				}
			}

			logger.info("Current working directory " + executor.getWorkingDirectory().getPath());

			executor.setStreamHandler(streamHandler);

			// This execute returns at once; the process runs on the executor's own thread.
			executor.execute(cmdLine, resultHandler);

			// wait for the process and its executor thread to finish before
			// checking the result handler
			executor.getLatch().await();
			executor.getExecutorThread().join();
			// A failure recorded by the result handler, such as a rejected exit code, is rethrown,
			// and so are IOException and InterruptedException below.
			if (null != resultHandler.getException())
				throw new CommonsException(resultHandler.getException());

		} catch (IOException e) {
			logger.error("IOException occured while executing sub process command.", e);
			throw new CommonsException(e);
		} catch (InterruptedException e) {
			logger.error("InterruptedException occured while executing sub process command.", e);
			// Restores the interrupt flag so code higher up can still see that this thread was
			// interrupted.
			Thread.currentThread().interrupt();
			throw new CommonsException(e);
		}
	}

	/*
	 * this method is useful when executor has to be executed from a particular
	 * directory only
	 */
	public static String executeProcessFromDir(String executable, String dir, String[] args, int... exitCodes)
			throws CommonsException {
		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			CommandLine cmdLine = new CommandLine(executable);
			// No quote handling, and the directory is set without an existence check, unlike the
			// InDir methods that fall back to the current directory.
			cmdLine.addArguments(args, false);

			DefaultExecutor executor = new DefaultExecutor();
			executor.setWorkingDirectory(new File(dir));

			PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
			executor.setStreamHandler(streamHandler);
			// exitCodes is varargs, so callers list accepted codes directly, e.g.
			// executeProcessFromDir("git", dir, args, 0, 1) accepts exit codes 0 and 1.
			executor.setExitValues(exitCodes);

			executor.execute(cmdLine);
			// Holds standard output and standard error together, decoded with the platform default
			// charset.
			return outputStream.toString();
		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	public static String executeProcessSyncNGetOutput(String executable, String[] args) throws CommonsException {
		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			// Quote handling on; the returned text includes anything the child wrote to standard
			// error, since one stream receives both.
			cmdLine.addArguments(args, true);
			DefaultExecutor executor = new DefaultExecutor();
			PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
			executor.setStreamHandler(streamHandler);
			executor.execute(cmdLine);
			return outputStream.toString();
		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	public static String executeProcessSyncNGetOutputWithHandleQuoting(String executable, String[] args, String outFile,
			boolean append) throws CommonsException {
		try (FileOutputStream os = new FileOutputStream(outFile, append);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			// Despite the method name, quote handling is off here.
			cmdLine.addArguments(args, false);
			DefaultExecutor executor = new DefaultExecutor();
			// The output goes to the file and is returned as well.
			PumpStreamHandler streamHandler = new PumpStreamHandler(new TeeOutputStream(os, outputStream));
			executor.setStreamHandler(streamHandler);
			executor.execute(cmdLine);
			return outputStream.toString();
		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	public static String executeProcessSyncNGetOutputWithHandleQuoting(String executable, String[] args)
			throws CommonsException {
		// Logged at info on every call.
		logger.info("inside executeProcessSyncNGetOutputWithHandleQuoting");
		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			cmdLine.addArguments(args, false);
			DefaultExecutor executor = new DefaultExecutor();
			PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
			executor.setStreamHandler(streamHandler);
			executor.execute(cmdLine);
			return outputStream.toString();
		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	public static String executeProcessSyncNGetOutputWithoutErr(String executable, String[] args)
			throws CommonsException {
		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				ByteArrayOutputStream errStream = new ByteArrayOutputStream()) {
			if (logger.isDebugEnabled())
				logger.debug("Executing synchronous command " + executable + " with args: " + Arrays.toString(args));

			CommandLine cmdLine = new CommandLine(executable);
			cmdLine.addArguments(args, true);
			DefaultExecutor executor = new DefaultExecutor();
			// Two separate buffers keep standard error out of the returned text; it is only logged
			// as a warning when non-empty.
			PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream, errStream);
			executor.setStreamHandler(streamHandler);
			executor.execute(cmdLine);
			String error = errStream.toString();
			if (StringUtils.isNotEmpty(error))
				logger.warn("Executing synchronous command " + executable + " with args: " + Arrays.toString(args)
						+ " gave Error as well : " + error);
			return outputStream.toString();
		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	public static ExecProcessWrapper executeProcessAsynch(String executable, String[] args) throws CommonsException {
		if (logger.isDebugEnabled())
			logger.debug("Executing asynchronous command " + executable + " with args: " + Arrays.toString(args));

		CommandLine cmdLine = new CommandLine(executable);

		// Arguments are added one by one without quote handling.
		for (int i = 0; i < args.length; i++)
			cmdLine.addArgument(args[i], false);

		// The watchdog never times out by itself; it is returned in the wrapper along with the
		// result handler.
		ExecuteWatchdog watchdog = new ExecuteWatchdog(ExecuteWatchdog.INFINITE_TIMEOUT);

		DefaultExecutor executor = new DefaultExecutor();
		executor.setWatchdog(watchdog);

		// Registers the child with a JVM shutdown hook so it is destroyed when this JVM exits.
		executor.setProcessDestroyer(new ShutdownHookProcessDestroyer());

		DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
		try {
			// Returns as soon as the process starts; the exit code or failure is recorded later in
			// resultHandler.
			executor.execute(cmdLine, resultHandler);
			return new ExecProcessWrapper(watchdog, resultHandler);
		} catch (Exception e) {
			throw new CommonsException(e);
		}
	}

	public static ExecProcessWrapper executeProcessAsynch(String executable, String[] args, Map<String, String> env)
			throws CommonsException {
		return executeProcessAsynch_internal(executable, args, env, null);
	}

	public static ExecProcessWrapper executeProcessAsynchWithOPStreamHandler(String executable, String[] args,
			Map<String, String> env) throws CommonsException {
		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			// The buffer replaces the default stream handler; closing a ByteArrayOutputStream has
			// no effect, so the pump can keep writing after this method returns.
			return executeProcessAsynch_internal(executable, args, env, outputStream);
		} catch (IOException e) {
			throw new CommonsException(e);
		}
	}

	/**
	 * Shared body of the two env overloads; outputStream null keeps the default console stream
	 * handler.
	 */
	private static ExecProcessWrapper executeProcessAsynch_internal(String executable, String[] args,
			Map<String, String> env, OutputStream outputStream) throws CommonsException {
		if (logger.isDebugEnabled())
			logger.debug("Executing asynchronous command " + executable + " with args: " + Arrays.toString(args));

		CommandLine cmdLine = new CommandLine(executable);

		for (int i = 0; i < args.length; i++)
			cmdLine.addArgument(args[i], false);

		ExecuteWatchdog watchdog = new ExecuteWatchdog(ExecuteWatchdog.INFINITE_TIMEOUT);

		DefaultExecutor executor = new DefaultExecutor();
		executor.setWatchdog(watchdog);

		executor.setProcessDestroyer(new ShutdownHookProcessDestroyer());
		
		if(outputStream != null) {
			PumpStreamHandler streamHandler = new PumpStreamHandler(outputStream);
			executor.setStreamHandler(streamHandler);
		}
		
		DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
		try {
			// env is handed to the library as given, without the merge with System.getenv that the
			// synchronous env overloads perform.
			executor.execute(cmdLine, env, resultHandler);
			return new ExecProcessWrapper(watchdog, resultHandler);
		} catch (Exception e) {
			throw new CommonsException(e);
		}
	}

	/**
	 * Both overrides only call the superclass, so this handler behaves exactly like
	 * DefaultExecuteResultHandler.
	 */
	static class ProcExecuteResultHandler extends DefaultExecuteResultHandler {
		@Override
		public void onProcessComplete(int exitValue) {
			super.onProcessComplete(exitValue);
		}

		@Override
		public void onProcessFailed(ExecuteException e) {
			super.onProcessFailed(e);
		}
	}

}
