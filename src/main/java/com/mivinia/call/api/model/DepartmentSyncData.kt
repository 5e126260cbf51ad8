/*
 * Declares a type with no fields or methods.
 */
package com.mivinia.call.api.model

class DepartmentSyncData
