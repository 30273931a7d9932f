/*
 * Reads whole streams into a String or a byte array, and opens input streams from a File, a file
 * path or a classpath resource. The getString overloads all funnel into the three-argument form,
 * which decodes with the given charset in chunks of the given size. getBytes and
 * getStreamBytesByPath gather raw chunks in a ByteBuffer. getString and getBytes close the stream
 * they are handed, so a stream from one of the opener methods can be passed to only one of them.
 */
package org.renbetix.common.lang;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

import org.renbetix.common.buffer.ByteBuffer;

public class IOUtils { 
	
	/**
	 * Defaults to UTF-8 and, through the next overload, to a 1024-char buffer.
	 */
	public static String getString(InputStream is) {
    	return getString(is, "UTF-8");
    } 
	
	
	
	public static String getString(InputStream is,
			String enc) { 
		return getString(is, enc,1024);//缓存大小根据文本类型设置 ，如果是media流文件 ， 缓存大
	}

	/**
	 * Appends each chunk to a StringBuffer until read returns -1 at end of stream; any failure,
	 * including an unknown charset name, is rethrown as a RuntimeException.
	 */
	public static String getString(InputStream is, String enc,int length) {
		String strRet = "";
		InputStreamReader reader = null;
	    try {
	    	reader = new InputStreamReader(is, enc);
	        char[] buffer = new char[length];
	        StringBuffer sb = new StringBuffer();
	        int c = 0;

	        while ((c = reader.read(buffer)) > 0) {
	            sb.append(buffer, 0, c);
	        }
	        strRet = sb.toString();
	    } catch (Exception e) {
	        throw new RuntimeException(e);
	    } finally
	    {
	    	// The raw stream and the reader are closed each in its own try, so a failing close is
	    	// only printed and neither stops the other close nor replaces the result.
	    	if(is!=null)
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	if(reader!=null)
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    } 
	    return strRet;
	}
 
    
    /**
     * Unlike getString, read errors propagate as IOException instead of being wrapped.
     */
    public static byte[] getBytes(InputStream content) throws IOException {  
    	byte[] ret=null;
    	byte[] buffer = new byte[1024];
        ByteBuffer bb = new ByteBuffer();
        int c = 0; 
        
        try {
        while ((c = content.read(buffer)) > 0) {
        	bb.append(buffer, 0, c);
        } 
        } finally {
        // Closes content when done, even on a read error, so callers must not reuse it.
        content.close(); 
        }
        
        ret= bb.getBytes();
		return ret;
    }
    
    /**
     * A missing or unreadable file surfaces as a RuntimeException wrapping the
     * FileNotFoundException.
     */
    public static InputStream getInputStreamByFile(File f){
    	try { 
			return new FileInputStream(f);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
    }
    
    public static InputStream getInputStreamByFilepath(String filpath){
    	return getInputStreamByFile(new File(filpath));
    }
    
    /**
     * Returns the first non-null stream from the loaders given by ClassUtils.getClassLoaders, in
     * that set's iteration order. Only then does it fall back to IOUtils.class, which resolves a
     * name without a leading slash relative to this class's package.
     */
    public static InputStream getInputStreamByClasspath(String classpath) {
    	InputStream in = null;
    	Set<ClassLoader> clSet=ClassUtils.getClassLoaders();
    	for(ClassLoader cl : clSet)
    	{
    		in = cl.getResourceAsStream(classpath);
    		if(in != null) //如果某个classloader读取不到，就换一个
    		{
    			return in;
    		}
    	}
    	in = IOUtils.class.getResourceAsStream(classpath);
		// Unlike getStreamBytesByPath, a missing resource throws here instead of returning null.
		if(in == null)
			throw new RuntimeException("未找到资源:"+classpath);
		
		return in;
    }
    
    /**
     * 从classpath读取流字节数据
     * @param src 例如res/xx.png or /res/xx.png
     * @return
     */
    public static byte[] getStreamBytesByPath(String src) {
        byte[] bytes = null;
        src = ClassUtils.removePreClasspath(src);
        // Strips every leading separator because ClassLoader resource names are relative:
        // "/res/xx.png" becomes "res/xx.png".
        while(src.startsWith("/") || src.startsWith(File.separator)){
            src = src.substring(1);
        }
        InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(src);
        if(is == null){
            return null;
        }
        try {
            ByteBuffer bb = new ByteBuffer();
            byte[] buffer = new byte[1024];
            int c = 0;
            while ((c = is.read(buffer)) > 0) {
                bb.append(buffer, 0, c);
            }
            bytes = bb.getBytes();
        } catch (Exception e)
        {
            // A read failure is only printed, so bytes stays null and the caller gets the same
            // null as for a missing resource.
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }
}
