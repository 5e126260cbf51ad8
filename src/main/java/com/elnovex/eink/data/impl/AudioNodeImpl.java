/*
 * Audio graphics node that keeps an audio name through a plain getter and setter.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.dom.Value;
import com.elnovex.eink.data.AudioNode;

public class AudioNodeImpl extends GraphicsNodeImpl implements AudioNode {
	private String audioName;
	public Value mValue;

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getAudioName() {
		return audioName;
	}

}
