/*
 * Reads one page's data into a PageInfo through the safe loading wrapper. loadPageData creates a
 * fresh SafePageLoader and hands it to an EnoteSafeDataLoader with the page file and the current
 * password. That loader calls onLoad, which runs loadPageInfo, and the result is then read through
 * obtainData. The result lives in the instance field pageInfo, so each instance serves a single
 * load.
 */
package com.lornevan.enote.notepad.logic.data;

import android.content.Context;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.umeng.UmengAgent;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.enote.shared.data_loader.AbstractDataLoader;
import com.elnovex.enote.shared.data_loader.EnoteSafeDataLoader;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;

import java.io.File;
import java.io.IOException;

public class SafePageLoader extends AbstractDataLoader<SafePageLoader.Resource, PageInfo> {

    private PageInfo pageInfo;

    public SafePageLoader() {
    }

    @Override
    public boolean onLoad(SafePageLoader.Resource res) {
        // Returns false when the page file cannot be found or any read step fails; obtainData then
        // gives null or a PageInfo marked as not normal.
        return loadPageInfo(res.context, res.number);
    }

    public static PageInfo loadPageData(Context context, int pageNumber) {
        File pageFile = BookFilesManager.findFile(pageNumber);
        EnoteSafeDataLoader<Resource, PageInfo> safeDataLoader = new EnoteSafeDataLoader<>(context, new SafePageLoader(), pageFile, GDef.getPassword());
        safeDataLoader.load(new Resource(context, pageNumber));
        PageInfo pageInfo = safeDataLoader.obtainData();
        return pageInfo;
    }

    private boolean loadPageInfo(Context context, int pageNumber) {
        File pageFile = BookFilesManager.findFile(pageNumber);
        if (pageFile == null) {
            return false;
        }

        pageInfo = new PageInfo();
        pageInfo.setPagePath(pageFile.getPath());
        pageInfo.setPageNumber(pageNumber);

        EoxmlReader reader = null;
        // The page metadata and the analysis entry come from the eoxml reader, while the stroke
        // tree is loaded separately from the same file with the current password and margins.
        try {
            reader = EoxmlFactory.getReader(pageFile);
            reader.setPassword(GDef.getPassword());

            //读取页面全部需要的信息
            pageInfo = PageModel.retrieveFromXmlReader(reader, pageInfo);
            // Runs after PageModel fills the PageInfo, so the analysis text is added to the
            // instance it returned.
            loadAnalyisResult(reader, pageInfo);
            RootGraphicsNode rootNode = InkframeworkUtils.load(pageFile, GDef.getPassword(), GDef.getMargins());
            pageInfo.setRootNode(rootNode);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            // The partially filled PageInfo is kept and flagged, and an analytics event records
            // the failure.
            pageInfo.setDataNormal(false);
            UmengAgent.onEvent(context, "load_data_failed", "加载页面数据失败。");
            return false;

        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                }
        }
    }


    /**
     * 加载手写识别结果（如果已经识别过）。
     *
     * @throws java.io.IOException
     */
    private void loadAnalyisResult(EoxmlReader reader, PageInfo pageInfo) throws IOException {
        // A missing or empty analysis entry leaves the PageInfo unchanged. Bytes that are present
        // are decoded with the default charset.
        String analysisPath = "enote/analysis.data";
        byte[] bs = reader.read(analysisPath);
        if (bs != null && bs.length > 0) {
            pageInfo.setAnalysisResult(new String(bs));
        }
    }

    @Override
    public PageInfo obtainData() {
        return pageInfo;
    }

    /**
     * Carries the context and page number from loadPageData into onLoad.
     */
    public static class Resource {

        public int number;
        public Context context;

        public Resource(Context context, int pageNumber) {
            this.number = pageNumber;
            this.context = context;
        }
    }
}
