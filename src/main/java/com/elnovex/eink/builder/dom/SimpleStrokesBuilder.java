/*
 * Saves a canvas of pen strokes into a zip container and loads it back as renderers. On save, the
 * rect becomes attribute 112 of a single 2048 element. Each renderer becomes a child 32 element
 * holding its stroke data (48), color (256) and width (656), and the tree is serialized into the
 * entry "ink/main". On load, that entry is parsed into a Document and the first top-level
 * element's rect is copied into the caller's RectF. Each child 32 element with stroke data then
 * becomes a renderer built by one shared StrokesFactory. load(byte[]) and save(Document) do the
 * generic tree parsing and writing beneath these steps.
 */
package com.elnovex.eink.builder.dom;

import android.graphics.RectF;
import android.util.SparseArray;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.eink.util.binxml.hand.H5XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlSerializer;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.util.ValueUtils;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.zip.ZipFactory;
import com.elnovex.util.zip.ZipReader;
import com.elnovex.util.zip.ZipWriter;
import com.elnovex.utils.latest.IOUtils;
import com.elnovex.utils.latest.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

/**
 * A convenient class for save/load strokes and the properties.
 * <p> eoxml 
 *                  |
 *                  |---- ink
 *                  |        |
 *                  |        main
 *  
 */
public class SimpleStrokesBuilder {
    /**
     * Chosen by load from each data's format byte and kept, so the next load reuses it when the
     * format matches.
     */
    private BinXmlParser mParser;
    /**
     * Created as an H8XmlSerializer on the first save and reused after that.
     */
    private BinXmlSerializer mSerializer;
    private static final boolean DEBUG = false;

    private static final String TAG = "SampleStrokesBuilder";

    /**
     * Load the renderers and the coordinate system from a file.
     * 
     * @param filename
     *            the name of the file to load.
     * @param input
     *            the rect that represent the rectangle canvas.
     *            
     * @return loaded renderers.
     * 
     * @throws IOException
     */
    public StrokesRenderer[] load(String filename, RectF input) throws IOException {
        // The reader is closed in finally, even when reading the entry or parsing it throws.
        ZipReader inputZ = ZipFactory.getReader(filename);
        try {
            byte[] data = inputZ.read("ink/main");
            return load(data, input);
        } finally {
            IOUtils.close(inputZ);
        }
    }

