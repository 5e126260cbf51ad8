/*
 * An activity lifecycle hook whose only active callback is onCreate, which starts the Jiguang
 * bridge and sets its push alias to the device ID while JiguangContext reports not started. Every
 * other callback is empty.
 */
package cn.talrira.plugins

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent

import cn.jiguang.bridge.JiguangContext

import com.talrira.cycle.IActivityCycle
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.util.DeviceHelper

class JpushMainActivityCycle :IActivityCycle {
    override fun onCreate(activity: Activity?, savedInstanceState: Bundle?) {
       // A null activity makes this throw a NullPointerException, because the application is
       // forced non-null.
       val app = activity?.application!!
       JiguangContext.apply {
           if (!started){
               start()
               startSetAlias(activity,DeviceHelper.getDeviceID(app))
           }
       }
    }

    override fun onResume(activity: Activity?) {

    }

    override fun onDestroy(activity: Activity?) {

    }

    override fun onEvent(activity: Activity?, event: Any?) {

    }

    override fun onTouchEvent(activity: ImmersiveBaseActivity?, event: MotionEvent?) {

    }

    override fun onPause(activity: Activity?) {

    }

}
