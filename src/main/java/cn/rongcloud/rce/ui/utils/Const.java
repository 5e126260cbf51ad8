/*
 * Names the string keys and integer request codes that its comments tie to passing data between
 * activities, to shared preferences and to message types. Fields marked final are compile-time
 * constants that Java inlines into callers; the rest are plain static fields read at run time, so
 * assigning one changes it for every later reader. Keys put into the same bundle or preference
 * file must hold distinct values or one entry overwrites another; every string value in this class
 * differs from the others.
 */
package cn.rongcloud.rce.ui.utils;

public class Const {
         /**
          * Non-final like most keys below, so code that assigns a new value here changes it for
          * all later readers in the process.
          */
         public static String AUTHORITY = "chat";
         public static String SCHEME = "rce";
         /**
          * Inlined into calling classes at compile time, so changing this value takes effect only
          * after every user is recompiled.
          */
         public static final String BACK_FINLISTH = "back_finish";
         public static final String GROUP_DISMISS_SUCCESS = "group_dismiss_success";
         public static final String GROUP_OWNER_TRANSFER_SUCCESS = "group_owner_transfer_success";
         /**
          * 0x16e is 366 in decimal, which differs from the add-member code 100, so a result
          * handler can tell the two requests apart by code alone.
          */
         public static final int REQUEST_CODE_CONFERENCE_SELECT_MEMBER = 0x16e;
         public static final int REQUEST_CODE_CONFERENCE_ADD_MEMBER = 100;
         public static final String IS_MOMENT_OPEN_WATER_MARK = "is_moment_open_water_mark";
         public static final String LOGIN_ACCOUNT = "login_account";
         // 手机登录的旧密码
         public static final String LOGIN_OLD_PWD = "login_oldPwd";
         public static final String APP_DOWNLOAD_URL = "app_download_url";
         public static final String APP_DOWNLOAD_VERSION = "app_download_version_info";
         public static final String STAFF_POSITION = "staff_position";//位置信息
         public static final String DEPARTMENT_ID = "depart_id";//部门传输过来的部门id
         public static final String SELECTED_CONTACTS = "selectedContacts"; // 已选内容信息key值
         public static final String MAX_SELECT_COUNT = "maxSelectCount"; // 最大选中数内容key值
         public static final String ORGANIZATION_PATH = "path_list"; // 路径key值
         /**
          * Distinct from SELECTED_CONTACTS, so both selections can sit in one bundle without one
          * overwriting the other.
          */
         public static final String SELECTED_PHONE_CONTACTS = "selectedPhoneContacts";
         public static final String IS_FROM_SEARCH_SELECT = "from_search_select";
         public static final String SELECT_CONFIG = "selectConfig";
         public static final String USER_MOBILE_PHONE_NUM = "user_mobile_phone_num";

        // 登录成功后需要处理的code
        public static final String APPROVAL_LOGIN_CODE = "approval_login_code";

