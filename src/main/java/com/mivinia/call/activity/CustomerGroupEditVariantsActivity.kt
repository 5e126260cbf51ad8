package com.mivinia.call.activity

/**
 * Description: CustomerGroupEditVariantsActivity继承CustomerGroupEditActivity
 */
class CustomerGroupEditVariantsActivity : CustomerGroupEditActivity() {
}
