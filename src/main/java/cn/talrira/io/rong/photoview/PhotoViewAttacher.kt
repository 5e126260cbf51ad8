package cn.talrira.io.rong.photoview

import android.view.View

/** Tap handling of a PhotoView: tells whether a tap fell on the picture or outside it. */
class PhotoViewAttacher {
    interface OnPhotoTapListener {
        /** x and y are the tap's position inside the picture, from 0 to 1. */
        fun onPhotoTap(view: View?, x: Float, y: Float)

        fun onOutsidePhotoTap()
    }
}
