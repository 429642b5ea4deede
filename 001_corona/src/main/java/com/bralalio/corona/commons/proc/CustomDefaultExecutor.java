package com.bralalio.corona.commons.proc;

import java.util.concurrent.CountDownLatch;

import org.apache.commons.exec.DefaultExecutor;

/**
 * DefaultExecutor whose asynchronous run releases a latch once it has ended, and whose executor
 * thread can be joined from outside.
 */
public class CustomDefaultExecutor extends DefaultExecutor {

	private final CountDownLatch latch = new CountDownLatch(1);

	@Override
	protected Thread createThread(Runnable runnable, String name) {
		return super.createThread(() -> {
			try {
				runnable.run();
			} finally {
				latch.countDown();
			}
		}, name);
	}

	public CountDownLatch getLatch() {
		return latch;
	}

	@Override
	public Thread getExecutorThread() {
		return super.getExecutorThread();
	}
}
