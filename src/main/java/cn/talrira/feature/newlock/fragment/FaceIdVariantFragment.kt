/*
 * Declares a concrete FaceIdFragment subclass with no members of its own.
 */
package cn.talrira.feature.newlock.fragment

import com.talrira.feature.newlock.faceId.FaceIdFragment

class FaceIdVariantFragment: FaceIdFragment() {
}
