/*
 * Supplies the shared argument array for the create and check tools, and captures what a runnable
 * prints to standard output as a string.
 */
package com.ls.snapshot;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

/**
 * Test helper: the ten arguments of a small tree, and a tool run with its standard output captured.
 */
public class Tools {

	/**
	 * dirNum 2 and depth 2 give 6 directories with 2 files each; fileLen 1000 is a multiple
	 * neither of 16 nor of bufferSize 64.
	 */
	public static String[] args(Path base){
		return new String[]{base.toString(), "d", "2", "f", "2", "1000", "64", "2", "2", "0"};
	}

	public static String output(Runnable run){
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			run.run();
		} finally {
			// Restoring in finally keeps System.out intact even when the run throws, so later
			// tests still print normally.
			System.setOut(out);
		}
		return bytes.toString();
	}
}
