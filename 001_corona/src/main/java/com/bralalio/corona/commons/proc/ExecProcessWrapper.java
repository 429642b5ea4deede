package com.bralalio.corona.commons.proc;

import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.ExecuteWatchdog;

/**
 * A started asynchronous process: the watchdog stops it, the result handler waits for it and
 * reports its outcome.
 */
public class ExecProcessWrapper {

	private final ExecuteWatchdog watchdog;
	private final DefaultExecuteResultHandler resultHandler;

	public ExecProcessWrapper(ExecuteWatchdog watchdog, DefaultExecuteResultHandler resultHandler) {
		this.watchdog = watchdog;
		this.resultHandler = resultHandler;
	}

	public ExecuteWatchdog getWatchdog() {
		return watchdog;
	}

	public DefaultExecuteResultHandler getResultHandler() {
		return resultHandler;
	}
}
