/*
 * Builds the call-setup screen, where the user gathers staff members and phone contacts before
 * starting a one-to-one or multi-party voice or video call. Member state lives in three lists: the
 * inherited participant id list, originalParticipantInfoList kept index-aligned with it, and
 * phoneContacts. They are filled from the launching intent, saved state, a picker result or the
 * contact chooser. After any change the code calls updateParticipantList to rebuild the grid
 * entries and updateCallAction to switch and enable the call buttons, then notifies the adapter,
 * which shares the entry and phone lists by reference. The class can also add a fixed conference
 * number to the device contacts, and it handles denied runtime permissions.
 */
package cn.rongcloud.rce.ui.call;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.rongcloud.rce.lib.CacheTask;
import cn.rongcloud.rce.lib.conference.model.PhoneContact;
import cn.rongcloud.rce.lib.model.StaffInfo;
import cn.rongcloud.rce.meeting.R;
import cn.rongcloud.rce.ui.call.conference.ParticipantInfo;
import cn.rongcloud.rce.ui.utils.Const;

import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactChooseCallback;
import com.talrira.business.contact.IContactProvider;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发起界面
 */
public class CallOpeningActivity extends CallOpeningActivity2 implements View.OnClickListener {

    public static final int REQUEST_CODE_PERMISSION = 101;

    /**
     * Cap on call size that counts the current user; the add tile, canVoip and the chooser call
     * all check against it.
     */
    private final int VALUE_LIMITION_MAX = 9;
    private static String TAG = CallOpeningActivity.class.getSimpleName();
    private ImageView ivAudio, ivVideo, ivConferenceAudio,
            ivConferenceVideo;
    private LinearLayout llAudio, llVideo, llConferenceAudio, llConferenceVideo, llConferenceCall;
    /**
     * Display info for chosen staff, kept at the same index as the matching id in
     * getParticipantIds(); removal by index relies on this, so the two lists must be appended to
     * and removed from together.
     */
    private ArrayList<IContactProvider.UserInfo> originalParticipantInfoList;
    /**
     * Chosen phone-number contacts; the same list object is handed to the adapter, which reads
     * names and photos from it, so it must be changed in place rather than replaced once the
     * adapter exists.
     */
    private ArrayList<PhoneContact> phoneContacts;
    private CallOpeningAdapter adapter;
    private CallOpeningAdapter.DeleteMemberListener deleteMemberListener;
    /**
     * Grid entries rebuilt by updateParticipantList; cleared and refilled in place because the
     * adapter holds this same list.
     */
    private List<ParticipantInfo> participantInfoList;
    private GridView gvParticipants;
    private ImageView ivConferenceCall;

