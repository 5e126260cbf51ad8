package com.elnovex.eink.data;

import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.AudioNodeImpl;
import com.elnovex.eink.data.impl.CanvasGraphicsNodeImpl;
import com.elnovex.eink.data.impl.CharNodeImpl;
import com.elnovex.eink.data.impl.CompositeGraphicsNodeImpl;
import com.elnovex.eink.data.impl.EditableImpl;
import com.elnovex.eink.data.impl.HandwritingTextNodeImpl;
import com.elnovex.eink.data.impl.ImageNodeImpl;
import com.elnovex.eink.data.impl.ParagraphNodeImpl;
import com.elnovex.eink.data.impl.RootGNI;
import com.elnovex.eink.data.impl.ShapeNodeImpl;
import com.elnovex.eink.data.impl.SpanTextNodeImpl;
import com.elnovex.eink.data.impl.StrokesNodeImpl;
import com.elnovex.eink.data.impl.TextBlockNodeImpl;

import java.util.List;

/**
 * Creates the nodes of an ink document and attaches children to a (not yet online) parent.
 */
public final class GraphicsNodeFactory {

	private GraphicsNodeFactory() {
	}

	/** A root whose node sequence is an Editable over its focus node. */
	private static final class EditableRootGNI extends RootGNI {
		@Override
		public NodeSequence getNodeSequence() {
			return new EditableImpl(this);
		}
	}

	/** A root whose node sequence is a snapshot. */
	private static final class ReadOnlyRootGNI extends RootGNI {
	}

	public static RootGraphicsNode newEditableRootGraphicsNode() {
		return new EditableRootGNI();
	}

	public static RootGraphicsNode newReadOnlyRootGraphicsNode() {
		return new ReadOnlyRootGNI();
	}

	public static CanvasGraphicsNode newCanvasGraphicsNode() {
		return new CanvasGraphicsNodeImpl();
	}

	public static ParagraphNode newParagraphNode() {
		return new ParagraphNodeImpl();
	}

	public static TextBlockNode newTextBlockNode() {
		return new TextBlockNodeImpl();
	}

	public static SpanTextNode newSpanTextNode() {
		return new SpanTextNodeImpl();
	}

	public static CharNode newCharNode() {
		return new CharNodeImpl();
	}

	public static ImageNode newImageNode() {
		return new ImageNodeImpl();
	}

	public static AudioNode newAudioNode() {
		return new AudioNodeImpl();
	}

	public static StrokesNode newStrokesNode() {
		return new StrokesNodeImpl();
	}

	public static ShapeNode newShapeNode() {
		return new ShapeNodeImpl();
	}

	/** A handwritten word: add its CharNode and StrokesNode with addChildren. */
	public static HandwritingTextNode newStrokesTextNode() {
		return new HandwritingTextNodeImpl();
	}

	/**
	 * Appends children to a parent without events; the parent must be offline. The list holds
	 * graphics nodes, whatever its declared element type.
	 */
	@SuppressWarnings("unchecked")
	public static void addChildren(CompositeGraphicsNode parent, List<?> children) {
		if (parent == null || children == null) {
			return;
		}
		if (parent.isOnline()) {
			throw new ChangeOnlineException();
		}
		((CompositeGraphicsNodeImpl) parent).addAll((List<? extends GraphicsNode>) children);
	}
}
