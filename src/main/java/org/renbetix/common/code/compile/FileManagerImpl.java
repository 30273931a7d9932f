/*
 * Wraps another JavaFileManager so that compilation works in memory: every output file the
 * compiler asks for becomes an in-memory object handed to ClassLoaderImpl, and input files stored
 * through putFileForInput are served by URI before the wrapped manager is asked. Listing merges
 * these in-memory entries with the wrapped manager's results, and getClassLoader returns the
 * in-memory loader so compiled classes can be loaded. Sources must be put before compiling so that
 * lookups and listings can find them.
 */
package org.renbetix.common.code.compile;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardLocation;

import org.renbetix.common.file.FileUtils;

/**
 * 
 * Utility class supporting the JavaFileManager interface. This class stores compiled classes in memory and passes
 * them to ClassLoaderImpl for execution.
 */
final class FileManagerImpl extends ForwardingJavaFileManager<JavaFileManager>
{
    /**
     * ClassLoader override
     */
    private final ClassLoaderImpl classLoader;

    /**
     * A map used to map a specific unique URI to a particular source or class file
     */
    private final Map<URI, JavaFileObject> fileObjects = new HashMap<URI, JavaFileObject>();

    /**
     * Constructs a new instance of FileManagerImpl.
     * @param fileManager
     * @param classLoader
     */
    FileManagerImpl(final JavaFileManager fileManager, final ClassLoaderImpl classLoader)
    {
        super(fileManager);
        this.classLoader = classLoader;
    }

    /**
     * @see javax.tools.ForwardingJavaFileManager#getClassLoader(javax.tools.JavaFileManager.Location)
     */
    public final ClassLoader getClassLoader(final JavaFileManager.Location location)
    {
        // The location is ignored; every location gets the in-memory loader.
        return this.classLoader;
    }

    /**
     * @see javax.tools.ForwardingJavaFileManager#getFileForInput(javax.tools.JavaFileManager.Location, java.lang.String, java.lang.String)
     */
    public final FileObject getFileForInput(final JavaFileManager.Location location, final String packageName, final String relativePath) throws IOException
    {
        final FileObject o = this.fileObjects.get(uri(location, packageName, relativePath));
        // Entries stored by putFileForInput take priority; only a miss falls through to the
        // wrapped manager.
        return o == null ? super.getFileForInput(location, packageName, relativePath) : o;
    }

    /**
     * @see javax.tools.ForwardingJavaFileManager#getJavaFileForOutput(javax.tools.JavaFileManager.Location, java.lang.String,
     *      javax.tools.JavaFileObject.Kind, javax.tools.FileObject)
     */
    public final JavaFileObject getJavaFileForOutput(final JavaFileManager.Location location, final String qualifiedName, final Kind kind, final FileObject outputFile) throws IOException
    {
        // Every output, whatever its location or kind, is kept in memory and registered under its
        // qualified name; a later output with the same name replaces the earlier one in the
        // loader's map.
        JavaFileObject file = new JavaFileObjectImpl(qualifiedName, kind);
        classLoader.add(qualifiedName, (JavaFileObjectImpl) file);
        return file;
    }

    /**
     * @see javax.tools.ForwardingJavaFileManager#inferBinaryName(javax.tools.JavaFileManager.Location, javax.tools.JavaFileObject)
     */
    public final String inferBinaryName(final JavaFileManager.Location location, JavaFileObject file)
    {
        // For in-memory files the binary name is their getName value; other files are resolved by
        // the wrapped manager.
        return file instanceof JavaFileObjectImpl ? file.getName() : super.inferBinaryName(location, file);
    }
    
    private String fmt(String folder){
    	return FileUtils.formatFilepath(folder.startsWith("/") ? folder : "/"+folder);
    }

    /**
     * @see javax.tools.ForwardingJavaFileManager#list(javax.tools.JavaFileManager.Location, java.lang.String, java.util.Set, boolean)
     */
    public final Iterable<JavaFileObject> list(JavaFileManager.Location location, String packageName, Set<Kind> kinds, boolean recurse) throws IOException
    {
        final Set<JavaFileObject> fos = new LinkedHashSet<JavaFileObject>();
        if (location == StandardLocation.CLASS_PATH && kinds.contains(Kind.CLASS))
        {
            for (final JavaFileObject o : fileObjects.values())
                if (o.getKind() == Kind.CLASS && o.getName().startsWith(packageName)){
                	fos.add(o);
                }

            // All class files held by the loader are added to any class-path listing, whatever
            // package was requested.
            fos.addAll(classLoader.files());
        } else if (location == StandardLocation.SOURCE_PATH && kinds.contains(Kind.SOURCE))
        {
            for (final JavaFileObject o : fileObjects.values())
                if (o.getKind() == Kind.SOURCE && o.getName().startsWith(packageName))
                    fos.add(o);
        }
        // Results from the wrapped manager come last; the LinkedHashSet keeps insertion order and
        // drops entries equal to ones already added.
        for (final JavaFileObject file : super.list(location, packageName, kinds, recurse))
            fos.add(file);
        // For a few fixed package prefixes, each listed file name is printed to standard output.
        if(packageName.startsWith("com.ylsoft") || packageName.startsWith("org.renbetix") || packageName.startsWith("org.dom4j")) {
        	 for(final JavaFileObject file : fos) {
        		 System.out.println(packageName+":"+file.getName());
        	 }
        }
        
        return fos;
    }

    /**
     * @param path
     * @param pkg
     * @param relName
     * @param src
     */
    final void putFileForInput(final StandardLocation path, final String pkg, final String relName, final JavaFileObject src)
    {
        // Uses the same URI scheme as getFileForInput, so a lookup with the same location, package
        // and relative name finds this object; a second put with that triple replaces the first.
        fileObjects.put(uri(path, pkg, relName), src);
    }

    /**
     * @param location
     * @param packageName
     * @param relativeName
     * @return
     */
    private URI uri(final JavaFileManager.Location location, final String packageName, final String relativeName)
    {
        // For example, location SOURCE_PATH, package "a.b" and name "C.java" give the string
        // "SOURCE_PATH/a.b/C.java" before Utils.toURI converts it.
        return Utils.toURI(location.getName() + '/' + packageName + '/' + relativeName);
    }
    
    class SimpleJavaFileObjectImpl extends SimpleJavaFileObject {
        public SimpleJavaFileObjectImpl( final URI uri, final JavaFileObject.Kind kind)
        {
            super(uri, kind);
        }
    }

}
