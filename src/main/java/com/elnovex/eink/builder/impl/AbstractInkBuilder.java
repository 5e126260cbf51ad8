package com.elnovex.eink.builder.impl;

import android.graphics.Matrix;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.builder.InkBuilder;
import com.elnovex.eink.builder.bridge.Bridge;
import com.elnovex.eink.builder.bridge.BridgeContext;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.util.ArraysUtil;

import android.util.SparseArray;

import java.util.ListIterator;

/**
 * Walks between node trees and the document model through the bridges of a BridgeContext: an
 * element per node (children nested), a value per style attribute.
 */
public abstract class AbstractInkBuilder implements InkBuilder {

	protected final BridgeContext bridgeContext;

	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;

	protected AbstractInkBuilder(BridgeContext context) {
		this.bridgeContext = context;
	}

	public <T> void registerBridge(Class<T> key, Bridge bridge) {
		bridgeContext.registerBridge(key, bridge);
	}

	/** Margins shift the nodes read afterwards by (left, top). */
	public void setMargins(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	/** The node of the element with its attributes and children; null when no bridge knows it. */
	protected GraphicsNode readNode(Element element) {
		GraphicsNode node = readNode(element, null);
		if (node != null && (marginLeft != 0 || marginTop != 0)) {
			Transform old = node.getAttribute(Transform.class);
			Matrix matrix = old == null || old.getValue() == null ? new Matrix() : new Matrix(old.getValue());
			matrix.postTranslate(marginLeft, marginTop);
			node.setAttribute(new Transform(matrix));
		}
		return node;
	}

	private GraphicsNode readNode(Element element, GraphicsNode parent) {
		if (element == null) {
			return null;
		}
		Bridge bridge = bridgeContext.getBridge(element.getName());
		if (bridge == null) {
			return null;
		}
		GraphicsNode node = bridge.buildGraphicsNode(null, element);
		if (node == null) {
			return null;
		}
		SparseArray<Value> attributes = element.getAttributes();
		for (int i = 0; attributes != null && i < attributes.size(); i++) {
			Bridge attrBridge = bridgeContext.getBridge(attributes.keyAt(i));
			if (attrBridge == null || attrBridge == bridge) {
				continue;
			}
			try {
				Object attr = attrBridge.buildAttribute(attributes.valueAt(i));
				if (attr != null) {
					node.setAttribute(attr);
				}
			} catch (RuntimeException e) {
				// a node bridge sharing the code: not a style attribute
			}
		}
		if (node instanceof CompositeGraphicsNode) {
			for (int i = 0; i < element.size(); i++) {
				GraphicsNode child = readNode(element.get(i), node);
				if (child != null) {
					GraphicsNodeFactory.addChildren((CompositeGraphicsNode) node, ArraysUtil.toList(child));
				}
			}
		}
		return node;
	}

	/** Adds the node's element, its style values and its children's elements under parent. */
	protected void writeNode(Document doc, Element parent, GraphicsNode node) {
		Bridge bridge = bridgeContext.getBridge(node);
		if (bridge == null) {
			return;
		}
		Element element = bridge.buildElement(doc, node);
		if (element == null) {
			return;
		}
		if (node.getAttributeSet() != null) {
			for (Object attr : node.getAttributeSet().getAll()) {
				Bridge attrBridge = bridgeContext.getBridge(attr);
				if (attrBridge != null) {
					Value value = attrBridge.buildValue(attr);
					if (value != null) {
						element.setAttribute(attrBridge.getLocalName(), value);
					}
				}
			}
		}
		parent.add(element);
		if (node instanceof CompositeGraphicsNode) {
			ListIterator<GraphicsNode> it = ((CompositeGraphicsNode) node).listIterator();
			while (it != null && it.hasNext()) {
				writeNode(doc, element, it.next());
			}
		}
	}
}
