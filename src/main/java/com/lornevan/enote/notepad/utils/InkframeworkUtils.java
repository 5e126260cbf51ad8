/*
 * Bridges the app and the ink library: it loads page files into RootGraphicsNode trees, serializes
 * trees back into page files, and inspects trees to count node kinds or pull out pattern text. It
 * also turns a page canvas width into a preview scale relative to DeviceInfo.windowWidth. The
 * no-argument size helpers read the current page from PageModel and fall back to BookModel's
 * document size and then to the window size, and their results feed resetInkBrowser.
 * loadIncludeReader and save return their still-open stream in a map, so the caller must close it.
 */
package com.lornevan.enote.notepad.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.InkDocInfo;
import com.lornevan.enote.notepad.logic.data.SafePageWriter;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.BookInfo;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.umeng.UmengAgent;
import com.lornevan.enote.notepad.widget.InkBrowser;
import com.elnovex.eink.builder.hand.HandInkBuilder;
import com.elnovex.eink.builder.impl.ZipInkInputStream;
import com.elnovex.eink.builder.impl.ZipInkOutputStream;
import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipReader;
import com.elnovex.utils.latest.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public final class InkframeworkUtils {

    /**
     * The focus node is cast to CanvasGraphicsNode. A canvas whose width is not yet positive gets
     * the InkDocInfo document size, so every loaded tree ends up with a drawable canvas.
     */
    public static void setInkNode(InkBrowser inkBrowser, RootGraphicsNode rootGraphicsNode) {
        if (inkBrowser == null || rootGraphicsNode == null) {
            return;
        }
        inkBrowser.getInkEditor().setInkData(rootGraphicsNode);
        CanvasGraphicsNode canvasGraphicsNode = (CanvasGraphicsNode) rootGraphicsNode.getFocusNode();
        if (canvasGraphicsNode.getCanvasWidth() <= 0f) {
            canvasGraphicsNode.setCanvasSize(InkDocInfo.getInstance().getWidth(),
                    InkDocInfo.getInstance().getHeight());
        }
    }

    public static byte[] getThumbnail(InkBrowser inkBrowser, int maxWidth, int maxHeight) {
        if (inkBrowser == null) {
            return null;
        }

        // A page with no nodes gives null rather than an image of a blank page.
        Editable editable = (Editable) inkBrowser.getInkData().getNodeSequence();
        if (editable == null || editable.length() <= 0) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = inkBrowser.exportBitmap(maxWidth, maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        byte[] ret = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect on the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            ret = byteArrayOutputStream.toByteArray();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // The bitmap is recycled in every path once its bytes have been copied, so only the
            // byte array leaves this method. A failed compress returns null.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return ret;
    }

    /**
     * Only top-level nodes of the sequence are counted, and node types other than the three listed
     * are ignored. For a non-null root all three keys are always present: a page with 3 strokes
     * and 1 image gives strokeNode=3, imageNode=1, textblockNode=0. A null root gives an empty
     * map.
     */
    public static Map<String, Integer> countNodes(RootGraphicsNode rootGraphicsNode) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (rootGraphicsNode != null) {
            NodeSequence nodeSequence = rootGraphicsNode.getNodeSequence();
            int strokeNodeCount = 0;
            int imageNodeCount = 0;
            int textblockNodeCount = 0;
            if (nodeSequence != null && nodeSequence.length() > 0) {
                int len = nodeSequence.length();
                for (int i = 0; i < len; i++) {
                    GraphicsNode graphicsNode = nodeSequence.nodeAt(i);
                    if (graphicsNode instanceof StrokesNode) {
                        strokeNodeCount++;
                    } else if (graphicsNode instanceof ImageNode) {
                        imageNodeCount++;
                    } else if (graphicsNode instanceof TextBlockNode) {
                        textblockNodeCount++;
                    }

                }
            }


            map.put("strokeNode", strokeNodeCount);
            map.put("imageNode", imageNodeCount);
            map.put("textblockNode", textblockNodeCount);
        }
        return map;
    }

    /**
     * Counts image nodes among the top-level nodes only, the same level countNodes uses.
     */
    public static int countImages(RootGraphicsNode node) {
        int ret = 0;
        NodeSequence nodes = node.getNodeSequence();
        for (int i = 0; i < nodes.length(); i++) {
            GraphicsNode graphicsNode = nodes.nodeAt(i);
            if (!(graphicsNode instanceof ImageNode)) {
                continue;
            }
            ret++;
        }
        return ret;
    }

    public static int countAudios(RootGraphicsNode rootGraphicsNode) {
        // Counts what select returns for AudioNode, and a null selection is reported as zero
        // audios.
        NodeSequence nodeSequence = rootGraphicsNode.select(AudioNode.class);
        if (nodeSequence == null) {
            return 0;
        }
        return nodeSequence.length();
    }

    public static boolean isHasStrokeNode(RootGraphicsNode rootGraphicsNode) {
        if (rootGraphicsNode == null) {
            return false;
        }
        NodeSequence nodes = rootGraphicsNode.getNodeSequence();
        if (nodes == null) {
            return false;
        }
        for (int index = 0; index < nodes.length(); index++) {
            GraphicsNode strokeNode = nodes.nodeAt(index);
            if (strokeNode instanceof StrokesNode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first text block whose TextBlockStyle value equals 2, or null when no text block
     * matches. A block without that style attribute is skipped.
     */
    public static GraphicsNode getTextPatternNode(RootGraphicsNode rootGraphicsNode) {
        NodeSequence nodeSequence = rootGraphicsNode.select(TextBlockNode.class);
        for (int i = 0; i < nodeSequence.length(); i++) {
            TextBlockNode textBlockNode = (TextBlockNode) nodeSequence.nodeAt(i);
            TextBlockStyle textBlockStyle = textBlockNode.getAttribute(TextBlockStyle.class);
            if (textBlockStyle != null && textBlockStyle.getValue().intValue() == 2) {
                return textBlockNode;
            }
        }
        return null;
    }

    public static String getTextPatterString(RootGraphicsNode rootGraphicsNode) {
        GraphicsNode graphicsNode = getTextPatternNode(rootGraphicsNode);
        if (graphicsNode != null) {
            // The paragraphs are taken from the pattern block alone, so text in other text blocks
            // is not included.
            return getPatternString(((Flattenable) graphicsNode).select(ParagraphNode.class));
        } else {
            return null;
        }
    }

    /**
     * Joins the CharNode text of each paragraph and ends every paragraph with a newline, the last
     * one included. Other child nodes are skipped. Paragraphs holding "ab" and "c" give "ab\nc\n",
     * and an empty sequence gives "".
     */
    public static String getPatternString(NodeSequence paragraphNodeSequence) {
        if (paragraphNodeSequence == null) {
            return null;
        }
        String text = "";
        for (int paragraphIndex = 0; paragraphIndex < paragraphNodeSequence.length(); paragraphIndex++) {
            ParagraphNode paragraphNode = (ParagraphNode) paragraphNodeSequence.nodeAt(paragraphIndex);
            NodeSequence charNodeSequence = paragraphNode.getNodeSequence();
            for (int charIndex = 0; charIndex < charNodeSequence.length(); charIndex++) {
                GraphicsNode graphicsNode = charNodeSequence.nodeAt(charIndex);
                if (graphicsNode instanceof CharNode) {
                    text += ((CharNode) graphicsNode).getText();
                }
            }
            text += "\n";
        }
        return text;
    }


    public static RootGraphicsNode load(File file, String passcode, Rect rect) {
        if (file == null) {
            return null;
        }
        // The root is created before reading and returned even if reading throws. A file that
        // fails to parse therefore yields an empty or partly built tree rather than null.
        RootGraphicsNode graphicsNode = GraphicsNodeFactory.newEditableRootGraphicsNode();

        HandInkBuilder inkBuilder = new HandInkBuilder();

        // rect supplies the builder margins and must not be null.
        inkBuilder.setMargins(rect.left, rect.top, rect.right, rect.bottom);

        ZipInkInputStream input = null;

        try {
            input = new ZipInkInputStream(file);
            // A password is set only when one is given, so unencrypted pages open without one.
            if (!StringUtils.isEmpty(passcode)) {
                input.getReader().setPassword(passcode);
            }
            inkBuilder.buildInkData(input, graphicsNode);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (DataFormatException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here because the built tree does not need it, unlike
            // loadIncludeReader.
            IOUtils.closeQuietly(input);
        }
        return graphicsNode;
    }

    public static Map<String, Object> loadIncludeReader(File file, String passcode, Rect rect) {
        if (file == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();

        RootGraphicsNode graphicsNode = GraphicsNodeFactory.newEditableRootGraphicsNode();

        HandInkBuilder inkBuilder = new HandInkBuilder();

        inkBuilder.setMargins(rect.left, rect.top, rect.right, rect.bottom);

        ZipInkInputStream input = null;

        try {
            input = new ZipInkInputStream(file);
            // The passcode is set unconditionally. The whole map is returned, including "input"
            // and "rootNode" on success, and the caller then owns the open stream. On failure the
            // stream is closed already and only "result" is set to FALSE.
            input.getReader().setPassword(passcode);
            inkBuilder.buildInkData(input, graphicsNode);
            map.put("result", Boolean.TRUE);
            map.put("input", input);
            map.put("rootNode", graphicsNode);

        } catch (Exception e) {
            map.put("result", Boolean.FALSE);
            e.printStackTrace();
            IOUtils.closeQuietly(input);
        }
        return map;
    }

    public static Map<String, Object> save(File file, SafePageWriter.Data data) {
        // Returns null, not a map, when there is no page or no tree to write.
        if (data.pageInfo == null || data.pageInfo.getRootNode() == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<String, Object>();

        PageInfo pageInfo = data.pageInfo;
        boolean result = false;
        HandInkBuilder inkBuilder = new HandInkBuilder();


        ZipInkOutputStream output = null;

        try {
            output = new ZipInkOutputStream(file, "enote");

            EoxmlWriter eoxmlWriter = output.getWriter();
            // Password, version, title and dates are set on the writer before anything is
            // serialized. The creation date is written only for a newly created page.
            SafePageWriter.setPassword(eoxmlWriter, data.password);
            eoxmlWriter.setVersion(data.pageInfo.getPageVersion());
            eoxmlWriter.setTitle(pageInfo.getPageTitle());
            eoxmlWriter.setDateModified(pageInfo.getModifyDate());
            if (data.isCreated) {
                eoxmlWriter.setDateCreated(pageInfo.getCreateDate());
            }

            // Copies the audio record from the existing page file into the new output before the
            // tree is serialized.
            loadRecord(eoxmlWriter, data.pageInfo.getPagePath());

            inkBuilder.serialize(data.pageInfo.getRootNode(), output);

            result = true;

            map.put("result", result);
            // The output stream is handed back still open, so the caller decides when the written
            // page is closed. On failure it is closed here and only "result" is false.
            map.put("output", output);

        } catch (Exception e) {

            e.printStackTrace();


            map.put("result", false);
            UmengAgent.onEvent(data.context,"save_data_failed","保存页面数据失败。");
            IOUtils.closeQuietly(output);

        }
        return map;
    }

    public static void loadRecord(EoxmlWriter eoxmlWriter, String filePath) {
        ZipReader eoxmlReader = null;
        try {
            // Opens the page's current file with the global password from GDef. If the file is
            // missing or cannot be read, the exception is only printed, so saving goes on without
            // a record.
            eoxmlReader = EoxmlFactory.getReader(filePath);
            eoxmlReader.setPassword(GDef.getPassword());
            ZipEntry tempRecord = eoxmlReader.getEntry("enote/record.amr");
            // The record entry is moved only when it exists and is non-empty, using an 8192-byte
            // copy buffer.
            if (tempRecord != null && tempRecord.getSize() != 0) {
                eoxmlWriter.move(eoxmlReader, tempRecord, new byte[8192]);
                eoxmlReader.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (eoxmlReader != null) {
                    eoxmlReader.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public static String exportText() {
        return null;
    }

    /**
     * 获取预览控件的高度
     *
     * @return
     */
    public static float getInkViewHeight(float contentWidth, float ContentHeight) {
        // Scales the content height by the same factor that fits the content width to the window
        // width. A 1000 by 1400 canvas on an 800-wide window gives 1400 * 0.8 = 1120. A width of 0
        // would give a float infinity, which is why the callers fill in a positive width first.
        return ContentHeight * (DeviceInfo.windowWidth / contentWidth);
    }

    public static float getInkViewHeight() {

        // Width and height always come from the same source: the canvas first, then the book's
        // document size, then the window size. On the last fallback the result is just the window
        // height.
        RootGraphicsNode rootGraphicsNode = PageModel.curentPageInfo().getRootNode();
        CanvasGraphicsNode canvasGraphicsNode = (CanvasGraphicsNode) rootGraphicsNode.getFocusNode();
        float width = 0f;
        float height = 0f;
        if (canvasGraphicsNode != null) {
            width = canvasGraphicsNode.getCanvasWidth();
            height = canvasGraphicsNode.getCanvasHeight();
        }
        // 容错，稀里糊涂的不一定在创建本子时就来了canvasGraphicNode
        if (width <= 0f) {
            BookInfo currentBook = BookModel.current();
            width = currentBook.getDocWidth();
            height = currentBook.getDocHeight();
        }
        if (width <= 0f) {
            width = DeviceInfo.windowWidth;
            height = DeviceInfo.windowHeight;
        }


        return getInkViewHeight(width, height);
    }

    /**
     * 获取预览控件的变换矩阵
     *
     * @return
     */
    public static Matrix getViewTransform(float contentWidth) {

        float width = DeviceInfo.windowWidth;

        Matrix matrix = new Matrix();

        // One factor is used for both axes, so the content keeps its aspect ratio. A 1600-wide
        // canvas on an 800-wide window scales by 0.5.
        float scaleX = width / contentWidth;
        matrix.setScale(scaleX, scaleX);
        return matrix;
    }

    public static Matrix getViewTransform() {

        // Same fallback order as getInkViewHeight, but a missing page or tree is tolerated here
        // and only the width is needed.
        PageInfo pageInfo = PageModel.curentPageInfo();
        RootGraphicsNode rootGraphicsNode = null;
        if (pageInfo != null && pageInfo.getRootNode() != null) {
            rootGraphicsNode = pageInfo.getRootNode();
        }
        CanvasGraphicsNode canvasGraphicsNode = null;
        if (rootGraphicsNode != null) {
            canvasGraphicsNode = (CanvasGraphicsNode) rootGraphicsNode.getFocusNode();
        }
        float width = 0f;
        if (canvasGraphicsNode != null) {
            width = canvasGraphicsNode.getCanvasWidth();
        }

        if (width <= 0f) {
            width = BookModel.current().getDocWidth();
        }

        if (width <= 0f) {
            width = DeviceInfo.windowWidth;
        }
        return getViewTransform(width);
    }

    public static void resetInkBrowser(InkBrowser inkBrowser, Matrix matrix, int height) {

        // The same matrix goes to both the renderer and the browser so that drawing and the
        // browser's transform agree. invalidate then redraws with the new values.
        inkBrowser.getInkEditor().getInkRenderer().setViewTransform(matrix);
        inkBrowser.setMinimumHeight(height);
        inkBrowser.setTransValue(matrix);
        inkBrowser.invalidate();
    }
}
