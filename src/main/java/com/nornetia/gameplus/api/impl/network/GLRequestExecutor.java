package com.nornetia.gameplus.api.impl.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs GamePlus requests and downloads on a shared pool of 10 threads.
 */
public class GLRequestExecutor {

	private static ExecutorService mThreadPool = Executors.newFixedThreadPool(10);

	public static void doAsync(Runnable command) {
		mThreadPool.execute(command);
	}
}
