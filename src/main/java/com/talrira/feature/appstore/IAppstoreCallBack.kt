/*
 * Declares what an implementation supplies on top of IAppstoreApi: a base directory and theme
 * settings, opening online or offline apps, downloading an app with results reported through an
 * IAppDownload, and opening a web view.
 */
package com.talrira.feature.appstore

import android.content.Context
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo

interface IAppstoreCallBack: IAppstoreApi{
     val baseDir: String
     val themeColor: Int
     fun useTheme(): Boolean
     fun openAppstoreApp(context: Context, app: AppstoreApplicationInfo);
     fun openAppstoreOFLApp(context: Context, app: AppstoreApplicationInfo);     //离线下载
     fun downloadApp(context: Context, path:String, downPath:String, filenName:String
              ,callback: IAppDownload)                       //下载APP

     /**
      * pTitle, type and appVersion may be null, but appid must be given.
      */
     fun openWebview(context: Context, pUrl:String, pTitle:String?, type:String?, appid:String, appVersion:String?)
}
