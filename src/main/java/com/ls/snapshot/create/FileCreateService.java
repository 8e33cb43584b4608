/*
 * Starts threadNum FileCreate workers on a fixed pool that share one StringCache and one latch;
 * stop waits for each worker to count down, then shuts the pool down.
 */
package com.ls.snapshot.create;

import com.ls.snapshot.common.StringCache;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileCreateService {
	
	private static ExecutorService executor;
	private static CountDownLatch doneSignal;
	
	public static void start(int threadNum,StringCache stringCache,long fileLen,int bufferSize,boolean allFlush){
		executor = Executors.newFixedThreadPool(threadNum);
		// The latch size must equal the worker count, or stop would wait forever or return early.
		doneSignal = new CountDownLatch(threadNum);
		for(int i=0;i<threadNum;i++){
			executor.execute(new FileCreate(stringCache, fileLen, bufferSize,allFlush,doneSignal));
		}
	}
	
	public static void stop(){
		try {
			doneSignal.await();
		} catch (InterruptedException e) {
			System.out.println("thread error");
		}
		executor.shutdown();
	}
}
