/*
 * FileFilter that always passes directories and passes a file only when every non-null criterion
 * holds: extension, name substring and last-modified range.
 */
package org.renbetix.common.file;

import java.io.File;
import java.io.FileFilter;

import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.lang.DateUtils;

class ExtFileFilter implements FileFilter {
    
    private String ext;
    private String name;
    private String startDate;
    private String endDate;

    /**
     * 创建一个ExtFileFilter
     * @param ext 扩展名
     * @param name 文件名
     * @param startDate 起始修改日期
     * @param endDate 结束修改日期
     * @return ExtFileFilter
     */
    public static ExtFileFilter getInstance(String ext, String name, String startDate, String endDate) {
        return new ExtFileFilter(ext, name, startDate, endDate);
    }

    ExtFileFilter(String ext, String name, String startDate, String endDate) {
        this.ext = ext;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * 实现FileFilter接口，文件夹始终接受
     * 
     * @param file
     *            FileFilter接口本身需要的
     * @return 是否符合扩展名、文件名和修改日期的条件
     */
    @Override
    public boolean accept(File file) {
    	
    	// Directories skip every criterion below.
    	if(file.isDirectory()) return true;
    	
    	String filename = file.getName();
    	if(this.ext != null){
    		String extension = FileUtils.getFileExtension(filename);
        	// The comparison ignores case. A file without an extension gets null from
        	// getFileExtension and is rejected.
        	if(!this.ext.equalsIgnoreCase(extension)) return false;
    	}
    	if(this.name != null){
    		// Case-sensitive substring test on the bare file name, not the path.
    		if(filename.indexOf(this.name) < 0) return false;
    	}
    	// Both bounds are inclusive and are parsed again by DateUtils.toDate on every call. An
    	// unparsable date surfaces as a RuntimeException wrapping ConvertException.
    	if(this.startDate != null || this.endDate != null){
    		long fileTime = file.lastModified();
    		try {
				if(this.startDate != null){
					long sDate = DateUtils.toDate(this.startDate).getTime();
					if(fileTime < sDate) return false;
				}
				if(this.endDate != null){
					long eDate = DateUtils.toDate(this.endDate).getTime();
					if(fileTime > eDate) return false;
				}
			} catch (ConvertException e) {
				throw new RuntimeException(e);
			}
    	}
        return true;
    }
}
