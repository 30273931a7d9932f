/*
 * Wraps one FTP session held in the ftpClient field: connectServer opens, logs in, changes to the
 * remote directory and switches to binary mode, and it must run first because upload, download and
 * getFileList all use that field. Transfers copy in 1024-byte chunks between local files and the
 * client's streams, closing both streams in finally; closeServer ends the session.
 */
package org.renbetix.common.ftp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;
import sun.net.ftp.FtpClient;

public class FtpUtils{
    
     FtpClient ftpClient;
     
     /**
     * 连接服务器
     *
     * @param ip 服务器地址
     * @param userName 用户名
     * @param passWord 密码
     * @param path 远程目录
     * @throws IOException
     */
    public void connectServer(String ip,String userName,String passWord,String path) throws IOException {
        ftpClient =new FtpClient();
        ftpClient.openServer(ip);
        ftpClient.login(userName,passWord);
        // An empty path keeps the login directory; binary mode makes transfers copy bytes
        // unchanged, without line-ending conversion.
        if (path.length() !=0) //若有指定的远程目录存在，则转到该目录
            ftpClient.cd(path);
        ftpClient.binary();//设置传输方式为二进制方式
     }
    
    
    /**
     * 上传指定文件到FTP
     *
     * @param strfilename 源文件路径
     * @param strRenameFileName 上传到FTP后的文件名
     * @throws Exception
     */
     public long upload(String strfilename, String strRenameFileName) throws Exception {
        FileInputStream fis=null;
        TelnetOutputStream fos=null;
        // Return codes: -1 if the local file is missing, -2 if it is empty, otherwise the file
        // length read before sending.
        long total = -1;
        try{
            File f= new File(strfilename);
            if (!f.exists()) {
               return -1;
            //文件不存在处理
           }
           if (f.length() == 0) {
               return -2;
                //文件为空
            }
            fos = ftpClient.put(strRenameFileName);
            total = f.length();
            fis = new FileInputStream(f);
            byte[] buffer = new byte[1024];
            int iread = 0;
            while ((iread = fis.read(buffer)) !=-1) {
                fos.write(buffer, 0, iread);
            }
        }catch(Throwable e1){
            throw e1;
        }finally{
            if(fis!=null)fis.close();
            if(fos!=null)fos.close();
        }
        return total;
    }
    
    public long upload(String strfilename) throws Exception{
    		// The remote name is the part after the last slash, so /tmp/a.txt is stored as a.txt;
    		// a name with no slash is used whole.
    		return upload(strfilename,strfilename.indexOf("/")>=0?strfilename.substring(strfilename.lastIndexOf("/")+1):strfilename);
    }
    
    /**
     * 从ftp服务器上下载指定文件
     *
     * @param fileName 文件的名字
     * @param strPath 本地保存的路径
     * @throws Exception
     */
    public long download(String fileName, String strPath) throws Exception{
        TelnetInputStream in = null;
        FileOutputStream out = null;
        // Counts the bytes actually received, so 0 means an empty remote file; FileOutputStream
        // replaces any existing local file at strPath.
        long total = 0;
        try{
            in = ftpClient.get(fileName);
            File f = new File(strPath);
            out = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int reads = 0;
            while((reads = in.read(buffer)) != -1){
                out.write(buffer, 0, reads);
                total += reads;
            }
        }catch(IOException ex){
            throw new RuntimeException(ex);
        }finally{
            if(in!=null)in.close();
            if(out!=null)out.close();
        }
        return total;
    }
    
    /**
     * 获取指定目录下的文件
     *
     * @param strpath 指定的路径
     * @return 文件名列表
     */
    public List getFileList(String strpath){
        List list= new ArrayList();
        DataInputStream data = null;
         try{
            data = new DataInputStream(ftpClient.nameList(strpath));
            String a;
            a=data.readLine();
            // Each line of the server's name listing becomes one list entry, read until end of
            // stream.
            while(a != null){
                list.add(a);
                a=data.readLine();
            }
        } catch (Exception e) {
              throw new RuntimeException(e);
        }finally{
            if(data!=null){
                try{
                    data.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
    
    
    /**
     * 关闭与服务器连接
     *
     * @throws IOException
     */
    public void closeServer() throws IOException {
       try {
            // The null check lets this run before connectServer; an IOException while closing is
            // printed, not thrown.
            if (ftpClient!=null)
               ftpClient.closeServer();
          } catch (IOException e) {
            e.printStackTrace();
          }
    }
    
    
}
