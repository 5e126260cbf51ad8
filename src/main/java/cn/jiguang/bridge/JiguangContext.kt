/*
 * Wraps JPush setup and alias requests in a companion object that holds shared state. init stores
 * the Application and listener once and can call start, which initializes push and sets started.
 * stopPush clears started again. setAlias, getAlias and deleteAlias build a TagAliasBean with an
 * action code and pass it to TagAliasOperatorHelper under a sequence number the caller chooses;
 * the overloads without a context use the stored application. startSetAlias instead runs a
 * coroutine that polls for a registration ID every 10 s, then posts SetAliasEvent on EventBus
 * every 30 s until setAliasSuccess is true. The overloads that use the stored application depend
 * on init having run first.
 */
package cn.jiguang.bridge

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import cn.jiguang.api.JCoreInterface
import cn.jiguang.event.JpushEvents
import cn.jiguang.utls.TagAliasOperatorHelper
import cn.jpush.android.api.JPushInterface

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Shared counter for sequence numbers. startSetAlias post-increments it under a lock on the
 * JiguangContext class, so its first event carries 100 and the next carries 101.
 */
var sequence = 100

@Keep
class JiguangContext {
  private var behaviorListener: IJiguangBehaviorListener? = null


  fun getBehaviorListener(): IJiguangBehaviorListener? {
    return behaviorListener
  }


  companion object {
    private const val TAG = "JiguangContext"
    @JvmField
    var DEBUG = false
    @JvmField
    var context = JiguangContext()
    private var application: Application? = null
    var started = false

    //以setAlias成功为标志 终止循环setAlias
    var setAliasSuccess = false

    /**
     * 调试模式
     */
    @JvmStatic
    fun setDebugMode(debug: Boolean) {
      DEBUG = debug
      JPushInterface.setDebugMode(debug)
    }
    @JvmStatic
    fun getDEBUG():Boolean{
      return DEBUG
    }

    /**
     * 是否已经初次化了
     */
    @JvmStatic
    fun isInitialized(): Boolean {
      return application != null
    }

    /**
     * 初始化Jiguang
     */
    @JvmStatic
    @JvmOverloads
    fun init(application: Application, behaviorListener: IJiguangBehaviorListener, start:Boolean = true) {
      // Only the first call takes effect, and later calls keep the first application and listener.
      if (isInitialized()) {
        return
      }

      JiguangContext.application = application
      context.behaviorListener = behaviorListener
      if (start) {
        start()
      }

    }


    /**
     * 开始通知服务
     */
    @JvmStatic
    fun start() {
      // The started flag stops repeated start calls from initializing push again.
      if (!started) {
        // 初始化极光推送 注意调试模式
        JCoreInterface.setDebugMode(DEBUG)
        JPushInterface.stopPush(application)
        JPushInterface.init(application)
        JPushInterface.resumePush(application!!.applicationContext)
        started = true
      }

    }


    //    Jpush相关接口
    //alias相关接口
    /**
     * 设置通知Alias
     */
    @JvmStatic
    fun setAlias(sequence: Int, alias: String) {
      setAlias(application, sequence, alias)
    }


    @JvmStatic
    fun setAlias(
      context: Context?,
      sequence: Int,
      alias: String
    ) {
      val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
      // This is the same action code 2 that startSetAlias puts in its posted bean.
      tagAliasBean.action = 2
      tagAliasBean.alias = alias
      tagAliasBean.isAliasAction = true
      TagAliasOperatorHelper.getInstance()
        .handleAction(context, sequence, tagAliasBean)
      JPushInterface.resumePush(context)
    }


    @JvmStatic
    fun getAlias(sequence: Int) {
      getAlias(application, sequence)
    }

    @JvmStatic
    fun getAlias(
      context: Context?,
      sequence: Int
    ) {
      val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
      tagAliasBean.action = 5
      tagAliasBean.isAliasAction = true
      TagAliasOperatorHelper.getInstance()
        .handleAction(context, sequence, tagAliasBean)
    }


    @JvmStatic
    fun deleteAlias(sequence: Int) {
      deleteAlias(application, sequence)
    }

    @JvmStatic
    fun deleteAlias(
      context: Context?,
      sequence: Int
    ) {
      val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
      tagAliasBean.action = 3
      tagAliasBean.isAliasAction = true
      TagAliasOperatorHelper.getInstance()
        .handleAction(context, sequence, tagAliasBean)
    }


    /**
     * 停止推送
     */
    @JvmStatic
    @JvmOverloads
    fun stopPush(context: Context? = application) {
      // Clearing started lets a later start() run its initialization again.
      started = false
      JPushInterface.stopPush(context)
    }


    /**
     * 恢复推送
     */
    @JvmStatic
    @JvmOverloads
    fun resumePush(context: Context? = application) {
      JPushInterface.resumePush(context)
    }

    /**
     * 初始化设置alias，
     */
    fun startSetAlias(
      context: Context,
      aliasId: String
    ) {
      //每次尝试前 重置setall为未成功state
      setAliasSuccess = false

      // The coroutine is not tied to any lifecycle, so it runs until the alias loop exits.
      GlobalScope.launch {

        // 等待直到获取到registrationID
        while (true) {
          // 获取当前的registrationID
          val registrationID = JPushInterface.getRegistrationID(context)
          // No alias request is sent until JPush returns a non-empty registration ID.
          if (registrationID.isNullOrEmpty()) {
            // 如果registrationID为null或空字符串，则继续等待
            Log.i(TAG,"registrationID is null,retry after 10s")
            delay(10000) // 每10秒检查一次
          } else {
            // 否则，退出循环
            Log.i(TAG,"registrationID is $registrationID")

            break
          }
        }



        // The flag is checked only after each 30 s wait, so a success is noticed at the next pass.
        while (!setAliasSuccess){
          Log.i(TAG,"startSetAlias")

          // 发送alias请求
          val sequence1 = synchronized(JiguangContext::class.java) {
            sequence++
          }
          val tagAliasBean = TagAliasOperatorHelper.TagAliasBean().apply {
            action = 2
            alias = aliasId
            isAliasAction = true
          }
          // Unlike setAlias, this path does not call TagAliasOperatorHelper directly. It posts the
          // request on EventBus.
          EventBus.getDefault().post(JpushEvents.SetAliasEvent(sequence1, tagAliasBean))
          //每个间隔30s尝试一次
          delay(30000)
        }
      }
    }
  }



}