    /**
     * Restores the member lists, with saved state taking priority over the intent extras, and
     * replaces any missing list with an empty one. It then merges any picker extras the intent
     * carries and builds the grid. Everything after initView sits inside the intent null check, so
     * with no intent no adapter is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rce_activity_conference_call_opening);
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            setParticipantIds(intent.getStringArrayListExtra(Const.ADD_MEMBERS));
            // 已有成员信息
            originalParticipantInfoList = intent.getParcelableArrayListExtra(Const.ADD_MEMBERS_INFO);
            phoneContacts = intent.getParcelableArrayListExtra(Const.ADD_PHONE_CONTACTS);

            // A recreated activity restores the lists it saved, overriding what the intent
            // carried; a key missing from the bundle yields null, which the checks below replace
            // with an empty list.
            if (savedInstanceState != null) {
                setParticipantIds(savedInstanceState.getStringArrayList(Const.ADD_MEMBERS));
                originalParticipantInfoList = savedInstanceState.getParcelableArrayList(Const.ADD_MEMBERS_INFO);
                phoneContacts = savedInstanceState.getParcelableArrayList(Const.ADD_PHONE_CONTACTS);
            }
            if (originalParticipantInfoList == null) {
                originalParticipantInfoList = new ArrayList<>();
            }
            if (phoneContacts == null) {
                phoneContacts = new ArrayList<>();
            }
            if (getParticipantIds() == null) {
                setParticipantIds(new ArrayList<String>());
            }
            // Runs before the adapter exists; it touches only the lists and the call buttons,
            // which initView has already bound.
            updateSelectData(intent);
            deleteMemberListener = new CallOpeningAdapter.DeleteMemberListener() {
                @Override
                public void onDeleteMember(ParticipantInfo participantInfo) {
                    // Type 3 entries are staff; the info entry is removed at the id's index before
                    // the id itself, so both lists stay aligned.
                    if (participantInfo.getType() == 3) {
                        int index = getParticipantIds().indexOf(participantInfo.getUserId());
                        originalParticipantInfoList.remove(index);
                        getParticipantIds().remove(participantInfo.getUserId());
                    } else if (participantInfo.getType() == 4) {
                        // Removes the first phone contact whose number matches; breaking right
                        // after the removal ends the for-each loop before its iterator advances
                        // again, which would otherwise throw ConcurrentModificationException.
                        for (PhoneContact phoneContact : phoneContacts) {
                            if (phoneContact.getPhoneNum().equals(participantInfo.getPhoneNum())) {
                                phoneContacts.remove(phoneContact);
                                break;
                            }
                        }
                    }

                    //当前成员列表内除我之外没有其他人，删除状态key自动消失
                    if (getParticipantIds().size() + phoneContacts.size() <= 1) {
                        adapter.setDeleteStatus(false);
                    }
                    updateParticipantList();
                    updateCallAction();
                    adapter.notifyDataSetChanged();
                }
            };
            // Created before updateParticipantList fills it and before the adapter receives it;
            // the adapter keeps this reference from then on.
            participantInfoList = new ArrayList<>();
            // 实现成员列表

            updateParticipantList();
            adapter = new CallOpeningAdapter(this, participantInfoList, phoneContacts, deleteMemberListener);
            gvParticipants.setAdapter(adapter);
        }

    }


    /**
     * Binds the views and click handlers. The conference-call row and the single video row start
     * hidden, and updateCallActionUI later sets the video row's visibility again based on the
     * member count.
     */
    private void initView() {
        gvParticipants = (GridView) findViewById(R.id.gv_conference_opening);//N个人展示
        ivConferenceCall = (ImageView) findViewById(R.id.iv_conference_call);        //正式会议发起
        //音视频呼叫底部4个按钮
        ivAudio = (ImageView) findViewById(R.id.iv_voip_audio);                //音频
        ivVideo = (ImageView) findViewById(R.id.iv_voip_video);                //视频
        ivConferenceAudio = (ImageView) findViewById(R.id.iv_conference_voip_audio);//多人音频
        ivConferenceVideo = (ImageView) findViewById(R.id.iv_conference_voip_video);//多人视频

        llAudio = (LinearLayout) findViewById(R.id.ll_voip_audio);
        llVideo = (LinearLayout) findViewById(R.id.ll_voip_video);
        llConferenceAudio = (LinearLayout) findViewById(R.id.ll_conference_voip_audio);
        llConferenceVideo = (LinearLayout) findViewById(R.id.ll_conference_voip_video);
        llConferenceCall = (LinearLayout) findViewById(R.id.ll_conference_call);


        findViewById(R.id.tv_conference_opening_cancel).setOnClickListener(this);                    //取消

        llConferenceCall.setVisibility(View.GONE);

        llVideo.setVisibility(View.GONE);


        ivConferenceCall.setOnClickListener(this);                                                //正式会议

        //音视频呼叫跟监听
        ivAudio.setOnClickListener(this);                                                        //音频
        ivVideo.setOnClickListener(this);                                                        //视频
        ivConferenceAudio.setOnClickListener(this);                                                //多人音频
        ivConferenceVideo.setOnClickListener(this);                                                //多人视频
        // Taps on the add tile (type 1) open the chooser and taps on the remove tile (type 2)
        // toggle delete mode; taps on member entries do nothing here.
        gvParticipants.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParticipantInfo participantInfo = (ParticipantInfo) adapter.getItem(position);
                if (participantInfo.getType() == 1) {
                    // Opens the chooser only while other members plus the current user stay below
                    // the cap. Example: 7 staff and 0 phone contacts give 8 < 9, so it opens; 8
                    // staff give 9, and the tap is ignored.
                    if (getParticipantIds().size() + phoneContacts.size() + 1 < VALUE_LIMITION_MAX) {
                        adapter.setDeleteStatus(false);
                        // The ids passed as already checked are every selected staff id plus the
                        // current user's imid.
                        ArrayList<String> checkedStaffs = new ArrayList<>();
                        checkedStaffs.addAll(getParticipantIds());
                        checkedStaffs.add(BusinessContext.Companion.getUser().getImid());
                        BusinessContext.Companion
                                .getContact()
                                .startSelect(CallOpeningActivity.this,
                                        checkedStaffs.toArray(new String[checkedStaffs.size()]),
                                        3,
                                        VALUE_LIMITION_MAX,
                                        0,
                                        true,
                                        true,
                                        null,
                                        getString(R.string.rce_meeting_limition_tip), new IContactChooseCallback() {
                                    @Override
                                    public void onSuccess(final Activity activity, final ArrayList<String> imids, final ArrayList<IContactProvider.UserInfo> infos) {
                                        // Appends infos and ids in the order the chooser returns
                                        // them; removal by index later assumes the two lists line
                                        // up entry for entry.
                                        originalParticipantInfoList.addAll(infos);
                                        getParticipantIds().addAll(imids);

                                        updateParticipantList();
                                        updateCallAction();
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                    }
                } else if (participantInfo.getType() == 2) {
                    //在删除之前，最少有2个人（不包括自己）
                    if (getParticipantIds().size() + phoneContacts.size() <= 1) {
                        adapter.setDeleteStatus(false);
                    } else {
                        boolean isDeleteStatus = adapter.isDeleteStatus();
                        adapter.setDeleteStatus(!isDeleteStatus);
                    }
                }
            }
        });
    }

