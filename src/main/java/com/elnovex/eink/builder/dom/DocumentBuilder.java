/*
 * Converts between a binary tag stream and a Document tree of Elements. load picks a parser from
 * the first data byte, then walks the parser's events: it adds child elements, sets attributes and
 * climbs back to the parent as tags close. save walks the tree depth-first and emits the same
 * events through a serializer, which defaults to H8XmlSerializer. Strokes take a special shape on
 * both sides: load gathers the 48 attributes under a 2336 tag into one 65537 array attribute, and
 * save splits that array back out.
 */
package com.elnovex.eink.builder.dom;

import android.util.SparseArray;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesArrayValue;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.eink.util.binxml.hand.H5XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlSerializer;
import com.elnovex.epen.Strokes;
import com.elnovex.utils.latest.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public class DocumentBuilder {

    private static final String TAG = "DocumentBuilder";
    public static final boolean DEBUG = false;

    /**
     * May be null from the constructor, in which case load creates one from the first data byte;
     * later loads reuse it unless that byte calls for the other type.
     */
    private BinXmlParser mParser;
    private BinXmlSerializer mSerializer;

    private static SparseArray<String> gName = new SparseArray<String>();

    public DocumentBuilder(BinXmlParser parser, BinXmlSerializer serializer) {
        this.mParser = parser;
        this.mSerializer = serializer;
    }

    public static Document newDocument() {
        return new Document();
    }

    /**
     * Data must hold at least one byte, since the first byte is read before any parsing.
     */
    public Document load(byte[] data) throws SAXException, IOException, DataFormatException {
        if (data == null) {
            return null;
        }
        
        // the first byte selects the data format: 1 for H8, otherwise H5
        if (mParser == null) {
            if (data[0] == 1) {
                mParser = new H8XmlParser();
            } else {
                mParser = new H5XmlParser();
            }
        } else {
            // A kept parser is replaced only when its type disagrees with the first byte; any byte
            // other than 0 or 1 keeps whatever parser is set. H5XmlParser extends H8XmlParser, so
            // the H8 check compares the exact class.
            if (data[0] == 1 && mParser.getClass() != H8XmlParser.class) {
                mParser = new H8XmlParser();
            } else if (data[0] == 0 && !(mParser instanceof H5XmlParser)) {
                mParser = new H5XmlParser();
            }
        }
        
        Document doc = newDocument();
        mParser.setInput(data);
        // The parser's event is checked right after setInput, and an event of 9 there aborts with
        // a DataFormatException before any element is built.
        if (mParser.getEventType() == 9) {
            throw new DataFormatException("data version error");
        }
        
        Log.d(TAG, "###### start parse:" + data.length + " ######");
        // depth only indents makeLog output, and it is reset so each run starts unindented.
        depth = 0;
        int eventType = mParser.getEventType();
        Element current = null;
        while (eventType != 2 && eventType != 6) {
            if (eventType == 3) {
                int name = mParser.getName();
                
                // The Document itself is the root container, so top-level tags become its
                // children; current then follows the element that add returns.
                current = (current == null) ? doc : current;

                Element nne = doc.createElement(name);
                current = current.add(nne);
                // loadStrokesArray consumes the attribute events itself and returns the next
                // unhandled event, so the loop continues without calling next, which would skip
                // that event.
                if (name == 2336) {
                    eventType = loadStrokesArray(current);
                    continue;
                }
            } else if (eventType == 5) {
                int name = mParser.getName();
                Value value = mParser.getValue();
                current.setAttribute(name, value);
            } else if (eventType == 4) {
                int name = mParser.getName();
                if (name != current.getName()) {
                    throw new SAXException("Unmatched tag " + Integer.toHexString(name) + "(" + current.getName() + "expected)");
                }
                try {
                    // When getParent throws ClassCastException, current is cleared, so the next
                    // opening tag attaches to the Document again.
                    current = current.getParent();
                } catch (ClassCastException e) {
                    current = null;
                }
            }
            eventType = mParser.next();
        }

        // A stop on event 6 instead of 2 only prints a stack trace, and the partly built document
        // is still returned.
        if (eventType != 2) {
            try {
                throw new SAXException("error END_DOCUMENT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "****** parse finish ******");
        mParser.reset();
        return doc;
    }

    /**
     * The serializer is reset before writing as well as after, so a run starts from an empty
     * state.
     */
    public byte[] save(Document doc) throws IOException {
        if (mSerializer == null) {
            mSerializer = new H8XmlSerializer();
        }
        
        mSerializer.reset();
        depth = 0;
        
        Log.d(TAG, "###### start write Docuemnt ######");

        mSerializer.startDocument();
        int size = doc.size();
        for (int i = 0; i < size; ++i) {
            writeNode(doc.get(i));
        }
        mSerializer.endDocument();
        Log.d(TAG, "****** end write Docuemnt ******");
        byte[] ret = mSerializer.getBuffer();
        mSerializer.reset();
        return ret;
    }

    private void writeNode(Element node) {
        int nodeName = node.getName();
        // Elements named 2432 are written as 2144 in both the start and end tag, so loading the
        // output gives back 2144.
        if (nodeName == 2432) {
            nodeName = 2144;
        }
        mSerializer.startTag(nodeName);
        SparseArray<Value> attributes = node.getAttributes();
        for (int i = 0; i < attributes.size(); ++i) {
            int attrName = attributes.keyAt(i);
            Value attrValue = attributes.valueAt(i);
            if (attrName == 65537) {
                // a strokes array is written as one attribute per stroke
                Strokes[] strokes = attrValue.getStrokesArray();
                for (int j = 0, count = strokes.length; j < count; ++j) {
                    StrokesValue subValue = new StrokesValue(strokes[j]);
                    // Each stroke gets its own attribute 48, the same form loadStrokesArray
                    // collects back into 65537; the name 65537 itself is never written.
                    mSerializer.attribute(48, subValue);
                }
            } else {
                mSerializer.attribute(attrName, attrValue);
            }
        }

        for (int i = 0, count = node.size(); i < count; ++i) {
            writeNode(node.get(i));
        }

        mSerializer.endTag(nodeName);
    }

    /**
     * Reads the attribute events that follow a stroke-group start tag. Any attribute other than 48
     * throws, and the first event that is not an attribute is returned for load's loop to handle.
     * With no strokes, no 65537 attribute is set.
     */
    public int loadStrokesArray(Element sg) {
        int eventType = mParser.next();
        ArrayList<Strokes> list = new ArrayList<Strokes>();
        while (eventType == 5) {
            int name = mParser.getName();
            if (name == 48) {
                Value v = mParser.getValue();
                Strokes strokes = (Strokes)v.getObject();
                list.add(strokes);
            } else {
                throw new RuntimeException("error data");
            }
            eventType = mParser.next();
        }
        if (list.size() > 0) {
            StrokesArrayValue value = new StrokesArrayValue(list.toArray(new Strokes[list.size()]));
            sg.setAttribute(65537, value);
        }
        return eventType;
    }

    private int depth;
    private final StringBuilder sb = new StringBuilder();
    
    /**
     * Builds one line in sb, four spaces per depth level. For example, tag "S" with name 48 at
     * depth 1 and no label gives "    S UNKNOWN(48-->0x30)".
     */
    public void makeLog(String tag, int name) {
        sb.setLength(0);
        for (int i = 0; i < depth; ++i) {
            sb.append("    ");
        }
        sb.append(tag).append(' ').append(gName.get(name, "UNKNOWN")).append('(').append(name);
        sb.append("-->0x").append(Integer.toHexString(name)).append(')');
    }
    
    public void printStartTag(int name) {
    }

    public void printAttribute(int name, Value value) {
    }

    public void printEndTag(int name) {
    }
}
