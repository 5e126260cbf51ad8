/*
 * Shows voice messages by relying entirely on the inherited VoiceMessageItemProvider, with read
 * state shown for each message.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;

import io.rong.imkit.model.ProviderTag;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = VoiceMessage.class, showReadState = true)
public class MyVoiceMessageItemProvider extends VoiceMessageItemProvider {

	public MyVoiceMessageItemProvider(Context context) {
		super(context);
	}

}
