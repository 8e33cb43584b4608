/*
 * Builds a tree depth levels deep, with dirNum directories under each directory and fileNum files
 * in each directory. The recursive create makes the directories on the main thread and queues the
 * file paths into a StringCache, and FileCreateService workers write each file. The reported space
 * is fileLen times the file count, not a measured figure.
 */
package com.ls.snapshot.create;

import com.ls.snapshot.common.StringCache;

import java.io.File;

public class DataCreate {

	public static void main(String[] args) {
		if(args.length==10){
			String basedir = args[0];
			String dirBase = args[1];
			int dirNum = Integer.parseInt(args[2]);
			String fileBase = args[3];
			int fileNum = Integer.parseInt(args[4]);
			long fileLen = Long.parseLong(args[5]);
			int bufferSize = Integer.parseInt(args[6]);
			int threadNum = Integer.parseInt(args[7]);
			int depth = Integer.parseInt(args[8]);
			// Only the value 1 turns on a flush after every buffer.
			boolean allFlush = Integer.parseInt(args[9])==1;
			File base = new File(basedir);
			base.mkdir();
			// number of directories over all levels: dirNum + dirNum^2 + ... + dirNum^depth, or depth
			// when dirNum is 1
			int totalDir = dirNum==1?depth:dirNum*((int)Math.pow(dirNum, depth)-1)/(dirNum-1);
			int totalFile = totalDir*fileNum;
			StringCache stringCache = new StringCache(totalFile);
			long begin = System.currentTimeMillis();
			FileCreateService.start(threadNum, stringCache, fileLen, bufferSize, allFlush);
			create(base.getAbsolutePath(), dirBase, dirNum, fileBase, fileNum, stringCache, 0, depth);
			FileCreateService.stop();
			long end = System.currentTimeMillis();
			long totalTime = end-begin;
			// Example: 12 directories with 5 files of 1048576 bytes each give 60 MB.
			double totalSpace = 1d*fileLen*totalFile;
			
			double speed = totalSpace*1000/totalTime/1024/1024;
			System.out.println("create dir:"+totalDir+", file:"+totalFile);
			System.out.println("time:"+totalTime/10/100.0+"s,space:"+totalSpace/1024/1024+"MB,speed:"+speed+"MB/s");
		}else{
			System.out.println("java -jar create.jar basedir dirName dirNum fileName fileNum fileLen bufferSize threadNum depth allFlush");
		}
	}
	
	public static void create(String path,String dirBase,int dirNum,String fileBase,int fileNum,StringCache stringCache,int depth,int maxDepth){
		int currentDepth = depth+1;
		
		String pathName = new File(path).getName();
		// DataCheck.check builds names the same way, so the two must change together; the suffix
		// is empty at the top level.
		String prefix = depth>0? pathName.substring(pathName.indexOf(dirBase)+dirBase.length()):"";
		for(int i=0;i<dirNum;i++){
			File dir = new File(path+File.separator+dirBase+prefix+i);
			dir.mkdir();
			for(int j=0;j<fileNum;j++){
				stringCache.add(dir.getAbsolutePath()+File.separator+fileBase+prefix+i+j);
			}
			// The top call passes depth 0, so a maxDepth of 1 creates only the first level.
			if(currentDepth!=maxDepth){
				create(dir.getAbsolutePath(),dirBase,dirNum,fileBase,fileNum,stringCache,currentDepth,maxDepth);
			}
		}
	}
}
