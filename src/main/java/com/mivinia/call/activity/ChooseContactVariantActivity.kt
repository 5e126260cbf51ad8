package com.mivinia.call.activity

import com.mivinia.call.choosecontact.ChooseContactActivity

/**
 * Description: ChooseContactVariantActivity继承ChooseContactActivity
 */
open class ChooseContactVariantActivity : ChooseContactActivity() {

}
