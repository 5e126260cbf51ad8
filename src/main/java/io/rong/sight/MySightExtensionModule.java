/*
 * Plugs short-video support into the chat extension. onInit registers the SightMessage type and
 * its item provider. getPluginModules gives every conversation type a fresh list holding one
 * MySightPlugin. The other lifecycle callbacks do nothing, and no emoticon tabs are supplied.
 */
package io.rong.sight;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;
import io.rong.sight.message.SightMessageItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Sight 模块
 */
public class MySightExtensionModule implements IExtensionModule {

  @Override
  public void onInit(String appKey) {
    // The message type is registered before its template so that incoming SightMessage content can
    // be decoded and then rendered.
    RongIM.registerMessageType(SightMessage.class);
    RongIM.registerMessageTemplate(new SightMessageItemProvider());
  }

  @Override
  public void onConnect(String token) {

  }

  @Override
  public void onAttachedToExtension(RongExtension extension) {

  }

  @Override
  public void onDetachedFromExtension() {

  }

  @Override
  public void onReceivedMessage(Message message) {

  }

  @Override
  public void onDisconnect() {

  }

  @Override
  public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
    // A new list is built on each call, so callers may change it without affecting later calls.
    List<IPluginModule> pluginModules = new ArrayList<>();
    pluginModules.add(new MySightPlugin());
    return pluginModules;
  }

  @Override
  public List<IEmoticonTab> getEmoticonTabs() {
    // Returning null rather than an empty list means this module contributes no emoticon tabs.
    return null;
  }
}
