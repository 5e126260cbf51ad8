/*
 * Saves a BookInfo as the XML file ".bookinfo" in a book folder. Both static write methods wrap a
 * new BookInfoWriter in a SafeDataWriter that uses the module recovery folder. The writer calls
 * back into onWrite, which runs saveBook. buildTags flattens the book's properties into name/text
 * pairs, and bindTags writes each pair as a child element of a BookInfo root. Any exception during
 * serialization, including one from building the tags, makes the write report false.
 */
package com.lornevan.enote.notepad.logic.data;

import android.content.Context;
import android.util.Xml;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.model.been.BookInfo;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.elnovex.enote.shared.data_writer.AbstractDataWriter;
import com.elnovex.enote.shared.data_writer.safe.SafeDataWriter;
import com.elnovex.enote.shared.utils.storage.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * 写入笔记本的属性信息到 ".bookinfo" 中。
 *
 */
public class BookInfoWriter extends AbstractDataWriter<BookInfo> {

    private static final String TAG = "BookInfoWriter";

    /**
     * 保存正在编辑的笔记本属性到笔记本目录。
     *
     * @return 如果成功，返回 true。
     */
    public static boolean write(Context context, BookInfo data) {
        // Writes into the current book folder from GDef.
        return createDataWriter(context)
                .write(new File(GDef.getBookPath(), ".bookinfo"), data);
    }

    /**
     * Same as the default write, but targets the given folder instead of the current book folder.
     */
    public static boolean write(Context context, BookInfo bookInfo, File savePath) {
        return createDataWriter(context)
                .write(new File(savePath, ".bookinfo"), bookInfo);
    }

    /**
     * A new writer is built per call, so no writer state is shared between saves.
     */
    private static SafeDataWriter<BookInfo> createDataWriter(Context context) {
        SafeDataWriter<BookInfo> writer =
                new SafeDataWriter<BookInfo>(new BookInfoWriter());
        writer.setDefaultRecoveryFolder(Storage.ensureModuleRecoveryFolder(context));
        return writer;
    }

    /**
     * Dates swap the space for 'T', so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-ddTHH:mm:ss". Cover
     * index 2 with paper index 5 gives the Template "standard2.5". Empty template or paper paths
     * are stored as empty text.
     */
    private Map<String, String> buildTags(BookInfo bookInfo) {
        Map<String, String> tags = new HashMap<String, String>();

        tags.put("DateCreated", bookInfo.getCreateDate().replace(" ", "T"));
        tags.put("DateModified", bookInfo.getModifyDate().replace(" ", "T"));
        tags.put("Template",
                "standard" + bookInfo.getCoverIndex() + "." + bookInfo.getPaperIndex());
        tags.put("LastEditorPageNumber", String.valueOf(bookInfo.getLastEditorPageNumber()));
        tags.put("BookType", bookInfo.getBookType() + "");
        String templatePath = bookInfo.getTemplatePath();
        tags.put("PageTemplate", StringUtils.isEmpty(templatePath) ? "" : templatePath);
        String paperPath = bookInfo.getPaperPath();
        tags.put("PagePaper", StringUtils.isEmpty(paperPath) ? "" : paperPath);

        return tags;
    }

    private void bindTags(XmlSerializer serializer, Map<String, String> tagMap)
            throws Exception {
        // The map is a HashMap, so the element order in the file is not fixed; readers must look
        // elements up by name.
        for (Map.Entry<String, String> tag : tagMap.entrySet()) {
            serializer.startTag("", tag.getKey());
            serializer.text(tag.getValue());
            serializer.endTag("", tag.getKey());
        }
    }

    private boolean saveBook(BookInfo bookInfo, File file) {
        boolean result = true;

        FileOutputStream fos = null;
        try {
            File dir = file.getParentFile();
            // Creates the book folder when missing, so the first save of a new book can succeed.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            fos = new FileOutputStream(file);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", Boolean.TRUE);

            serializer.startTag("", "BookInfo");

            serializer.attribute("", "xmlns", "http://schemas.elnovex.com/handwriting/2012/05/enote/BookInfo/1.0");
            bindTags(serializer, buildTags(bookInfo));
            serializer.endTag("", "BookInfo");
            serializer.endDocument();
            serializer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fos != null) {
                // A close failure is ignored and does not change the result.
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    @Override
    public boolean onWrite(File file, BookInfo bookInfo) {
        return saveBook(bookInfo, file);
    }
}
