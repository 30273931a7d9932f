/*
 * Converts text to and from a percent-escape form: escape keeps digits and cased letters, writes
 * other chars below 256 as % plus two hex digits and the rest as %u plus four, and unescape
 * decodes both forms back.
 */
package org.renbetix.common.js;

public class EscapeUtils {
	/**
	 *  % 此字符连同后面的两个十六制位数字指定了一个整数值，此整数值指示一个 escaped 字符替换。 
	 */
	public static String escape(String src){
		StringBuffer sb = new StringBuffer();
		// Six is the longest output per char, the %uXXXX form.
		sb.ensureCapacity(src.length()*6);
		for(int i= 0;i<src.length();i++){
			char c = src.charAt(i);
			if(Character.isDigit(c)||Character.isLowerCase(c)||Character.isUpperCase(c)){
				sb.append(c);
			}else if(c<256){
				sb.append("%");
				// Pads codes under 16 to two digits, e.g. tab (9) becomes %09, since unescape
				// reads exactly two.
				if (c < 16)
                    sb.append("0");
                sb.append(Integer.toString(c, 16));
			}else{
				sb.append("%u");
				String hex = Integer.toString(c, 16);
				// 补足4位，unescape 固定读取4个十六进制字符
				for (int j = hex.length(); j < 4; j++)
					sb.append("0");
				                sb.append(hex);
			}
		}
		return sb.toString(); 
	}
	
	/**
	 * %u 如果此字符的第一个字符是 u，那么后面的 4 个十六进制字符指定一个 16 位整数值，此整数值指示一个 escaped Unicode 字符替换。 
	 */
	public static String unescape(String src){
		StringBuffer sb = new StringBuffer();
		sb.ensureCapacity(src.length());
		int lastPos = 0, pos = 0;
		char ch;
		while (lastPos < src.length()) {
			pos = src.indexOf("%", lastPos);
			if (pos == lastPos) {
				// Each % must be followed by u and four hex digits or by two hex digits; otherwise
				// charAt, substring or parseInt throws.
				if (src.charAt(pos + 1) == 'u') {
					ch = (char) Integer.parseInt(src
							.substring(pos + 2, pos + 6), 16);
					sb.append(ch);
					lastPos = pos + 6;
				} else {
					ch = (char) Integer.parseInt(src
							.substring(pos + 1, pos + 3), 16);
					sb.append(ch);
					lastPos = pos + 3;
				}
			} else {
				if (pos == -1) {
					sb.append(src.substring(lastPos));
					lastPos = src.length();
				} else {
					// Copies literal text up to the next %, which the next pass decodes.
					sb.append(src.substring(lastPos, pos));
					lastPos = pos;
				}
			}
		}
		return sb.toString();
	}
			
    public static void main(String[] args) {
    	String srcStr ="中文"; 
    	System.out.println("testing escape : "+srcStr);
    	String escapeStr = escape(srcStr); 
    	System.out.println(escapeStr);
    	System.out.println("testing unescape :" + escapeStr);
    	System.out.println(unescape("%u6211%u4eec"));
    }

}
