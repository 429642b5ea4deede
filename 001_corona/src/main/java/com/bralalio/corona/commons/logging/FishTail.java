/*
 * Tags the current thread's Log4j context under the "session" key, either with session and project
 * ids or with a raw value. Each call replaces the previous tag.
 */
package com.bralalio.corona.commons.logging;

import org.apache.logging.log4j.ThreadContext;

public class FishTail {
	public static final String KEY = "session";
	
	public static void add(String sessionId, String projectId) {
		ThreadContext.put(KEY, "sid=" + sessionId + ", pid=" + projectId);
	}

	public static void add(String tagValue) {
		ThreadContext.put(KEY, tagValue);
	}

}
