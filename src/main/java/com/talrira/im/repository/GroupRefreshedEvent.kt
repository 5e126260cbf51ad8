package com.talrira.im.repository

// 群刷新 event
data class GroupRefreshedEvent(var groupId: String)
