package com.mivinia.call.activity;

/**
 * Descripttion: 用户详细页面行为监听
 */
public interface IUserDetailBehaviorListener {
}
