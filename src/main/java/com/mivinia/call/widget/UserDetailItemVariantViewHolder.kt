package com.mivinia.call.widget

import android.app.Activity
import android.view.ViewGroup
import com.mivinia.call.activity.UserDetailItemViewHolder

/**
 * Description: variant item view holder.
 */
class UserDetailItemVariantViewHolder(activity: Activity, root: ViewGroup, name: String, value: String, isFist: Boolean, isLast: Boolean, isListLast: Boolean?) :
    UserDetailItemViewHolder(activity, root, name, value, isFist, isLast)
