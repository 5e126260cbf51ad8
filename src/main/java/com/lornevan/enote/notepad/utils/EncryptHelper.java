/*
 * Answers encryption questions about note page files and rewrites pages with a different password.
 * The isEncrypted overloads go down to EoxmlHelper.isEncrypt: the page-number form first finds the
 * file through BookFilesManager, and the no-argument form scans every page file in GDef's book
 * folder. encrypt, decrypt and changePassword share one pattern. Each opens an EoxmlReader on the
 * source and an EoxmlWriter on the destination, sets the read and write passwords, copies
 * everything through EoxmlHelper.translate, and closes the reader and then the writer in finally.
 * isRequestRepairPassword combines these checks with the password held by GDef.
 */
package com.lornevan.enote.notepad.utils;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.elnovex.util.EoxmlHelper;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;

import java.io.File;
import java.io.IOException;

public class EncryptHelper {

    /**
     * Tells whether the file still counts as locked for the given passcode. With an empty passcode
     * the answer is the file's own encryption flag. With a non-empty passcode the answer is true
     * exactly when validate rejects that passcode for the file.
     */
    public static boolean isEncrypted(String encryptedPasscode,File file){

           if(StringUtils.isEmpty(encryptedPasscode)&&isEncrypted(file)){
               return true;
           }else if(!StringUtils.isEmpty(encryptedPasscode)&&!validate(file,encryptedPasscode)){
                   return true;
           }

            return false;
    }

    //笔记本中至少有一页是加密的
    public static boolean isEncrypted(){
        // Only files that pass BookFilesManager.fileFilter are checked, and the loop stops at the
        // first encrypted one.
        File[] files = GDef.getBookPath().listFiles(BookFilesManager.fileFilter);
        for (File file : files) {
            if (EoxmlHelper.isEncrypt(file.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     *  读取指定页面的加密状态
     * @param pageNumber
     * @return 是否加密
     */
    public static boolean isEncrypted(int pageNumber){
        // Page numbers start at 1, so 0 or a negative number is treated as an unencrypted page
        // without touching the disk.
        if(pageNumber<1){
            return false;
        }
        File file = BookFilesManager.findFile(pageNumber);
        if(file==null){
            return false;
        }
        return isEncrypted(file);
    }

    public static boolean isEncrypted(File file){
        if(file ==null){
            return false;
        }
        return EoxmlHelper.isEncrypt(file.getPath());
    }

    public static boolean isEncrypted(String file){
        return EoxmlHelper.isEncrypt(file);
    }

    /**
     * 验证加密
     * @param file
     * @param passwordString
     * @return 是否通过验证
     *
     */
    public static boolean validate(File file, String passwordString){
        // An empty password is rejected here, so EoxmlHelper.validate only ever sees non-empty
        // strings.
        if(StringUtils.isEmpty(passwordString)){
            return false;
        }
        return EoxmlHelper.validate(file,passwordString);
    }



    /**
     * Copies source into dest, encrypted with password using method 99 in the writer. A null
     * source or dest, or a caught exception, gives false; otherwise the result is true.
     */
    public static boolean encrypt(File source ,File dest ,String password){
        if(source==null||dest==null){
             return false;
        }
        EoxmlReader eoxmlReader = null;
        EoxmlWriter eoxmlWriter = null;
        // Because finally runs even after the return below, both streams are closed on success
        // too. An IOException while closing is only printed, so the true result stands.
        try {
            eoxmlReader =  EoxmlFactory.getReader(source);
            eoxmlWriter = EoxmlFactory.getWriter(dest,"enote");
            eoxmlWriter.setMethod(99);
            eoxmlWriter.setPassword(password);//设置加密
            EoxmlHelper.translate(eoxmlReader, eoxmlWriter);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(eoxmlReader!=null){
                    eoxmlReader.close();
                }
                if(eoxmlWriter!=null){
                    eoxmlWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
      return false;
    }

    public static boolean encrypt(File file,String oldPassword){
        return false;
    }

    /**
     * Copies source into dest, using password to read the encrypted source; dest is written
     * without a password. A null source or dest gives false, as does a caught IOException;
     * otherwise the result is true.
     */
    public static boolean decrypt(File source,File dest,String password){
        if(source==null||dest==null){
            return false;
        }
        EoxmlReader eoxmlReader = null;
        EoxmlWriter eoxmlWriter = null;
        // Only IOException is caught here. Any other exception leaves the method after finally has
        // closed the streams, instead of producing false.
        try {
            eoxmlReader =  EoxmlFactory.getReader(source);
            eoxmlWriter = EoxmlFactory.getWriter(dest, "enote");
            // The password goes on the reader, not the writer, so the destination is written with
            // no setMethod or setPassword call.
            eoxmlReader.setPassword(password);//设置解密
            EoxmlHelper.translate(eoxmlReader, eoxmlWriter);
            return true;
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                if(eoxmlReader!=null){
                    eoxmlReader.close();
                }
                if(eoxmlWriter!=null){
                    eoxmlWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean decrypt(File file,String oldPassword){
        return false;
    }

    public static boolean changePassword(File source,String oldPassword,File dest,String newPassword){
        if(source==null||dest==null){
            return false;
        }
        EoxmlReader eoxmlReader = null;
        EoxmlWriter eoxmlWriter = null;
        // Like decrypt, only IOException becomes false. The old password unlocks the source, and
        // the destination is re-encrypted with method 99 under the new one.
        try {
            eoxmlReader =  EoxmlFactory.getReader(source);
            eoxmlWriter = EoxmlFactory.getWriter(dest, "enote");
            eoxmlReader.setPassword(oldPassword);//设置旧密码//读取加密，所以设置旧密码
            eoxmlWriter.setMethod(99);
            eoxmlWriter.setPassword(newPassword);//设置新密码//写入加密，所以设置新密码
            EoxmlHelper.translate(eoxmlReader,eoxmlWriter);
            return  true;
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try{
                if(eoxmlReader!=null){
                    eoxmlReader.close();
                }

                if(eoxmlWriter!=null){
                    eoxmlWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    public static boolean isRequestRepairPassword(int pageNumber){
        // If findFile returns null, isEncrypted(File) gives false, so a missing page never asks
        // for a password.
        File fileFodRead = BookFilesManager.findFile(pageNumber);
        String password = GDef.getPassword();
        // A password is requested for an encrypted page when none is stored in GDef, or when the
        // stored one fails validation. An unencrypted page never needs one.
        return isEncrypted(fileFodRead)&&(StringUtils.isEmpty(password)||!validate(fileFodRead,password));
    }

}
