/*
 * Holds one result from work_search, with every field nullable.
 */
package com.talrira.business.im

data class WorkSearchItem(val id: String?, val name: String?, val icon: String?) {

}
