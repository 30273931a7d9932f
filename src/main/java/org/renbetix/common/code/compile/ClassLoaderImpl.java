/*
 * Keeps compiled class files in memory, keyed by qualified class name, and turns them into classes
 * on demand. FileManagerImpl registers each compiler output through add, and later lookups through
 * findClass or getResourceAsStream read the bytes back from that same map. Names not in the map go
 * to the normal parent-first loading path.
 */
package org.renbetix.common.code.compile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.tools.JavaFileObject;

import org.renbetix.common.lang.IOUtils;

/**
 * ClassLoader for holding compiled classes in memory. This class loader will be used by the dynamic in-memory
 * JavaFileManager to allow the runtime to find classes compiled by the compiler.
 */
final class ClassLoaderImpl extends ClassLoader {

    /**
     * 缓存compile后，生成的jfo对象
     */
    private final Map<String, JavaFileObjectImpl> classes = new HashMap<String, JavaFileObjectImpl>();

    ClassLoaderImpl(final ClassLoader parentClassLoader) {
        super(parentClassLoader);
    }

    /**
     * @see ClassLoader#getResourceAsStream(String)
     */
    public final InputStream getResourceAsStream(String name) {
        if (name.endsWith(".class")) {
            // Turns a resource path into the map key, e.g. "a/b/C.class" becomes "a.b.C".
            final String qualifiedClassName = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            JavaFileObjectImpl file = classes.get(qualifiedClassName);
            if (file != null) {
                try {
                    byte[] bytes = IOUtils.getBytes(file.openInputStream());
                    return new ByteArrayInputStream(bytes);
                } catch (IOException e) {
                    // 读取失败时交给父类查找
                }
            }
        }
        // Reached for non-class resources, for names not compiled here, or when reading the stored
        // bytes failed.
        return super.getResourceAsStream(name);
    }

    /**
     * Add a class name/JavaFileObject pair to the map
     * @param qualifiedClassName
     * @param javaFile
     */
    protected final void add(final String qualifiedClassName, final JavaFileObjectImpl javaFile) {
        this.classes.put(qualifiedClassName, javaFile);
    }

    /**
     * @see ClassLoader#findClass(String)
     */
    @Override
    protected final Class<?> findClass(final String qualifiedClassName) throws ClassNotFoundException {
    	Class cls = null;
        JavaFileObject file = classes.get(qualifiedClassName);
        if (file != null) {
            try {
                byte[] bytes = IOUtils.getBytes(file.openInputStream());
                // The class is defined from the bytes the compiler wrote into the in-memory file
                // object, so that output must already be complete when the class is requested.
                return defineClass(qualifiedClassName, bytes, 0, bytes.length);
            } catch (IOException e) {
            }
        }
        // 不在内存中的类先按系统方式加载，失败再交给父类查找
        try {
        	// Class.forName with one argument loads through the loader that defined this class,
        	// not through this loader.
        	cls = Class.forName(qualifiedClassName);
        } catch (ClassNotFoundException nf) {        	
        	// The base ClassLoader.findClass throws ClassNotFoundException, so this ends the
        	// search with that exception.
        	cls = super.findClass(qualifiedClassName);
        }
        return cls;
    }

    /**
     * @see ClassLoader#loadClass(String, boolean)
     */
    @Override
    protected final synchronized Class<?> loadClass(final String qualifiedClassName, final boolean resolve)
            throws ClassNotFoundException {
        return super.loadClass(qualifiedClassName, resolve);
    }

    /**
     * @see ClassLoader#loadClass(String)
     */
    @Override
    public final Class<?> loadClass(final String qualifiedClassName) throws ClassNotFoundException {
        return super.loadClass(qualifiedClassName);
    }

    /**
     * get output files in memory
     * @return
     */
    protected final Collection<JavaFileObjectImpl> files() {
        // Returns a read-only live view of the stored files, so later add calls show up in it.
        return Collections.unmodifiableCollection(classes.values());
    }
    

}
