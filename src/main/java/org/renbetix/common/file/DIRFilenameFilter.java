/*
 * FilenameFilter that accepts a name only when it resolves to a directory inside dir, handed out
 * through one shared instance.
 */
package org.renbetix.common.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤文件夹的文件过滤器 <li>false 为 文件 <li>true 为 文件夹
 */
class DIRFilenameFilter implements FilenameFilter {
    private static DIRFilenameFilter filter = null;
    
    /**
     * Created on the first call and reused afterwards.
     */
    public static DIRFilenameFilter getInstance() {
        if (filter == null) {
            filter = new DIRFilenameFilter();
        }
        return filter;
    }
    
    /**
     * 判断是否为文件夹，返回true表示文件夹，false表示文件
     */
    @Override
    public boolean accept(File dir, String name) {
        return new File(dir, name).isDirectory();
    }
}