    @TargetApi(23)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_conference_opening_cancel) {        //点取消
            finish();
        } else if (id == R.id.iv_voip_audio) {                        //点音频
            startSingleCall(new Intent("io.rong.intent.action.voip.SINGLEAUDIO"), false);
        } else if (id == R.id.iv_voip_video) {                        //点视频
            startSingleCall(new Intent("io.rong.intent.action.voip.SINGLEVIDEO"), true);
        } else if (id == R.id.iv_conference_voip_audio) {            //点多人音频
            if (canVoip()) {
                startMultiCall(new Intent("io.rong.intent.action.voip.MULTIAUDIO"), false);
            } else if (!isSelectPhoneContacts()) {
                Toast.makeText(this, getString(R.string.rce_conference_audio_maximum), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.iv_conference_voip_video) {                //点多人视频
            if (canVoip()) {
                startMultiCall(new Intent("io.rong.intent.action.voip.MULTIVIDEO"), true);
            } else if (!isSelectPhoneContacts()) {
                Toast.makeText(this, getString(R.string.rce_conference_video_maximum), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    updateSelectData(data);
                    updateParticipantList();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更新新增的成员信息，去重复
     */
    private void updateSelectData(Intent data) {
        // Reads the picker extras by key; either may be absent, in which case its branch is
        // skipped.
        List<StaffInfo> addContacts = data.getParcelableArrayListExtra("selectedContacts");
        List<PhoneContact> selectPhoneContact = data.getParcelableArrayListExtra("selectedPhoneContacts");
        if (addContacts != null && addContacts.size() > 0) {
            for (StaffInfo staffInfo : addContacts) {
                // Skips duplicates and the current user so they never appear twice or as a
                // removable member; the info entry is appended with the id to keep the alignment.
                if (!getParticipantIds().contains(staffInfo.getUserId()) && !CacheTask.getInstance().getUserId().equals(staffInfo.getUserId())) {
                    getParticipantIds().add(staffInfo.getUserId());
                    originalParticipantInfoList.add(new IContactProvider.UserInfo(null, staffInfo.getUserId(), staffInfo.getName(), staffInfo.getPortraitUrl()));
                }
            }
        }
        if (selectPhoneContact != null && selectPhoneContact.size() > 0) {
            for (PhoneContact phoneContact : selectPhoneContact) {
                // Duplicate phone contacts are skipped using PhoneContact equality.
                if (!phoneContacts.contains(phoneContact)) {
                    phoneContacts.add(phoneContact);
                }
            }
        }
        // Button state is refreshed even when nothing was added.
        updateCallAction();
    }

    /**
     * Rebuilds the grid entries in a fixed order: add tile, remove tile only when at least one
     * other member exists, the current user, staff in id order, then phone contacts. Example: two
     * staff and one phone contact give 1 + 1 + 1 + 2 + 1 = 6 entries. The adapter's count
     * arithmetic depends on this layout.
     */
    private void updateParticipantList() {

        participantInfoList.clear();
        participantInfoList.add(new ParticipantInfo(1, null, null));
        if (getParticipantIds().size() + phoneContacts.size() > 0) {
            participantInfoList.add(new ParticipantInfo(2, null, null));
        }
        //将自己放进list
        participantInfoList.add(new ParticipantInfo(3,
                BusinessContext.Companion.getUser().getImid(),
                BusinessContext.Companion.getUser().getUserInfo().getPhone(),
                BusinessContext.Companion.getUser().getUserInfo().getName(),
                BusinessContext.Companion.getUser().getUserInfo().getIcon()));


        for (int i = 0; i < originalParticipantInfoList.size(); i++) {
            participantInfoList.add(new ParticipantInfo(3,
                    originalParticipantInfoList.get(i).getImid(), null,
                    originalParticipantInfoList.get(i).getName(),
                    originalParticipantInfoList.get(i).getAvatar()));
        }
        // Phone entries carry only the number; the adapter looks up the name and photo in
        // phoneContacts by that number.
        for (PhoneContact phoneContact : phoneContacts) {
            participantInfoList.add(new ParticipantInfo(4,
                    null, phoneContact.getPhoneNum()));
        }

    }

    /**
     * More than one other member switches to the conference buttons, otherwise the single-call
     * buttons show; in both cases the visible pair is disabled whenever any phone contact is
     * selected.
     */
    private void updateCallAction() {
        if (isMultiCall()) {
            updateCallActionUI(true);
            updateConferenceCallEnableAction(!isSelectPhoneContacts());
            return;
        }
        updateCallActionUI(false);
        updateSingleCallEnableAction(!isSelectPhoneContacts());
    }

    private void updateCallActionUI(boolean select) {
        llAudio.setVisibility(select ? View.GONE : View.VISIBLE);
        llVideo.setVisibility(select ? View.GONE : View.VISIBLE);
        llConferenceAudio.setVisibility(select ? View.VISIBLE : View.GONE);
        llConferenceVideo.setVisibility(select ? View.VISIBLE : View.GONE);
    }

    private void updateSingleCallEnableAction(boolean select) {
        ivAudio.setEnabled(select);
        ivVideo.setEnabled(select);
    }

    private void updateConferenceCallEnableAction(boolean select) {
        ivConferenceAudio.setEnabled(select);
        ivConferenceVideo.setEnabled(select);
    }


    /**
     * Counts staff and phone contacts together, excluding the current user; one other member, or
     * none, falls to the single-call layout.
     */
    private boolean isMultiCall() {
        if (getParticipantIds().size() + phoneContacts.size() > 1) {
            return true;
        }
        return false;
    }

    private boolean canVoip() {
        // Counts staff plus the current user against the cap, so up to 8 staff pass; phone
        // contacts are not counted here.
        if (getParticipantIds().size() + 1 <= VALUE_LIMITION_MAX) {
            return true;
        }
        return false;
    }

    private boolean isSelectPhoneContacts() {
        // True once any phone contact is chosen, which disables whichever call pair is visible.
        if (phoneContacts.size() >= 1) {
            return true;
        }
        return false;
    }

    /**
     * Adds a contact with the conference number from resources unless a phone row with that exact
     * number already exists. A failed query is logged, and the method returns without inserting.
     * The insert is one batch: a raw contact with no account, then name, mobile number and logo
     * photo rows that each point back to it.
     */
    public void insertConferenceCallNumber() {
        String[] projection = new String[]{
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            // 查询联系人数据
            cursor = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " = '" + getString(R.string.rce_conference_call_number) + "'",
                    null,
                    null);

            // A match means the number is already saved, so nothing is inserted; the finally block
            // still closes the cursor on these early returns.
            if (cursor != null && cursor.getCount() > 0) {
                Log.d(TAG, "the conference phone number exist");
                return;
            }

        } catch (Exception e) {
            Log.d(TAG, "query conference phone number in contact got exception " + e.getMessage());
            e.printStackTrace();
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "insert new  conference phone number");


        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // 添加一个新用户
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .withYieldAllowed(true)
                .build());

        // 添加姓名
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.Data.DATA1, getString(R.string.rce_conference_call))
                .withYieldAllowed(true)
                .build());

        // 添加号码
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, getString(R.string.rce_conference_call_number))
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "")
                .withYieldAllowed(true)
                .build());

        // 添加头像
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rce_ic_logo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The logo is encoded as PNG, a lossless format that ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        operations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, bitmapByte)
                .withYieldAllowed(true)
                .build());

        try {
            // Applies the four inserts as one batch; a failure is logged and the method returns.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            Log.d(TAG, "insert new  conference phone number got exception " + e.getMessage());
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionCheckUtil reports whether the requested permissions are held; if not, a
        // message naming the denied ones is built and shown in a dialog that can lead to the app
        // settings.
        if (!PermissionCheckUtil.checkPermissions(this, permissions)) {
            String[] notGrantedPermissions = permissions;
            String permissionMsg = getNotGrantedPermissionMsg(this, notGrantedPermissions, grantResults);
            showRequestPermissionFailedAlter(this, permissionMsg);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the three member lists under the same keys onCreate reads back, so a recreated
        // screen keeps its selection.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(Const.ADD_MEMBERS, getParticipantIds());
        outState.putParcelableArrayList(Const.ADD_MEMBERS_INFO, originalParticipantInfoList);
        outState.putParcelableArrayList(Const.ADD_PHONE_CONTACTS, phoneContacts);
    }

    /**
     * The dialog can't be dismissed by back or outside taps; confirm opens this app's details page
     * in system settings, while cancel only closes the dialog.
     */
    private void showRequestPermissionFailedAlter(final Context context, String permissionMsg) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                    return;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);

        builder.setMessage(permissionMsg).setPositiveButton(io.rong.imkit.R.string.rc_confirm, onClickListener).setNegativeButton(io.rong.imkit.R.string.rc_cancel, onClickListener).setCancelable(false).create().show();
    }

    /**
     * The message is the grant-needed prefix followed by the denied permissions' names in
     * parentheses. Each name is a string resource looked up as "rc_" plus the permission string
     * and formatted with argument 0; a space follows each denied name except at the last index.
     */
    private String getNotGrantedPermissionMsg(Context context, String[] permissions, int[] grantResults) {
        StringBuilder permissionMsgBuilder = new StringBuilder();
        permissionMsgBuilder.append(context.getResources().getString(io.rong.imkit.R.string.rc_permission_grant_needed)).append("(");

        for (int i = 0; i < permissions.length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                int id = context.getResources().getIdentifier("rc_" + permissions[i], "string", context.getPackageName());
                permissionMsgBuilder.append(context.getString(id, 0));
                if (i != permissions.length - 1) {
                    permissionMsgBuilder.append(" ");
                }
            }
        }

        permissionMsgBuilder.append(")");
        return permissionMsgBuilder.toString();
    }

}
