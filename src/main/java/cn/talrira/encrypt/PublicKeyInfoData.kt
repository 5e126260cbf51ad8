/*
 * Serializable holder for the server's public key, empty by default.
 */
package cn.talrira.encrypt

import java.io.Serializable

open class PublicKeyInfoData :Serializable {
    open var publicKey :String = ""
}
