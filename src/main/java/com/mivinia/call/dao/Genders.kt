package com.mivinia.call.dao

/**
 * 性别常量
 */
class Genders {

    /**
     * NONE is the empty string, so a secret gender and a gender set to an empty value cannot be
     * told apart.
     */
    companion object {
        //男
        val MALE = "MALE"
        //女
        val FEMALE = "FEMALE"
        //保密
        val NONE = ""
    }
}
