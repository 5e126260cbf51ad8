package com.mivinia.call.choosecontact;

/**
 * 选择联系人的几种模式，一个页面把所有情况处理
 */

public class ChooseContactModes {
    /// 加入群模式
    public static final int MODE_JOIN_GROUP              = 0;
    /// 创建群模式
    public static final int MODE_CREATE_GROUP            = 1;
    /// 创建群选择模式
    public static final int MODE_CREATE_GROUP_SELECT     = 2;
    /// 单纯选择模式
    public static final int MODE_JUST_SELECT             = 3;
    /// 转发消息模式
    public static final int MODE_FORWARD_MESSAGE         = 4;
    /// 选择后回调模式
    public static final int MODE_SELECT_CALLBACK         = 5;

}
