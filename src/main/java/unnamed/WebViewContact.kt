/*
 * Collects fixed string keys and small integer codes in companion objects, so other code can use a
 * constant name instead of a repeated literal. Most keys are dotted names such as "window.open" or
 * "wx.getLocation". Nested classes group integer callback stages, two content kinds and a few
 * string function types. Every member is a read-only val, so there is no shared mutable state.
 */
package unnamed

class WebViewContact {
    companion object {
        /**
         * WEBVIEW and DEVICE are plain words with no dot, unlike the method-style keys around
         * them.
         */
        val WEBVIEW : String               = "webview"
        val WINDOW_SETTITLE : String       = "window.setTitle"
        val WINDOW_OPEN : String           = "window.open"
        val WINDOW_CLOSE : String          = "window.close"
        val WINDOW_ALERT : String          = "window.alert"
        val WINDOW_CONFIRM : String        = "window.confirm"
        val WINDOW_LOADING_DIALOG : String = "window.loadingDialog"
        val WINDOW_INPUT : String          = "window.input"
        val WINDOW_REFRESH : String        = "window.refresh"
        val DEVICE : String                = "device"
        val WX_OPENLOCATION : String                 ="wx.openLocation"
        /**
         * This value is all lowercase, like those of WX_SCANQRCODE and WX_CHECKJSAPI, while most
         * other keys are camel case; Kotlin string equality is case-sensitive, so the exact casing
         * matters.
         */
        val WX_DOWNLOAD_FILEINFO : String  ="wx.downloadfileintoapp"
        val WX_DOWNLOAD_IMAGE : String     ="wx.downloadImage"
        /**
         * Not every WX_ constant starts with "wx.": these use "gestureUnlock." and "touchId.", and
         * EMP_CHOOSE_FILE uses "emp.".
         */
        val WX_GESTUREUNLOCK_VERIFY : String        ="gestureUnlock.verify"
        val WX_GESTUREUNLOCK_ISGESTURECODESET : String ="gestureUnlock.isGestureCodeSet"
        val WX_FINGERPRINT_VERIFY : String   ="touchId.verify"
        val WX_FINGERPRINT_CANAUTHENTICATE : String  ="touchId.canAuthenticate"
        val WX_SCANQRCODE : String           ="wx.scanqrcode"
        val WX_GETLOCATION : String          ="wx.getLocation"
        val WX_GETNETWORKTYPE : String       ="wx.getNetworkType"
        val WX_CHECKJSAPI : String           ="wx.checkjsapi"
        val WX_CHOOSE_IMAGE : String        ="wx.chooseImage"
        val EMP_CHOOSE_FILE : String     ="emp.chooseFile"
        val WX_STARTRECORD : String      ="wx.startRecord"
        val WX_STOPRECORD : String      ="wx.stopRecord"
        val WX_ONVOICERECORDEND : String      ="wx.onVoiceRecordEnd"
        val WX_ONVOICEPLAYEND : String      ="wx.onVoicePlayEnd"
        val WX_PLAYVOICE : String      ="wx.playVoice"
        val WX_PAUSEVOICE : String      ="wx.pauseVoice"
        val WX_STOPVOICE : String      ="wx.stopVoice"
        val WX_READPDF : String         ="wx.readPdf"
        val WX_DOCPREVIEW : String         ="wx.docPreview"
        val WX_UPLOADIMAGE : String       ="wx.uploadImage"
        val WX_UPLOADVOICE : String       ="wx.uploadVoice"
        /**
         * From here the type is left to inference, which still gives String.
         */
        val WX_DOWNLOAD_VOICE = "wx.downloadVoice"
        val WX_PREVIEWIMAGE = "wx.previewImage"
        val WX_OPENBLUETOOTHADAPTER = "wx.openBluetoothAdapter"
        val WX_CLOSEBLUETOOTHADAPTER = "wx.closeBluetoothAdapter"
        val WX_STARTBEACONDISCOVERY = "wx.startBeaconDiscovery"
        val WX_STOPBEACONDISCOVERY = "wx.stopBeaconDiscovery"
        val WX_GETBEACONS = "wx.getBeacons"
        val WX_ONBEACONUPDATE = "wx.onBeaconUpdate"
        val WX_ONBEACONSERVICECHANGE = "wx.onBeaconServiceChange"

        /**
         * Unlike the dotted keys, this is a relative path with no leading slash.
         */
        val FILE_TRANSURL : String  = "i/docviewer/preview"

        /**
         * The stages are 0, 1 and 2, written in hex. The class has no instance members and serves
         * only to scope its companion values.
         */
        class callBackType {
            companion object {
                val ONREADY   = 0x0
                val ONDOING   = 0x1
                val ONDESTORY = 0x2
            }
        }

        /**
         * The two kinds are told apart by the ints 0 and 1.
         */
        class HtmlType {
            companion object {
                val HTML_URL    = 0
                val HTML_STRING = 1
            }
        }



        class FunctionType{
            companion object {
                val WEBVIEW_STATUS                = "webview.status"
                val SUCCESS                       = "success"
                val ERROR                         = "error"
                val EVENT                         = "event"
            }
        }

        val API_TYPE_AUTO = "api_auto"

        /**
         * 选择照片的返回码
         */
        val CHOOSE_IMAGE_REQUEST : Int = 2001
    }


}
