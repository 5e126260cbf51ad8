package com.lornevan.enote.notepad.utils;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 整页笔记转PDF工具类
 */

public class Note2PDFUtils {
    public static PdfWriter mPdfWriter;
    public static Image image;

    /**
     * Writes one page image, sized to 500 by 700 points, into "<pdfpath>/<imageName>.pdf"; a
     * preset static image is used instead of the png and is cleared after every call.
     */
    public static void pageNote2Pdf(String pdfpath, String pngPath, String imageName){
        Document document = null;
        try {
            document = new Document();
            mPdfWriter = PdfWriter.getInstance(document, new FileOutputStream(new File(pdfpath, imageName+".pdf")));
            document.open();
            document.add(new Paragraph(""));
            if (image == null){
                image = Image.getInstance(pngPath + "/" + imageName + ".png");
            }
            image.scaleAbsolute(500, 700);
            document.add(image);
            document.close();
            image = null;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (mPdfWriter != null){
                mPdfWriter.close();
            }
            if (document != null){
                document.close();
            }
            image = null;
        }
    }
}
