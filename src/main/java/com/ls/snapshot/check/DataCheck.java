/*
 * Checks a directory tree made by the create tool. It rebuilds the same directory and file names
 * and checks that each directory exists. It queues each file name into a shared StringCache, which
 * FileCheckService workers drain to check length and content. FileCheckService.start must run
 * before the walk so workers consume while names are produced, and stop must run before the totals
 * are printed.
 */
package com.ls.snapshot.check;

import com.ls.snapshot.common.StringCache;

import java.io.File;

public class DataCheck {

	/**
	 * Count of missing directories seen by check; only the main thread updates it.
	 */
	private static int errDirNum = 0;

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
			
			File base = new File(basedir);
			if(base.exists()){
				long begin = System.currentTimeMillis();
				// number of directories over all levels: dirNum + dirNum^2 + ... + dirNum^depth, or depth
				// when dirNum is 1
				int totalDir = dirNum==1?depth:dirNum*((int)Math.pow(dirNum, depth)-1)/(dirNum-1);
				int totalFile = totalDir*fileNum;
				StringCache stringCache = new StringCache(totalFile);
				FileCheckService.start(threadNum, stringCache, fileLen, bufferSize);
				check(base.getAbsolutePath(), dirBase, dirNum, fileBase, fileNum, stringCache, 0, depth);
				FileCheckService.stop();
				long end = System.currentTimeMillis();
				long totalTime = end-begin;
				
				double speed = FileCheckService.totalSpace*1000/totalTime/1024/1024;
				System.out.println("check dir:"+totalDir+",noexist:"+errDirNum+",file:"+totalFile+",noexist:"+FileCheckService.nameErr+",lenerr:"+FileCheckService.lenErr+",dataerr:"+FileCheckService.dataErr);
				// Integer division by 10 and then by 100.0 gives seconds to two decimals, e.g.
				// 12345 ms prints 12.34s.
				System.out.println("time:"+totalTime/10/100.0+"s,space:"+FileCheckService.totalSpace/1024/1024+"MB,speed:"+speed+"MB/s");
			}else{
				System.out.println("no basedir dir");
			}
		}else{
			System.out.println("java -jar check.jar baseDir dirName dirNum fileName fileNum filesize bufferSize threadNum depth allFlush");
		}
	}
	
	public static void check(String path,String dirBase,int dirNum,String fileBase,int fileNum,StringCache stringCache,int depth,int maxDepth){
		int currentDepth = depth+1;
		String pathName = new File(path).getName();
		// Each level's suffix is the part of the parent's name after dirBase, so under dirBase1
		// the children are dirBase10, dirBase11, and a file name such as fileBase102 is built as
		// fileBase+suffix+i+j.
		String prefix = depth>0? pathName.substring(pathName.indexOf(dirBase)+dirBase.length()):"";
		for(int i=0;i<dirNum;i++){
			File dir = new File(path+File.separator+dirBase+prefix+i);
			// A missing directory is counted but its files are still queued, so the workers report
			// each of them as missing too.
			if(!dir.exists()){
				System.out.println("noexist "+dir.getAbsolutePath());
				errDirNum++;
			}
			for(int j=0;j<fileNum;j++){
				stringCache.add(dir.getAbsolutePath()+File.separator+fileBase+prefix+i+j);
			}
			if(currentDepth!=maxDepth){
				check(dir.getAbsolutePath(),dirBase,dirNum,fileBase,fileNum,stringCache,currentDepth,maxDepth);
			}
		}
	}
}
