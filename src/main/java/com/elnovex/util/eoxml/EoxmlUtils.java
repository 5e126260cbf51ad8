/*
 * Serializes flat key/value sets into a small XML document and parses such documents back, with
 * helpers for the date and namespace strings stored in them. toXml writes a root element named by
 * type, uses the set's entry under that same key as the xmlns attribute, and writes every other
 * entry as a child element holding its text. fromXml walks the document with a pull parser and
 * puts each element name into the set, mapping the two property roots to their namespace and other
 * elements to their text. getNameSpace builds a slash-separated string ending in app, format and
 * version, which the three getters read back by counting segments from the end.
 */
package com.elnovex.util.eoxml;

import android.content.ContentValues;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class EoxmlUtils implements EoxmlConst{
    /**
     * 2 << 10 is 2048 bytes; this is only the starting capacity, and the stream grows for larger
     * documents.
     */
    private static final int MAX_BUFFER_LEN = 2 << 10; // 2K
    
    /**
     * Offsets counted from the end of the slash-split namespace: version is the last segment,
     * format the second last, app name the third last.
     */
    private static final int INDEX_APP_NAME = 3;
    private static final int INDEX_APP_FORMAT = 2;
    private static final int INDEX_VERSION = 1; 

    public static byte[] toXml(String type, Map<String, String> xmlSet) throws IOException{
        
        // A null or empty set is rejected with an IOException before any output is produced.
        if (xmlSet == null || xmlSet.size() <= 0) {
            throw new IOException("xmlSet = null or size = 0");
        }

        XmlSerializer serializer = Xml.newSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream(MAX_BUFFER_LEN);
        serializer.setOutput(out, "utf-8");
        serializer.startDocument("utf-8", true);
        serializer.startTag("", type);
        // The namespace is taken from the set itself under the key equal to type, so callers put
        // it there first, as EoxmlWriterImpl.close does.
        serializer.attribute("", "xmlns", xmlSet.get(type));
        // Children appear in the map's iteration order, which for a HashMap is unspecified, so
        // element order can vary; fromXml matches entries by name only.
        for (Map.Entry<String, String> entry : xmlSet.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Value comparison: this skips the root entry whenever the key is a string equal to
            // type.
            if (!type.equals(key)) {// 属性必须在Tag中不能在TagText中
                serializer.startTag("", key);
                // A null value becomes an empty element, which fromXml reads back as an empty
                // string rather than null.
                if (value != null) {
                    serializer.text(value);
                }
                serializer.endTag("", key);
            }
        }
        serializer.endDocument();
        return out.toByteArray();
    }

    /**
     * Same output as the Map overload, but values go through getAsString, so non-string entries
     * such as numbers are written in their string form.
     */
    public static byte[] toXml(String type, ContentValues xmlSet) throws IOException{
        
        if (xmlSet == null || xmlSet.size() <= 0) {
            throw new IOException("contentValues = null or size = 0");
        }

        XmlSerializer serializer = Xml.newSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream(MAX_BUFFER_LEN);
        serializer.setOutput(out, "utf-8");
        serializer.startDocument("utf-8", true);
        serializer.startTag("", type);
        serializer.attribute("", "xmlns", xmlSet.getAsString(type));
        for (String key : xmlSet.keySet()) {
            String value = xmlSet.getAsString(key);
            if (!type.equals(key)) {// 属性必须在Tag中不能在TagText中
                serializer.startTag("", key);
                if (value != null) {
                    serializer.text(value);
                }
                serializer.endTag("", key);
            }
        }
        serializer.endDocument();
        return out.toByteArray();
    }

    /**
     * Clears and refills a caller-supplied set, or creates one when given null, so earlier entries
     * are lost. Parse failures surface as IOException, but an empty array reaches getXmlPullParser
     * and throws IllegalArgumentException instead.
     */
    public static ContentValues fromXml(byte[] xmlbytes,ContentValues xmlSet) throws IOException{
        
        if (xmlbytes == null) {
            throw new IOException("xmlbytes = null");
        }
        XmlPullParser xmlPullParser = getXmlPullParser(xmlbytes);
        if (xmlSet == null) {
            xmlSet = new ContentValues();
        } else {
            xmlSet.clear();
        }
        try {
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xmlPullParser.getName();
                    // For the two property roots the value is the element's namespace and the
                    // parser does not advance; for any other element nextText consumes its text
                    // and moves to the end tag, and a child holding nested elements makes it
                    // throw.
                    xmlSet.put(name, !name.equals("ConfigProperties") && 
                            !name.equals("DocumentProperties") ? xmlPullParser.nextText() : xmlPullParser.getNamespace());
                    int attrCount = xmlPullParser.getAttributeCount();
                    // After nextText the parser sits on the end tag, where getAttributeCount
                    // returns -1, so only the two roots reach this loop; their attributes go into
                    // the same set and overwrite any element of equal name.
                    if (attrCount > 0) {
                        for (int i = 0; i < attrCount; i++) {
                            xmlSet.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new IOException("xml parse contentValues error");
        }
        return xmlSet;
    }

    /**
     * Map counterpart of the ContentValues parser, with the same steps and errors; a null map
     * yields a new HashMap.
     */
    public static Map<String, String> fromXml(byte[] xmlbytes,Map<String, String> xmlSet) throws IOException{
        
        if (xmlbytes == null) {
            throw new IOException("xmlbytes = null");
        }

        XmlPullParser xmlPullParser = getXmlPullParser(xmlbytes);
        if (xmlSet == null) {
            xmlSet = new HashMap<String, String>();
        } else {
            xmlSet.clear();
        }
        try {
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xmlPullParser.getName();
                    xmlSet.put(name, !name.equals("ConfigProperties") && 
                            !name.equals("DocumentProperties") ? xmlPullParser.nextText() : xmlPullParser.getNamespace());
                    int attrCount = xmlPullParser.getAttributeCount();
                    if (attrCount > 0) {
                        for (int i = 0; i < attrCount; i++) {
                            xmlSet.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new IOException("xml parse xmlSet error");
        }
        return xmlSet;
    }
    
    private static XmlPullParser getXmlPullParser(byte[] xmlbytes) throws IOException{
        
        if (xmlbytes == null || xmlbytes.length <= 0) {
            throw new IllegalArgumentException("xmlbytes = null or xmlbytes.len <= 0");
        }

        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream in = new ByteArrayInputStream(xmlbytes);
        try {
            xmlPullParser.setInput(in, "utf-8");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new IOException("xml setInput error");
        }
        return xmlPullParser;
    }

    public static String toString(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("toString date = null");
        }
        // Seconds precision with no zone, formatted in the default time zone, so milliseconds are
        // dropped and toDate reads the string back in the local zone; a new formatter is made per
        // call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(date);
    }

    public static Date toDate(String s) {
        if (s == null) {
            throw new IllegalArgumentException("toDate date = null");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            // Unparseable text returns null rather than throwing, so callers check the result.
            return sdf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getNameSpace(String appName, String formatName, String version) {
        // A null format becomes Config and a null version 1.0, so app Pen gives a string ending
        // /Pen/Config/1.0; a null appName is written as the text null.
        return "http://schemas.handwriting.example/handwriting/2012/05/" + appName + "/" + (formatName == null ? "Config" : formatName)
                + "/" + (version == null ? "1.0" : version);
    }

    public static String getAppName(String nameSpace) {
        // Splitting a string ending /Pen/Config/1.0 leaves Pen third from the end; a slash inside
        // the app name shifts the segments, and fewer than three segments throws
        // ArrayIndexOutOfBoundsException.
        String[] nameSpaces = nameSpace.split("/");
        return nameSpaces[nameSpaces.length - INDEX_APP_NAME];
    }

    public static String getFormatName(String nameSpace) {
        String[] nameSpaces = nameSpace.split("/");
        return nameSpaces[nameSpaces.length - INDEX_APP_FORMAT];
    }

    public static String getVersion(String nameSpace) {
        String[] nameSpaces = nameSpace.split("/");
        return nameSpaces[nameSpaces.length - INDEX_VERSION];
    }

}
