/*
 * Bounded LIFO buffer of names, 100 slots unless a size is given, between one producer and many
 * consumers. add waits while the buffer is full; get pops the top name and wakes one waiting
 * adder.
 */
package com.ls.snapshot.common;

public class StringCache {

	private static String[] strings;
	private int len = 100;
	private int index;
	private int total;
	private int getCount=0;
	private boolean finish = false;
	
	public StringCache(int total){
		strings = new String[len];
		index=0;
		this.total = total;
	}
	
	public StringCache(int len,int total){
		this.len = len;
		strings = new String[len];
		index=0;
		this.total = total;
	}
	
	public boolean isFinish() {
		return finish;
	}

	public void add(String string){
		synchronized (strings) {
			while(index>=len){
				try {
					strings.wait();
				} catch (InterruptedException e) {
					System.out.println("add name error");
				}
			}
			strings[index++] = string;
		}
	}
	
	public synchronized String get(){
		while(true){
			// When the buffer is empty, get sleeps one second and checks again; it sets finish and
			// returns null only after total names have been taken.
			if(index<1){
				try {
					Thread.sleep(1000);
					if(getCount<total){
						continue;
					}else{
						finish = true;
						return null;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				String string;
				synchronized (strings) {
					string = strings[--index];
					strings.notify();
				}
				getCount++;
				if(getCount>=total){
					finish = true;
				}
				return string;
			}
		}
	}
}
