/*
 * Declares a mutable, nullable instance identifier that implementing web views expose.
 */
package cn.talrira.org.apache.cordova

interface ICordovaWebViewInstance {
    var instanceId: String?
}
