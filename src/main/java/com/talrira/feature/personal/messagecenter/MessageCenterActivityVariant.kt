package com.talrira.feature.personal.messagecenter

open class MessageCenterActivityVariant: MessageCenterActivityBase() {

}
