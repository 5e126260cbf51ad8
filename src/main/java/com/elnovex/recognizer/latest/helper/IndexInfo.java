/*
 * Holds one recognized expression's key, covered area, input-range text and the start and end
 * stroke indices taken from that text, and saves or loads lists of such entries as a small XML
 * file. Writing keeps only two things per entry: its key, with the first character shifted up by
 * 5, and its raw input range. The area and stroke lists are not written. Reading shifts the key
 * back, stores the range text and runs parseInputRange on it to rebuild the stroke lists and
 * count, so a reloaded entry has an all-zero area. The file methods print I/O and XML errors
 * rather than throwing them, and reading then returns null.
 */
package com.elnovex.recognizer.latest.helper;

import android.graphics.RectF;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class IndexInfo {

    public static final String TAG = "IndexInfo";

    // key for expression
    public static final String XML_ELEMENT_KEY = "key";

    // range for the expression
    public static final String XML_ELEMENT_RECT_LEFT = "rect_left";

    public static final String XML_ELEMENT_RECT_TOP = "rect_top";

    public static final String XML_ELEMENT_RECT_RIGHT = "rect_right";

    public static final String XML_ELEMENT_RECT_BOTTOM = "rect_bottom";

    // input range for the expression
    public static final String XML_ELEMENT_INPUT_RANGE = "input_range";

    // title for the information
    public static final String XML_ELEMENT_TITLE = "IndexInfo";

    // key for the expression, like a content in expression
    private String key;

    // area covered by the expression
    private RectF rectArea = new RectF();
    
    // the corresponding stroke indices in expression
    private List<Integer> startStrokes = new ArrayList<Integer>();
    /**
     * Both lists are indexed by range segment: entry n of startStrokes and of endStrokes comes
     * from the n-th comma-separated part of the input range.
     */
    private List<Integer> endStrokes = new ArrayList<Integer>();

    // stroke count involved in expression
    private int count;

    // input range that corresponding to current Expression
    private String inputRange;
    
    // current key and rect
    public IndexInfo(String key) {
        this.key = key;
    }

    public IndexInfo(String key, RectF rect) {
        this.key = key;
        // Keeps the caller's RectF object itself, so the setRectArea* setters below also change
        // the caller's rectangle.
        this.rectArea = rect;
    }
    
    public IndexInfo() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public RectF getRectArea() {
        return this.rectArea;
    }

    public void setRectArea(RectF rectArea) {
        this.rectArea = rectArea;
    }

    public void setRectAreaLeft(Float left) {
        this.rectArea.left = left;
    }

    public void setRectAreaTop(Float top) {
        this.rectArea.top = top;
    }

    public void setRectAreaRight(Float right) {
        this.rectArea.right = right;
    }

    public void setRectAreaBottom(Float bottom) {
        this.rectArea.bottom = bottom;
    }

    public List<Integer> getStartStroke() {
        // Returns the live list rather than a copy, so changes made by a caller show up in this
        // entry.
        return this.startStrokes;
    }

    public List<Integer> getEndStroke() {
        return this.endStrokes;
    }

    public Integer getStartStroke(int index) {
        return this.startStrokes.get(index);
    }

    public Integer getEndStroke(int index) {
        return this.endStrokes.get(index);
    }

    public int getCount() {
        return this.count;
    }

    public void setStartStroke(int strokePos, int index) {
        // The value comes first and the position second; List.add(index, value) inserts and shifts
        // later entries, so index must lie between 0 and the current size, which parseInputRange
        // keeps by passing 0, 1, 2 and so on in order.
        startStrokes.add(index, strokePos);
    }

    public void setEndStroke(int strokePos, int index) {
        endStrokes.add(index, strokePos);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInputRange(String inputRange) {
        this.inputRange = inputRange;
    }

    public String getInputRange() {
        return inputRange;
    }
    
    /***********************************************************
     * Write the data into the file with XML serializer
     * @param fileName The path for the filename
     * @param lstCorrInfo The IndexInfo lists
     */
    public static void WriteDataByXmlSerial(String fileName, List<IndexInfo> lstCorrInfo) {
        // A null path or null list returns at once without creating or touching any file.
        if (fileName == null || lstCorrInfo == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(fileName));

            // Obtain the XmlSerializer instance and initialize the encoding output style
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "utf-8");
            // Passing true writes standalone="yes" into the XML declaration.
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, XML_ELEMENT_TITLE);

            for (int i = 0; i < lstCorrInfo.size(); i++) {

                //add child element node for the key
                serializer.startTag(null, XML_ELEMENT_KEY);
                // Only the first character of the key is stored, moved up by 5 code units: key "a"
                // is written as "f" and key "12" as "6". Each key must therefore be non-null and
                // non-empty for charAt to succeed.
                char tempKey = lstCorrInfo.get(i).getKey().charAt(0);
                tempKey += 5;
                String encryptKey = tempKey + "";
                try {
                    serializer.text(encryptKey.toString());
                } catch (IllegalArgumentException e) {
                    // If the serializer rejects the shifted character as XML text, a single space
                    // is written instead, so the key element is still present.
                    Log.d(TAG, "IllegalArgumentException");
                    serializer.text(" ");
                }
                serializer.endTag(null, XML_ELEMENT_KEY);

                // add child elements node for the input range
                serializer.startTag(null, XML_ELEMENT_INPUT_RANGE);
                String inputRange = lstCorrInfo.get(i).getInputRange();
                // A missing range is written as an empty element, which reads back as an entry
                // with no range, no strokes and count 0.
                serializer.text(inputRange != null ? inputRange : "");
                serializer.endTag(null, XML_ELEMENT_INPUT_RANGE);
            }

            serializer.endTag(null, XML_ELEMENT_TITLE);
            serializer.endDocument();
            fos.flush();
            fos.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On success the stream was already closed above, and closing a FileOutputStream a
            // second time has no effect. After an exception partway through, this close leaves
            // whatever was already written in the file.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /*************************************************************************
     * Read the IndexInfo list from the file with XmlPullParser
     * @param fileSrc The path for the file
     * @return IndexInfo list
     */
    public static List<IndexInfo> ReadXmlFromSdcardByPull(String fileSrc) {
        // Returns null for a missing file and for any caught parse or I/O failure, and an empty
        // list for a file that holds no entries.
        File src = new File(fileSrc);
        if (!src.exists()) {
            return null;
        } else {
            FileInputStream fis = null;
            try {
                StringBuilder xmlInfo = new StringBuilder();
                xmlInfo.append(" -- XmlPullParser --\n");
                List<IndexInfo> lstIndexInfos = new ArrayList<IndexInfo>();
                IndexInfo indexInfo = null;
                fis = new FileInputStream(src);
                // Obtain the XmlPullParser instance 
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(fis, "UTF-8");
                // Walks the parser's events one at a time. A case that reads a child's text calls
                // next() itself, so the next() at the bottom of the loop then steps past that text
                // event.
                while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    switch (parser.getEventType()) {
                        case XmlPullParser.START_TAG:
                            String startElement = parser.getName();
                            if (startElement.equals(XML_ELEMENT_TITLE)) {
                            } else if (startElement.equals(XML_ELEMENT_KEY)) {
                                // The key element's text starts a new entry. An empty key element
                                // produces no TEXT event, so no entry is started and a following
                                // input_range finds no entry to attach to.
                                parser.next();
                                if (parser.getEventType() == XmlPullParser.TEXT) {
                                    indexInfo = new IndexInfo();
                                    char curKey = parser.getText().charAt(0);
                                    // Undoes the shift made on writing, so a stored "f" becomes
                                    // the key "a".
                                    curKey -= 5;
                                    indexInfo.setKey(curKey + "");
                                }
                            } else if (startElement.equals(XML_ELEMENT_INPUT_RANGE)) {
                                parser.next();
                                if (parser.getEventType() == XmlPullParser.TEXT) {
                                    if (indexInfo != null) {
                                        indexInfo.setInputRange(parser.getText());
                                        // A badly formed range throws NumberFormatException, which
                                        // is an IllegalArgumentException, so the whole read
                                        // returns null.
                                        parseInputRange(parser.getText(), indexInfo);
                                    }
                                }

                                // add to lists
                                lstIndexInfos.add(indexInfo);
                                indexInfo = null;
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            String endElement = parser.getName();
                            if (endElement.equals(XML_ELEMENT_TITLE)) {
                            }

                            break;
                    }

                    parser.next();
                }

                fis.close();

                return lstIndexInfos;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }
    
    // parse input range to get the corresponding strokes
    private static void parseInputRange(String param, IndexInfo indexInfo) {
        // Each comma-separated segment has the form a:S:p-b:E:q, where S is stored as the start
        // stroke and E as the end stroke. For "0:2:5-0:3:7,0:4:0-0:4:9" the loop stores start
        // strokes [2, 4], end strokes [3, 4] and count 2.
        int nCount = 0;
        while (true) {
            String remaining;
            boolean bIndicate;
            // Splits off the first segment and keeps the rest for the next round; when no comma is
            // left, this is the last segment.
            if (param.contains(",")) {
                int nComma = param.indexOf(",");
                String current = param.substring(0, nComma);
                remaining = param.substring(nComma + 1);
                param = current;
                bIndicate = true;
            } else {
                // The count is set only on the last segment, as the number of segments seen: with
                // two segments nCount is 1 here and the count becomes 2.
                indexInfo.setCount(nCount + 1);
                remaining = param;
                bIndicate = false;
            }
            
            // split input range into strokes info
            String temp = param.substring(param.indexOf(":") + 1);
            int nStart = temp.indexOf(":");
            indexInfo.setStartStroke(Integer.valueOf(temp.substring(0, nStart)), nCount);

            // these values are parsed but not stored
            String startPart = temp.substring(nStart + 1);
            Integer.valueOf(startPart.substring(0, startPart.indexOf("-"))).intValue();
            int nLast = param.lastIndexOf(":");
            Integer.valueOf(param.substring(nLast + 1)).intValue();

            String endPart = param.substring(0, nLast);
            indexInfo.setEndStroke(Integer.valueOf(endPart.substring(endPart.lastIndexOf(":") + 1)), nCount);
            // nCount advances only when more segments follow; the last segment returns right after
            // its strokes are stored.
            if (bIndicate) {
                ++nCount;
            }
            if (!bIndicate) {
                return;
            }
            param = remaining;
        }
    }
}
