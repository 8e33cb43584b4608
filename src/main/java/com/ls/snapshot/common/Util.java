/*
 * Computes the MD5 digest of a string's UTF-8 bytes and turns the checked missing-algorithm
 * exception into an unchecked one.
 */
package com.ls.snapshot.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

	/**
	 * The 16-byte MD5 digest of the string's UTF-8 bytes.
	 */
	public static byte[] MD5(String string){
		try {
			return MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