    /**
     * Set the rect of the canvas and return the loaded renderers;
     */
    public StrokesRenderer[] load(byte[] data, RectF input) {
        // Parse errors are caught and printed, so callers get an empty array instead of an
        // exception; the same empty array comes back for null, empty or element-less data.
        try {
            Document doc =  load(data);
            if (doc != null && doc.size() > 0) {
                // Only the first top-level element is read as the canvas, and any later ones are
                // ignored.
                Element canvas = doc.get(0);
                Value canvasRect = canvas.getAttribute(112);
                if (canvasRect != null) {
                    // The stored rect overwrites the caller's RectF in place; without attribute
                    // 112, input keeps its previous value.
                    RectF rect = ValueUtils.toRectF(canvasRect);
                    input.set(rect);
                }
                
                int size = canvas.size();
                // One factory serves every stroke, and its width and color are set only when a
                // stroke carries them, so a stroke lacking them leaves the values from an earlier
                // stroke in place.
                StrokesFactory factory = new StrokesFactory();
                ArrayList<StrokesRenderer> strokesList = new ArrayList<StrokesRenderer>();
                for (int i = 0; i < size; ++i) {
                    Element stroke = canvas.get(i);
                    // Children with other names, and 32 elements without stroke data, produce no
                    // renderer.
                    if (stroke.getName() == 32) {
                        Value strokes = stroke.getAttribute(48);
                        if (strokes != null) {
                            Strokes s = (Strokes)strokes.getObject();
                            
                            Value penWidth = stroke.getAttribute(656);
                            if (penWidth != null) {
                                factory.setWidth(penWidth.getFloat());
                            }
                            
                            Value penColor = stroke.getAttribute(256);
                            if (penColor != null) {
                                factory.setColor(penColor.getInt());
                            }
                            StrokesRenderer renderer = factory.getRenderer(s);
                            strokesList.add(renderer);
                            fill(renderer, stroke);
                        }
                    }
                }
                
                StrokesRenderer[] result = new StrokesRenderer[strokesList.size()];
                strokesList.toArray(result);
                return result;
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        return new StrokesRenderer[0];
    }

    /**
     * The writer is closed in finally even if serializing fails, and the data goes to the same
     * "ink/main" entry that load reads.
     */
    public void save(String fileName, RectF rect, StrokesRenderer[] renderer) throws IOException {
        ZipWriter writer = null;
        try {
            writer = EoxmlFactory.getWriter(fileName, "enote");
            byte[] data = save(rect, renderer);
            writer.write("ink/main", data);
        } finally {
            IOUtils.close(writer);
        }
    }

    /**
     * Get the data buffer of xml.
     * 
     * @param rect
     * @param strokes
     * @return
     * @throws IOException
     */
    public byte[] save(RectF rect, StrokesRenderer[] strokes) throws IOException {
        Log.d(TAG, "save canvas rect =" + rect.toString());
        
        // Builds the shape load(byte[], RectF) expects, with the canvas as the document's only
        // top-level element.
        Document doc = new Document();
        Element canvas = doc.createElement(2048);
        doc.add(canvas);
        canvas.setAttribute(112, ValueUtils.toValue(rect));

        // Renderer order becomes child order, which load keeps, so renderers come back in the
        // order they were saved.
        for (StrokesRenderer renderer : strokes) {
            Element stroke = doc.createElement(32);
            stroke.setAttribute(48, new StrokesValue(renderer.getData()));
            stroke.setAttribute(256, ValueUtils.toValue(renderer.getColor()));
            stroke.setAttribute(656, ValueUtils.toValue(renderer.getWidth()));
            canvas.add(stroke);
        }
        return save(doc);
    }

    /**
     * Sets attributes directly on an already built renderer: width again from 656, and color from
     * 224, whereas the factory step reads color from 256. A missing attribute leaves the renderer
     * as built.
     */
    private void fill(StrokesRenderer renderer, Element strokes) {
        Value widthValue = strokes.getAttribute(656);
        if (widthValue != null) {
            renderer.setWidth(widthValue.getFloat());
        }
        
        Value colorValue = strokes.getAttribute(224);
        if (colorValue != null) {
            renderer.setColor(colorValue.getInt());
        }
    }
    
    public SimpleStrokesBuilder() {
        
    }

    /**
     * Returns null for null or empty data; the parser type follows the format byte of each data.
     */
    public Document load(byte[] data) throws SAXException, DataFormatException {
        if (null == data || data.length == 0) {
            return null;
        }
        // the first byte selects the data format: 0 for H5, 1 for H8
        {
            if (data[0] == 0) {
                if (null == mParser || mParser.getClass() != H5XmlParser.class) {
                    mParser = new H5XmlParser();
                }
            } else if (data[0] == 1) {
                if (null == mParser || mParser.getClass() != H8XmlParser.class) {
                    mParser = new H8XmlParser();
                }
            } else if (null == mParser) {
                throw new DataFormatException("format err:" + data[0]);
            }
        }
        Document doc = new Document();
        mParser.setInput(data);
        Log.d(TAG, "#####################################################");
        String msg = "len=" + data.length;
        Log.d(TAG, "start parse :  main:" + msg);
        int eventType = mParser.getEventType();
        Element current = null;
        while (eventType != 2 && eventType != 6) {
            if (eventType == 3) {
                int name = mParser.getName();
                // The Document is the root container, so top-level tags attach to it and current
                // then follows the element returned by add.
                if (null == current) {
                    current = doc;
                }
                Element nne = doc.createElement(name);
                current = current.add(nne);
            } else if (eventType == 5) {
                int name = mParser.getName();
                Value value = mParser.getValue();
                current.setAttribute(name, value);
            } else if (eventType == 4) {
                int name = mParser.getName();
                if (name != current.getName()) {
                    throw new SAXException("Unmatched tag " + Integer.toHexString(name) + "("
                            + current.getName() + "expected)");
                }
                // When getParent throws ClassCastException, current is cleared, so the next
                // opening tag starts again at the Document.
                try {
                    current = current.getParent();
                } catch (ClassCastException e) {
                    current = null;
                }
            }
            eventType = mParser.next();
        }

        // A stop on event 6 rather than 2 fails the whole load, which load(byte[], RectF) turns
        // into an empty result.
        if (eventType != 2) {
            throw new SAXException("error END_DOCUMENT");
        }
        Log.d(TAG, "parse finish");
        return doc;
    }

    public byte[] save(Document doc) throws IOException {
        if (null == mSerializer) {
            mSerializer = new H8XmlSerializer();
        }
        // reset is called only before writing, so the serializer still holds this document's state
        // after the buffer is returned.
        mSerializer.reset();
        Log.d(TAG, "#####################################################");
        Log.d(TAG, "start write Docuemnt");

        mSerializer.startDocument();
        int size = doc.size();
        for (int i = 0; i < size; ++i) {
            Element e = doc.get(i);
            writeNode(e);
        }
        mSerializer.endDocument();
        Log.d(TAG, "end write Docuemnt");
        return mSerializer.getBuffer();
    }

    /**
     * Writes tags and attributes exactly as stored, depth-first: an element's attributes come
     * before its children, and its end tag follows the last child. No tag is renamed, and an array
     * attribute goes to the serializer as one value.
     */
    private void writeNode(Element node) {
        int nodeName = node.getName();

        mSerializer.startTag(nodeName);
        SparseArray<Value> attributes = node.getAttributes();

        for (int i = 0; i < attributes.size(); ++i) {
            int attrName = attributes.keyAt(i);
            Value attrValue = attributes.valueAt(i);
            mSerializer.attribute(attrName, attrValue);
        }

        for (int i = 0, count = node.size(); i < count; ++i) {
            writeNode(node.get(i));
        }

        mSerializer.endTag(nodeName);
    }
}
