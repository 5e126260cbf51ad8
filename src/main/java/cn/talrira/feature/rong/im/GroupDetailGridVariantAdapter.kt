/*
 * Fixes the item view resource to the group detail grid layout; the class stays abstract, so
 * subclasses still supply the rest.
 */
package cn.talrira.feature.rong.im

import android.content.Context
import com.talrira.talrira_rong.R
import com.talrira.im.model.User

public abstract class GroupDetailGridVariantAdapter public constructor(
  context: Context,
  list: List<User?>,
) : GroupDetailGridBaseAdapter(context, list) {
  public override fun onNewItemViewRes(): Int = R.layout.item_group_detail_gridview
}
