/*
 * Bridges image elements (tag code 2192) to ImageNode (node type 3). The image bytes are not
 * stored inline: the element's first child carries an id (attribute 544) into the document's image
 * store. createGraphicsNode resolves that id into a Bitmap, and buildElement stores the node's
 * bitmap and writes a new child element holding the new id.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.Bitmap;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.util.ValueUtils;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.ImageNode;

/**
 * Bridge class for the image element.
 */
public class ImageElementBridge extends AbstractGraphicsNodeBridge
{
    public GraphicsNode instantiateGraphicsNode() {
        return new ImageNode();
    }

	@Override
    public int getLocalName() {
        return 2192;
    }

	@Override
    public int getNodeType() {
        return 3;
    }

    @Override
    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element e) {
        // The superclass call also sets mBridgeContext, which the image lookup below depends on.
        ImageNode ret = (ImageNode)super.createGraphicsNode(ctx, e); 
        if (ret != null) {
            Value data = null;
            // Only the first child is consulted; no children or no id leaves the node without a
            // bitmap.
            if (e.size() > 0) {
                Element child = e.get(0);
                Value imageId = child.getAttribute(544);
                if (imageId != null) {
                    byte[] b = mBridgeContext.document.getImage(imageId.getInt());
                    if (b != null) {
                        data = new ByteArrayValue(b);
                    }
                }
            }

            if(data != null){
                Bitmap bm = SVGUtilities.convertBitmap(data);
                ret.setBitmap( bm );
                // A failed conversion leaves the node without a bitmap; the failure is only
                // printed.
                if( ret.getBitmap() == null ){
            		// only log the conversion failure
            		try{
                		throw new Exception("convert  byte[] to Bitmap error:ImageNode.getBitmap()=null" );
            		}catch( Exception ex ){
            			ex.printStackTrace();
            		}
                }
            }
        }
        return ret;
    }

    public void buildElement(BridgeContext ctx, GraphicsNode node, Element e) {
        // The shared attributes are written and the pair bound before the image child is appended.
        super.buildElement(ctx, node, e);
        ImageNode image_Node=(ImageNode)node;
        Bitmap bitmap=image_Node.getBitmap();
        if (bitmap != null) {
            Document doc = mBridgeContext.getDocument();
            Element newCanvas = doc.createElement(2352);
            // Each call adds the bitmap bytes to the store under a new id, even for a node built
            // before.
            int id =mBridgeContext.document.addImage(
                    ValueUtils.toValue(bitmap).getByteArray());
            newCanvas.setAttribute(544, ValueUtils.toValue(id));
            e.add(newCanvas);
        }
    }
}
