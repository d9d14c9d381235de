package com.brilatec.ui.td;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class EncryptTools {
	/**
	 * Decodes up to 34 leading bytes with the platform charset. A shorter file leaves zero bytes
	 * at the end of the result.
	 */
	public static String readHeader(File file, String str) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// The header is always the first 34 bytes of the file
		int i, maxLength = 34;
		int readLength = 0;
		byte[] enc = new byte[maxLength];
		while ((i = raf.read()) != -1 && readLength < maxLength) {
			byte aByte = (byte) (i);
			enc[readLength] = aByte;
			readLength++;
		}
		String encryptString = new String(enc);
		raf.seek(0);
		raf.write(enc, 0, readLength);
		raf.close();
		return encryptString;
	}

	/**
	 * Writes from offset 0 without truncating: a 10-byte str over a 100-byte file leaves bytes
	 * 10-99 in place.
	 */
	public static void writeFileContent(File file, String str)
			throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		byte[] enc = str.getBytes();
		raf.seek(0);
		raf.write(enc);
		raf.close();
	}

	public static void overwriteFileContent(File file, String str)
			throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		byte[] enc = str.getBytes();
		raf.seek(0);
		raf.write(enc);
		raf.close();
	}

	/**
	 * Scrambles the file's first 34 bytes with the key read backwards: the player encrypts with
	 * the reversed key, so decrypt with the key itself undoes it.
	 */
	public static void encrypt(File file, String key) throws IOException {
		xorHeader(file, new StringBuilder(key).reverse().toString());
	}

	public static void decrypt(File file, String key) throws IOException {
		xorHeader(file, key);
	}

	private static void xorHeader(File file, String key) throws IOException {
		byte[] k = key.getBytes();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		byte[] head = new byte[(int) Math.min(34, raf.length())];
		raf.readFully(head);
		for (int i = 0; i < head.length; i++) {
			head[i] ^= k[i % k.length];
		}
		raf.seek(0);
		raf.write(head);
		raf.close();
	}
}
