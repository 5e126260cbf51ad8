/*
 * Groups three empty nested classes whose only content is their distinct type.
 */
package com.talrira.feature.contact

class ContactEventManager {
    class DoInit

    class OnContactSyncStart

    class OnContactSyncEnd
}
