/*
 * Locates JAR files and lists their entries: a class, a resource path, a file path or a URL is
 * turned into a jar: URL, and the JarFile is taken from the resulting JarURLConnection.
 * Class-based methods convert the class name to its resource path (dots to slashes plus .class)
 * and delegate to the string-based methods, which ask the class loader for every matching
 * resource. Entry listings are filtered with regular expressions built from classpath patterns,
 * and most failures are rethrown as RuntimeException.
 */
package org.renbetix.common.file;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.StringUtils;
import org.renbetix.common.log.Log;

public class JarUtils {
    
	
	public static JarFile getJarFile(String filepath){
    		try{
	    		filepath = FileUtils.formatFilepath(filepath);
	    		// Ensures the jar URL reads jar:file:/... even for a relative path; if the
	    		// formatted path were lib/a.jar, the URL becomes jar:file:/lib/a.jar!/, whose
	    		// trailing !/ addresses the archive root.
	    		if(!filepath.startsWith("/")){
	    			filepath = "/"+filepath;
	    		}
	    		return ((JarURLConnection)new URL("jar:file:"+filepath+"!/").openConnection()).getJarFile();
		}catch(IOException e){
			throw new RuntimeException(e);
		}
	}
	
    /**
     * Returns the URL string of the class's own .class resource, so a class packed in a jar yields
     * a jar:file:...!/... form; returns null for a null class.
     */
    public static String getJarPath(final Class clazz){
    		String rs = null;
    		if(clazz != null){
    			String file = clazz.getName().replaceAll("\\.", "/")+".class";
    			rs = FileUtils.class.getClassLoader().getResource(file).toString();
    		}
    		return rs;
    }
	
    public static List getJarEntrys(final Class clazz){
        return getJarEntrys(clazz, null);
    }
    
    public static List getJarEntrys(final Class clazz , final String classPathPattern){
        return getJarEntrys(clazz.getName().replaceAll("\\.", "/")+".class", classPathPattern);
    }
    
    /**
     * Every resource URL under the package path must come from a jar, otherwise the whole call
     * fails; the regex is then tested against every entry name in that jar, not only those in the
     * package directory.
     */
    public static List getJarEntrysByClasspath(final String classpathPattern){
        String packagepath = ClassUtils.getPackagepath(classpathPattern);
        String matcher = ClassUtils.getClasspathRegex(ClassUtils.removePreClasspath(classpathPattern));
        List list = new LinkedList();
        try{
            Enumeration enumeration = JarUtils.class.getClassLoader().getResources(packagepath);
            while(enumeration.hasMoreElements()){
                 URL url = (URL)enumeration.nextElement();
                 URLConnection urlCon = url.openConnection();
                 JarFile jarFile = null;
                 if (urlCon instanceof JarURLConnection || JarURLConnection.class.isAssignableFrom(urlCon.getClass())) {
                     jarFile = ((JarURLConnection) urlCon).getJarFile();
                 } else {
                     throw new RuntimeException("无法处理:"+url.toURI());
                 }
                 for (Enumeration<JarEntry> jarEntrys = jarFile.entries(); jarEntrys.hasMoreElements();) {
                     JarEntry jarEntry = jarEntrys.nextElement();
                     String name = jarEntry.getName();
                     if (name.matches(matcher) ) {
                         list.add(jarEntry);
                     }
                 }
             }
             return list;
          }catch(Exception e){
              throw new RuntimeException(e);
          }
      }
    
    public static List getJarEntrys(final String resourcePath){
        return getJarEntrys(resourcePath, null);
    }
    
    public static JarFile getJar(final Class clazz){
        return getJar(clazz.getName().replaceAll("\\.", "/")+".class");
    }
    
    /**
     * Returns the first jar-backed resource among all the class loader finds for the path,
     * skipping directory URLs; returns null when none is a jar or when any step throws, the error
     * being logged rather than raised.
     */
    public static JarFile getJar(final String resourcePath){
        try{
            Enumeration enumeration = FileUtils.class.getClassLoader().getResources(resourcePath);
            while(enumeration.hasMoreElements()){
                URL url = (URL)enumeration.nextElement();
                System.out.println("JGP:"+url.getPath());
                URLConnection urlCon = url.openConnection();
                if(urlCon instanceof JarURLConnection){
                    JarFile jar = ((JarURLConnection)urlCon).getJarFile();
                    return jar;
                }
            }
        }catch(Exception e){
            Log.error("getJar faild :"+e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * A URL whose protocol ends with file is wrapped, so file:/x/a.jar becomes
     * jar:file:/x/a.jar!/; any other URL is opened as given and must already yield a
     * JarURLConnection.
     */
    public static JarFile getJar(final URL url){
        try {
            return ((JarURLConnection)(url.getProtocol().endsWith("file") ? new URL("jar:" + url.toString() + "!/")
                    : url).openConnection()).getJarFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
	
    
    public static List getJarEntrys(final String resourcePath , String classPathPattern){
         List list = new LinkedList();
         try{
        	 	classPathPattern = StringUtils.null2Empty(ClassUtils.removePreClasspath(classPathPattern));
         		if(classPathPattern != null){
         			String pattern = classPathPattern.replaceAll("\\.", "\\\\.");
         			pattern = pattern.replaceAll("\\*", ".*");
	    		 	Enumeration enumeration = FileUtils.class.getClassLoader().getResources(resourcePath);
	             while(enumeration.hasMoreElements()){
	                 URL url = (URL)enumeration.nextElement();
	                 URLConnection urlCon = url.openConnection();
	                 for(Enumeration<JarEntry> e = ((JarURLConnection)urlCon).getJarFile().entries();e.hasMoreElements();){
	                        JarEntry jarEntry = e.nextElement();
	                        String name = jarEntry.getName();
	                        // An empty pattern keeps every entry of each jar found for the
	                        // resource path.
	                        if(StringUtils.isEmpty(pattern) || name.matches(pattern)){
	                        		list.add(jarEntry);
	                        }
	                 }
	             }
         		}
         }catch(Exception e){
             throw new RuntimeException(e);
         }
         return list;
    }
    
    public static void main(String[] args) throws Exception {
    }
    
      
}
