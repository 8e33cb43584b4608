/*
 * Worker that takes paths from a shared StringCache and writes each file as fileLen bytes that
 * repeat the name's digest. It writes in bufferSize chunks and forces them to storage either after
 * each chunk or once per file. An IOException is printed, and the worker moves on to the next
 * name.
 */
package com.ls.snapshot.create;

import com.ls.snapshot.common.ByteLoop;
import com.ls.snapshot.common.StringCache;
import com.ls.snapshot.common.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;

public class FileCreate implements Runnable {

	private StringCache stringCache;
	private long fileLen;
	private int bufferSize;
	private boolean allFlush;
	private String fileName;
	private CountDownLatch doneSignal;
	
	public FileCreate(StringCache stringCache,long fileLen,int bufferSize,boolean allFlush,CountDownLatch doneSignal){
		this.stringCache = stringCache;
		this.fileLen = fileLen;
		this.bufferSize = bufferSize;
		this.allFlush = allFlush;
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
			// content repeats the MD5 of the file name
			ByteLoop byteLoop = new ByteLoop(Util.MD5(file.getName()));
			RandomAccessFile dos = null;
			long writeByteLen=0;
			try {
				dos = new RandomAccessFile(file,"rw");
				// Opening in rw mode creates a missing file, so the length is set to fileLen
				// before writing, which also trims a longer existing file.
				if(file.exists()){
					dos.setLength(fileLen);
				}
				while(writeByteLen<fileLen){
					byte[] buffer ;
					// The last chunk holds only the remainder: fileLen 10 with bufferSize 4 writes
					// 4, 4, then 2 bytes.
					buffer = ((writeByteLen+bufferSize<fileLen)?new byte[bufferSize]:new byte[(int)(fileLen-writeByteLen)]);
					for(int i=0;i<buffer.length;i++){
						buffer[i] = byteLoop.getNextByte();
					}
					dos.write(buffer);
					writeByteLen += buffer.length;
					if(allFlush){
						// force(true) pushes both content and metadata to the storage device.
						dos.getChannel().force(true);
					}
				}
				
				if(!allFlush){
					dos.getChannel().force(true);
				}
				
			} catch (IOException e) {
				System.out.println("create file "+file.getAbsolutePath()+" error:"+e.getMessage());
			} finally {
				if(dos!=null){
					try {
						dos.close();
					} catch (IOException e) {
					}
				}
			}
		}
		doneSignal.countDown();
	}
}
