/*
 * Once a message is sent, file messages are passed to RongApiUtils2.audit_file_send in a
 * GlobalScope coroutine, and any exception from it is logged rather than thrown. Outgoing messages
 * pass through onSend unchanged.
 */
package com.talrira.im.ui.rong.manager

import android.app.Application
import android.util.Log

import com.talrira.im.api.RongApiUtils2

import io.rong.imkit.RongIM
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.FileMessage

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MySendMessageListener(val context:Application) : RongIM.OnSendMessageListener {
    private val rongApiUtils2 = RongApiUtils2(context)
    override fun onSent( message:Message?, sentMessageErrorCode:RongIM.SentMessageErrorCode?):Boolean {
        val msg = message?.content

        if(msg is FileMessage){
            GlobalScope.launch {
                try{
                    rongApiUtils2.audit_file_send(message,msg)
                }
                catch(e:Exception){
                    Log.e("rong",e.message.toString(),e)
                }
            }
        }
        // The audit runs asynchronously, so false is returned before it finishes.
        return false
    }

    override fun onSend( message:Message?):Message?{
        return message
    }

}
