/*
 * Shows the detail screen of one group chat: its name, announcement, a grid of member avatars with
 * add and remove tiles, and switches for pinning, do-not-disturb, favorite and owner-only
 * management. initViews binds the layout views and observes the view model's live values, renderUI
 * copies the loaded mGroup into those views and sets the owner flag, and updateManageUI rebuilds
 * the member grid and its click handling from that flag. EventBus events for joins, quits,
 * dismissal and info edits reload the data, patch the views or close the screen. Taps on avatars
 * and the remove tile are handed to the replaceable behaviorListener.
 */
package com.talrira.im.ui.rong;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrira.common.theme.CommonTheme;
import cn.talrira.feature.rong.im.GroupDetailBaseActivity;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.api.ApiUtils;
import com.talrira.business.BusinessContext;
import com.talrira.feature.rong.ui.GroupQrCodeActivity;
import com.talrira.talrira_rong.R;
import com.talrira.im.RongContext;
import com.talrira.im.api.RongAPIUtils;
import com.talrira.im.event.EventManager;
import com.talrira.im.model.GroupExtensionKt;
import com.talrira.im.model.User;
import com.talrira.im.view.WrapContentGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class GroupDetailActivity extends GroupDetailBaseActivity implements
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	public static final String TAG = "GroupDetailActivity";

	private GroupDetailGridAdapter mAdapter;

	private WrapContentGridView mGridView;

	/**
	 * Passed unchanged to the announcement editor from onClick; no code here assigns it, so it
	 * stays null unless a subclass sets it.
	 */
	public String mMemotime;

	private TextView mGroupName;

	private TextView mTextViewMemberSize;

	private CheckBox messageNotification;

	private View mQuitBtn;

	private View mDismissBtn;

	/**
	 * Stays false until renderUI reads it from mGroup; updateManageUI, onClick, couldManage and
	 * onClickRemove all read it, so renderUI has to run before them or the screen behaves as for a
	 * plain member.
	 */
	private boolean mIsGroupOwner = false;

	private TextView mGroupAnnouncementView;

	private LinearLayout mGroupAnnouncementLayout;

	private boolean isCreated;

	/**
	 * Public and non-final, so the avatar, remove and info-modified hooks can be swapped per
	 * instance; the default shared instance has empty bodies.
	 */
	public IGroupDetailBehaviorListener behaviorListener = GroupDetailBehaviorListener.instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers must exist before any switch fires, because every view model change call
		// below receives them.
		apiUtils = new ApiUtils(this);
		rongAPIUtils = new RongAPIUtils(this);
	}

	public LinearLayout layoutMasterChange;  // 修改群主视图

	public CheckBox mGroupFavoriteSwitch;  // 群收藏开关

	public LinearLayout mGroupFavoriteLayout;  // 群收藏视图

	public LinearLayout mGroupLordManageLayout; // 群主管理功能视图

	public LinearLayout mGroupLordManageOnlyLayout; // 只有群主可以管理的开关视图

	public CheckBox mGroupLordManageOnlySwitch; // 只有群主可以管理的开关



	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Object o) {
		super.onEvent(o);
		// The friend-select event is matched by its fully qualified class name rather than by
		// type, and it only triggers a reload.
		if (o.getClass().getName().equals("com.mivinia.call.bridge.EventManager$OnFriendSelect")) {
			Log.v(TAG,"onEvent:OnFriendSelect");
			loadData();
		}else if (o instanceof EventManager.OnGroupInfoModify) {
			onEvent((EventManager.OnGroupInfoModify) o);
		}else if (o instanceof EventManager.OnGroupQuit) {
			onEvent((EventManager.OnGroupQuit) o);
		}else if (o instanceof EventManager.OnGroupJoin) {
			onEvent((EventManager.OnGroupJoin) o);
		}else if (o instanceof EventManager.OnGroupOver) {
			onEvent((EventManager.OnGroupOver) o);
		}
	}



	@Override
	public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
		// A null button cannot be identified by id, so the call is ignored.
		if (compoundButton == null)
			return;

		int id = compoundButton.getId();
		if (id == R.id.sw_group_favorite) {
			// Only reached when the change came from the user; setGroupFavoriteSwitchChecked
			// detaches this listener while setting the stored value.
			getViewModel().changeGroupFavorite(isChecked,rongAPIUtils,apiUtils);
		} else if (id == R.id.sw_group_lord_manage_only) {
			// The owner-only switch gets this listener only in initOwnerViews, so this branch
			// fires for owners alone.
			getViewModel().changeGroupEditable(isChecked,rongAPIUtils,apiUtils);
		}
	}

	public void updateGroupFavoriteSwitch() {
		getViewModel().updateGroupFavoriteSwitch(rongAPIUtils,apiUtils);
	}

	/**
	 * 更新群主管理功能view
	 */
   public void updateManageUI(boolean isManage){

	   // A fresh adapter is built on each call so the owner and manage flags it was created with
	   // match the current state.
	   mAdapter = new GroupDetailGridAdapter(this, new ArrayList<User>(), mIsGroupOwner,isManage);
	   int memberSize = getResources().getInteger(R.integer.rc_group_detail_member_max_count);
	   // The grid shows at most the resource-defined member count, and the view model is told
	   // separately whether members were cut off.
	   List<User>list = GroupExtensionKt.getUserSubList(mGroup,memberSize);
	   getViewModel().getHasMoreMembers().postValue(GroupExtensionKt.hasMoreMembers(mGroup,memberSize));
	   mAdapter.notifyDataSetChanged(list);
	   mGridView.setAdapter(mAdapter);

	   // Owners get avatar, add and remove taps, members of an owner-managed group get avatar and
	   // add taps, and other members get the member listener.
	   if (mIsGroupOwner) {
		   initOwnerListener();
	   } else if (isManage) {
		   initManageMemberListener();
	   } else {
		   initMemberListener();
	   }

   }


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventManager.OnGroupJoin IMOnGroupJoin) {
		loadData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventManager.OnGroupQuit IMOnGroupQuit) {
		loadData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventManager.OnGroupOver event) {
		// The group was dissolved, so the screen is closed rather than reloaded.
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventManager.OnChangGroupChat event) {
		// Events for other groups are ignored; groupId is dereferenced, so a null id would throw.
		if (event.groupId.equals(mTargetId)) {
			loadData();
		}
	}

	public void initViews() {
		CheckBox mGroupTopSwitch = findViewById(R.id.sw_group_top);
		if (mGroupTopSwitch != null) {
			CompoundButton.OnCheckedChangeListener topListener = (buttonView, isChecked) -> {
				getViewModel().changeConversationTop(isChecked,mContext,rongAPIUtils);
			};
			mGroupTopSwitch.setOnCheckedChangeListener(topListener);
			// The view model pushes the stored top state back into the switch; the listener is
			// detached meanwhile so the loaded value isn't sent back to the server.
			getViewModel().isTop().observe(this,isTop -> {
				mGroupTopSwitch.setOnCheckedChangeListener(null);
				mGroupTopSwitch.setChecked(isTop);
				mGroupTopSwitch.setOnCheckedChangeListener(topListener);
			});
		}
		messageNotification = findViewById(R.id.sw_group_notfaction);
		if (messageNotification != null) {
			CompoundButton.OnCheckedChangeListener notifyListener = (buttonView, isChecked) -> {
				getViewModel().changeDoNotDisturb(isChecked,mContext,rongAPIUtils);
			};
			messageNotification.setOnCheckedChangeListener(notifyListener);
			getViewModel().isDoNotDisturb().observe(this,isDo -> {
				messageNotification.setOnCheckedChangeListener(null);
				messageNotification.setChecked(isDo);
				messageNotification.setOnCheckedChangeListener(notifyListener);
			});
		}

		// group_clean, the quit and dismiss buttons and the announcement row are dereferenced
		// below without null checks, so the layout must provide them; the other rows are optional.
		LinearLayout group_clean = (LinearLayout) findViewById(R.id.group_clean);
		LinearLayout searchMsg = (LinearLayout) findViewById(R.id.search_message);
		LinearLayout searchHis = (LinearLayout) findViewById(R.id.search_message_history);
		LinearLayout historyLayout = (LinearLayout) findViewById(R.id.search_history_layout);
		mGridView = (WrapContentGridView) findViewById(R.id.gridview);
		mTextViewMemberSize = (TextView) findViewById(R.id.group_member_size);
		mGroupName = (TextView) findViewById(R.id.group_name);
		if (mGroupName != null) {
			// The name is also set in renderUI; this observer keeps it current when the view model
			// publishes a new group.
			getViewModel().getGroup().observe(this,group -> {
				if (mGroupName != null) {
					mGroupName.setText(group.getName());
				}
			});
		}
		mGroupAnnouncementView = (TextView) findViewById(R.id.group_announcement);
		mQuitBtn = findViewById(R.id.group_quit);
		mDismissBtn = findViewById(R.id.group_dismiss);

		View groupMemberSizeLayout = findViewById(R.id.group_member_size_layout);
		if (groupMemberSizeLayout != null)
			groupMemberSizeLayout.setOnClickListener(this);
		LinearLayout groupNameLayout = (LinearLayout) this.findViewById(R.id.group_name_layout);
		if (groupNameLayout != null){
			groupNameLayout.setOnClickListener(this);
		}
		mGroupAnnouncementLayout = (LinearLayout)findViewById(R.id.group_announcement_layout);
		mQuitBtn.setOnClickListener(this);
		mDismissBtn.setOnClickListener(this);
		group_clean.setOnClickListener(this);
		if (searchMsg != null) {
			searchMsg.setOnClickListener(this);
		}
		if (searchHis != null) {
			searchHis.setOnClickListener(this);
		}
		mGroupAnnouncementLayout.setOnClickListener(this);

		// 修改群主视图初始化
		if (layoutMasterChange != null) {   //修改群主视图不为空的情况下隐藏
			layoutMasterChange.setVisibility(View.GONE);
		}

		// 群收藏功能初始化
		if (GroupDetailActivityKt.useGroupFavorite()) {
			// A TEMPORARY group type hides the favorite row and skips the favorite query; mGroup
			// must already be loaded when this runs.
			if ("TEMPORARY".equals(mGroup.getGType())) {
				if (mGroupFavoriteLayout != null) mGroupFavoriteLayout.setVisibility(View.GONE);
			} else {
				if (mGroupFavoriteLayout != null) mGroupFavoriteLayout.setVisibility(View.VISIBLE);
				updateGroupFavoriteSwitch();
			}
		}
		// A null or blank history URL hides the history row and tells the view model to keep it
		// hidden.
		hisUrl = BusinessContext.Companion.getAppConfigInfo().getMessage_history_h5();
		if ((hisUrl==null||hisUrl.trim().isEmpty())&&historyLayout!=null){
			historyLayout.setVisibility(View.GONE);
			getViewModel().getSearchHistoryVisible().postValue(false);
		}
		// When the status-bar start colour setting is non-empty, both action buttons get a
		// gradient background with a 16 corner radius argument.
		if (!"".equals(BuildConfigUtil.INSTANCE.getString("common_status_bar_start_color",""))){
			mQuitBtn.setBackground(CommonTheme.INSTANCE.drawableLinearGradient(16));
			mDismissBtn.setBackground(CommonTheme.INSTANCE.drawableLinearGradient(16));
		}
		View qrcodeLayout = findViewById(R.id.group_qrcode_layout);
		if (qrcodeLayout != null) {
			// The style_bjsw flag hides the QR code row; it also disables avatar taps in all three
			// grid listeners.
			qrcodeLayout.setVisibility(BuildConfigUtil.INSTANCE.getBoolean("style_bjsw",false)?View.GONE:View.VISIBLE);
			qrcodeLayout.setOnClickListener(v -> {
				GroupQrCodeActivity.Companion.startActivity(GroupDetailActivity.this,mGroup.getGroupId());
			});
		}


	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// The no-argument form always asks for a cache-allowed load.
		loadData(true);
	}

	/**
	 * The body here does nothing, so loads happen only where this method is overridden.
	 */
	public void loadData(boolean isLoadCache){

	}

	public void renderUI() {
		// Nothing is rendered until a group is loaded.
		if (mGroup == null) {
			return;
		}
		mIsGroupOwner = mGroup.isOwner();
		// The total member count, not the capped grid size, drives the title and the member row.
		onGroupUserSizeChange(mGroup.getUsers().size());
		if (mGroupName != null) {
			mGroupName.setText(mGroup.getName());
		}
		if (mGroupAnnouncementView != null) {
			mGroupAnnouncementView.setText(mGroup.getMemo());
		}
		if (mIsGroupOwner) {  //是群主的情况下
			initOwnerViews();
		} else {	//是群成员
			initMemberViews();
		}
	}

	public void initMemberViews() {
		mQuitBtn.setVisibility(View.VISIBLE);
		mDismissBtn.setVisibility(View.GONE);
		if(layoutMasterChange != null){ //修改群主视图不为空的情况下隐藏
			layoutMasterChange.setVisibility(View.GONE);
		}
		if(mGroupLordManageOnlyLayout != null){ //只有群主可以管理的开关视图不为空的情况下隐藏
			mGroupLordManageOnlyLayout.setVisibility(View.GONE);
		}
		if(mGroupLordManageLayout != null){ //群主管理功能视图不为空的情况下隐藏
			mGroupLordManageLayout.setVisibility(View.GONE);
		}
	}

	public void initOwnerViews() {
		mQuitBtn.setVisibility(View.GONE);
		mDismissBtn.setVisibility(View.VISIBLE);
		if (mGroupLordManageLayout != null) {//群主管理功能视图不为空的情况下，若群主，显示
			mGroupLordManageLayout.setVisibility(View.VISIBLE);
			mGroupLordManageLayout.setOnClickListener(this);
		}
		if (mGroupLordManageOnlySwitch != null){  //设置只有群主可以管理开关的状态
			// Setting the stored value with the listener detached keeps the load from calling
			// changeGroupEditable.
			mGroupLordManageOnlySwitch.setOnCheckedChangeListener(null);
			mGroupLordManageOnlySwitch.setChecked(mGroup.isManage());
			mGroupLordManageOnlySwitch.setOnCheckedChangeListener(this);
		}

	}

	private void onGroupUserSizeChange(int userSize) {
		// For example, 12 members give the title group_info followed by "(12)", and the member row
		// reads the same way.
		setHeadTitle(getString(R.string.group_info) + "(" + userSize + ")");
		btn_left.setText(R.string.rc_action_bar_back);
		if(mTextViewMemberSize != null){
			mTextViewMemberSize.setText(String.format("%s(%d)", getString(R.string.group_member_size), userSize));
		}
	}

	/**
	 * 普通群成员权限下的监听
	 */
	private void initMemberListener() {
		// Grid positions hold members from 0 to size−1, the add tile at size and the remove tile
		// at size+1; with 5 members, position 5 adds and 6 removes.
		mAdapter.setOnItemClickListener((parent, view, position, id) -> {
			List<User> users = mAdapter.getList();
			if (position < users.size()) {
				if (!BuildConfigUtil.INSTANCE.getBoolean("style_bjsw",false)) {
					onClickAvatar(position, users);
				}
			} else if (position == users.size()) {
				onClickAdd();
			} else if (position == users.size() + 1) {
				// onClickRemove does nothing unless mIsGroupOwner is true.
				onClickRemove();
			}
		});
	}

	/**
	 * 普通群成员及群主的点击事件
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.group_quit) {
			onClickGroupQuit();
		} else if (id == R.id.group_dismiss) {
			onClickGroupDismiss();
		} else if (id == R.id.group_clean) {
			onClickGroupClean();
		} else if (id == R.id.search_message) {
			SearchHistoryActivity.startByImIdFromGroup(this, mTargetId, mGroup.getName());
		} else if (id == R.id.search_message_history) {
			// For a target id g1 the URL becomes hisUrl followed by
			// "?targetId=g1&channelType=GROUP".
			String url = hisUrl+"?targetId=" + mTargetId + "&channelType=GROUP";
			RongContext.getInstance().openMESSAGE_HISTORY_H5(this, url, mGroup.getName());
		} else if (id == R.id.group_member_size_layout) {
			GroupFriendListActivity.start(mContext, mGroup);
		} else if (id == R.id.group_name_layout) {
            //判断是否可以管理
            if (couldManage()) {
                GroupNameModifyActivity.start(mContext, mTargetId, mGroup.getName());
            }

        } else if (id == R.id.group_announcement_layout) {
            GroupNoticeModifyActivity.start(mContext, mTargetId, mIsGroupOwner, mGroup.getCid(), mGroup.getMemo(), mMemotime);
        } else if (id == R.id.ll_group_lord_manage) {   //点击进入群主管理页面的点击监听事件
			GroupManageActivity.start(this, mTargetId);
		}
	}

	public boolean couldManage(){
		// True for the owner, or for anyone when the group's manage flag is off; a non-owner in a
		// manage-restricted group gets false.
		return mIsGroupOwner||!mGroup.isManage();
	}

	/**
	 * 设置收藏群开关状态
	 */
	public void setGroupFavoriteSwitchChecked(boolean checked) {
		if (mGroupFavoriteSwitch != null) {
			// Detaching first stops a programmatic update from calling changeGroupFavorite through
			// onCheckedChanged.
			mGroupFavoriteSwitch.setOnCheckedChangeListener(null);
			mGroupFavoriteSwitch.setChecked(checked);
			mGroupFavoriteSwitch.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 管理员权限下的监听
	 */
	private void initManageMemberListener() {
		// No remove branch: in a manage-restricted group the adapter adds no tiles for members, so
		// only avatars and at most an add tile can be tapped.
		mAdapter.setOnItemClickListener((parent, view, position, id) -> {
			List<User> users = mAdapter.getList();
			if (position < users.size()) {
				if (!BuildConfigUtil.INSTANCE.getBoolean("style_bjsw",false)) {
					onClickAvatar(position, users);
				}
			} else if (position == users.size()) {
				onClickAdd();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventManager.OnGroupInfoModify data){
		// The edit type is compared with the editor screens' TAG values; both branches update the
		// view and mGroup before notifying behaviorListener.
		if (GroupNameModifyActivity.TAG.equals(data.mGroupInfoType)) {
			if (mGroupName != null) {
				mGroupName.setText(data.content);
			}
			this.mGroup.setName(data.content);
			behaviorListener.onGroupInfoModifyEvent(this, data, mGroup);
		} else if (GroupNoticeModifyActivity.TAG.equals(data.mGroupInfoType)) {
			if (mGroupAnnouncementView != null) {
				mGroupAnnouncementView.setText(data.content);
			}
			this.mGroup.setMemo(data.content);
			behaviorListener.onGroupInfoModifyEvent(this, data, mGroup);
			// Only an announcement change triggers a full reload after the local update.
			loadData();
		}
	}


	private void initOwnerListener() {
		mAdapter.setOnItemClickListener((parent, view, position, id) -> {
			List<User> users = mAdapter.getList();
			if (position < users.size()) {
				if (!BuildConfigUtil.INSTANCE.getBoolean("style_bjsw",false)) {
					onClickAvatar(position, users);
				}
			} else if (position == users.size()) {
				onClickAdd();
			} else if (position == users.size() + 1) {
				onClickRemove();
			}
		});
	}

	private void onClickAvatar(int position, List<User> users) {
		// position was checked against users.size() by every caller, so get cannot run past the
		// list.
		User user = users.get(position);
		String imid = user.getImid();
		behaviorListener.onClickAvator(mContext, imid);
	}

	private void onClickRemove() {
		if (mIsGroupOwner) {
			// The list excludes the current user, with maxSelect 0 and the delete flag true.
			behaviorListener.onClickRemove(mContext, mTargetId, usersWithoutCurrentUser(), 0, true);
		}
	}

	/**
	 * Empty until initViews reads the configured history URL.
	 */
	private String hisUrl = "";

}
