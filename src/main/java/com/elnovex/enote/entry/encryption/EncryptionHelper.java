/*
 * Re-encodes a note file into a second file, either adding password encryption, removing it, or
 * swapping one password for another, and also checks whether a file is encrypted and whether a
 * password opens it. Each of the three conversion methods opens a reader on the input and a writer
 * on the output, with the writer's type taken from the input path by getEnoteType. The password
 * and method are set on the right side before EoxmlHelper.translate copies the content, and both
 * ends are closed in finally. A method returns true only when translate finishes and both closes
 * succeed.
 */
package com.elnovex.enote.entry.encryption;

import android.text.TextUtils;

import com.elnovex.util.EoxmlHelper;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;

import java.io.File;
import java.io.IOException;

public class EncryptionHelper {
	/**
	 * 加密笔记或备忘录或笔记本标签
	 * @param enoteInFile	 源笔记
	 * @param enoteOutFile   目标笔记
	 * @param password       加密密码
	 * @return 加密是否成功
	 */
	public static boolean encrypt( File enoteInFile, File enoteOutFile,String password ) {
		// Null files fail at once without touching disk; the password is not checked here.
		if( enoteInFile == null || enoteOutFile == null ) {				
			return false;
		}
		// The type comes from the input path, so a ".drft" source gives an "edraft" writer
		// whatever extension the output file has.
		String enoteType = getEnoteType(enoteInFile.getPath());
		EoxmlReader reader = null;
		EoxmlWriter writer = null;
		boolean result = false;
		
		try {			
			reader = EoxmlFactory.getReader(enoteInFile);
			writer = EoxmlFactory.getWriter(enoteOutFile, enoteType);
			// 99: AES 加密方式
			writer.setMethod(99);
			// Only the writer gets a method and password, so content is written encrypted; the
			// reader is given no password.
			writer.setPassword(password);
			EoxmlHelper.translate(reader, writer);
			result = true;
			
		} catch (Exception e) {		
			e.printStackTrace();
		}finally{				
			try {
				if(reader!=null)
					reader.close();
				if(writer!=null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A close failure turns an otherwise successful translate into false.
				result = false;
			}
		}  
		return result;
	}
	
	/**
	 * Only the reader gets the password and the writer gets no method. Only IOException is caught
	 * here, so other exceptions reach the caller, unlike encrypt.
	 */
	public static boolean decrypt(File enoteInFile, File enoteOutFile,String password) {
		if( enoteInFile == null || enoteOutFile == null ) {				
			return false;
		}
		String enoteType = getEnoteType(enoteInFile.getPath());	
		EoxmlReader reader = null;
		EoxmlWriter writer = null;	
		boolean result = false;
		
		try {
			reader = EoxmlFactory.getReader(enoteInFile);
			writer = EoxmlFactory.getWriter(enoteOutFile, enoteType);
			reader.setPassword(password);  
			EoxmlHelper.translate(reader, writer);
			result = true;			
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(reader!=null)
					reader.close();
				if(writer!=null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	
	}
	
	/**
	 * Decrypts with oldPassword and re-encrypts with newPassword in a single translate pass.
	 */
	public static boolean changePassword(File enoteInFile, String oldPassword, File enoteOutFile, String newPassword) {
		if( enoteInFile == null || enoteOutFile == null ) {				
			return false;
		}
		String enoteType = getEnoteType(enoteInFile.getPath());
		EoxmlReader reader = null;
		EoxmlWriter writer = null;	
		boolean result = false;
		
		try {
			reader = EoxmlFactory.getReader(enoteInFile);
			writer = EoxmlFactory.getWriter(enoteOutFile, enoteType);
			reader.setPassword(oldPassword);
			// 99: AES 加密方式
			writer.setMethod(99);
			writer.setPassword(newPassword);  
			EoxmlHelper.translate(reader, writer);
			result = true;			
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(reader!=null)
					reader.close();
				if(writer!=null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 判断笔记是否已经加密
	 * @param inputFile 笔记user.note
	 * @return  表示是否已加密
	 */
	public static boolean isEncrypted(File inputFile) {
		if(inputFile == null) {
			return false;
		}
		// Unlike the String overload, this does not check that the file exists first.
		return EoxmlHelper.isEncrypt(inputFile.getPath());
	}
	
	public static boolean isEncrypted(String inputPath) {
		if(inputPath == null || !new File(inputPath).exists()) {
			return false;
		}
		return EoxmlHelper.isEncrypt(inputPath);
	}
	
	public static boolean validate(File inputFile, String password) {
		// A missing file or an empty password returns false without calling EoxmlHelper.
		if(inputFile == null || !inputFile.exists() || TextUtils.isEmpty(password)) {
			return false;
		}
		return EoxmlHelper.validate(inputFile, password);
	}
	
	/**
	 * Matching is by case-sensitive suffix: "a/b.draw" gives "edraw", while null, "a/b.DRAW" or
	 * any other ending falls back to "enote".
	 */
	public static String getEnoteType(String enoteInFilePath) {
		String enoteType;
		if( enoteInFilePath == null ) {
			enoteType = "enote";		
		}
		else if( enoteInFilePath.endsWith(".note") ) {
			enoteType = "enote";			
		}
		else if( enoteInFilePath.endsWith(".drft") ) {
			enoteType = "edraft";			
		}
		else if( enoteInFilePath.endsWith(".draw") ) {
			enoteType = "edraw";			
		}	
		else if( enoteInFilePath.endsWith(".clip") ) {
			enoteType = "eclip";			
		}
		else {
			enoteType = "enote";			
		}
		return enoteType;
	}
}
