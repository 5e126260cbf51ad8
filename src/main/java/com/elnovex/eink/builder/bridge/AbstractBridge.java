/*
 * Base class for bridges whose four conversion methods throw NotImplementedException by default,
 * so a subclass overrides only the directions it supports. It also shares the image storage scheme
 * with subclasses. buildImageValue stores a bitmap's bytes in the document. parseBitmap reads an
 * int value as an index into the document's image list.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Bitmap;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.util.NotImplementedException;
import com.elnovex.util.ValueUtils;

import java.util.List;

public abstract class AbstractBridge 
	implements Bridge 
{
	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element) {
		throw new NotImplementedException();
	}
	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		throw new NotImplementedException();
	}
	@Override
	public Value buildValue(Object obj) {
		throw new NotImplementedException();
	}
	@Override
	public Object buildAttribute(Value value) {
		throw new NotImplementedException();
	}	
	
	public Value buildImageValue(Document doc, Bitmap bitmap){
		// The stored value is the int returned by doc.addImage, and parseBitmap later reads it as
		// an index into doc.getImages().
		return new IntValue(doc.addImage(ValueUtils.toValue(bitmap).getByteArray()));
	}
	
	public Bitmap parseBitmap(Element element,Value value){
		Document doc = element.getDocument();    	
    	List<byte[]> images = doc.getImages();
    	int num = value.getInt();
    	// An out-of-range index yields null instead of throwing; with three images, index 3 or -1
    	// returns null.
    	if (num < 0 || num >= images.size()) {
    		return null;
    	}
    	ByteArrayValue pBitmap = new ByteArrayValue(images.get(num));
    	Bitmap bitmap = ValueUtils.toBitmap(pBitmap);
    	return bitmap;
	}
}
