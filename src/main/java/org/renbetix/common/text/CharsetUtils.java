package org.renbetix.common.text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CharsetUtils {
	public static String toUnicode(String s) {
		char[] chars = s.toCharArray();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			char ch = s.charAt(i);
			result.append(String.format("\\u%04x", (int) ch));
		}
		return result.toString() ;
}
    
    
	/**
	 * Percent-encodes the text as UTF-8 for a URL, so a space becomes "+" and "é" becomes
	 * "%C3%A9". The checked exception for an unknown charset is rethrown unchecked.
	 */
	public static String gb2312ToUtf8(String gb2312) {
		try{
			return URLEncoder.encode(gb2312, "UTF-8") ;
		}catch(UnsupportedEncodingException e){
			throw new RuntimeException(e) ;
		}
	}
	
	public static String gbk2Utf8(String gbk2){
		char[] chars = gbk2.toCharArray();
		// A char below 0x80 is written as one byte, below 0x800 as two, a surrogate pair as four, any other as three.
		byte[] utf8 = new byte[chars.length * 3];
		// Counts the bytes written so far. The String is built from utf8[0..n) only, so the unused
		// tail of the buffer is ignored.
		int n = 0 ;
		
		for(int i = 0; i < chars.length; i++){
			int val = (int)chars[i] ;
			if(val < 0x80){ utf8[n++] = (byte)val ; continue ; }
			if(val < 0x800){ utf8[n++] = (byte)(0xC0 | val >> 6) ; utf8[n++] = (byte)(0x80 | val & 0x3F) ; continue ; }
			// A high surrogate followed by a low one is joined into one code point, and ++i
			// consumes the low half. An unpaired surrogate falls through to the three-byte path.
			if(Character.isHighSurrogate(chars[i]) && i + 1 < chars.length && Character.isLowSurrogate(chars[i + 1])){
				int cp = Character.toCodePoint(chars[i], chars[++i]) ;
				utf8[n++] = (byte)(0xF0 | cp >> 18) ; utf8[n++] = (byte)(0x80 | cp >> 12 & 0x3F) ;
				utf8[n++] = (byte)(0x80 | cp >> 6 & 0x3F) ; utf8[n++] = (byte)(0x80 | cp & 0x3F) ; continue ;
			}
			// Builds the three bytes as a bit string. The char's binary form is padded to 16 bits,
			// then the 1110, 10 and 10 markers are inserted so that each 8-char slice is one byte.
			// For U+20AC the slices are 11100010, 10000010 and 10101100, which is E2 82 AC.
			String hex = Integer.toBinaryString(val); 
			
			StringBuffer sb = new StringBuffer();
			int start = 16 - hex.length() ;
			for(int x= 0; x < start; x++) sb.append("0") ;
			sb.append(hex) ;
			
			sb.insert(0, "1110") ;
			sb.insert(8, "10");
			sb.insert(16, "10");
			
			String it = sb.substring(0, 8) ;
			String it2 = sb.substring(8, 16) ;
			String it3 = sb.substring(16);
			
			byte b = Integer.valueOf(it, 2).byteValue() ;
			byte b2 = Integer.valueOf(it2, 2).byteValue() ;
			byte b3 = Integer.valueOf(it3, 2).byteValue() ;
			
			utf8[n++] = new byte[]{b}[0];
			utf8[n++] = new byte[]{b2}[0];
			utf8[n++] = new byte[]{b3}[0];
		}
		
		try{
			return new String(utf8, 0, n, "UTF-8") ;
		}catch(UnsupportedEncodingException ex){
			throw new RuntimeException(ex) ;
		}
	}

}
