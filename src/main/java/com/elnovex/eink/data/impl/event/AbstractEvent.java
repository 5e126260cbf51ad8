/*
 * Carries the state every event here shares: a fixed type code, the node where the event arose and
 * the node whose listeners are running now. EventSupport.dispatchEvent fills in both nodes and
 * checks the stop flag before moving to each next node. A batch flag lets handlers tell a lone
 * change from one step of a longer series.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventTarget;

public abstract class AbstractEvent implements Event{
	/**
	 * 事件类型
	 */
	private final short eventType;
	/**
	 * Public and also reachable through the setter; EventSupport.dispatchEvent clears it before
	 * each dispatch, so one stop call lasts one dispatch.
	 */
	public boolean propagationStopped = false;
	/**
	 * 当前目标节点
	 */
	public EventTarget currentTarget;
	/**
	 * 事件产生时的目标节点
	 */
	public EventTarget target;
	
	/**
	 * 批量触发标志
	 */
	private boolean batchEnd = true;
	
	public AbstractEvent(short eventType) {
		this.eventType = eventType;
	}
	
	public short getEventType() {
		return eventType;
	}
	
	/**
	 * 返回当前节点
	 */
	public EventTarget getCurrentTarget() {
		return currentTarget;
	}

	/**
	 * 返回事件产生时节点
	 */
	public EventTarget getTarget() {
		return target;
	}

	/**
	 * 停止事件继续传递
	 */
	public void stopPropagation() {
		propagationStopped = true;
	}

	public boolean isPropagationStopped() {
		return propagationStopped;
	}
	public void setPropagationStopped(boolean propagationStoped) {
		this.propagationStopped = propagationStoped;
	}
	
	public void setCurrentTarget(EventTarget nowNode) {
		this.currentTarget = nowNode;
	}
	
	public void setTarget(EventTarget hitNode) {
		this.target = hitNode;
	}

	/**
	 * 返回是否批量操作
	 * 
	 * @return true 一般操作 false 批量中 但目前还有未执行的操作
	 */
	public boolean isBatchEnd() {
		return batchEnd;
	}
	
	public void setBatchEnd(boolean batchEnd) {
		this.batchEnd = batchEnd;
	}
}
