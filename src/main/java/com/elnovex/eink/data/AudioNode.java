package com.elnovex.eink.data;

/**
 * A node that refers to a recorded audio file.
 */
public interface AudioNode extends GraphicsNode {

	void setAudioName(String audioName);

	String getAudioName();
}
