/*
 * Tree node with an integer name, integer-keyed attribute values and an ordered child list. Each
 * child caches its position in mIndex. add and remove use that cached index to find a child in its
 * parent's list, then renumber the following children with refreshIndices, so the cache must stay
 * current.
 */
package com.elnovex.dom;

import android.util.SparseArray;

import java.util.ArrayList;

public class Element {
    private final ArrayList<Element> mChildren = new ArrayList<Element>();
    private final SparseArray<Value> mValues = new SparseArray<Value>();
    private final Document mDocument;
    private int mIndex;
    private Element mParent;
    private final int mName;
    
    public Element(int name, Document document, Element parent) {
        mDocument = document;
        mParent = parent;
        mName = name;
    }
    
    /**
     * The new element shares this element's document but has no parent until it is added.
     */
    public Element newElement(int name) {
        return new Element(name, mDocument, null);
    }
    
    public final int getName() {
        return mName;
    }
    
    public final Element getParent() {
        return mParent;
    }
    
    public final Document getDocument() {
        return mDocument;
    }
    
    public final int size() {
        return mChildren.size();
    }
    
    public final Element get(int index) {
        return mChildren.get(index);
    }
    
    public final Element add(Element element) {
        return add(mChildren.size(), element);
    }
    
    public final Element add(int index, Element element) {
        // A child that already has a parent is first taken out of that parent. If it sat at index
        // 1 of three children, the former index 2 is then renumbered to 1.
        if (element.mParent != null) {
            int elementIndex = element.mIndex;
            element.mParent.mChildren.remove(elementIndex);
            element.mParent.refreshIndices(elementIndex);
        }
        
        mChildren.add(index, element);
        element.mParent = this;
        
        refreshIndices(index);
        return element;
    }
    
    public final Element remove(Element element) {
        // The element must be a child of this element, since only its cached index is used to find
        // it.
        int index = element.mIndex;
        mChildren.remove(index);
        element.mParent = null;
        refreshIndices(index);
        return element;
    }
    
    public Value getAttribute(int name) {
        return mValues.get(name);
    }
    
    public void setAttribute(int name, Value value) {
        mValues.put(name, value);
    }
    
    public final SparseArray<Value> getAttributes() {
        return mValues;
    }
    
    /**
     * Children are dropped from the list and detached from this element; this element stays in
     * its parent, keeping its parent link.
     */
    public void clear() {
        mValues.clear();
        for (int i = 0; i < mChildren.size(); i += 1) {
            mChildren.get(i).mParent = null;
        }
        mChildren.clear();
    }
    
    public void refreshIndices(int start) {
        for (int i = start; i < mChildren.size(); i += 1) {
            mChildren.get(i).mIndex = i;
        }
    }
}
