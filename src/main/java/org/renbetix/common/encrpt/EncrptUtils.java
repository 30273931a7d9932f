/*
 * Converts text to and from Base64 with its own 64-char alphabet, hashes text to lowercase hex
 * with SHA-1 or MD5, and shows raw RSA arithmetic on a short string. Encoding takes the text's
 * UTF-8 bytes and pads them to a multiple of three. convert3To4 maps each 3-byte group to four
 * alphabet chars, and the padded tail is then overwritten with '='. fromBase64 and decode run the
 * same steps back through convert4To3 and read the bytes as UTF-8, while main repeats them to
 * write raw bytes to a file.
 */
package org.renbetix.common.encrpt;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.renbetix.common.file.FileUtils;

public class EncrptUtils {
	  /**
	   * A char's index here is its 6-bit value, so 'A' is 0 and '/' is 63. '=' is not in the
	   * string, so indexOf returns -1 for padding, and the decoders clamp that to 0.
	   */
	  static final String encodingChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/ ";

	public static String fromBase64(String s) {
	    if ((s.length() % 4) != 0) {
	      throw new RuntimeException("valid Base64 codes have a multiple of 4 characters ");
	    }
	    int numberOfQuadruple = (s.length()/4);
	    boolean twoDashes = s.endsWith("==");
	    boolean oneDash = (!twoDashes) && (s.endsWith("="));
	    byte[] decodedBytes = new byte[(numberOfQuadruple*3)];
	    byte[] quadruple = new byte[4];
	    int i;
	    
	    for (i = 0; i < numberOfQuadruple; i++) {
	      for (int j = 0; j < 4; j++) {
	        // Math.max turns -1 from indexOf, for '=' or any char outside the alphabet, into 0, so
	        // padding decodes as zero bits. For example "YQ==" gives 24, 16, 0, 0, which become
	        // the bytes 0x61, 0, 0; two are dropped, leaving "a". Empty input passes the length
	        // check and returns an empty string.
	        quadruple[j] = (byte)Math.max(0, encodingChar.indexOf(s.charAt((i*4)+j)));
	      }
	      convert4To3(quadruple,decodedBytes,i*3);
	    }
	    // Bytes are dropped from the end according to the padding flags. The rest are read as UTF-8,
	    // the charset toBase64 encodes with.
	    return new String(decodedBytes,0,decodedBytes.length-(twoDashes ? 2 : (oneDash ? 1 : 0)),java.nio.charset.StandardCharsets.UTF_8);
	}
	
	public static void main(String[] args) {
		
			// Decodes a fixed file's Base64 text with the same steps as fromBase64, but writes the
			// bytes out unchanged instead of reading them as UTF-8, so binary content survives.
			String s=FileUtils.read2String("c:/a.txt");
			   if ((s.length() % 4) != 0) {
				      throw new RuntimeException("valid Base64 codes have a multiple of 4 characters ");
				    }
				    int numberOfQuadruple = (s.length()/4);
				    boolean twoDashes = s.endsWith("==");
				    boolean oneDash = (!twoDashes) && (s.endsWith("="));
				    byte[] decodedBytes = new byte[(numberOfQuadruple*3)];
				    byte[] quadruple = new byte[4];
				    int i;
				    
				    for (i = 0; i < numberOfQuadruple; i++) {
				      for (int j = 0; j < 4; j++) {
				        quadruple[j] = (byte)Math.max(0, encodingChar.indexOf(s.charAt((i*4)+j)));
				      }
				      convert4To3(quadruple,decodedBytes,i*3);
				    }
				    
				    FileUtils.makeFile("c:/a.png",java.util.Arrays.copyOf(decodedBytes,decodedBytes.length-(twoDashes ? 2 : (oneDash ? 1 : 0))));
	}
	  /**
	   * Encodes the text's UTF-8 bytes, each taken as one char. "ab" is padded to 3 chars and
	   * yields 4 output chars, and diff = 1 makes the last one '='.
	   */
	  public static String toBase64(String s){
		    // Reading the UTF-8 bytes back as ISO-8859-1 makes each char hold exactly one byte
		    // value in 0..255, which convert3To4 relies on.
		    s = new String(s.getBytes(java.nio.charset.StandardCharsets.UTF_8), java.nio.charset.StandardCharsets.ISO_8859_1);
		    char[] paddedSBytes = getPaddedBytes(s);
		    int numberTriplets = (paddedSBytes.length+2)/3;
		    char[] quadruple = new char[4];
		    char[] encodedChars = new char[4*numberTriplets];
		    int i,j;
		    for (i = 0; i < numberTriplets; i++) {
		      convert3To4(paddedSBytes,i*3,quadruple);
		      for (j = 0; j < 4; j++) {
		        encodedChars[i*4+j] = encodingChar.charAt(quadruple[j]);
		      }
		    }
		    // diff is the number of zero chars getPaddedBytes added, 0 to 2, and that many
		    // trailing output chars become '='. For "a", 0x61 gives indices 24 and 16, i.e. "YQ",
		    // and diff = 2 yields "YQ==".
		    int diff = paddedSBytes.length-s.length();
		    for (i = encodedChars.length-diff; i < encodedChars.length; i++) {
		      encodedChars[i] = '=';
		    }
		    return new String(encodedChars);
		  }
	  private static char[] getPaddedBytes(String s) {
		    char[] sBytes = s.toCharArray();
		    // Rounds the length up to a multiple of three; the extra slots stay char 0 and supply
		    // zero bits to the last group.
		    char[] paddedSBytes = new char[((sBytes.length+2)/3)*3];
		    System.arraycopy(sBytes,0,paddedSBytes,0,sBytes.length);
		    return paddedSBytes;
		  }
	  private static void convert3To4(char[] threeBytes, int offset, char[] fourChars) {
		    // Splits 24 bits into four 6-bit indices: "Man" (77, 97, 110) gives 19, 22, 5, 46,
		    // i.e. "TWFu".
		    fourChars[0] = (char)(threeBytes[offset]>>>2);
		    fourChars[1] = (char) (((threeBytes[offset]&0x3)<<4) | (threeBytes[offset+1]>>>4));
		    fourChars[2] = (char)(((threeBytes[offset+1]&0xF)<<2) | (threeBytes[offset+2]>>>6));
		    fourChars[3] = (char)(threeBytes[offset+2]&0x3f);
		  }
	  public static String decode(String s) {
		    if ((s.length() % 4) != 0) {
		      throw new RuntimeException("valid Base64 codes have a multiple of 4 characters ");
		    }
		    int numberOfQuadruple = (s.length()/4);
		    boolean twoDashes = s.endsWith("==");
		    boolean oneDash = (!twoDashes) && (s.endsWith("="));
		    byte[] decodedBytes = new byte[(numberOfQuadruple*3)];
		    byte[] quadruple = new byte[4];
		    int i;
		    
		    for (i = 0; i < numberOfQuadruple; i++) {
		      for (int j = 0; j < 4; j++) {
		        quadruple[j] = (byte)Math.max(0, encodingChar.indexOf(s.charAt((i*4)+j)));
		      }
		      convert4To3(quadruple,decodedBytes,i*3);
		    }
		    return new String(decodedBytes,0,decodedBytes.length-(twoDashes ? 2 : (oneDash ? 1 : 0)),java.nio.charset.StandardCharsets.UTF_8);
		  }
		  
