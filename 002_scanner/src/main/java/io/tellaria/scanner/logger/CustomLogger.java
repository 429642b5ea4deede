package io.tellaria.scanner.logger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes messages through log4j at the level the given ILogLevel names.
 */
public class CustomLogger {

	private static final Logger logger = LogManager.getLogger(CustomLogger.class);

	private final ILogLevel logLevel;

	public CustomLogger(ILogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public void log(String info) {
		logger.log(logLevel.get(), info);
	}
}
