/*
 * Empty serializable payload type used as GroupEditResponse's data.
 */
package com.talrira.business.im.api

import java.io.Serializable

class GroupEditData : Serializable
