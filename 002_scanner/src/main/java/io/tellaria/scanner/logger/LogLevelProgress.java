package io.tellaria.scanner.logger;

import org.apache.logging.log4j.Level;

/**
 * Log level used for showing progress in CLI
 *
 */
public class LogLevelProgress implements ILogLevel {
	
	@Override
	public Level get() {
		// Yields null unless a custom log4j level named OUT has been registered.
		return Level.getLevel("OUT");
	}

}
