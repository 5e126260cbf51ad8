/*
 * Wraps a User so it can sit in an indexable list, with the user's realName as the index field,
 * and setting the index writes straight back into realName. The companion object supplies Guava
 * Functions that convert in either direction and map null to null.
 */
package com.talrira.im.ui.rong

import com.talrira.im.model.User
import com.google.common.base.Function

import me.yokeyword.indexablerv.IndexableEntity

class UserIndexableProxy(val proxy:User) : IndexableEntity {
      override fun getFieldIndexBy(): String {
          return proxy.realName
      }
      override fun setFieldIndexBy(setIndexBy:String) {
          proxy.realName = setIndexBy
      }
      /**
       * The pinyin index is ignored, and nothing is stored.
       */
      override fun setFieldPinyinIndexBy(setPinyinIndexBy:String) {
      }

    companion object{
        @JvmStatic
        fun transformFromUser():Function<User,UserIndexableProxy>{
            return object :Function<User,UserIndexableProxy>{
                override fun apply(t:User?):UserIndexableProxy? {
                    return  if (t != null) {
                        UserIndexableProxy(t)
                    } else {
                        null
                    }
                }
            }
        }
        @JvmStatic
        fun transformToUser():Function<UserIndexableProxy,User>{
            return object :Function<UserIndexableProxy,User>{
                override fun apply(t:UserIndexableProxy?):User? {
                    return t?.proxy
                }
            }
        }

    }


}
