/*
 * Registers the inherited location-message item provider for LocationMessage with read state
 * shown.
 */
package cn.talrira.io.rong.imkit.widget.provider

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.widget.provider.LocationMessageItemProvider
import io.rong.message.LocationMessage

@ProviderTag(messageContent = LocationMessage::class, showReadState = true)
class MyLocationMessageItemProvider : LocationMessageItemProvider()
