/*
 * Subclass that startLoginDetailActivity launches; adds no behaviour.
 */
package com.talrira.feature.personal.ui

class LoginDetailVariantsActivity: LoginDetailActivity(){
}
