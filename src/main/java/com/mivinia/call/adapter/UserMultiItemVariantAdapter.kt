/*
 * A UserMultiItemAdapter subclass that adds no behaviour of its own.
 */
package com.mivinia.call.adapter

import com.mivinia.call.dao.UserBean

class UserMultiItemVariantAdapter<T>(data: List<UserBean?>?) : UserMultiItemAdapter<T>(data) {

}