		  private static void convert4To3(byte[] fourBytes, byte[] threeBytes, int offset) {
		    // Inverse of convert3To4: inputs are 0..63, and the byte casts drop bits shifted above
		    // the low eight, so 19, 22, 5, 46 becomes 77, 97, 110.
		    threeBytes[offset] = (byte)((fourBytes[0]<<2) | (fourBytes[1]>>>4));
		    threeBytes[offset+1] = (byte) ((fourBytes[1]&0xf)<<4 | (fourBytes[2]>>>2));
		    threeBytes[offset+2] = (byte) (((fourBytes[2]&0x3)<<6) | fourBytes[3]);

		  }
		  public static String toSHA1(String str){
			  byte[] digesta=null;
		        try{
		            MessageDigest alga = MessageDigest.getInstance("SHA-1");
		            // getBytes() uses the platform default charset, so non-ASCII input can hash
		            // differently between systems.
		            alga.update(str.getBytes());
		           digesta = alga.digest();
		         
		        }
		        catch (NoSuchAlgorithmException ex) {
		            throw new RuntimeException(ex);
		        }
		        return bytes2Hex(digesta);
		  }
		  public static String toMD5(String str){
			  try {
				return bytes2Hex(MessageDigest.getInstance("MD5").digest(str.getBytes()));
				} catch (NoSuchAlgorithmException e) {
			        throw new RuntimeException(e);
				}
		  }
		  private static String bytes2Hex(byte byteCode[]){
			  String strCode="";
				for(int i=0;i<byteCode.length;i++){
					// Masking with 0xFF makes the byte unsigned, and a single hex digit gets a
					// leading "0", so -1 becomes "ff" and 10 becomes "0a".
					String temp=Integer.toHexString(0XFF & byteCode[i]);
					if(temp.length()==1){
						strCode+="0";
					}
					strCode+=temp;
				}
				return strCode;
		  }
         public static void testKey(    String[] args)throws Exception{

		       
		          String src = "he";
		      // Five doublings turn "he" into 64 chars, a number below the 1024-bit modulus, so the
		      // decryption gives the text back.
		      for(int i=0;i<5;i++){
		       src+=src;
		      }
		       java.security.KeyPairGenerator key=KeyPairGenerator.getInstance("RSA");//用RSA生成密匙对
		       key.initialize(1024);
		       java.security.KeyPair kp = key.genKeyPair();
		       RSAPublicKey puk=(RSAPublicKey)kp.getPublic();//生成公钥
		       RSAPrivateKey rpk=(RSAPrivateKey)kp.getPrivate();//生成私钥
		       System.out.println("公钥:"+puk);
		       System.out.println("私钥:"+rpk);
		       System.out.println("公共码"+puk.getModulus().toString());
		       byte[] data=src.getBytes("UTF8");
		       // BigInteger reads the bytes as a big-endian signed number. 'h' is below 0x80, so
		       // the value is positive, and toByteArray later returns the same bytes with no extra
		       // sign byte.
		       BigInteger bn=new BigInteger(data);
		       BigInteger e=puk.getPublicExponent();
		       BigInteger m=puk.getModulus();
		       BigInteger s=bn.modPow(e, m);//使用公钥对数据data进行加密
		   
		       System.out.println("密文"+s );
		       System.out.println("私密码"+rpk.getModulus());
		   
		       BigInteger b=s.modPow(rpk.getPrivateExponent(),rpk.getModulus());//用私钥解码
		       System.out.println("解码数据"+b);
		       data=b.toByteArray();
		   
		       System.out.print("解码结果:"+new String(data,"UTF-8"));}
}
