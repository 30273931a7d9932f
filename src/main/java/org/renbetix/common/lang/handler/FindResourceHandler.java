package org.renbetix.common.lang.handler;

import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.renbetix.common.exception.HandleException;

/**
 * ClassUtils.findResource 的回调: called once for each matching resource.
 */
public interface FindResourceHandler {
    /**
     * @param resName 资源名(点分隔, 不含 .class)
     * @param jar 所在的 jar
     * @param entry jar 中的条目
     */
    void handleJar(String resName, JarFile jar, JarEntry entry) throws HandleException;

    /**
     * @param resPath 资源路径(以包路径开头, "/" 分隔)
     * @param filePath 文件的绝对路径
     */
    void handleFile(String resPath, String filePath) throws HandleException;
}
