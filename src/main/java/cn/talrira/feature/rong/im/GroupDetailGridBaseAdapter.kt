/*
 * Narrows HBaseAdapter to User items and passes the context and list, whose entries may be null,
 * straight through.
 */
package cn.talrira.feature.rong.im

import android.content.Context
import com.talrira.im.base.HBaseAdapter
import com.talrira.im.model.User

public abstract class GroupDetailGridBaseAdapter public constructor(
  context: Context,
  list: List<User?>,
) : HBaseAdapter<User>(context, list)
