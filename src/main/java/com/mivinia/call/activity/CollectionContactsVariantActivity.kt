package com.mivinia.call.activity

/**
 * Description: CollectionContactsVariantActivity继承CollectionContactsActivity
 */
abstract class CollectionContactsVariantActivity : CollectionContactsActivity() {


}
