package com.mivinia.call.activity

import com.mivinia.call.choosecontact.ChooseGroupActivity2

/**
 * Description: ChooseGroupVariantActivity继承ChooseGroupActivity2
 */
abstract class ChooseGroupVariantActivity : ChooseGroupActivity2() {

}
