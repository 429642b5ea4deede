/*
 * Prints tagged CLI messages: running() leaves a 50-column padded label open without a newline,
 * and done() or failed() then ends that same line with a tab and a status tag.
 */
package io.tellaria.scanner.logger;

/**
 * Logger for the CLI output
 *
 */
public class TellariaCLILogger extends CustomLogger {

	/*
	 * Tags written in front of or after log messages
	 */
	public static final String GAMMA = "[CodeQuality]";
	public static final String DONE = "[DONE]";
	public static final String FAILED = "[FAILED]";
	public static final String RUNNING = "[RUNNING]";

	public TellariaCLILogger(ILogLevel logLevel) {
		super(logLevel);
	}

	public void running(String info) {
		super.log(String.format("%s %-50s", GAMMA, info));
	}

	public void done() {
		super.log(String.format("\t%s\n", DONE));
	}

	public void failed() {
		super.log(String.format("\t%s\n", FAILED));
	}

	/**
	 * running, done and failed call super.log directly, so this override's tag and trailing
	 * newline are never added twice.
	 */
	@Override
	public void log(String info) {
		super.log(String.format("%s %-50s\n", GAMMA, info));
	}

}
