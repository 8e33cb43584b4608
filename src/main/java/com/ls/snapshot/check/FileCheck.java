/*
 * Worker that takes file names from a shared StringCache until it reports finish or returns null.
 * It checks each file's existence, length and byte content, and counts failures in
 * FileCheckService's static counters while holding that class's lock. The latch count-down at the
 * end is what lets FileCheckService.stop return.
 */
package com.ls.snapshot.check;

import com.ls.snapshot.common.ByteLoop;
import com.ls.snapshot.common.StringCache;
import com.ls.snapshot.common.Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class FileCheck implements Runnable {

	private StringCache stringCache;
	private String fileName;
	private long fileLen;
	private int bufferSize;
	private CountDownLatch doneSignal;
	public FileCheck(StringCache stringCache,long fileLen,int bufferSize,CountDownLatch doneSignal){
		this.stringCache = stringCache;
		this.fileLen = fileLen;
		this.bufferSize = bufferSize;
		this.doneSignal = doneSignal;
	}
	@Override
	public void run() {
		while(!stringCache.isFinish()){
			fileName = stringCache.get();
			if(fileName==null){
				break;
			}
			
			File file = new File(fileName);
			if(!file.exists()){
				System.out.println("noexist "+file.getAbsolutePath());
				synchronized (FileCheckService.class) {
					FileCheckService.nameErr++;
					// The continue inside the block releases the lock and skips the length and
					// content checks for this name.
					continue;
				}
			}
			
			if(file.length()!=fileLen){
				System.out.println("lenerr "+file.getAbsolutePath());
				synchronized (FileCheckService.class) {
					FileCheckService.lenErr++;
					continue;
				}
			}
			
			// The flag becomes false on the first mismatching byte or on any IOException.
			boolean flag = true;
			// expected content repeats the MD5 of the file name
			ByteLoop byteLoop = new ByteLoop(Util.MD5(file.getName()));
			DataInputStream dis = null;
			byte[] buffer = new byte[bufferSize];
			long seek = 0;
			try {
				dis = new DataInputStream(new FileInputStream(file));
				// Reading goes on to the end of the file after a mismatch, because the break
				// leaves only the byte loop; seek counts the bytes actually read.
				while(seek<file.length()){
					int readLen = dis.read(buffer);
					for(int i=0;i<readLen;i++){
						if(byteLoop.getNextByte()==buffer[i]){
							continue;
						}else{
							flag = false;
							break;
						}
					}
					seek+=readLen;
				}
			} catch (IOException e) {
				flag = false;
			} finally {
				if(dis!=null){
					try {
						dis.close();
					} catch (IOException e) {
					}
				}
			}
			synchronized (FileCheckService.class) {
				// Only files that passed the existence and length checks add to totalSpace, which
				// feeds the speed figure.
				FileCheckService.totalSpace = FileCheckService.totalSpace+file.length();
			}
			if(!flag){
				System.out.println("dataerr "+file.getAbsolutePath());
				synchronized (FileCheckService.class) {
					FileCheckService.dataErr++;
				}
			}
		}
		doneSignal.countDown();
	}

	

}
