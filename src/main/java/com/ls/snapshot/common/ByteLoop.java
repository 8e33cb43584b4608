/*
 * Endless cursor over a byte array that wraps back to index 0 after the last byte; main prints
 * 1,2,3,1,2,3,1,2,3,1.
 */
package com.ls.snapshot.common;

public class ByteLoop {
	private byte[] bytes;
	private int index;
	public ByteLoop(byte[] bytes) {
		this.bytes = bytes;
		this.index = 0;
	}
	
	public byte getNextByte(){
		if(index>=bytes.length){
			index = 0;
		}
		return bytes[index++];
	}
	
	public static void main(String[] args) {
		byte[] bytes = new byte[]{1,2,3};
		ByteLoop byteLoop = new ByteLoop(bytes);
		for(int i=0;i<10;i++){
			System.out.println(byteLoop.getNextByte());
		}
	}
}
