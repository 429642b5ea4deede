package io.tellaria.scanner.logger;

import org.apache.logging.log4j.Level;

/**
 * 
 * getter interface for log levels
 *
 */
public interface ILogLevel {
	
	/**
	 * Returns the log4j Level that is handed to CustomLogger through the constructor.
	 */
	Level get();

}
