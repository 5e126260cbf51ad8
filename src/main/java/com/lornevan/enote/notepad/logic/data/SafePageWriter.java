/*
 * Saves a note page to its file through EnoteSafeDataWriter, which calls back into onWrite with a
 * Data bundle holding the context, the page, the creation flag and the global password.
 * InkframeworkUtils.save writes the ink content and returns a result flag and the still-open ZIP
 * output. The page's config entry is then added through that output's EoxmlWriter before the
 * output is closed. After the config is written, the file size, recognized text, image count,
 * title and measured ink area are reported to the Umeng and Baidu agents. saveConfigData is also
 * called by SafeRecordWriter, so both writers produce the same config entry.
 */
package com.lornevan.enote.notepad.logic.data;

import android.content.Context;
import android.graphics.RectF;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.baidu.BaiduAgent;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.umeng.UmengAgent;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.elnovex.eink.BasicInkEditor;
import com.elnovex.eink.InkEditor;
import com.elnovex.eink.builder.impl.ZipInkOutputStream;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.enote.shared.data_writer.AbstractDataWriter;
import com.elnovex.enote.shared.data_writer.safe.EnoteSafeDataWriter;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.utils.latest.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SafePageWriter extends AbstractDataWriter<SafePageWriter.Data> {

    /**
     * Keys of the string map stored in the PAGE_CONFIG entry; saveConfigData writes every value as
     * text.
     */
    public static final String ANALYSIS_DATE = "analysis_date";
    public static final String CONFIG_PROPERTIES = "ConfigProperties";
    public static final String PAGE_CONFIG = "enote/config.xml";
    public static final String PICK_DATE = "pick_date";
    public static final String SPECIAL_MARK = "special_mark";
    public static final String AUDIO_DURATION = "audio_duration";

    @Override
    public boolean onWrite(File file, Data data) {
        // Called by the data writer; the boolean from save goes straight back as the write result.
        return save(file, data);
    }

    public static boolean savePage(Context context, PageInfo pageInfo, boolean isInit) {
        // A new writer and a new Data are built on each call, so no state carries from one save to
        // the next.
        EnoteSafeDataWriter saveWriter = new EnoteSafeDataWriter<SafePageWriter.Data>(context, new SafePageWriter());
        // The password is read from GDef at call time and travels with the page in Data; isInit is
        // stored as isCreated.
        Data data = new Data(context, pageInfo, isInit, GDef.getPassword());
        File pageFile = new File(pageInfo.getPagePath());
        boolean result = saveWriter.write(pageFile, data);
        return result;
    }

    /**
     * Returns false when InkframeworkUtils.save gives no map, no "result" key or a false result,
     * or when config writing fails; failures in counting are only logged and leave the result true.
     */
    private static boolean save(File file, Data data) {
        Map<String, Object> map = InkframeworkUtils.save(file, data);

        boolean result = false;

        if (map == null || !map.containsKey("result"))
            return result;

        result = (Boolean)map.get("result");

        if (!result)
            return result;

        // The same map carries the open ZIP output, so the config entry goes into the same archive
        // as the ink data.
        ZipInkOutputStream out = (ZipInkOutputStream)map.get("output");
        // With no output stream the ink save still counts as successful, even though no config
        // entry is written.
        if (out == null)
            return result;

        try {
            // Reset so that an exception thrown inside saveConfigData makes save return false.
            result = false;
            EoxmlWriter writer = out.getWriter();
            saveConfigData(writer, data.pageInfo);
            result = true;
            countPageContent(data, file, data.pageInfo.getPageTitle());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, and only after the config entry has been added.
            IOUtils.closeQuietly(out);
        }

        return result;
    }

    /**
     * A null or empty password leaves the writer's method and password untouched.
     */
    public static void setPassword(EoxmlWriter eoxmlWriter, String pwd) {
        if (StringUtils.isEmpty(pwd))
            return;
        // method 99: entries are encrypted with the password
        eoxmlWriter.setMethod(99);
        eoxmlWriter.setPassword(pwd);
    }

    /**
     * Empty dates are stored as "", not omitted, so all four keys are always present in the config
     * entry; any exception is logged and rethrown.
     */
    public static void saveConfigData(EoxmlWriter writer, PageInfo pageInfo) throws IOException {
        try {
            Date date = null;
            String pickDate = null;
            date = pageInfo.getPickDate();
            // The pick date keeps only the day, while the analysis date below keeps the time to
            // the second.
            pickDate = date == null ? "" : StringUtils.dateToString("yyyy-MM-dd", date);
            String analysisDate = null;
            date = pageInfo.getAnalysisDate();
            analysisDate = date == null ? "" : StringUtils.dateToString("yyyy-MM-dd HH:mm:ss", date);
            Map<String, String> mapValue = new HashMap<String, String>();
            mapValue.put(PICK_DATE, pickDate);
            mapValue.put(ANALYSIS_DATE, analysisDate);
            // Numbers are stored as decimal strings through String.valueOf, so a reader has to
            // parse them back.
            mapValue.put(SPECIAL_MARK, String.valueOf(pageInfo.getSpecialMark()));
            mapValue.put(SafePageWriter.AUDIO_DURATION, String.valueOf(pageInfo.getAudioDuration()));
            com.elnovex.util.EoxmlHelper.write(writer, PAGE_CONFIG, mapValue);
        } catch (Exception e) {
            e.printStackTrace();
            // The rethrow lets save and SafeRecordWriter.saveRecord turn a config failure into a
            // false result.
            throw e;
        }
    }

    /**
     * Reports statistics only; nothing computed here changes the saved file.
     */
    private static void countPageContent(Data data, File file, String pageTitle) {
        UmengAgent.countPageFileSize(data.context, file);
        UmengAgent.countRecognizeText(data.context, InkframeworkUtils.exportText());
        BaiduAgent.countPageFileSize(data.context, file);

        // The image count reported is the "imageNode" count of countNodes.
        Integer imageCount = InkframeworkUtils.countNodes(data.pageInfo.getRootNode()).get("imageNode");
        // If countNodes has no "imageNode" key, the count is reported as zero.
        UmengAgent.countPageImageCount(data.context, imageCount == null ? 0 : imageCount);

        UmengAgent.countPageTitle(data.context, pageTitle);
        BaiduAgent.countPageTitle(data.context, pageTitle);
        RootGraphicsNode editArea = data.pageInfo.getRootNode();
        // A separate BasicInkEditor is built only to reach its renderer, and the RectF that
        // measure returns for the root node is reported as the content percentage.
        InkEditor inkEditor = new BasicInkEditor();
        inkEditor.setInkData(editArea);
        RectF inkarea = inkEditor.getInkRenderer().measure(editArea, true);
        UmengAgent.countContentPercentage(data.context, inkarea);
    }

    /**
     * Plain holder passed through the generic writer; its fields are public and mutable.
     */
    public static class Data {

        public Context context;
        public PageInfo pageInfo;
        public boolean isCreated;
        public String password;

        public Data(Context context, PageInfo pageInfo, boolean isCreated, String password) {
            super();
            this.context = context;
            this.pageInfo = pageInfo;
            this.isCreated = isCreated;
            this.password = password;
        }
    }

}
