/*
 * Runs threadNum FileCheck workers over one StringCache and holds the error counters and byte
 * total that they update while synchronized on this class.
 */
package com.ls.snapshot.check;

import com.ls.snapshot.common.StringCache;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileCheckService {

	private static ExecutorService executor;
	private static CountDownLatch doneSignal;
	public static Integer nameErr=0;
	public static Integer lenErr=0;
	public static Integer dataErr=0;
	public static Double totalSpace=0d;
	
	public static void start(int threadNum,StringCache stringCache,long fileLen,int bufferSize){
		executor = Executors.newFixedThreadPool(threadNum);
		// The latch has one count per worker; stop blocks on it until every worker has left its
		// loop, then shuts the pool down.
		doneSignal = new CountDownLatch(threadNum);
		for(int i=0;i<threadNum;i++){
			executor.execute(new FileCheck(stringCache, fileLen, bufferSize, doneSignal));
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
