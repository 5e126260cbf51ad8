/*
 * Root element that also holds the document's shared media and text: image and audio byte arrays,
 * text appended from char arrays, and separate image type and file-name lists. The code does not
 * tie those two lists to the image list by index.
 */
package com.elnovex.dom;

import java.util.ArrayList;
import java.util.List;

public class Document extends Element {
    private final ArrayList<byte[]> mImages = new ArrayList<byte[]>();
    private final ArrayList<byte[]> mAudios = new ArrayList<byte[]>();
    private final StringBuilder mText = new StringBuilder();
    private final ArrayList<Integer> mImagesType = new ArrayList<Integer>();
    private final ArrayList<String> mImagesFileName = new ArrayList<String>();
    
    public Document() {
        // The root passes null as its own document, so getDocument() on it returns null; elements
        // from createElement point back to it.
        super(0, null, null);
    }
    
    public Element createElement(int name) {
        return new Element(name, this, null);
    }
    
    public final List<byte[]> getImages() {
        return mImages;
    }
    
    public final List<byte[]> getAudios() {
        return mAudios;
    }
    
    public final StringBuilder getText() {
        return mText;
    }
    
    public final int addImage(byte[] bytes) {
        mImages.add(bytes);
        // Returns the new item's position, such as 0 for the first image, which getImage takes
        // back.
        return mImages.size() - 1;
    }
    
    public final int addAudio(byte[] bytes) {
        mAudios.add(bytes);
        return mAudios.size() - 1;
    }
    
    public final void addText(char[] chara) {
        mText.append(chara);
    }

    public final void resetText() {
        if (mText.length() >= 1){
            mText.delete(0, mText.length());
        }
    }
    
    public final byte[] getImage(int index) {
        // An out-of-range index gives null instead of throwing.
        return (index < 0 || index >= mImages.size()) ? null : mImages.get(index);
    }
    
    public final void addImageType(int imgType) {
        mImagesType.add(imgType);
    }
    
    public final ArrayList<Integer> getImageType() {
        return mImagesType;
    }
    
    public final void addImageFilename(String fileName) {
        mImagesFileName.add(fileName);
    }
    
    public final ArrayList<String> getImageFilename() {
        return mImagesFileName;
    }
}
