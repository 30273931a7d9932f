/*
 * Low-level byte helpers: filling ranges, a table of ASCII codes for punctuation and whitespace,
 * mapping the letter after a backslash to its meaning, and big-endian packing of 16- and 32-bit
 * values. The paired methods invert each other, so intTo4Bytes and bytes4ToInt round-trip, and
 * intTo2Bytes and bytesToInt round-trip for values 0 to 65535.
 */
package org.renbetix.common.lang;

public class ByteUtils {
	public static byte[] indentity(byte[] bts, byte b) {
		return indentity(bts, b, 0, bts.length);
	}

	/**
	 * Overwrites bts from start inclusive to end exclusive in place, and returns the same array.
	 */
	public static byte[] indentity(byte[] bts, byte b, int start, int end) {
		for (int i = start; i < end; i++) {
			bts[i] = b;
		}
		return bts;
	}

	/**
	 * Each field holds the ASCII code of the character its name gives.
	 */
	public static class ASC {
		public static byte tab = 9;
		public static byte lf = 10;
		public static byte cr = 13;
		public static byte space = 32;
		public static byte quot_d = 34;
		public static byte quot_s = 39;
		public static byte comma = 44;
		public static byte dot = 46;
		public static byte colon = 58;
		
		public static byte bracket_l = 91;
		public static byte slash_r = 92;
		public static byte bracket_r = 93;
		
		public static byte brace_l = 123;
		public static byte brace_r = 125;
	}

	public static String convertSlashSpecialChar(char c) {
		// Maps the character after a backslash: t to tab, n to newline, quotes to themselves, and
		// backslash to two backslashes. s and any other character keep a leading backslash, so 's'
		// gives the two characters backslash and s.
		return c == 't' ? "\t" : c == 'n' ? "\n" : c == 's' ? "\\s" : c == '\'' ? "\'" : c == '\"' ? "\"" : c == '\\' ? "\\\\" : ("\\" + (new String(new char[] { c })));
	}

	/**
	 * Copies len bytes starting at offset. Reading past the end of bts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static byte[] subByteArray(byte[] bts, int offset, int len) {
		byte[] bt = new byte[len];
		for (int i = 0; i < bt.length; i++, offset++) {
			bt[i] = bts[offset];
		}
		return bt;
	}

	public static int bytesToInt(byte[] bts) {
		// Reads two bytes as an unsigned big-endian value; masking with 255 stops sign extension,
		// so {0x01,0x02} gives 258 and {0xFF,0xFF} gives 65535.
		return ((bts[0] & 255) << 8) + (bts[1] & 255);
	}

	/**
	 * Keeps only the low 16 bits, high byte first: 258 gives {1,2} and 65536 gives {0,0}.
	 */
	public static byte[] intTo2Bytes(int i) {
		byte[] bt = new byte[2];
		bt[1] = (byte) (i & 0xFF);
		bt[0] = (byte) ((0xFF00 & i) >> 8);
		return bt;
	}

	public static void intTo2Bytes(int i, byte[] bt) {
		bt[1] = (byte) (i & 0xFF);
		bt[0] = (byte) ((0xFF00 & i) >> 8);
	}

	/**
	 * Big-endian: 0x01020304 gives {1,2,3,4}.
	 */
	public static byte[] intTo4Bytes(int i) {
		byte[] bt = new byte[4];
		bt[3] = (byte) (i & 0xFF);
		bt[2] = (byte) ((0xFF00 & i) >> 8);
		bt[1] = (byte) ((0xFF0000 & i) >> 16);
		bt[0] = (byte) ((0xFF000000 & i) >> 24);
		return bt;
	}
	
	public static void intTo4Bytes(int i,byte[] bt) {
		bt[3] = (byte) (i & 0xFF);
		bt[2] = (byte) ((0xFF00 & i) >> 8);
		bt[1] = (byte) ((0xFF0000 & i) >> 16);
		bt[0] = (byte) ((0xFF000000L & i) >> 24);
	}

	/**
	 * Only the low 32 bits of the long are kept.
	 */
	public static byte[] longTo4Bytes(long i) {
		byte[] bt = new byte[4];
		bt[3] = (byte) (i & 0xFF);
		bt[2] = (byte) ((0xFF00 & i) >> 8);
		bt[1] = (byte) ((0xFF0000 & i) >> 16);
		bt[0] = (byte) ((0xFF000000 & i) >> 24);
		return bt;
	}

	public static void longTo4Bytes(long i, byte[] bt) {
		bt[3] = (byte) (i & 0xFF);
		bt[2] = (byte) ((0xFF00 & i) >> 8);
		bt[1] = (byte) ((0xFF0000 & i) >> 16);
		bt[0] = (byte) ((0xFF000000 & i) >> 24);
	}

	public static int bytes4ToInt(byte[] bts) {
		int int1 = ((bts[0] & 0xff) << 24) | ((bts[1] & 0xff) << 16) | ((bts[2] & 0xff) << 8) | (bts[3] & 0xff);
		return int1;
	}

	public static long bytes4ToLong(byte[] bts) {
		// The long masks make this unsigned: {0xFF,0xFF,0xFF,0xFF} gives 4294967295, where
		// bytes4ToInt gives -1.
		long int1 = ((bts[0] & 0xffL) << 24) | ((bts[1] & 0xffL) << 16) | ((bts[2] & 0xffL) << 8) | (bts[3] & 0xffL);
		return int1;
	}
}
