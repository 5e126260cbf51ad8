/*
 * Tracks the audio GraphicsNodes of an InkView in a list without duplicates. Each add, remove and
 * selection redraw is passed on to the ConnectionOfNodeWithView that the InkView supplies. The
 * listener is fetched in onLoad or resetAudioViewListener and dropped in onUnload, so every call
 * to it first checks for null. Selection is stored on each node as an AudioSelected attribute
 * whose value 1 marks a selected node. Loading resets it to 0, and setToSelected clears it on the
 * other nodes and redraws them; touches are never consumed.
 */
package com.elnovex.widget.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.style.AudioSelected;
import com.elnovex.eink.style.AudioStatus;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;

import java.util.ArrayList;
import java.util.List;

public class AudioOnlyUI extends UI.AbstractUI {

	/**
	 * Null before onLoad and after onUnload; every use checks it first.
	 */
	private ConnectionOfNodeWithView nodeViewListener;
	public AudioViewCollection audioViews = new AudioViewCollection();
	
	public class AudioViewCollection {

		/**
		 * Kept in insertion order; contains() compares with equals, so the add methods skip nodes
		 * already present.
		 */
		private List<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
		
		public boolean hasNodes() {
			return !nodes.isEmpty();
		}
		
		public void clearNodes() {
			nodes.clear();
		}
		
		public void addNodes(List<GraphicsNode> list) {
			for (GraphicsNode node : list) {
				if (!nodes.contains(node)) {
					nodes.add(node);
				}
			}
		}

		public void addNode(GraphicsNode node) {
			if (!nodes.contains(node)) {
				nodes.add(node);
			}

		}

		public void removeNode(GraphicsNode node) {
			if (nodes.contains(node)) {
				nodes.remove(node);
			}
		}
		
		/**
		 * Scans in list order and returns the first node, other than the argument, whose
		 * AudioStatus value is 4 or 1, or null when there is none; every scanned node must carry
		 * an AudioStatus attribute.
		 */
		public GraphicsNode findActiveNode(GraphicsNode node) {
			for (GraphicsNode audioNode : nodes) {
				if(audioNode!= node){
					AudioStatus status = audioNode.getAttribute(AudioStatus.class);
					
					if (status.getValue() == 4 || status.getValue() == 1) {
						return audioNode;
					}
				}
			}
			return null;

		}

		/**
		 * Clears the flag on each other node it collects, so a second call right after returns an
		 * empty array. If any other node lacks AudioSelected, it returns null at once, and flags
		 * already cleared earlier in the loop stay at 0.
		 */
		public GraphicsNode[] getSelectedAudioView(GraphicsNode curView) {
			List<GraphicsNode> m = new ArrayList<GraphicsNode>();
			for (GraphicsNode mNode : nodes) {
				if (mNode != curView) {
					AudioSelected selected = mNode.getAttribute(AudioSelected.class);
					if (null == selected) {
						return null;
					}

					if (selected.getValue() == 1) {
						selected.setSelected(0);
						m.add(mNode);
					}
				}
			}
			return m.toArray(new GraphicsNode[0]);
		}

		public GraphicsNode getSelectedStatusNode() {

			for (GraphicsNode mNode : nodes) {
				AudioSelected selected = mNode.getAttribute(AudioSelected.class);
				if (null == selected) {
					return null;
				}
				if (selected.getValue() == 1) {
					return mNode;
				}
			}
			return null;
		}
	}

	@Override
	public void onLoad(InkView inkView) {
		super.onLoad(inkView);
		resetAudioViewListener(inkView);
	}
	
	public void resetAudioViewListener(InkView inkView){
		nodeViewListener = inkView.getNodeViewListener();
	}
	
	@Override
	public void endEdit() {
	}

	@Override
	public void onUnload() {
		nodeViewListener = null;
		super.onUnload();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Rebuilds the collection from scratch: the listener is fetched again, all nodes and views are
	 * removed, then every audio node the InkView reports is reset and added back.
	 */
	public void loadEventCollection(InkView inkView) {
		resetAudioViewListener(getInkView());
		removeAudioNodes(inkView);
		NodeSequence childNodes = inkView.getAllAudioNode();
		if (childNodes.length() >= 1) {
			handleAddAudioNodes(childNodes);
		}
	}
	
	public void handleAddAudioNode(GraphicsNode audioNode, InkView inkView) {
		if(nodeViewListener != null){
			nodeViewListener.addNodeView(audioNode);
		}
		audioViews.addNode(audioNode);
		setToSelected(audioNode, false);
	}
	
	/**
	 * Each node gets an AudioSelected of 0, created when missing, so the later selection scans
	 * find the attribute on every node instead of stopping with null.
	 */
	public void handleAddAudioNodes(NodeSequence audioNodes) {
		List<GraphicsNode> nodes = ArraysUtil.toList(audioNodes);
		int count = nodes.size();
		if (count <  1) {
			return;
		}
		for (int i = 0; i < count; i++) {
			AudioSelected selected = nodes.get(i).getAttribute(AudioSelected.class);
			if(selected != null){
				selected.setSelected(0);
			}else{
				nodes.get(i).setAttribute(new AudioSelected(0));
			}
			if(nodeViewListener != null){
				nodeViewListener.initNodeView(nodes.get(i));
			}
		}
		audioViews.addNodes(nodes); 
	}
	
	public void handleRemoveAudioNode(GraphicsNode audioNode) {
		audioViews.removeNode(audioNode);
		if(nodeViewListener != null){
			nodeViewListener.removeOneView(audioNode);
		}
	}
	
	public void removeAudioNodes(InkView inkView) {
		audioViews.clearNodes();
		if(nodeViewListener != null){
			nodeViewListener.removeAllView();
		}
	}
	
	/**
	 * With iswedge true only the given node is redrawn; otherwise every other node flagged as
	 * selected is unflagged and redrawn, and the given node keeps its own state.
	 */
	public void setToSelected(GraphicsNode audioNode, boolean iswedge) {
		if (iswedge) {
			if(nodeViewListener != null && audioNode != null){
				nodeViewListener.onDrawSelected(audioNode);
			}
		} else {
			GraphicsNode[] m = audioViews.getSelectedAudioView(audioNode);
			// getSelectedAudioView can return null, in which case there is nothing to redraw.
			if (nodeViewListener == null || m == null || m.length < 1) {
				return;
			}
			for (GraphicsNode node : m) {
				nodeViewListener.onDrawSelected(node);
			}
		}
	}
	
	public GraphicsNode getSelectAudioNode(){
		return audioViews.getSelectedStatusNode();
	}

	public void stopPatternAction(){
		if(nodeViewListener != null){
			nodeViewListener.stopPatternAction();
		}
	}
	
}