         // Activity 用于传递数据 Key值
         public static String CONFERENCE_ACTION = "conferenceAction";
         public static String TIME = "time";
         public static String HOST_ID = "hostId";
         public static String INVITED_NUMBERS = "invitedNumbers";
         public static String ADD_NUMBERS = "addNumbers";
         public static String INVITED_MEMBERS = "invitedMembers";
         public static String ADD_MEMBERS = "addMembers";
         /**
          * addMembersInfo only shares a prefix with addMembers; key lookups match the whole
          * string, so the two never collide.
          */
         public static String ADD_MEMBERS_INFO = "addMembersInfo";
         public static String DELETE_MEMBERS = "deleteMembers";
         public static String ALL_MEMBER = "allMember";
         public static String ALL_SELECTED_INTERNAL = "allSelectedInternal";
         public static String SELECTED_INTERNAL_COUNT = "selectedInternalCount";
         public static String MEMBER_COUNT = "memberCount";
         public static String CONFERENCE_EXTERNAL_MEMBERS_STATUS = "conferenceExternalMembersStatus";
         public static String CONFERENCE_INTERNAL_MEMBERS_STATUS = "conferenceInternalMembersStatus";
         public static String FROM_CONFERENCE_CALL = "fromConferenceCall";
         public static String CALL_ACTION = "callAction";
         public static String CONVERSATION_TYPE = "conversationType";
         public static String TARGET_ID = "targetId";
         public static String CALL_MEDIA_TYPE = "CallMediaType";
         public static String SPEAKER_ON = "speakerOn";
         /**
          * Its value extends the FROM_CONFERENCE_CALL value, yet it stays a separate key because
          * lookups compare whole strings.
          */
         public static String FROM_CALL_LOG = "fromConferenceCallLog";
         public static String ADD_PHONE_CONTACTS = "addPhoneContacts";
         // sharePrefrence
         public static String LOGOUT = "logout";
         public static String RE_LOGIN = "reLogin";
         // message type
         public static String PASSWORD_CHANGED = "passwordChanged";
         /**
          * Upper-case values such as these differ from lower-case keys like name or id, since key
          * matching is case-sensitive.
          */
         public static String PORTRAIT = "PORTRAIT";
         public static String POSITION = "POSITION";
         public static String ALIAS = "ALIAS";
         public static String USER_ID = "USER_ID";
         public static String USER_NAME = "USER_NAME";
         public static String USER_ALIAS = "USER_ALIAS";
         public static String SHOW_CHECKBOX = "showCheckBox";
         // 转入存储的key
         public static String CRUMB_DATA = "CRUMB_DATA";
         // 是否是员工卡片
         public static String IS_FROM_CARD = "isFromCard";
         // 是否在我的组织界面跳进来
         public static String FROM_MY_ORGANIZE = "isFromMyOrganize";
         // 员工信息key
         public static String USER_INFO = "userInfo";
         public static String CONTACT = "contact";
         public static String CONTACT_SELECTABLE = "contactSelectable";
         // 公众号卡片所需传入的字段
         public static String GROUP_NOTICE = "groupNotice";
         public static String PUBLIC_SERVICE_NAME = "publicServiceName";
         public static String URL = "URL";
         public static String PROGRESS = "Progress";
         public static String MESSAGE = "Message";
         public static String FILE_MESSAGE = "FileMessage";
         /**
          * A string key, unrelated to the integer REQUEST_CODE constants near the top of the
          * class.
          */
         public static String REQUEST_ID = "requestId";
         // 判断是否从频道FragmentAdapter中跳转到扫一扫功能
         public static String FROM_PLUGIN = "fromPlugin";
         /**
          * The field name drops the is prefix that its value carries; only the value is seen by
          * whatever reads the stored data.
          */
         public static String REMOVE = "isRemove";
         // 判断从哪个界面跳转扫一扫
         public static String FROM_WHERE = "fromWhere";
         // 判断是否从好友申请列表界面过来
         public static String FROM_FRIEND = "fromFriendRequestList";
         // 判断是否从关于界面过来
         public static String ABOUT = "isAbout";
         public static String NAME = "name";
         public static String QR_CODE_TYPE = "QR_CODE_TYPE";
         // 收藏的联系人数据有修改
         public static String UPDATE_STAR_CONTACT = "update_start_contact";
         // 从消息会话界面跳转
         public static String FROM_CONVERSATION = "fromConversation";
         // 添加标题
         public static String TITLE = "title";
         // 群昵称
         public static String GROUP_ALIAS = "groupAlias";
         // key
         public static String ID = "id";
         // 收藏的联系人数据有修改
         public static String FAV_CONTACT_CHANGED = "favContactChanged";
         // 是否隐藏 用户详情页 用户全称
         public static String HIDE_FULL_NAME = "user_detail_hide_full_name";

         // 个人禁言还是群禁言
         public static String GROUP_ID = "groupId";
         /**
          * Differs from GROUP_ID, which shares the mute comment above, so both values can travel
          * in one bundle.
          */
         public static String GROUP_MUTE_TYPE = "group_mute_type";
         //choose contacts activity tag
         public static String GROUP_NAME = "groupName";

         /**
          * Not the same key as CONVERSATION_TYPE: this value uses an underscore, so data written
          * under one is not found under the other.
          */
         public static String conversationType = "conversation_type";
}
