/*
 * Creates directories and files under the external storage root and copies an input stream into
 * such a file. write2SDFromInput makes the directory, then the file, then copies in chunks,
 * returning the file, or null if any step throws.
 */
package com.talrira.feature.webview;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class YunFileUtils {

	private String SDCardRoot;
	public YunFileUtils() {
		SDCardRoot = Environment.getExternalStorageDirectory()+File.separator;
	}
	
	/**
	 * 在SD卡上创建文件
	 *@param fileName
	 *@return
	 *@throws IOException
	 */
	public File createFileInSDCard(String fileName,String dir)throws IOException{
		File file=new File(SDCardRoot+dir+File.separator+fileName);
		file.createNewFile();
		return file;
	}
	
	/**
	 * 在SD卡上创建目录
	 *@param dirName
	 *@return
	 */
	public File createSDDir(String dirName) throws IOException{
		File dir=new File(SDCardRoot+dirName);
		dir.mkdirs();
		return dir;
	}
	
	/**
	 *判断文件是否存在
	 *@param fileName
	 *@return
	 */
	public boolean isFileExist(String fileName,String dir){
		File file=new File(SDCardRoot+dir+File.separator+fileName);
		return file.exists();
	}
	
	/**
	 * 将数据写入SD卡
	 *@param fileName
	 *@return
	 */
	public File write2SDFromInput(String fileName,String dir,InputStream input){
		File file=null;
		OutputStream output=null;
		try{
			createSDDir(dir);
			file=createFileInSDCard(fileName,dir);
			output=new FileOutputStream(file);
			byte buffer[]=new byte[4*1024];
			int temp;
			// read returns -1 at end of stream; writing only temp bytes handles a partly filled
			// buffer, e.g. 5000 bytes in full reads gives 4096 then 904.
			while((temp=input.read(buffer))!=-1){
				output.write(buffer,0,temp);
			}
			output.flush();
		}
		catch(Exception e){
			System.out.println("写数据异常："+e);
			// A file created before the failure is deleted, so no partial copy is left and null is
			// returned.
			if(file!=null){
				file.delete();
				file=null;
			}
		}finally{
			try {
				output.close();
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		return file;
	}
}
