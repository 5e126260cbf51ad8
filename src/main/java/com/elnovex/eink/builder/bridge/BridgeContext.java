/*
 * Registers each bridge under two keys: the element local name returned by the bridge, used when
 * reading elements, and a class, used when looking up a bridge for an object. The constructor
 * fills both maps with a fixed set of bridges, and callers query them through the overloaded
 * getBridge and containsBridge methods. Object lookup uses the exact runtime class, so a subclass
 * of a registered class finds no bridge. Some entries are keyed by the bridge's own class, which
 * makes them reachable mainly through their local name.
 */
package com.elnovex.eink.builder.bridge;

import android.util.SparseArray;

import com.elnovex.eink.data.impl.AudioNodeImpl;
import com.elnovex.eink.data.impl.CanvasGraphicsNodeImpl;
import com.elnovex.eink.data.impl.CharNodeImpl;
import com.elnovex.eink.data.impl.HandwritingTextNodeImpl;
import com.elnovex.eink.data.impl.ImageNodeImpl;
import com.elnovex.eink.data.impl.ParagraphNodeImpl;
import com.elnovex.eink.data.impl.PictGraphicsNodeImpl;
import com.elnovex.eink.data.impl.ShapeNodeImpl;
import com.elnovex.eink.data.impl.SpanTextNodeImpl;
import com.elnovex.eink.data.impl.StrokesNodeImpl;
import com.elnovex.eink.data.impl.TextBlockNodeImpl;
import com.elnovex.eink.style.AudioDuration;
import com.elnovex.eink.style.AudioProgressBar;
import com.elnovex.eink.style.AudioStatus;
import com.elnovex.eink.style.DefaultLineHeight;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.ParagraphAlignmentSpan;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.style.TextBlockBackground;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.style.TextFont;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextSize;
import com.elnovex.eink.style.Transform;

import java.util.HashMap;

public class BridgeContext 
{
	/**
	 * Order matters: SparseArray.put and HashMap.put replace earlier entries, so when two bridges
	 * return the same local name, the one registered later wins the element lookup.
	 */
	public BridgeContext(){
		registerBridge(ParagraphAlignmentSpan.class, new AlignmentSpanBridge());
		registerBridge(CanvasGraphicsNodeImpl.class, new CanvasGraphicsNodeBridge());
		registerBridge(CharNodeImpl.class, new CharNodeBridge());
		registerBridge(DefaultLineHeight.class, new DefaultLineHeightBridge());
		registerBridge(ForegroundColor.class, new ForegroundColorBridge());
		registerBridge(ImageNodeImpl.class, new ImageNodeBridge());
		registerBridge(LayoutRectF.class, new LayoutRectFBridge());
		registerBridge(ParagraphNodeImpl.class, new ParagraphNodeBridge());
		registerBridge(StrokesNodeImpl.class, new StrokesBridge());
		registerBridge(StrokeWidth.class, new StrokesWidthBridge());
		registerBridge(TextBlockBackground.class, new TextBlockBackgroundBridge());
		registerBridge(TextBlockNodeImpl.class, new TextBlockNodeBridge());
		registerBridge(TextBlockStyle.class, new TextBlockStyleBridge());
		registerBridge(TextFont.class, new TextFontBridge());
		registerBridge(TextIndent.class, new TextIndentBridge());
		registerBridge(TextSize.class, new TextSizeBridge());
		registerBridge(Transform.class, new TransformBridge());
		registerBridge(HandwritingTextNodeImpl.class, new HandwritingTextBridge());
		registerBridge(PictGraphicsNodeImpl.class, new PictGraphicsNodeBridge());
		registerBridge(SpanTextNodeImpl.class, new SpanTextBridge());
		
		registerBridge(TextBridge.class, new TextBridge());
		registerBridge(ShapeNodeImpl.class, new ShapeBridge());
		registerBridge(SpanText5Bridge.class, new SpanText5Bridge());
		registerBridge(TextBlock5Bridge.class, new TextBlock5Bridge());
		
		registerBridge(Padding.class, new PaddingBridge());
		
		registerBridge(AudioNodeImpl.class, new AudioNodeBridge());
		registerBridge(AudioStatus.class, new AudioStatusBridge());
        registerBridge(AudioDuration.class, new AudioDurationBridge());
        registerBridge(AudioProgressBar.class, new AudioProgressBarBridge());
		
		registerBridge(UnknownNodeBridge.class, new UnknownNodeBridge());
	}
	public String dump(){
		// The two counts differ when bridges share a local name, because each one still adds its
		// own class entry.
		return ""+"element bridge size = "+elementBridges.size()+", graphicsNode bridge size = "+graphicsNodeBridges.size();
	}
	public boolean containsBridge(int localName){
		return (getBridge(localName)!=null);
	}
	public boolean containsBridge(Object obj){
		return getBridge(obj)!=null;
	}
	public Bridge getBridge(Object obj){
		// Matches on obj.getClass() exactly, without walking superclasses or interfaces; null
		// returns null.
		return (obj==null) ? null : graphicsNodeBridges.get(obj.getClass());
	}
	public Bridge getBridge(int localName){
		// Returns null for a local name no bridge registered.
		return elementBridges.get(localName);
	}
	/**
	 * Calls getLocalName on the bridge, so the bridge must be non-null and report its name at
	 * registration time.
	 */
	public<T> void registerBridge(Class<T> key, Bridge bridge){
		elementBridges.put(bridge.getLocalName(), bridge);
		graphicsNodeBridges.put(key, bridge);
	}
	
	/**
	 * Both maps are public and mutable, so code outside this class can add or replace entries
	 * directly.
	 */
	public SparseArray<Bridge> elementBridges = new SparseArray<Bridge>();
	public HashMap<Class<?>, Bridge> graphicsNodeBridges = new HashMap<Class<?>, Bridge>();
}
