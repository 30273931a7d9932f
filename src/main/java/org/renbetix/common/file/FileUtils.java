/*
 * Static file-system helpers for reading files into strings or bytes, writing, creating,
 * appending, copying, moving, deleting and tail-truncating files, and string handling of path
 * names. Checked I/O failures are mostly rethrown as RuntimeException, while copyFile, moveFile,
 * clearDir, delete and endWithBytes declare IOException. makeFile, append, copyFile and moveFile
 * create missing parent directories before writing. Directory listing goes through
 * _getSubFilePathes, which fills one set while recursing. Splitting a name into base name and
 * extension goes through _getFileNameEles, which getFilePureName, getFileExtension,
 * removeExtension and ExtFileFilter share.
 */
package org.renbetix.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.renbetix.common.lang.IOUtils;
import org.renbetix.common.lang.NumberUtils;
import org.renbetix.common.lang.StringUtils;

public class FileUtils {
    /**
     * 读取件的内容，返回String
     * @param file
     * @return String
     */
    public static String read2String(File file) {
        try {
            // A missing or unopenable file fails in the FileInputStream constructor and comes out
            // as RuntimeException; reading and decoding are left to IOUtils.getString.
            return IOUtils.getString(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * 读取件的内容，返回String
     * @param filepath 
     * @return String
     */
    public static String read2String(String filepath){
        // Opening goes through IOUtils.getInputStreamByFilepath, and nothing is caught here, so
        // its failures propagate unchanged.
        return IOUtils.getString(IOUtils.getInputStreamByFilepath(filepath));
    }
    
    /**
     * 读取件的内容，返回byte[]
     * @param filepath
     * @return byte[]
     */
    public static byte[] read2Bytes(String filepath){
        try {
            // Only an IOException from IOUtils.getBytes is wrapped; anything unchecked passes
            // straight through.
            return IOUtils.getBytes(IOUtils.getInputStreamByFilepath(filepath));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取件的内容，返回String
     * @param file
     * @return String
     */
    public static String readFile(File file) {
        try {
            return IOUtils.getString(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 将内容保存到文件
     * @param file
     * @param buf
     */
    public static void writeFile(File file, byte[] buf) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file. Unlike makeFile, this does not create
            // missing parent directories, so a missing directory surfaces as RuntimeException.
            out = new FileOutputStream(file);
            out.write(buf);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // A close failure is thrown from finally and replaces any exception already
                    // leaving the try block.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * 生成文件
     * @param filepath
     * @param content
     * @return File
     */
    public static File makeFile(String filepath, String content) {
        // String.getBytes() encodes with the platform default charset, so the bytes written depend
        // on the JVM's settings.
        return makeFile(filepath, content.getBytes());
    }
    
    /**
     * 生成文件
     * @param filepath
     * @param content
     * @return File
     */
    public static File makeFile(String filepath, byte[] content) {
        FileOutputStream out = null;
        try {
            // getAbsoluteFile gives a bare name such as "a.txt" the working directory as its
            // parent, instead of null.
            String parentpath = new File(filepath).getAbsoluteFile().getParent();
            File parentDir = new File(parentpath);
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            File file = new File(filepath);
            // An existing file is deleted and recreated empty, so no earlier bytes survive the
            // write.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            out = new FileOutputStream(file);
            out.write(content);
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * 将序列化对象保存到文件
     * @param filepath
     * @param obj
     * @return File
     */
    public static File makeFile(String filepath, Serializable obj) {
        // The object is turned into bytes by SerializeUtils.toBytes and written through the byte[]
        // overload, replacing any existing file.
        return makeFile(filepath, SerializeUtils.toBytes(obj));
    }

    /**
     * 将内容追加到文件末尾
     * @param filepath
     * @param content
     * @return File
     */
    public static File append(String filepath, byte[] content) {
        RandomAccessFile out = null;
        try {
            String parentpath = new File(filepath).getAbsoluteFile().getParent();
            File dir = new File(parentpath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = new File(filepath);
            if (!f.exists()) {
                f.createNewFile();
            }
            // Opened read-write and positioned at the current length, so content lands after the
            // existing bytes: a 10-byte file given 3 bytes ends at 13 bytes. A file just created
            // has length 0 and holds only content.
            out = new RandomAccessFile(filepath, "rw");
            out.seek(out.length());
            out.write(content);
            return f;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
    
    /**
     * 列出目录下的所有文件
     * @param dirpath 目录路径
     * @param recursive 是否进入子文件夹递归
     * @return Set 文件路径列表
     */
    public static Set getSubFilePathes(String dirpath, boolean recursive) {
        // With no patterns, every file passes.
        return _getSubFilePathes(dirpath, null, recursive, null);
    }
    
    /**
     * 列出目录下匹配正则表达式的文件列表
     * @param dirpath 目录路径
     * @param filterPatterns 正则表达式
     * @param recursive 是否进入子文件夹递归
     * @return Set 文件路径列表
     */
    public static Set getSubFilePathes(String dirpath, final String[] filterPatterns, boolean recursive) {
        return _getSubFilePathes(dirpath, filterPatterns, recursive, null);
    }
    
    /**
     * result is the accumulator shared by all recursion levels. Top-level callers pass null and
     * get a new LinkedHashSet, which keeps the order in which files are found.
     */
    private static Set _getSubFilePathes(String dir, final String[] filterPatterns, boolean recursive, Set result) {
        String[] files = null;
        if (result == null) {
            result = new LinkedHashSet();
        }
        File filedir = new File(dir);
        // A path that is missing or is not a directory yields a new empty HashSet, and any
        // passed-in result is left untouched.
        if (!filedir.exists() || !filedir.isDirectory()) {
            result = new HashSet();
            return result;
        }
        if (filterPatterns != null) {
            // Directories always pass, so the loop below can still recurse into them. A file
            // passes when its whole name matches one of the regexps, because String.matches needs
            // a full match: "a.txt" matches .*\.txt but not txt.
            files = filedir.list(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    if (!new File(dir, name).isDirectory()) {
                        for (String regexp : filterPatterns) {
                            if (name.matches(regexp)) {
                                return true;
                            }
                        }
                        return false;
                    } else {
                        return true;
                    }
                }
            });
        } else {
            files = filedir.list();
        }
        
        int len = files.length;
        for (int i = 0; i < len; i++) {
            String filename = files[i];
            File file = new File(filedir.getPath() + File.separator + filename);
            if (file.isDirectory()) {
                if (recursive) {
                    // The recursive call adds into the same set and returns it, so nested files
                    // end up in result directly.
                    result.addAll(_getSubFilePathes(file.getPath(), filterPatterns, recursive, result));
                }
            } else {
                // Only files are recorded, as the parent path plus the platform separator plus the
                // name; directories themselves never appear.
                result.add(filedir.getPath() + File.separator + filename);
            }
        }
        return result;
    }

    /**
     * 判断文件名是否是指定的扩展名中的一个
     * @param filename
     * @param exts
     * @return boolean
     */
    public static boolean isExt(String filename, String[] exts) {
        boolean b = false;
        for (int i = 0; i < exts.length; i++) {
            // A plain, case-sensitive suffix test with no dot implied: "photo.jpg" matches "jpg",
            // and so does a file named "xjpg". An empty exts array gives false.
            if (filename.endsWith(exts[i])) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 获取路径中的纯件名
     * @param filepath
     * @return String
     */
    public static String getFilePureName(String filepath) {
        return _getFileNameEles(filepath, true);
    }

    /**
     * 获取路径中的件扩展名
     * @param filepath
     * @return String
     */
    public static String getFileExtension(String filepath) {
        return _getFileNameEles(filepath, false);
    }
    
    /**
     * 去掉文件的扩展名，返回一个新的文件路径
     * @param filepath
     * @return String
     */
    public static String removeExtension(String filepath){
        String ext = getFileExtension(filepath);
        // Drops the extension and its dot. For "a/b.txt" the extension "txt" gives 7 - 3 - 1 = 3,
        // leaving "a/b". When the extension is empty, the path is returned unchanged.
        return StringUtils.isEmpty(ext)?filepath:filepath.substring(0, filepath.length()-ext.length()-1);
    }

    /**
     * 获取件的主件名和扩展名
     * @param filepath
     * @param isPureName True 返回主件名，False 返回扩展名
     * @return String
     */
    private static String _getFileNameEles(String filepath, boolean isPureName) {
        // One trailing separator of each kind is removed first, so "dir/name/" yields "name"
        // rather than an empty string.
        String filename = StringUtils.removeEnd(filepath, "/");
        filename = StringUtils.removeEnd(filename, "\\");
        int startPos = -1;
        {
            int linuxSlashPos = filename.lastIndexOf("/");
            int winlinuxSlashPos = filename.lastIndexOf("\\");
            // startPos ends as the later of the last '/' and the last '\', or -1 when there is
            // neither, so both separators count in mixed paths.
            startPos = Math.max(startPos, linuxSlashPos);
            startPos = Math.max(startPos, winlinuxSlashPos);
        }
        if (startPos >= 0) {
            filename = filename.substring(startPos + 1);
        }
        int pos = filename.lastIndexOf(".");
        // pos > 0 keeps a leading dot as part of the name, and a trailing dot means there is no
        // extension. ".bashrc" and "a." give pure names ".bashrc" and "a." and a null extension,
        // while "report.final.pdf" splits at the last dot into "report.final" and "pdf".
        if (pos > 0 && pos != filename.length() - 1) {
            if (isPureName) {
                filename = filename.substring(0, pos);
            } else {
                filename = filename.substring(pos + 1);
            }
        } else if (!isPureName) {
            filename = null;
        }
        return filename;
    }

    /**
     * 根据文件路径获取新的上一级目录路径
     * @param filepath 路径
     * @return 新路径
     */
    public static String getParentPath(String filepath){
        // Separators are normalized to '/', one trailing '/' is dropped, and everything before the
        // last '/' is returned. a\b\c gives "a/b", "/c" gives an empty string, and "c" gives null.
        String fullpath = formatPath( filepath );
        if ( fullpath.endsWith("/") ){
            fullpath = fullpath.substring(0, fullpath.length() - 1);
        }
        String filename = null;
        int seperatorPos = fullpath.lastIndexOf("/");
        if ( seperatorPos >= 0 ){
            filename = fullpath.substring(0, seperatorPos);
            return filename;
        }else{
            return null;
        }
    }
    
       
    /**
     * 根据文件路径获取件名
     * @param filepath 路径
     * @return 名称
     */
    public static String getFileName( String filepath ){
        String fullpath = formatPath( filepath );
        String filename = null;
        if ( !fullpath.endsWith("/") ){
            int seperatorPos = fullpath.lastIndexOf("/");
            // Because seperatorPos must be above 0, a path with no '/', or whose only '/' comes
            // first such as "/x", yields null. A path ending in '/' also yields null, while
            // a\b.txt gives "b.txt".
            if ( seperatorPos > 0 ){
                filename = fullpath.substring( seperatorPos + 1 );
            }
        }        
        return filename;
    }
    
    /**
     * 转化为unix格式的路径
     * @param filepath
     * @return
     */
    public static String formatPath( String filepath ){
        // The character class holds backslash, '|' and '/', and each run of them collapses to one
        // '/': C:\a\\b/c becomes C:/a/b/c.
        return filepath.replaceAll("[\\\\|/]+", "/");
    }
    
    /**
     * 去掉前面的路径分隔符
     * @param filepath
     * @return String
     */
    public static String removeStartSeperator(String filepath){
        // Strips all leading '/' and '\' in any mix, so \/a becomes "a", and a string made only of
        // separators becomes empty.
        while(filepath.startsWith("\\") || filepath.startsWith("/")){
            filepath = filepath.substring(1);
        }   
        return filepath;
    }
    
    /**
     * 去掉后面的路径分隔符
     * @param filepath
     * @return String
     */
    public static String removeEndSeperator(String filepath){
        // Same rule as removeStartSeperator, applied to trailing separators.
        while(filepath.endsWith("\\") || filepath.endsWith("/")){
            filepath = filepath.substring(0, filepath.length()-1);
        }
        return filepath;
    }
    

    /**
     * 拷贝文件
     * @param sourceFile
     * @param targetFile
     * @return void
     * @throws IOException
     */
    public static void copyFile(String sourceFile, String targetFile) throws IOException{
        // Missing parent directories of targetFile are created. An existing target is overwritten,
        // and the copy runs in 1024-byte chunks.
        File parent = new File(targetFile).getAbsoluteFile().getParentFile();
        if(!parent.exists()) parent.mkdirs();
        
        InputStream in = new FileInputStream(sourceFile);
        try {
            // The nested try blocks close the input stream even when opening the output fails;
            // otherwise the output closes first, then the input.
            FileOutputStream out = new FileOutputStream(targetFile);
            try {
                byte[] memo = new byte[1024];
                int len;
                while((len=in.read(memo)) != -1){
                    // Only the len bytes actually read are written, so a final partial chunk is
                    // not padded: a 2500-byte file goes across as 1024, 1024 and 452 bytes.
                    out.write(memo, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    
    /**
     * 移动文件
     * @param sourceFile
     * @param targetFile
     * @return void
     * @throws IOException
     */
    public static void moveFile(String sourceFile, String targetFile) throws IOException{
        File file1 = new File(sourceFile);
        // A missing source returns without any exception.
        if(file1.exists()){
            File file2 = new File(targetFile).getAbsoluteFile();
            // An existing target is removed first, because File.renameTo may refuse to replace an
            // existing file on some platforms.
            if(file2.exists()){
                file2.delete();
            }
            if(!file2.getParentFile().exists()){
                file2.getParentFile().mkdirs();
            }
            if(!file1.renameTo(file2)){
                // A failed rename is retried once after making the source writable; a second
                // failure throws IOException.
                file1.setWritable(true);
                if(!file1.renameTo(file2)){
                    throw new IOException("无法重命名文件:"+sourceFile);
                }
            }
        }
    }
    
    /**
     * 删除指定文件夹及其内容
     * @param dirpath
     * @return void
     * @throws IOException
     */
    public static void clearDir(String dirpath) throws IOException{
        clearDir(new File(dirpath));
    }

    /**
     * 删除指定文件夹及其内容
     * @param dir
     * @return void
     * @throws IOException
     */
    public static void clearDir(File dir) throws IOException{
        // Anything that is not an existing directory is rejected. The directory itself is then
        // deleted along with its contents, not only emptied.
        if(!dir.isDirectory()) throw new IOException("待清理的对象不是文件夹:"+dir.getAbsolutePath());
        
        delete(dir);
    }
    
    /**
     * 删除文件或文件夹
     * @param filepath
     * @throws IOException
     */
    public static void delete(String filepath) throws IOException{
        delete(new File(filepath));
    }
    
    /**
     * 删除文件或文件夹
     * @param file
     * @throws IOException
     */
    public static void delete(File file) throws IOException{
        // A missing path is ignored. Directories are emptied depth-first through recursion before
        // their own delete, and only plain files get a retry after setWritable(true).
        if(file.exists()){
            if(file.isDirectory()){
                for(String childname:file.list()){
                    delete(new File(file.getPath() + File.separator + childname));
                }
                if(!file.delete()){
                    throw new IOException("文件夹删除失败:"+file.getAbsolutePath());
                }
            }else{
                if(!file.delete()){
                    file.setWritable(true);
                    if(!file.delete()){
                        throw new IOException("文件删除失败:"+file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * 判断文件是否以bytes结尾
     * @param filepath
     * @param bytes
     * @return boolean
     */
    public static boolean endWithBytes(String filepath, byte[] bytes) throws IOException{
        boolean end = false;
        RandomAccessFile raf = null;
        try{
            raf = new RandomAccessFile(filepath, "r");
            // A file shorter than bytes gives false. An empty bytes array gives true, since the
            // zero-length read leaves nothing to compare.
            if(raf.length() >= bytes.length){
                raf.seek(raf.length() - bytes.length);
                byte[] lastBytes = new byte[bytes.length];
                raf.read(lastBytes);
                end = true;
                // The loop does not stop at the first mismatch; any differing position leaves end
                // false.
                for(int i=lastBytes.length-1;i>=0;i--){
                    if(lastBytes[i] != bytes[i]){
                        end = false;
                    }
                }
            }
            return end;
        }finally{
            if(raf!=null){
                try{raf.close();}catch(Exception e){
                    throw new RuntimeException(e);
                }
            }
        }
    }
    
    /**
     * 从文件尾部删除指定长度的file
     * @param filepath
     * @param byteNum
     */
    public static void cuteFile(String filepath, long byteNum){
        // Copies all but the last byteNum bytes into a new file in the same directory, then
        // deletes the original and renames the copy to its path. A failure is rethrown unchecked;
        // while the original is still there, the copy is deleted first.
        File file = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        File newFile = null;
        try{
            file = new File(filepath);
            String fileName = file.getName();
            String fileDir = file.getAbsoluteFile().getParent();
            do{
                // The temporary name is the original name plus the current milliseconds,
                // regenerated until it is unused. It lives in the same directory, so the later
                // rename stays within that directory.
                newFile = new File(fileDir+File.separator+fileName+System.currentTimeMillis());
            }while(newFile.exists());
            
            newFile.createNewFile();
                
            inputStream = new FileInputStream(file);
            outputStream = new FileOutputStream(newFile);
            byte[] tempBuff = new byte[1024];
            int readLen = 0;
            int newFileLen = 0;
            //1.生成新的文件
            long needCopyLen = file.length() - byteNum;
            while((readLen=inputStream.read(tempBuff)) != -1){
                // Copies whole chunks until the next one would pass needCopyLen, then writes only
                // the remainder and stops. For 2500 bytes and byteNum 100, needCopyLen is 2400:
                // two chunks bring newFileLen to 2048, the third read of 452 would reach 2500, so
                // 352 bytes are written.
                if(newFileLen + readLen > needCopyLen){
                    // The remainder is below readLen, which is at most 1024, so the long fits in
                    // an int.
                    outputStream.write(tempBuff, 0, NumberUtils.toInt(Long.valueOf(needCopyLen - newFileLen)).intValue());
                    break;
                }else{
                    outputStream.write(tempBuff, 0, readLen);
                    newFileLen += readLen;
                    outputStream.flush();
                }
            }
            // Both streams are closed here, before the original is deleted and the copy renamed,
            // so neither file is held open at that point. The finally block closes them again,
            // which has no effect on a closed stream.
            outputStream.close();
            inputStream.close();
            
            //2.删除原来的文件
            //3.新文件重命名为源文件名
            if(!file.delete()){
                newFile.delete();
                throw new IOException("文件删除失败:"+file.getAbsolutePath());
            }
            if(!newFile.renameTo(new File(filepath))){
                throw new IOException("无法重命名文件:"+newFile.getAbsolutePath());
            }
        }catch(Exception ex){
            ex.printStackTrace();
            // The copy is deleted only while the original still exists. If the original is gone
            // and the rename failed, the copy keeps the only data.
            if(newFile != null && file.exists()){
                newFile.delete();
            }
            throw new RuntimeException(ex);
        }finally{
            try{
                if(outputStream != null){
                    outputStream.close();
                }
                if(inputStream != null){
                    inputStream.close();
                }
            }catch(Exception e){
                throw new RuntimeException(e);
            }                
        }
    }
    
    /**
     * 对目录路径进行标准化
     * @param filepath
     * @return
     */
    public static String formatFilepath(String filepath){
        // The path is made absolute but not canonical, so "." and ".." segments stay: "a/../b"
        // with working directory /w becomes /w/a/../b.
        return new File(filepath).getAbsolutePath();
    }
    
    /**
     * 取得Url的路径
     * @param url
     * @return
     */
    public static String getPath(URL url){
        // Percent escapes are decoded as UTF-8; a "+" stays a "+".
        return java.net.URLDecoder.decode(url.getFile().replace("+", "%2B"), java.nio.charset.StandardCharsets.UTF_8);
    }
}
