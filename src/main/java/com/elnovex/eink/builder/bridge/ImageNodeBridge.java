/*
 * Converts between image elements and image nodes. On reading, attribute 544 holds an index into
 * the document's image list, and the same index selects entries in the document's image type and
 * file name lists. On writing, one type and one file name are appended for each element. The
 * bitmap bytes are added through buildImageValue, whose returned value becomes attribute 544. The
 * static isRecycleBitmap flag, shared by every instance, also frees the node's bitmap after it is
 * written.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Bitmap;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.impl.ImageNodeImpl;
import com.elnovex.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageNodeBridge 
	extends AbstractBridge 
{

	private static String TAG = "ImageNodeBridge";

	public static boolean isRecycleBitmap = false;
	@Override
	public int getLocalName(){
		return 2192;
	}
	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode parent, Element element){
		// A non-null parent is reused as the image node and must be an ImageNodeImpl, given the
		// casts below.
		GraphicsNode node = parent;
		Value value =  element.getAttribute(544);
		ArrayList<Integer> imageType=element.getDocument().getImageType();
    	ArrayList<String> filenameList = element.getDocument().getImageFilename();
		if (value != null){
    		Document doc = element.getDocument();    	
        	List<byte[]> images = doc.getImages();
        	int num = value.getInt();
        	// An invalid index leaves the node untouched and returns the parent, which may be
        	// null.
        	if (num < 0 || num >= images.size()) {
        		return node;
        	}
        	ByteArrayValue pBitmap = new ByteArrayValue(images.get(num));
        	Bitmap bitmap = ValueUtils.toBitmap(pBitmap);
        	if (node == null)
        		node = GraphicsNodeFactory.newImageNode();
        	((ImageNode)node).setBitmap(bitmap);
        	((ImageNodeImpl)node).mValue=pBitmap;
        	// The type and file name lists may be shorter than the image list; a missing entry
        	// leaves the node's field unchanged. With two types and index 2, mtype is not set.
        	if(imageType.size()>num){
        		int imageTypeValue=imageType.get(num);
        				((ImageNodeImpl)node).mtype=imageTypeValue;
        	}
        	if(filenameList.size()>num){
        		((ImageNodeImpl)node).mpathName=filenameList.get(num);  
        	}
        }	
		return node;
	}


	@Override
	public Element buildElement(Document doc, GraphicsNode node){
		Element element = doc.createElement(getLocalName());
		ImageNodeImpl imageNodeImpl = (ImageNodeImpl) node;
		Value pBitmap = imageNodeImpl.mValue;
		// image type 1 and 2 also store the bitmap file name
		if(imageNodeImpl.getBitmapType()==1){
			doc.addImageType(1);
			doc.addImageFilename(((ImageNodeImpl)node).getBitmapFileName());
		}
		else if(imageNodeImpl.getBitmapType()==2){
			doc.addImageType(2);
			doc.addImageFilename(((ImageNodeImpl)node).getBitmapFileName());
		}
		else{
			doc.addImageType(0);
			doc.addImageFilename("");
		}
    
    	ImageNode imageNode = (ImageNode) node;
    	Bitmap bitmap = imageNode.getBitmap();
		// The bitmap is encoded again from the node's current Bitmap rather than from the stored
		// mValue bytes.
		element.setAttribute(544, buildImageValue(doc, bitmap));
    	// When enabled, the node loses its bitmap once it has been written, so the node can no
    	// longer be drawn from memory afterwards.
    	if(isRecycleBitmap){
			if(!bitmap.isRecycled()){
				bitmap.recycle();
			}
			Bitmap nodeBitmap = imageNode.getBitmap();
			if (!nodeBitmap.isRecycled()) {
				imageNode.getBitmap().recycle();
				imageNode.setBitmap(null);
			}
    	}
    	return element;
	}
}
