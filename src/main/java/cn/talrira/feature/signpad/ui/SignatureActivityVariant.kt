/*
 * An empty open layer over SignatureActivityBase that adds no members or behavior.
 */
package cn.talrira.feature.signpad.ui

import android.annotation.SuppressLint

@SuppressLint("Registered")
open class SignatureActivityVariant : SignatureActivityBase() {

}
